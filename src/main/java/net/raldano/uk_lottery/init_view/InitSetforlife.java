/*
 * Fills one lottery results page from the static fields of Data_setforlife and hosts a YouTube
 * player and two banner ads beside it. initSetforlifeView must run first: it binds every widget
 * from the inflated view, then calls setText, registers the player's ready listener, and creates
 * and loads the banners. setText can be called again later to refresh the page. It returns at once
 * if the widgets were never bound. showPlayer swaps the result list for the player, and loadVideo
 * keeps polling until the asynchronously created player exists. Ad state is shared with the rest
 * of the app through static flags in Data_AdsSetting.
 */
package net.raldano.uk_lottery.init_view;

import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import net.raldano.uk_lottery.MainActivity;
import net.raldano.uk_lottery.R;
import net.raldano.uk_lottery.data.Data_AdsSetting;
import net.raldano.uk_lottery.data.Data_setforlife;
import net.raldano.uk_lottery.data.MyConstants;

public class InitSetforlife {

    /**
     * Created in initSetforlifeView and null before it; loadAdView treats a non-null view as proof
     * that the banner was set up.
     */
    public AdView mAdView7, mAdView17;
    public FrameLayout flAdView7, flAdView17;

    /**
     * Supplies resources, strings, the lifecycle and the inline ad size, so this helper only works
     * inside MainActivity.
     */
    final MainActivity activity;
    /**
     * Resolved once in the constructor and applied to the ball numbers by setText whenever today's
     * result is new.
     */
    final int newResultColor;

    TextView setforlife_tv_date, setforlife_tv_prizedate, setforlife_tv_nextdrawdate;
    TextView setforlife_tv_j1, setforlife_tv_j2, setforlife_tv_j3, setforlife_tv_j4, setforlife_tv_j5;
    TextView setforlife_tv_jb;
    
    /**
     * Eight prize rows of three cells each, filled one to one from the same-named fields of
     * Data_setforlife.
     */
    TextView setforlife_tv_p1a, setforlife_tv_p1b, setforlife_tv_p1c;
    TextView setforlife_tv_p2a, setforlife_tv_p2b, setforlife_tv_p2c;
    TextView setforlife_tv_p3a, setforlife_tv_p3b, setforlife_tv_p3c;
    TextView setforlife_tv_p4a, setforlife_tv_p4b, setforlife_tv_p4c;
    TextView setforlife_tv_p5a, setforlife_tv_p5b, setforlife_tv_p5c;
    TextView setforlife_tv_p6a, setforlife_tv_p6b, setforlife_tv_p6c;
    TextView setforlife_tv_p7a, setforlife_tv_p7b, setforlife_tv_p7c;
    TextView setforlife_tv_p8a, setforlife_tv_p8b, setforlife_tv_p8c;

    RelativeLayout setforlife_youtube_rl;
    ProgressBar setforlife_youtube_progressbar;
    LinearLayout setforlife_result_ll;
    ImageView setforlife_player_icon, setforlife_calendar1_new, setforlife_calendar2_new;
    /**
     * This page's own player from its onReady. It stays null until the player is ready.
     */
    private YouTubePlayer youTubePlayer1;

    // constructor

    public InitSetforlife (MainActivity activity) {
        // A null theme is passed, so the color comes straight from the resource without theme
        // attributes.
        newResultColor = activity.getResources().getColor(R.color.new_result, null);
        this.activity = activity;
    }

    // init the view

