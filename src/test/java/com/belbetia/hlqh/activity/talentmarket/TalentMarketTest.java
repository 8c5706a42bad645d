/*
 * Exercises the talent market through the app against the stub server, logged in as 10002.
 * openMarket logs in and waits for the first page of ten rows. openRow taps a row in any list
 * screen and waits until the detail screen has filled its phone field, and imageOf reads which
 * drawable resource the grab button was built from. The tests cover paging on scroll, a failed
 * page being asked for again, the detail view, grabbing through the confirm dialog, a grab the
 * server refuses, and the user's own projects with their paging. Several tests change the server
 * state or swap its handlers between steps.
 */
package com.belbetia.hlqh.activity.talentmarket;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbetia.hlqh.AppTest;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.MainActivity;
import com.belbetia.hlqh.dialog.BaseDialog;
import com.belbetia.hlqh.dialog.BaseDialog1;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TalentMarketTest extends AppTest {

    /** Logs in as 10002 and opens the talent market from the main screen; waits for page 1. */
    private static TalentMarketListActivity openMarket() throws Exception {
        MainActivity main = login("10002", "pass10002", MainActivity.class);
        click(main, R.id.tv_talent_market);
        TalentMarketListActivity market = next(main, TalentMarketListActivity.class);
        // Ten is the size of the first page, and in the paging tests the next page brings the
        // count to twelve.
        awaitRows(market, 10);
        return market;
    }

    private static void awaitRows(Activity activity, int count) throws Exception {
        SuperRecyclerView list = (SuperRecyclerView) activity.findViewById(R.id.recyclerView);
        // The adapter may still be unset before the first response, so a null adapter counts as
        // not ready instead of failing.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    /** Taps the row at the position and returns the detail screen it opens, once loaded. */
    private static TalentMarketDetailActivity openRow(Activity from, int position) throws Exception {
        RecyclerView recyclerView = ((SuperRecyclerView) from.findViewById(R.id.recyclerView)).getRecyclerView();
        // A view holder exists only after the list has laid out that position, so the tap waits
        // for it.
        await(() -> recyclerView.findViewHolderForAdapterPosition(position) != null);
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        TalentMarketDetailActivity detail = next(from, TalentMarketDetailActivity.class);
        TextView phone = (TextView) detail.findViewById(R.id.tv_phone);
        // An empty phone field means the detail request has not answered yet.
        await(() -> phone.getText().length() > 0);
        return detail;
    }

    private static int imageOf(Activity detail) {
        // getCreatedFromResId is Robolectric's record of the resource a drawable came from, which
        // tells btn_catch_project apart from its gray form.
        return shadowOf(((ImageView) detail.findViewById(R.id.iv_confirm)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void marketListsTheTasksNewestFirstAndPagesOn() throws Exception {
        TalentMarketListActivity market = openMarket();
        // The first page shows an ended task and an already grabbed one alongside the open task at
        // the top.
        assertTrue(texts(market).containsAll(java.util.Arrays.asList("青年论坛主持", "120 积分", "已结束", "已抢单")));

        RecyclerView recyclerView = ((SuperRecyclerView) market.findViewById(R.id.recyclerView)).getRecyclerView();
        // Scrolling past the last of the ten rows triggers load-more, which adds two rows.
        recyclerView.scrollToPosition(9);
        recyclerView.scrollBy(0, 1000);
        awaitRows(market, 12);
    }

    @Test
    public void aFailedPageHidesItsProgressAndIsAskedForAgain() throws Exception {
        TalentMarketListActivity market = openMarket();
        String path = "f/market/talentMarket/list";
        // replace returns the handler it removed, so the real one can be restored later.
        StubServer.Handler real = SERVER.replace(path, DOWN);
        SuperRecyclerView list = (SuperRecyclerView) market.findViewById(R.id.recyclerView);
        RecyclerView recyclerView = list.getRecyclerView();
        // Earlier toasts are cleared so the toast read next belongs to this failed page.
        ShadowToast.reset();
        recyclerView.scrollToPosition(9);
        recyclerView.scrollBy(0, 1000);
        assertEquals("网络异常", awaitToast());
        // The load-more spinner must be hidden after the failure, or it would stay on screen.
        assertEquals(View.GONE, list.getMoreProgressView().getVisibility());

        SERVER.replace(path, real);
        // Scrolling back and down again repeats the load-more, and reaching twelve rows shows the
        // failed page was asked for again rather than skipped.
        recyclerView.scrollBy(0, -1000);
        recyclerView.scrollBy(0, 1000);
        awaitRows(market, 12);
    }

    @Test
    public void aTaskShowsItsTextRewardAndPhone() throws Exception {
        TalentMarketDetailActivity detail = openRow(openMarket(), 0);
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList(
                "青年论坛主持", "120 积分", "13900020012", "任务12：青年论坛主持，完成后提交给任务联系人验收。")));
        // The points line is hidden for a task opened from the market list; it is shown for a
        // finished project opened from my projects.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_integral).getVisibility());
        // The colored button means tm12 can still be grabbed.
        assertEquals(R.mipmap.btn_catch_project, imageOf(detail));
    }

    @Test
    public void grabbingATaskIsRecordedAndItCannotBeGrabbedAgain() throws Exception {
        TalentMarketListActivity market = openMarket();
        TalentMarketDetailActivity detail = openRow(market, 0);
        click(detail, R.id.iv_confirm);
        // The first tap shows a BaseDialog to confirm, and only after the server accepts does a
        // BaseDialog1 follow.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof BaseDialog);
        confirm.findViewById(R.id.tv_confirm).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof BaseDialog1);
        // The grab is stored for this user and task with receiptType "2", the same value the
        // paging test below seeds.
        assertEquals("2", SERVER.state().talentGrab("u10002", "tm12").receiptType);
        assertEquals(R.mipmap.btn_catch_project_gray, imageOf(detail));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

        // Reopening row 0 now shows the gray button, and tapping it only yields a toast.
        detail = openRow(market, 0);
        assertEquals(R.mipmap.btn_catch_project_gray, imageOf(detail));
        click(detail, R.id.iv_confirm);
        assertEquals("该单您已经抢过", ShadowToast.getTextOfLatestToast());

        // Row 1 is an ended task: gray button, a different toast, and no grab stored for tm11.
        detail = openRow(market, 1);
        assertEquals(R.mipmap.btn_catch_project_gray, imageOf(detail));
        click(detail, R.id.iv_confirm);
        assertEquals("该单您已结束", ShadowToast.getTextOfLatestToast());
        assertNull(SERVER.state().talentGrab("u10002", "tm11"));
    }

    @Test
    public void aGrabTheServerRefusesShowsItsMessage() throws Exception {
        TalentMarketDetailActivity detail = openRow(openMarket(), 0);
        // The task ends after the screen has loaded it.
        SERVER.state().talentTask("tm12").taskStatus = "2";
        // The screen loaded tm12 while it was open, so the refusal comes from the server's answer
        // to the grab.
        click(detail, R.id.iv_confirm);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("This task has ended", awaitToast());
        assertNull(SERVER.state().talentGrab("u10002", "tm12"));
        // A refused grab shows no success dialog, stores nothing and leaves the button colored.
        assertFalse(ShadowDialog.getLatestDialog() instanceof BaseDialog1);
        assertEquals(R.mipmap.btn_catch_project, imageOf(detail));
    }

    @Test
    public void myProjectsListTheGrabsAndOpenOne() throws Exception {
        TalentMarketListActivity market = openMarket();
        click(market, R.id.tv_right);
        MyTalentMarketListActivity mine = next(market, MyTalentMarketListActivity.class);
        // The user starts with two grabs, one in progress and one finished with 45 points.
        awaitRows(mine, 2);
        assertTrue(texts(mine).containsAll(java.util.Arrays.asList(
                "办公软件使用讲座", "进行中", "客户满意度调查", "已完成", "+45")));

        // Row 1 is the finished project, tm05, whose detail shows the points line and hides the
        // grab button.
        TalentMarketDetailActivity detail = openRow(mine, 1);
        assertEquals("客户满意度调查", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("45 积分", ((TextView) detail.findViewById(R.id.tv_integral1)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_integral).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.iv_confirm).getVisibility());
        assertNotNull(SERVER.state().talentGrab("u10002", "tm05"));
    }

    @Test
    public void myProjectsPageOnInTheSameList() throws Exception {
        State state = SERVER.state();
        // Locked like the other readers and writers of the state while a grab is seeded for every
        // task this user has not yet grabbed.
        synchronized (state) {
            for (State.TalentTask t : state.talentTasks) {
                // Tasks already grabbed are skipped, so no task gets a second grab.
                if (state.talentGrab("u10002", t.id) != null) continue;
                State.TalentGrab g = new State.TalentGrab();
                g.userId = "u10002";
                g.marketId = t.id;
                g.receiptType = "2";
                g.createDate = State.now();
                state.talentGrabs.add(g);
            }
        }
        TalentMarketListActivity market = openMarket();
        click(market, R.id.tv_right);
        MyTalentMarketListActivity mine = next(market, MyTalentMarketListActivity.class);
        awaitRows(mine, 10);
        SuperRecyclerView list = (SuperRecyclerView) mine.findViewById(R.id.recyclerView);
        // Kept to check that the next page is appended to the same adapter instead of a new
        // adapter replacing it.
        RecyclerView.Adapter adapter = list.getAdapter();
        list.getRecyclerView().scrollToPosition(9);
        list.getRecyclerView().scrollBy(0, 1000);
        awaitRows(mine, 12);
        assertSame(adapter, list.getAdapter());
    }
}
