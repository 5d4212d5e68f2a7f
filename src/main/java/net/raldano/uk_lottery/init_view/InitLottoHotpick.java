/*
 * Fills a Lotto HotPicks results layout from the static fields of Data_lottohotpicks and adds two
 * inline AdMob banners to it. MainActivity builds this object, then calls initLottoHotpickView
 * with the inflated view. That call finds every widget, fills them through setText, creates both
 * AdView instances and passes control to loadAdView. setText can be called again later to refresh
 * the same widgets from the shared static data, and it does nothing until the widgets have been
 * found.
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
import net.raldano.uk_lottery.data.Data_lottohotpicks;
import net.raldano.uk_lottery.data.MyConstants;

public class InitLottoHotpick {

    /**
     * These widget fields stay null until initLottoHotpickView assigns them, which is why setText
     * checks one of them before touching any.
     */
    TextView lottohotpicks_tv_date;
    ImageView lottohotpicks_calendar1_new;
    ImageView lottohotpicks_calendar2_new;

    /**
     * The six ball views are filled from Data_lottohotpicks.j1 to j6 and always share one text
     * colour, chosen in setText.
     */
    TextView lottohotpicks_tv_j1;
    TextView lottohotpicks_tv_j2;
    TextView lottohotpicks_tv_j3;
    TextView lottohotpicks_tv_j4;
    TextView lottohotpicks_tv_j5;
    TextView lottohotpicks_tv_j6;

    TextView lottohotpicks_tv_nextdrawdate;
    TextView lottohotpicks_tv_nextjackpot;

    TextView lottohotpicks_tv_prizedate;

    /**
     * Five rows of three prize cells, each filled from the Data_lottohotpicks field with the same
     * suffix, p1a through p5c.
     */
    TextView lottohotpicks_tv_p1a;
    TextView lottohotpicks_tv_p1b;
    TextView lottohotpicks_tv_p1c;
    TextView lottohotpicks_tv_p2a;
    TextView lottohotpicks_tv_p2b;
    TextView lottohotpicks_tv_p2c;
    TextView lottohotpicks_tv_p3a;
    TextView lottohotpicks_tv_p3b;
    TextView lottohotpicks_tv_p3c;
    TextView lottohotpicks_tv_p4a;
    TextView lottohotpicks_tv_p4b;
    TextView lottohotpicks_tv_p4c;
    TextView lottohotpicks_tv_p5a;
    TextView lottohotpicks_tv_p5b;
    TextView lottohotpicks_tv_p5c;

    // Ads
    public FrameLayout flAdView4;
    /**
     * Each banner stays null if ad setup throws before it is created; loadAdView reads that null
     * to record that the banner is missing.
     */
    public AdView mAdView4;
    public FrameLayout flAdView14;
    public AdView mAdView14;

    /**
     * Used as the AdView context and as the source of strings, the colour resource and the inline
     * ad size.
     */
    final MainActivity activity;

    /**
     * Resolved once in the constructor and used for the ball text whenever todayResultNew is set.
     */
    final int newResultColor;

    public InitLottoHotpick(final MainActivity activity){
        // The two-argument Resources.getColor with a null theme needs API level 23 or above.
        newResultColor = activity.getResources().getColor(R.color.new_result, null);
        this.activity = activity;
    }

    /**
     * Finds all widgets under the given view, shows the current data, then creates and attaches
     * both banners and starts their loading.
     */
    public void initLottoHotpickView(final View view){
        // With a null view nothing is assigned, so later setText calls return at once.
        if(view == null){return;}

        // Widget binding and ad setup sit in separate try blocks, so an exception here is logged
        // and the ad setup below still runs.
        try {
            lottohotpicks_tv_date = (TextView) view.findViewById(R.id.lottohotpicks_tv_date);
            lottohotpicks_calendar1_new = (ImageView) view.findViewById(R.id.lottohotpicks_calendar1_new);
            lottohotpicks_calendar2_new = (ImageView) view.findViewById(R.id.lottohotpicks_calendar2_new);

            lottohotpicks_tv_j1 = (TextView) view.findViewById(R.id.lottohotpicks_tv_j1);
            lottohotpicks_tv_j2 = (TextView) view.findViewById(R.id.lottohotpicks_tv_j2);
            lottohotpicks_tv_j3 = (TextView) view.findViewById(R.id.lottohotpicks_tv_j3);
            lottohotpicks_tv_j4 = (TextView) view.findViewById(R.id.lottohotpicks_tv_j4);
            lottohotpicks_tv_j5 = (TextView) view.findViewById(R.id.lottohotpicks_tv_j5);
            lottohotpicks_tv_j6 = (TextView) view.findViewById(R.id.lottohotpicks_tv_j6);

            lottohotpicks_tv_nextdrawdate = (TextView) view.findViewById(R.id.lottohotpicks_tv_nextdrawdate);
            lottohotpicks_tv_nextjackpot = (TextView) view.findViewById(R.id.lottohotpicks_tv_nextjackpot);

            lottohotpicks_tv_prizedate = (TextView) view.findViewById(R.id.lottohotpicks_tv_prizedate);

            lottohotpicks_tv_p1a = (TextView) view.findViewById(R.id.lottohotpicks_tv_p1a);
            lottohotpicks_tv_p1b = (TextView) view.findViewById(R.id.lottohotpicks_tv_p1b);
            lottohotpicks_tv_p1c = (TextView) view.findViewById(R.id.lottohotpicks_tv_p1c);
            lottohotpicks_tv_p2a = (TextView) view.findViewById(R.id.lottohotpicks_tv_p2a);
            lottohotpicks_tv_p2b = (TextView) view.findViewById(R.id.lottohotpicks_tv_p2b);
            lottohotpicks_tv_p2c = (TextView) view.findViewById(R.id.lottohotpicks_tv_p2c);
            lottohotpicks_tv_p3a = (TextView) view.findViewById(R.id.lottohotpicks_tv_p3a);
            lottohotpicks_tv_p3b = (TextView) view.findViewById(R.id.lottohotpicks_tv_p3b);
            lottohotpicks_tv_p3c = (TextView) view.findViewById(R.id.lottohotpicks_tv_p3c);
            lottohotpicks_tv_p4a = (TextView) view.findViewById(R.id.lottohotpicks_tv_p4a);
            lottohotpicks_tv_p4b = (TextView) view.findViewById(R.id.lottohotpicks_tv_p4b);
            lottohotpicks_tv_p4c = (TextView) view.findViewById(R.id.lottohotpicks_tv_p4c);
            lottohotpicks_tv_p5a = (TextView) view.findViewById(R.id.lottohotpicks_tv_p5a);
            lottohotpicks_tv_p5b = (TextView) view.findViewById(R.id.lottohotpicks_tv_p5b);
            lottohotpicks_tv_p5c = (TextView) view.findViewById(R.id.lottohotpicks_tv_p5c);
            // This runs after the last lookup, so the null guard at the top of setText finds
            // lottohotpicks_tv_p5c set.
            setText();
        }catch (NullPointerException e){
            if(MyConstants.LOG_EXCEPTION_MODE) {
                Log.e("uklottery", "InitLottoHotpick.java line 74: " + e);
            }
        }

        // Banner 4 is fully attached before banner 14 is built. If flAdView4 is null, addView
        // throws, banner 14 is never created and loadAdView is not reached.
        try {
            flAdView4 = (FrameLayout) view.findViewById(R.id.adView_banner_adsize_banner_4);
            mAdView4 = new AdView(activity);
            mAdView4.setAdUnitId(activity.getString(R.string.admob_banner04_ad_unit_id));

            // Both banners take their size from the activity's getInlineAdSize.
            mAdView4.setAdSize(activity.getInlineAdSize());
            flAdView4.addView(mAdView4);

            flAdView14 = (FrameLayout) view.findViewById(R.id.adView_banner_adsize_banner_14_big);
            mAdView14 = new AdView(activity);
            mAdView14.setAdUnitId(activity.getString(R.string.admob_banner14_ad_unit_id));

            mAdView14.setAdSize(activity.getInlineAdSize());
            flAdView14.addView(mAdView14);

            // Reached only when both banners were attached without an exception.
            loadAdView();
        }catch(Exception e){
            if(MyConstants.LOG_EXCEPTION_MODE) {
                Log.e("uklottery", "InitLottoHotpick.java line 93: " + e);
            }
        }
    }

    /**
     * Copies the current Data_lottohotpicks values into the widgets and sets the "new" indicators.
     * It is safe to call again for a refresh once the view is bound.
     */
    public void setText(){
        // Views not initialised yet
        if(lottohotpicks_tv_p5c == null){return;}

        try {
            String drawDate = "";
            // The first three letters of drawDay are added after drawDate. For example, drawDay
            // "Wednesday" gives drawDate + " (Wed)". A drawDay shorter than three characters
            // leaves the date label blank. A null drawDay throws into the catch below, and nothing
            // after this point is updated.
            if(Data_lottohotpicks.drawDay.length() >=3) {
                drawDate = Data_lottohotpicks.drawDate + " (" + Data_lottohotpicks.drawDay.substring(0, 3) + ")";
            }else{
                drawDate =  "";
            }
            lottohotpicks_tv_date.setText(drawDate);

            lottohotpicks_tv_j1.setText(Data_lottohotpicks.j1);
            lottohotpicks_tv_j2.setText(Data_lottohotpicks.j2);
            lottohotpicks_tv_j3.setText(Data_lottohotpicks.j3);
            lottohotpicks_tv_j4.setText(Data_lottohotpicks.j4);
            lottohotpicks_tv_j5.setText(Data_lottohotpicks.j5);
            lottohotpicks_tv_j6.setText(Data_lottohotpicks.j6);

            // Both next-draw labels are built as a fixed prefix plus the raw stored value, with no
            // check for empty values.
            String nextDrawDate = "Next Draw Date : " + Data_lottohotpicks.nextDate;
            lottohotpicks_tv_nextdrawdate.setText(nextDrawDate);

            String nextjackpot = "Jackpot : " + Data_lottohotpicks.nextjackpot;
            lottohotpicks_tv_nextjackpot.setText(nextjackpot);

            // The prize heading shows drawDate alone, without the day suffix used in the top
            // label.
            lottohotpicks_tv_prizedate.setText(Data_lottohotpicks.drawDate);

            lottohotpicks_tv_p1a.setText(Data_lottohotpicks.p1a);
            lottohotpicks_tv_p1b.setText(Data_lottohotpicks.p1b);
            lottohotpicks_tv_p1c.setText(Data_lottohotpicks.p1c);
            lottohotpicks_tv_p2a.setText(Data_lottohotpicks.p2a);
            lottohotpicks_tv_p2b.setText(Data_lottohotpicks.p2b);
            lottohotpicks_tv_p2c.setText(Data_lottohotpicks.p2c);
            lottohotpicks_tv_p3a.setText(Data_lottohotpicks.p3a);
            lottohotpicks_tv_p3b.setText(Data_lottohotpicks.p3b);
            lottohotpicks_tv_p3c.setText(Data_lottohotpicks.p3c);
            lottohotpicks_tv_p4a.setText(Data_lottohotpicks.p4a);
            lottohotpicks_tv_p4b.setText(Data_lottohotpicks.p4b);
            lottohotpicks_tv_p4c.setText(Data_lottohotpicks.p4c);
            lottohotpicks_tv_p5a.setText(Data_lottohotpicks.p5a);
            lottohotpicks_tv_p5b.setText(Data_lottohotpicks.p5b);
            lottohotpicks_tv_p5c.setText(Data_lottohotpicks.p5c);

            // Today's draw in newResultColor, any other in opaque black as the ball toggle gives it.
            int ballColor = Data_lottohotpicks.todayResultNew ? newResultColor : Color.BLACK;
            lottohotpicks_tv_j1.setTextColor(ballColor);
            lottohotpicks_tv_j2.setTextColor(ballColor);
            lottohotpicks_tv_j3.setTextColor(ballColor);
            lottohotpicks_tv_j4.setTextColor(ballColor);
            lottohotpicks_tv_j5.setTextColor(ballColor);
            lottohotpicks_tv_j6.setTextColor(ballColor);

            // The first calendar icon shows the flashing "new" image while today's result is new.
            // Otherwise it shows the notification state. A notificationOn value other than 1 or 0
            // leaves whatever image was there before.
            if(Data_lottohotpicks.todayResultNew){
                lottohotpicks_calendar1_new.setImageResource(R.drawable.flashing_new);
            } else{
                if(Data_lottohotpicks.notificationOn == 1){
                    lottohotpicks_calendar1_new.setImageResource(R.drawable.notification_on_100);
                } else if(Data_lottohotpicks.notificationOn == 0){
                    lottohotpicks_calendar1_new.setImageResource(R.drawable.notification_off_100);
                }
            }

            // The second icon is set through its background, not its image source as calendar1 is,
            // so any image drawn on it stays on top.
            if(Data_lottohotpicks.todayPrizeNew){
                lottohotpicks_calendar2_new.setBackgroundResource(R.drawable.flashing_new);
            } else {
                lottohotpicks_calendar2_new.setBackgroundResource(R.drawable.game_lottohotpicks);
            }
        }catch(Exception e){
            // Any failure in setText is logged only when LOG_EXCEPTION_MODE is on. Widgets updated
            // before the failure keep their new values.
            if(MyConstants.LOG_EXCEPTION_MODE) {
                Log.e("uklottery", "InitLottoHotpick.java line 158: " + e);
            }
        }
    }

    /**
     * Records in Data_AdsSetting whether each banner exists, then requests an ad for each banner
     * that exists and is allowed. Each request is built fresh.
     */
    private void loadAdView() {
        try {
            // When NO_ADS is set, even the existence flags are left untouched, so they keep any
            // earlier value.
            if (!MyConstants.NO_ADS) {
                // The existence flag is stored before the allow check, so other code can read it
                // whether or not an ad is loaded.
                Data_AdsSetting.adViewInitiated4_lottohotpicks = (mAdView4 != null);
                if (Data_AdsSetting.allowAdsBanner4_lottohotpicks &&
                        Data_AdsSetting.adViewInitiated4_lottohotpicks) {
                    mAdView4.loadAd(new AdRequest.Builder().build());
                }
                // Banner 14 is handled like banner 4 but with its own allow and existence flags,
                // so either banner can load without the other.
                Data_AdsSetting.adViewInitiated14_lottohotpicks_big = (mAdView14 != null);
                if (Data_AdsSetting.allowAdsBanner14_lottohotpicks_big &&
                        Data_AdsSetting.adViewInitiated14_lottohotpicks_big) {
                    mAdView14.loadAd(new AdRequest.Builder().build());
                }
            }
        }catch(Exception e){
            // An exception from the first loadAd call skips banner 14 entirely, including its
            // existence flag.
            if(MyConstants.LOG_EXCEPTION_MODE) {
                Log.e("uklottery", "InitLottoHotpick.java line 180: " + e);
            }
        }
    }

}
