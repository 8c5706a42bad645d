package com.belbetia.hlqh;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server, which starts again from its seed
 * data before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final StubServer SERVER = Start.SERVER;

    /** A handler for a path whose server is down: each request to it fails. */
    protected static final StubServer.Handler DOWN = req -> {
        throw new IllegalStateException("down");
    };

    @Before
    public void resetServer() {
        SERVER.reset();
    }

    /** Runs the main looper until the condition holds, while the requests are answered. */
    protected static void await(Condition condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (condition.holds()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("condition not reached");
    }

    /** Waits for a toast after the last click and returns its text. */
    protected static String awaitToast() throws Exception {
        await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the activity starts the expected screen, then starts that one. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return start(type, started[0]);
    }

    /** Logs in on the app's start screen and returns the screen that the login opens. */
    protected static <T extends Activity> T login(String name, String password, Class<T> type) throws Exception {
        Activity login = start(com.belbetia.hlqh.activity.base.LoginActivity.class, null);
        type(login, R.id.et_username, name);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.iv_confirm).performClick();
        return next(login, type);
    }

    protected static void type(Activity activity, int id, String text) {
        EditText editText = (EditText) activity.findViewById(id);
        assertNotNull(editText);
        editText.setText(text);
    }

    /** Clicks the view; toasts shown before are forgotten. */
    protected static void click(Activity activity, int id) {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
    }

    /** Lays the list out 480 wide and height high, so that its rows are children. */
    protected static void layOut(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static List<String> texts(Activity activity) {
        return Start.texts(activity.getWindow().getDecorView());
    }

    protected interface Condition {
        boolean holds() throws Exception;
    }
}
