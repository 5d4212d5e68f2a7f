/*
 * Checks the prompts MainActivity raises after a launch through MainScreenTest.launch: the
 * disclaimer and tutorial dialog on a first run and the flag they store, a dialog driven by server
 * data that leads to a store page, and a review request whose failure is only written to the log.
 * Each test starts its own server, because their data differ. tearDown stops the server and resets
 * the static log flag.
 */
package net.raldano.uk_lottery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.fragment.app.DialogFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.raldano.uk_lottery.data.MyConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** What MainActivity asks of the user: the first-run tutorial, the move to the new app, the review. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenPromptsTest {

    @Before
    public void setUp() {
        // Only the providers start here; each test starts the server with its own data.
        TestSupport.startProviders();
    }

    @After
    public void tearDown() {
        // The static flag outlives the test, so it is reset for the tests that follow.
        MyConstants.LOG_EXCEPTION_MODE = false;
        TestSupport.stopServer();
    }

    @Test
    public void firstRunShowsDisclaimerAndTutorialOnceThenThePullToast() throws Exception {
        TestSupport.startServer(null); // serverSetting1 "1"
        MainActivity main = MainScreenTest.launch().get();
        assertEquals("Disclaimer", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The tutorial is a DialogFragment found by its tag.
        DialogFragment tutorial = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("tutorialPlayVideoTag");
        assertTrue(tutorial.getDialog().isShowing());
        // The pull-to-refresh toast is held back while the tutorial is showing.
        assertNotEquals(main.getString(R.string.pull_to_refresh), ShadowToast.getTextOfLatestToast());
        // Tapping OK stores "1", so the tutorial does not come back.
        tutorial.requireView().findViewById(R.id.dialog_play_draw_video_ok).performClick();
        SharedPreferences prefs = main.getSharedPreferences("pref_installation", 0);
        assertEquals("1", prefs.getString("pchild_tutorial_playvideobtn", "0"));

        // The second launch sees the stored flag and shows no tutorial.
        MainActivity next = MainScreenTest.launch().get();
        assertNull(next.getSupportFragmentManager().findFragmentByTag("tutorialPlayVideoTag"));
        assertEquals(main.getString(R.string.pull_to_refresh), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newAppPromptShowsTheServersTextAndLeadsToTheStore() throws Exception {
        // Only the v1move_to_new_app setting is changed, and with it set the launch shows the
        // dialog.
        TestSupport.startServer(MainScreenTest.editedData(data -> data.getJSONObject("setting").put("v1move_to_new_app", "_80_ _81_")));
        MainActivity main = MainScreenTest.launch().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A new version is ready", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Results now come with the new app."));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The store intent can start after the click, so the test polls for it.
        assertTrue(TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.uklottery.results", store.getDataString());
    }

    @Test
    public void lottoPageAndItsPullAskForTheReviewAndOnlyLogItsFailure() throws Exception {
        TestSupport.startServer(null);
        // Switches on the logging that writes failures under the uklottery tag.
        MyConstants.LOG_EXCEPTION_MODE = true;
        MainActivity main = MainScreenTest.launch().get();
        // Opening the Lotto page already requests the review, and its failure is logged.
        assertTrue(TestSupport.waitFor(() -> reviewFailures() > 0));
        // Baseline, so the pull must add at least one more failure.
        long opened = reviewFailures();
        SwipeRefreshLayout pull = main.findViewById(R.id.refreshFragment01);
        // setRefreshing does not call the listener, so the test reads the private listener by
        // reflection and calls it, as a user's pull would.
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        assertTrue(TestSupport.waitFor(() -> !pull.isRefreshing()));
        assertTrue(TestSupport.waitFor(() -> reviewFailures() > opened));
    }

    /** Log lines of a failed review flow request (with its error code). */
    private static long reviewFailures() {
        // Counts log lines under uklottery that begin with the MainActivity prefix.
        return ShadowLog.getLogsForTag("uklottery").stream().filter(l -> l.msg.startsWith("MainActivity.java line: ")).count();
    }
}
