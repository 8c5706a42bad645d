/*
 * Tests posting to the board as 10002, with and without pictures, against the stub server's post
 * list and object store. pick writes count copies of PICTURE into the public pictures folder and
 * taps the grid's last cell. It then runs the picker screen from the intent that tap started,
 * ticks every check box, presses OK and hands the picker's result back to the post screen. newest,
 * uploads and testUploads read the server state under its lock. The tests cover empty input, a
 * text post, a post whose picture bytes reach the store under "postbar/", upload failures naming
 * the picture's index, retries, and the separate test-upload button.
 */
package com.belbetia.hlqh.activity.talks;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.belbetia.hlqh.AppTest;
import com.belbetia.hlqh.R;
import com.zzti.fengyongge.imagepicker.PhotoSelectorActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubserver.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PostTest extends AppTest {

    /**
     * Fixed bytes written as each picture file; the store must later hold exactly these bytes.
     */
    private static final byte[] PICTURE = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};

    /** Picks the one picture in the device's pictures folder through the picker; returns its copy's path. */
    private static String pick(PostActivity post) throws Exception {
        return pick(post, 1).get(0);
    }

    /** Puts count pictures into the device's pictures folder and picks them all; returns their copies' paths. */
    private static ArrayList<String> pick(PostActivity post, int count) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The folder may not exist yet; an existing folder is fine, and the result of mkdirs is
        // not checked.
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            // Files are named 0.png, 1.png and so on, so a later call overwrites earlier files
            // instead of adding more.
            try (FileOutputStream out = new FileOutputStream(new File(dir, i + ".png"))) {
                out.write(PICTURE);
            }
        }
        GridView grid = (GridView) post.findViewById(R.id.my_goods_GV);
        // The grid's last cell holds the add button; its view is built through the adapter and
        // clicked, and the picker intent that starts is read back next.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.add_IB).performClick();
        Intent request = shadowOf(post).getNextStartedActivity();
        PhotoSelectorActivity selector = start(PhotoSelectorActivity.class, request);
        // Every check box the picker shows is ticked, one per picture in the folder, so all count
        // files are chosen.
        for (View box : all(selector.getWindow().getDecorView())) if (box instanceof CheckBox) box.performClick();
        // The OK button is found by its text among all text views in the window.
        for (TextView v : all(selector.getWindow().getDecorView())) if ("OK".equals(v.getText().toString())) v.performClick();
        Intent data = shadowOf(selector).getResultIntent();
        // The picker's result is handed to the post screen here, since the post screen only learns
        // the chosen photos through this result.
        shadowOf(post).receiveResult(request, Activity.RESULT_OK, data);
        // These are the picker's copies, which the tests delete or rewrite to make an upload fail
        // or succeed.
        ArrayList<String> photos = data.getStringArrayListExtra("photos");
        assertEquals(count, photos.size());
        return photos;
    }

    /**
     * Depth-first walk: a view that is both a TextView and a ViewGroup is added and also searched.
     * CheckBox is a TextView, so pick's check box loop can run over this list.
     */
    private static ArrayList<TextView> all(View view) {
        ArrayList<TextView> list = new ArrayList<>();
        if (view instanceof TextView) list.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) list.addAll(all(((ViewGroup) view).getChildAt(i)));
        }
        return list;
    }

    private static State.Post newest() {
        synchronized (SERVER.state()) {
            State.Post newest = null;
            // Using >= lets the later post in list order win a tie in createTime, so two posts
            // made in the same millisecond yield the last one added.
            for (State.Post p : SERVER.state().posts) if (newest == null || p.createTime >= newest.createTime) newest = p;
            return newest;
        }
    }

    @Test
    public void postWithoutAndWithPicturesShowsOnTheBoard() throws Exception {
        TalkListActivity board = TalkBoardTest.board();
        click(board, R.id.iv_post);
        PostActivity post = next(board, PostActivity.class);
        click(post, R.id.tv_right);
        // Empty title and content are refused with a toast that is read without waiting.
        assertEquals("标题和内容不能为空", ShadowToast.getTextOfLatestToast());

        type(post, R.id.et_title, "无图帖");
        type(post, R.id.et_content, "只有文字");
        click(post, R.id.tv_right);
        assertEquals("发布成功，请等待审核", awaitToast());
        assertTrue(post.isFinishing());
        assertEquals("无图帖", newest().title);
        assertTrue(newest().pictures.isEmpty());

        // The second post screen is started directly rather than through the board.
        PostActivity withPicture = start(PostActivity.class, new Intent(board, PostActivity.class));
        pick(withPicture);
        type(withPicture, R.id.et_title, "有图帖");
        type(withPicture, R.id.et_content, "带一张图");
        click(withPicture, R.id.tv_right);
        assertEquals("发布成功，请等待审核", awaitToast());
        State.Post p = newest();
        assertEquals("有图帖", p.title);
        assertEquals(1, p.pictures.size());
        // The post holds the store key of its picture, and that key starts with "postbar/".
        assertTrue(p.pictures.get(0).startsWith("postbar/"));
        assertArrayEquals(PICTURE, SERVER.state().objects.get(p.pictures.get(0)));

        TalkListActivity again = TalkBoardTest.board();
        // On the reopened board the picture post is the first row and the text post the second.
        RecyclerView rows = TalkBoardTest.rows(again, 10);
        assertTrue(texts(again).contains("有图帖"));
        assertTrue(texts(again).contains("无图帖"));
        assertEquals("shown", TalkBoardTest.picture(rows.getChildAt(0), R.id.icon0));
        assertEquals("hidden", TalkBoardTest.picture(rows.getChildAt(1), R.id.icon0));
    }

    @Test
    public void failedUploadShowsItsMessage() throws Exception {
        TalkListActivity board = TalkBoardTest.board();
        click(board, R.id.iv_post);
        PostActivity post = next(board, PostActivity.class);
        String copy = pick(post);
        // Deleting the picker's copy makes picture 0 fail to upload; the message counts pictures
        // from zero.
        assertTrue(new File(copy).delete());
        type(post, R.id.et_title, "传不上");
        type(post, R.id.et_content, "图没了");
        click(post, R.id.tv_right);
        assertEquals("第0张图上传失败，请重试", awaitToast());
        // Still twelve posts, the starting count, so nothing was posted.
        assertEquals(12, SERVER.state().posts.size());
    }

    @Test
    public void aRetryPostsOnlyOnceAllItsOwnPicturesAreUp() throws Exception {
        TalkListActivity board = TalkBoardTest.board();
        click(board, R.id.iv_post);
        PostActivity post = next(board, PostActivity.class);
        ArrayList<String> copies = pick(post, 2);
        // Only the second copy is missing, so picture 0 uploads and picture 1 fails.
        assertTrue(new File(copies.get(1)).delete());
        type(post, R.id.et_title, "重试");
        type(post, R.id.et_content, "第二张图没了");
        click(post, R.id.tv_right);
        assertEquals("第1张图上传失败，请重试", awaitToast());
        // One object under "postbar/" means the first picture went up before the failure.
        await(() -> uploads("postbar/") == 1);

        // The first picture goes up again, the second fails again: still nothing is posted.
        click(post, R.id.tv_right);
        assertEquals("第1张图上传失败，请重试", awaitToast());
        await(() -> uploads("postbar/") == 2);
        // Gives a late post time to arrive, so the count check would catch one.
        Thread.sleep(500);
        assertEquals(12, SERVER.state().posts.size());

        // Writing the second file back lets the third try upload both pictures and post.
        try (FileOutputStream out = new FileOutputStream(copies.get(1))) {
            out.write(PICTURE);
        }
        click(post, R.id.tv_right);
        assertEquals("发布成功，请等待审核", awaitToast());
        assertEquals(2, newest().pictures.size());
    }

    private static int uploads(String prefix) {
        synchronized (SERVER.state()) {
            int count = 0;
            for (String key : SERVER.state().objects.keySet()) if (key.startsWith(prefix)) count++;
            return count;
        }
    }

    /** Runs with native graphics, as the start command runs the app, since the upload shows the picture. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void testUploadPutsThePicturesIntoTheStore() throws Exception {
        TalkListActivity board = TalkBoardTest.board();
        click(board, R.id.iv_post);
        PostActivity post = next(board, PostActivity.class);
        pick(post, 2);
        // tv_upload stores under "test/fqj/" instead of posting, and reports in tv_upload_result.
        click(post, R.id.tv_upload);
        await(() -> testUploads().size() == 2);
        for (byte[] stored : testUploads()) assertArrayEquals(PICTURE, stored);
        TextView result = (TextView) post.findViewById(R.id.tv_upload_result);
        await(() -> result.getText().toString().startsWith("上传成功"));
    }

    private static ArrayList<byte[]> testUploads() {
        ArrayList<byte[]> uploads = new ArrayList<>();
        synchronized (SERVER.state()) {
            for (String key : SERVER.state().objects.keySet()) if (key.startsWith("test/fqj/")) uploads.add(SERVER.state().objects.get(key));
        }
        return uploads;
    }
}
