/*
 * Turns a JSON array of raffle entries into a list of Data_lotto_raffle_no objects, keeping only
 * elements that have a lotto_raffle key. While looping, it sets the static
 * Data_lotto_raffle_no.todayNew when an entry after the first is dated today in London time.
 * Afterwards it records whether more than 20 entries were kept. The returned list and the static
 * dataList are the same object.
 */
package net.raldano.uk_lottery.http;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import net.raldano.uk_lottery.MyFunction;
import net.raldano.uk_lottery.data.Data_lotto_raffle_no;
import net.raldano.uk_lottery.data.MyConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParsingResult_lotto_raffle_no {


    public static List<Data_lotto_raffle_no> dataList;
    public static Boolean lottoRaffleMoreThan20 = false;


    public static List<Data_lotto_raffle_no> jsonParse(String result) {

        // Today is taken in the Europe/London zone, not the device zone, and is written as
        // dd/MM/yyyy.
        TimeZone timeZone = TimeZone.getTimeZone("Europe/London");
        Calendar calendar = Calendar.getInstance(timeZone);
        int year = calendar.get(Calendar.YEAR);
        String currentYear = "" + year;

        int month = calendar.get(Calendar.MONTH) + 1;
        // Prefixing "0" and keeping the last two characters pads to two digits. Month 3 gives "03"
        // unchanged, while month 11 gives "011", cut to "11".
        String currentMonth2D = "0" + month;
        currentMonth2D = currentMonth2D.substring(currentMonth2D.length()-2);

        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String currentDay2D = "0" + day;
        currentDay2D = currentDay2D.substring(currentDay2D.length()-2);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        calendar.set(year, month-1, day, hour, minute, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        String currentDate = currentDay2D + "/" + currentMonth2D + "/" + currentYear;
        // Both dDate and currentDate go through this one formatter, so equal dd/MM/yyyy text
        // always parses to the same instant.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        dataList = null;
        dataList = new ArrayList<>();
        // Clearing the flag first means it stays false when the input is not a valid JSON array.
        Data_lotto_raffle_no.todayNew = false;

        try {
            JSONArray jsonArrayScores = new JSONArray(result);
            dataList.clear();

            for (int i = 0; i < jsonArrayScores.length(); i++) {
                JSONObject objScore = jsonArrayScores.getJSONObject(i);
                Data_lotto_raffle_no data = new Data_lotto_raffle_no();

                // Elements without lotto_raffle are skipped, but i still counts them.
                if (objScore.has("lotto_raffle")) {
                    String dDate = MyFunction.getDateString(objScore.getString("lotto_raffle"));
                    // getString and getInt throw JSONException on a missing key. That ends the
                    // parse with null, while dataList keeps the entries added so far and
                    // lottoRaffleMoreThan20 keeps its old value.
                    String rNo = objScore.getString("rn");

                    data.setDrawDate(dDate);
                    data.setDrawDay(objScore.getString("dd"));
                    data.setRn(rNo);
                    data.setRp(objScore.getInt("rp"));

                    dataList.add(data);

                    try {
                        if(dateFormat.parse(dDate).compareTo(dateFormat.parse(currentDate)) == 0) {
                            // Array position 0 never sets the flag. If today's entry is at i = 0,
                            // todayNew stays false; at i = 1 or later, it becomes true.
                            if (i >= 1){
                                Data_lotto_raffle_no.todayNew = true;
                            }
                        }
                    }
                    catch (ParseException e) {
                        if (MyConstants.LOG_EXCEPTION_MODE) {
                            Log.e("uklottery", "ParsingResult_lotto_raffle_no.java line 76: " + e);
                        }
                    }
                }
            }

            // Only kept entries count, so 21 gives true and exactly 20 gives false.
            lottoRaffleMoreThan20 = (dataList.size() > 20);
            return dataList;

        }
        catch (JSONException e) {
            if (MyConstants.LOG_EXCEPTION_MODE) {
                Log.e("uklottery", "ParsingResult_lotto_raffle_no.java line 85: " + e);
            }
            return null;
        }
    }
}
