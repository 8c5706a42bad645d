/*
 * Robolectric tests of the company-article screens, each logging in as work number 10002 and
 * driving the app against SERVER. The main screen's unread badge leads to ArticleListActivity, and
 * a row there opens ArticleContentActivity. Rows are read through row(), which binds a fresh view
 * holder, so checks do not depend on what the RecyclerView has laid out. Failure cases swap a
 * server route for DOWN before logging in. Read marks are checked in SERVER.state() after the
 * screens act.
 */
package com.belbetia.hlqh.activity.message;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.belbetia.hlqh.AppTest;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.MainActivity;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.utils.URLImageParser;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArticleTest extends AppTest {

    /**
     * Waiting for the badge text means every test starts only after the unread-count request has
     * answered. "10" is the count these tests expect for this user.
     */
    private static MainActivity mainWithCount(String count) throws Exception {
        MainActivity main = login("10002", "pass10002", MainActivity.class);
        await(() -> text(main, R.id.tv_unread_count).equals(count));
        return main;
    }

    /** The row's title and read label, bound afresh from the adapter's list. */
    private static String row(SuperRecyclerView list, int position) {
        // Creating a holder of view type 0 and binding it at the position gives the text the
        // adapter would show now. This works for rows that are scrolled off, and for rows rebound
        // after a read.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list.getRecyclerView(), 0);
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_title)).getText() + " "
                + ((TextView) holder.itemView.findViewById(R.id.tv_read)).getText();
    }

    @Test
    public void mainScreenShowsTheUnreadCountOfTheCompanysArticles() throws Exception {
        mainWithCount("10");
    }

    @Test
    public void listShowsReadAndUnreadAndPagesOn() throws Exception {
        MainActivity main = mainWithCount("10");
        click(main, R.id.ll_article);
        ArticleListActivity articles = next(main, ArticleListActivity.class);
        SuperRecyclerView list = (SuperRecyclerView) articles.findViewById(R.id.recyclerView);
        // The first page holds 10 rows, and row 0 is article 12, still unread.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertEquals("企业文章 12 未读", row(list, 0));

        RecyclerView recyclerView = list.getRecyclerView();
        // Scrolling to the last row and past it makes the list ask for the next page. The total
        // then reaches 12, so the second page adds exactly two rows, both already read.
        recyclerView.scrollToPosition(9);
        recyclerView.scrollBy(0, 1000);
        await(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("企业文章 2 已读", row(list, 10));
        assertEquals("企业文章 1 已读", row(list, 11));
        // A further scroll at the end must add nothing. The sleep and the empty await leave time
        // for any extra page to land before the count is checked again.
        recyclerView.scrollBy(0, 1000);
        Thread.sleep(300);
        await(() -> true);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void articleOpensWithItsTextAndPictureAndTheCountFallsBackOnTheMainScreen() throws Exception {
        MainActivity main = mainWithCount("10");
        click(main, R.id.ll_article);
        // The list is started for a result, so the test starts it from the recorded intent. Later
        // it feeds the list's result back to main through receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ArticleListActivity articles = start(ArticleListActivity.class, started.intent);
        SuperRecyclerView list = (SuperRecyclerView) articles.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // Row 0 is the first laid-out row, so this tap opens article 12.
        list.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();

        ArticleContentActivity article = next(articles, ArticleContentActivity.class);
        TextView richText = (TextView) article.findViewById(R.id.tv_rich_text);
        await(() -> richText.getText().toString().contains("第12篇企业文章的正文"));
        ImageSpan[] images = ((Spanned) richText.getText()).getSpans(0, richText.length(), ImageSpan.class);
        assertEquals(1, images.length);
        URLImageParser.URLDrawable picture = (URLImageParser.URLDrawable) images[0].getDrawable();
        // The picture arrives later inside a URLImageParser.URLDrawable. The test waits until the
        // wrapped drawable is a bitmap, then checks the bitmap's width (120) and the wrapper's
        // bound height (80) separately.
        await(() -> picture.drawable instanceof BitmapDrawable);
        assertEquals(120, ((BitmapDrawable) picture.drawable).getBitmap().getWidth());
        assertEquals(80, picture.getBounds().height());
        // Opening the article marks ar12 read on the server. The already-loaded list row rebinds
        // as read without another page request.
        assertTrue(SERVER.state().articlesRead("u10002").contains("ar12"));
        assertEquals("企业文章 12 已读", row(list, 0));

        // Back sets RESULT_OK on the list. Once main receives that result, its badge is fetched
        // again and falls from 10 to 9.
        click(articles, R.id.iv_back);
        assertEquals(ArticleListActivity.RESULT_OK, shadowOf(articles).getResultCode());
        shadowOf(main).receiveResult(started.intent, shadowOf(articles).getResultCode(), shadowOf(articles).getResultIntent());
        await(() -> text(main, R.id.tv_unread_count).equals("9"));
    }

    @Test
    public void aFailedFirstPageSaysSoAndStopsTheProgress() throws Exception {
        // The list route answers as DOWN, so the very first page request fails.
        SERVER.replace("f/article/articleCompany/list", DOWN);
        MainActivity main = mainWithCount("10");
        click(main, R.id.ll_article);
        ArticleListActivity articles = next(main, ArticleListActivity.class);
        assertEquals("网络异常", awaitToast());
        SuperRecyclerView list = (SuperRecyclerView) articles.findViewById(R.id.recyclerView);
        // After the failure the progress view must be GONE, not left spinning.
        assertEquals(View.GONE, list.getProgressView().getVisibility());
    }

    @Test
    public void anArticleOfAnotherCompanyIsRefused() throws Exception {
        MainActivity main = mainWithCount("10");
        // Starts the content screen directly with an article id the server refuses for this user,
        // reusing main's session extras. The server's message is toasted, and ar90 stays unmarked.
        Intent intent = new Intent().putExtra("id", "ar90")
                .putExtra("user_id", main.getIntent().getStringExtra(Constants.USER_ID))
                .putExtra("session_id", main.getIntent().getStringExtra(Constants.SESSION_ID));
        start(ArticleContentActivity.class, intent);
        assertEquals("No such article", awaitToast());
        assertFalse(SERVER.state().articlesRead("u10002").contains("ar90"));
    }
}
