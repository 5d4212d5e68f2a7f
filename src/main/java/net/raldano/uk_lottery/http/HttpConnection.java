/*
 * Downloads one JSON document holding every game on a new background thread and copies it into the
 * static Data_* holders, Data_AdsSetting and MyConstants, which the pages read later. The
 * constructor starts the thread and returns at once. download builds the address, reads the body,
 * then calls each game's parser in a fixed order, followed by the settings and the raffle list.
 * The outcome goes back to the main looper as the callback's one boolean. The holders are static
 * and written on the worker thread, so games parsed before a failure keep their new values while
 * later ones keep what they had, even though the callback gets false.
 */
package net.raldano.uk_lottery.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.raldano.uk_lottery.MyFunction;
import net.raldano.uk_lottery.data.Data_AdsSetting;
import net.raldano.uk_lottery.data.Data_euromillions;
import net.raldano.uk_lottery.data.Data_euromillionshotpicks;
import net.raldano.uk_lottery.data.Data_healthlottery;
import net.raldano.uk_lottery.data.MyConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the results off the main thread, hands each game to its ParsingResult_* (EuroMillions,
 * EuroMillions HotPicks and the Health Lottery, which have none, are read here in the same style),
 * stores the server settings, then calls back on the main thread: true when all was read, false on
 * any failure (no server, HTTP error, bad JSON).
 * A date other than "" (yyyy-MM-dd) asks the archive for that date as ?date=yyyy-MM-dd.
 * The system property uklottery.server (a base URL such as http://127.0.0.1:8089) replaces the
 * scheme and host of url, pointing the results hosts at this machine; unset, url is used as written.
 */
public class HttpConnection {

    public interface CallBack {
        void HttpConnection(boolean isComplete);
    }

    /**
     * Each instance runs exactly one download and keeps no state, so every attempt or date needs a
     * new instance.
     */
    public HttpConnection(CallBack callBack, String url, String date) {
        new Thread(() -> {
            boolean isComplete = download(url, date);
            // Posting through a Handler on the main looper runs the callback on the UI thread,
            // where views may be touched.
            new Handler(Looper.getMainLooper()).post(() -> callBack.HttpConnection(isComplete));
        }).start();
    }

    /**
     * Every step below throws rather than returning an error, including a missing game key, and
     * every exception ends in false; finally closes the connection on all paths.
     */
    private static boolean download(String url, String date) {
        HttpURLConnection connection = null;
        try {
            // An empty date asks for the latest results; a yyyy-MM-dd value is appended unencoded
            // as the date query.
            String address = date.equals("") ? url : url + "?date=" + date;
            String server = System.getProperty("uklottery.server", "");
            // getFile keeps both path and query, so resolving it against the server base swaps
            // only scheme, host and port, and the date query survives; a malformed base or address
            // throws and the download fails.
            if (!server.equals("")) address = new URL(new URL(server), new URL(address).getFile()).toString();

            connection = (HttpURLConnection) new URL(address).openConnection();
            // With both limits at 15000 ms, a silent server ends the attempt instead of holding
            // the thread forever.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200, such as the 503 of a server that is down, fails without
            // reading the body; the finally block still disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return false;
            StringBuilder sb = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                // readLine drops line ends, so a newline is put back after each line; JSON treats
                // it as whitespace.
                for (String line; (line = reader.readLine()) != null; ) sb.append(line).append('\n');
            }

            // getJSONObject throws on a missing key, so every game object and "setting" must be
            // present or the download fails from that point on.
            JSONObject all = new JSONObject(sb.toString());
            // A new SimpleDateFormat is made for each download because the class is not
            // thread-safe and each download runs on its own thread; every parser compares its
            // drawDate against currentDate with this dd/MM/yyyy pattern.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date currentDate = MyFunction.getTodayDateDate();
            // Order matters on failure: a parser that throws stops all the ones after it, leaving
            // their holders as they were.
            ParsingResult_lotto.jsonParse(all.getJSONObject("lotto"), dateFormat, currentDate);
            ParsingResult_lottohotpicks.jsonParse(all.getJSONObject("lottohotpicks"), dateFormat, currentDate);
            ParsingResult_thunderball.jsonParse(all.getJSONObject("thunderball"), dateFormat, currentDate);
            ParsingResult_setforlife.jsonParse(all.getJSONObject("setforlife"), dateFormat, currentDate);
            ParsingResult_healthmillions.jsonParse(all.getJSONObject("healthmillions"), dateFormat, currentDate);
            parseEuromillions(all.getJSONObject("euromillions"), dateFormat, currentDate);
            parseEuromillionshotpicks(all.getJSONObject("euromillionshotpicks"), dateFormat, currentDate);
            parseHealthlottery(all.getJSONObject("healthlottery"), dateFormat, currentDate);
            parseSetting(all.getJSONObject("setting"));
            // null when an entry lacks dd, rn or rp
            return ParsingResult_lotto_raffle_no.jsonParse(all.getJSONArray("lotto_raffle").toString()) != null;
        } catch (Exception e) {
            if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "HttpConnection.java download: " + e);
            return false;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * optString gives "" for an absent key, so a missing number or prize shows blank instead of
     * failing.
     */
    private static void parseEuromillions(JSONObject o, SimpleDateFormat dateFormat, Date currentDate) throws JSONException {
        Data_euromillions.drawDate = MyFunction.getDateString(o.optString("drawDate"));
        Data_euromillions.drawDay = o.optString("drawDay");
        Data_euromillions.j1 = o.optString("j1");
        Data_euromillions.j2 = o.optString("j2");
        Data_euromillions.j3 = o.optString("j3");
        Data_euromillions.j4 = o.optString("j4");
        Data_euromillions.j5 = o.optString("j5");
        Data_euromillions.jb1 = o.optString("jb1");
        Data_euromillions.jb2 = o.optString("jb2");
        Data_euromillions.nextDate = MyFunction.getDateString(o.optString("nextDate"));
        Data_euromillions.nextJpot = o.optString("nextJpot");
        Data_euromillions.p1a = o.optString("p1a"); Data_euromillions.p1b = o.optString("p1b"); Data_euromillions.p1c = o.optString("p1c");
        Data_euromillions.p2a = o.optString("p2a"); Data_euromillions.p2b = o.optString("p2b"); Data_euromillions.p2c = o.optString("p2c");
        Data_euromillions.p3a = o.optString("p3a"); Data_euromillions.p3b = o.optString("p3b"); Data_euromillions.p3c = o.optString("p3c");
        Data_euromillions.p4a = o.optString("p4a"); Data_euromillions.p4b = o.optString("p4b"); Data_euromillions.p4c = o.optString("p4c");
        Data_euromillions.p5a = o.optString("p5a"); Data_euromillions.p5b = o.optString("p5b"); Data_euromillions.p5c = o.optString("p5c");
        Data_euromillions.p6a = o.optString("p6a"); Data_euromillions.p6b = o.optString("p6b"); Data_euromillions.p6c = o.optString("p6c");
        Data_euromillions.p7a = o.optString("p7a"); Data_euromillions.p7b = o.optString("p7b"); Data_euromillions.p7c = o.optString("p7c");
        Data_euromillions.p8a = o.optString("p8a"); Data_euromillions.p8b = o.optString("p8b"); Data_euromillions.p8c = o.optString("p8c");
        Data_euromillions.p9a = o.optString("p9a"); Data_euromillions.p9b = o.optString("p9b"); Data_euromillions.p9c = o.optString("p9c");
        Data_euromillions.p10a = o.optString("p10a"); Data_euromillions.p10b = o.optString("p10b"); Data_euromillions.p10c = o.optString("p10c");
        Data_euromillions.p11a = o.optString("p11a"); Data_euromillions.p11b = o.optString("p11b"); Data_euromillions.p11c = o.optString("p11c");
        Data_euromillions.p12a = o.optString("p12a"); Data_euromillions.p12b = o.optString("p12b"); Data_euromillions.p12c = o.optString("p12c");
        Data_euromillions.p13a = o.optString("p13a"); Data_euromillions.p13b = o.optString("p13b"); Data_euromillions.p13c = o.optString("p13c");
        // UK Millionaire Maker: title and codes (an empty array when there are none)
        Data_euromillions.mmt = o.optString("mmt");
        // Unlike the fields around it, this one is required: a missing raffleCodes throws
        // JSONException out of this method and download returns false.
        Data_euromillions.raffleCodes = o.getJSONArray("raffleCodes");
        Data_euromillions.youtubeLink = o.optString("youtubeLink");
        // As in the parsers: a draw dated today raises todayResultNew, and todayPrizeNew once the
        // winners are out (Match 3 has thousands, as p4b has for lotto); an unparseable date leaves both.
        try {
            // Date.compareTo returns 0 only when both instants are equal to the millisecond, so
            // this holds only if currentDate is exactly the instant parsed from drawDate.
            if (currentDate.compareTo(dateFormat.parse(Data_euromillions.drawDate)) == 0) {
                Data_euromillions.todayResultNew = true;
                // Worked example: p10b "12,345" has six characters, so the prizes count as
                // published; "0", "" or "999" do not.
                Data_euromillions.todayPrizeNew = Data_euromillions.p10b.length() > 3;
            } else {
                Data_euromillions.todayResultNew = false;
                // An older draw clears both flags, so a flag raised by an earlier download does
                // not carry over.
                Data_euromillions.todayPrizeNew = false;
            }
        } catch (ParseException e) {
            // A date that does not fit dd/MM/yyyy, including "" from a missing drawDate, lands
            // here, and both flags keep the values from the previous download.
            if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "HttpConnection.java euromillions: " + e);
        }
    }

    /**
     * Follows the EuroMillions pattern with five numbers, no bonus balls and five prize rows;
     * nothing here is required, so this method cannot throw JSONException.
     */
    private static void parseEuromillionshotpicks(JSONObject o, SimpleDateFormat dateFormat, Date currentDate) {
        Data_euromillionshotpicks.drawDate = MyFunction.getDateString(o.optString("drawDate"));
        Data_euromillionshotpicks.drawDay = o.optString("drawDay");
        Data_euromillionshotpicks.j1 = o.optString("j1");
        Data_euromillionshotpicks.j2 = o.optString("j2");
        Data_euromillionshotpicks.j3 = o.optString("j3");
        Data_euromillionshotpicks.j4 = o.optString("j4");
        Data_euromillionshotpicks.j5 = o.optString("j5");
        Data_euromillionshotpicks.nextDate = MyFunction.getDateString(o.optString("nextDate"));
        Data_euromillionshotpicks.nextjackpot = o.optString("nextjackpot");
        Data_euromillionshotpicks.p1a = o.optString("p1a"); Data_euromillionshotpicks.p1b = o.optString("p1b"); Data_euromillionshotpicks.p1c = o.optString("p1c");
        Data_euromillionshotpicks.p2a = o.optString("p2a"); Data_euromillionshotpicks.p2b = o.optString("p2b"); Data_euromillionshotpicks.p2c = o.optString("p2c");
        Data_euromillionshotpicks.p3a = o.optString("p3a"); Data_euromillionshotpicks.p3b = o.optString("p3b"); Data_euromillionshotpicks.p3c = o.optString("p3c");
        Data_euromillionshotpicks.p4a = o.optString("p4a"); Data_euromillionshotpicks.p4b = o.optString("p4b"); Data_euromillionshotpicks.p4c = o.optString("p4c");
        Data_euromillionshotpicks.p5a = o.optString("p5a"); Data_euromillionshotpicks.p5b = o.optString("p5b"); Data_euromillionshotpicks.p5c = o.optString("p5c");
        // p4b as for lotto hotpicks
        try {
            if (currentDate.compareTo(dateFormat.parse(Data_euromillionshotpicks.drawDate)) == 0) {
                Data_euromillionshotpicks.todayResultNew = true;
                // p4b "1,024" has five characters, so the prizes count as out; a value of up to
                // three characters, such as "850", does not.
                Data_euromillionshotpicks.todayPrizeNew = Data_euromillionshotpicks.p4b.length() > 3;
            } else {
                Data_euromillionshotpicks.todayResultNew = false;
                Data_euromillionshotpicks.todayPrizeNew = false;
            }
        } catch (ParseException e) {
            if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "HttpConnection.java euromillionshotpicks: " + e);
        }
    }

    /**
     * Copies two five-number lines (j1 to j5 with jb1, and j21 to j25) and six prize rows, each
     * with a match and an amount but no winner count.
     */
    private static void parseHealthlottery(JSONObject o, SimpleDateFormat dateFormat, Date currentDate) {
        Data_healthlottery.drawDate = MyFunction.getDateString(o.optString("drawDate"));
        Data_healthlottery.drawDay = o.optString("drawDay");
        Data_healthlottery.j1 = o.optString("j1");
        Data_healthlottery.j2 = o.optString("j2");
        Data_healthlottery.j3 = o.optString("j3");
        Data_healthlottery.j4 = o.optString("j4");
        Data_healthlottery.j5 = o.optString("j5");
        Data_healthlottery.jb1 = o.optString("jb1");
        Data_healthlottery.j21 = o.optString("j21");
        Data_healthlottery.j22 = o.optString("j22");
        Data_healthlottery.j23 = o.optString("j23");
        Data_healthlottery.j24 = o.optString("j24");
        Data_healthlottery.j25 = o.optString("j25");
        Data_healthlottery.p1a = o.optString("p1a"); Data_healthlottery.p1c = o.optString("p1c");
        Data_healthlottery.p2a = o.optString("p2a"); Data_healthlottery.p2c = o.optString("p2c");
        Data_healthlottery.p3a = o.optString("p3a"); Data_healthlottery.p3c = o.optString("p3c");
        Data_healthlottery.p4a = o.optString("p4a"); Data_healthlottery.p4c = o.optString("p4c");
        Data_healthlottery.p5a = o.optString("p5a"); Data_healthlottery.p5c = o.optString("p5c");
        Data_healthlottery.p6a = o.optString("p6a"); Data_healthlottery.p6c = o.optString("p6c");
        try {
            // This game has only todayResultNew; a date that cannot be parsed leaves it unchanged.
            Data_healthlottery.todayResultNew = currentDate.compareTo(dateFormat.parse(Data_healthlottery.drawDate)) == 0;
        } catch (ParseException e) {
            if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "HttpConnection.java healthlottery: " + e);
        }
    }

    /**
     * optBoolean yields false for an absent key, so a settings object missing a switch turns that
     * ad off; the move-to-new-app texts and serverSetting1 become "" when absent.
     */
    private static void parseSetting(JSONObject o) {
        Data_AdsSetting.allowAdsBanner1_lotto = o.optBoolean("allowAdsBanner1_lotto");
        Data_AdsSetting.allowAdsBanner2_euromillions = o.optBoolean("allowAdsBanner2_euromillions");
        Data_AdsSetting.allowAdsBanner3_thunderball = o.optBoolean("allowAdsBanner3_thunderball");
        Data_AdsSetting.allowAdsBanner4_lottohotpicks = o.optBoolean("allowAdsBanner4_lottohotpicks");
        Data_AdsSetting.allowAdsBanner5_health = o.optBoolean("allowAdsBanner5_health");
        Data_AdsSetting.allowAdsBanner6_euromillionshotpicks = o.optBoolean("allowAdsBanner6_euromillionshotpicks");
        Data_AdsSetting.allowAdsBanner7_setforlife = o.optBoolean("allowAdsBanner7_setforlife");
        Data_AdsSetting.allowAdsBanner11_lotto_big = o.optBoolean("allowAdsBanner11_lotto_big");
        Data_AdsSetting.allowAdsBanner12_euromillions_big = o.optBoolean("allowAdsBanner12_euromillions_big");
        Data_AdsSetting.allowAdsBanner13_thunderball_big = o.optBoolean("allowAdsBanner13_thunderball_big");
        Data_AdsSetting.allowAdsBanner14_lottohotpicks_big = o.optBoolean("allowAdsBanner14_lottohotpicks_big");
        Data_AdsSetting.allowAdsBanner15_health_big = o.optBoolean("allowAdsBanner15_health_big");
        Data_AdsSetting.allowAdsBanner16_euromillionshotpicks_big = o.optBoolean("allowAdsBanner16_euromillionshotpicks_big");
        Data_AdsSetting.allowAdsBanner17_setforlife_big = o.optBoolean("allowAdsBanner17_setforlife_big");
        Data_AdsSetting.allowAdsInterstitial1 = o.optBoolean("allowAdsInterstitial1");
        Data_AdsSetting.allowAdsInterstitial2 = o.optBoolean("allowAdsInterstitial2");
        Data_AdsSetting.v1move_to_new_app = o.optString("v1move_to_new_app");
        Data_AdsSetting.v1move_to_new_app_title = o.optString("v1move_to_new_app_title");
        Data_AdsSetting.v1move_to_new_app_body = o.optString("v1move_to_new_app_body");
        Data_AdsSetting.v1move_to_new_app_package = o.optString("v1move_to_new_app_package");
        MyConstants.serverSetting1 = o.optString("serverSetting1");
    }
}
