/*
 * Runs MainActivity and IntroPageActivity under Robolectric against the stub results server to
 * check how the app handles notifications. A tapped Thunderball result message goes to the running
 * MainActivity through onNewIntent, or through IntroPageActivity's download when no MainActivity
 * is alive. Load codes in the start intent pick the opening page or open the store. Each game's
 * bell switches its image, its preference and its Firebase topic. Topic changes are read back from
 * the operation queue that FirebaseMessaging keeps in shared preferences, so setUp clears its
 * static caches and FirebaseApp instances before each test starts the app.
 */
package net.raldano.uk_lottery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.raldano.uk_lottery.data.*;
import net.raldano.uk_lottery.functions.fcm.MyFirebaseMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Opening a notification, per-game bells, channels, permission and the settings shortcut. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityNotificationTest {

    /**
     * Key of the epoch second of the last full topic subscription, in
     * notification_preferences_2025; the renewal test moves it 14 and then 16 days back.
     */
    private static final String SUBSCRIBED = "PREF_NOTIFICATION_LAST_NOTIFICATION_SUBSCRIPTION_IN_SECONDS_2025";
    private Application app;
    private NotificationManager manager;
    private ShadowNotificationManager notifications;
    /**
     * Every MediaPlayer created during the test, gathered by the create listener in setUp, so a
     * test can look for the one playing a given sound.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Called with null rather than the path of an edited data file, which is what
        // MainScreenTest.editedData produces for this call.
        TestSupport.startServer(null);
        // FirebaseMessaging and its topic store outlive a test: start this one's afresh on this test's preferences
        Method clearTopicsStore = Class.forName("com.google.firebase.messaging.TopicsStore").getDeclaredMethod("clearCaches");
        clearTopicsStore.setAccessible(true);
        clearTopicsStore.invoke(null);
        // Cached FirebaseApp instances go as well, so the app's next Firebase set-up happens
        // within this test.
        FirebaseApp.clearInstancesForTest();
        TestSupport.startProviders();
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow exposes the posted notifications and can switch the app's notifications off,
        // which the shortcut test uses.
        notifications = shadowOf(manager);
        // as on a device: the media player opens the app's sounds and the ringer is not silent
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * Takes MainActivity through setup (create, start, resume, visible) with load_method_id set to
     * code; the code picks the opening page, or with 20 opens the store.
     */
    private ActivityController<MainActivity> start(int code) {
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("load_method_id", code)).setup();
    }

    /** The topic operations FirebaseMessaging has queued ("S!topic," subscribe, "U!topic," unsubscribe). */
    private String topics() {
        // Operations are appended in order and the default is an empty string, so the tests
        // compare suffixes or the whole string.
        return app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).getString("topic_operation_queue", "");
    }

    /** A Thunderball result message arrives and its notification is tapped: the intent the tap starts. */
    private Intent tapThunderballNotification() throws Exception {
        // Granted first, so the service is allowed to post the notification.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Bundle message = new Bundle();
        message.putString("from", "/topics/aws_uk_thunderball");
        // The message carries only its sender topic, and the notification is built from that; the
        // next line expects it under id 3.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message));
        // Sending the content intent stands for the user's tap, and Robolectric records the
        // activity it starts.
        notifications.getNotification(3).contentIntent.send();
        // Taking the intent off the queue leaves no started activity behind for later checks.
        Intent tap = shadowOf(app).getNextStartedActivity();
        return tap;
    }

    @Test
    public void tappingAResultNotificationOnRunningMainActivityReloadsOnceWithUpdatedToastAndSound() throws Exception {
        // singleTop: the tap reaches onNewIntent of the MainActivity on top instead of stacking a new one
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, app.getPackageManager().getActivityInfo(new ComponentName(app, MainActivity.class), 0).launchMode);
        // MainActivity is alive before the tap, so the notification should target it directly
        // rather than IntroPageActivity.
        ActivityController<MainActivity> main = start(1);
        Intent tap = tapThunderballNotification();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // Blanking the first ball lets the final wait tell the reloaded value apart from the value
        // already shown.
        Data_thunderball.j1 = "";
        // Baseline for counting the toasts that the new intent adds.
        int toasts = shadowOf(app).getShownToasts().size();

        // Delivers the tap as onNewIntent, the path a singleTop activity on top takes.
        main.newIntent(tap);
        // Page 2 is the Thunderball page.
        assertEquals(2, main.get().viewPager.getCurrentItem());
        // Opening the result clears every posted notification.
        assertEquals(0, notifications.size());
        // one reload (its "refreshing" toast) and the custom "updated" toast with its sound, nothing else
        assertEquals(toasts + 2, shadowOf(app).getShownToasts().size());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.refreshing_result)));
        assertEquals("Thunderball updated", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // The raw resource ka_ching, compared as a data source because a player holds no resource
        // id.
        DataSource sound = DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/raw/ka_ching"));
        // The player must both hold that sound and be started; a player that was created but never
        // started does not count.
        assertTrue(players.stream().anyMatch(p -> sound.equals(shadowOf(p).getDataSource()) && shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED));
        TextView j1 = main.get().findViewById(R.id.thunderball_tv_j1);
        // The reload runs off the main thread, so the test polls until the static field is filled
        // again and the view shows the same value.
        assertTrue(TestSupport.waitFor(() -> !Data_thunderball.j1.isEmpty() && j1.getText().toString().equals(Data_thunderball.j1)));
    }

    @Test
    public void tappingAResultNotificationWhileTheAppIsClosedDownloadsThenOpensItsPage() throws Exception {
        // Takes the first MainActivity through to destroy, so no instance is alive when the tap
        // comes.
        start(1).pause().stop().destroy();
        Intent tap = tapThunderballNotification();
        // With no MainActivity alive, the notification starts IntroPageActivity, which downloads
        // first.
        assertEquals(IntroPageActivity.class.getName(), tap.getComponent().getClassName());
        Data_thunderball.j1 = "";
        // Built from the tap's intent, so IntroPageActivity receives what the notification
        // carried.
        IntroPageActivity intro = Robolectric.buildActivity(IntroPageActivity.class, tap).setup().get();
        assertTrue(TestSupport.waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null));
        // The intent IntroPageActivity forwarded still leads to the Thunderball page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
        assertEquals(2, main.viewPager.getCurrentItem());
        assertFalse(Data_thunderball.j1.isEmpty());
        assertEquals(Data_thunderball.j1, ((TextView) main.findViewById(R.id.thunderball_tv_j1)).getText().toString());
    }

    @Test
    public void aNotificationCodeOpensItsPageOrTheStore() {
        // Pairs of load code and expected page index: codes 2 and 6 open page 1, 3 opens page 2, 7
        // opens page 3, 5 opens page 4 and 24 opens page 0.
        int[][] pages = {{2, 1}, {6, 1}, {3, 2}, {7, 3}, {5, 4}, {24, 0}};
        for (int[] p : pages) assertEquals("code " + p[0], p[1], start(p[0]).get().viewPager.getCurrentItem());
        // Code 20 opens no page; it starts a market VIEW intent for this package instead.
        start(20);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void eachBellSwitchesItsImagePreferenceAndTopicAndComesBackOnTheNextStart() throws Exception {
        // Every game's static new-result flag is set to a known value before launch.
        Data_lotto.todayResultNew = Data_lottohotpicks.todayResultNew = Data_euromillions.todayResultNew = Data_euromillionshotpicks.todayResultNew = false;
        Data_thunderball.todayResultNew = Data_setforlife.todayResultNew = Data_healthlottery.todayResultNew = false;
        MainActivity main = start(1).get();
        // One int per topic, 1 for on and 0 for off.
        SharedPreferences prefs = app.getSharedPreferences("notification_preferences_2025", Context.MODE_PRIVATE);
        // Each row holds the page index, the bell's view id, and the topic, which is also the
        // preference key.
        Object[][] bells = {{0, R.id.lotto_calendar1_new, "aws_uk_lotto"}, {0, R.id.lottohotpicks_calendar1_new, "aws_uk_lottohotpicks"},
                {1, R.id.euromillions_calender1_new, "aws_uk_euromillions"}, {1, R.id.euromillionshotpicks_calendar1_new, "aws_uk_euromillionshotpicks"},
                {2, R.id.thunderball_calendar1_new, "aws_uk_thunderball"}, {3, R.id.setforlife_calendar1_new, "aws_uk_setforlife"},
                {4, R.id.healthlottery_calendar1_new, "aws_uk_healthlottery"}};
        for (Object[] b : bells) {
            main.viewPager.setCurrentItem((int) b[0], false);
            // Idling after the jump without smooth scroll lets the pager lay out the page, so its
            // bell can be found.
            shadowOf(Looper.getMainLooper()).idle();
            ImageView bell = main.findViewById((int) b[1]);
            // All bells start on, because the first start switches every game on.
            assertEquals(R.drawable.notification_on_100, shadowOf(bell.getDrawable()).getCreatedFromResId());
            bell.performClick();
            assertEquals(R.drawable.notification_off_100, shadowOf(bell.getDrawable()).getCreatedFromResId());
            // Defaults to 1, so a missing key fails the check just as a stored 1 would.
            assertEquals(0, prefs.getInt((String) b[2], 1));
            // FirebaseMessaging queues the unsubscribe asynchronously, so the test polls until the
            // last queued operation is this topic's U! entry.
            assertTrue(TestSupport.waitFor(() -> topics().endsWith("U!" + b[2] + ",")));
        }
        main.viewPager.setCurrentItem(0, false);
        // A second click on Lotto's bell switches it back on and queues a subscribe.
        main.findViewById(R.id.lotto_calendar1_new).performClick();
        assertEquals(1, prefs.getInt("aws_uk_lotto", 0));
        assertTrue(TestSupport.waitFor(() -> topics().endsWith("S!aws_uk_lotto,")));

        // These static fields are set opposite to the saved preferences; the next start still
        // shows Thunderball off and Lotto on, so the bells follow the preferences.
        Data_lotto.notificationOn = 0;
        Data_thunderball.notificationOn = 1;
        // Code 3 opens the Thunderball page first.
        MainActivity next = start(3).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.notification_off_100, shadowOf(((ImageView) next.findViewById(R.id.thunderball_calendar1_new)).getDrawable()).getCreatedFromResId());
        next.viewPager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.notification_on_100, shadowOf(((ImageView) next.findViewById(R.id.lotto_calendar1_new)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void firstStartSwitchesEveryGameOnAndTopicsAreRenewedOnceIn15Days() throws Exception {
        // No preferences exist yet, so this is a first start.
        start(1);
        SharedPreferences prefs = app.getSharedPreferences("notification_preferences_2025", Context.MODE_PRIVATE);
        // Eleven topics: seven games and four _youtube topics, all of which must be stored as on.
        String games = "aws_uk_lotto aws_uk_euromillions aws_uk_thunderball aws_uk_lottohotpicks aws_uk_healthlottery aws_uk_euromillionshotpicks aws_uk_setforlife"
                + " aws_uk_lotto_youtube aws_uk_euromillions_youtube aws_uk_thunderball_youtube aws_uk_setforlife_youtube";
        for (String game : games.split(" ")) assertEquals(game, 1, prefs.getInt(game, 0));
        // The first queue is the update topic and then each game in the order of games, each
        // written as S!topic with a trailing comma.
        String first = "S!uk_lotto_update_v81,S!" + games.replace(" ", ",S!") + ",";
        assertTrue(TestSupport.waitFor(() -> topics().equals(first)));

        long now = System.currentTimeMillis() / 1000L;
        // Fourteen days back is inside the 15-day window, so a new create must leave the stamp and
        // the queue alone.
        prefs.edit().putLong(SUBSCRIBED, now - 14 * 86400).commit();
        // Only create runs, which is enough to trigger the check.
        Robolectric.buildActivity(MainActivity.class).create();
        assertEquals(now - 14 * 86400, prefs.getLong(SUBSCRIBED, 0));
        // Sixteen days back is outside the window, so the next create renews and stamps the
        // current time.
        prefs.edit().putLong(SUBSCRIBED, now - 16 * 86400).commit();
        Robolectric.buildActivity(MainActivity.class).create();
        assertTrue(prefs.getLong(SUBSCRIBED, 0) >= now);
        // The renewal queues its own list after the first one, in its own order, naming the update
        // topic twice and adding two topics the first start did not queue.
        String renewed = "S!uk_lotto_update_v81,S!aws_uk_lotto_messege2u,S!aws_uk_lotto,S!aws_uk_lotto_youtube,S!aws_uk_euromillions,S!aws_uk_euromillions_youtube,"
                + "S!aws_uk_thunderball,S!aws_uk_thunderball_youtube,S!aws_uk_lottohotpicks,S!aws_uk_healthlottery,S!aws_uk_euromillionshotpicks,"
                + "S!aws_uk_setforlife,S!aws_uk_setforlife_youtube,S!uk_lotto_update_v81,S!aws_uk_lotto_likeus,";
        assertTrue(TestSupport.waitFor(() -> topics().equals(first + renewed)));
    }

    @Test
    public void introPageCreatesTheResultAndNoticeChannels() throws Exception {
        // The channels are checked straight after setup, while the download is still running.
        IntroPageActivity intro = Robolectric.setupActivity(IntroPageActivity.class);
        List<NotificationChannel> channels = manager.getNotificationChannels();
        // Exactly two channels, looked up below by their ids.
        assertEquals(2, channels.size());
        assertEquals(MyConstants.CHANNEL1_NAME, manager.getNotificationChannel("UK LOTTO RESULT CHANNEL").getName().toString());
        assertEquals(MyConstants.CHANNEL2_NAME, manager.getNotificationChannel("UK LOTTO NOTICE CHANNEL").getName().toString());
        // Both channels use high importance.
        for (NotificationChannel c : channels) assertEquals(NotificationManager.IMPORTANCE_HIGH, c.getImportance());
        assertTrue(TestSupport.waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null)); // its download has ended
    }

    @Test
    public void postNotificationsIsAskedASecondAfterStartUnlessGranted() {
        MainActivity main = start(1).get();
        // Nothing is requested at once.
        assertNull(shadowOf(main).getLastRequestedPermission());
        // Moving the main looper's clock on by a second runs the delayed request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The request uses code 1 and asks only for POST_NOTIFICATIONS.
        assertEquals(1, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, asked.requestedPermissions);

        // Once the permission is granted, a new start asks for nothing, even after the same second
        // has passed.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity granted = start(1).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void enableShortcutShowsWhileNotificationsAreOffAndOpensTheAppNotificationSettings() {
        // The app's notifications are switched off before launch, so the start shows the shortcut.
        notifications.setNotificationsEnabled(false);
        ActivityController<MainActivity> main = start(1);
        View shortcut = main.get().findViewById(R.id.enable_notification_layout);
        assertEquals(View.VISIBLE, shortcut.getVisibility());
        // The button opens the system's notification settings for this package.
        main.get().findViewById(R.id.enable_notification_btn).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        notifications.setNotificationsEnabled(true);
        // After notifications are switched back on, a pause and resume is enough to hide the
        // shortcut, so the check runs on resume.
        main.pause().resume();
        assertEquals(View.GONE, shortcut.getVisibility());
    }
}
