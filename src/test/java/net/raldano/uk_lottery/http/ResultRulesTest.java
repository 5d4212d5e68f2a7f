/*
 * Checks the rules the results pages depend on: which draws count as today's, when a prize counts
 * as out, how a server date is shown, and how the raffle list is parsed. One test copies the data
 * file and rewrites its dates so that each game's newest draw falls on today's London date. It
 * serves that copy and downloads the latest results and then an older date, reading the sixteen
 * today flags after each download. The other tests call MyFunction and the raffle parser directly.
 */
package net.raldano.uk_lottery.http;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

import net.raldano.uk_lottery.MyFunction;
import net.raldano.uk_lottery.TestSupport;
import net.raldano.uk_lottery.data.*;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ResultsServer;

/** The rules the results pages rest on: today's draw and prizes, the date form, the raffle list. */
@RunWith(RobolectricTestRunner.class)
public class ResultRulesTest {
    /**
     * Every draw but the newest of each game is rewritten to this date, so an archive request for
     * it brings back only older draws.
     */
    private static final String OLD = "2020-01-01";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    private static String today() {
        // Formats in the server's yyyy-MM-dd form, in the Europe/London zone, so the machine's own
        // zone cannot move the date near midnight.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setTimeZone(TimeZone.getTimeZone("Europe/London"));
        return f.format(new Date());
    }

    /** The data file with every game's newest draw dated today (London) and the older ones dated OLD. */
    private String dataDrawnToday() throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(ResultsServer.DEFAULT_DATA)), UTF_8));
        JSONObject games = data.getJSONObject("draws");
        for (Iterator<String> it = games.keys(); it.hasNext(); ) {
            JSONArray draws = games.getJSONArray(it.next());
            for (int i = 0; i < draws.length(); i++) {
                JSONObject d = draws.getJSONObject(i);
                // Uses the same field order as ResultsServer.dateOf, so the server picks the
                // rewritten dates.
                String key = d.has("draw_date") ? "draw_date" : d.has("drawDate") ? "drawDate" : "lotto_raffle";
                // The game's last entry counts as its newest. Any entry sharing that entry's date,
                // such as the raffle entries of one draw, also becomes today, and all others
                // become OLD.
                d.put(key, d.getString(key).equals(draws.getJSONObject(draws.length() - 1).getString(key)) ? today() : OLD);
            }
        }
        // Today's lotto draw before its winners are out.
        games.getJSONArray("lotto").getJSONObject(2).put("p4b", "");
        // TemporaryFolder deletes the copy after the test, so the shared data file is never
        // changed.
        File file = tmp.newFile("results.json");
        Files.write(file.toPath(), data.toString().getBytes(UTF_8));
        return file.getPath();
    }

    private static boolean[] flags() {
        // The order must match the expected arrays. Healthlottery has only a result flag, and the
        // raffle has only todayNew.
        return new boolean[] {Data_lotto.todayResultNew, Data_lotto.todayPrizeNew,
                Data_lottohotpicks.todayResultNew, Data_lottohotpicks.todayPrizeNew,
                Data_euromillions.todayResultNew, Data_euromillions.todayPrizeNew,
                Data_euromillionshotpicks.todayResultNew, Data_euromillionshotpicks.todayPrizeNew,
                Data_thunderball.todayResultNew, Data_thunderball.todayPrizeNew,
                Data_setforlife.todayResultNew, Data_setforlife.todayPrizeNew,
                Data_healthmillions.todayResultNew, Data_healthmillions.todayPrizeNew,
                Data_healthlottery.todayResultNew, Data_lotto_raffle_no.todayNew};
    }

    @Test
    public void drawDatedTodaySetsTheNewFlagsAndAnOlderDrawClearsThem() throws Exception {
        TestSupport.startServer(dataDrawnToday());
        // Clears any earlier value of the one flag that is expected to stay false.
        Data_lotto.todayPrizeNew = false;

        assertTrue(HttpConnectionTest.download(HttpConnectionTest.LATEST, ""));
        // Every game new today; all but lotto (no winners yet) with their prizes.
        assertArrayEquals(new boolean[] {true, false, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true}, flags());

        assertTrue(HttpConnectionTest.download(HttpConnectionTest.ARCHIVE, OLD));
        // new boolean[16] is all false: none of the draws dated OLD count as today's.
        assertArrayEquals(new boolean[16], flags());
    }

    @Test
    public void serverDateBecomesDayMonthYear() {
        // Reorders the server's yyyy-MM-dd date into dd/MM/yyyy.
        assertEquals("09/12/2026", MyFunction.getDateString("2026-12-09"));
    }

    private static String raffle(String date) {
        return "{\"lotto_raffle\":\"" + date + "\",\"dd\":\"Friday\",\"rn\":\"ABC12345\",\"rp\":1000}";
    }

    @Test
    public void raffleListMarksTodayFromItsSecondEntry() {
        // With two entries, the second is dated today, so the parser raises the flag.
        assertEquals(2, ParsingResult_lotto_raffle_no.jsonParse("[" + raffle(OLD) + "," + raffle(today()) + "]").size());
        assertTrue(Data_lotto_raffle_no.todayNew);

        // A lone entry dated today leaves the flag down, because the check starts at the second
        // entry.
        assertEquals(1, ParsingResult_lotto_raffle_no.jsonParse("[" + raffle(today()) + "]").size());
        assertFalse(Data_lotto_raffle_no.todayNew);

        // A single entry without rp makes the whole parse return null.
        assertNull(ParsingResult_lotto_raffle_no.jsonParse("[" + raffle(today()).replace(",\"rp\":1000", "") + "]"));
    }
}
