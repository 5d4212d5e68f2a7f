/*
 * Copies the latest Health Lottery draw (date, five numbers, an extra ball, a second set of five
 * numbers and six prize rows) from static fields of Data_healthlottery into views of an inflated
 * layout, and hosts two banner ads. initHealthLottoView binds each view, calls setText, then
 * builds two AdViews into FrameLayouts and calls loadAdView. setText acts only after binding has
 * reached the last view, reads the static data on each call and also picks the calendar icon from
 * the data's flags. loadAdView stores whether each AdView exists in Data_AdsSetting and loads a
 * banner only when its allow flag agrees.
 */
package net.raldano.uk_lottery.init_view;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import net.raldano.uk_lottery.MainActivity;
import net.raldano.uk_lottery.R;
import net.raldano.uk_lottery.data.Data_AdsSetting;
import net.raldano.uk_lottery.data.Data_healthlottery;
import net.raldano.uk_lottery.data.MyConstants;

public class InitHealthLotto {
    /**
     * Context for the AdViews and the source of ad unit ID strings and of the inline ad size.
     */
    final MainActivity activity;
    /**
     * Looked up once here; setText applies it to the ball views when todayResultNew is set.
     */
    final int newResultColor;

    TextView healthlottery_tv_date, healthlottery_tv_j1, healthlottery_tv_j2, healthlottery_tv_j3, healthlottery_tv_j4,
            healthlottery_tv_j5, healthlottery_tv_s1, healthlottery_tv_p1a, healthlottery_tv_p1b, healthlottery_tv_p1c,
            healthlottery_tv_p2a, healthlottery_tv_p2b, healthlottery_tv_p2c, healthlottery_tv_p3a, healthlottery_tv_p3b,
            healthlottery_tv_p3c, healthlottery_tv_p4a, healthlottery_tv_p4b, healthlottery_tv_p4c, healthlottery_tv_p5a,
            healthlottery_tv_p5b, healthlottery_tv_p5c, healthlottery_tv_p6a, healthlottery_tv_p6b, healthlottery_tv_p6c,
            healthlottery_tv_prizedate, healthlottery_tv_j21, healthlottery_tv_j22, healthlottery_tv_j23,
            healthlottery_tv_j24, healthlottery_tv_j25;
    /**
     * Null until initHealthLottoView passes the ad step; set nowhere else in this class.
     */
    public FrameLayout flAdView5, flAdView15;
    public AdView mAdView5, mAdView15;

    public InitHealthLotto (MainActivity activity) {
        newResultColor = activity.getResources().getColor(R.color.new_result, null);

        this.activity = activity;
    }

