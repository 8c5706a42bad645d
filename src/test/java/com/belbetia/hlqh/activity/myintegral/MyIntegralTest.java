/*
 * Tests of the coin ledger page, a MyIntegralFragment shown as item 1 of QHBActivity's ViewPager
 * and reached from the main screen's shop link. A popup picks one of four kinds, and each kind has
 * its own SuperRecyclerView. rows() returns -1 for a list that is hidden or has no adapter, so a
 * count wait passes only once the picked kind is showing. The exchange list refreshes when
 * refreshData is called and when the fragment's view is made again. Its rows open
 * ExchangeProcessActivity.
 */
package com.belbetia.hlqh.activity.myintegral;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belbetia.hlqh.AppTest;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.MainActivity;
import com.belbetia.hlqh.activity.integralstore.QHBActivity;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.fragment.qihangbi.MyIntegralFragment;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MyIntegralTest extends AppTest {

    /**
     * Item 1 of the pager is the ledger page. page() later finds its fragment by type.
     */
    private static QHBActivity openMyCoins() throws Exception {
        MainActivity main = login("10002", "pass10002", MainActivity.class);
        click(main, R.id.tv_integral_shop);
        QHBActivity qhb = next(main, QHBActivity.class);
        ((ViewPager) qhb.findViewById(R.id.view_pager)).setCurrentItem(1);
        return qhb;
    }

    /**
     * This overload reads from any view, such as a fragment root or a list row, rather than only
     * from an activity.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int rows(QHBActivity qhb, int id) {
        SuperRecyclerView list = (SuperRecyclerView) qhb.findViewById(id);
        // Example: after pick(qhb, 2), the income list is visible and returns its item count,
        // while the other kind lists return -1.
        return list.getVisibility() == View.VISIBLE && list.getAdapter() != null ? list.getAdapter().getItemCount() : -1;
    }

    private static MyIntegralFragment page(QHBActivity qhb) {
        // Returns null when no MyIntegralFragment is attached. Every caller dereferences the
        // result at once, so that case ends in a NullPointerException.
        for (Fragment fragment : qhb.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyIntegralFragment) return (MyIntegralFragment) fragment;
        }
        return null;
    }

    /** Opens the kind popup and picks a row: 0 all, 1 expenditure, 2 income, 3 my exchanges. */
    private static void pick(QHBActivity qhb, int position) throws Exception {
        // The tap on the kind label shows the popup. The popup lives in the fragment's private
        // field "popup", which is read through reflection with setAccessible.
        page(qhb).getView().findViewById(R.id.tv_name).performClick();
        Field field = MyIntegralFragment.class.getDeclaredField("popup");
        field.setAccessible(true);
        PopupWindow popup = (PopupWindow) field.get(page(qhb));
        View content = popup.getContentView();
        // The popup content is measured 480 wide and at most 800 high, then laid out by hand. This
        // gives the kind list child views, so getChildAt(position) has a row to click.
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 480, content.getMeasuredHeight());
        RecyclerView kinds = (RecyclerView) content.findViewById(R.id.recyclerView);
        kinds.getChildAt(position).performClick();
    }

    @Test
    public void ledgerShowsTotalsAndListsEachKindPageByPage() throws Exception {
        QHBActivity qhb = openMyCoins();
        // The totals come from one request. Income 100 minus expenditure 20 gives the balance of
        // 80.
        await(() -> "总收入 100".equals(text(page(qhb).getView(), R.id.tv_total_income)));
        assertEquals("总支出 20", text(page(qhb).getView(), R.id.tv_total_expenditure));
        assertEquals("80", text(page(qhb).getView(), R.id.tv_total_integral));

        // Kind 2 is income. Its first page has 10 rows, and scrolling past the end loads 3 more,
        // for 13.
        pick(qhb, 2);
        await(() -> rows(qhb, R.id.recyclerView_income) == 10);
        assertEquals("我的收入", text(page(qhb).getView(), R.id.tv_name));
        RecyclerView income = ((SuperRecyclerView) qhb.findViewById(R.id.recyclerView_income)).getRecyclerView();
        income.scrollToPosition(9);
        income.scrollBy(0, 1000);
        await(() -> rows(qhb, R.id.recyclerView_income) == 13);

        pick(qhb, 1);
        // Kind 1, expenditure, has a single entry. It is shown with a minus sign, as "-20启航币".
        await(() -> rows(qhb, R.id.recyclerView_expenditure) == 1);
        RecyclerView expenditure = ((SuperRecyclerView) qhb.findViewById(R.id.recyclerView_expenditure)).getRecyclerView();
        await(() -> expenditure.getChildCount() == 1);
        assertEquals("-20启航币", text(expenditure.getChildAt(0), R.id.tv_integral));

        pick(qhb, 0);
        // Kind 0 lists everything, and its first page again holds 10 rows.
        await(() -> rows(qhb, R.id.recyclerView_all) == 10);
    }

    @Test
    public void aRowTappedWhileTheLedgerReloadsOrAfterItsViewIsMadeAgainOpensTheRightExchange() throws Exception {
        QHBActivity qhb = openMyCoins();
        RecyclerView exchanges = ((SuperRecyclerView) qhb.findViewById(R.id.recyclerView_my_exchange)).getRecyclerView();
        await(() -> exchanges.getChildCount() == 1);

        // After an exchange the shop reloads the ledger; a tap before page 1 is back opens nothing.
        RecyclerView.Adapter first = exchanges.getAdapter();
        // refreshData reloads the ledger with the user and session ids from the shop's intent. A
        // new adapter replaces `first` only once page 1 arrives.
        page(qhb).refreshData(qhb.getIntent().getStringExtra(Constants.USER_ID),
                qhb.getIntent().getStringExtra(Constants.SESSION_ID));
        // This tap lands on the old row while the reload is pending, and it must start no
        // activity.
        exchanges.getChildAt(0).performClick();
        assertNull(shadowOf(qhb).getNextStartedActivity());

        await(() -> exchanges.getAdapter() != first && exchanges.getChildCount() == 1);

        // The fragment's view made again lists its exchanges from page 1: until that arrives it
        // lays out no row of the old list to be tapped, and then a row opens its exchange.
        RecyclerView.Adapter before = exchanges.getAdapter();
        MyIntegralFragment fragment = page(qhb);
        // Detaching and attaching the fragment with commitNow makes its view again, at once and in
        // order.
        qhb.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        qhb.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        // Forcing a layout at the current height shows that no row of the old list is laid out
        // before the new page arrives.
        layOut(exchanges, exchanges.getHeight());
        assertEquals(0, exchanges.getChildCount());
        await(() -> exchanges.getAdapter() != before && exchanges.getChildCount() == 1);
        exchanges.getChildAt(0).performClick();
        // next() fails unless the tap started the exchange screen.
        next(qhb, ExchangeProcessActivity.class);
    }

    @Test
    public void anExchangeOpensItsProgressWithTheLogistics() throws Exception {
        QHBActivity qhb = openMyCoins();
        // This account has exactly one exchange, in state "已兑换" and worth 20 coins.
        await(() -> rows(qhb, R.id.recyclerView_my_exchange) == 1);
        RecyclerView exchanges = ((SuperRecyclerView) qhb.findViewById(R.id.recyclerView_my_exchange)).getRecyclerView();
        await(() -> exchanges.getChildCount() == 1);
        View row = exchanges.getChildAt(0);
        assertEquals("已兑换", text(row, R.id.tv_state));
        assertEquals("20启航币", text(row, R.id.tv_integral));
        row.performClick();

        // Name, time, count, approver and company are filled when the screen opens. The tracking
        // number appears later, so only it is awaited.
        ExchangeProcessActivity process = next(qhb, ExchangeProcessActivity.class);
        View screen = process.getWindow().getDecorView();
        assertEquals("定制笔记本", text(screen, R.id.tv_name));
        assertEquals("2024-03-14 15:20", text(screen, R.id.tv_time));
        await(() -> "SF1234567890".equals(text(screen, R.id.tv_tracking_number)));
        assertEquals("1", text(screen, R.id.tv_count));
        assertEquals("王管理", text(screen, R.id.tv_approval_name));
        assertEquals("顺丰速运", text(screen, R.id.tv_logistics_company));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_logistics_company).getVisibility());
    }
}
