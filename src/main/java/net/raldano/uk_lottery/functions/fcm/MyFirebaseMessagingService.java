/*
 * Receives Firebase Cloud Messaging messages and, in onMessageReceived, picks a title, body, code,
 * channel and large icon for each known topic before handing them to sendNotification.
 * sendNotification first asks getFcmData for the final text, so the payload's "title" and "body"
 * keys win over the per-topic strings. It then builds a tap intent for the app and posts the
 * notification. Posting depends on the notification permission and the user's notification
 * setting. Any failure while posting is swallowed and at most logged.
 */
package net.raldano.uk_lottery.functions.fcm;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import net.raldano.uk_lottery.IntroPageActivity;
import net.raldano.uk_lottery.MainActivity;
import net.raldano.uk_lottery.R;
import net.raldano.uk_lottery.data.MyConstants;

/**
 * Turns topic messages into system notifications. The activity_code value is used three ways: as
 * the PendingIntent request code, as the "load_method_id" extra for MainActivity or IntroPageActivity, and as the
 * notification id. Two topics that share a code therefore replace each other's notification.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * A refreshed registration token is only passed to the superclass; nothing here stores it or
     * sends it on.
     */
    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
    }


    /**
     * Called for each incoming message; getFrom() gives the topic path, and a null or unmatched
     * value posts nothing. Result and video topics pass codes 1 to 7 on the result channel, and
     * notice topics pass codes 20 to 24. The notice topics use the notice channel, except the
     * everyday-draws topic, code 24, which uses the result channel.
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // Route by the topic the message was sent to.
        if (remoteMessage.getFrom() != null) {

            switch (remoteMessage.getFrom()) {

                // Each result topic and its video topic pass the same code: aws_uk_lotto and
                // aws_uk_lotto_youtube both pass 1, so a video notice also opens the app with
                // load_method_id 1.
                case "/topics/aws_uk_lotto":
                    sendNotification(remoteMessage, "LOTTO New Result", "Click here to view result", MyConstants.NOTIFICATION_ICON, 1, "UK LOTTO RESULT CHANNEL", R.drawable.notification_icon_lotto);
                    break;

                case "/topics/aws_uk_lotto_youtube":
                    sendNotification(remoteMessage, "LOTTO Video uploaded", "Click here to view video", MyConstants.NOTIFICATION_ICON, 1, "UK LOTTO RESULT CHANNEL", R.drawable.notification_icon_lotto);
                    break;

                case "/topics/aws_uk_euromillions":
                    sendNotification(remoteMessage, "EUROMILLIONS New Result", "Click here to view result", MyConstants.NOTIFICATION_ICON, 2, "UK LOTTO RESULT CHANNEL", R.drawable.notification_icon_euromillions);
                    break;

                case "/topics/aws_uk_euromillions_youtube":
                    sendNotification(remoteMessage, "EUROMILLIONS Video uploaded", "Click here to view video", MyConstants.NOTIFICATION_ICON, 2, "UK LOTTO RESULT CHANNEL", R.drawable.notification_icon_euromillions);
                    break;

                case "/topics/aws_uk_thunderball":
                    sendNotification(remoteMessage, "THUNDERBALL New Result", "Click here to view result", MyConstants.NOTIFICATION_ICON, 3, "UK LOTTO RESULT CHANNEL", R.drawable.notification_icon_thunderball);
                    break;

                case "/topics/aws_uk_thunderball_youtube":
                    sendNotification(remoteMessage, "THUNDERBALL Video uploaded", "Click here to view video", MyConstants.NOTIFICATION_ICON, 3, "UK LOTTO RESULT CHANNEL", R.drawable.notification_icon_thunderball);
                    break;

                case "/topics/aws_uk_lottohotpicks":
                    sendNotification(remoteMessage, "LOTTO HOTPICKS New Result", "Click here to view result", MyConstants.NOTIFICATION_ICON, 4, "UK LOTTO RESULT CHANNEL", R.drawable.notification_icon_lottohotpicks);
                    break;

                case "/topics/aws_uk_healthlottery":
                    sendNotification(remoteMessage, "HEALTH LOTTERY New Result", "Click here to view result", MyConstants.NOTIFICATION_ICON, 5, "UK LOTTO RESULT CHANNEL", R.drawable.notification_icon_healthlottery);
                    break;

                case "/topics/aws_uk_euromillionshotpicks":
                    sendNotification(remoteMessage, "EUROMILLIONS HOTPICKS New Result", "Click here to view result", MyConstants.NOTIFICATION_ICON, 6, "UK LOTTO RESULT CHANNEL", R.drawable.notification_icon_euromillionshotpicks);
                    break;

                case "/topics/aws_uk_setforlife":
                    sendNotification(remoteMessage, "SET FOR LIFE New Result", "Click here to view result", MyConstants.NOTIFICATION_ICON, 7, "UK LOTTO RESULT CHANNEL", R.drawable.notification_icon_setforlife);
                    break;

                case "/topics/aws_uk_setforlife_youtube":
                    sendNotification(remoteMessage, "SET FOR LIFE Video uploaded", "Click here to view video", MyConstants.NOTIFICATION_ICON, 7, "UK LOTTO RESULT CHANNEL", R.drawable.notification_icon_setforlife);
                    break;

                case "/topics/test_uk_lottery":
                    if (MyConstants.TEST_MODE) {
                        // Shown only when MyConstants.TEST_MODE is set. It reuses code 5, so a
                        // test notice takes the Health Lottery notification's slot and opens the
                        // app with load_method_id 5.
                        sendNotification(remoteMessage, remoteMessage.getData().get("title"), remoteMessage.getData().get("body"), MyConstants.NOTIFICATION_ICON, 5, "UK LOTTO NOTICE CHANNEL", R.drawable.notification_icon);
                    }
                    break;

                case "/topics/uk_lotto_notifyme_everyday_draws":
                    // The keys read here are topic-specific, but getFcmData still prefers plain
                    // "title" and "body" keys when the payload has them. If neither kind of key is
                    // present, the title and body passed on are null.
                    sendNotification(remoteMessage, remoteMessage.getData().get("title_todaydraws"), remoteMessage.getData().get("body_todaydraws"), MyConstants.NOTIFICATION_ICON, 24, "UK LOTTO RESULT CHANNEL", R.drawable.notification_icon);
                    break;

                case "/topics/aws_uk_lotto_notifyonce":
                    sendNotification(remoteMessage, remoteMessage.getData().get("title_notifyonce"), remoteMessage.getData().get("body_notifyonce"), MyConstants.NOTIFICATION_ICON, 22, "UK LOTTO NOTICE CHANNEL", R.drawable.notification_icon);
                    break;

                case "/topics/aws_uk_lotto_messege2u":
                    sendNotification(remoteMessage, remoteMessage.getData().get("title_messege2u"), remoteMessage.getData().get("body_messege2u"), MyConstants.NOTIFICATION_ICON, 23, "UK LOTTO NOTICE CHANNEL", R.drawable.notification_icon);
                    break;

                case "/topics/aws_uk_lotto_likeus":
                    sendNotification(remoteMessage, remoteMessage.getData().get("title_likeus"), remoteMessage.getData().get("body_likeus"), MyConstants.NOTIFICATION_ICON, 21, "UK LOTTO NOTICE CHANNEL", R.drawable.notification_icon);
                    break;

                case "/topics/uk_lotto_update_v81":
                    sendNotification(remoteMessage, remoteMessage.getData().get("title"), remoteMessage.getData().get("body"), MyConstants.NOTIFICATION_ICON, 20, "UK LOTTO NOTICE CHANNEL", R.drawable.notification_icon);
                    break;

            }

        }

    }


    /**
     * Builds and posts one notification. title and message are fallbacks, icon_no is the small
     * icon resource and big_icon_no is decoded into the large icon bitmap. channel_key is the
     * channel id the builder posts to, which on Android 8 and later must name a channel that
     * already exists for the notification to appear.
     */
    private void sendNotification(RemoteMessage remoteMessage, String title, String message, int icon_no, int activity_code, String channel_key, int big_icon_no) {

        FcmData fcm_data = getFcmData(remoteMessage, title, message);
        String msg_title = fcm_data.getTitle();
        String msg_body = fcm_data.getBody();

        // A running MainActivity takes the code directly; otherwise the intro page downloads first.
        Intent notificationIntent = new Intent(this, MainActivity.isAlive ? MainActivity.class : IntroPageActivity.class);
        // The target class was fixed by MainActivity.isAlive when the notification was posted and
        // is not checked again at tap time; the receiving activity reads the code back as
        // load_method_id.
        notificationIntent.putExtra("load_method_id", activity_code);

        PendingIntent contentIntent;
        // Android 12 (S) and later require every PendingIntent to state its mutability, so
        // FLAG_IMMUTABLE is used there; older versions get FLAG_ONE_SHOT, so the tap intent can be
        // used once.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(this, activity_code, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(this, activity_code, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        }

        // Set default notification sound.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Create the notification
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channel_key)
                .setSmallIcon(icon_no)
                .setContentTitle(msg_title)
                .setContentText(msg_body)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(contentIntent)
                .setColor(getResources().getColor(R.color.colorRed, null))
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), big_icon_no))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg_body))
                .setPriority(999);

        try {
            // On Android 13 (TIRAMISU) and later, the POST_NOTIFICATIONS runtime permission must
            // also be granted. Without it, or with the app's notifications turned off, the message
            // is dropped without any error.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                        // Send the notification
                        NotificationManagerCompat.from(this).notify(activity_code, notificationBuilder.build());
                    }
                }
            } else {
                if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                    // Send the notification
                    NotificationManagerCompat.from(this).notify(activity_code, notificationBuilder.build());
                }
            }
        } catch (Exception e) {
            // Errors from building or posting are logged only when MyConstants.LOG_EXCEPTION_MODE
            // is set, and the message is not retried.
            if (MyConstants.LOG_EXCEPTION_MODE) {
                Log.e("uklottery", "MyFirebaseMessagingService.java line 186: " + e);
            }
        }

    }


    /**
     * Lays the payload text over the per-topic defaults. Example: for aws_uk_lotto with data
     * {"body": "Draw delayed"}, the result has title "LOTTO New Result" and body "Draw delayed".
     */
    private FcmData getFcmData(RemoteMessage remoteMessage, String title, String message) {

        FcmData fcm_data = new FcmData();

        try {
            // A missing "title" or "body" key keeps the per-topic text.
            fcm_data.setTitle(remoteMessage.getData().get("title") != null ? remoteMessage.getData().get("title") : title);
            fcm_data.setBody(remoteMessage.getData().get("body") != null ? remoteMessage.getData().get("body") : message);
        } catch (Exception e) {
            if (MyConstants.LOG_EXCEPTION_MODE) {
                Log.e("uklottery", "MyFirebaseMessagingService.java line 244: " + e);
            }
            // If reading the data map throws, both fields fall back to the values passed in, so
            // the caller always gets an FcmData back.
            fcm_data.setTitle(title);
            fcm_data.setBody(message);
        }

        return fcm_data;
    }

}
