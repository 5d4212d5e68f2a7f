/*
 * Drives the launch path under Robolectric against a local results server. One test checks that
 * each page shows the newest draw of its game, and another that today's draw shows in the
 * new-result colour. A third checks that an offline device gets an alert and sends no request. The
 * last checks that a server answering 503 is tried three times before the intro closes. Tests that
 * call startDownServer point the uklottery.server property at a counting server, so every request
 * HttpConnection makes lands there.
 */
package net.raldano.uk_lottery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ResultsServer;

/** Launch: IntroPageActivity downloads and opens MainActivity, or alerts offline, or gives up after three tries. */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

    /** Our own server on another port: counts requests and answers 503, as a server that is down. */
    private HttpServer down;
    /**
     * Incremented by the down server's handler; the offline and retry tests assert its count.
     */
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        TestSupport.startProviders();
    }

    @After
    public void tearDown() {
        // Stops the counting server at once; it exists only in tests that called startDownServer.
        if (down != null) down.stop(0);
        TestSupport.stopServer();
    }

    @Test
    public void pagesShowTheNewestDrawOfEveryGame() throws Exception {
        TestSupport.startServer(null);
        MainActivity main = launch();
        JSONObject draws = new JSONObject(new String(Files.readAllBytes(Paths.get(ResultsServer.DEFAULT_DATA)), StandardCharsets.UTF_8)).getJSONObject("draws");
        // Each row holds the pager page, the game key in draws and space-separated
        // view-id:json-key pairs; two games share page 0 and two share page 1, so one switch
        // checks both.
        String[][] pages = {
                {"0", "lotto", "lotto_tv_j1:j1 lotto_tv_j2:j2 lotto_tv_j3:j3 lotto_tv_j4:j4 lotto_tv_j5:j5 lotto_tv_j6:j6 lotto_tv_s1:jb1 lotto_tv_p6c:p6c"},
                {"0", "lottohotpicks", "lottohotpicks_tv_j1:j1 lottohotpicks_tv_j6:j6 lottohotpicks_tv_p5b:p5b"},
                {"1", "euromillions", "euromillions_tv_j1:j1 euromillions_tv_j5:j5 euromillions_tv_s1:jb1 euromillions_tv_s2:jb2 euromillions_tv_p13b:p13b"},
                {"1", "euromillionshotpicks", "euromillionshotpicks_tv_j1:j1 euromillionshotpicks_tv_j5:j5 euromillionshotpicks_tv_p5b:p5b"},
                {"2", "thunderball", "thunderball_tv_j1:j1 thunderball_tv_j2:j2 thunderball_tv_j3:j3 thunderball_tv_j4:j4 thunderball_tv_j5:j5 thunderball_tv_jb:jb1 thunderball_tv_p9b:p9b"},
                {"3", "setforlife", "setforlife_tv_j1:j1 setforlife_tv_j5:j5 setforlife_tv_jb:jb1 setforlife_tv_p8b:p8b"},
                {"4", "healthlottery", "healthlottery_tv_j1:j1 healthlottery_tv_j5:j5 healthlottery_tv_s1:jb1 healthlottery_tv_j25:j25 healthlottery_tv_p6c:p6c"}};
        for (String[] page : pages) {
            main.viewPager.setCurrentItem(Integer.parseInt(page[0]), false);
            // The page switch posts work to the main looper, and idling it lets the page's views
            // fill before they are read.
            shadowOf(Looper.getMainLooper()).idle();
            JSONObject newest = newest(draws.getJSONArray(page[1]));
            for (String pair : page[2].split(" ")) {
                String[] viewKey = pair.split(":");
                // Views are looked up by name, so a renamed view gives id 0, a null view and a
                // failing test.
                TextView view = main.findViewById(main.getResources().getIdentifier(viewKey[0], "id", main.getPackageName()));
                assertEquals(page[1] + " " + viewKey[0], newest.getString(viewKey[1]), view.getText().toString());
            }
        }
    }

    @Test
    public void todaysDrawShowsInTheNewResultColour() throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(ResultsServer.DEFAULT_DATA)), StandardCharsets.UTF_8));
        JSONArray lotto = data.getJSONObject("draws").getJSONArray("lotto");
        // Copies the last lotto entry, redates it to today on the London calendar and sets j1 to
        // "07", so the newest lotto draw is today's.
        lotto.put(new JSONObject(lotto.getJSONObject(lotto.length() - 1).toString()).put("draw_date", LocalDate.now(ZoneId.of("Europe/London")).toString()).put("j1", "07"));
        Path file = Files.createTempFile("results", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        TestSupport.startServer(file.toString());
        MainActivity main = MainScreenTest.launch().get();
        // The main number and the bonus must both take R.color.new_result, and the calendar icon
        // must be the flashing_new drawable.
        assertEquals(main.getColor(R.color.new_result), ((TextView) main.findViewById(R.id.lotto_tv_j1)).getCurrentTextColor());
        assertEquals(main.getColor(R.color.new_result), ((TextView) main.findViewById(R.id.lotto_tv_s1)).getCurrentTextColor());
        assertEquals(R.drawable.flashing_new, shadowOf(((ImageView) main.findViewById(R.id.lotto_calendar1_new)).getDrawable()).getCreatedFromResId());

        // an older draw picked in the calendar shows in plain black
        MainScreenTest.pickInCalendar(main, 2026, 11, 13);
        TextView j1 = main.findViewById(R.id.lotto_tv_j1);
        // Picking a date starts a new download off the main thread, so the test polls until j1
        // shows that draw's first number.
        assertTrue(TestSupport.waitFor(() -> j1.getText().toString().equals("12")));
        // 0xFF000000 is opaque black, the colour of a draw that is not today's.
        assertEquals(0xFF000000, j1.getCurrentTextColor());
        assertEquals(0xFF000000, ((TextView) main.findViewById(R.id.lotto_tv_s1)).getCurrentTextColor());
        Files.delete(file);
    }

    @Test
    public void offlineShowsTheAlertAndMakesNoRequest() throws Exception {
        // The counting server is started only so that any request would be counted.
        startDownServer();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        IntroPageActivity intro = Robolectric.setupActivity(IntroPageActivity.class);
        // Gives any background download time to reach the server before the test checks that none
        // did.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, hits.get());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(intro.getString(R.string.please_connect_to_internet), shadowOf(alert).getMessage().toString());
        assertNull(shadowOf(intro).peekNextStartedActivity());
    }

    @Test
    public void serverDownTriesThreeTimesThenClosesOnEveryLaunch() throws Exception {
        TestSupport.startServer(null);
        // A successful launch comes first, to show that the three tries start again on a later
        // launch in the same process.
        launch(); // an earlier launch in the same process
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        startDownServer();
        IntroPageActivity intro = Robolectric.setupActivity(IntroPageActivity.class);
        assertTrue(TestSupport.waitFor(intro::isFinishing));
        // Three requests, one for each try.
        assertEquals(3, hits.get());
        // Toasts numbered 1 and 2 appear, but none numbered 3.
        assertTrue(ShadowToast.showedToast("Connecting ...1"));
        assertTrue(ShadowToast.showedToast("Connecting ...2"));
        assertFalse(ShadowToast.showedToast("Connecting ...3"));
        assertNull(shadowOf(intro).peekNextStartedActivity());
    }

    /** Starts the app as the launcher does and opens the MainActivity that IntroPageActivity starts. */
    private static MainActivity launch() throws Exception {
        IntroPageActivity intro = Robolectric.setupActivity(IntroPageActivity.class);
        Intent[] next = new Intent[1];
        // The intro starts MainActivity only after its download finishes on another thread, so the
        // started intent is polled; the one-element array carries it out of the lambda.
        assertTrue(TestSupport.waitFor(() -> (next[0] = shadowOf(intro).peekNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    private void startDownServer() throws Exception {
        // Port 0 lets the system choose a free loopback port, which is read back below.
        down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        down.createContext("/", ex -> {
            hits.incrementAndGet();
            // A 503 with length -1 sends no body, so HttpConnection fails on the status code.
            ex.sendResponseHeaders(503, -1);
            ex.close();
        });
        down.start();
        // HttpConnection reads this property on each download, so from here on every request goes
        // to this server.
        System.setProperty("uklottery.server", "http://127.0.0.1:" + down.getAddress().getPort());
    }

    /** The draw with the latest date (draw_date or drawDate), as the server answers it. */
    private static JSONObject newest(JSONArray draws) throws Exception {
        // The search starts from the first entry, so an empty array throws; the strict comparison
        // keeps the earlier of two draws with the same date.
        JSONObject newest = draws.getJSONObject(0);
        for (int i = 1; i < draws.length(); i++) {
            JSONObject d = draws.getJSONObject(i);
            // Dates are compared as strings, which orders yyyy-MM-dd text correctly; each entry
            // may use either key.
            if (d.optString("draw_date", d.optString("drawDate")).compareTo(newest.optString("draw_date", newest.optString("drawDate"))) > 0) newest = d;
        }
        return newest;
    }
}
