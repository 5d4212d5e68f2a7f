/*
 * Fills the live-draw screen for four games (lotto, euromillion, thunderball, setforlife), one
 * group of views per game, from the static fields of the matching Live_Data_* holder.
 * initTodayLiveView must run first. It looks up every view, registers each game's
 * YouTubePlayerView with the activity lifecycle, stores each player once its onReady callback
 * fires, and creates and loads the banner ad. Each *SetText method then shows or hides its game's
 * group, copies the date and ball values and starts a one-second countdown to the draw. Each
 * *ShowPlayer method swaps the result layout for the player layout. The matching *LoadVideo method
 * polls every second until the stored player exists, then cues the video.
 */
package net.raldano.uk_lottery.init_view;

import android.os.CountDownTimer;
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
import net.raldano.uk_lottery.data.Live_Data_Euromillion;
import net.raldano.uk_lottery.data.Live_Data_Lotto;
import net.raldano.uk_lottery.data.Live_Data_Setforlife;
import net.raldano.uk_lottery.data.Live_Data_Thunderball;
import net.raldano.uk_lottery.data.MyConstants;

/**
 * Each of the four games has the same set of fields and the same trio of SetText,
 * LoadVideo/ShowPlayer and PauseVideo methods. A change to one game's handling usually has to be
 * repeated for the other three.
 */
public class InitTodayLive {
    /**
     * Supplies the lifecycle for the player views, the string resources, and the inline ad size
     * used for the banner.
     */
    final MainActivity activity;

    /**
     * Root layout of each game's group. It is hidden when the game's draw date is missing or too
     * short, and it doubles as the "views are bound" check in the SetText methods.
     */
    private LinearLayout lotto_ll, euromillion_ll, thunderball_ll, setforlife_ll;

    private TextView lotto_dd, euromillion_dd, thunderball_dd, setforlife_dd;
    private TextView lotto_B1, lotto_B2, lotto_B3, lotto_B4, lotto_B5, lotto_B6, lotto_BB1;
    private TextView euromillion_B1, euromillion_B2, euromillion_B3, euromillion_B4, euromillion_B5, euromillion_BB1, euromillion_BB2;
    private TextView thunderball_B1, thunderball_B2, thunderball_B3, thunderball_B4, thunderball_B5, thunderball_BB1;
    private TextView setforlife_B1, setforlife_B2, setforlife_B3, setforlife_B4, setforlife_B5, setforlife_BB1;

    /**
     * Show the "LIVE start in hh:mm:ss" countdown text written by each game's CountDownTimer.
     */
    private TextView lotto_timer, euromillion_timer, thunderball_timer, setforlife_timer;

    private ImageView lotto_player_icon, euromillion_player_icon, thunderball_player_icon, setforlife_player_icon;
    /**
     * A game's result layout and its YouTube layout are toggled as a pair by the ShowPlayer
     * methods, so only one of the two is visible at a time.
     */
    private LinearLayout lotto_result_ll, euromillion_result_ll, thunderball_result_ll, setforlife_result_ll;
    private RelativeLayout lotto_youtube_rl, euromillion_youtube_rl, thunderball_youtube_rl, setforlife_youtube_rl;
    /**
     * Visible from the start of a LoadVideo call until the player is ready and the video has been
     * cued.
     */
    private ProgressBar lotto_progressbar, euromillion_progressbar, thunderball_progressbar, setforlife_progressbar;

    /**
     * Each field holds the last timer started by its SetText method. It is assigned only when the
     * draw start is still in the future, so it stays null otherwise.
     */
    public CountDownTimer lottoTimer, euromillionTimer, thunderballTimer, setforlifeTimer;

    /**
     * Each page's own players, set when its player views report onReady.
     */
    private YouTubePlayer lottoYouTubePlayer, euromillionYouTubePlayer, thunderballYouTubePlayer, setforlifeYouTubePlayer;

    /**
     * Created and added to flAdView11 in initTodayLiveView, then loaded by loadAdView. It stays
     * null if that setup fails or never runs.
     */
    public AdView mAdView11; //BANNER LOTTO LIVE (BIG)
    public FrameLayout flAdView11;

