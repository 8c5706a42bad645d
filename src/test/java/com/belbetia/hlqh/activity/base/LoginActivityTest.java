/*
 * Tests the login screen under Robolectric against the server state, which is reset before each
 * test. They cover the version check on start, which screen opens for each user type and the
 * extras it receives, the error toasts for a wrong password and for empty fields, filling the user
 * name by identity-card number, and the support contact panel with its dial intent. Tests change
 * fields of SERVER.state() directly to steer what the server answers.
 */
package com.belbetia.hlqh.activity.base;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.belbetia.hlqh.AppTest;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.dialog.BaseDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    @Test
    public void newerVersionOpensTheVersionDialogAndTheSameVersionNone() throws Exception {
        start(LoginActivity.class, null);
        // Starting the screen triggers the version check; with the initial server version, a
        // BaseDialog appears and is showing.
        await(() -> ShadowDialog.getLatestDialog() instanceof BaseDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        SERVER.state().version.paramValue = "1.0.0";
        start(LoginActivity.class, null);
        // When no dialog is expected there is no event to wait on. The test sleeps so the version
        // request can finish, lets await drain the looper once, and then checks that the latest
        // dialog is still the first one.
        Thread.sleep(500);
        await(() -> true);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void versionsCompareByTheirNumbers() throws Exception {
        // The installed versionName becomes 1.9 and the server's becomes 1.10. Compared as text,
        // 1.9 would rank higher, so the dialog appears only if the parts are compared as numbers,
        // where 10 is greater than 9.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.9";
        SERVER.state().version.paramValue = "1.10";
        start(LoginActivity.class, null);
        await(() -> ShadowDialog.getLatestDialog() instanceof BaseDialog);
    }

    @Test
    public void loginOpensTheScreenOfTheUsersType() throws Exception {
        // Two logins in one test: user 10001 reaches AdministratorsActivity and 10002 reaches
        // MainActivity, each receiving its user id and coin balance as extras.
        AdministratorsActivity admin = login("10001", "admin123", AdministratorsActivity.class);
        assertEquals("u10001", admin.getIntent().getStringExtra(Constants.USER_ID));
        assertEquals(500L, admin.getIntent().getLongExtra(Constants.INTEGRATION_NUM, 0));

        MainActivity main = login("10002", "pass10002", MainActivity.class);
        Intent intent = main.getIntent();
        assertEquals("u10002", intent.getStringExtra(Constants.USER_ID));
        assertEquals("10002", intent.getStringExtra(Constants.LOGIN_NAME));
        assertEquals("13800010002", intent.getStringExtra(Constants.PHONE));
        assertEquals(80L, intent.getLongExtra(Constants.INTEGRATION_NUM, 0));
        assertFalse(intent.getStringExtra(Constants.SESSION_ID).isEmpty());
        // The display name is checked against the server's record for u10002, and the session id
        // only for being non-empty.
        assertEquals(intent.getStringExtra(Constants.NAME), SERVER.state().userById("u10002").name);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyFieldsInputNull() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_username, "10002");
        type(login, R.id.et_password, "wrong");
        click(login, R.id.iv_confirm);
        // The toast carries the server's message text, and no next screen is started.
        assertEquals("Wrong work number or password", awaitToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        // Clearing just the password is enough to get the input_null toast.
        type(login, R.id.et_password, "");
        click(login, R.id.iv_confirm);
        assertEquals(login.getString(R.string.input_null), awaitToast());
    }

    @Test
    public void searchByIdCardFillsTheUserName() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.tv_search);
        // Searching with the card field empty toasts id_card_is_null.
        assertEquals(login.getString(R.string.id_card_is_null), awaitToast());

        type(login, R.id.et_id_card, "110101199002020022");
        click(login, R.id.tv_search);
        // A known card number fills the username field with the matching work number; await polls
        // until the reply has been applied.
        await(() -> "10002".equals(((TextView) login.findViewById(R.id.et_username)).getText().toString()));

        type(login, R.id.et_id_card, "110101199909090099");
        click(login, R.id.tv_search);
        // For an unknown card number, only a non-empty toast is required, not its exact text.
        assertFalse(awaitToast().isEmpty());
    }

    @Test
    public void questionMarkShowsPhoneAndQqAndThePhoneDials() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.tv_question_mark);
        TextView phone = (TextView) login.findViewById(R.id.tv_phone);
        // The phone text has a label and the number separated by a colon; the test waits until the
        // panel is shown and the text has loaded.
        await(() -> phone.isShown() && phone.getText().toString().contains(":"));
        assertEquals(SERVER.state().support.qq, ((TextView) login.findViewById(R.id.tv_qq)).getText().toString());

        click(login, R.id.tv_phone);
        Intent dial = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI uses the second colon-separated field; for example, "Tel:123" dials
        // tel:123.
        assertEquals("tel:" + phone.getText().toString().split(":")[1], dial.getData().toString());

        // A number with no label dials as it is.
        SERVER.state().support.phone = "4008001234";
        // A new screen instance is started so that the changed phone number is fetched again.
        LoginActivity again = start(LoginActivity.class, null);
        click(again, R.id.tv_question_mark);
        TextView bare = (TextView) again.findViewById(R.id.tv_phone);
        await(() -> bare.isShown() && "4008001234".equals(bare.getText().toString()));
        click(again, R.id.tv_phone);
        assertEquals("tel:4008001234", shadowOf(again).getNextStartedActivity().getData().toString());
    }
}
