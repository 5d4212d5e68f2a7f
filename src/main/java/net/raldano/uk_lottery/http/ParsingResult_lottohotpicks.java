/*
 * Copies one draw's numbers and prize fields from a parsed JSON object into the static fields of
 * Data_lottohotpicks. It then sets the today flags by comparing the draw date with the caller's
 * current date. Unlike the other draw parsers here, it reads no jb1 key and takes the next jackpot
 * from p1c. Each call overwrites the shared fields, and failures are only logged.
 */
package net.raldano.uk_lottery.http;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.raldano.uk_lottery.MyFunction;
import net.raldano.uk_lottery.data.Data_lottohotpicks;
import net.raldano.uk_lottery.data.MyConstants;

import org.json.JSONObject;

public class ParsingResult_lottohotpicks {


    /**
     * The caller must pass a currentDate equal to what dateFormat gives for today's date, since
     * the comparison below is exact.
     */
    public static void jsonParse(JSONObject objJSONDataAll, SimpleDateFormat dateFormat, Date currentDate) {

        try {

            Data_lottohotpicks.drawNo = objJSONDataAll.optString("draw_no");
            Data_lottohotpicks.drawDate = MyFunction.getDateString(objJSONDataAll.optString("draw_date"));
            Data_lottohotpicks.drawDay = objJSONDataAll.optString("draw_day");

            Data_lottohotpicks.j1 = objJSONDataAll.optString("j1");
            Data_lottohotpicks.j2 = objJSONDataAll.optString("j2");
            Data_lottohotpicks.j3 = objJSONDataAll.optString("j3");
            Data_lottohotpicks.j4 = objJSONDataAll.optString("j4");
            Data_lottohotpicks.j5 = objJSONDataAll.optString("j5");
            Data_lottohotpicks.j6 = objJSONDataAll.optString("j6");
            Data_lottohotpicks.nextDate = MyFunction.getDateString(objJSONDataAll.optString("next_draw_date"));
            // nextjackpot reads the p1c key, so it holds the same text as p1c stored below.
            Data_lottohotpicks.nextjackpot = objJSONDataAll.optString("p1c");

            Data_lottohotpicks.p1a = objJSONDataAll.optString("p1a");
            Data_lottohotpicks.p2a = objJSONDataAll.optString("p2a");
            Data_lottohotpicks.p3a = objJSONDataAll.optString("p3a");
            Data_lottohotpicks.p4a = objJSONDataAll.optString("p4a");
            Data_lottohotpicks.p5a = objJSONDataAll.optString("p5a");

            Data_lottohotpicks.p1b = objJSONDataAll.optString("p1b");
            Data_lottohotpicks.p2b = objJSONDataAll.optString("p2b");
            Data_lottohotpicks.p3b = objJSONDataAll.optString("p3b");
            Data_lottohotpicks.p4b = objJSONDataAll.optString("p4b");
            Data_lottohotpicks.p5b = objJSONDataAll.optString("p5b");

            Data_lottohotpicks.p1c = objJSONDataAll.optString("p1c");
            Data_lottohotpicks.p2c = objJSONDataAll.optString("p2c");
            Data_lottohotpicks.p3c = objJSONDataAll.optString("p3c");
            Data_lottohotpicks.p4c = objJSONDataAll.optString("p4c");
            Data_lottohotpicks.p5c = objJSONDataAll.optString("p5c");


            try {
                // For example, if currentDate includes a time of day while drawDate parses to a
                // bare date, compareTo is nonzero and both flags are cleared.
                if(currentDate.compareTo(dateFormat.parse(Data_lottohotpicks.drawDate)) == 0) {
                    Data_lottohotpicks.todayResultNew = true;

                    // The prize is treated as new only when p4b is longer than three characters.
                    Data_lottohotpicks.todayPrizeNew = Data_lottohotpicks.p4b.length() > 3;
                }
                else {
                    Data_lottohotpicks.todayResultNew = false;
                    Data_lottohotpicks.todayPrizeNew = false;
                }
            }
            catch (ParseException e) {
                // On a parse failure, neither flag is touched, so values from an earlier call
                // remain.
                if (MyConstants.LOG_EXCEPTION_MODE) {
                    Log.e("uklottery", "ParsingResult_lottohotpicks.java line 62: " + e);
                }
            }

        }
        catch (Exception e) {
            // Any unchecked exception is logged and swallowed. Fields stored before it keep their
            // new values, and the rest keep old ones.
            if (MyConstants.LOG_EXCEPTION_MODE) {
                Log.e("uklottery", "ParsingResult_lottohotpicks.java line 67: " + e);
            }
        }


    }
}