    /**
     * Only stores the activity. All view and player fields stay null until initTodayLiveView is
     * called with a non-null view.
     */
    public InitTodayLive(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Each game's lookups sit in their own try block, so an exception in one group, such as a
     * missing player view throwing on addObserver, is printed and the remaining groups are still
     * bound. A null view returns at once and leaves every field null, which makes the SetText
     * methods return early.
     */
    public void initTodayLiveView(View view){
        if(view == null) return;

        try {
            lotto_ll = view.findViewById(R.id.live_lotto_ll);
            lotto_dd = view.findViewById(R.id.live_lotto_dd);
            lotto_B1 = view.findViewById(R.id.live_lotto_b1);
            lotto_B2 = view.findViewById(R.id.live_lotto_b2);
            lotto_B3 = view.findViewById(R.id.live_lotto_b3);
            lotto_B4 = view.findViewById(R.id.live_lotto_b4);
            lotto_B5 = view.findViewById(R.id.live_lotto_b5);
            lotto_B6 = view.findViewById(R.id.live_lotto_b6);
            lotto_BB1 = view.findViewById(R.id.live_lotto_bb1);
            lotto_timer = view.findViewById(R.id.live_lotto_timer);
            lotto_player_icon = view.findViewById(R.id.live_lotto_player_icon);
            lotto_result_ll = view.findViewById(R.id.live_lotto_result_ll);
            lotto_youtube_rl = view.findViewById(R.id.live_lotto_youtube_player_rl);
            lotto_progressbar = view.findViewById(R.id.live_lotto_youtube_progressbar);
            {
                final YouTubePlayerView youTubePlayerView =  view.findViewById(R.id.live_lotto_youtube_player_view);
                // Registering the player view as a lifecycle observer ties it to the activity's
                // lifecycle events instead of requiring manual release.
                activity.getLifecycle().addObserver(youTubePlayerView);

                // onReady arrives asynchronously after the player view initialises. Until then
                // lottoYouTubePlayer is null, which is why lottoLoadVideo polls for it and
                // lottoPauseVideo checks for null.
                youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady(YouTubePlayer youTubePlayer) {
                        lottoYouTubePlayer = youTubePlayer;
                    }
                });
            }
        }catch (Exception ex){ex.printStackTrace();}

