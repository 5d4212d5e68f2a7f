/*
 * Copies one draw from a parsed JSON object into the static fields of Data_thunderball: numbers,
 * jb1, dates, the next jackpot and three groups of nine prize fields. It then compares the draw
 * date with the caller's current date to set the result and prize flags. All results live in
 * shared static fields that the next call replaces. Failures are swallowed after optional logging.
 */
package net.raldano.uk_lottery.http;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.raldano.uk_lottery.MyFunction;
import net.raldano.uk_lottery.data.Data_thunderball;
import net.raldano.uk_lottery.data.MyConstants;

import org.json.JSONObject;

public class ParsingResult_thunderball {

    /**
     * The JSON object is read field by field. dateFormat must parse the stored drawDate, and
     * currentDate must equal that parsed instant on draw day.
     */
    public static void jsonParse(JSONObject objJSONDataAll, SimpleDateFormat dateFormat, Date currentDate) {

        try {

            // optString returns an empty string when a key is absent, so missing fields are stored
            // as empty rather than causing an exception.
            Data_thunderball.drawNo = objJSONDataAll.optString("draw_no");
            Data_thunderball.drawDate = MyFunction.getDateString(objJSONDataAll.optString("draw_date"));
            Data_thunderball.drawDay = objJSONDataAll.optString("draw_day");
            Data_thunderball.j1 = objJSONDataAll.optString("j1");
            Data_thunderball.j2 = objJSONDataAll.optString("j2");
            Data_thunderball.j3 = objJSONDataAll.optString("j3");
            Data_thunderball.j4 = objJSONDataAll.optString("j4");
            Data_thunderball.j5 = objJSONDataAll.optString("j5");
            Data_thunderball.jb1 = objJSONDataAll.optString("jb1");
            Data_thunderball.nextDate = MyFunction.getDateString(objJSONDataAll.optString("next_draw_date"));
            // next_jackpot is stored as text, exactly as it appears in the JSON.
            Data_thunderball.nextJP = objJSONDataAll.optString("next_jackpot");

            Data_thunderball.p1a = objJSONDataAll.optString("p1a");
            Data_thunderball.p2a = objJSONDataAll.optString("p2a");
            Data_thunderball.p3a = objJSONDataAll.optString("p3a");
            Data_thunderball.p4a = objJSONDataAll.optString("p4a");
            Data_thunderball.p5a = objJSONDataAll.optString("p5a");
            Data_thunderball.p6a = objJSONDataAll.optString("p6a");
            Data_thunderball.p7a = objJSONDataAll.optString("p7a");
            Data_thunderball.p8a = objJSONDataAll.optString("p8a");
            Data_thunderball.p9a = objJSONDataAll.optString("p9a");

            Data_thunderball.p1b = objJSONDataAll.optString("p1b");
            Data_thunderball.p2b = objJSONDataAll.optString("p2b");
            Data_thunderball.p3b = objJSONDataAll.optString("p3b");
            Data_thunderball.p4b = objJSONDataAll.optString("p4b");
            Data_thunderball.p5b = objJSONDataAll.optString("p5b");
            Data_thunderball.p6b = objJSONDataAll.optString("p6b");
            Data_thunderball.p7b = objJSONDataAll.optString("p7b");
            Data_thunderball.p8b = objJSONDataAll.optString("p8b");
            Data_thunderball.p9b = objJSONDataAll.optString("p9b");

            Data_thunderball.p1c = objJSONDataAll.optString("p1c");
            Data_thunderball.p2c = objJSONDataAll.optString("p2c");
            Data_thunderball.p3c = objJSONDataAll.optString("p3c");
            Data_thunderball.p4c = objJSONDataAll.optString("p4c");
            Data_thunderball.p5c = objJSONDataAll.optString("p5c");
            Data_thunderball.p6c = objJSONDataAll.optString("p6c");
            Data_thunderball.p7c = objJSONDataAll.optString("p7c");
            Data_thunderball.p8c = objJSONDataAll.optString("p8c");
            Data_thunderball.p9c = objJSONDataAll.optString("p9c");

            // A failure while reading yt is caught here, so the remaining date check still runs.
            try {
                Data_thunderball.youtubeLink = objJSONDataAll.optString("yt");
            }
            catch (Exception e) {
                if (MyConstants.LOG_EXCEPTION_MODE) {
                    Log.e("uklottery", "ParsingResult_thunderball.java line 65: " + e);
                }
            }


            try {
                // The check needs millisecond equality, so a currentDate carrying the time of day
                // never counts as today and always clears both flags.
                if(currentDate.compareTo(dateFormat.parse(Data_thunderball.drawDate)) == 0) {
                    Data_thunderball.todayResultNew = true;

                    // Like set for life, this uses p6b. A value longer than three characters marks
                    // the prize as new; a shorter one clears a flag left by an earlier draw.
                    Data_thunderball.todayPrizeNew = Data_thunderball.p6b.length() > 3;
                }
                else {
                    Data_thunderball.todayResultNew = false;
                    Data_thunderball.todayPrizeNew = false;
                }
            }
            catch (ParseException e) {
                // An unparsable drawDate leaves both flags as an earlier call left them, since
                // neither is assigned here.
                if (MyConstants.LOG_EXCEPTION_MODE) {
                    Log.e("uklottery", "ParsingResult_thunderball.java line 80: " + e);
                }
            }

        }
        catch (Exception e) {
            // Catches anything else, such as a null argument. Fields written before the failure
            // keep their new values and are not rolled back, so callers cannot detect the error
            // from the return.
            if (MyConstants.LOG_EXCEPTION_MODE) {
                Log.e("uklottery", "ParsingResult_thunderball.java line 85: " + e);
            }
        }

    }
}
