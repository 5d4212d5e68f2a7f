/*
 * Fills the EuroMillions results page from the static fields of Data_euromillions: draw date, main
 * and star balls, next draw, thirteen prize rows, status icons, raffle codes and an embedded
 * YouTube player. MainActivity builds an instance, and initEuromillionsView binds every widget
 * from the inflated page once, then calls setText to copy the current data in. setText in turn
 * refreshes the raffle section and the play-button icon. The two banner ads are created and
 * requested once during the same init call. Video playback depends on a player handed over
 * asynchronously by the library, so loadVideo polls until it arrives.
 */
package net.raldano.uk_lottery.init_view;

import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.text.DecimalFormat;

import net.raldano.uk_lottery.MainActivity;
import net.raldano.uk_lottery.R;
import net.raldano.uk_lottery.data.Data_AdsSetting;
import net.raldano.uk_lottery.data.Data_euromillions;
import net.raldano.uk_lottery.data.MyConstants;

import org.json.JSONArray;

/**
 * Widget references are found once in initEuromillionsView; until then every view field is null,
 * and the null checks in setText and setTextUkmillionaire test for exactly that state.
 */
public class InitEuromillions {
    /**
     * This page's own player, handed over by onReady. It stays null until the player is ready,
     * and loadVideo polls it until then.
     */
    private YouTubePlayer youTubePlayer1;

    /**
     * Used for resources, the lifecycle the player observes, ad sizing, and the whole-activity
     * findViewById lookup in setTextUkmillionaire.
     */
    final MainActivity activity;
    /**
     * Resolved once in the constructor so that setText does not look up the colour resource on
     * every refresh.
     */
    final int newResultColor;

    //Ad Banner View
    public FrameLayout flAdView2;
    /**
     * Built in code in initEuromillionsView and placed into flAdView2; loadAdView records whether
     * it exists before requesting an ad.
     */
    public com.google.android.gms.ads.AdView mAdView2;
    /**
     * Container and AdView for the second, larger banner, set up the same way as flAdView2 and
     * mAdView2.
     */
    public FrameLayout flAdView12;
    public com.google.android.gms.ads.AdView mAdView12;

    View view;

    LinearLayout ukMillionaireLayout1 = null;
    LinearLayout ukMillionaireLayout2 = null;
    TextView euromillions_tv_date = null;
    TextView euromillions_tv_j1 = null;
    TextView euromillions_tv_j2 = null;
    TextView euromillions_tv_j3 = null;
    TextView euromillions_tv_j4 = null;
    TextView euromillions_tv_j5 = null;
    TextView euromillions_tv_s1 = null;
    TextView euromillions_tv_s2 = null;

    TextView euromillions_tv_nextdrawdate = null;
    TextView euromillions_tv_nextjackpot = null;

    TextView euromillions_tv_prizedate = null;
    TextView euromillions_tv_p1a = null;
    TextView euromillions_tv_p1b = null;
    TextView euromillions_tv_p1c = null;
    TextView euromillions_tv_p2a = null;
    TextView euromillions_tv_p2b = null;
    TextView euromillions_tv_p2c = null;
    TextView euromillions_tv_p3a = null;
    TextView euromillions_tv_p3b = null;
    TextView euromillions_tv_p3c = null;
    TextView euromillions_tv_p4a = null;
    TextView euromillions_tv_p4b = null;
    TextView euromillions_tv_p4c = null;
    TextView euromillions_tv_p5a = null;
    TextView euromillions_tv_p5b = null;
    TextView euromillions_tv_p5c = null;
    TextView euromillions_tv_p6a = null;
    TextView euromillions_tv_p6b = null;
    TextView euromillions_tv_p6c = null;
    TextView euromillions_tv_p7a = null;
    TextView euromillions_tv_p7b = null;
    TextView euromillions_tv_p7c = null;
    TextView euromillions_tv_p8a = null;
    TextView euromillions_tv_p8b = null;
    TextView euromillions_tv_p8c = null;
    TextView euromillions_tv_p9a = null;
    TextView euromillions_tv_p9b = null;
    TextView euromillions_tv_p9c = null;
    TextView euromillions_tv_p10a = null;
    TextView euromillions_tv_p10b = null;
    TextView euromillions_tv_p10c = null;
    TextView euromillions_tv_p11a = null;
    TextView euromillions_tv_p11b = null;
    TextView euromillions_tv_p11c = null;
    TextView euromillions_tv_p12a = null;
    TextView euromillions_tv_p12b = null;
    TextView euromillions_tv_p12c = null;
    TextView euromillions_tv_p13a = null;
    TextView euromillions_tv_p13b = null;
    TextView euromillions_tv_p13c = null;