        // Same binding pattern as the lotto block, with a second bonus-ball view (bb2) for this
        // game.
        try {
            euromillion_ll = view.findViewById(R.id.live_euromillion_ll);
            euromillion_dd = view.findViewById(R.id.live_euromillion_dd);
            euromillion_B1 = view.findViewById(R.id.live_euromillion_b1);
            euromillion_B2 = view.findViewById(R.id.live_euromillion_b2);
            euromillion_B3 = view.findViewById(R.id.live_euromillion_b3);
            euromillion_B4 = view.findViewById(R.id.live_euromillion_b4);
            euromillion_B5 = view.findViewById(R.id.live_euromillion_b5);
            euromillion_BB1 = view.findViewById(R.id.live_euromillion_bb1);
            euromillion_BB2 = view.findViewById(R.id.live_euromillion_bb2);
            euromillion_timer = view.findViewById(R.id.live_euromillion_timer);
            euromillion_player_icon = view.findViewById(R.id.live_euromillion_player_icon);
            euromillion_result_ll = view.findViewById(R.id.live_euromillion_result_ll);
            euromillion_youtube_rl = view.findViewById(R.id.live_euromillion_youtube_player_rl);
            euromillion_progressbar = view.findViewById(R.id.live_euromillion_youtube_progressbar);
            {
                final YouTubePlayerView youTubePlayerView =  view.findViewById(R.id.live_euromillion_youtube_player_view);
                activity.getLifecycle().addObserver(youTubePlayerView);

                youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady(YouTubePlayer youTubePlayer) {
                        euromillionYouTubePlayer = youTubePlayer;
                    }
                });
            }
        }catch (Exception ex){ex.printStackTrace();}

        // Same binding pattern with five main balls and one bonus ball.
        try {
            thunderball_ll = view.findViewById(R.id.live_thunderball_ll);
            thunderball_dd = view.findViewById(R.id.live_thunderball_dd);
            thunderball_B1 = view.findViewById(R.id.live_thunderball_b1);
            thunderball_B2 = view.findViewById(R.id.live_thunderball_b2);
            thunderball_B3 = view.findViewById(R.id.live_thunderball_b3);
            thunderball_B4 = view.findViewById(R.id.live_thunderball_b4);
            thunderball_B5 = view.findViewById(R.id.live_thunderball_b5);
            thunderball_BB1 = view.findViewById(R.id.live_thunderball_bb1);
            thunderball_timer = view.findViewById(R.id.live_thunderball_timer);
            thunderball_player_icon = view.findViewById(R.id.live_thunderball_player_icon);
            thunderball_result_ll = view.findViewById(R.id.live_thunderball_result_ll);
            thunderball_youtube_rl = view.findViewById(R.id.live_thunderball_youtube_player_rl);
            thunderball_progressbar = view.findViewById(R.id.live_thunderball_youtube_progressbar);
            {
                final YouTubePlayerView youTubePlayerView =  view.findViewById(R.id.live_thunderball_youtube_player_view);
                activity.getLifecycle().addObserver(youTubePlayerView);

                youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady(YouTubePlayer youTubePlayer) {
                        thunderballYouTubePlayer = youTubePlayer;
                    }
                });
            }
        }catch (Exception ex){ex.printStackTrace();}

        // Same binding pattern with five main balls and one bonus ball.
        try {
            setforlife_ll = view.findViewById(R.id.live_setforlife_ll);
            setforlife_dd = view.findViewById(R.id.live_setforlife_dd);
            setforlife_B1 = view.findViewById(R.id.live_setforlife_b1);
            setforlife_B2 = view.findViewById(R.id.live_setforlife_b2);
            setforlife_B3 = view.findViewById(R.id.live_setforlife_b3);
            setforlife_B4 = view.findViewById(R.id.live_setforlife_b4);
            setforlife_B5 = view.findViewById(R.id.live_setforlife_b5);
            setforlife_BB1 = view.findViewById(R.id.live_setforlife_bb1);
            setforlife_timer = view.findViewById(R.id.live_setforlife_timer);
            setforlife_player_icon = view.findViewById(R.id.live_setforlife_player_icon);
            setforlife_result_ll = view.findViewById(R.id.live_setforlife_result_ll);
            setforlife_youtube_rl = view.findViewById(R.id.live_setforlife_youtube_player_rl);
            setforlife_progressbar = view.findViewById(R.id.live_setforlife_youtube_progressbar);
            {
                final YouTubePlayerView youTubePlayerView =  view.findViewById(R.id.live_setforlife_youtube_player_view);
                activity.getLifecycle().addObserver(youTubePlayerView);

                youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady(YouTubePlayer youTubePlayer) {
                        setforlifeYouTubePlayer = youTubePlayer;
                    }
                });
            }
        }catch (Exception ex){ex.printStackTrace();}

        try {
            // The version text and the banner setup share this try block, so a failure here also
            // skips creating and loading the ad.
            TextView version_view = (TextView) view.findViewById(R.id.f00_version);

            // Turns three flags into a three-digit string, in order NO_ADS, interstitial 1,
            // interstitial 2. For example true, false, true gives "101".
            String version1 = (MyConstants.NO_ADS?"1":"0") + (Data_AdsSetting.allowAdsInterstitial1?"1":"0") + (Data_AdsSetting.allowAdsInterstitial2?"1":"0");
            // Joins screen width in dp, width in pixels and density with dashes. For example
            // widths 360 and 1080 give "360-1080-" followed by the density value.
            String version2 = MyConstants.SCREEN_WIDTH_DP + "-" + MyConstants.SCREEN_WIDTH_PIXEL + "-" + MyConstants.SCREEN_DENSITY;
            // Final text is the app_version string, a space, the flag digits, a dash, then the
            // screen string, for example "<version> 101-360-1080-<density>".
            String version = activity.getText(R.string.app_version) + " " + version1 + "-" + version2;
            version_view.setText(version);

            //LOAD BANNER (BIG) FOR LOTTO
            flAdView11 = (FrameLayout) view.findViewById(R.id.adView_banner_adsize_banner_11_big);
            // The ad view is built in code with its unit id and size set before it is added and
            // loaded, because the Mobile Ads SDK requires both before loadAd.
            mAdView11 = new AdView(activity);
            mAdView11.setAdUnitId(activity.getString(R.string.admob_banner11_ad_unit_id));
            mAdView11.setAdSize(activity.getInlineAdSize());
            flAdView11.addView(mAdView11);
            loadAdView();
        }catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * Safe to call before binding, because a null root layout returns without touching any view.
     * Each call that finds time remaining starts a fresh timer and overwrites lottoTimer.
     */
    public void lottoSetText() {
        if(lotto_ll == null) return;

        // A null date or one of five characters or fewer hides the whole group. For example an
        // empty string is hidden, while a six-character value is shown.
        if(Live_Data_Lotto.ddate == null || Live_Data_Lotto.ddate.length() <= 5)
            lotto_ll.setVisibility(View.GONE);
        else {
            lotto_ll.setVisibility(View.VISIBLE);
            lotto_dd.setText(Live_Data_Lotto.ddate);
            lotto_B1.setText(Live_Data_Lotto.b1);
            lotto_B2.setText(Live_Data_Lotto.b2);
            lotto_B3.setText(Live_Data_Lotto.b3);
            lotto_B4.setText(Live_Data_Lotto.b4);
            lotto_B5.setText(Live_Data_Lotto.b5);
            lotto_B6.setText(Live_Data_Lotto.b6);
            lotto_BB1.setText(Live_Data_Lotto.bb1);
            // The icon appears only when the link is longer than three characters. The field is
            // read without a null check, so it must be non-null whenever the date is valid.
            if(Live_Data_Lotto.youtubeLink.length() > 3) lotto_player_icon.setVisibility(View.VISIBLE);
            else lotto_player_icon.setVisibility(View.GONE);

            // drawStart is read as seconds and multiplied by 1000L, which keeps the product in
            // long arithmetic. For example a drawStart 90 seconds ahead gives a timeRemain of
            // about 90000 ms.
            long timeRemain = Live_Data_Lotto.drawStart*1000L - System.currentTimeMillis();
            // With time remaining, a timer ticking every 1000 ms is started. With none, the zero
            // text is written once and no timer is created.
            if(timeRemain > 0) lottoTimer = new CountDownTimer(timeRemain, 1000) {
                public void onTick(long millisUntilFinished) {
                    // The (int) cast binds to millisUntilFinished before the division. Example:
                    // 3725000 ms gives hours 3725000/3600000 = 1, mins (3725000 % 3600000 =
                    // 125000)/60000 = 2, seconds (3725000 % 60000 = 5000)/1000 = 5, displayed as
                    // "01:02:05".
                    int hours = (int) millisUntilFinished / (60 * 60 * 1000);
                    int mins = (int) (millisUntilFinished % (60 * 60 * 1000)) / (60 * 1000);
                    int seconds = (int) (millisUntilFinished % (60 * 1000)) / 1000;
                    String hoursx, minsx, secondsx;
                    // Two-digit padding works by prefixing "00" and keeping the last two
                    // characters: 5 becomes "005" then "05", and 12 becomes "0012" then "12".
                    // Hours of 100 or more would show only their last two digits.
                    hoursx = "00" + hours;
                    hoursx = hoursx.substring(hoursx.length() - 2);
                    minsx = "00" + mins;
                    minsx = minsx.substring(minsx.length() - 2);
                    secondsx = "00" + seconds;
                    secondsx = secondsx.substring(secondsx.length() - 2);
                    String timer = "LIVE start in   " + hoursx + ":" + minsx + ":" + secondsx;
                    lotto_timer.setText(timer);
                }

                // Leaves the display at zero when the countdown ends, matching the text used when
                // the draw start has already passed.
                public void onFinish() {
                    lotto_timer.setText("LIVE start in   00:00:00");
                }
            }.start();
            else lotto_timer.setText("LIVE start in   00:00:00");
        }
    }

    /**
     * Shows the spinner, then runs the runnable once at once. If the player has not reported
     * onReady, the runnable reposts itself every 1000 ms through a Handler bound to the calling
     * thread's Looper, with no limit, until the player exists.
     */
    public void lottoLoadVideo(final String videoId){
        lotto_progressbar.setVisibility(View.VISIBLE);

        final Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                if(lottoYouTubePlayer != null) {
                    // cueVideo prepares the video at 0 seconds without starting playback. Hiding
                    // the spinner only here keeps it visible for the whole wait.
                    lottoYouTubePlayer.cueVideo(videoId, 0);
                    lotto_progressbar.setVisibility(View.GONE);
                }else handler.postDelayed(this, 1000); //re-loop cuevideo
            }
        };
        r.run();
    }

    /**
     * true hides the results, shows the player and loads the game's youtubeLink as the video id.
     * false pauses first, so the video stops before its layout is hidden, then restores the
     * results.
     */
    public void lottoShowPlayer(boolean showPlayer){
        if(showPlayer) {
            lotto_result_ll.setVisibility(View.GONE);
            lotto_youtube_rl.setVisibility(View.VISIBLE);
            lottoLoadVideo(Live_Data_Lotto.youtubeLink);
        }
        else
        {
            lottoPauseVideo();
            lotto_result_ll.setVisibility(View.VISIBLE);
            lotto_youtube_rl.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until onReady has stored the player, so it is safe to call while the player is
     * still initialising.
     */
    public void lottoPauseVideo(){
        if(lottoYouTubePlayer != null)lottoYouTubePlayer.pause();
    }

    /**
     * Same flow as lottoSetText, except the draw has five main balls and two bonus balls (bb1,
     * bb2).
     */
    public void euromillionSetText() {
        if(euromillion_ll == null) return;

        if(Live_Data_Euromillion.ddate == null || Live_Data_Euromillion.ddate.length() <= 5)
            euromillion_ll.setVisibility(View.GONE);
        else {
            euromillion_ll.setVisibility(View.VISIBLE);
            euromillion_dd.setText(Live_Data_Euromillion.ddate);
            euromillion_B1.setText(Live_Data_Euromillion.b1);
            euromillion_B2.setText(Live_Data_Euromillion.b2);
            euromillion_B3.setText(Live_Data_Euromillion.b3);
            euromillion_B4.setText(Live_Data_Euromillion.b4);
            euromillion_B5.setText(Live_Data_Euromillion.b5);
            euromillion_BB1.setText(Live_Data_Euromillion.bb1);
            euromillion_BB2.setText(Live_Data_Euromillion.bb2);
            if(Live_Data_Euromillion.youtubeLink.length() > 3) euromillion_player_icon.setVisibility(View.VISIBLE);
            else euromillion_player_icon.setVisibility(View.GONE);

            // Seconds are converted to milliseconds with 1000L, and the countdown formatting below
            // matches the lotto timer.
            long timeRemain = Live_Data_Euromillion.drawStart*1000L - System.currentTimeMillis();
            if(timeRemain > 0) euromillionTimer = new CountDownTimer(timeRemain, 1000) {
                public void onTick(long millisUntilFinished) {
                    int hours = (int) millisUntilFinished / (60 * 60 * 1000);
                    int mins = (int) (millisUntilFinished % (60 * 60 * 1000)) / (60 * 1000);
                    int seconds = (int) (millisUntilFinished % (60 * 1000)) / 1000;
                    String hoursx, minsx, secondsx;
                    hoursx = "00" + hours;
                    hoursx = hoursx.substring(hoursx.length() - 2);
                    minsx = "00" + mins;
                    minsx = minsx.substring(minsx.length() - 2);
                    secondsx = "00" + seconds;
                    secondsx = secondsx.substring(secondsx.length() - 2);
                    String timer = "LIVE start in   " + hoursx + ":" + minsx + ":" + secondsx;
                    euromillion_timer.setText(timer);
                }

                public void onFinish() {
                    euromillion_timer.setText("LIVE start in   00:00:00");
                }
            }.start();
            else euromillion_timer.setText("LIVE start in   00:00:00");
        }
    }

    /**
     * Same polling as lottoLoadVideo: it retries every second until euromillionYouTubePlayer is
     * set, then cues the video and hides the spinner.
     */
    public void euromillionLoadVideo(final String videoId){
        euromillion_progressbar.setVisibility(View.VISIBLE);

        final Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                if(euromillionYouTubePlayer != null) {
                    euromillionYouTubePlayer.cueVideo(videoId, 0);
                    euromillion_progressbar.setVisibility(View.GONE);
                }else handler.postDelayed(this, 1000); //re-loop cuevideo
            }
        };
        r.run();
    }

    /**
     * Same toggle as lottoShowPlayer, applied to the euromillion result and player layouts.
     */
    public void euromillionShowPlayer(boolean showPlayer){
        if(showPlayer) {
            euromillion_result_ll.setVisibility(View.GONE);
            euromillion_youtube_rl.setVisibility(View.VISIBLE);
            euromillionLoadVideo(Live_Data_Euromillion.youtubeLink);
        }
        else
        {
            euromillionPauseVideo();
            euromillion_result_ll.setVisibility(View.VISIBLE);
            euromillion_youtube_rl.setVisibility(View.GONE);
        }
    }

    public void euromillionPauseVideo(){
        if(euromillionYouTubePlayer != null) euromillionYouTubePlayer.pause();
    }

    /**
     * Same flow as lottoSetText, with five main balls and one bonus ball.
     */
    public void thunderballSetText() {
        if(thunderball_ll == null) return;

        if(Live_Data_Thunderball.ddate == null || Live_Data_Thunderball.ddate.length() <= 5)
            thunderball_ll.setVisibility(View.GONE);
        else {
            thunderball_ll.setVisibility(View.VISIBLE);
            thunderball_dd.setText(Live_Data_Thunderball.ddate);
            thunderball_B1.setText(Live_Data_Thunderball.b1);
            thunderball_B2.setText(Live_Data_Thunderball.b2);
            thunderball_B3.setText(Live_Data_Thunderball.b3);
            thunderball_B4.setText(Live_Data_Thunderball.b4);
            thunderball_B5.setText(Live_Data_Thunderball.b5);
            thunderball_BB1.setText(Live_Data_Thunderball.bb1);
            if(Live_Data_Thunderball.youtubeLink.length() > 3) thunderball_player_icon.setVisibility(View.VISIBLE);
            else thunderball_player_icon.setVisibility(View.GONE);

            long timeRemain = Live_Data_Thunderball.drawStart*1000L - System.currentTimeMillis();
            if(timeRemain > 0) thunderballTimer = new CountDownTimer(timeRemain, 1000) {
                public void onTick(long millisUntilFinished) {
                    int hours = (int) millisUntilFinished / (60 * 60 * 1000);
                    int mins = (int) (millisUntilFinished % (60 * 60 * 1000)) / (60 * 1000);
                    int seconds = (int) (millisUntilFinished % (60 * 1000)) / 1000;
                    String hoursx, minsx, secondsx;
                    hoursx = "00" + hours;
                    hoursx = hoursx.substring(hoursx.length() - 2);
                    minsx = "00" + mins;
                    minsx = minsx.substring(minsx.length() - 2);
                    secondsx = "00" + seconds;
                    secondsx = secondsx.substring(secondsx.length() - 2);
                    String timer = "LIVE start in   " + hoursx + ":" + minsx + ":" + secondsx;
                    thunderball_timer.setText(timer);
                }

                public void onFinish() {
                    thunderball_timer.setText("LIVE start in   00:00:00");
                }
            }.start();
            else thunderball_timer.setText("LIVE start in   00:00:00");
        }
    }

    /**
     * Same polling as lottoLoadVideo, waiting for thunderballYouTubePlayer.
     */
    public void thunderballLoadVideo(final String videoId){
        thunderball_progressbar.setVisibility(View.VISIBLE);

        final Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                if(thunderballYouTubePlayer != null) {
                    thunderballYouTubePlayer.cueVideo(videoId, 0);
                    thunderball_progressbar.setVisibility(View.GONE);
                }else handler.postDelayed(this, 1000); //re-loop cuevideo
            }
        };
        r.run();
    }

    public void thunderballShowPlayer(boolean showPlayer){
        if(showPlayer) {
            thunderball_result_ll.setVisibility(View.GONE);
            thunderball_youtube_rl.setVisibility(View.VISIBLE);
            thunderballLoadVideo(Live_Data_Thunderball.youtubeLink);
        }
        else
        {
            thunderballPauseVideo();
            thunderball_result_ll.setVisibility(View.VISIBLE);
            thunderball_youtube_rl.setVisibility(View.GONE);
        }
    }

    public void thunderballPauseVideo(){
        if(thunderballYouTubePlayer != null) thunderballYouTubePlayer.pause();
    }

    /**
     * Same flow as lottoSetText, with five main balls and one bonus ball.
     */
    public void setforlifeSetText() {
        if(setforlife_ll == null) return;

        if(Live_Data_Setforlife.ddate == null || Live_Data_Setforlife.ddate.length() <= 5)
            setforlife_ll.setVisibility(View.GONE);
        else {
            setforlife_ll.setVisibility(View.VISIBLE);
            setforlife_dd.setText(Live_Data_Setforlife.ddate);
            setforlife_B1.setText(Live_Data_Setforlife.b1);
            setforlife_B2.setText(Live_Data_Setforlife.b2);
            setforlife_B3.setText(Live_Data_Setforlife.b3);
            setforlife_B4.setText(Live_Data_Setforlife.b4);
            setforlife_B5.setText(Live_Data_Setforlife.b5);
            setforlife_BB1.setText(Live_Data_Setforlife.bb1);
            if(Live_Data_Setforlife.youtubeLink.length() > 3) setforlife_player_icon.setVisibility(View.VISIBLE);
            else setforlife_player_icon.setVisibility(View.GONE);

            long timeRemain = Live_Data_Setforlife.drawStart*1000L - System.currentTimeMillis();
            if(timeRemain > 0) setforlifeTimer = new CountDownTimer(timeRemain, 1000) {
                public void onTick(long millisUntilFinished) {
                    int hours = (int) millisUntilFinished / (60 * 60 * 1000);
                    int mins = (int) (millisUntilFinished % (60 * 60 * 1000)) / (60 * 1000);
                    int seconds = (int) (millisUntilFinished % (60 * 1000)) / 1000;
                    String hoursx, minsx, secondsx;
                    hoursx = "00" + hours;
                    hoursx = hoursx.substring(hoursx.length() - 2);
                    minsx = "00" + mins;
                    minsx = minsx.substring(minsx.length() - 2);
                    secondsx = "00" + seconds;
                    secondsx = secondsx.substring(secondsx.length() - 2);
                    String timer = "LIVE start in   " + hoursx + ":" + minsx + ":" + secondsx;
                    setforlife_timer.setText(timer);
                }

                public void onFinish() {
                    setforlife_timer.setText("LIVE start in   00:00:00");
                }
            }.start();
            else setforlife_timer.setText("LIVE start in   00:00:00");
        }
    }

    /**
     * Same polling as lottoLoadVideo, waiting for setforlifeYouTubePlayer.
     */
    public void setforlifeLoadVideo(final String videoId){
        setforlife_progressbar.setVisibility(View.VISIBLE);

        final Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
               // Logs once per attempt, so a player that is slow to become ready shows up as one
               // line per second in logcat.
               Log.i("DEV", "LIVE SETFORLIFE RUNNABLE : videoId "+videoId);

                if(setforlifeYouTubePlayer != null) {
                    setforlifeYouTubePlayer.cueVideo(videoId, 0);
                    setforlife_progressbar.setVisibility(View.GONE);
                }else handler.postDelayed(this, 1000); //re-loop cuevideo
            }
        };
        r.run();
    }

    public void setforlifeShowPlayer(boolean showPlayer){
        if(showPlayer) {
            setforlife_result_ll.setVisibility(View.GONE);
            setforlife_youtube_rl.setVisibility(View.VISIBLE);
            setforlifeLoadVideo(Live_Data_Setforlife.youtubeLink);
        }
        else
        {
            setforlifePauseVideo();
            setforlife_result_ll.setVisibility(View.VISIBLE);
            setforlife_youtube_rl.setVisibility(View.GONE);
        }
    }

    public void setforlifePauseVideo(){
        if(setforlifeYouTubePlayer != null) setforlifeYouTubePlayer.pause();
    }

    /**
     * Called from initTodayLiveView right after the banner is created, and callable again to
     * request a new ad.
     */
    public void loadAdView() {
        // With ads disabled it returns before updating the shared flag, so
        // adViewInitiated11_lotto_big keeps whatever value it already had.
        if(MyConstants.NO_ADS) return;

        // Records in shared settings whether the banner exists. It is false when the setup in
        // initTodayLiveView threw before the AdView was created, or never ran.
        Data_AdsSetting.adViewInitiated11_lotto_big = (mAdView11 != null);
        if (!Data_AdsSetting.adViewInitiated11_lotto_big) return;

        // A fresh default request is built on every call, so each call asks the SDK for a new ad
        // for the same view.
        AdRequest adRequest11 = new AdRequest.Builder().build();
        mAdView11.loadAd(adRequest11);
    }
}