    ImageView healthlottery_calendar1_new;
    /**
     * A null view does nothing, so every field stays null and setText later returns without work.
     */
    public void initHealthLottoView(View view) {
        if (view != null) {
            try {
                healthlottery_tv_date = view.findViewById(R.id.healthlottery_tv_date);
                healthlottery_calendar1_new = view.findViewById(R.id.healthlottery_calendar1_new);
                healthlottery_tv_j1 = view.findViewById(R.id.healthlottery_tv_j1);
                healthlottery_tv_j2 = view.findViewById(R.id.healthlottery_tv_j2);
                healthlottery_tv_j3 = view.findViewById(R.id.healthlottery_tv_j3);
                healthlottery_tv_j4 = view.findViewById(R.id.healthlottery_tv_j4);
                healthlottery_tv_j5 = view.findViewById(R.id.healthlottery_tv_j5);
                healthlottery_tv_s1 = view.findViewById(R.id.healthlottery_tv_s1);
                healthlottery_tv_prizedate = view.findViewById(R.id.healthlottery_tv_prizedate);
                healthlottery_tv_p1a = view.findViewById(R.id.healthlottery_tv_p1a);
                healthlottery_tv_p1b = view.findViewById(R.id.healthlottery_tv_p1b);
                healthlottery_tv_p1c = view.findViewById(R.id.healthlottery_tv_p1c);
                healthlottery_tv_p2a = view.findViewById(R.id.healthlottery_tv_p2a);
                healthlottery_tv_p2b = view.findViewById(R.id.healthlottery_tv_p2b);
                healthlottery_tv_p2c = view.findViewById(R.id.healthlottery_tv_p2c);
                healthlottery_tv_p3a = view.findViewById(R.id.healthlottery_tv_p3a);
                healthlottery_tv_p3b = view.findViewById(R.id.healthlottery_tv_p3b);
                healthlottery_tv_p3c = view.findViewById(R.id.healthlottery_tv_p3c);
                healthlottery_tv_p4a = view.findViewById(R.id.healthlottery_tv_p4a);
                healthlottery_tv_p4b = view.findViewById(R.id.healthlottery_tv_p4b);
                healthlottery_tv_p4c = view.findViewById(R.id.healthlottery_tv_p4c);
                healthlottery_tv_p5a = view.findViewById(R.id.healthlottery_tv_p5a);
                healthlottery_tv_p5b = view.findViewById(R.id.healthlottery_tv_p5b);
                healthlottery_tv_p5c = view.findViewById(R.id.healthlottery_tv_p5c);
                healthlottery_tv_p6a = view.findViewById(R.id.healthlottery_tv_p6a);
                healthlottery_tv_p6b = view.findViewById(R.id.healthlottery_tv_p6b);
                healthlottery_tv_p6c = view.findViewById(R.id.healthlottery_tv_p6c);
                healthlottery_tv_j21 = view.findViewById(R.id.healthlottery_tv_j21);
                healthlottery_tv_j22 = view.findViewById(R.id.healthlottery_tv_j22);
                healthlottery_tv_j23 = view.findViewById(R.id.healthlottery_tv_j23);
                healthlottery_tv_j24 = view.findViewById(R.id.healthlottery_tv_j24);
                // j25 is bound after p6c, but setText tests p6c, so filling can start even if this
                // last lookup never ran.
                healthlottery_tv_j25 = view.findViewById(R.id.healthlottery_tv_j25);
                // Filling right after binding shows the current static data as soon as the views
                // exist.
                setText();
            } catch (NullPointerException e) {
                if (MyConstants.LOG_EXCEPTION_MODE)
                    Log.e("uklottery", "InitHealthLotto.java line 75: " + e);
            }

            // Ads get their own try so a text failure above never stops them; a failure on banner
            // 5 skips banner 15 and loadAdView.
            try {
                flAdView5 = view.findViewById(R.id.adView_banner_adsize_banner_5);
                // Each AdView is built in code with the activity as Context, given its unit ID and
                // the inline size, then placed in its frame; a null frame throws at addView.
                mAdView5 = new AdView(activity);
                mAdView5.setAdUnitId(activity.getString(R.string.admob_banner05_ad_unit_id));
                mAdView5.setAdSize(activity.getInlineAdSize());
                flAdView5.addView(mAdView5);

                flAdView15 = view.findViewById(R.id.adView_banner_adsize_banner_15_big);
                mAdView15 = new AdView(activity);
                mAdView15.setAdUnitId(activity.getString(R.string.admob_banner15_ad_unit_id));
                mAdView15.setAdSize(activity.getInlineAdSize());
                flAdView15.addView(mAdView15);

                // Called only once both AdViews exist, so both initiated flags come out true on
                // this path.
                loadAdView();
            }catch (Exception e) {
                if (MyConstants.LOG_EXCEPTION_MODE)
                    Log.e("uklottery", "InitHealthLotto.java line 94: " + e);
            }
        }
    }

