/*
 * Writes an install time into pref_installation and then launches through IntroPageActivity, so
 * the launch sees an app installed that many seconds ago. The log tag Ads and the settings page's
 * version line show whether ads were requested. One test launches inside the ad-free period and
 * the other just after it, and the second also presses Back with no interstitial loaded.
 */
package net.raldano.uk_lottery;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.widget.TextView;

import net.raldano.uk_lottery.data.MyConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The ad-free period after install, then banners, Back without a loaded interstitial, and the settings page's version line. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenAdsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer(null);
        TestSupport.startProviders();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /** Launches as installed the given seconds ago and opens the settings page. */
    private static MainActivity launchInstalledSecondsAgo(long seconds) throws Exception {
        // Stored as epoch seconds minus the given age, and written before launch because the
        // launch reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("pref_installation", 0).edit()
                .putLong("pchild_install_millis", System.currentTimeMillis() / 1000L - seconds).commit();
        MainActivity main = MainScreenTest.launch().get();
        // Page 5 is the settings page that holds f20_version.
        main.viewPager.setCurrentItem(5, false);
        return main;
    }

    private static String versionLine(MainActivity main) {
        return ((TextView) main.findViewById(R.id.f20_version)).getText().toString();
    }

    @Test
    public void noAdIsRequestedDuringTheFourteenDaysAfterInstall() throws Exception {
        // Twenty-three hours after install, well inside the period.
        MainActivity main = launchInstalledSecondsAgo(23 * 3600);
        assertTrue(MyConstants.NO_ADS);
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
        // contains is a plain text search, so the brackets are literal characters of the line.
        assertTrue(versionLine(main), versionLine(main).contains(" | 0[13]10 | "));
    }

    @Test
    public void afterThePeriodBannersAreRequestedAndBackLeavesWithoutALoadedInterstitial() throws Exception {
        // Fifteen days after install, one day past the period.
        MainActivity main = launchInstalledSecondsAgo(15 * 86400);
        assertFalse(ShadowLog.getLogsForTag("Ads").isEmpty());
        assertTrue(versionLine(main), versionLine(main).contains(" | 1[-1]10 | "));
        // A full Back press, down then up; with no interstitial loaded, the activity finishes.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