    public void initSetforlifeView(View setforlifeView) {

        // With a null view nothing is bound, and later setText calls return early because
        // setforlife_tv_p8c stays null.
        if (setforlifeView != null) {
            // Binding, player setup and ad setup sit in separate try blocks, so a failure in one
            // still lets the others run.
            try {
                setforlife_tv_date = setforlifeView.findViewById(R.id.setforlife_tv_date);
                setforlife_player_icon = setforlifeView.findViewById(R.id.setforlife_player_icon);
                setforlife_calendar1_new = setforlifeView.findViewById(R.id.setforlife_calendar1_new);
                setforlife_calendar2_new = setforlifeView.findViewById(R.id.setforlife_calendar2_new);

                setforlife_result_ll = setforlifeView.findViewById(R.id.setforlife_result_ll);
                setforlife_youtube_rl = setforlifeView.findViewById(R.id.setforlife_youtube_player_rl);
                setforlife_youtube_progressbar = setforlifeView.findViewById(R.id.setforlife_youtube_progressbar);

                setforlife_tv_j1 = setforlifeView.findViewById(R.id.setforlife_tv_j1);
                setforlife_tv_j2 = setforlifeView.findViewById(R.id.setforlife_tv_j2);
                setforlife_tv_j3 = setforlifeView.findViewById(R.id.setforlife_tv_j3);
                setforlife_tv_j4 = setforlifeView.findViewById(R.id.setforlife_tv_j4);
                setforlife_tv_j5 = setforlifeView.findViewById(R.id.setforlife_tv_j5);
                setforlife_tv_jb = setforlifeView.findViewById(R.id.setforlife_tv_jb);

                setforlife_tv_nextdrawdate = setforlifeView.findViewById(R.id.setforlife_tv_nextdrawdate);
                setforlife_tv_prizedate = setforlifeView.findViewById(R.id.setforlife_tv_prizedate);
                setforlife_tv_p1a = setforlifeView.findViewById(R.id.setforlife_tv_p1a);
                setforlife_tv_p1b = setforlifeView.findViewById(R.id.setforlife_tv_p1b);
                setforlife_tv_p1c = setforlifeView.findViewById(R.id.setforlife_tv_p1c);
                setforlife_tv_p2a = setforlifeView.findViewById(R.id.setforlife_tv_p2a);
                setforlife_tv_p2b = setforlifeView.findViewById(R.id.setforlife_tv_p2b);
                setforlife_tv_p2c = setforlifeView.findViewById(R.id.setforlife_tv_p2c);
                setforlife_tv_p3a = setforlifeView.findViewById(R.id.setforlife_tv_p3a);
                setforlife_tv_p3b = setforlifeView.findViewById(R.id.setforlife_tv_p3b);
                setforlife_tv_p3c = setforlifeView.findViewById(R.id.setforlife_tv_p3c);
                setforlife_tv_p4a = setforlifeView.findViewById(R.id.setforlife_tv_p4a);
                setforlife_tv_p4b = setforlifeView.findViewById(R.id.setforlife_tv_p4b);
                setforlife_tv_p4c = setforlifeView.findViewById(R.id.setforlife_tv_p4c);
                setforlife_tv_p5a = setforlifeView.findViewById(R.id.setforlife_tv_p5a);
                setforlife_tv_p5b = setforlifeView.findViewById(R.id.setforlife_tv_p5b);
                setforlife_tv_p5c = setforlifeView.findViewById(R.id.setforlife_tv_p5c);
                setforlife_tv_p6a = setforlifeView.findViewById(R.id.setforlife_tv_p6a);
                setforlife_tv_p6b = setforlifeView.findViewById(R.id.setforlife_tv_p6b);
                setforlife_tv_p6c = setforlifeView.findViewById(R.id.setforlife_tv_p6c);
                setforlife_tv_p7a = setforlifeView.findViewById(R.id.setforlife_tv_p7a);
                setforlife_tv_p7b = setforlifeView.findViewById(R.id.setforlife_tv_p7b);
                setforlife_tv_p7c = setforlifeView.findViewById(R.id.setforlife_tv_p7c);
                setforlife_tv_p8a = setforlifeView.findViewById(R.id.setforlife_tv_p8a);
                setforlife_tv_p8b = setforlifeView.findViewById(R.id.setforlife_tv_p8b);
                setforlife_tv_p8c = setforlifeView.findViewById(R.id.setforlife_tv_p8c);

                // Runs once the widgets are bound so the page shows the current data immediately;
                // setText has its own catch, so this outer catch only sees failures from the
                // binding above.
                setText();
            } catch (NullPointerException e) {
                if (MyConstants.LOG_EXCEPTION_MODE)
                    Log.e ("uklottery", "InitSetforlife.java line 100: " + e);
            }

            try {
                YouTubePlayerView youTubePlayerView = setforlifeView.findViewById(R.id.setforlife_youtube_player_view);
                // Registers the player view as an observer of the activity's lifecycle, so the
                // library receives the activity's lifecycle events.
                activity.getLifecycle().addObserver(youTubePlayerView);
                // The player is created asynchronously; until onReady fires, youTubePlayer1 stays
                // null and loadVideo keeps waiting.
                youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady(YouTubePlayer youTubePlayer) {
                        // The only place the player is set. loadVideo polls this field until it
                        // is non-null.
                        youTubePlayer1 = youTubePlayer;
                    }
                });
            } catch (Exception e) {
                if (MyConstants.LOG_EXCEPTION_MODE)
                    Log.e ("uklottery", "InitSetforlife.java line 114: " + e);
            }

