/*
 * Tests of the personal information screen: loading and saving the profile, a locked mode until
 * "修改" is tapped, the training-experience list and the avatar flow. Shared helpers drive the
 * bottom option popup, the date dialog, experience rows and the results passed back from started
 * screens. The tests check the stored resume in SERVER.state() and reopen the screen to see that
 * saved values show again. Avatar tests register MediaStoreStandIn, mount external storage and
 * write files that the camera, gallery and crop screens would otherwise produce.
 */
package com.belbetia.hlqh.activity.personcenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belbetia.hlqh.AppTest;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.MainActivity;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.response.BaseResponse;
import com.belbetia.hlqh.utils.Util;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import rx.Subscriber;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalInformationActivityTest extends AppTest {

    /**
     * These are the bytes write() puts into every picture file the avatar flow reads or uploads.
     */
    static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);

    private static PersonalInformationActivity open() throws Exception {
        MainActivity main = login("10002", "pass10002", MainActivity.class);
        click(main, R.id.tv_personal_information);
        PersonalInformationActivity info = next(main, PersonalInformationActivity.class);
        ListView list = (ListView) info.findViewById(R.id.list_view);
        // The experience list gets an adapter only once the profile has loaded, which marks the
        // screen as ready.
        await(() -> list.getAdapter() != null);
        return info;
    }

    /** Picks the option in the open bottom list and confirms it. */
    static void pick(String option) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView options = (ListView) popup.getContentView().findViewById(R.id.lv_option);
        // Every row whose text equals the option is clicked. Confirm then applies the choice, and
        // the popup must close.
        for (int i = 0; i < options.getCount(); i++) {
            View row = options.getAdapter().getView(i, null, options);
            if (option.equals(((TextView) row).getText().toString())) {
                options.performItemClick(row, i, i);
            }
        }
        popup.getContentView().findViewById(R.id.tv_confirm).performClick();
        assertFalse(popup.isShowing());
    }

    /** Sets the open date picker and confirms it. */
    static void date(int year, int month, int day) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.np_year)).setValue(year);
        ((NumberPicker) dialog.findViewById(R.id.np_month)).setValue(month);
        ((NumberPicker) dialog.findViewById(R.id.np_day)).setValue(day);
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    static View row(Activity activity, int position, int id) {
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        // Builds a new row view for the position from the adapter. Clicks on it reach whatever
        // listeners the adapter attached to that view.
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    /** Returns the result of a finished screen to the one that started it. */
    static void answer(Activity from, Activity started) {
        // The started screen must already be finishing. Its own intent, result code and result
        // data are handed to `from`.
        assertTrue(started.isFinishing());
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(),
                shadowOf(started).getResultIntent());
    }

    static String photo(SimpleDraweeView view) {
        // The controller's string form includes the image URL it was given, which is what the
        // assertions search for.
        return String.valueOf(view.getController());
    }

    @Test
    public void openShowsTheStoredFieldsExperiencesAndAvatar() throws Exception {
        PersonalInformationActivity info = open();
        List<String> texts = texts(info);
        assertTrue(texts.containsAll(java.util.Arrays.asList("女", "1990-02-02", "党员", "示范大学", "机械设计",
                "技师", "13800010002", "P0002", "数控加工培训", "2016-03 至 2016-06", "安全学院")));
        // The profile holds two experiences, and these texts are their company, dates and content.
        assertEquals(2, ((ListView) info.findViewById(R.id.list_view)).getAdapter().getCount());
        assertTrue(photo((SimpleDraweeView) info.findViewById(R.id.iv_head)).contains(HttpMethods.FILES_URL + "photo/u10002.jpg"));
    }

    @Test
    public void editAndSaveStoresTheFieldsAndTheyShowAgain() throws Exception {
        PersonalInformationActivity info = open();
        // tv_right switches the page between locked and editing. It reads "完成" while editing and
        // "修改" when locked.
        click(info, R.id.tv_right);
        assertEquals("完成", ((TextView) info.findViewById(R.id.tv_right)).getText().toString());
        click(info, R.id.tv_gender);
        pick("男");
        click(info, R.id.tv_birthday);
        date(1991, 5, 6);
        click(info, R.id.rl_political_outlook);
        pick("群众");
        click(info, R.id.tv_work_education);
        pick("博士");
        click(info, R.id.tv_employment_education_graduation_time);
        date(2013, 7, 1);
        click(info, R.id.rl_vocational_skills_level);
        pick("高级技师");
        // Exactly 15 characters for the company, or 25 for the major, show the limit toast. The
        // typed text is kept and shows again after the save.
        type(info, R.id.et_work_company, "一二三四五六七八九十一二三四五");
        assertEquals("工作单位限制15字", ShadowToast.getTextOfLatestToast());
        type(info, R.id.et_major, "一二三四五六七八九十一二三四五六七八九十一二三四五");
        assertEquals("专业名称限制25字", ShadowToast.getTextOfLatestToast());
        type(info, R.id.et_phone, "13900000000");
        click(info, R.id.tv_right);
        assertEquals("修改成功", awaitToast());

        State.Resume r = SERVER.state().resume("u10002");
        assertEquals("男", r.sex);
        assertEquals("1991-05-06", r.birthday);
        assertEquals("群众", r.politicalStatus);
        assertEquals("博士", r.employmentDegree);
        // The graduation date is picked with a day (2013, 7, 1), but only year and month are
        // stored.
        assertEquals("2013-07", r.employmentDegreeTime);
        assertEquals("高级技师", r.skillLevel);
        assertEquals("13900000000", r.phoneNum);
        assertEquals(2, r.experiences.size());

        // A fresh screen loads from the server, which shows the saved values were stored and not
        // just left on screen.
        PersonalInformationActivity again = start(PersonalInformationActivity.class, null);
        await(() -> texts(again).contains("1991-05-06"));
        assertTrue(texts(again).containsAll(java.util.Arrays.asList("男", "群众", "博士", "2013-07", "高级技师",
                "一二三四五六七八九十一二三四五", "13900000000")));
    }

    @Test
    public void profileThatFailedToLoadSaysSoAndStaysLocked() throws Exception {
        // With the profile route DOWN, "修改" and "add" do nothing. The title stays "修改" and no
        // screen starts.
        SERVER.replace("f/resume/userDetails/form", DOWN);
        MainActivity main = login("10002", "pass10002", MainActivity.class);
        click(main, R.id.tv_personal_information);
        PersonalInformationActivity info = next(main, PersonalInformationActivity.class);
        assertEquals(info.getString(R.string.net_error), awaitToast());
        click(info, R.id.tv_right);
        click(info, R.id.tv_add);
        assertNull(shadowOf(info).getNextStartedActivity());
        assertEquals("修改", ((TextView) info.findViewById(R.id.tv_right)).getText().toString());
    }

    @Test
    public void multipartSaveIsSentWithTheBuiltBody() throws Exception {
        MainActivity main = login("10002", "pass10002", MainActivity.class);
        Map<String, String> session = new HashMap<>();
        session.put("user_id", Util.getString(main, Constants.USER_ID));
        session.put("session_id", Util.getString(main, Constants.SESSION_ID));
        BaseResponse[] answer = new BaseResponse[1];
        // submitAllInformation2 is called directly with an empty map, a multipart builder holding
        // only "sex", and the session map. Any error fails the test through onError. The server
        // answers with a message that the body is not a resume in JSON.
        HttpMethods.getInstance().submitAllInformation2(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            @Override
            public void onNext(BaseResponse response) {
                answer[0] = response;
            }
        }, new HashMap<>(), new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("sex", "男"), session);
        await(() -> answer[0] != null);
        assertEquals("The body is not a resume in JSON", answer[0].getMessage());
    }

    @Test
    public void lockedPageOpensNothingUntilModifyIsTapped() throws Exception {
        PersonalInformationActivity info = open();
        // While the page is locked, the gender, add and delete taps open no popup, start no screen
        // and remove no experience. The phone field is not focusable.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(info, R.id.tv_gender);
        click(info, R.id.tv_add);
        row(info, 0, R.id.iv_delete).performClick();
        assertEquals(before, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertNull(shadowOf(info).getNextStartedActivity());
        assertEquals(2, SERVER.state().resume("u10002").experiences.size());
        assertFalse(info.findViewById(R.id.et_phone).isFocusable());
    }

    @Test
    public void addEditAndDeleteExperiences() throws Exception {
        PersonalInformationActivity info = open();
        click(info, R.id.tv_right);

        click(info, R.id.tv_add);
        TrainingExperienceActivity add = next(info, TrainingExperienceActivity.class);
        type(add, R.id.et_train_company, "新培训中心");
        click(add, R.id.rl_train_start_time);
        date(2020, 3, 1);
        // With no finish time and no content, saving toasts "您有数据未填写" and the screen stays open.
        click(add, R.id.tv_right);
        assertEquals("您有数据未填写", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        click(add, R.id.rl_train_finish_time);
        date(2020, 5, 1);
        type(add, R.id.et_content, "质量管理培训");
        click(add, R.id.tv_right);
        answer(info, add);

        // Row 0 is the stored experience "数控加工培训", and its edit screen opens filled with that
        // content.
        row(info, 0, R.id.iv_modify).performClick();
        TrainingExperienceActivity edit = next(info, TrainingExperienceActivity.class);
        assertEquals("数控加工培训", ((TextView) edit.findViewById(R.id.et_content)).getText().toString());
        type(edit, R.id.et_content, "数控编程培训");
        click(edit, R.id.tv_right);
        answer(info, edit);
        assertTrue(texts(info).contains("新培训中心"));

        // Delete asks in a dialog, and after confirming it reaches the server at once, leaving 1
        // experience. The edit and the addition are still only local.
        row(info, 1, R.id.iv_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(info).size() > 0 && dialog.isShowing());
        dialog.findViewById(R.id.tv_confirm).performClick();
        await(() -> SERVER.state().resume("u10002").experiences.size() == 1);

        // Saving sends the whole list. The edited experience keeps id x1, and the new one gets a
        // non-empty id and the start month "2020-03".
        click(info, R.id.tv_right);
        assertEquals("修改成功", awaitToast());
        List<State.Experience> stored = SERVER.state().resume("u10002").experiences;
        assertEquals(2, stored.size());
        assertEquals("x1", stored.get(0).id);
        assertEquals("数控编程培训", stored.get(0).content);
        assertEquals("新培训中心", stored.get(1).historyWorkCompany);
        assertEquals("2020-03", stored.get(1).startTime);
        assertEquals("质量管理培训", stored.get(1).content);
        assertFalse(stored.get(1).id.isEmpty());
    }

    /** Starts the avatar change from the dialog and answers the crop screen with a picture. */
    private static void crop(PersonalInformationActivity info) throws Exception {
        // The crop intent carries an output URI. The test writes the picture there, answers
        // RESULT_OK, and the screen uploads it.
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(new File(output.getPath()));
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEquals("头像上传成功", awaitToast());
    }

    static void write(File file) throws Exception {
        // Creates missing parent directories first, so paths under external storage or the cache
        // can be written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        }
    }

    private static void choose(PersonalInformationActivity info, int id) {
        // Tapping the avatar shows a dialog, and the given id picks its gallery or camera choice.
        click(info, R.id.iv_head);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
    }

    /** The device's media store, in which every picture file is already indexed (row 42). */
    public static class MediaStoreStandIn extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Any query, whatever its URI or selection, gets one row with _ID 42, so every file
            // lookup in the media store finds an entry.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            cursor.addRow(new Object[]{42});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as image/png.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void avatarFromGalleryAndCameraIsUploadedAndShown() throws Exception {
        // The provider is registered under the media store authority, external storage is mounted,
        // and camera and storage permissions are granted, all before the screen opens.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreStandIn());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonalInformationActivity info = open();
        click(info, R.id.tv_right);

        choose(info, R.id.tv_gallery);
        // The gallery choice sends ACTION_PICK. The test answers with a file Uri of a PNG in the
        // cache, and that picture goes to cropping.
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        write(picked);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(info);
        // The uploaded photo is stored under "photo/u10002/", and its object holds bytes.
        String first = SERVER.state().resume("u10002").photoUrl;
        assertTrue(first.startsWith("photo/u10002/"));
        assertTrue(SERVER.state().objects.get(first).length > 0);

        choose(info, R.id.tv_camera);
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera's output URI path starts with "/external". That prefix is dropped and the
        // rest is resolved under the external storage directory. The camera result carries no
        // intent, so the screen has only the output URI to use.
        write(new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external".length())));
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        crop(info);
        String second = SERVER.state().resume("u10002").photoUrl;
        // The second upload gets a new key, which both the resume and the user record now point
        // to.
        assertFalse(second.equals(first));
        assertEquals(second, SERVER.state().userById("u10002").photo);

        PersonalInformationActivity again = start(PersonalInformationActivity.class, null);
        await(() -> ((ListView) again.findViewById(R.id.list_view)).getAdapter() != null);
        assertTrue(photo((SimpleDraweeView) again.findViewById(R.id.iv_head)).contains(second));
    }

    @Test
    public void refusedPermissionShowsItsMessage() throws Exception {
        // No permissions are granted in this test. Choosing the camera toasts the request message
        // and starts only the permission request, and nothing else follows it.
        PersonalInformationActivity info = open();
        click(info, R.id.tv_right);
        choose(info, R.id.tv_camera);
        assertEquals("请同意软件的权限，才能继续提供服务", ShadowToast.getTextOfLatestToast());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(info).getNextStartedActivity().getAction());
        assertNull(shadowOf(info).getNextStartedActivity());
    }
}
