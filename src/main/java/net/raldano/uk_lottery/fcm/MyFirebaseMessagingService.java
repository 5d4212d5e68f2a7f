/*
 * Turns incoming Firebase Cloud Messaging messages into local notifications, chosen by the topic
 * the message was sent to. onMessageReceived maps each known topic to a title, body, notification
 * ID and channel and passes them to sendNotification. Result and live-draw topics use fixed text,
 * while notice topics take their text from the message's data payload. sendNotification builds a
 * notification whose tap opens MainActivity when its static isAlive flag is set, or
 * IntroPageActivity otherwise, carrying the ID as the "load_method_id" extra. The same number
 * serves as notification ID and PendingIntent request code, so each topic owns one notification
 * slot.
 */
package net.raldano.uk_lottery.fcm;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import net.raldano.uk_lottery.IntroPageActivity;
import net.raldano.uk_lottery.MainActivity;
import net.raldano.uk_lottery.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        remoteMessage.getNotification();

        // The data payload is only logged here; it is read again below for the notice topics.
        if (remoteMessage.getData().size() > 0) {
            Log.i("LIMUK", "getData() " + (remoteMessage.getData().toString()));
        }

        String sendmessage = "";
        // For topic messages getFrom returns "/topics/" followed by the topic name, which is what
        // the cases match; the comparison is exact, case included.
        switch (remoteMessage.getFrom()) {
            case "/topics/aws_uk_lotto":
                sendmessage = "LOTTO";
                // Result topics use IDs 1 to 7 with fixed text, all posted on the result channel.
                sendNotification(sendmessage + " New Result", "Click here to view result", R.drawable.uklotto2 , 1 , "UK LOTTO RESULT CHANNEL" , R.drawable.notification_icon_lotto);
                break;
            case "/topics/aws_uk_lottohotpicks":
                sendmessage = "LOTTO HOTPICKS";
                sendNotification(sendmessage + " New Result", "Click here to view result", R.drawable.uklotto2 , 4 , "UK LOTTO RESULT CHANNEL" , R.drawable.notification_icon_lottohotpicks);
                break;
            case "/topics/aws_uk_setforlife":
                sendmessage = "SET FOR LIFE";
                sendNotification(sendmessage + " New Result", "Click here to view result", R.drawable.uklotto2 , 7 , "UK LOTTO RESULT CHANNEL" , R.drawable.notification_icon_setforlife);
                break;
            case "/topics/aws_uk_healthlottery":
                sendmessage = "HEALTH LOTTERY";
                sendNotification(sendmessage + " New Result", "Click here to view result", R.drawable.uklotto2 , 5 , "UK LOTTO RESULT CHANNEL", R.drawable.notification_icon_healthlottery);
                break;
            case "/topics/aws_uk_euromillionshotpicks":
                sendmessage = "EUROMILLIONS HOTPICKS";
                sendNotification(sendmessage + " New Result", "Click here to view result", R.drawable.uklotto2 , 6 , "UK LOTTO RESULT CHANNEL", R.drawable.notification_icon_euromillionshotpicks);
                break;
            case "/topics/aws_uk_euromillions":
                sendmessage = "EUROMILLIONS";
                sendNotification(sendmessage + " New Result", "Click here to view result", R.drawable.uklotto2 , 2 , "UK LOTTO RESULT CHANNEL", R.drawable.notification_icon_euromillions);
                break;
            case "/topics/aws_uk_thunderball":
                sendmessage = "THUNDERBALL";
                sendNotification(sendmessage + " New Result", "Click here to view result", R.drawable.uklotto2 , 3 , "UK LOTTO RESULT CHANNEL", R.drawable.notification_icon_thunderball);
                break;
            case "/topics/live_uk_lotto":
                sendmessage = "Live LOTTO";
                // The live cases reuse the game's large icon but take their own ID, for example 11
                // here against 1 for the LOTTO result. A "start soon" notice and that game's
                // result can therefore be shown together.
                sendNotification(sendmessage + " Start Soon", "Click here for Real Time Result", R.drawable.uklotto2 , 11  , "UK LOTTO RESULT CHANNEL", R.drawable.notification_icon_lotto);
                break;
            case "/topics/live_uk_euromillion":
                sendmessage = "Live EUROMILLIONS";
                sendNotification(sendmessage + " Start Soon", "Click here for Real Time Result", R.drawable.uklotto2 , 12  , "UK LOTTO RESULT CHANNEL", R.drawable.notification_icon_euromillions);
                break;
            case "/topics/live_uk_thunderball":
                sendmessage = "Live THUNDERBALL";
                sendNotification(sendmessage + " Start Soon", "Click here for Real Time Result", R.drawable.uklotto2 , 13  , "UK LOTTO RESULT CHANNEL", R.drawable.notification_icon_thunderball);
                break;
            case "/topics/live_uk_setforlife":
                sendmessage = "Live SetForLife";
                sendNotification(sendmessage + " Start Soon", "Click here for Real Time Result", R.drawable.uklotto2 , 14  , "UK LOTTO RESULT CHANNEL", R.drawable.notification_icon_setforlife);
                break;
            case "/topics/uk_lotto_update_v46":
                // Notice topics take title and body from data keys that differ per topic, here
                // "title" and "body". A missing key yields null text, and the notification is
                // built and posted anyway.
                sendNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("body"), R.drawable.uklotto2 , 20 , "UK LOTTO NOTICE CHANNEL", R.drawable.notification_icon);
                break;
            case "/topics/aws_uk_lotto_likeus":
                sendNotification(remoteMessage.getData().get("title_likeus"), remoteMessage.getData().get("body_likeus"), R.drawable.uklotto2 , 21 , "UK LOTTO NOTICE CHANNEL", R.drawable.notification_icon);
                break;
            case "/topics/aws_uk_lotto_notifyonce":
                sendNotification(remoteMessage.getData().get("title_notifyonce"), remoteMessage.getData().get("body_notifyonce"), R.drawable.uklotto2 , 22 , "UK LOTTO NOTICE CHANNEL", R.drawable.notification_icon);
                break;
            case "/topics/aws_uk_lotto_messege2u":
                sendNotification(remoteMessage.getData().get("title_messege2u"), remoteMessage.getData().get("body_messege2u"), R.drawable.uklotto2 , 23 , "UK LOTTO NOTICE CHANNEL", R.drawable.notification_icon);
                break;
            case "/topics/uk_lotto_notifyme_everyday_draws":
                // This topic carries notice-style text from the data payload but is posted on the
                // result channel with ID 24.
                sendNotification(remoteMessage.getData().get("title_todaydraws"), remoteMessage.getData().get("body_todaydraws"), R.drawable.uklotto2 , 24 , "UK LOTTO RESULT CHANNEL", R.drawable.notification_icon);
                break;
            // A sender matching no case, including any unknown topic, is only logged and no
            // notification is posted.
            default:
                Log.i("LIMUK", "getFrom() " + (remoteMessage.getFrom()));

        }
    }

    /**
     * loadmethodid tells the opened activity what to load and doubles as the request code and
     * notification ID. smallicon is the status-bar icon, and largeIcon is a drawable resource
     * decoded to a bitmap for the notification body.
     */
    private void sendNotification(String messageTitle , String messageBody , int smallicon, int loadmethodid , String channelID , int largeIcon) {

        PendingIntent pendingIntent = null;
        // The tap target depends on whether MainActivity is currently flagged as alive; otherwise
        // the intro screen opens, with the same extra.
        if(MainActivity.isAlive) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("load_method_id", loadmethodid);

            // From Android 12 (API 31) a PendingIntent must declare its mutability, so
            // FLAG_IMMUTABLE is used there; older versions get FLAG_ONE_SHOT, which lets the
            // intent be sent once. Intents that differ only in extras match each other, so the
            // per-topic request code is what keeps, for example, the LOTTO (1) and THUNDERBALL (3)
            // intents from collapsing into one PendingIntent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(this, loadmethodid, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(this, loadmethodid, intent, PendingIntent.FLAG_ONE_SHOT);
            }
            // On Android 8.0 and later the channel's own settings decide sound and importance.
            // channelID must name a channel already registered, or the notification does not
            // appear.
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // The small icon is the same for all topics, while the large icon is the per-game
            // image passed as largeIcon. Auto-cancel removes the notification when tapped, and the
            // big-text style shows the full body when expanded.
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, channelID)
                            .setSmallIcon(smallicon)
                            .setContentTitle(messageTitle)
                            .setContentText(messageBody)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent)
                            .setColor(getResources().getColor(R.color.colorRed))
                            .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), largeIcon))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                            .setPriority(999);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            // Posting under loadmethodid replaces any earlier notification from the same topic
            // instead of stacking a second one.
            notificationManager.notify(loadmethodid, notificationBuilder.build());
        }else{
            // Mirrors the branch above apart from the target activity. The order of setStyle and
            // setLargeIcon differs, but the built notification is the same.
            Intent intent = new Intent(this, IntroPageActivity.class);
            intent.putExtra("load_method_id", loadmethodid);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(this, loadmethodid, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(this, loadmethodid, intent, PendingIntent.FLAG_ONE_SHOT);
            }
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, channelID)
                            .setSmallIcon(smallicon)
                            .setContentTitle(messageTitle)
                            .setContentText(messageBody)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent)
                            .setColor(getResources().getColor(R.color.colorRed))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                            .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), largeIcon))
                            .setPriority(999);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            notificationManager.notify(loadmethodid, notificationBuilder.build());
        }
    }
}
