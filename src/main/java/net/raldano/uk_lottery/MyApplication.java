package net.raldano.uk_lottery;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.TimeZone;

import net.raldano.uk_lottery.data.MyConstants;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Use UK time so DDATE follows the London calendar day, not the device's zone.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Months are zero-based, so add one; pad month and day to two digits (yyyyMMdd)
        String MM = "0" + (month + 1);
        MM = MM.substring(MM.length() - 2);
        String dd = "0" + day;
        dd = dd.substring(dd.length() - 2);
        MyConstants.DDATE = "" + year + MM + dd;
        checkIfNoAdsPeriod();
    }

    private void checkIfNoAdsPeriod(){
        long unixTimeNow = System.currentTimeMillis() / 1000; //seconds now
        SharedPreferences sharedPref = this.getSharedPreferences("pref_installation", MODE_PRIVATE);
        // The stored value is in seconds despite the key name; 10 means no install time is stored
        // yet.
        long installTime = sharedPref.getLong("pchild_install_millis", 10);  //10 = first time app installed
        MyConstants.prefStored_learnPlayVideoBtn = sharedPref.getString("pchild_tutorial_playvideobtn", "0");

        long noAdsPeriod = 1209600;     //2weeks in seconds
        MyConstants.NO_ADS = !(unixTimeNow - noAdsPeriod > installTime);
        // Integer division truncates before rounding: 1.5 days left (129600 s) gives 1, and the
        // value goes negative once the period has passed.
        MyConstants.NO_ADS_DAYS_REMAINING = Math.round((installTime - (unixTimeNow - noAdsPeriod)) / 86400);
        // On first run the sentinel 10 would give a negative day count, so fixed values replace
        // it.
        if (installTime == 10){
            MyConstants.NO_ADS = true;
            MyConstants.NO_ADS_DAYS_REMAINING = 14;     //default is 2 ad free weeks
            //The first time the app is installed, store the current unix time in seconds
            SharedPreferences.Editor editor = this.getSharedPreferences("pref_installation", MODE_PRIVATE).edit();
            editor.putLong("pchild_install_millis", unixTimeNow);
            editor.apply();
        }
    }
}
