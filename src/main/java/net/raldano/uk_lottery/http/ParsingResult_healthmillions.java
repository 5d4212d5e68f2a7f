/*
 * Copies one draw's results from an already parsed JSON object into the static fields of
 * Data_healthmillions. It then sets two flags: whether that draw is dated today, and whether its
 * prize values look filled in. All output goes to shared static state, so each call overwrites
 * what the previous call stored. The method returns nothing, and failures are only logged.
 */
package net.raldano.uk_lottery.http;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.raldano.uk_lottery.MyFunction;
import net.raldano.uk_lottery.data.Data_healthmillions;
import net.raldano.uk_lottery.data.MyConstants;

import org.json.JSONObject;

public class ParsingResult_healthmillions {

    /**
     * dateFormat and currentDate are used only by the today check at the end, so the JSON fields
     * are stored even when that check cannot run.
     */
    public static void jsonParse(JSONObject objJSONDataAll, SimpleDateFormat dateFormat, Date currentDate) {

        try {

            // optString returns an empty string for a missing key instead of throwing, so an
            // absent field blanks the stored value rather than stopping the copy.
            Data_healthmillions.drawNo = objJSONDataAll.optString("draw_no");
            // The stored drawDate is parsed again below with the caller's dateFormat. The text
            // returned by MyFunction.getDateString must therefore fit that pattern, or the today
            // check fails.
            Data_healthmillions.drawDate = MyFunction.getDateString(objJSONDataAll.optString("draw_date"));
            Data_healthmillions.drawDay = objJSONDataAll.optString("draw_day");
            Data_healthmillions.j1 = objJSONDataAll.optString("j1");
            Data_healthmillions.j2 = objJSONDataAll.optString("j2");
            Data_healthmillions.j3 = objJSONDataAll.optString("j3");
            Data_healthmillions.j4 = objJSONDataAll.optString("j4");
            Data_healthmillions.j5 = objJSONDataAll.optString("j5");
            Data_healthmillions.j6 = objJSONDataAll.optString("j6");
            Data_healthmillions.jb1 = objJSONDataAll.optString("jb1");
            Data_healthmillions.nextDate = MyFunction.getDateString(objJSONDataAll.optString("next_draw_date"));

            Data_healthmillions.p1a = objJSONDataAll.optString("p1a");
            Data_healthmillions.p2a = objJSONDataAll.optString("p2a");
            Data_healthmillions.p3a = objJSONDataAll.optString("p3a");
            Data_healthmillions.p4a = objJSONDataAll.optString("p4a");
            Data_healthmillions.p5a = objJSONDataAll.optString("p5a");
            Data_healthmillions.p6a = objJSONDataAll.optString("p6a");
            Data_healthmillions.p7a = objJSONDataAll.optString("p7a");
            Data_healthmillions.p8a = objJSONDataAll.optString("p8a");
            Data_healthmillions.p9a = objJSONDataAll.optString("p9a");
            Data_healthmillions.p10a = objJSONDataAll.optString("p10a");
            Data_healthmillions.p11a = objJSONDataAll.optString("p11a");
            Data_healthmillions.p12a = objJSONDataAll.optString("p12a");

            Data_healthmillions.p1b = objJSONDataAll.optString("p1b");
            Data_healthmillions.p2b = objJSONDataAll.optString("p2b");
            Data_healthmillions.p3b = objJSONDataAll.optString("p3b");
            Data_healthmillions.p4b = objJSONDataAll.optString("p4b");
            Data_healthmillions.p5b = objJSONDataAll.optString("p5b");
            Data_healthmillions.p6b = objJSONDataAll.optString("p6b");
            Data_healthmillions.p7b = objJSONDataAll.optString("p7b");
            Data_healthmillions.p8b = objJSONDataAll.optString("p8b");
            Data_healthmillions.p9b = objJSONDataAll.optString("p9b");
            Data_healthmillions.p10b = objJSONDataAll.optString("p10b");
            Data_healthmillions.p11b = objJSONDataAll.optString("p11b");
            Data_healthmillions.p12b = objJSONDataAll.optString("p12b");

            try {
                // compareTo demands equality to the millisecond. currentDate must be the exact
                // instant that dateFormat yields for today's date, for instance a value parsed
                // with the same format; a currentDate that still carries a time of day takes the
                // else branch.
                if(currentDate.compareTo(dateFormat.parse(Data_healthmillions.drawDate)) == 0) {
                    Data_healthmillions.todayResultNew = true;

                    // A prize counts as published only when p4b is longer than three characters.
                    Data_healthmillions.todayPrizeNew = Data_healthmillions.p4b.length() > 3;
                }
                else {
                    Data_healthmillions.todayResultNew = false;
                    Data_healthmillions.todayPrizeNew = false;
                }
            }
            catch (ParseException e) {
                // When drawDate cannot be parsed, neither flag is assigned, so both keep whatever
                // an earlier call left in them.
                if (MyConstants.LOG_EXCEPTION_MODE) {
                    Log.e("uklottery", "ParsingResult_healthmillions.java line 71: " + e);
                }
            }

        }
        catch (Exception e) {
            // Any other exception, such as a NullPointerException from a null argument, is logged
            // and swallowed. Fields assigned before the failure hold new values, while the rest
            // keep old ones.
            if (MyConstants.LOG_EXCEPTION_MODE) {
                Log.e("uklottery", "ParsingResult_healthmillions.java line 76: " + e);
            }
        }


    }
}
