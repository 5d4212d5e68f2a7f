/*
 * Feeds RemoteMessages straight into MyFirebaseMessagingService.onMessageReceived and checks what
 * the shadow notification manager holds afterwards. setUp grants the notification permission,
 * turns test mode off and marks MainActivity as not alive, so a tap is expected to open
 * IntroPageActivity. receive builds each message from a Bundle whose "from" is the topic;
 * assertPosted then checks one notification code's channel, texts, both icons and the tap
 * PendingIntent. The tests cover every known topic, data text overriding topic text, ignored
 * senders, and the permission and notifications-off cases.
 */
package net.raldano.uk_lottery.functions.fcm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import net.raldano.uk_lottery.IntroPageActivity;
import net.raldano.uk_lottery.MainActivity;
import net.raldano.uk_lottery.R;
import net.raldano.uk_lottery.TestSupport;
import net.raldano.uk_lottery.data.MyConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPendingIntent;

/** The registered messaging service turns topic messages into notifications. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class MyFirebaseMessagingServiceTest {

    /**
     * The expected channel ids: game results and late-night draw reminders go on RESULT, other
     * notices on NOTICE.
     */
    private static final String RESULT = "UK LOTTO RESULT CHANNEL", NOTICE = "UK LOTTO NOTICE CHANNEL";
    private Application app;
    private ShadowNotificationManager notifications;
    /**
     * setupService creates the service and runs onCreate before any message arrives.
     */
    private MyFirebaseMessagingService service;

    @Before
    public void setUp() {
        // Runs Firebase's manifest provider first, as Android does before any app code.
        TestSupport.startProviders();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Static flag shared across tests; reset here because one test sets it to true.
        MyConstants.TEST_MODE = false;
        MainActivity.isAlive = false; // as in a fresh process
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    /** A message as FCM delivers it; the data holds each given key with itself as value. */
    private void receive(String topic, String... dataKeys) {
        // The "from" key becomes the message's sender, and every other key becomes a data entry.
        Bundle b = new Bundle();
        b.putString("from", topic);
        // Each key maps to itself, so a data key read by the service turns up verbatim, e.g.
        // "title_likeus" as the title.
        for (String key : dataKeys) b.putString(key, key);
        service.onMessageReceived(new RemoteMessage(b));
    }

    /** The drawable the large icon was decoded from, through the scaled copies NotificationCompat makes. */
    private static int iconOf(Bitmap bitmap) {
        while (shadowOf(bitmap).getCreatedFromResId() == -1) bitmap = shadowOf(bitmap).getCreatedFromBitmap();
        return shadowOf(bitmap).getCreatedFromResId();
    }

    private void assertPosted(int code, String channel, String title, String body, int icon) {
        // getNotification returns null for an unposted code, so the checks below then fail.
        Notification n = notifications.getNotification(code);
        assertEquals(channel, n.getChannelId());
        assertEquals(title, n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(body, n.extras.getString(Notification.EXTRA_TEXT));
        // Every notification uses the same small icon; only the large icon differs by game.
        assertEquals(MyConstants.NOTIFICATION_ICON, n.getSmallIcon().getResId());
        assertEquals(icon, iconOf(n.getLargeIcon().getBitmap()));
        ShadowPendingIntent tap = shadowOf(n.contentIntent);
        assertTrue(tap.isActivity());
        // The request code equals the notification code, giving each code its own PendingIntent.
        assertEquals(code, tap.getRequestCode());
        assertEquals(IntroPageActivity.class.getName(), tap.getSavedIntent().getComponent().getClassName()); // no screen is open
        // The code also rides in the load_method_id extra.
        assertEquals(code, tap.getSavedIntent().getIntExtra("load_method_id", 0));
    }

    @Test
    public void eachKnownTopicPostsItsNotification() {
        String result = "Click here to view result", video = "Click here to view video";
        // Columns: topic, notification code, channel, title, body, large-icon drawable.
        Object[][] topics = {
                {"aws_uk_lotto", 1, RESULT, "LOTTO New Result", result, R.drawable.notification_icon_lotto},
                {"aws_uk_lotto_youtube", 1, RESULT, "LOTTO Video uploaded", video, R.drawable.notification_icon_lotto},
                {"aws_uk_euromillions", 2, RESULT, "EUROMILLIONS New Result", result, R.drawable.notification_icon_euromillions},
                {"aws_uk_euromillions_youtube", 2, RESULT, "EUROMILLIONS Video uploaded", video, R.drawable.notification_icon_euromillions},
                {"aws_uk_thunderball", 3, RESULT, "THUNDERBALL New Result", result, R.drawable.notification_icon_thunderball},
                {"aws_uk_thunderball_youtube", 3, RESULT, "THUNDERBALL Video uploaded", video, R.drawable.notification_icon_thunderball},
                {"aws_uk_lottohotpicks", 4, RESULT, "LOTTO HOTPICKS New Result", result, R.drawable.notification_icon_lottohotpicks},
                {"aws_uk_healthlottery", 5, RESULT, "HEALTH LOTTERY New Result", result, R.drawable.notification_icon_healthlottery},
                {"aws_uk_euromillionshotpicks", 6, RESULT, "EUROMILLIONS HOTPICKS New Result", result, R.drawable.notification_icon_euromillionshotpicks},
                {"aws_uk_setforlife", 7, RESULT, "SET FOR LIFE New Result", result, R.drawable.notification_icon_setforlife},
                {"aws_uk_setforlife_youtube", 7, RESULT, "SET FOR LIFE Video uploaded", video, R.drawable.notification_icon_setforlife},
                // notices take their text from data keys of their own
                {"uk_lotto_notifyme_everyday_draws", 24, RESULT, "title_todaydraws", "body_todaydraws", R.drawable.notification_icon},
                {"aws_uk_lotto_notifyonce", 22, NOTICE, "title_notifyonce", "body_notifyonce", R.drawable.notification_icon},
                {"aws_uk_lotto_messege2u", 23, NOTICE, "title_messege2u", "body_messege2u", R.drawable.notification_icon},
                {"aws_uk_lotto_likeus", 21, NOTICE, "title_likeus", "body_likeus", R.drawable.notification_icon},
                {"uk_lotto_update_v81", 20, NOTICE, "title", "body", R.drawable.notification_icon}};
        for (Object[] t : topics) {
            // The game topics ignore these data keys and use fixed texts; the notice topics read
            // their title and body from them.
            receive("/topics/" + t[0], (String) t[3], (String) t[4]);
            assertPosted((int) t[1], (String) t[2], (String) t[3], (String) t[4], (int) t[5]);
        }
        assertEquals(12, notifications.size()); // codes 1-7 and 20-24: a later message of a code replaces the earlier
    }

    @Test
    public void dataTitleAndBodyTakePrecedenceOverTheTopicText() {
        // Keys "title" and "body" replace the game's fixed texts while code, channel and icon stay
        // the game's.
        receive("/topics/aws_uk_thunderball", "title", "body");
        assertPosted(3, RESULT, "title", "body", R.drawable.notification_icon_thunderball);
    }

    @Test
    public void unknownSendersAndTheTestTopicOutsideTestModePostNothing() {
        // A topic absent from the table posts nothing.
        receive("/topics/aws_uk_lotto_live");
        receive("123456789012", "title", "body"); // sent to this device's token, not a topic
        // The test topic is ignored while test mode is off.
        receive("/topics/test_uk_lottery", "title", "body");
        assertEquals(0, notifications.size());
        MyConstants.TEST_MODE = true;
        receive("/topics/test_uk_lottery", "title", "body");
        // In test mode it posts under code 5 on the notice channel, the same code the health
        // lottery uses.
        assertPosted(5, NOTICE, "title", "body", R.drawable.notification_icon);
    }

    @Test
    public void nothingIsPostedWithoutPermissionOrWithNotificationsOff() {
        // Without the permission the message is dropped.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        receive("/topics/aws_uk_lotto");
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // With notifications disabled the message is dropped too, so the count stays zero.
        notifications.setNotificationsEnabled(false);
        receive("/topics/aws_uk_lotto");
        assertEquals(0, notifications.size());
        notifications.setNotificationsEnabled(true);
        receive("/topics/aws_uk_lotto");
        // Only the message sent with both allowed is posted.
        assertEquals(1, notifications.size());
    }
}
