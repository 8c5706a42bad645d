/*
 * Robolectric tests that drive the think-tank screens the way a user would and check both the
 * views and the stub server's stored state. Each test logs in, opens the think-tank screen, and
 * works through the lists, detail pages, add and modify forms, three-level category pickers,
 * gallery picks and the ranking. Screens started for a result are launched by hand with
 * nextForResult and answered with returnTo. The calling screen sees a child's result only after
 * returnTo, so that call is what makes the lists reload. The private helpers wait on adapters and
 * view holders rather than on time, because the screens load their data asynchronously.
 */
package com.belbetia.hlqh.activity.zhiku;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belbetia.hlqh.AppTest;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.MainActivity;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs every test on a 1200dp-tall screen, so the lists lay out more rows at once than the default
 * size allows, and row() can find holders further down.
 */
@Config(qualifiers = "h1200dp")
public class ZhiKuTest extends AppTest {

    /**
     * Logs in, taps the think-tank entry on the main screen and returns the screen that tap
     * started.
     */
    private static ZhiKuActivity openZhiKu(String name, String password) throws Exception {
        MainActivity main = login(name, password, MainActivity.class);
        click(main, R.id.tv_zhiku);
        return next(main, ZhiKuActivity.class);
    }

    /** The list's RecyclerView once its adapter holds count rows. */
    private static RecyclerView list(Activity activity, int id, int count) throws Exception {
        // The id must be a SuperRecyclerView; the wrapped RecyclerView is what the row helpers
        // work on.
        SuperRecyclerView list = (SuperRecyclerView) activity.findViewById(id);
        // Waits for an exact count, not a minimum. After a delete or add, waiting for the new
        // count is therefore what proves the reload happened; waiting for the old count could pass
        // on stale data.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list.getRecyclerView();
    }

    private static View row(RecyclerView list, int position) throws Exception {
        // A holder exists only once the position is laid out, so the position must be within the
        // rows that fit on screen.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> rowTexts(RecyclerView list, int position) throws Exception {
        // Tests compare these as lists, such as "[安卓应用开发, 安卓开发]" for a speciality row holding
        // title and category.
        return host.Start.texts(row(list, position));
    }

