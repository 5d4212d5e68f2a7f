/*
 * Copies the latest EuroMillions HotPicks draw (date, five numbers, next draw, jackpot and five
 * prize rows) from static fields of Data_euromillionshotpicks into views of an inflated layout,
 * and hosts two banner ads on the same screen. initEuromillionHotpickView binds each view with
 * findViewById, calls setText, then builds two AdViews into their FrameLayouts and calls
 * loadAdView. setText reads only the static data class and the bound fields, so it does nothing
 * until binding has reached the last view, and each later call repaints with whatever the static
 * fields then hold. loadAdView records in shared Data_AdsSetting flags whether each AdView exists
 * and requests an ad only when the matching allow flag is also set.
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
import net.raldano.uk_lottery.data.Data_euromillionshotpicks;
import net.raldano.uk_lottery.data.MyConstants;

public class InitEuromillionHotpick {
    /**
     * Context for the AdViews built in code, and the source of the ad unit ID strings and of the
     * inline ad size.
     */
    final MainActivity activity;
    /**
     * Resolved once in the constructor so setText need not look the colour up on every repaint.
     */
    final int newResultColor;

    TextView euromillionshotpicks_tv_nextdrawdate, euromillionshotpicks_tv_nextjackpot;
    TextView euromillionshotpicks_tv_date;
    TextView euromillionshotpicks_tv_j1, euromillionshotpicks_tv_j2, euromillionshotpicks_tv_j3, euromillionshotpicks_tv_j4, euromillionshotpicks_tv_j5;
    TextView euromillionshotpicks_tv_p1a, euromillionshotpicks_tv_p1b, euromillionshotpicks_tv_p1c;
    TextView euromillionshotpicks_tv_p2a, euromillionshotpicks_tv_p2b, euromillionshotpicks_tv_p2c;
    TextView euromillionshotpicks_tv_p3a, euromillionshotpicks_tv_p3b, euromillionshotpicks_tv_p3c;
    TextView euromillionshotpicks_tv_p4a, euromillionshotpicks_tv_p4b, euromillionshotpicks_tv_p4c;
    TextView euromillionshotpicks_tv_p5a, euromillionshotpicks_tv_p5b, euromillionshotpicks_tv_p5c, euromillionshotpicks_tv_prizedate;

    /**
     * Set only in initEuromillionHotpickView, so they stay null until that method gets past the ad
     * step.
     */
    public FrameLayout flAdView6, flAdView16;
    public AdView mAdView6, mAdView16;

    public InitEuromillionHotpick (MainActivity activity) {
        newResultColor = activity.getResources().getColor(R.color.new_result, null);

        this.activity = activity;
    }

    ImageView euromillionshotpicks_calendar1_new, euromillionshotpicks_calendar2_new;
    /**
     * view must be the inflated hotpicks layout; a null view skips everything, leaving every field
     * null so later setText calls return at once.
     */
    public void initEuromillionHotpickView(View view) {
        if (view != null) {
            // Binding and the first fill share this try; a NullPointerException here stops the
            // text work but the ad step below still runs in its own try.
            try {
                euromillionshotpicks_tv_date = view.findViewById(R.id.euromillionshotpicks_tv_date);
                euromillionshotpicks_calendar1_new = view.findViewById(R.id.euromillionshotpicks_calendar1_new);
                euromillionshotpicks_calendar2_new = view.findViewById(R.id.euromillionshotpicks_calendar2_new);
                euromillionshotpicks_tv_j1 = view.findViewById(R.id.euromillionshotpicks_tv_j1);
                euromillionshotpicks_tv_j2 = view.findViewById(R.id.euromillionshotpicks_tv_j2);
                euromillionshotpicks_tv_j3 = view.findViewById(R.id.euromillionshotpicks_tv_j3);
                euromillionshotpicks_tv_j4 = view.findViewById(R.id.euromillionshotpicks_tv_j4);
                euromillionshotpicks_tv_j5 = view.findViewById(R.id.euromillionshotpicks_tv_j5);
                euromillionshotpicks_tv_nextdrawdate = view.findViewById(R.id.euromillionshotpicks_tv_nextdrawdate);
                euromillionshotpicks_tv_nextjackpot = view.findViewById(R.id.euromillionshotpicks_tv_nextjackpot);
                euromillionshotpicks_tv_prizedate = view.findViewById(R.id.euromillionshotpicks_tv_prizedate);
                euromillionshotpicks_tv_p1a = view.findViewById(R.id.euromillionshotpicks_tv_p1a);
                euromillionshotpicks_tv_p1b = view.findViewById(R.id.euromillionshotpicks_tv_p1b);
                euromillionshotpicks_tv_p1c = view.findViewById(R.id.euromillionshotpicks_tv_p1c);
                euromillionshotpicks_tv_p2a = view.findViewById(R.id.euromillionshotpicks_tv_p2a);
                euromillionshotpicks_tv_p2b = view.findViewById(R.id.euromillionshotpicks_tv_p2b);
                euromillionshotpicks_tv_p2c = view.findViewById(R.id.euromillionshotpicks_tv_p2c);
                euromillionshotpicks_tv_p3a = view.findViewById(R.id.euromillionshotpicks_tv_p3a);
                euromillionshotpicks_tv_p3b = view.findViewById(R.id.euromillionshotpicks_tv_p3b);
                euromillionshotpicks_tv_p3c = view.findViewById(R.id.euromillionshotpicks_tv_p3c);
                euromillionshotpicks_tv_p4a = view.findViewById(R.id.euromillionshotpicks_tv_p4a);
                euromillionshotpicks_tv_p4b = view.findViewById(R.id.euromillionshotpicks_tv_p4b);
                euromillionshotpicks_tv_p4c = view.findViewById(R.id.euromillionshotpicks_tv_p4c);
                euromillionshotpicks_tv_p5a = view.findViewById(R.id.euromillionshotpicks_tv_p5a);
                euromillionshotpicks_tv_p5b = view.findViewById(R.id.euromillionshotpicks_tv_p5b);
                // p5c is bound last and is the guard setText tests, so setText starts filling only
                // once this binding pass has reached its end.
                euromillionshotpicks_tv_p5c = view.findViewById(R.id.euromillionshotpicks_tv_p5c);
                // Filling straight after binding makes the screen show the current static data as
                // soon as the views exist.
                setText();
            } catch (NullPointerException e) {
                if (MyConstants.LOG_EXCEPTION_MODE)
                    Log.e("uklottery", "InitEuromilliionHotpick.java line 74: " + e);
            }

            // A failure on banner 6 (for example a null frame throwing at addView) skips banner 16
            // and loadAdView, and the catch absorbs it.
            try {
                flAdView6 = view.findViewById(R.id.adView_banner_adsize_banner_6);
                // Each banner is built the same way: new AdView with the activity as Context, unit
                // ID from a string resource, the activity's inline ad size, then added into its
                // FrameLayout.
                mAdView6 = new AdView(activity);
                mAdView6.setAdUnitId(activity.getString(R.string.admob_banner06_ad_unit_id));
                mAdView6.setAdSize(activity.getInlineAdSize());
                flAdView6.addView(mAdView6);

                flAdView16 = view.findViewById(R.id.adView_banner_adsize_banner_16_big);
                mAdView16 = new AdView(activity);
                mAdView16.setAdUnitId(activity.getString(R.string.admob_banner16_ad_unit_id));
                mAdView16.setAdSize(activity.getInlineAdSize());
                flAdView16.addView(mAdView16);

                // Runs only after both AdViews exist, so the initiated flags it records are true
                // on this path.
                loadAdView();
            }catch (Exception e) {
                if (MyConstants.LOG_EXCEPTION_MODE)
                    Log.e( "uklottery", "InitEuromilliionHotpick.java line 93: " + e );
            }
        }
    }

    /**
     * Guarded by p5c, the last view bound; before binding, or after a null layout view, this
     * returns without touching anything.
     */
    public void setText() {
        if (euromillionshotpicks_tv_p5c != null) {
            try {
                // Example: drawDay "Friday" gives day "Fri" and date drawDate + " (Fri)"; a
                // drawDay under three characters leaves date empty and blanks the date view, and a
                // null drawDay throws so the catch skips every later view in this try.
                String date = "",
                        day = "";
                if (Data_euromillionshotpicks.drawDay.length() >= 3) {
                    day = Data_euromillionshotpicks.drawDay.substring(0, 3);
                    date = Data_euromillionshotpicks.drawDate + " (" + day + ")";
                }

                euromillionshotpicks_tv_date.setText(date);

                euromillionshotpicks_tv_j1.setText(Data_euromillionshotpicks.j1);
                euromillionshotpicks_tv_j2.setText(Data_euromillionshotpicks.j2);
                euromillionshotpicks_tv_j3.setText(Data_euromillionshotpicks.j3);
                euromillionshotpicks_tv_j4.setText(Data_euromillionshotpicks.j4);
                euromillionshotpicks_tv_j5.setText(Data_euromillionshotpicks.j5);
                // date is reused for the next-draw label, which is written whether or not the
                // draw-day check passed.
                date = "Next Draw Date : " + Data_euromillionshotpicks.nextDate;
                euromillionshotpicks_tv_nextdrawdate.setText(date);

                String jackpot = "Jackpot : " + Data_euromillionshotpicks.nextjackpot;
                euromillionshotpicks_tv_nextjackpot.setText(jackpot);

                // The prize table heading takes the bare draw date, without the day suffix used
                // above.
                euromillionshotpicks_tv_prizedate.setText(Data_euromillionshotpicks.drawDate);
                euromillionshotpicks_tv_p1a.setText(Data_euromillionshotpicks.p1a);
                euromillionshotpicks_tv_p1b.setText(Data_euromillionshotpicks.p1b);
                euromillionshotpicks_tv_p1c.setText(Data_euromillionshotpicks.p1c);
                euromillionshotpicks_tv_p2a.setText(Data_euromillionshotpicks.p2a);
                euromillionshotpicks_tv_p2b.setText(Data_euromillionshotpicks.p2b);
                euromillionshotpicks_tv_p2c.setText(Data_euromillionshotpicks.p2c);
                euromillionshotpicks_tv_p3a.setText(Data_euromillionshotpicks.p3a);
                euromillionshotpicks_tv_p3b.setText(Data_euromillionshotpicks.p3b);
                euromillionshotpicks_tv_p3c.setText(Data_euromillionshotpicks.p3c);
                euromillionshotpicks_tv_p4a.setText(Data_euromillionshotpicks.p4a);
                euromillionshotpicks_tv_p4b.setText(Data_euromillionshotpicks.p4b);
                euromillionshotpicks_tv_p4c.setText(Data_euromillionshotpicks.p4c);
                euromillionshotpicks_tv_p5a.setText(Data_euromillionshotpicks.p5a);
                euromillionshotpicks_tv_p5b.setText(Data_euromillionshotpicks.p5b);
                euromillionshotpicks_tv_p5c.setText(Data_euromillionshotpicks.p5c);

                // Today's draw in newResultColor, any other in opaque black as the ball toggle gives it.
                int ballColor = Data_euromillionshotpicks.todayResultNew ? newResultColor : Color.BLACK;
                // Only the five main numbers are recoloured; the prize rows keep their layout
                // colour.
                euromillionshotpicks_tv_j1.setTextColor(ballColor);
                euromillionshotpicks_tv_j2.setTextColor(ballColor);
                euromillionshotpicks_tv_j3.setTextColor(ballColor);
                euromillionshotpicks_tv_j4.setTextColor(ballColor);
                euromillionshotpicks_tv_j5.setTextColor(ballColor);

            } catch (NullPointerException e) {
                if (MyConstants.LOG_EXCEPTION_MODE)
                    Log.e( "uklottery", "InitEuromilliionHotpick.java line 142: " + e );
            }

            // The icons sit in a second try so a failure while filling text still lets them
            // update.
            try {
                // A new result shows the flashing drawable whatever the notification state;
                // otherwise notificationOn 1 or 0 picks on or off, and any other value leaves the
                // image already shown.
                if (Data_euromillionshotpicks.todayResultNew) {
                    euromillionshotpicks_calendar1_new.setImageResource(R.drawable.flashing_new);
                } else {
                    if (Data_euromillionshotpicks.notificationOn == 1) {
                        euromillionshotpicks_calendar1_new.setImageResource(R.drawable.notification_on_100);
                    } else if (Data_euromillionshotpicks.notificationOn == 0) {
                        euromillionshotpicks_calendar1_new.setImageResource(R.drawable.notification_off_100);
                    }
                }

                // The second icon is changed as a background, not an image, switching between the
                // flashing drawable and the game drawable by todayPrizeNew.
                if (Data_euromillionshotpicks.todayPrizeNew) {
                    euromillionshotpicks_calendar2_new.setBackgroundResource(R.drawable.flashing_new);
                } else {
                    euromillionshotpicks_calendar2_new.setBackgroundResource(R.drawable.game_euromillionshotpicks);
                }

            } catch (Exception e) {
                if (MyConstants.LOG_EXCEPTION_MODE)
                    Log.e( "uklottery", "InitEuromilliionHotpick.java line 163: " + e );
            }
        }
    }

    /**
     * With NO_ADS set neither flag nor ad is touched; otherwise each banner gets a fresh AdRequest
     * only when its allow flag and its initiated flag are both true.
     */
    private void loadAdView() {
        try {
            if (!MyConstants.NO_ADS) {
                // Banner 6 and banner 16 keep separate flags, so one can load while the other
                // stays off.
                Data_AdsSetting.adViewInitiated6_euromillionshotpicks = mAdView6 != null;
                if (Data_AdsSetting.allowAdsBanner6_euromillionshotpicks && Data_AdsSetting.adViewInitiated6_euromillionshotpicks)
                    mAdView6.loadAd(new AdRequest.Builder().build());

                Data_AdsSetting.adViewInitiated16_euromillionshotpicks_big = mAdView16 != null;
                if (Data_AdsSetting.allowAdsBanner16_euromillionshotpicks_big && Data_AdsSetting.adViewInitiated16_euromillionshotpicks_big)
                    mAdView16.loadAd(new AdRequest.Builder().build());
            }
        } catch (Exception e) {
            if (MyConstants.LOG_EXCEPTION_MODE)
                Log.e( "uklottery", "InitEuromilliionHotpick.java line 186: " + e );
        }
    }
}
