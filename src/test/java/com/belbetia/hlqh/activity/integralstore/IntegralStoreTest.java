/*
 * Tests the coin shop under Robolectric. They cover the goods list and balance, paging on scroll,
 * a user who cannot open goods, a full exchange with a newly added address, and refusals for a
 * failed request, the per-person limit and the balance. Helpers open the shop from the main
 * screen, or open the exchange screen directly with goods extras and an address on file. Results
 * between screens are passed back by hand with receiveResult, and the server state is then checked
 * for balance, stock, ledger and exchange records.
 */
package com.belbetia.hlqh.activity.integralstore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belbetia.hlqh.AppTest;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IntegralStoreTest extends AppTest {

    /** Opens the coin shop from the main screen. */
    static QHBActivity openShop(String name, String password) throws Exception {
        MainActivity main = login(name, password, MainActivity.class);
        click(main, R.id.tv_integral_shop);
        return next(main, QHBActivity.class);
    }

    private static ListAdapter goods(Activity shop) {
        // A ListView wraps its adapter in a HeaderViewListAdapter when headers or footers are
        // present. Returning the inner adapter makes positions count from the first good. A null
        // result means the list is not set up that way yet, and the awaits treat it as not ready.
        ListAdapter adapter = ((ListView) shop.findViewById(R.id.list_view)).getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : null;
    }

    private static void clickGood(Activity shop, int position) {
        ListView listView = (ListView) shop.findViewById(R.id.list_view);
        // Builds a fresh row view for the position and clicks it, so the row's own click listener
        // runs rather than the ListView's item-click listener.
        goods(shop).getView(position, null, listView).performClick();
    }

    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Acts on the most recently shown dialog, so it must follow directly the click that opened
        // the confirmation.
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void shopShowsBalanceAndGoodsAndPagesOn() throws Exception {
        QHBActivity shop = openShop("10002", "pass10002");
        // 80 is the starting balance of user 10002, the same value the login test reads as its
        // INTEGRATION_NUM.
        await(() -> "80".equals(text(shop, R.id.tv_right)) && goods(shop) != null && goods(shop).getCount() == 10);
        ListView listView = (ListView) shop.findViewById(R.id.list_view);
        View row = goods(shop).getView(0, null, listView);
        assertEquals("定制笔记本", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("库存 10件", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());

        // the list comes to rest at its end
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) field.get(listView);
        int total = listView.getAdapter().getCount();
        // Passing total as both the visible count and the item count puts the last item on screen,
        // since 0 plus total equals total.
        listener.onScroll(listView, 0, total, total);
        listener.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // A second stop before the page has arrived asks for nothing more.
        listener.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The next page adds 2 goods, taking the count from 10 to 12. After a pause and one more
        // looper pass it must still be 12, which shows the second stop requested nothing.
        await(() -> goods(shop).getCount() == 12);
        Thread.sleep(500);
        await(() -> true);
        assertEquals(12, goods(shop).getCount());
    }

    @Test
    public void userNotAllowedCannotOpenAGood() throws Exception {
        SERVER.state().userById("u10003").detailsType = "1"; // no wizard in between
        QHBActivity shop = openShop("10003", "pass10003");
        await(() -> goods(shop) != null && goods(shop).getCount() == 10);
        clickGood(shop, 0);
        // For this user, clicking a good starts no screen.
        assertNull(shadowOf(shop).getNextStartedActivity());
    }

    @Test
    public void exchangeAGoodWithANewAddress() throws Exception {
        QHBActivity shop = openShop("10002", "pass10002");
        await(() -> goods(shop) != null && goods(shop).getCount() == 10);
        clickGood(shop, 2);
        IntegralExchangeActivity exchange = next(shop, IntegralExchangeActivity.class);
        // The good at index 2 loads into the exchange screen; with no address on file, the address
        // block stays hidden.
        await(() -> "帆布包".equals(text(exchange, R.id.tv_name)));
        assertEquals("印有公司标志的帆布包。", text(exchange, R.id.tv_introduction));
        await(() -> exchange.findViewById(R.id.ll_address).getVisibility() == View.GONE);

        click(exchange, R.id.tv_add_address);
        AddAddressActivity address = next(exchange, AddAddressActivity.class);
        // The phone field is prefilled with the logged-in user's phone.
        assertEquals("13800010002", text(address, R.id.et_phone));
        type(address, R.id.et_name, "李填好");
        type(address, R.id.et_city, "北京市");
        type(address, R.id.et_detail_address, "长安街 1 号");
        click(address, R.id.tv_confirm);
        await(address::isFinishing);
        // The address screen's result is fed back by hand, with that screen's own intent as the
        // request. The exchange screen then shows the address with the city and the detail joined
        // without a space.
        shadowOf(exchange).receiveResult(address.getIntent(), shadowOf(address).getResultCode(),
                shadowOf(address).getResultIntent());
        assertEquals(View.VISIBLE, exchange.findViewById(R.id.ll_address).getVisibility());
        assertEquals("北京市长安街 1 号", text(exchange, R.id.tv_address));

        click(exchange, R.id.tv_exchange);
        confirmDialog();
        IntegralExchangeResultActivity result = next(exchange, IntegralExchangeResultActivity.class);
        // One item costs 30. The balance drops from 80 to 50, the good at index 2 has 7 in stock,
        // the user's last ledger entry is -30, and the newest exchange has status "0".
        assertEquals("30", text(result, R.id.tv_price));
        assertEquals("帆布包", text(result, R.id.tv_name));

        State state = SERVER.state();
        assertEquals(50, state.userById("u10002").integrationNum);
        assertEquals(7, state.goods.get(2).goodsCount);
        List<State.LedgerEntry> ledger = state.ledger("u10002");
        assertEquals(-30, ledger.get(ledger.size() - 1).transAccount);
        assertEquals("0", state.exchanges.get(state.exchanges.size() - 1).status);

        // done: both screens close and the shop shows the new balance
        click(result, R.id.tv_right);
        // The result screen's result makes the exchange screen finish; the exchange screen's
        // result then makes the shop show the new balance of 50.
        shadowOf(exchange).receiveResult(result.getIntent(), shadowOf(result).getResultCode(),
                shadowOf(result).getResultIntent());
        assertTrue(exchange.isFinishing());
        shadowOf(shop).receiveResult(exchange.getIntent(), shadowOf(exchange).getResultCode(),
                shadowOf(exchange).getResultIntent());
        await(() -> "50".equals(text(shop, R.id.tv_right)));
    }

    @Test
    public void anExchangeThatFailsSaysSo() throws Exception {
        IntegralExchangeActivity exchange = openExchange("g02", 20, 3);
        // Swapping the goods save handler for DOWN makes that request fail, so the screen shows a
        // fixed failure toast and starts no result screen.
        SERVER.replace("f/goods/goods/save", DOWN);
        click(exchange, R.id.tv_exchange);
        confirmDialog();
        assertEquals("网络异常", awaitToast());
        assertNull(shadowOf(exchange).getNextStartedActivity());
    }

    /** Logs in and opens a good's exchange screen as the shop does, with an address on file. */
    private IntegralExchangeActivity openExchange(String goodsId, long price, int maxCount) throws Exception {
        login("10002", "pass10002", MainActivity.class);
        // Storing address a1 for u10002 before the screen starts lets it load an address, so the
        // exchange can go ahead without the add-address screen.
        State.Address a = new State.Address();
        a.id = "a1";
        a.receiverName = "李填好";
        a.phone = "13800010002";
        a.address = "长安街 1 号";
        SERVER.state().addresses.put("u10002", a);
        Intent intent = new Intent().putExtra("id", goodsId).putExtra("goodsPrice", price)
                .putExtra("goodsMaxCount", maxCount).putExtra("type", 1);
        IntegralExchangeActivity exchange = start(IntegralExchangeActivity.class, intent);
        // Waiting for the address text ensures the screen's data has loaded before the test clicks
        // anything.
        await(() -> "长安街 1 号".equals(text(exchange, R.id.tv_address)));
        return exchange;
    }

    @Test
    public void countOverThePersonalLimitOrTotalOverTheBalanceIsRefused() throws Exception {
        // u10002 has exchanged one of g01 (at most 2 a person) before
        IntegralExchangeActivity exchange = openExchange("g01", 20, 2);
        click(exchange, R.id.iv_plus);
        click(exchange, R.id.iv_plus);
        // The count reaches 2. With 1 already exchanged, 2 more would exceed the limit of 2 per
        // person, and the server's refusal names both numbers.
        assertEquals("2", text(exchange, R.id.tv_count));
        click(exchange, R.id.tv_exchange);
        confirmDialog();
        assertEquals("At most 2 of this good a person (1 exchanged)", awaitToast());

        IntegralExchangeActivity expensive = openExchange("g02", 60, 3);
        click(expensive, R.id.iv_plus);
        // One plus click makes the total 120, that is 2 × 60, which is over the balance of 80.
        // After the refusal the balance stays 80 and the good at index 1 still has 5 in stock.
        assertEquals("120", text(expensive, R.id.tv_all_price));
        click(expensive, R.id.tv_exchange);
        confirmDialog();
        assertEquals("Not enough coins (balance 80)", awaitToast());
        assertEquals(80, SERVER.state().userById("u10002").integrationNum);
        assertEquals(5, SERVER.state().goods.get(1).goodsCount);
    }
}