    ImageView euromillions_player_icon;

    /**
     * calendar1 is switched with setImageResource, while calendar2 and the UK Millionaire icon are
     * switched with setBackgroundResource, so the two kinds must not be mixed when changing
     * drawables.
     */
    ImageView euromillions_calendar1_new = null;
    ImageView euromillions_calendar2_new = null;
    ImageView euromillions_ukmillionaire_calendar1_new = null;

    RelativeLayout euromillions_youtube_rl;
    ProgressBar euromillions_youtube_progressbar;
    LinearLayout euromillions_result_ll;

    TextView millionDate;
    TextView millionTitle;
    RecyclerView recyclerView;


    /**
     * getColor with a null theme reads the colour straight from resources.
     */
    public InitEuromillions(MainActivity activity) {
        newResultColor = activity.getResources().getColor(R.color.new_result, null);
        this.activity = activity;
    }


    /**
     * Must run before setText, loadVideo, showPlayer or setTextUkmillionaire can do anything
     * useful, because they all work on the views bound here.
     */
    public void initEuromillionsView(View v) {
        view = v;

        // With a null view nothing is bound, so later setText calls return at once on their null
        // guard.
        if (v != null) {
            try {
                euromillions_tv_date = v.findViewById(R.id.euromillions_tv_date);
                euromillions_player_icon = v.findViewById(R.id.euromillions_player_icon);
                euromillions_calendar1_new = v.findViewById(R.id.euromillions_calender1_new);
                euromillions_calendar2_new = v.findViewById(R.id.euromillions_calender2_new);

                euromillions_result_ll = v.findViewById(R.id.euromillions_result_ll);
                euromillions_youtube_rl = v.findViewById(R.id.euromillions_youtube_player_rl);
                euromillions_youtube_progressbar = v.findViewById(R.id.euromillions_youtube_progressbar);

                euromillions_tv_j1 = v.findViewById(R.id.euromillions_tv_j1);
                euromillions_tv_j2 = v.findViewById(R.id.euromillions_tv_j2);
                euromillions_tv_j3 = v.findViewById(R.id.euromillions_tv_j3);
                euromillions_tv_j4 = v.findViewById(R.id.euromillions_tv_j4);
                euromillions_tv_j5 = v.findViewById(R.id.euromillions_tv_j5);
                euromillions_tv_s1 = v.findViewById(R.id.euromillions_tv_s1);
                euromillions_tv_s2 = v.findViewById(R.id.euromillions_tv_s2);

                euromillions_tv_nextdrawdate = v.findViewById(R.id.euromillions_tv_nextdrawdate);
                euromillions_tv_nextjackpot = v.findViewById(R.id.euromillions_tv_nextjackpot);

                euromillions_tv_prizedate = v.findViewById(R.id.euromillions_tv_prizedate);
                euromillions_tv_p1a = v.findViewById(R.id.euromillions_tv_p1a);
                euromillions_tv_p1b = v.findViewById(R.id.euromillions_tv_p1b);
                euromillions_tv_p1c = v.findViewById(R.id.euromillions_tv_p1c);
                euromillions_tv_p2a = v.findViewById(R.id.euromillions_tv_p2a);
                euromillions_tv_p2b = v.findViewById(R.id.euromillions_tv_p2b);
                euromillions_tv_p2c = v.findViewById(R.id.euromillions_tv_p2c);
                euromillions_tv_p3a = v.findViewById(R.id.euromillions_tv_p3a);
                euromillions_tv_p3b = v.findViewById(R.id.euromillions_tv_p3b);
                euromillions_tv_p3c = v.findViewById(R.id.euromillions_tv_p3c);
                euromillions_tv_p4a = v.findViewById(R.id.euromillions_tv_p4a);
                euromillions_tv_p4b = v.findViewById(R.id.euromillions_tv_p4b);
                euromillions_tv_p4c = v.findViewById(R.id.euromillions_tv_p4c);
                euromillions_tv_p5a = v.findViewById(R.id.euromillions_tv_p5a);
                euromillions_tv_p5b = v.findViewById(R.id.euromillions_tv_p5b);
                euromillions_tv_p5c = v.findViewById(R.id.euromillions_tv_p5c);
                euromillions_tv_p6a = v.findViewById(R.id.euromillions_tv_p6a);
                euromillions_tv_p6b = v.findViewById(R.id.euromillions_tv_p6b);
                euromillions_tv_p6c = v.findViewById(R.id.euromillions_tv_p6c);
                euromillions_tv_p7a = v.findViewById(R.id.euromillions_tv_p7a);
                euromillions_tv_p7b = v.findViewById(R.id.euromillions_tv_p7b);
                euromillions_tv_p7c = v.findViewById(R.id.euromillions_tv_p7c);
                euromillions_tv_p8a = v.findViewById(R.id.euromillions_tv_p8a);
                euromillions_tv_p8b = v.findViewById(R.id.euromillions_tv_p8b);
                euromillions_tv_p8c = v.findViewById(R.id.euromillions_tv_p8c);
                euromillions_tv_p9a = v.findViewById(R.id.euromillions_tv_p9a);
                euromillions_tv_p9b = v.findViewById(R.id.euromillions_tv_p9b);
                euromillions_tv_p9c = v.findViewById(R.id.euromillions_tv_p9c);
                euromillions_tv_p10a = v.findViewById(R.id.euromillions_tv_p10a);
                euromillions_tv_p10b = v.findViewById(R.id.euromillions_tv_p10b);
                euromillions_tv_p10c = v.findViewById(R.id.euromillions_tv_p10c);
                euromillions_tv_p11a = v.findViewById(R.id.euromillions_tv_p11a);
                euromillions_tv_p11b = v.findViewById(R.id.euromillions_tv_p11b);
                euromillions_tv_p11c = v.findViewById(R.id.euromillions_tv_p11c);
                euromillions_tv_p12a = v.findViewById(R.id.euromillions_tv_p12a);
                euromillions_tv_p12b = v.findViewById(R.id.euromillions_tv_p12b);
                euromillions_tv_p12c = v.findViewById(R.id.euromillions_tv_p12c);
                euromillions_tv_p13a = v.findViewById(R.id.euromillions_tv_p13a);
                euromillions_tv_p13b = v.findViewById(R.id.euromillions_tv_p13b);
                euromillions_tv_p13c = v.findViewById(R.id.euromillions_tv_p13c);

                // UK_Millionaire layout
                ukMillionaireLayout1 = v.findViewById(R.id.ukmillionaire_layout1);
                ukMillionaireLayout2 = v.findViewById(R.id.ukmillionaire_layout2);
                euromillions_ukmillionaire_calendar1_new = v.findViewById(R.id.euromillions_ukmillionaire_calendar1_new);

                recyclerView = v.findViewById(R.id.ukmillionaire_recycleview);
                millionDate = v.findViewById(R.id.euromillions_ukmillionaire_tv_date);
                millionTitle = v.findViewById(R.id.euromillions_ukmillionaire_tv_mmt);

                // The first fill happens straight after binding; setText is public, so the same
                // code refreshes the page whenever it is called again.
                setText();

            } catch (NullPointerException npe) {
                if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "InitEuromilliions.java line 142: " + npe);
            }

            // Binding, player setup and ads each have their own try block, so a failure in one
            // still lets the others run.
            try {
                YouTubePlayerView youTubePlayerView = v.findViewById(R.id.euromillions_youtube_player_view);
                // Registering the player view as a lifecycle observer lets it receive the
                // activity's lifecycle events.
                activity.getLifecycle().addObserver(youTubePlayerView);

                youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady(YouTubePlayer youTubePlayer) {
                        // The library hands over the player only here, asynchronously; loadVideo
                        // relies on this field becoming non-null.
                        youTubePlayer1 = youTubePlayer;
                    }
                });

            } catch (Exception e) {
                if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "InitEuromilliions.java line 157: " + e);
            }

            // Banner ads * 2
            try {
                flAdView2 = v.findViewById(R.id.adView_banner_adsize_banner_2);
                // The AdMob SDK expects the ad unit id and ad size to be set before loadAd, so
                // both are set here and the request is left to loadAdView.
                mAdView2 = new AdView(activity);
                mAdView2.setAdUnitId(activity.getString(R.string.admob_banner02_ad_unit_id));
                mAdView2.setAdSize(activity.getInlineAdSize());
                flAdView2.addView(mAdView2);

                flAdView12 = v.findViewById(R.id.adView_banner_adsize_banner_12_big);
                mAdView12 = new AdView(activity);
                mAdView12.setAdUnitId(activity.getString(R.string.admob_banner12_ad_unit_id));
                mAdView12.setAdSize(activity.getInlineAdSize());
                flAdView12.addView(mAdView12);

                // Called after both banners are in their containers, so both AdViews exist when
                // their flags are recorded.
                loadAdView();
            } catch (Exception e) {
                if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "InitEuromilliions.java line 176: " + e);
            }
        }
    }

    /**
     * Copies every value from Data_euromillions into the bound widgets, then refreshes the raffle
     * section and the YouTube button.
     */
    public void setText() {
        // euromillions_tv_p13c is the last result view bound in initEuromillionsView, so a null
        // value means binding has not happened and nothing is touched, including the raffle and
        // button refreshes further down.
        if (euromillions_tv_p13c == null) return;

        /* Make sure there at least 3 characters in day string */
        try {
            // A day name shorter than three characters leaves the date line empty instead of
            // making substring throw.
            String dateDay = "";
            if (Data_euromillions.drawDay.length() >= 3) {
                // For example, a drawDay of "Friday" shows drawDate followed by " (Fri)".
                dateDay = Data_euromillions.drawDate + " (" + Data_euromillions.drawDay.substring(0, 3) + ")";
            }
            euromillions_tv_date.setText(dateDay);

            euromillions_tv_j1.setText(Data_euromillions.j1);
            euromillions_tv_j2.setText(Data_euromillions.j2);
            euromillions_tv_j3.setText(Data_euromillions.j3);
            euromillions_tv_j4.setText(Data_euromillions.j4);
            euromillions_tv_j5.setText(Data_euromillions.j5);
            euromillions_tv_s1.setText(Data_euromillions.jb1);
            euromillions_tv_s2.setText(Data_euromillions.jb2);

            // Both next-draw strings are built from fixed labels; a nextJpot of "17M" is shown as
            // "Jackpot : 17M Est".
            String nextDrawDate = "Next Draw Date : " + Data_euromillions.nextDate;
            euromillions_tv_nextdrawdate.setText(nextDrawDate);
            String nextJackpot = "Jackpot : " + Data_euromillions.nextJpot + " Est";
            euromillions_tv_nextjackpot.setText(nextJackpot);

            // The prize header shows the plain draw date without the day suffix used on the
            // results line.
            euromillions_tv_prizedate.setText(Data_euromillions.drawDate);
            // Thirteen prize rows follow, each with three columns a, b and c, all copied
            // unchanged.
            euromillions_tv_p1a.setText(Data_euromillions.p1a);
            euromillions_tv_p1b.setText(Data_euromillions.p1b);
            euromillions_tv_p1c.setText(Data_euromillions.p1c);
            euromillions_tv_p2a.setText(Data_euromillions.p2a);
            euromillions_tv_p2b.setText(Data_euromillions.p2b);
            euromillions_tv_p2c.setText(Data_euromillions.p2c);
            euromillions_tv_p3a.setText(Data_euromillions.p3a);
            euromillions_tv_p3b.setText(Data_euromillions.p3b);
            euromillions_tv_p3c.setText(Data_euromillions.p3c);
            euromillions_tv_p4a.setText(Data_euromillions.p4a);
            euromillions_tv_p4b.setText(Data_euromillions.p4b);
            euromillions_tv_p4c.setText(Data_euromillions.p4c);
            euromillions_tv_p5a.setText(Data_euromillions.p5a);
            euromillions_tv_p5b.setText(Data_euromillions.p5b);
            euromillions_tv_p5c.setText(Data_euromillions.p5c);
            euromillions_tv_p6a.setText(Data_euromillions.p6a);
            euromillions_tv_p6b.setText(Data_euromillions.p6b);
            euromillions_tv_p6c.setText(Data_euromillions.p6c);
            euromillions_tv_p7a.setText(Data_euromillions.p7a);
            euromillions_tv_p7b.setText(Data_euromillions.p7b);
            euromillions_tv_p7c.setText(Data_euromillions.p7c);
            euromillions_tv_p8a.setText(Data_euromillions.p8a);
            euromillions_tv_p8b.setText(Data_euromillions.p8b);
            euromillions_tv_p8c.setText(Data_euromillions.p8c);
            euromillions_tv_p9a.setText(Data_euromillions.p9a);
            euromillions_tv_p9b.setText(Data_euromillions.p9b);
            euromillions_tv_p9c.setText(Data_euromillions.p9c);
            euromillions_tv_p10a.setText(Data_euromillions.p10a);
            euromillions_tv_p10b.setText(Data_euromillions.p10b);
            euromillions_tv_p10c.setText(Data_euromillions.p10c);
            euromillions_tv_p11a.setText(Data_euromillions.p11a);
            euromillions_tv_p11b.setText(Data_euromillions.p11b);
            euromillions_tv_p11c.setText(Data_euromillions.p11c);
            euromillions_tv_p12a.setText(Data_euromillions.p12a);
            euromillions_tv_p12b.setText(Data_euromillions.p12b);
            euromillions_tv_p12c.setText(Data_euromillions.p12c);
            euromillions_tv_p13a.setText(Data_euromillions.p13a);
            euromillions_tv_p13b.setText(Data_euromillions.p13b);
            euromillions_tv_p13c.setText(Data_euromillions.p13c);

            /* Highlight numbers of the latest draw */
            // Today's draw in newResultColor, any other in opaque black as the ball toggle gives it.
            int ballColor = Data_euromillions.todayResultNew ? newResultColor : Color.BLACK;
            euromillions_tv_j1.setTextColor(ballColor);
            euromillions_tv_j2.setTextColor(ballColor);
            euromillions_tv_j3.setTextColor(ballColor);
            euromillions_tv_j4.setTextColor(ballColor);
            euromillions_tv_j5.setTextColor(ballColor);
            euromillions_tv_s1.setTextColor(ballColor);
            euromillions_tv_s2.setTextColor(ballColor);

            /* Newly drawn */
            if (Data_euromillions.todayResultNew) {
                euromillions_calendar1_new.setImageResource(R.drawable.flashing_new);
            } else {
                // Only the values 1 and 0 are handled; any other value leaves the icon as it was.
                if (Data_euromillions.notificationOn == 1) {
                    euromillions_calendar1_new.setImageResource(R.drawable.notification_on_100);
                } else if (Data_euromillions.notificationOn == 0) {
                    euromillions_calendar1_new.setImageResource(R.drawable.notification_off_100);
                }
            }

            // Result prize layout
            if (Data_euromillions.todayPrizeNew) {
                // The prize section has its own new flag, so the results and prize badges can
                // differ.
                euromillions_calendar2_new.setBackgroundResource(R.drawable.flashing_new);
            } else {
                euromillions_calendar2_new.setBackgroundResource(R.drawable.game_euromillions);
            }


        } catch (Exception e) {
            // An exception stops the rest of this block, but the two calls below are outside the
            // try, so they still run.
            if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "InitEuromilliions.java line 267: " + e);
        }

        setTextUkmillionaire();
        showYouTubeButton();
    }

    /**
     * Records in Data_AdsSetting whether each banner exists and loads it only when its allow flag
     * is also set.
     */
    private void loadAdView() {
        try {
            // When NO_ADS is set, no flag is written and no request is made.
            if (!MyConstants.NO_ADS) {

                // Banner ads * 2
                Data_AdsSetting.adViewInitiated2_euromillions = mAdView2 != null;
                // The initiated flag is computed just above, so a banner missing from layout setup
                // is never loaded.
                if (Data_AdsSetting.allowAdsBanner2_euromillions && Data_AdsSetting.adViewInitiated2_euromillions) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView2.loadAd(adRequest);
                }
                Data_AdsSetting.adViewInitiated12_euromillions_big = mAdView12 != null;
                if (Data_AdsSetting.allowAdsBanner12_euromillions_big && Data_AdsSetting.adViewInitiated12_euromillions_big) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView12.loadAd(adRequest);
                }
            }
        } catch (Exception e) {
            if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "InitEuromilliions.java line 291: " + e);
        }
    }

    /**
     * Shows the progress bar, then cues the video as soon as the player exists; cueVideo prepares
     * the video at 0 seconds without starting playback.
     */
    public void loadVideo(String videoId) {
        try {
            euromillions_youtube_progressbar.setVisibility(View.VISIBLE);

            //Using delay to ensure that youtubePlayer was ready before cueVideo
            final Handler handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {
                    // Once the player is ready the video is cued and the progress bar is hidden.
                    if (youTubePlayer1 != null) {
                        youTubePlayer1.cueVideo(videoId, 0f);
                        euromillions_youtube_progressbar.setVisibility(View.GONE);
                    } else {
                        // Not ready yet, so the same Runnable is posted again one second later,
                        // repeating until onReady has stored the player.
                        handler.postDelayed(this, 1000);
                    }
                }
            };
            // The first check runs synchronously, so a ready player gets the video at once with no
            // delay.
            r.run();
        } catch (Exception e) {
            if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "InitEuromilliions.java line 316: " + e);
        }
    }

    /**
     * Toggles between the results block and the player block; showing the player also cues
     * Data_euromillions.youtubeLink.
     */
    public void showPlayer(boolean show) {
        try {
            if (show) {
                euromillions_result_ll.setVisibility(View.GONE);
                euromillions_youtube_rl.setVisibility(View.VISIBLE);

                loadVideo(Data_euromillions.youtubeLink);

            } else {
                // Playback is paused before the player is hidden so it does not keep playing out
                // of sight.
                pauseVideo();

                euromillions_result_ll.setVisibility(View.VISIBLE);
                euromillions_youtube_rl.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            // Only NullPointerException is caught here, which covers views that were never bound.
            if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "InitEuromilliions.java line 335: " + e);
        }
    }

    /**
     * Before onReady there is no player, so this call does nothing.
     */
    public void pauseVideo() {
        if (youTubePlayer1 != null) youTubePlayer1.pause();
    }

    /**
     * Shows the play icon only when a usable link is present.
     */
    private void showYouTubeButton() {
        try {
            // Has youtube link
            if (Data_euromillions.youtubeLink.length() > 3) {
                euromillions_player_icon.setVisibility(View.VISIBLE);
            } else euromillions_player_icon.setVisibility(View.GONE);
        } catch (NullPointerException npe) {
            // A null link throws here and leaves the icon in its previous state.
            if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "InitEuromilliions.java line 355: " + npe);
        }
    }

    /**
     * Sets the UK Millionaire date, title and badge, then shows either a list of raffle codes, a
     * single code, or nothing.
     */
    public void setTextUkmillionaire() {
        try {
            // A null layout means the view was never bound, so the whole raffle section is
            // skipped.
            if (ukMillionaireLayout1 == null) {
                return;
            }

            if (Data_euromillions.todayResultNew) {
                euromillions_ukmillionaire_calendar1_new.setBackgroundResource(R.drawable.flashing_new);
            } else {
                euromillions_ukmillionaire_calendar1_new.setBackgroundResource(R.drawable.game_euromillions);
            }

            millionDate.setText(Data_euromillions.drawDate);
            millionTitle.setText(Data_euromillions.mmt);

            // No raffle code
            if (Data_euromillions.raffleCodes.length() < 1) {
                ukMillionaireLayout2.setVisibility(View.GONE);
                ukMillionaireLayout1.setVisibility(View.GONE);
                return;
            }
        } catch (Exception e){
            if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "InitEuromilliions.java line 380: " + e);
        }

        // Has RaffleCode
    try{
        // Two or more codes use the scrolling list layout; exactly one code uses the single-line
        // layout below.
        if(Data_euromillions.raffleCodes.length()>1){
            ukMillionaireLayout2.setVisibility(View.VISIBLE);
            ukMillionaireLayout1.setVisibility(View.GONE);
            // Each call installs a new layout manager and a new adapter, replacing whatever the
            // list showed before.
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));

            UkMillionaireRecyclerViewAdapter adapter = new UkMillionaireRecyclerViewAdapter(activity, Data_euromillions.raffleCodes);
            recyclerView.setAdapter(adapter);
        }else{
            ukMillionaireLayout2.setVisibility(View.GONE);
            ukMillionaireLayout1.setVisibility(View.VISIBLE);

            // This lookup searches the whole activity hierarchy rather than the page view bound in
            // initEuromillionsView, and a null result skips the update.
            final TextView textView1 = activity.findViewById(R.id.millionaire_tv_m1);
            if (textView1 != null) {
                // get(0) returns the single code; if the array were empty it would throw
                // JSONException and the catch below would log it.
                textView1.setText(Data_euromillions.raffleCodes.get(0).toString());
            }
        }

    }catch(Exception e){
        if(MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "InitEuromilliions.java line 399: "+e);
    }

    }

    /**
     * Lists every raffle code from the JSONArray as a numbered row.
     */
    static class UkMillionaireRecyclerViewAdapter
            extends RecyclerView.Adapter<UkMillionaireRecyclerViewAdapter.UkMillionaireViewHolder> {

        private final LayoutInflater inflater;
        /**
         * Static, so all adapter instances share one array; each new adapter replaces the data
         * seen by every existing one.
         */
        private static JSONArray jsonArray1;

        // data is passed into the constructor
        private UkMillionaireRecyclerViewAdapter(MainActivity activity, JSONArray data) {
            jsonArray1 = data;
            this.inflater = LayoutInflater.from(activity);
            DecimalFormat myFormat = new DecimalFormat();
            myFormat.setMaximumFractionDigits(2);
        }

        @Override
        public UkMillionaireViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View view1 = inflater.inflate(R.layout.row_lotto_raffle_no, parent, false);
            return new UkMillionaireViewHolder(view1);
        }

        /**
         * Reads the code at this position and writes it, numbered, into the row's text view.
         */
        @Override
        public void onBindViewHolder(UkMillionaireViewHolder uk, int position) {

            try {
                String racode1 = jsonArray1.get(position).toString();
                if (racode1 != null) {
                    position += 1; // list rows start from 0
                    // Because of the increment above, position 0 with code "X" is shown as "(1)
                    // X".
                    String racode = "(" + position + ")  " + racode1;

                    uk.raffleno.setText(racode);
                }
            } catch (Exception e) {
                if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "InitEuromilliions.java line 435: " + e);
            }
        }

        /**
         * Reports the array length as the row count, or 0 when no array has been set.
         */
        @Override
        public int getItemCount() {
            try {
                return jsonArray1.length();
            } catch (NullPointerException npe) {
                if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "InitEuromilliions.java line 446: " + npe);
            }
            return 0;
        }

        // ViewHolder
        static class UkMillionaireViewHolder extends RecyclerView.ViewHolder {
            /**
             * Bound once in the holder constructor so rebinding does not have to search the row
             * again.
             */
            TextView raffleno;

            UkMillionaireViewHolder(View view1) {
                super(view1);
                // The row layout row_lotto_raffle_no must contain lotto_raffle_no_tv; if it is
                // missing, raffleno stays null and binding throws into the catch in
                // onBindViewHolder.
                raffleno = view1.findViewById(R.id.lotto_raffle_no_tv);
            }
        }
    }
}
