package com.belbetia.hlqh.activity.talks;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belbetia.hlqh.AppTest;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.MainActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.State;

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
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) pull.getChildAt(0);
        RecyclerView rv = null;
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i) instanceof RecyclerView) rv = (RecyclerView) swipe.getChildAt(i);
        }
        RecyclerView list = rv;
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    static String uri(View row, int id) {
        SimpleDraweeView view = (SimpleDraweeView) row.findViewById(id);
        return view.getVisibility() == View.VISIBLE && view.getController() != null ? "shown" : "hidden";
    }

    @Test
    public void browseShowsPostsWithPicturesAndCountsRefreshesAndPagesOn() throws Exception {
        TalkListActivity board = board();
        RecyclerView list = rows(board, 10);
        View first = list.getChildAt(0);
        assertTrue(texts(board).contains("帖子标题 12"));
        assertEquals("2", ((android.widget.TextView) first.findViewById(R.id.tv_praise_count)).getText().toString());
        assertEquals("14", ((android.widget.TextView) first.findViewById(R.id.tv_comment_count)).getText().toString());
        assertEquals("shown", uri(first, R.id.icon0));
        assertEquals("shown", uri(first, R.id.icon1));

        // Scrolling to the end loads page 2 (posts 2 and 1).
        list.scrollToPosition(9);
        list.scrollBy(0, 2000);
        rows(board, 12);

        // A post added meanwhile shows after pulling down, and the list starts again from page 1.
        State state = SERVER.state();
        State.Post p = new State.Post();
        p.id = "pnew";
        p.userId = "u10001";
        p.title = "新帖子";
        p.context = "刚发的";
        p.createTime = System.currentTimeMillis();
        synchronized (state) {
            state.posts.add(p);
        }
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) ((ViewGroup) board.findViewById(R.id.pullLoadMoreRecyclerView)).getChildAt(0);
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        rows(board, 10);
        assertTrue(texts(board).contains("新帖子"));
    }
}
