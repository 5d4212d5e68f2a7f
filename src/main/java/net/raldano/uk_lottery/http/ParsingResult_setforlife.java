/*
 * Copies one draw from a parsed JSON object into the static fields of Data_setforlife: draw
 * number, dates, five numbers plus jb1, and three groups of eight prize fields. It then sets the
 * today flags, basing the prize flag on p6b. The fields are shared static state and are
 * overwritten on every call. Nothing is returned, and errors are logged only when logging is
 * switched on.
 */
package net.raldano.uk_lottery.http;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.raldano.uk_lottery.MyFunction;
import net.raldano.uk_lottery.data.Data_setforlife;
import net.raldano.uk_lottery.data.MyConstants;

import org.json.JSONObject;

public class ParsingResult_setforlife {


    /**
     * dateFormat and currentDate are needed only for the today check at the end, and currentDate
     * must match dateFormat's result for today exactly.
     */
    public static void jsonParse(JSONObject objJSONDataAll, SimpleDateFormat dateFormat, Date currentDate) {

        try {

            // optString yields an empty string for a missing key, so the copy continues past gaps
            // in the JSON.
            Data_setforlife.drawNo = objJSONDataAll.optString("draw_no");
            Data_setforlife.drawDate = MyFunction.getDateString(objJSONDataAll.optString("draw_date"));
            Data_setforlife.drawDay = objJSONDataAll.optString("draw_day");
            Data_setforlife.j1 = objJSONDataAll.optString("j1");
            Data_setforlife.j2 = objJSONDataAll.optString("j2");
            Data_setforlife.j3 = objJSONDataAll.optString("j3");
            Data_setforlife.j4 = objJSONDataAll.optString("j4");
            Data_setforlife.j5 = objJSONDataAll.optString("j5");
            Data_setforlife.jb1 = objJSONDataAll.optString("jb1");
            // drawDate and nextDate are passed through MyFunction.getDateString. Only drawDate is
            // parsed again below, so only its text has to fit dateFormat.
            Data_setforlife.nextDate = MyFunction.getDateString(objJSONDataAll.optString("next_draw_date"));

            Data_setforlife.p1a = objJSONDataAll.optString("p1a");
            Data_setforlife.p2a = objJSONDataAll.optString("p2a");
            Data_setforlife.p3a = objJSONDataAll.optString("p3a");
            Data_setforlife.p4a = objJSONDataAll.optString("p4a");
            Data_setforlife.p5a = objJSONDataAll.optString("p5a");
            Data_setforlife.p6a = objJSONDataAll.optString("p6a");
            Data_setforlife.p7a = objJSONDataAll.optString("p7a");
            Data_setforlife.p8a = objJSONDataAll.optString("p8a");

            Data_setforlife.p1b = objJSONDataAll.optString("p1b");
            Data_setforlife.p2b = objJSONDataAll.optString("p2b");
            Data_setforlife.p3b = objJSONDataAll.optString("p3b");
            Data_setforlife.p4b = objJSONDataAll.optString("p4b");
            Data_setforlife.p5b = objJSONDataAll.optString("p5b");
            Data_setforlife.p6b = objJSONDataAll.optString("p6b");
            Data_setforlife.p7b = objJSONDataAll.optString("p7b");
            Data_setforlife.p8b = objJSONDataAll.optString("p8b");

            Data_setforlife.p1c = objJSONDataAll.optString("p1c");
            Data_setforlife.p2c = objJSONDataAll.optString("p2c");
            Data_setforlife.p3c = objJSONDataAll.optString("p3c");
            Data_setforlife.p4c = objJSONDataAll.optString("p4c");
            Data_setforlife.p5c = objJSONDataAll.optString("p5c");
            Data_setforlife.p6c = objJSONDataAll.optString("p6c");
            Data_setforlife.p7c = objJSONDataAll.optString("p7c");
            Data_setforlife.p8c = objJSONDataAll.optString("p8c");

            // The link read is wrapped separately, so a failure there is logged and the date check
            // still runs.
            try {
                Data_setforlife.youtubeLink = objJSONDataAll.optString("yt");
            }
            catch (Exception e) {
                if (MyConstants.LOG_EXCEPTION_MODE) {
                    Log.e("uklottery", "ParsingResult_setforlife.java line 61: " + e);
                }
            }


            try {
                // Exact equality is required. A currentDate one millisecond away from the parsed
                // draw date sends control to the else branch and clears both flags.
                if(currentDate.compareTo(dateFormat.parse(Data_setforlife.drawDate)) == 0) {
                    Data_setforlife.todayResultNew = true;

                    // This game checks p6b rather than p4b. More than three characters counts as a
                    // published prize.
                    Data_setforlife.todayPrizeNew = Data_setforlife.p6b.length() > 3;
                }
                else {
                    Data_setforlife.todayResultNew = false;
                    Data_setforlife.todayPrizeNew = false;
                }
            }
            catch (ParseException e) {
                // If drawDate cannot be parsed, both flags keep the values from an earlier call.
                if (MyConstants.LOG_EXCEPTION_MODE) {
                    Log.e("uklottery", "ParsingResult_setforlife.java line 77: " + e);
                }
            }

        }
        catch (Exception e) {
            // Any other exception is logged and not rethrown. Data_setforlife may then hold new
            // values for the fields copied before the failure and old values for the rest.
            if (MyConstants.LOG_EXCEPTION_MODE) {
                Log.e("uklottery", "ParsingResult_setforlife.java line 82: " + e);
            }
        }


    }
}
