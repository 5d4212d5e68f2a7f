/*
 * Stores one draw, read from an already parsed JSON object, in the static fields of Data_lotto. It
 * then sets the flags saying whether that draw is today's and whether its prize values are filled
 * in. The shared fields are overwritten on each call, and errors are logged rather than thrown, so
 * callers only see the stored values.
 */
package net.raldano.uk_lottery.http;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.raldano.uk_lottery.MyFunction;
import net.raldano.uk_lottery.data.Data_lotto;
import net.raldano.uk_lottery.data.MyConstants;

import org.json.JSONObject;

public class ParsingResult_lotto {

    public static List<Data_lotto> dataList;

    /**
     * currentDate must be the same instant that dateFormat produces for today's date, because the
     * draw date is parsed with dateFormat and compared exactly.
     */
    public static void jsonParse(JSONObject objJSONDataAll, SimpleDateFormat dateFormat, Date currentDate) {

        try {

            Data_lotto.drawNo = objJSONDataAll.optString("draw_no");
            Data_lotto.drawDate = MyFunction.getDateString(objJSONDataAll.optString("draw_date"));
            Data_lotto.drawDay = objJSONDataAll.optString("draw_day");
            Data_lotto.j1 = objJSONDataAll.optString("j1");
            Data_lotto.j2 = objJSONDataAll.optString("j2");
            Data_lotto.j3 = objJSONDataAll.optString("j3");
            Data_lotto.j4 = objJSONDataAll.optString("j4");
            Data_lotto.j5 = objJSONDataAll.optString("j5");
            Data_lotto.j6 = objJSONDataAll.optString("j6");
            Data_lotto.jb1 = objJSONDataAll.optString("jb1");
            Data_lotto.nextDate = MyFunction.getDateString(objJSONDataAll.optString("next_draw_date"));
            // next_jackpot is kept as raw text, with no numeric conversion.
            Data_lotto.nextJpot = objJSONDataAll.optString("next_jackpot");

            Data_lotto.p1a = objJSONDataAll.optString("p1a");
            Data_lotto.p2a = objJSONDataAll.optString("p2a");
            Data_lotto.p3a = objJSONDataAll.optString("p3a");
            Data_lotto.p4a = objJSONDataAll.optString("p4a");
            Data_lotto.p5a = objJSONDataAll.optString("p5a");
            Data_lotto.p6a = objJSONDataAll.optString("p6a");

            Data_lotto.p1b = objJSONDataAll.optString("p1b");
            Data_lotto.p2b = objJSONDataAll.optString("p2b");
            Data_lotto.p3b = objJSONDataAll.optString("p3b");
            Data_lotto.p4b = objJSONDataAll.optString("p4b");
            Data_lotto.p5b = objJSONDataAll.optString("p5b");
            Data_lotto.p6b = objJSONDataAll.optString("p6b");

            Data_lotto.p1c = objJSONDataAll.optString("p1c");
            Data_lotto.p2c = objJSONDataAll.optString("p2c");
            Data_lotto.p3c = objJSONDataAll.optString("p3c");
            Data_lotto.p4c = objJSONDataAll.optString("p4c");
            Data_lotto.p5c = objJSONDataAll.optString("p5c");
            Data_lotto.p6c = objJSONDataAll.optString("p6c");

            // The link read has its own try block, so a failure there is logged and the date check
            // below still runs instead of jumping to the outer handler.
            try {
                Data_lotto.youtubeLink = objJSONDataAll.optString("yt");
            }
            catch (Exception e) {
                if (MyConstants.LOG_EXCEPTION_MODE) {
                    Log.e("uklottery", "ParsingResult_lotto.java line 60: " + e);
                }
            }


            try {
                // Only a draw date that parses to exactly the same instant as currentDate counts
                // as today. Any difference, even of one millisecond, clears both flags in the else
                // branch.
                if(currentDate.compareTo(dateFormat.parse(Data_lotto.drawDate)) == 0) {
                    Data_lotto.todayResultNew = true;

                    // The prize is new only once p4b has more than three characters.
                    Data_lotto.todayPrizeNew = Data_lotto.p4b.length() > 3;
                }
                else {
                    Data_lotto.todayResultNew = false;
                    Data_lotto.todayPrizeNew = false;
                }
            }
            catch (ParseException e) {
                // A parse failure assigns neither flag, so both may still describe an earlier
                // draw.
                if (MyConstants.LOG_EXCEPTION_MODE) {
                    Log.e("uklottery", "ParsingResult_lotto.java line 100: " + e);
                }
            }


        }
        catch (Exception e) {
            // Catches any remaining exception. Nothing is rethrown, so a partial copy looks the
            // same to callers as a full one.
            if (MyConstants.LOG_EXCEPTION_MODE) {
                Log.e("uklottery", "ParsingResult_lotto.java line 105: " + e);
            }
        }


    }
}
