/*
 * Launches MainActivity as a user does, through IntroPageActivity's download from the stub server,
 * and then works its controls. Tests change the served data by restarting the server on an edited
 * copy of the default JSON, then wait for the views to show the new value. The helpers launch,
 * pickInCalendar and editedData are shared with the other test classes. Waits poll with
 * TestSupport.waitFor because downloads and toolbar wiring finish off the main thread, while timed
 * work is driven by moving the main looper's clock.
 */
package net.raldano.uk_lottery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import net.raldano.uk_lottery.data.Data_lotto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.ResultsServer;

/** The main screen's controls after a launch on the stub server's data: refresh, past results, navigation, balls, video, share. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Kept so tests can take the activity through pause, stop, restart and recreate.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer(null);
        TestSupport.startProviders();
        // Each test gets its own launched screen on the default data.
        controller = launch();
        main = controller.get();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /** Launches from IntroPageActivity as a user does and waits for the toolbar buttons found on a worker thread. */
    static ActivityController<MainActivity> launch() throws Exception {
        IntroPageActivity intro = Robolectric.setupActivity(IntroPageActivity.class);
        // The download has ended once IntroPageActivity has started its next activity.
        assertTrue(TestSupport.waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null));
        // MainActivity is built from the intent IntroPageActivity forwarded, with any extras it
        // carries.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, shadowOf(intro).getNextStartedActivity()).setup();
        MainActivity main = controller.get();
        // Polls for the calendar button's click listener, because it is set after the worker
        // thread finds the toolbar buttons.
        assertTrue(TestSupport.waitFor(() -> shadowOf((View) main.findViewById(R.id.toolbar_btn_calendar)).getOnClickListener() != null));
        // Tapping the Lotto icon brings the launch back to page 0, so every test starts on the
        // same page.
        main.findViewById(R.id.iv_lotto).performClick(); // the last page viewed is kept in a static field
        return controller;
    }

    /** Picks a day (month 0-based) in the toolbar calendar and confirms it. */
    static void pickInCalendar(MainActivity main, int year, int month, int day) {
        main.findViewById(R.id.toolbar_btn_calendar).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Goes straight to the date without any interaction with the picker's controls.
        picker.updateDate(year, month, day);
        // The positive button confirms the picked day.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Lets a lambda edit the JSON while throwing JSONException.
     */
    interface Edit {
        void apply(JSONObject data) throws JSONException;
    }

    /** A copy of the stub server's data with an edit, for TestSupport.startServer. */
    static String editedData(Edit edit) throws Exception {
        // Reads the server's default data file as UTF-8.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(ResultsServer.DEFAULT_DATA)), StandardCharsets.UTF_8));
        edit.apply(data);
        File file = File.createTempFile("results", ".json");
        // The temporary copy is deleted when the JVM exits.
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // The path is what TestSupport.startServer takes in place of null.
        return file.getPath();
    }

    /** Serves new results: the newest lotto draw's first ball becomes 07. */
    private static void serveNewResults() throws Exception {
        // The server stops first, so the new one serves the edited copy.
        TestSupport.stopServer();
        TestSupport.startServer(editedData(data -> {
            JSONArray lotto = data.getJSONObject("draws").getJSONArray("lotto");
            // Sets the first ball of the last lotto draw entry to 07, a value the default data
            // does not show.
            lotto.getJSONObject(lotto.length() - 1).put("j1", "07");
        }));
    }

    private static int resId(android.graphics.drawable.Drawable d) {
        // The id of the resource the drawable was inflated from, used to check which image a view
        // shows.
        return shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void renewButtonDownloadsAgainRotatesAndRedrawsThePage() throws Exception {
        // New data is served before the click, so the redraw can be recognised by the 07.
        serveNewResults();
        SwipeRefreshLayout pull = main.findViewById(R.id.refreshFragment01);
        // The pull indicator is set by hand to check that the renew clears it as well.
        pull.setRefreshing(true);
        ImageView renew = main.findViewById(R.id.toolbar_btn_renew);
        renew.performClick();
        // While the download runs, the button turns yellow and rotates.
        assertEquals(R.drawable.ic_appbar_refresh_yellow_48dp, resId(renew.getDrawable()));
        assertNotNull(renew.getAnimation());
        TextView j1 = main.findViewById(R.id.lotto_tv_j1);
        assertTrue(TestSupport.waitFor(() -> j1.getText().toString().equals("07")));
        assertFalse(pull.isRefreshing());
        // Five seconds on the main looper let the rotation run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(renew.getAnimation());
        // Once the rotation ends, the animation is cleared and the button turns white again.
        assertEquals(R.drawable.ic_appbar_refresh_white_48dp, resId(renew.getDrawable()));
    }

    @Test
    public void aFailedRefreshStopsTheIndicatorsKeepsTheResultsAndTheButtonWorksAgain() throws Exception {
        // The address is saved, so it can be set again after stopServer.
        String server = System.getProperty("uklottery.server");
        TestSupport.stopServer();
        System.setProperty("uklottery.server", server); // nothing answers there now
        SwipeRefreshLayout pull = main.findViewById(R.id.refreshFragment01);
        pull.setRefreshing(true);
        ImageView renew = main.findViewById(R.id.toolbar_btn_renew);
        TextView j1 = main.findViewById(R.id.lotto_tv_j1);
        // The text shown before the failed refresh, which must survive it.
        String shown = j1.getText().toString();
        renew.performClick();
        // A failed download still stops the pull indicator.
        assertTrue(TestSupport.waitFor(() -> !pull.isRefreshing()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(renew.getAnimation());
        assertEquals(R.drawable.ic_appbar_refresh_white_48dp, resId(renew.getDrawable()));
        // The results on screen stay as they were.
        assertEquals(shown, j1.getText().toString());
        serveNewResults();
        // After the failure, the same button downloads again once a server answers.
        renew.performClick();
        assertTrue(TestSupport.waitFor(() -> j1.getText().toString().equals("07")));
    }

    @Test
    public void pullOnAPageDownloadsAgain() throws Exception {
        // Moves to the Thunderball page, whose pull layout is refreshFragment03.
        main.findViewById(R.id.iv_thunderball).performClick();
        serveNewResults();
        SwipeRefreshLayout pull = main.findViewById(R.id.refreshFragment03);
        pull.setRefreshing(true);
        // setRefreshing does not call the listener, so the private field is read by reflection and
        // called as a pull would be.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(pull, "mListener");
        listener.onRefresh();
        assertTrue(TestSupport.waitFor(() -> !pull.isRefreshing()));
        // A pull on the Thunderball page also downloads the Lotto draw.
        assertEquals("07", Data_lotto.j1);
    }

    @Test
    public void calendarFetchesAPastDateAndIgnoresToday() throws Exception {
        for (int i = 0; i < 20; i++) { // repeated: the same-day check once hung on the clock's milliseconds
            // The picker opens on today, and confirming it must neither fetch nor start the renew
            // rotation.
            main.findViewById(R.id.toolbar_btn_calendar).performClick();
            DatePickerDialog today = (DatePickerDialog) ShadowDialog.getLatestDialog();
            today.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Polls for the dialog to close before the next round.
            assertTrue(TestSupport.waitFor(() -> !today.isShowing()));
            assertNull(((ImageView) main.findViewById(R.id.toolbar_btn_renew)).getAnimation());
        }
        // Picks an earlier day from the stub data; its Lotto draw has first ball 12 and draw
        // number 3173.
        pickInCalendar(main, 2026, 11, 12);
        TextView j1 = main.findViewById(R.id.lotto_tv_j1);
        assertTrue(TestSupport.waitFor(() -> j1.getText().toString().equals("12")));
        assertEquals("3173", Data_lotto.drawNo);
        main.findViewById(R.id.iv_thunderball).performClick();
        // The same fetch fills the Thunderball page: its second ball for that day is 7.
        assertEquals("7", ((TextView) main.findViewById(R.id.thunderball_tv_j2)).getText().toString());
    }

    @Test
    public void gameIconsChangePageColourAndSelectedIcon() {
        main.findViewById(R.id.iv_thunderball).performClick();
        // The Thunderball icon opens page 2.
        assertEquals(2, main.viewPager.getCurrentItem());
        int colour = main.getColor(R.color.background_thunderball);
        // The toolbar and the activity's root view both take the game's colour.
        assertEquals(colour, ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(colour, ((ColorDrawable) main.findViewById(R.id.activity_main_id).getBackground()).getColor());
        // Only the chosen game's icon shows its selected image; Lotto falls back to its plain one.
        assertEquals(R.drawable.game_thunderball_selected, resId(((ImageView) main.findViewById(R.id.iv_thunderball)).getDrawable()));
        assertEquals(R.drawable.game_lotto, resId(((ImageView) main.findViewById(R.id.iv_lotto)).getDrawable()));
        main.findViewById(R.id.iv_lotto).performClick();
        assertEquals(0, main.viewPager.getCurrentItem());
        assertEquals(R.drawable.game_lotto_selected, resId(((ImageView) main.findViewById(R.id.iv_lotto)).getDrawable()));
    }

    @Test
    public void tappingABallTogglesItsColours() {
        TextView ball = main.findViewById(R.id.lotto_tv_j1);
        // Tapped with the static new-result flag not set, the ball gets the red1 circle and white
        // text.
        ball.performClick();
        assertEquals(R.drawable.ic_circle_red1_200dp, resId(ball.getBackground()));
        assertEquals(0xFFFFFFFF, ball.getCurrentTextColor());
        // With the new-result flag set, the next tap gives the plain red circle and the new_result
        // text colour.
        Data_lotto.todayResultNew = true;
        ball.performClick();
        assertEquals(R.drawable.ic_circle_red_200dp, resId(ball.getBackground()));
        assertEquals(main.getColor(R.color.new_result), ball.getCurrentTextColor());

        TextView hotpick = main.findViewById(R.id.lottohotpicks_tv_j1);
        // A Hotpicks ball uses the blue1 circle instead.
        hotpick.performClick();
        assertEquals(R.drawable.ic_circle_blue1_200dp, resId(hotpick.getBackground()));
        assertEquals(0xFFFFFFFF, hotpick.getCurrentTextColor());
    }

    @Test
    public void playerIconShowsThePlayerAndWaitsForItThenShowsResults() {
        // The Thunderball page shows no player icon while Lotto's icon is visible.
        assertEquals(View.GONE, main.findViewById(R.id.thunderball_player_icon).getVisibility());
        ImageView icon = main.findViewById(R.id.lotto_player_icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        // The first tap swaps the results block for the player.
        assertEquals(R.drawable.ic_player_on_101, resId(icon.getDrawable()));
        assertEquals(View.GONE, main.findViewById(R.id.lotto_result_ll).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lotto_youtube_player_rl).getVisibility());
        // Two seconds on, the player is still not ready, because no network callback has fired, so
        // the progress bar stays shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, main.findViewById(R.id.lotto_youtube_progressbar).getVisibility());
        // A second tap switches back to the results.
        icon.performClick();
        assertEquals(R.drawable.ic_player_off_101, resId(icon.getDrawable()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.lotto_result_ll).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lotto_youtube_player_rl).getVisibility());
    }

    @Test
    public void aRecreatedScreenCuesTheVideoOnItsOwnPlayer() {
        // The first activity's player is made ready before the rotation, so the check below proves
        // the new screen waits for its own player.
        playerReady(main.findViewById(R.id.lotto_youtube_player_view));
        controller.recreate(); // a rotation
        MainActivity turned = controller.get();
        turned.findViewById(R.id.lotto_player_icon).performClick();
        assertEquals(View.VISIBLE, turned.findViewById(R.id.lotto_youtube_progressbar).getVisibility()); // waits for its player
        WebView player = playerReady(turned.findViewById(R.id.lotto_youtube_player_view));
        // One more second lets the cue run once the new player is ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, turned.findViewById(R.id.lotto_youtube_progressbar).getVisibility());
        // The cue is a JavaScript URL that names Data_lotto.youtubeLink.
        assertTrue(shadowOf(player).getLastLoadedUrl().contains("cueVideo('" + Data_lotto.youtubeLink + "'"));
    }

    /** The network comes up, so the player loads its page, which answers as the YouTube script does. */
    private static WebView playerReady(View view) {
        ConnectivityManager network = view.getContext().getSystemService(ConnectivityManager.class);
        // Tells each registered callback that the active network is available; the player waits
        // for this before loading its page.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(network).getNetworkCallbacks()) callback.onAvailable(network.getActiveNetwork());
        // Idling runs the page load that the callbacks scheduled.
        shadowOf(Looper.getMainLooper()).idle();
        return bridge(view);
    }

    private static WebView bridge(View view) {
        // Goes down through the first ViewGroup child at each level until it reaches a WebView.
        if (!(view instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (child instanceof ViewGroup) return bridge(child);
            }
        }
        // The interface the player registered on the WebView under the name YouTubePlayerBridge.
        YouTubePlayerBridge script = (YouTubePlayerBridge) shadowOf((WebView) view).getJavascriptInterface("YouTubePlayerBridge");
        // Called in the same order as the page script: the API is ready first, then the player.
        script.sendYouTubeIFrameAPIReady();
        script.sendReady();
        // Idling delivers the bridge's callbacks to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        return (WebView) view;
    }

    @Test
    public void whatsappIconSharesTheAppOrFallsBackToTheChooser() {
        // WhatsApp's package is set directly on the share intent first.
        main.findViewById(R.id.iv_share_whatsapps).performClick();
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // The shared text carries the store link with this app's id.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("id=net.raldano.uk_lottery"));

        // From here on, starting an activity that nothing resolves throws, so the WhatsApp intent
        // fails and the share falls back.
        shadowOf(main.getApplication()).checkActivities(true);
        // Registers a handler for a chooser intent, so the fallback chooser can start.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(Intent.createChooser(new Intent(Intent.ACTION_SEND), ""),
                ShadowResolveInfo.newResolveInfo("Chooser", "android"));
        main.findViewById(R.id.iv_share_whatsapps).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
        // The intent inside the chooser names no package, so any app that can share may take it.
        assertNull(inner.getPackage());
        assertEquals(Intent.ACTION_SEND, inner.getAction());
    }

    @Test
    public void leavingRemovesTheTaskAfterFiveMinutesUnlessTheUserComesBack() throws Exception {
        // Before leaving, the last scheduled task is due in under 290 s, so no removal is pending.
        assertTrue(exitDelay() < 290000);
        controller.pause().stop();
        // Stopping schedules the removal 300000 ms (five minutes) ahead, within 100 ms.
        assertEquals(300000, exitDelay(), 100);
        SwipeRefreshLayout pull = main.findViewById(R.id.refreshFragment01);
        // The indicator is set by hand, so its clearing can show that coming back downloads again.
        pull.setRefreshing(true);
        // Coming back through restart leaves no removal due in five minutes.
        controller.restart();
        assertTrue(exitDelay() < 290000);
        assertTrue(TestSupport.waitFor(() -> !pull.isRefreshing())); // coming back downloads again
        controller.recreate(); // a rotation stops the screen but does not leave it
        assertTrue(exitDelay() < 290000);
    }

    /** How far ahead the main looper's last task is due: the removal, while onStop's is queued. */
    private static long exitDelay() {
        // Milliseconds between the main looper's last scheduled task time and the current uptime.
        return shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }
}
