/*
 * Turns Firebase data messages into a notification with a custom sound that opens SplashScreen
 * when tapped. onMessageReceived passes the body, title and sound fields to createNotification,
 * which picks a tone and channel id from the sound field. On Android 8.0 and later it registers
 * that channel with the tone and posts under the fixed id 1005. On older releases it sets the
 * tone, priority and lights directly on the builder and posts under id 0. Because both ids are
 * fixed, each new message replaces the one already shown on that path.
 */
package com.melvaza.vsnap_groceryy.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melvaza.vsnap_groceryy.Activity.SplashScreen;
import com.melvaza.vsnap_groceryy.R;
import com.melvaza.vsnap_groceryy.app.Config;

import java.util.Date;
import java.util.Objects;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final int NotificationID = 1005;
    private static final String TAG = "MyFirebaseMessagingService";
    /**
     * mBuilder, notification and notificationManager are static, so they are shared across service
     * instances and overwritten on each message.
     */
    private static NotificationCompat.Builder mBuilder;
    private static Notification notification;
    private static NotificationManager notificationManager;
    RemoteViews contentViewBig;
    RemoteViews contentViewSmall;
    public MyFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        Log.d("Received","Receiveed");
        // Only data payloads that carry a body produce a notification; the title may be absent.
        if(remoteMessage.getData().get("body")!= null)
        {
            Log.d(TAG, "Notificationbody: "+ remoteMessage.getData().get("body"));
            // requireNonNull throws NullPointerException when the sound key is missing, so a
            // message with a body must also carry sound.
            createNotification(remoteMessage.getData().get("body"),remoteMessage.getData().get("title"),
                    Objects.requireNonNull(remoteMessage.getData().get("sound")));
        }
    }

    private void createNotification(String body,String title,String soundType ) {

        NotificationCompat.Builder builder;


        Uri alarmSound=null;
        String id="";

        // sound "1" uses the first channel and tone, anything else the second
        if(soundType.equals("1"))
        {
            alarmSound=Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.police_siren);
            id = "sound_one";

        }
        else
        {
            alarmSound=Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.classic_alert);
            id = "sound_two";
        }
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The builder is tied to the chosen channel id, so on Android 8.0 and later the tone comes
        // from that channel.
        mBuilder=new NotificationCompat.Builder(getApplicationContext(), id);


        Intent intent = new Intent(this, SplashScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the tap intent fire only once. FLAG_ACTIVITY_CLEAR_TOP, set above,
        // brings an existing SplashScreen to the top instead of stacking another.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d("Soundtype",soundType);
            CharSequence name = "Custom Remainder Notification";
            String description = "Custom Notification";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            // The two channel ids keep the two tones apart. Once a channel exists, Android keeps
            // its first sound, so a later setSound on an existing id does not change it.
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);

            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION )
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            mChannel.setLightColor(Color.GREEN);
            mChannel.enableLights(true);
            mChannel.setDescription(description);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            mChannel.setSound(alarmSound,attributes);
            notificationManager.createNotificationChannel(mChannel);

            contentViewBig = new RemoteViews(getPackageName(), R.layout.exapnded_one);
            // The timestamp text is the current time, formatted as a time of day for the device
            // locale.
            contentViewBig.setTextViewText(R.id.timestamp, DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
            contentViewBig.setTextViewText(R.id.content_title, title);
            contentViewBig.setTextViewText(R.id.content_text, body);

            contentViewSmall = new RemoteViews(getPackageName(), R.layout.notification_design);
            contentViewSmall.setTextViewText(R.id.timestamp, DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));


            mBuilder.setSmallIcon(R.drawable.callshoplogo);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.callshoplogo));
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(body);
            mBuilder.setChannelId(id);
            mBuilder.setContentIntent(contentIntent);
            NotificationCompat.BigTextStyle bigTextStyle=new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(title);
            mBuilder.setStyle(bigTextStyle);
            // This second setStyle replaces the first, so the expanded text is the body, not the
            // title.
            NotificationCompat.BigTextStyle bigTextStyle1 = new NotificationCompat.BigTextStyle();
            bigTextStyle1.bigText(body);
            mBuilder.setStyle(bigTextStyle1);
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
            mBuilder.setAutoCancel(true);
            // setContent swaps the standard layout for the exapnded_one view, which holds the
            // time, title and body.
            mBuilder.setContent(contentViewBig);
            // This is seconds since the epoch modulo Integer.MAX_VALUE, e.g. 5,000,000,000 s gives
            // 5,000,000,000 − 2 × 2,147,483,647 = 705,032,706.
            Config.NOTIFICATION_ID = (int) (new Date().getTime() / 1000L % Integer.MAX_VALUE);
            Log.d("Config.NOTIFICATION_ID","ID: "+ Config.NOTIFICATION_ID);

            notificationManager.notify(NotificationID, notification = mBuilder.build());

        } else {
            mBuilder=new NotificationCompat.Builder(getApplicationContext(), id);
            Log.d("below_8","notification");
            contentViewBig = new RemoteViews(getPackageName(), R.layout.exapnded_one);
            contentViewBig.setTextViewText(R.id.timestamp, DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
            contentViewBig.setTextViewText(R.id.content_title, title);
            contentViewBig.setTextViewText(R.id.content_text, body);

            contentViewSmall = new RemoteViews(getPackageName(), R.layout.notification_design);
            contentViewSmall.setTextViewText(R.id.timestamp, DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));

            // Before channels existed, the builder itself carries the tone and PRIORITY_MAX. The
            // defaults leave out DEFAULT_SOUND because that flag would override setSound with the
            // system tone.
            builder = new NotificationCompat.Builder(this,id )
                    .setSmallIcon(R.drawable.callshoplogo)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.callshoplogo))
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setSound(alarmSound)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(contentIntent)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                    .setContent(contentViewBig)

                    .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.notify(0, builder.build());
        }

    }
}
