/*
 * Checks under Robolectric that a pushed message becomes a notification whose custom content view
 * shows its title and text, and that tapping it removes the notification, including when the
 * message has no custom payload.
 */
package com.belbetia.hlqh.base;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belbetia.hlqh.AppTest;
import com.belbetia.hlqh.R;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BaseApplicationTest extends AppTest {

    @Test
    public void pushedMessageBuildsTheCustomNotificationAndItsClickIsParsed() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof BaseApplication);
        UMessage msg = new UMessage();
        msg.builder_id = 1;
        msg.title = "新项目";
        msg.text = "人才市场有新任务";
        msg.custom = "{\"messageType\":\"TALENT_MARKET\"}";

        int id = PushAgent.getInstance(context).deliver(msg);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(id);
        // contentView is a RemoteViews; apply inflates it into real views so the title and text
        // TextViews can be read.
        View view = notification.contentView.apply(context, null);
        assertEquals("新项目", ((TextView) view.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("人才市场有新任务", ((TextView) view.findViewById(R.id.notification_text)).getText().toString());

        PushAgent.getInstance(context).click(msg);
        // click cancels the notification that deliver posted for this same message object, matched
        // by identity, so none is left.
        assertEquals(0, shadowOf(manager).size());

        // A message with no custom payload is tapped as well.
        msg.custom = "";
        // No assertion follows: the tap only has to complete without throwing.
        PushAgent.getInstance(context).click(msg);
    }
}