    /** Starts the screen last started for a result; its intent is put in started[0]. */
    private static <T extends Activity> T nextForResult(Activity from, Class<T> type, Intent[] started) throws Exception {
        // Peeks first so waiting does not consume anything; the get on the next line then takes
        // the intent off the queue, so a later call sees the next start.
        await(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        // The intent goes out through the array because the method already returns the started
        // screen, and returnTo needs this same intent object later.
        started[0] = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return start(type, started[0]);
    }

    /** Whether the screen last started for a result, and not yet taken, is of the type. */
    private static boolean lastStarted(Activity from, Class<?> type) {
        // Only peeks, so a pending start stays queued for a later nextForResult; nothing pending
        // gives false.
        ShadowActivity.IntentForResult last = shadowOf(from).peekNextStartedActivityForResult();
        return last != null && type.getName().equals(last.intent.getComponent().getClassName());
    }

    /** Waits for the screen to finish and hands its result to the screen that started it. */
    private static void returnTo(Activity parent, Intent started, Activity child) throws Exception {
        // Until the child is finishing, its result code and data may not be set yet.
        await(child::isFinishing);
        // The intent must be the one the parent used to start the child, so the shadow can match
        // it to the request and deliver it to the parent's result handling.
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Picks three levels of a category picker by position and confirms. */
    private static void pick(Activity picker, int first, int second, int third) throws Exception {
        // Checks first that done with nothing picked is refused, so every pick also covers that
        // refusal.
        doneRefused(picker);
        tap(picker, R.id.recyclerView1, first);
        tap(picker, R.id.recyclerView2, second);
        tap(picker, R.id.recyclerView3, third);
        // Done is the same view that doneRefused pressed, now with a leaf picked.
        click(picker, R.id.tv_right);
    }

    /** Grants the permissions, taps the picture view and answers the gallery with a picture. */
    private static void pickPicture(Activity activity, int id) throws Exception {
        // A real 40 by 30 JPEG at quality 90 gives the screen a picture it can decode.
        File file = File.createTempFile("picked", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        pickPicture(activity, id, file);
    }

    /** Grants the permissions, taps the picture view and answers the gallery with the file. */
    private static void pickPicture(Activity activity, int id, File file) throws Exception {
        // Granting before the tap means the screen goes straight to the gallery instead of asking
        // for permissions first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(activity, id);
        // Takes the pick intent off the queue, so it must be the latest start for a result at this
        // point.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Taps a row of one of a category picker's grids. */
    private static void tap(Activity picker, int grid, int position) throws Exception {
        // Waits for the holder like row() does, so a grid still filling is not tapped too early.
        row((RecyclerView) picker.findViewById(grid), position).performClick();
    }

    /** Presses done on a category picker that has no leaf picked. */
    private static void doneRefused(Activity picker) {
        click(picker, R.id.tv_right);
        // Only the latest toast is checked, so an earlier toast with the same text could hide a
        // missing one. Callers that need certainty reset toasts first.
        assertEquals(picker.getString(R.string.third_type_is_null), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }

    /**
     * Each item must be a Speciality or an Elite; any other type fails the cast. An item with a
     * null userId is not counted.
     */
    private static long count(List<?> items, String userId) {
        return items.stream().filter(o -> userId.equals(o instanceof State.Speciality
                ? ((State.Speciality) o).userId : ((State.Elite) o).userId)).count();
    }

    @Test
    public void thinkTankOpensOnMySpecialities() throws Exception {
        // User 10002 has two specialities in the stub data.
        ZhiKuActivity zhiku = openZhiKu("10002", "pass10002");
        assertEquals(2, ((TabLayout) zhiku.findViewById(R.id.tab_layout)).getTabCount());
        RecyclerView list = list(zhiku, R.id.recyclerView, 2);
        assertEquals("[安卓应用开发, 安卓开发]", rowTexts(list, 0).toString());
        assertEquals("[项目进度把控, 进度管理]", rowTexts(list, 1).toString());
    }

    @Test
    public void specialityShowsItsPageAndLeavesTheListWhenDeleted() throws Exception {
        ZhiKuActivity zhiku = openZhiKu("10002", "pass10002");
        // Row 0 is the first speciality, "安卓应用开发".
        row(list(zhiku, R.id.recyclerView, 2), 0).performClick();
        Intent[] started = new Intent[1];
        CheckSpecialityActivity check = nextForResult(zhiku, CheckSpecialityActivity.class, started);
        // The detail loads asynchronously; once its remark shows, the title and category must be
        // there as well.
        await(() -> texts(check).contains("五年安卓开发经验"));
        assertTrue(texts(check).containsAll(Arrays.asList("安卓应用开发", "特长选项: ", "安卓开发")));

        // the picture opens full size
        check.findViewById(R.id.icon).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // Delete is asked for, then confirmed in the dialog it opens.
        click(check, R.id.iv_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        returnTo(zhiku, started[0], check);
        // Waiting for exactly 1 row proves the list reloaded after the result came back.
        RecyclerView list = list(zhiku, R.id.recyclerView, 1);
        assertEquals("项目进度把控", rowTexts(list, 0).get(0));
        // The server copy is gone too, leaving only "项目进度把控".
        assertEquals(1, count(SERVER.state().specialities, "u10002"));
    }

    @Test
    public void addedSpecialityShowsInTheList() throws Exception {
        ZhiKuActivity zhiku = openZhiKu("10002", "pass10002");
        // The first row is held on purpose, to be tapped later while the list reloads.
        View first = row(list(zhiku, R.id.recyclerView, 2), 0);
        click(zhiku, R.id.tv_right);
        Intent[] started = new Intent[1];
        NewAddSpecialityActivity add = nextForResult(zhiku, NewAddSpecialityActivity.class, started);

        // Reset so the toast checked next comes from this submit and not from earlier screens.
        ShadowToast.reset();
        click(add, R.id.tv_submit);
        assertEquals(add.getString(R.string.must_write_is_null), ShadowToast.getTextOfLatestToast());

        type(add, R.id.et_title, "高速电路");
        type(add, R.id.et_remarks, "多层板");
        click(add, R.id.rl_type);
        Intent[] picked = new Intent[1];
        SpecialityTypeActivity picker = nextForResult(add, SpecialityTypeActivity.class, picked);
        // Top level 0, second level 1, leaf 0 is the category shown as "电路设计" and stored as
        // "s121".
        pick(picker, 0, 1, 0);
        returnTo(add, picked[0], picker);
        assertEquals("电路设计", ((TextView) add.findViewById(R.id.tv_type)).getText().toString());

        // without a picture it is still refused
        ShadowToast.reset();
        click(add, R.id.tv_submit);
        assertEquals(add.getString(R.string.must_write_is_null), ShadowToast.getTextOfLatestToast());

        pickPicture(add, R.id.iv_speciality);
        click(add, R.id.tv_submit);
        returnTo(zhiku, started[0], add);
        // a row tapped while the list reloads opens nothing
        first.performClick();
        assertFalse(lastStarted(zhiku, CheckSpecialityActivity.class));
        // Three rows, with the new one appended at position 2 after the two existing ones.
        RecyclerView list = list(zhiku, R.id.recyclerView, 3);
        assertEquals("[高速电路, 电路设计]", rowTexts(list, 2).toString());
        State.Speciality saved = SERVER.state().specialities.get(SERVER.state().specialities.size() - 1);
        assertEquals("s121", saved.categoryId);
        // The uploaded picture is stored on the server under the speciality's url.
        assertNotNull(SERVER.state().objects.get(saved.url));
    }

    @Test
    public void userNotAllowedCannotAddSpecialitiesOrRecords() throws Exception {
        SERVER.state().userById("u10003").detailsType = "1"; // no wizard in between
        ZhiKuActivity zhiku = openZhiKu("10003", "pass10003");
        // Waiting for an empty list makes sure the screen has loaded the user before the taps.
        list(zhiku, R.id.recyclerView, 0);
        click(zhiku, R.id.tv_right);
        click(zhiku, R.id.tv_new_add);
        // Sleeping and then waiting on a condition that is already true gives any start set off by
        // either tap time to appear before checking that none did.
        Thread.sleep(200);
        await(() -> true);
        assertNull(shadowOf(zhiku).getNextStartedActivity());
    }

    @Test
    public void modifiedSpecialityShowsOnItsPageAndInTheList() throws Exception {
        ZhiKuActivity zhiku = openZhiKu("10002", "pass10002");
        // Row 1 is "项目进度把控", which has no remark, so its page shows "暂无".
        row(list(zhiku, R.id.recyclerView, 2), 1).performClick();
        Intent[] started = new Intent[1];
        CheckSpecialityActivity check = nextForResult(zhiku, CheckSpecialityActivity.class, started);
        await(() -> texts(check).contains("项目进度把控"));
        assertTrue(texts(check).contains("暂无"));

        click(check, R.id.tv_right);
        Intent[] modifyIntent = new Intent[1];
        // Modify is started from the detail page, not from the list, so its result goes back to
        // the detail page.
        ModifySpecialityActivity modify = nextForResult(check, ModifySpecialityActivity.class, modifyIntent);
        assertEquals("项目进度把控", ((TextView) modify.findViewById(R.id.et_title)).getText().toString());
        assertEquals("进度管理", ((TextView) modify.findViewById(R.id.tv_type)).getText().toString());
        // Clearing the title must be refused even though the category is still set.
        type(modify, R.id.et_title, "");
        ShadowToast.reset();
        click(modify, R.id.tv_submit);
        assertEquals(modify.getString(R.string.must_write_is_null), ShadowToast.getTextOfLatestToast());

        type(modify, R.id.et_title, "进度与成本管理");
        type(modify, R.id.et_remarks, "十个项目");
        click(modify, R.id.tv_submit);
        returnTo(check, modifyIntent[0], modify);
        await(() -> texts(check).contains("进度与成本管理"));
        assertTrue(texts(check).contains("十个项目"));
        // No new picture was picked, so the stored url stays as before.
        assertEquals("speciality/sp02.jpg", SERVER.state().specialities.get(1).url); // picture kept

        click(check, R.id.iv_back);
        returnTo(zhiku, started[0], check);
        // The row count does not change on modify, so the test waits for the row's text instead.
        RecyclerView list = list(zhiku, R.id.recyclerView, 2);
        await(() -> rowTexts(list, 1).toString().equals("[进度与成本管理, 进度管理]"));
    }

    @Test
    public void myAchievementsShowTheBalanceAndEntriesWithTheirStates() throws Exception {
        ZhiKuActivity zhiku = openZhiKu("10002", "pass10002");
        TextView balance = (TextView) zhiku.findViewById(R.id.tv_total_integral);
        // The balance is text set once the data arrives, hence the wait rather than a direct
        // check.
        await(() -> "2".equals(balance.getText().toString()));
        // Entries show newest first: pending, rejected with its note, approved, then row 3.
        RecyclerView list = list(zhiku, R.id.recyclerView_all, 4);
        assertTrue(rowTexts(list, 0).containsAll(Arrays.asList("新工艺", "+2", "审核中")));
        assertTrue(rowTexts(list, 1).containsAll(Arrays.asList("完成B项目", "审核意见： 材料不全", "未通过")));
        assertTrue(rowTexts(list, 2).containsAll(Arrays.asList("调休一天", "-1", "通过")));

        row(list, 3).performClick();
        // Unlike the speciality page, this one is opened without a result, so plain next is used.
        CheckAchievementActivity check = next(zhiku, CheckAchievementActivity.class);
        assertTrue(texts(check).containsAll(Arrays.asList("完成A项目", "业绩选项: 完成重点项目",
                "入库天数: 3", "按期交付")));
    }

    @Test
    public void addedRecordShowsInTheListUnderReview() throws Exception {
        ZhiKuActivity zhiku = openZhiKu("10002", "pass10002");
        list(zhiku, R.id.recyclerView_all, 4);
        click(zhiku, R.id.tv_new_add);
        Intent[] started = new Intent[1];
        NewAddWarehouseActivity add = nextForResult(zhiku, NewAddWarehouseActivity.class, started);
        ShadowToast.reset();
        click(add, R.id.tv_submit);
        assertEquals(add.getString(R.string.must_write_is_null), ShadowToast.getTextOfLatestToast());

        type(add, R.id.et_title, "完成D项目");
        click(add, R.id.rl_out_in_type);
        Intent[] picked = new Intent[1];
        WarehouseTypeActivity picker = nextForResult(add, WarehouseTypeActivity.class, picked);
        // Path 0, 0, 0 is "完成重点项目", whose day count is fixed at 3 and cannot be edited.
        pick(picker, 0, 0, 0);
        returnTo(add, picked[0], picker);
        assertEquals("完成重点项目", ((TextView) add.findViewById(R.id.tv_out_in_type)).getText().toString());
        TextView days = (TextView) add.findViewById(R.id.et_stay_time);
        assertEquals("3", days.getText().toString());
        assertFalse(days.isEnabled());

        pickPicture(add, R.id.iv_out_in);
        click(add, R.id.tv_submit);
        returnTo(zhiku, started[0], add);
        // The new record lands at the top, so the list grows from 4 to 5 and row 0 is the new one.
        RecyclerView list = list(zhiku, R.id.recyclerView_all, 5);
        assertTrue(rowTexts(list, 0).containsAll(Arrays.asList("完成D项目", "+3", "审核中")));
        // Four stored records before, so 5 shows exactly one was added.
        assertEquals(5, count(SERVER.state().elites, "u10002"));
    }

    @Test
    public void outCategoryWhoseDaysAreOpenLetsTheDaysBeChanged() throws Exception {
        ZhiKuActivity zhiku = openZhiKu("10002", "pass10002");
        click(zhiku, R.id.tv_new_add);
        Intent[] started = new Intent[1];
        NewAddWarehouseActivity add = nextForResult(zhiku, NewAddWarehouseActivity.class, started);
        click(add, R.id.rl_out_in_type);
        Intent[] picked = new Intent[1];
        WarehouseTypeActivity picker = nextForResult(add, WarehouseTypeActivity.class, picked);
        // Top level 1 is the out side: days start at "-1" and the field is editable.
        pick(picker, 1, 0, 0);
        returnTo(add, picked[0], picker);
        TextView days = (TextView) add.findViewById(R.id.et_stay_time);
        assertEquals("-1", days.getText().toString());
        assertTrue(days.isEnabled());

        // a day count of 0 is refused
        type(add, R.id.et_title, "请假");
        // Title, category and picture are all set, so the refusal can only come from the day count
        // of 0.
        type(add, R.id.et_stay_time, "0");
        pickPicture(add, R.id.iv_out_in);
        ShadowToast.reset();
        click(add, R.id.tv_submit);
        assertEquals(add.getString(R.string.must_write_is_null), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void specialityWhoseDetailFailedCanBeLeftAndDeleted() throws Exception {
        AtomicBoolean asked = new AtomicBoolean();
        // Every detail request for a speciality now fails; the flag shows the screen made the
        // request.
        SERVER.replace("f/speciality/speciality/get", req -> {
            asked.set(true);
            throw new RuntimeException("down");
        });
        ZhiKuActivity zhiku = openZhiKu("10002", "pass10002");
        row(list(zhiku, R.id.recyclerView, 2), 0).performClick();
        Intent[] started = new Intent[1];
        CheckSpecialityActivity check = nextForResult(zhiku, CheckSpecialityActivity.class, started);
        // Waiting on the request rather than on text, since no text will ever load.
        await(asked::get);
        click(check, R.id.tv_right);
        // With no detail loaded, tapping modify opens nothing.
        assertFalse(lastStarted(check, ModifySpecialityActivity.class));
        click(check, R.id.iv_back);
        returnTo(zhiku, started[0], check);

        // The list still has 2 rows, since nothing was deleted on the first visit.
        row(list(zhiku, R.id.recyclerView, 2), 0).performClick();
        // The same array is reused; nextForResult overwrites started[0] with the new intent.
        CheckSpecialityActivity again = nextForResult(zhiku, CheckSpecialityActivity.class, started);
        click(again, R.id.iv_right);
        // The detail request still fails, yet the delete goes through and the list drops to 1 row.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        returnTo(zhiku, started[0], again);
        assertEquals("项目进度把控", rowTexts(list(zhiku, R.id.recyclerView, 1), 0).get(0));
    }

    @Test
    public void specialityPickerForgetsALeafWhoseBranchChanged() throws Exception {
        ZhiKuActivity zhiku = openZhiKu("10002", "pass10002");
        click(zhiku, R.id.tv_right);
        NewAddSpecialityActivity add = nextForResult(zhiku, NewAddSpecialityActivity.class, new Intent[1]);
        click(add, R.id.rl_type);
        SpecialityTypeActivity picker = nextForResult(add, SpecialityTypeActivity.class, new Intent[1]);
        tap(picker, R.id.recyclerView1, 0);
        tap(picker, R.id.recyclerView2, 0);
        tap(picker, R.id.recyclerView3, 0);
        // Changing the second level drops the leaf picked under the old one.
        tap(picker, R.id.recyclerView2, 1); // another second level
        doneRefused(picker);
        tap(picker, R.id.recyclerView3, 0);
        // Tapping the already picked top level again unpicks it, and the leaf with it.
        tap(picker, R.id.recyclerView1, 0); // the first level undone
        doneRefused(picker);
    }

    @Test
    public void warehousePickerForgetsALeafWhoseBranchChanged() throws Exception {
        ZhiKuActivity zhiku = openZhiKu("10002", "pass10002");
        click(zhiku, R.id.tv_new_add);
        NewAddWarehouseActivity add = nextForResult(zhiku, NewAddWarehouseActivity.class, new Intent[1]);
        click(add, R.id.rl_out_in_type);
        WarehouseTypeActivity picker = nextForResult(add, WarehouseTypeActivity.class, new Intent[1]);
        tap(picker, R.id.recyclerView1, 0);
        tap(picker, R.id.recyclerView2, 0);
        tap(picker, R.id.recyclerView3, 0);
        // Tapping the picked middle row again unpicks it, and the leaf below it.
        tap(picker, R.id.recyclerView2, 0); // the middle level undone
        doneRefused(picker);
        tap(picker, R.id.recyclerView2, 0);
        tap(picker, R.id.recyclerView3, 0);
        // Switching to a different top level drops the whole path picked under the old one.
        tap(picker, R.id.recyclerView1, 1); // another top level
        doneRefused(picker);
    }

    /** MediaStore's picture decoding as the platform does it, so a picture that cannot be read fails. */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowMedia {
        /**
         * Opening a file that no longer exists throws, and BitmapFactory gives null for data it
         * cannot decode. Either way the screen gets no picture.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
            try (InputStream in = cr.openInputStream(url)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Test
    @Config(shadows = ShadowMedia.class)
    public void recordTakesNoPictureThatCannotBeRead() throws Exception {
        ZhiKuActivity zhiku = openZhiKu("10002", "pass10002");
        click(zhiku, R.id.tv_new_add);
        NewAddWarehouseActivity add = nextForResult(zhiku, NewAddWarehouseActivity.class, new Intent[1]);
        type(add, R.id.et_title, "完成D项目");
        click(add, R.id.rl_out_in_type);
        Intent[] picked = new Intent[1];
        WarehouseTypeActivity picker = nextForResult(add, WarehouseTypeActivity.class, picked);
        pick(picker, 0, 0, 0);
        returnTo(add, picked[0], picker);
        // The file is made and then deleted, so its URI points to nothing.
        File gone = File.createTempFile("gone", ".jpg");
        assertTrue(gone.delete());
        pickPicture(add, R.id.iv_out_in, gone);
        click(add, R.id.tv_submit);
        // No reset is needed here; the latest toast before this came from the picker and has
        // another text.
        assertEquals(add.getString(R.string.must_write_is_null), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rankingMarksOnlyTheUserWhenScrolled() throws Exception {
        State.User me = SERVER.state().userById("u10002");
        // Sixty extra users in the same company, with logins "20" to "259", none equal to "10002".
        // With the three existing users the ranking has 63 rows.
        for (int i = 0; i < 60; i++) {
            State.User u = new State.User();
            u.id = "u2" + i;
            u.loginName = "2" + i;
            u.name = "员工" + i;
            u.companyId = me.companyId;
            SERVER.state().users.add(u);
        }
        ZhiKuActivity zhiku = openZhiKu("10002", "pass10002");
        click(zhiku, R.id.tv_ranking);
        RankingActivity ranking = next(zhiku, RankingActivity.class);
        RecyclerView list = list(ranking, R.id.recyclerView, 63);
        int blue = ranking.getResources().getColor(R.color.blue);
        assertEquals(blue, ((TextView) row(list, 1).findViewById(R.id.tv_name)).getCurrentTextColor());
        int height = row(list, 0).getHeight();
        for (int step = 0; step < 20; step++) {
            // Scrolling one row at a time makes rows leave and come back, so each holder gets
            // rebound with another user.
            list.scrollBy(0, height);
            await(() -> true);
            // Only rows on screen are checked, and only the user's row may be blue. A holder that
            // kept the blue color from the user's row fails here.
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                boolean user = "10002".equals(((TextView) row.findViewById(R.id.tv_worker_num)).getText().toString());
                assertEquals(user, blue == ((TextView) row.findViewById(R.id.tv_name)).getCurrentTextColor());
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rankingListsTheCompanyInOrderAndMarksTheUser() throws Exception {
        ZhiKuActivity zhiku = openZhiKu("10002", "pass10002");
        click(zhiku, R.id.tv_ranking);
        RankingActivity ranking = next(zhiku, RankingActivity.class);
        RecyclerView list = list(ranking, R.id.recyclerView, 3);
        // Ordered by days, most first: rank, name, worker number and days.
        assertEquals("[1, 王管理, 10001, 5天]", rowTexts(list, 0).toString());
        assertEquals("[2, 李填好, 10002, 2天]", rowTexts(list, 1).toString());
        assertEquals("[3, 赵新人, 10003, 0天]", rowTexts(list, 2).toString());
        int blue = ranking.getResources().getColor(R.color.blue);
        assertEquals(blue, ((TextView) row(list, 1).findViewById(R.id.tv_name)).getCurrentTextColor());
        assertFalse(blue == ((TextView) row(list, 0).findViewById(R.id.tv_name)).getCurrentTextColor());

        // Each row spans the list, its columns apart and on one line each.
        for (int i = 0; i < 3; i++) {
            View row = row(list, i);
            assertEquals(list.getWidth(), row.getWidth());
            int right = 0;
            // Columns are checked left to right; each must start at or after the previous one's
            // right edge.
            for (int id : new int[]{R.id.tv_ranking, R.id.tv_name, R.id.tv_worker_num, R.id.tv_rest_day}) {
                TextView column = (TextView) row.findViewById(id);
                assertEquals(1, column.getLineCount());
                assertTrue(column.getLeft() >= right);
                // The whole text fits within the column's width without being cut.
                assertTrue(column.getPaint().measureText(column.getText().toString()) <= column.getWidth());
                right = column.getRight();
            }
        }
    }
}