    /**
     * Guarded by p6c; before binding or after a null layout view this returns untouched.
     */
    public void setText() {
        if (healthlottery_tv_p6c != null) {
            // One try covers text, colours and the icon, so any exception, such as a null drawDay,
            // skips everything after it including the icon.
            try {
                String date = "",
                        day = "";
                // Example: drawDay "Saturday" gives "Sat" and date drawDate + " (Sat)"; a drawDay
                // under three characters leaves date empty and blanks the date view.
                if (Data_healthlottery.drawDay.length() >= 3) {
                    day = Data_healthlottery.drawDay.substring(0, 3);
                    date = Data_healthlottery.drawDate + " (" + day + ")";
                }

                healthlottery_tv_date.setText(date);

                healthlottery_tv_j1.setText(Data_healthlottery.j1);
                healthlottery_tv_j2.setText(Data_healthlottery.j2);
                healthlottery_tv_j3.setText(Data_healthlottery.j3);
                healthlottery_tv_j4.setText(Data_healthlottery.j4);
                healthlottery_tv_j5.setText(Data_healthlottery.j5);
                // The extra ball view takes jb1, not a j field.
                healthlottery_tv_s1.setText(Data_healthlottery.jb1);
                // The prize table heading shows the bare draw date without the day suffix.
                healthlottery_tv_prizedate.setText(Data_healthlottery.drawDate);
                healthlottery_tv_p1a.setText(Data_healthlottery.p1a);
                healthlottery_tv_p1c.setText(Data_healthlottery.p1c);
                healthlottery_tv_p2a.setText(Data_healthlottery.p2a);
                healthlottery_tv_p2c.setText(Data_healthlottery.p2c);
                healthlottery_tv_p3a.setText(Data_healthlottery.p3a);
                healthlottery_tv_p3c.setText(Data_healthlottery.p3c);
                healthlottery_tv_p4a.setText(Data_healthlottery.p4a);
                healthlottery_tv_p4c.setText(Data_healthlottery.p4c);
                healthlottery_tv_p5a.setText(Data_healthlottery.p5a);
                healthlottery_tv_p5c.setText(Data_healthlottery.p5c);
                healthlottery_tv_p6a.setText(Data_healthlottery.p6a);
                healthlottery_tv_p6c.setText(Data_healthlottery.p6c);
                // The second set of numbers is written here but is not recoloured below; it keeps
                // its layout colour.
                healthlottery_tv_j21.setText(Data_healthlottery.j21);
                healthlottery_tv_j22.setText(Data_healthlottery.j22);
                healthlottery_tv_j23.setText(Data_healthlottery.j23);
                healthlottery_tv_j24.setText(Data_healthlottery.j24);
                healthlottery_tv_j25.setText(Data_healthlottery.j25);

                // Today's draw in newResultColor, any other in opaque black as the ball toggle gives it.
                int ballColor = Data_healthlottery.todayResultNew ? newResultColor : Color.BLACK;
                // The five main numbers and the extra ball share one colour, so all six switch
                // together when todayResultNew changes.
                healthlottery_tv_j1.setTextColor(ballColor);
                healthlottery_tv_j2.setTextColor(ballColor);
                healthlottery_tv_j3.setTextColor(ballColor);
                healthlottery_tv_j4.setTextColor(ballColor);
                healthlottery_tv_j5.setTextColor(ballColor);
                healthlottery_tv_s1.setTextColor(ballColor);

                // A new result shows the flashing drawable whatever the notification state;
                // otherwise notificationOn 1 or 0 picks on or off, and any other value keeps the
                // current image.
                if (Data_healthlottery.todayResultNew) {
                    healthlottery_calendar1_new.setImageResource(R.drawable.flashing_new);
                } else {
                    if (Data_healthlottery.notificationOn == 1) {
                        healthlottery_calendar1_new.setImageResource(R.drawable.notification_on_100);
                    } else if (Data_healthlottery.notificationOn == 0) {
                        healthlottery_calendar1_new.setImageResource(R.drawable.notification_off_100);
                    }
                }
            } catch (Exception e) {
                if (MyConstants.LOG_EXCEPTION_MODE)
                    Log.e("uklottery","InitHealthLotto.java line 149: " + e);
            }
        }
    }

    /**
     * Does nothing with NO_ADS set; otherwise each banner loads a fresh AdRequest only when its
     * allow flag and its initiated flag are both true.
     */
    private void loadAdView() {
        try {
            if (!MyConstants.NO_ADS) {
                // Banner 5 and banner 15 keep separate flags, so either can be allowed without the
                // other.
                Data_AdsSetting.adViewInitiated5_health = mAdView5 != null;
                if (Data_AdsSetting.allowAdsBanner5_health && Data_AdsSetting.adViewInitiated5_health)
                    mAdView5.loadAd(new AdRequest.Builder().build());

                Data_AdsSetting.adViewInitiated15_health_big = mAdView15 != null;
                if (Data_AdsSetting.allowAdsBanner15_health_big && Data_AdsSetting.adViewInitiated15_health_big)
                    mAdView15.loadAd(new AdRequest.Builder().build());
            }
        } catch (Exception e) {
            if (MyConstants.LOG_EXCEPTION_MODE)
                Log.e("uklottery","InitHealthLotto.java line 171: " + e);
        }
    }
}