            try {
                // If a container is not found, addView throws and the catch skips loadAdView, even
                // though mAdView7 may already be non-null.
                flAdView7 = setforlifeView.findViewById(R.id.adView_banner_adsize_banner_7);
                mAdView7 = new AdView(activity);
                mAdView7.setAdUnitId(activity.getString(R.string.admob_banner07_ad_unit_id));
                // Both banners use the same inline size taken from the activity.
                mAdView7.setAdSize(activity.getInlineAdSize());
                flAdView7.addView(mAdView7);

                flAdView17 = setforlifeView.findViewById(R.id.adView_banner_adsize_banner_17_big);
                mAdView17 = new AdView(activity);
                mAdView17.setAdUnitId(activity.getString(R.string.admob_banner17_ad_unit_id));
                mAdView17.setAdSize(activity.getInlineAdSize());
                flAdView17.addView(mAdView17);

                // load ads for this view: banner 7 and banner 17
                loadAdView();
            } catch (Exception e) {
                if (MyConstants.LOG_EXCEPTION_MODE)
                    Log.e ("uklottery", "InitSetforlife.java line 133: " + e);
            }
        }
    }

    // setText for setforlife

    public void setText(){

        // Guards against being called before initSetforlifeView has bound the widgets; in that
        // case showYouTubeButton is also skipped.
        if (setforlife_tv_p8c == null) return;
        /*  set the text for result page */
        try{
            String newDate;
            // Adds a three-letter day to the date. For example, drawDate "D" with drawDay "Monday"
            // gives "D (Mon)". A drawDay shorter than three characters blanks the whole date, even
            // if drawDate is set.
            if (Data_setforlife.drawDay.length() >= 3) {
                newDate = Data_setforlife.drawDate+ " (" + Data_setforlife.drawDay.substring(0,3) + ")";
            }    else {
                newDate = "";
            }

            setforlife_tv_date.setText(newDate);

            setforlife_tv_j1.setText(Data_setforlife.j1);
            setforlife_tv_j2.setText(Data_setforlife.j2);
            setforlife_tv_j3.setText(Data_setforlife.j3);
            setforlife_tv_j4.setText(Data_setforlife.j4);
            setforlife_tv_j5.setText(Data_setforlife.j5);
            setforlife_tv_jb.setText(Data_setforlife.jb1);

            // The prize section shows only the bare drawDate, without the day suffix.
            setforlife_tv_prizedate.setText(Data_setforlife.drawDate);
            // The label is prepended unconditionally, so an empty nextDate still shows the label.
            String nextdrawdate = "Next Draw Date : " + Data_setforlife.nextDate;
            setforlife_tv_nextdrawdate.setText(nextdrawdate);

            // Rows are copied in order from p1 to p8; a null field here throws and the catch skips
            // all later steps.
            setforlife_tv_p1a.setText(Data_setforlife.p1a);
            setforlife_tv_p1b.setText(Data_setforlife.p1b);
            setforlife_tv_p1c.setText(Data_setforlife.p1c);
            setforlife_tv_p2a.setText(Data_setforlife.p2a);
            setforlife_tv_p2b.setText(Data_setforlife.p2b);
            setforlife_tv_p2c.setText(Data_setforlife.p2c);
            setforlife_tv_p3a.setText(Data_setforlife.p3a);
            setforlife_tv_p3b.setText(Data_setforlife.p3b);
            setforlife_tv_p3c.setText(Data_setforlife.p3c);
            setforlife_tv_p4a.setText(Data_setforlife.p4a);
            setforlife_tv_p4b.setText(Data_setforlife.p4b);
            setforlife_tv_p4c.setText(Data_setforlife.p4c);
            setforlife_tv_p5a.setText(Data_setforlife.p5a);
            setforlife_tv_p5b.setText(Data_setforlife.p5b);
            setforlife_tv_p5c.setText(Data_setforlife.p5c);
            setforlife_tv_p6a.setText(Data_setforlife.p6a);
            setforlife_tv_p6b.setText(Data_setforlife.p6b);
            setforlife_tv_p6c.setText(Data_setforlife.p6c);
            setforlife_tv_p7a.setText(Data_setforlife.p7a);
            setforlife_tv_p7b.setText(Data_setforlife.p7b);
            setforlife_tv_p7c.setText(Data_setforlife.p7c);
            setforlife_tv_p8a.setText(Data_setforlife.p8a);
            setforlife_tv_p8b.setText(Data_setforlife.p8b);
            setforlife_tv_p8c.setText(Data_setforlife.p8c);


            /*
                highlight the numbers of a new result
             */
            // Today's draw in newResultColor, any other in opaque black as the ball toggle gives it.
            int ballColor = Data_setforlife.todayResultNew ? newResultColor : Color.BLACK;
            // The color is reassigned on every call, so balls highlighted earlier go back to black
            // once todayResultNew turns false.
            setforlife_tv_j1.setTextColor(ballColor);
            setforlife_tv_j2.setTextColor(ballColor);
            setforlife_tv_j3.setTextColor(ballColor);
            setforlife_tv_j4.setTextColor(ballColor);
            setforlife_tv_j5.setTextColor(ballColor);
            setforlife_tv_jb.setTextColor(ballColor);

            /*
                set calendar_new button
             */
            if (Data_setforlife.todayResultNew) {
                // Priority order: a new result wins over the notification state. A notificationOn
                // value other than 0 or 1 leaves the previous image in place.
                setforlife_calendar1_new.setImageResource(R.drawable.flashing_new);
            } else if (Data_setforlife.notificationOn == 1) {
                setforlife_calendar1_new.setImageResource(R.drawable.notification_on_100);
            } else if (Data_setforlife.notificationOn == 0) {
                setforlife_calendar1_new.setImageResource(R.drawable.notification_off_100);
            }

            /*
                set prize_new button

             */

            if (Data_setforlife.todayPrizeNew) {
                // This icon changes its background, while the calendar icon above changes its
                // image source, so each call only overwrites the layer it owns.
                setforlife_calendar2_new.setBackgroundResource(R.drawable.flashing_new);
            } else {
                setforlife_calendar2_new.setBackgroundResource(R.drawable.game_setforlife);
            }
        } catch (Exception e) {
            // Catches every exception, so a bad data field stops the remaining updates but not the
            // YouTube button check below.
            if (MyConstants.LOG_EXCEPTION_MODE)
                Log.e ("uklottery", "InitSetforlife.java line 206: " + e);
        }
        // Runs outside the try so the player icon is updated even when filling the text failed.
        showYouTubeButton();

    }

    /*
        this part deal with the ADs and Youtube player
     */

    private void loadAdView(){
        try{
            // With NO_ADS set, neither banner is requested and the initiated flags keep their
            // previous values.
            if (!MyConstants.NO_ADS){
                // The static flag is overwritten on every call to match whether this instance's
                // view exists; a load also needs the separate allow flag.
                Data_AdsSetting.adViewInitiated7_setforlife = (mAdView7 != null);
                if (Data_AdsSetting.allowAdsBanner7_setforlife && Data_AdsSetting.adViewInitiated7_setforlife ) {
                    // Each banner gets its own request, so the two ad units load independently.
                    AdRequest adRequest1 = new AdRequest.Builder().build();
                    mAdView7.loadAd(adRequest1);
                }

                Data_AdsSetting.adViewInitiated17_setforlife_big = (mAdView17 != null);
                if (Data_AdsSetting.allowAdsBanner17_setforlife_big && Data_AdsSetting.adViewInitiated17_setforlife_big ) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView17.loadAd(adRequest);
                }
            }

        } catch (Exception e) {
            if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "InitSetforlife.java line 229: " + e);
        }
    }

    // Load video to youTubePlayer1, retrying every second until the player is ready
    public void loadVideo(final String videoId){
        try {
            // The progress bar stays visible until the video is cued, which may be several polls
            // later.
            setforlife_youtube_progressbar.setVisibility(View.VISIBLE);
            // Handler() binds to the calling thread's Looper, so loadVideo must be called from a
            // thread that has one, such as the UI thread.
            final Handler handler = new Handler();

            // The runnable is run directly the first time, so an already-ready player is cued
            // without delay.
            new Runnable() {
                @Override
                public void run() {
                    if (youTubePlayer1 != null) {
                        // cueVideo loads the video at 0 seconds without starting playback.
                        youTubePlayer1.cueVideo(videoId, 0F);
                        setforlife_youtube_progressbar.setVisibility(View.GONE);
                    } else {
                        // Reposts itself every 1000 ms with no limit or cancellation until the
                        // player exists; each loadVideo call starts its own loop, so several loops
                        // may end up cueing the same player.
                        handler.postDelayed(this, 1000);
                    }
                }
            }.run();
        } catch (Exception e) {
            if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "InitSetforlife.java line 254: " + e);
        }

    }

    /**
     * True hides the result list, shows the player and cues Data_setforlife.youtubeLink; false
     * pauses the video and restores the list.
     */
    public void showPlayer(boolean show) {
        try{
            if (show) {
                setforlife_result_ll.setVisibility(View.GONE);
                setforlife_youtube_rl.setVisibility(View.VISIBLE);
                loadVideo(Data_setforlife.youtubeLink);
            } else {
                // The video is paused before the player is hidden, so it does not keep playing out
                // of sight.
                pauseVideo();
                setforlife_result_ll.setVisibility(View.VISIBLE);
                setforlife_youtube_rl.setVisibility(View.GONE);

            }
        } catch (NullPointerException e){
            // Only NullPointerException is caught here, for example when called before the views
            // are bound; other exceptions reach the caller.
            if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "InitSetforlife.java line 272: " + e);
        }


    }

    /**
     * Does nothing until onReady has supplied a player.
     */
    public void pauseVideo() {
        if (youTubePlayer1 != null)
            youTubePlayer1.pause();
    }

    private void showYouTubeButton() {
        try {
            // Only a link longer than three characters shows the icon: "abcd" shows it, while ""
            // or "abc" hides it.
            if (Data_setforlife.youtubeLink.length() > 3) {
                setforlife_player_icon.setVisibility(View.VISIBLE);
            } else {
                setforlife_player_icon.setVisibility(View.GONE);
            }
        }catch(NullPointerException e){
            // A null youtubeLink or an unbound icon ends up here, and the icon's visibility stays
            // as it was.
            if (MyConstants.LOG_EXCEPTION_MODE) Log.e("uklottery", "InitSetforlife.java line 292: " + e);
        }
    }

    
}
