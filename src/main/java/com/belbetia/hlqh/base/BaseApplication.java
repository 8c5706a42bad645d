/*
 * Sets up app-wide libraries once per process when the Application starts: first Fresco, then
 * Universal Image Loader with its default configuration, then push messaging. The push setup
 * configures the SDK and removes one alias. It then registers the device, binds it to the stored
 * user id as an alias, and installs handlers that build notifications and react to taps on them.
 * The notification handler chooses a custom layout or the SDK default for each message. The click
 * handler parses the message's JSON payload into PushBean and branches on its message type.
 */
package com.belbetia.hlqh.base;

import android.app.Notification;
import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.widget.RemoteViews;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.response.PushBean;
import com.belbetia.hlqh.utils.Util;

public class BaseApplication extends MultiDexApplication {

    private static final String TAG = "fan";

    @Override
    public void onCreate() {
        super.onCreate();

        //初始化 Fresco
        Fresco.initialize(this);


        //初始化ImageLoader
        ImageLoader imageLoader = ImageLoader.getInstance();
        // ImageLoader is a singleton, so this one init serves every later getInstance caller; the
        // library refuses to display images until it has been initialised.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));



        //初始化 友盟推送
        initUmeng();
    }

    /**
     * UMConfigure.init runs first because the PushAgent calls that follow rely on the SDK already
     * being configured.
     */
    private void initUmeng() {

        // 友盟推送
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");




        //获取消息推送实例
        PushAgent mPushAgent = PushAgent.getInstance(this);

        //取消自定义别名
        mPushAgent.deleteAlias("fffgff", "userId", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
            }
        });



        //注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {

            // Runs asynchronously once registration completes; the device token is only logged,
            // not kept.
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken
                Log.i(TAG, "注册成功："+"deviceToken：-------->  " + deviceToken);
            }
            @Override
            public void onFailure(String s, String s1) {
                Log.e(TAG, "注册失败："+"-------->  " +"s:" + s + ",s1:" + s1);
            }
        });


        // 以用户id添加别名
        String user_id =  Util.getString(this , Constants.USER_ID );
        // Binds this device to the user id read through Util.getString under Constants.USER_ID,
        // with alias type "userId", so pushes can target the user; the outcome arrives later in
        // onMessage.
        mPushAgent.addAlias(user_id , "userId", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                Log.d(TAG, "b:"+b + "\n别名：" + s);
            }
        });

        // 最多显示3条通知
        mPushAgent.setDisplayNotificationNumber(3);

        //消息处理类
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                Notification notification;

                /**
                 * builder_id 为 1 时使用自定义通知布局，否则使用默认样式
                 */
                switch (msg.builder_id) {
                    case 1:
                        Notification.Builder builder = new Notification.Builder(context);
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                                R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
                                getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon,
                                getSmallIconId(context, msg));
                        // The same small icon id goes into the custom layout and to setSmallIcon,
                        // which the system needs in order to post any notification; setAutoCancel
                        // clears it once tapped.
                        builder.setContent(myNotificationView)
                                .setSmallIcon(getSmallIconId(context, msg))
                                .setTicker(msg.ticker)
                                .setAutoCancel(true);

                        notification = builder.getNotification();
                        break;
                    default:
                        // Any builder_id other than 1, including the default 0, falls back to the
                        // SDK's own notification layout.
                        notification = super.getNotification(context, msg);//执行默认布局
                        break;
                }
                return notification;
            }
        };

        mPushAgent.setMessageHandler(messageHandler);
        //自定义消息处理
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {



            // Runs when a notification with a custom action is tapped. msg.custom is expected to
            // be JSON that maps onto PushBean; an empty or absent one leaves nothing to handle.
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Log.e(TAG, "click");
                String custom = msg.custom;
                Log.d(TAG, "custom: " + custom);

                //gson解析成bean
                Gson gson = new Gson();
                // Gson returns null for a null or empty string, which the check below catches;
                // malformed JSON throws JsonSyntaxException out of this handler.
                PushBean pushBean = gson.fromJson(custom, PushBean.class);
                if (pushBean == null) {
                    return;
                }
                pushBean.getMessageType();

                // Putting the constant first means a null message type simply fails both tests
                // instead of throwing.
                if ("TALENT_MARKET".equals(pushBean.getMessageType())){
                } else if (!"GRAB_SINGLE".equals(pushBean.getMessageType())){
                }
            }
        };

        // Both handlers are registered during startup, so they apply to every message the agent
        // delivers after this point.
        mPushAgent.setNotificationClickHandler(notificationClickHandler);


    }
}
