/*
 * Tests of the person centre and the screens it opens: password change, phone change,
 * points-to-coins exchange and log-out. Each test logs in as 10002, builds PersonActivity from the
 * intent main started, and drives the screens through AppTest helpers. After each action the test
 * compares the screen with the user record in SERVER.state(). Results go back with receiveResult,
 * or through a pause and resume of the kept ActivityController.
 */
package com.belbetia.hlqh.activity.personcenter;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.belbetia.hlqh.AppTest;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.LoginActivity;
import com.belbetia.hlqh.activity.base.MainActivity;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.utils.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonCentreTest extends AppTest {

    /** Logs in as 10002 and opens the person centre from the main screen. */
    private static ActivityController<PersonActivity> personCentre() throws Exception {
        MainActivity main = login("10002", "pass10002", MainActivity.class);
        click(main, R.id.tv_person_center);
        // A one-element array lets the polling lambda keep the intent it found.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(PersonActivity.class, started[0]).setup();
    }

    private static State.User user() {
        // This is the server's live record. It shows writes made by the app, and a test may also
        // change it directly.
        return SERVER.state().userById("u10002");
    }

    @Test
    public void personCentreShowsTheUserAndBothBalances() throws Exception {
        PersonActivity person = personCentre().get();
        assertEquals("李填好", text(person, R.id.tv_name));
        assertEquals("10002", text(person, R.id.tv_worker_num));
        assertEquals("13800010002", text(person, R.id.tv_phone));
        // Points load in a separate request, so they are awaited. The coin balance is checked once
        // the points show.
        await(() -> text(person, R.id.tv_integral1).equals("积分 350"));
        assertEquals("启航币 80", text(person, R.id.tv_integral));
    }

    @Test
    public void changePasswordChecksInputThenTheOldPasswordAndTheNewOneLogsIn() throws Exception {
        PersonActivity person = personCentre().get();
        click(person, R.id.rl_modify_password);
        ModifyPasswordActivity modify = next(person, ModifyPasswordActivity.class);
        // Checks run locally and in order. An empty old password fails first, then a mismatch
        // between new and repeat, then a length under 6 ("abc12" has 5 characters). None of these
        // changes the stored password.
        click(modify, R.id.tv_confirm);
        assertEquals(modify.getString(R.string.old_password_null), awaitToast());
        type(modify, R.id.et_old_password, "wrongpass");
        type(modify, R.id.et_new_password, "newpass1");
        type(modify, R.id.et_again_password, "newpass2");
        click(modify, R.id.tv_confirm);
        assertEquals(modify.getString(R.string.no_same), awaitToast());
        type(modify, R.id.et_new_password, "abc12");
        type(modify, R.id.et_again_password, "abc12");
        click(modify, R.id.tv_confirm);
        assertEquals(modify.getString(R.string.least_6), awaitToast());

        type(modify, R.id.et_new_password, "newpass1");
        type(modify, R.id.et_again_password, "newpass1");
        click(modify, R.id.tv_confirm);
        // With valid input the server checks the old password. A wrong one leaves "pass10002"
        // stored.
        assertEquals("The old password is wrong", awaitToast());
        assertEquals("pass10002", user().password);

        type(modify, R.id.et_old_password, "pass10002");
        click(modify, R.id.tv_confirm);
        // After success the login screen opens with an empty password. The old password is then
        // refused, and the new one reaches the main screen.
        LoginActivity login = next(modify, LoginActivity.class);
        assertEquals("", text(login, R.id.et_password));
        type(login, R.id.et_password, "pass10002");
        click(login, R.id.iv_confirm);
        assertEquals("Wrong work number or password", awaitToast());
        type(login, R.id.et_password, "newpass1");
        click(login, R.id.iv_confirm);
        next(login, MainActivity.class);
    }

    @Test
    public void changePhoneStoresTheNumberAndShowsItOnThePersonCentre() throws Exception {
        PersonActivity person = personCentre().get();
        click(person, R.id.rl_modify_phone);
        ShadowActivity.IntentForResult started = shadowOf(person).getNextStartedActivityForResult();
        // The phone screen is started for a result with request code 1.
        assertEquals(1, started.requestCode);
        ModifyPhoneActivity phone = start(ModifyPhoneActivity.class, started.intent);
        assertEquals("13800010002", text(phone, R.id.tv_phone));

        type(phone, R.id.et_new_phone, "12345678901");
        click(phone, R.id.tv_confirm);
        // "12345678901" fails the local number check, so the server's mobile stays unchanged.
        assertEquals(phone.getString(R.string.input_phone_num_wrong), awaitToast());
        assertEquals("13800010002", user().mobile);

        type(phone, R.id.et_new_phone, "13912345678");
        click(phone, R.id.tv_confirm);
        // A valid number is stored and the screen finishes with RESULT_CODE. Passing that result
        // back makes the person centre show the new number.
        await(phone::isFinishing);
        assertEquals("13912345678", user().mobile);
        assertEquals(ModifyPhoneActivity.RESULT_CODE, shadowOf(phone).getResultCode());
        shadowOf(person).receiveResult(started.intent, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        assertEquals("13912345678", text(person, R.id.tv_phone));
    }

    @Test
    public void exchangeConvertsAtTheRateAndBothBalancesChange() throws Exception {
        ActivityController<PersonActivity> controller = personCentre();
        PersonActivity person = controller.get();
        click(person, R.id.iv_exchange);
        IntegralExchangeQHBActivity exchange = next(person, IntegralExchangeQHBActivity.class);
        await(() -> text(exchange, R.id.tv_integral_num).equals("350"));
        // The rate is 10 points per coin, so 350 points allow 35 coins. Typing 40 coins shows a
        // cost of 400 points.
        assertEquals("(当前可兑35个启航币)", text(exchange, R.id.tv_do_integral_num));

        type(exchange, R.id.et_integral, "40");
        assertEquals("400", text(exchange, R.id.tv_integral));
        click(exchange, R.id.tv_confirm);
        // 40 coins is more than the 35 allowed, so the screen refuses before any request and the
        // points stay at 350.
        assertEquals("超出可兑换数量", awaitToast());
        assertEquals(350, user().points);

        type(exchange, R.id.et_integral, "20");
        assertEquals("200", text(exchange, R.id.tv_integral));
        click(exchange, R.id.tv_confirm);
        // 20 coins cost 200 points: points go from 350 to 150 and coins from 80 to 100. The
        // ledger's newest entry has type "1" and amount 20.
        assertEquals("兑换成功", awaitToast());
        assertEquals("150", text(exchange, R.id.tv_integral_num));
        assertEquals(150, user().points);
        assertEquals(100, user().integrationNum);
        List<State.LedgerEntry> ledger = SERVER.state().ledger("u10002");
        State.LedgerEntry entry = ledger.get(ledger.size() - 1);
        assertEquals("1", entry.type);
        assertEquals(20, entry.transAccount);

        click(exchange, R.id.iv_back);
        assertEquals(IntegralExchangeQHBActivity.RESULT_CODE, shadowOf(exchange).getResultCode());
        // Balances on the person centre are fetched again on resume, so pause then resume shows
        // 150 points and 100 coins.
        controller.pause().resume();
        await(() -> text(person, R.id.tv_integral1).equals("积分 150"));
        assertEquals("启航币 100", text(person, R.id.tv_integral));
    }

    @Test
    public void exchangeRefusedByTheServerShowsItsMessage() throws Exception {
        PersonActivity person = personCentre().get();
        click(person, R.id.iv_exchange);
        IntegralExchangeQHBActivity exchange = next(person, IntegralExchangeQHBActivity.class);
        await(() -> text(exchange, R.id.tv_integral_num).equals("350"));
        int entries = SERVER.state().ledger("u10002").size();
        // The balance is lowered on the server only, so the local check (20 of 35 allowed) passes
        // and the server's refusal message is toasted. Points, coins and the ledger length all
        // stay as they were.
        user().points = 100; // spent elsewhere since the screen read the balance
        type(exchange, R.id.et_integral, "20");
        click(exchange, R.id.tv_confirm);
        assertEquals("Not enough points (balance 100)", awaitToast());
        assertEquals(100, user().points);
        assertEquals(80, user().integrationNum);
        assertEquals(entries, SERVER.state().ledger("u10002").size());
    }

    @Test
    public void exchangeScreenWhoseBalanceFailedToLoadSaysSoAndStaysUsable() throws Exception {
        // The balance request fails, so the screen toasts the network error. A typed amount then
        // shows no cost, and a volume key does not finish the screen.
        SERVER.replace("f/score/score/getScore", DOWN);
        PersonActivity person = personCentre().get();
        click(person, R.id.iv_exchange);
        IntegralExchangeQHBActivity exchange = next(person, IntegralExchangeQHBActivity.class);
        assertEquals(exchange.getString(R.string.net_error), awaitToast());
        type(exchange, R.id.et_integral, "20");
        assertEquals("", text(exchange, R.id.tv_integral));
        exchange.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(exchange.isFinishing());
    }

    @Test
    public void logOutEndsTheSessionClearsTheValuesAndFillsTheLoginScreen() throws Exception {
        PersonActivity person = personCentre().get();
        // The session id is read from the values the app stores through Util. Log-out deletes the
        // session on the server, sets the user and session values to "", finishes the person
        // centre, and fills the login fields with work number and password.
        String sessionId = Util.getString(person, Constants.SESSION_ID);
        assertEquals("u10002", SERVER.state().sessionUser("u10002", sessionId).id);
        click(person, R.id.tv_login_out);
        LoginActivity login = next(person, LoginActivity.class);
        assertNull(SERVER.state().sessionUser("u10002", sessionId));
        assertEquals("", Util.getString(person, Constants.USER_ID));
        assertEquals("", Util.getString(person, Constants.SESSION_ID));
        assertTrue(person.isFinishing());
        assertEquals("10002", ((EditText) login.findViewById(R.id.et_username)).getText().toString());
        assertEquals("pass10002", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
    }
}
