/*
 * Checks that HttpConnection downloads results from the local test server, fills the static Data_
 * classes and settings, and reports its outcome. Each test goes through download, which builds an
 * HttpConnection with a callback, waits for the boolean it hands back and checks that the callback
 * ran on the main looper. setUp starts a server before every test and tearDown stops it. Results
 * live in static fields, so a test first resets the fields it checks to values that only a
 * download can change.
 */
package net.raldano.uk_lottery.http;

import static org.junit.Assert.*;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import net.raldano.uk_lottery.TestSupport;
import net.raldano.uk_lottery.data.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The download of the results against the stand-in server (stubs/data/results.json). */
@RunWith(RobolectricTestRunner.class)
public class HttpConnectionTest {
    // As IntroPageActivity and MainActivity's calendar call it.
    static final String LATEST = "https://api.uklottery.example/uklotto_prod/uklotto_get_latest_result";
    /**
     * The date goes to HttpConnection as its own argument. The archive path answers with each
     * game's draw standing on that date, meaning the newest one on or before it.
     */
    static final String ARCHIVE = "https://archive.example/uklotto_get_latest_result/";

    /** Downloads as the app does and returns what it calls back with (on the main thread). */
    static boolean download(String url, String date) throws InterruptedException {
        // Stays null until the callback runs, so an outcome of false can be told apart from no
        // outcome yet.
        AtomicReference<Boolean> done = new AtomicReference<>();
        new HttpConnection(ok -> {
            // The app updates its views from this callback, so it must run on the main thread.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            done.set(ok);
        }, url, date);
        // Fails the test if no callback arrives within TestSupport's wait.
        assertTrue(TestSupport.waitFor(() -> done.get() != null));
        return done.get();
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer(null);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void latestFillsEveryGameAndTheSettings() throws Exception {
        // Each value here is the opposite of what the data file holds, so the assertions below
        // pass only if the download wrote these fields.
        Data_lotto.j1 = "";
        Data_AdsSetting.allowAdsBanner1_lotto = false;
        Data_AdsSetting.allowAdsInterstitial2 = true;
        Data_AdsSetting.v1move_to_new_app = "";
        MyConstants.serverSetting1 = "";

        assertTrue(download(LATEST, ""));

        // Joining the fields into one string makes a single failure show every field of the game
        // at once.
        assertEquals("3174 15 16/12/2026 19/12/2026 Match 6 0 £6,700,000", Data_lotto.drawNo + " " + Data_lotto.j1 + " "
                + Data_lotto.drawDate + " " + Data_lotto.nextDate + " " + Data_lotto.p1a + " " + Data_lotto.p1b + " " + Data_lotto.p1c);
        assertEquals("1412 19 16/12/2026 19/12/2026 Pick 4 £13,000", Data_lottohotpicks.drawNo + " " + Data_lottohotpicks.j1 + " "
                + Data_lottohotpicks.drawDate + " " + Data_lottohotpicks.nextDate + " " + Data_lottohotpicks.p2a + " " + Data_lottohotpicks.p2c);
        assertEquals("4 5 15/12/2026 18/12/2026 Match 3 15,400 £6", Data_euromillions.j1 + " " + Data_euromillions.jb1 + " "
                + Data_euromillions.drawDate + " " + Data_euromillions.nextDate + " " + Data_euromillions.p10a + " "
                + Data_euromillions.p10b + " " + Data_euromillions.p10c);
        // raffleCodes prints as a JSON array: one code for the latest draw.
        assertEquals("[\"DDXE58244\"]", Data_euromillions.raffleCodes.toString());
        assertEquals("9 15/12/2026 18/12/2026 Pick 2 2,499", Data_euromillionshotpicks.j1 + " " + Data_euromillionshotpicks.drawDate
                + " " + Data_euromillionshotpicks.nextDate + " " + Data_euromillionshotpicks.p4a + " " + Data_euromillionshotpicks.p4b);
        assertEquals("3592 8 16/12/2026 18/12/2026 Match 3 6,293", Data_thunderball.drawNo + " " + Data_thunderball.jb1 + " "
                + Data_thunderball.drawDate + " " + Data_thunderball.nextDate + " " + Data_thunderball.p6a + " " + Data_thunderball.p6b);
        assertEquals("622 5 14/12/2026 17/12/2026 Match 2 £5", Data_setforlife.drawNo + " " + Data_setforlife.j1 + " "
                + Data_setforlife.drawDate + " " + Data_setforlife.nextDate + " " + Data_setforlife.p8a + " " + Data_setforlife.p8c);
        assertEquals("1 17 16/12/2026 Match 2 Free ticket", Data_healthlottery.j1 + " " + Data_healthlottery.j21 + " "
                + Data_healthlottery.drawDate + " " + Data_healthlottery.p6a + " " + Data_healthlottery.p6c);
        assertEquals("183 37 12/12/2026 19/12/2026 Bonus 13,303", Data_healthmillions.drawNo + " " + Data_healthmillions.j6 + " "
                + Data_healthmillions.drawDate + " " + Data_healthmillions.nextDate + " " + Data_healthmillions.p12a + " " + Data_healthmillions.p12b);
        // The server sends the raffle as a list of every entry from the newest raffle date, and
        // the parser keeps them all in dataList.
        assertEquals(22, ParsingResult_lotto_raffle_no.dataList.size());

        assertTrue(Data_AdsSetting.allowAdsBanner1_lotto && Data_AdsSetting.allowAdsBanner17_setforlife_big
                && Data_AdsSetting.allowAdsInterstitial1);
        assertFalse(Data_AdsSetting.allowAdsInterstitial2);
        assertEquals("_79_ _80_", Data_AdsSetting.v1move_to_new_app);
        assertEquals("com.example.uklottery.results", Data_AdsSetting.v1move_to_new_app_package);
        assertEquals("1", MyConstants.serverSetting1);
    }

    @Test
    public void pastDateBringsThatDatesDraws() throws Exception {
        // Asks for a date between draws, so each game should bring the draw it had standing on
        // that date, not the newest one.
        assertTrue(download(ARCHIVE, "2026-12-12"));

        assertEquals("3173 12 12/12/2026", Data_lotto.drawNo + " " + Data_lotto.j1 + " " + Data_lotto.drawDate);
        assertEquals("3590 12/12/2026", Data_thunderball.drawNo + " " + Data_thunderball.drawDate);
        assertEquals("9 12/12/2026", Data_healthlottery.j1 + " " + Data_healthlottery.drawDate);
        // EuroMillions had no draw that day: the one standing then, with its five codes.
        assertEquals("11/12/2026", Data_euromillions.drawDate);
        assertEquals(5, Data_euromillions.raffleCodes.length());
    }

    @Test
    public void failureCallsBackFalseAndLeavesTheResults() throws Exception {
        // If either failed download below wrote any results, this field would no longer be empty.
        Data_lotto.j1 = "";
        // HTTP error: no draws on or before that date.
        assertFalse(download(ARCHIVE, "2000-01-01"));
        // Server down.
        String base = System.getProperty("uklottery.server");
        // stopServer clears the server property, so it is put back. The next request then still
        // goes to the local address, which no longer answers.
        TestSupport.stopServer();
        System.setProperty("uklottery.server", base);
        assertFalse(download(LATEST, ""));
        assertEquals("", Data_lotto.j1);
    }
}
