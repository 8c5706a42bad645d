/*
 * Tests the talk board, its post detail and the user's own posts and collections, logged in as
 * 10002 against the stub server. board, rows, openFirst, comments, row, stored, icon and picture
 * are shared helpers, and PostTest calls board, rows and picture. rows finds the RecyclerView
 * inside the SwipeRefreshLayout of the PullLoadMoreRecyclerView, then advances the main looper a
 * second per attempt until the adapter holds the expected count, and lays the list out so its rows
 * exist. Tests fetch the libraries' refresh, load-more and list-scroll listeners by reflection and
 * call them directly. Comments are read through the adapter wrapped by the comment list's header
 * adapter.
 */
package com.belbetia.hlqh.activity.talks;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belbetia.hlqh.AppTest;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.MainActivity;
import com.belbetia.hlqh.adapter.item.MyTalkAdapter;
import com.belbetia.hlqh.response.TalkListResponse;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TalkBoardTest extends AppTest {

    /** Logs in as 10002 and opens the board from the main screen. */
    static TalkListActivity board() throws Exception {
        MainActivity main = login("10002", "pass10002", MainActivity.class);
        click(main, R.id.tv_talks);
        return next(main, TalkListActivity.class);
    }

    /** The board's rows, once its delayed request has answered with count rows. */
    static RecyclerView rows(TalkListActivity board, int count) throws Exception {
        PullLoadMoreRecyclerView pull = (PullLoadMoreRecyclerView) board.findViewById(R.id.pullLoadMoreRecyclerView);
        // The pull view's first child is its SwipeRefreshLayout, and the RecyclerView is picked
        // from that layout's children by type, the last match kept.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) pull.getChildAt(0);
        RecyclerView rv = null;
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i) instanceof RecyclerView) rv = (RecyclerView) swipe.getChildAt(i);
        }
        RecyclerView list = rv;
        await(() -> {
            // The board's request is delayed on the main looper, so each attempt idles a second of
            // looper time to let it run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        });
        // Laid out so that getChildAt returns row views for the assertions that follow.
        layOut(list, 800);
        return list;
    }

    static String picture(View row, int id) {
        SimpleDraweeView view = (SimpleDraweeView) row.findViewById(id);
        // A picture counts as shown only when visible and given a controller, so a visible view
        // with nothing to load reads "hidden".
        return view.getVisibility() == View.VISIBLE && view.getController() != null ? "shown" : "hidden";
    }

    @Test
    public void browseShowsPostsWithPicturesAndCountsRefreshesAndPagesOn() throws Exception {
        TalkListActivity board = board();
        RecyclerView list = rows(board, 10);
        View first = list.getChildAt(0);
        assertTrue(texts(board).contains("帖子标题 12"));
        // The first row is post 12, with 2 likes and 14 comments.
        assertEquals("2", ((TextView) first.findViewById(R.id.tv_praise_count)).getText().toString());
        assertEquals("14", ((TextView) first.findViewById(R.id.tv_comment_count)).getText().toString());
        assertEquals("shown", picture(first, R.id.icon0));
        assertEquals("shown", picture(first, R.id.icon1));

        // Scrolling to the end loads page 2 (posts 2 and 1).
        list.scrollToPosition(9);
        list.scrollBy(0, 2000);
        // Page 2 brings the list from ten rows to twelve.
        rows(board, 12);

        // A post added meanwhile shows after pulling down, and the list starts again from page 1.
        State state = SERVER.state();
        State.Post p = new State.Post();
        p.id = "pnew";
        p.userId = "u10001";
        p.title = "新帖子";
        p.context = "刚发的";
        // The current time makes it the newest post, so it falls on page 1.
        p.createTime = System.currentTimeMillis();
        synchronized (state) {
            state.posts.add(p);
        }
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) ((ViewGroup) board.findViewById(R.id.pullLoadMoreRecyclerView)).getChildAt(0);
        // SwipeRefreshLayout keeps its listener in the private field mListener; calling onRefresh
        // directly does what a pull-down gesture triggers.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        // Back to ten rows, meaning only page 1 after the refresh, and the new post is among them.
        rows(board, 10);
        assertTrue(texts(board).contains("新帖子"));
    }

    @Test
    public void aFailedPageIsAskedForAgainAndARefreshBeforeAnyPageLoadsIt() throws Exception {
        String path = "f/postbar/postbar/list";
        // The list fails from the first request, so no page has loaded when the refresh below
        // runs.
        StubServer.Handler real = SERVER.replace(path, DOWN);
        TalkListActivity board = board();
        assertEquals("网络异常", awaitToast());
        // The library keeps its refresh and load-more listener in a private field named listener.
        Field f = PullLoadMoreRecyclerView.class.getDeclaredField("listener");
        f.setAccessible(true);
        PullLoadMoreRecyclerView.PullLoadMoreListener pull =
                (PullLoadMoreRecyclerView.PullLoadMoreListener) f.get(board.findViewById(R.id.pullLoadMoreRecyclerView));
        SERVER.replace(path, real);
        // A refresh after the failed first request loads page 1.
        pull.onRefresh();
        rows(board, 10);

        // Page 2 fails, and the next load-more asks for page 2 again.
        SERVER.replace(path, DOWN);
        ShadowToast.reset();
        // Page 2 is requested while the handler is down, and the failure shows as a toast.
        pull.onLoadMore();
        assertEquals("网络异常", awaitToast());
        SERVER.replace(path, real);
        pull.onLoadMore();
        // Twelve rows means the retry asked for page 2 again, not page 3.
        rows(board, 12);
    }

    @Test
    public void aRowWithoutPicturesShowsNoneOfTheRecycledRowsPicture() {
        // The adapter is built directly from two parsed rows, one with a picture and one with an
        // empty picture list.
        Gson gson = new Gson();
        List<TalkListResponse.DataBean.ListBean> posts = Arrays.asList(
                gson.fromJson("{\"pictureList\":[{\"pictureUrl\":\"a.png\"}]}", TalkListResponse.DataBean.ListBean.class),
                gson.fromJson("{\"pictureList\":[]}", TalkListResponse.DataBean.ListBean.class));
        MyTalkAdapter adapter = new MyTalkAdapter(RuntimeEnvironment.getApplication(), posts, null);
        // One holder is bound first to row 0 and then to row 1, as happens when a view is
        // recycled.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new RecyclerView(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        // iv_content is GONE for the row with a picture and VISIBLE again once rebound to the row
        // without one, so binding resets it instead of keeping the recycled state.
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.iv_content).getVisibility());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.iv_content).getVisibility());
    }

    /** Opens the board's first post (p12, by 赵新人... newest) and waits for its comments. */
    static PostDetailActivity openFirst(TalkListActivity board) throws Exception {
        RecyclerView list = rows(board, 10);
        list.getChildAt(0).performClick();
        PostDetailActivity detail = next(board, PostDetailActivity.class);
        // The first page of comments holds ten entries.
        await(() -> comments(detail).getCount() == 10);
        return detail;
    }

    static BaseAdapter comments(PostDetailActivity detail) {
        ListView lv = (ListView) detail.findViewById(R.id.lv_comment);
        // Once the list has headers its adapter is a HeaderViewListAdapter. Until the real adapter
        // is wrapped, EMPTY is returned, so count checks read zero instead of failing.
        return lv.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() != null
                ? (BaseAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() : EMPTY;
    }

    /**
     * An empty adapter with no layout resource; only its count of zero is used.
     */
    private static final BaseAdapter EMPTY = new android.widget.ArrayAdapter<String>(
            RuntimeEnvironment.getApplication(), 0);

    static String row(PostDetailActivity detail, int position, int id) {
        ListView lv = (ListView) detail.findViewById(R.id.lv_comment);
        // A fresh row view is built from the adapter for any position, so rows off screen can be
        // read without scrolling.
        View row = comments(detail).getView(position, null, lv);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static State.Comment stored(String text) {
        synchronized (SERVER.state()) {
            // Returns the first stored comment with exactly this text, or null.
            for (State.Comment c : SERVER.state().comments) if (c.replyContent.equals(text)) return c;
        }
        return null;
    }

    static int icon(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void postShowsTextPicturesAndCommentsThatPageOn() throws Exception {
        PostDetailActivity detail = openFirst(board());
        assertTrue(texts(detail).contains("帖子标题 12"));
        assertTrue(texts(detail).contains("第12个帖子的内容。"));
        RecyclerView pictures = (RecyclerView) detail.findViewById(R.id.recyclerView);
        // Post 12 has two pictures.
        assertEquals(2, pictures.getAdapter().getItemCount());
        assertEquals("回复一下", row(detail, 0, R.id.tv_content1));
        // tv_content shows the comment being answered, as name:text.
        assertEquals("王管理:评论 1", row(detail, 0, R.id.tv_content));

        ListView lv = (ListView) detail.findViewById(R.id.lv_comment);
        // AbsListView keeps its scroll listener in the private field mOnScrollListener; reporting
        // the last rows visible and then an idle state requests the next comment page.
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener) f.get(lv);
        // First visible 5 and visible count total minus 5 make the last row count as visible.
        scroll.onScroll(lv, 5, lv.getAdapter().getCount() - 5, lv.getAdapter().getCount());
        scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page adds four comments, to fourteen, and the oldest comes last.
        await(() -> comments(detail).getCount() == 14);
        assertEquals("评论 1", row(detail, 13, R.id.tv_content1));
    }

    @Test
    public void commentAndReplyShowAndAreStored() throws Exception {
        PostDetailActivity detail = openFirst(board());
        click(detail, R.id.tv_content1);
        type(detail, R.id.et_content1, "好帖");
        click(detail, R.id.tv_send);
        assertEquals("评论成功", awaitToast());
        assertEquals("好帖", row(detail, 0, R.id.tv_content1));
        await(() -> stored("好帖") != null);
        // A plain comment is stored with an empty repliesId.
        assertEquals("", stored("好帖").repliesId);

        // Reply to 赵新人's comment, now the second row.
        ListView lv = (ListView) detail.findViewById(R.id.lv_comment);
        // The new comment pushed the earlier row 0 down to row 1; clicking its ll_all makes it the
        // reply target.
        comments(detail).getView(1, null, lv).findViewById(R.id.ll_all).performClick();
        type(detail, R.id.et_content1, "同意");
        click(detail, R.id.tv_send);
        assertEquals("同意", row(detail, 0, R.id.tv_content1));
        assertEquals("赵新人:回复一下", row(detail, 0, R.id.tv_content));
        await(() -> stored("同意") != null);
        // The reply stores the id of the comment it answers, c14.
        assertEquals("c14", stored("同意").repliesId);

        // A plain comment after the reply answers nobody.
        click(detail, R.id.tv_content1);
        type(detail, R.id.et_content1, "再顶");
        click(detail, R.id.tv_send);
        await(() -> stored("再顶") != null);
        assertEquals("", stored("再顶").repliesId);

        // Reopened, the post lists all three, the reply with the comment it answers.
        detail.finish();
        // Restarted with the same intent, the post reloads its first page from the server, newest
        // first.
        PostDetailActivity again = start(PostDetailActivity.class, detail.getIntent());
        await(() -> comments(again).getCount() == 10);
        assertEquals("再顶", row(again, 0, R.id.tv_content1));
        assertEquals("同意", row(again, 1, R.id.tv_content1));
        assertEquals("赵新人:回复一下", row(again, 1, R.id.tv_content));
        assertEquals("好帖", row(again, 2, R.id.tv_content1));
    }

    @Test
    public void aCommentThatIsNotSavedLeavesTheListAndSaysSo() throws Exception {
        PostDetailActivity detail = openFirst(board());
        // Only the save endpoint fails; the post and its comments have already loaded.
        SERVER.replace("f/postbar/postbar/saveReplies", DOWN);
        click(detail, R.id.tv_content1);
        type(detail, R.id.et_content1, "存不上");
        click(detail, R.id.tv_send);
        assertEquals("网络异常", awaitToast());
        // The unsaved comment is taken out of the list again, leaving ten rows with the earlier
        // first row back on top.
        assertEquals(10, comments(detail).getCount());
        assertEquals("回复一下", row(detail, 0, R.id.tv_content1));
    }

    @Test
    public void emptyCommentAndReplyToOwnCommentShowTheirMessages() throws Exception {
        PostDetailActivity detail = openFirst(board());
        click(detail, R.id.tv_content1);
        click(detail, R.id.tv_send);
        // An empty comment is refused with a toast that is read without waiting.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

        // c13 (the third row) is 10002's own comment.
        ListView lv = (ListView) detail.findViewById(R.id.lv_comment);
        assertEquals("我自己的评论", row(detail, 1, R.id.tv_content1));
        comments(detail).getView(1, null, lv).findViewById(R.id.ll_all).performClick();
        assertEquals("不能回复自己的评论", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeAndCollectToggleIconsCountsAndMyCollections() throws Exception {
        TalkListActivity board = board();
        PostDetailActivity detail = openFirst(board);
        View praise = detail.findViewById(R.id.iv_praise_status);
        TextView count = (TextView) detail.findViewById(R.id.tv_praise_count);
        await(() -> "2".equals(count.getText().toString()));
        // posts.get(11) is post 12, the one opened here.
        List<String> upvoters = SERVER.state().posts.get(11).upvoters;

        praise.performClick();
        // The count and icon change at once on click, before the server is awaited.
        assertEquals("3", count.getText().toString());
        assertEquals(R.mipmap.praise_click, icon(praise));
        await(() -> upvoters.contains("u10002"));
        // A second click at once is refused.
        praise.performClick();
        assertEquals("3", count.getText().toString());
        // Waits past the second during which a repeat click is refused.
        Thread.sleep(1100);
        praise.performClick();
        assertEquals("2", count.getText().toString());
        assertEquals(R.mipmap.praise_no_click, icon(praise));
        await(() -> !upvoters.contains("u10002"));

        View collect = detail.findViewById(R.id.iv_collect);
        collect.performClick();
        assertEquals(R.mipmap.focus_click, icon(collect));
        await(() -> SERVER.state().posts.get(11).collectors.contains("u10002"));

        // The board is still open under the detail, so my collections opens from it.
        click(board, R.id.tv_my_focus);
        MyFocusListActivity mine = next(board, MyFocusListActivity.class);
        SuperRecyclerView list = (SuperRecyclerView) mine.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertTrue(texts(mine).contains("帖子标题 12"));

        // Opened from my collections, a like moves the server's count.
        RecyclerView rv = list.getRecyclerView();
        // Laid out so the collected row exists before it is clicked.
        layOut(rv, 800);
        rv.getChildAt(0).performClick();
        PostDetailActivity fromMine = next(mine, PostDetailActivity.class);
        TextView fromMineCount = (TextView) fromMine.findViewById(R.id.tv_praise_count);
        await(() -> "2".equals(fromMineCount.getText().toString()));
        Thread.sleep(1100);
        fromMine.findViewById(R.id.iv_praise_status).performClick();
        // The count starts at 2 again, so the earlier unlike reached the server before this like.
        assertEquals("3", fromMineCount.getText().toString());

        // collect belongs to the first detail screen; un-collecting there removes the user from
        // the post's collectors.
        collect.performClick();
        assertEquals(R.mipmap.focus, icon(collect));
        await(() -> !SERVER.state().posts.get(11).collectors.contains("u10002"));
    }

    @Test
    public void myPostsSelectSeveralAndDeleteThem() throws Exception {
        TalkListActivity board = board();
        click(board, R.id.tv_my_post);
        MyTalkListActivity mine = next(board, MyTalkListActivity.class);
        SuperRecyclerView list = (SuperRecyclerView) mine.findViewById(R.id.recyclerView);
        // This user has four posts.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        assertTrue(texts(mine).contains("帖子标题 11"));

        // The first tv_right enters delete mode, the two taps mark rows, and the second tv_right
        // deletes the marked ones.
        click(mine, R.id.tv_right);
        RecyclerView rv = list.getRecyclerView();
        // Laid out tall enough for both rows to exist.
        layOut(rv, 2000);
        rv.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        rv.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        click(mine, R.id.tv_right);
        // The rows leave the list at once, while the toast follows the server's answer.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("删除成功", awaitToast());
        synchronized (SERVER.state()) {
            for (State.Post p : SERVER.state().posts) {
                // The two deleted posts are p11 and p8, so the twelve posts become ten.
                assertTrue(!p.id.equals("p11") && !p.id.equals("p8"));
            }
            assertEquals(10, SERVER.state().posts.size());
        }
    }

    @Test
    public void theDeleteButtonBeforeMyPostsHaveArrivedSwitchesMode() throws Exception {
        // My posts never arrive, so the list is still empty when the button is pressed.
        SERVER.replace("f/postbar/postbar/getMyUpPostBar", DOWN);
        TalkListActivity board = board();
        click(board, R.id.tv_my_post);
        MyTalkListActivity mine = next(board, MyTalkListActivity.class);
        // The loading dialog closes after the failed request.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(mine, R.id.tv_right);
        // The button still switches to its done label.
        assertEquals("完成", ((TextView) mine.findViewById(R.id.tv_right)).getText().toString());
    }
}
