/*
 * Fills the Thunderball results screen from the static fields of Data_thunderball, and runs an
 * embedded YouTube player and two inline banner ads on that screen. initThunderballView finds
 * every widget in the inflated view, fills them through setText, registers the player listener,
 * then builds and loads the ads. Each of these three stages has its own try block, so a failure in
 * one does not stop the next. setText can be called again later to refresh text, icons and ball
 * colors, and it finishes by showing or hiding the play icon. showPlayer swaps the results panel
 * for the player and calls loadVideo, which polls until the player has reported ready.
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
import net.raldano.uk_lottery.data.Data_thunderball;
import net.raldano.uk_lottery.data.MyConstants;

public class InitThunderball {
    /**
     * Resolved once in the constructor and used for the ball text while today's result is flagged
     * new.
     */
    final int newResultColor;
    TextView thunderball_tv_date;
    ImageView thunderball_player_icon;
    ImageView thunderball_calendar1_new, thunderball_calendar2_new;
    LinearLayout thunderball_result_ll;
    RelativeLayout thunderball_youtube_rl;
    ProgressBar thunderball_youtube_progressbar;

    /**
     * The five main balls and the thunderball share one text color, which setText switches on
     * every refresh.
     */
    TextView thunderball_tv_j1, thunderball_tv_j2, thunderball_tv_j3, thunderball_tv_j4, thunderball_tv_j5, thunderball_tv_jb;
    TextView thunderball_tv_nextdrawdate, thunderball_tv_nextjackpot, thunderball_tv_prizedate;

    /**
     * Nine prize rows of three views each, suffixes a to c, each filled from the Data_thunderball
     * field with the matching name.
     */
    TextView thunderball_tv_p1a, thunderball_tv_p1b, thunderball_tv_p1c;
    TextView thunderball_tv_p2a, thunderball_tv_p2b, thunderball_tv_p2c;
    TextView thunderball_tv_p3a, thunderball_tv_p3b, thunderball_tv_p3c;
    TextView thunderball_tv_p4a, thunderball_tv_p4b, thunderball_tv_p4c;
    TextView thunderball_tv_p5a, thunderball_tv_p5b, thunderball_tv_p5c;
    TextView thunderball_tv_p6a, thunderball_tv_p6b, thunderball_tv_p6c;
    TextView thunderball_tv_p7a, thunderball_tv_p7b, thunderball_tv_p7c;
    TextView thunderball_tv_p8a, thunderball_tv_p8b, thunderball_tv_p8c;
    TextView thunderball_tv_p9a, thunderball_tv_p9b, thunderball_tv_p9c;

    /**
     * Frames from the layout hold AdViews created in code; if creation fails partway, the later
     * AdView stays null and loadAdView records that in the Data_AdsSetting flags.
     */
    public FrameLayout flAdView3, flAdView13;
    public AdView mAdView3, mAdView13;


    /**
     * This page's own player. It stays null until onReady fires, and loadVideo polls it rather
     * than assuming the player exists.
     */
    private YouTubePlayer youTubePlayer1;

    /**
     * Supplies resources, the lifecycle, ad unit strings and the inline ad size; it is held for
     * the whole life of this object.
     */
    final MainActivity activity;


    /**
     * Only reads a color here, so setText does nothing until initThunderballView has bound the
     * views; a null theme resolves the color without theme attributes.
     */
    public InitThunderball(MainActivity activity) {
        this.newResultColor = activity.getResources().getColor(R.color.new_result, null);
        this.activity = activity;
    }

    /**
     * A null view leaves every field unset, so later setText calls return early and showPlayer
     * only logs.
     */
    public void initThunderballView(View view) {
        if (view != null) {
            try {
                thunderball_tv_date = view.findViewById(R.id.thunderball_tv_date);
                thunderball_player_icon = view.findViewById(R.id.thunderball_player_icon);
                thunderball_calendar1_new = view.findViewById(R.id.thunderball_calendar1_new);
                thunderball_calendar2_new = view.findViewById(R.id.thunderball_calendar2_new);

                thunderball_result_ll = view.findViewById(R.id.thunderball_result_ll);
                thunderball_youtube_rl = view.findViewById(R.id.thunderball_youtube_player_rl);
                thunderball_youtube_progressbar = view.findViewById(R.id.thunderball_youtube_progressbar);

                thunderball_tv_j1 = view.findViewById(R.id.thunderball_tv_j1);
                thunderball_tv_j2 = view.findViewById(R.id.thunderball_tv_j2);
                thunderball_tv_j3 = view.findViewById(R.id.thunderball_tv_j3);
                thunderball_tv_j4 = view.findViewById(R.id.thunderball_tv_j4);
                thunderball_tv_j5 = view.findViewById(R.id.thunderball_tv_j5);
                thunderball_tv_jb = view.findViewById(R.id.thunderball_tv_jb);

                thunderball_tv_nextdrawdate = view.findViewById(R.id.thunderball_tv_nextdrawdate);
                thunderball_tv_nextjackpot = view.findViewById(R.id.thunderball_tv_nextjackpot);
                thunderball_tv_prizedate = view.findViewById(R.id.thunderball_tv_prizedate);

                thunderball_tv_p1a = view.findViewById(R.id.thunderball_tv_p1a);
                thunderball_tv_p1b = view.findViewById(R.id.thunderball_tv_p1b);
                thunderball_tv_p1c = view.findViewById(R.id.thunderball_tv_p1c);

                thunderball_tv_p2a = view.findViewById(R.id.thunderball_tv_p2a);
                thunderball_tv_p2b = view.findViewById(R.id.thunderball_tv_p2b);
                thunderball_tv_p2c = view.findViewById(R.id.thunderball_tv_p2c);

                thunderball_tv_p3a = view.findViewById(R.id.thunderball_tv_p3a);
                thunderball_tv_p3b = view.findViewById(R.id.thunderball_tv_p3b);
                thunderball_tv_p3c = view.findViewById(R.id.thunderball_tv_p3c);

                thunderball_tv_p4a = view.findViewById(R.id.thunderball_tv_p4a);
                thunderball_tv_p4b = view.findViewById(R.id.thunderball_tv_p4b);
                thunderball_tv_p4c = view.findViewById(R.id.thunderball_tv_p4c);

                thunderball_tv_p5a = view.findViewById(R.id.thunderball_tv_p5a);
                thunderball_tv_p5b = view.findViewById(R.id.thunderball_tv_p5b);
                thunderball_tv_p5c = view.findViewById(R.id.thunderball_tv_p5c);

                thunderball_tv_p6a = view.findViewById(R.id.thunderball_tv_p6a);
                thunderball_tv_p6b = view.findViewById(R.id.thunderball_tv_p6b);
                thunderball_tv_p6c = view.findViewById(R.id.thunderball_tv_p6c);

                thunderball_tv_p7a = view.findViewById(R.id.thunderball_tv_p7a);
                thunderball_tv_p7b = view.findViewById(R.id.thunderball_tv_p7b);
                thunderball_tv_p7c = view.findViewById(R.id.thunderball_tv_p7c);

                thunderball_tv_p8a = view.findViewById(R.id.thunderball_tv_p8a);
                thunderball_tv_p8b = view.findViewById(R.id.thunderball_tv_p8b);
                thunderball_tv_p8c = view.findViewById(R.id.thunderball_tv_p8c);

                thunderball_tv_p9a = view.findViewById(R.id.thunderball_tv_p9a);
                thunderball_tv_p9b = view.findViewById(R.id.thunderball_tv_p9b);
                thunderball_tv_p9c = view.findViewById(R.id.thunderball_tv_p9c);

                // Runs straight after lookup so the first inflate already shows the current data
                // instead of layout defaults.
                setText();
            } catch (NullPointerException ef) {
                // Logging is gated on LOG_EXCEPTION_MODE; either way the player and ad stages
                // below still run.
                if (MyConstants.LOG_EXCEPTION_MODE) {
                    Log.e("uklottery", "InitThunderball.java line 104: " + ef);
                }
            }

            try {
                YouTubePlayerView youTubePlayerView = view.findViewById(R.id.thunderball_youtube_player_view);
                // Registering the player view as a lifecycle observer lets the library react to
                // the activity's lifecycle events without extra calls here.
                activity.getLifecycle().addObserver(youTubePlayerView);
                youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady(final YouTubePlayer youTubePlayer) {
                        // Publishes the ready player to the field that loadVideo waits on.
                        youTubePlayer1 = youTubePlayer;
                    }

                    // Only delegates to the default; the video id reported here is not stored.
                    @Override
                    public void onVideoId(YouTubePlayer youTubePlayer, String videoId) {
                        super.onVideoId(youTubePlayer, videoId);
                    }
                });
            } catch (Exception efs) {
                if (MyConstants.LOG_EXCEPTION_MODE) {
                    Log.e("uklottery", "InitThunderball.java line 118: " + efs);
                }
            }

            //AdView
            try {
                // If a frame lookup returns null, addView throws, so the second banner is never
                // built and loadAdView is skipped for both.
                flAdView3 = view.findViewById(R.id.adView_banner_adsize_banner_3);
                mAdView3 = new AdView(activity);
                mAdView3.setAdUnitId(activity.getString(R.string.admob_banner03_ad_unit_id));
                mAdView3.setAdSize(activity.getInlineAdSize());
                flAdView3.addView(mAdView3);

                flAdView13 = view.findViewById(R.id.adView_banner_adsize_banner_13_big);
                mAdView13 = new AdView(activity);
                mAdView13.setAdUnitId(activity.getString(R.string.admob_banner13_ad_unit_id));
                mAdView13.setAdSize(activity.getInlineAdSize());
                flAdView13.addView(mAdView13);

                // Called only after both AdViews are attached, so a load request never targets a
                // view outside the layout.
                loadAdView();
            } catch (Exception ef) {
                if (MyConstants.LOG_EXCEPTION_MODE) {
                    Log.e("uklottery", "InitThunderball.java line 137: " + ef);
                }
            }
        }
    }

    public void setText() {

        // tv_p9c is the last view looked up, so null here means binding has not run. Returning
        // early also skips showYouTubeButton.
        if (thunderball_tv_p9c == null) {
            return;
        }

        try {
            String mDate = "";
            // The weekday suffix is added only for days of at least three characters. For example,
            // drawDay "Saturday" with drawDate D gives "D (Sat)". A shorter day leaves mDate at
            // its initial value, and a null one throws into the catch below before any view is
            // updated.
            if (Data_thunderball.drawDay.length() >= 3) {
                mDate = Data_thunderball.drawDate + " (" + Data_thunderball.drawDay.substring(0, 3) + ")";
            }

            thunderball_tv_date.setText(mDate);
            thunderball_tv_j1.setText(Data_thunderball.j1);
            thunderball_tv_j2.setText(Data_thunderball.j2);
            thunderball_tv_j3.setText(Data_thunderball.j3);
            thunderball_tv_j4.setText(Data_thunderball.j4);
            thunderball_tv_j5.setText(Data_thunderball.j5);
            thunderball_tv_jb.setText(Data_thunderball.jb1);
            thunderball_tv_prizedate.setText(Data_thunderball.drawDate);

            // The label texts are built in code rather than taken from string resources.
            String nextDrawDate = "Next Draw Date : " + Data_thunderball.nextDate;
            thunderball_tv_nextdrawdate.setText(nextDrawDate);

            String nextJackpot = "Jackpot : " + Data_thunderball.nextJP + " Est";
            thunderball_tv_nextjackpot.setText(nextJackpot);

            thunderball_tv_p1a.setText(Data_thunderball.p1a);
            thunderball_tv_p1b.setText(Data_thunderball.p1b);
            thunderball_tv_p1c.setText(Data_thunderball.p1c);

            thunderball_tv_p2a.setText(Data_thunderball.p2a);
            thunderball_tv_p2b.setText(Data_thunderball.p2b);
            thunderball_tv_p2c.setText(Data_thunderball.p2c);

            thunderball_tv_p3a.setText(Data_thunderball.p3a);
            thunderball_tv_p3b.setText(Data_thunderball.p3b);
            thunderball_tv_p3c.setText(Data_thunderball.p3c);

            thunderball_tv_p4a.setText(Data_thunderball.p4a);
            thunderball_tv_p4b.setText(Data_thunderball.p4b);
            thunderball_tv_p4c.setText(Data_thunderball.p4c);

            thunderball_tv_p5a.setText(Data_thunderball.p5a);
            thunderball_tv_p5b.setText(Data_thunderball.p5b);
            thunderball_tv_p5c.setText(Data_thunderball.p5c);

            thunderball_tv_p6a.setText(Data_thunderball.p6a);
            thunderball_tv_p6b.setText(Data_thunderball.p6b);
            thunderball_tv_p6c.setText(Data_thunderball.p6c);

            thunderball_tv_p7a.setText(Data_thunderball.p7a);
            thunderball_tv_p7b.setText(Data_thunderball.p7b);
            thunderball_tv_p7c.setText(Data_thunderball.p7c);

            thunderball_tv_p8a.setText(Data_thunderball.p8a);
            thunderball_tv_p8b.setText(Data_thunderball.p8b);
            thunderball_tv_p8c.setText(Data_thunderball.p8c);

            thunderball_tv_p9a.setText(Data_thunderball.p9a);
            thunderball_tv_p9b.setText(Data_thunderball.p9b);
            thunderball_tv_p9c.setText(Data_thunderball.p9c);

            // A new result takes precedence over the notification icon. A notificationOn value
            // other than 1 or 0 leaves whatever image calendar1 already had.
            if (Data_thunderball.todayResultNew) {
                thunderball_calendar1_new.setImageResource(R.drawable.flashing_new);
            } else {
                if (Data_thunderball.notificationOn == 1) {
                    thunderball_calendar1_new.setImageResource(R.drawable.notification_on_100);
                } else if (Data_thunderball.notificationOn == 0) {
                    thunderball_calendar1_new.setImageResource(R.drawable.notification_off_100);
                }
            }

            // calendar2 is changed through its background, not its image, and unlike calendar1 it
            // is set on every path.
            if (Data_thunderball.todayPrizeNew) {
                thunderball_calendar2_new.setBackgroundResource(R.drawable.flashing_new);
            } else {
                thunderball_calendar2_new.setBackgroundResource(R.drawable.game_thunderball);
            }

            // Today's draw in newResultColor, any other in opaque black as the ball toggle gives it.
            int ballColor = Data_thunderball.todayResultNew ? newResultColor : Color.BLACK;
            thunderball_tv_j1.setTextColor(ballColor);
            thunderball_tv_j2.setTextColor(ballColor);
            thunderball_tv_j3.setTextColor(ballColor);
            thunderball_tv_j4.setTextColor(ballColor);
            thunderball_tv_j5.setTextColor(ballColor);
            thunderball_tv_jb.setTextColor(ballColor);

        } catch (Exception ef) {
            if (MyConstants.LOG_EXCEPTION_MODE) {
                Log.e("uklottery", "InitThunderball.java line 214: " + ef);
            }
        }

        // Reached after a caught exception too, so the play icon still reflects the current link.
        showYouTubeButton();
    }

    /**
     * When NO_ADS is set, nothing runs and the Data_AdsSetting flags keep their earlier values.
     */
    private void loadAdView() {
        try {
            if (!MyConstants.NO_ADS) {
                // The initiated flag records only whether the AdView exists. A banner loads only
                // when that flag and its allow flag are both true, and each load gets a fresh
                // request.
                Data_AdsSetting.adViewInitiated3_thunderball = mAdView3 != null;
                if (Data_AdsSetting.allowAdsBanner3_thunderball && Data_AdsSetting.adViewInitiated3_thunderball) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView3.loadAd(adRequest);
                }

                Data_AdsSetting.adViewInitiated13_thunderball_big = mAdView13 != null;
                if (Data_AdsSetting.allowAdsBanner13_thunderball_big && Data_AdsSetting.adViewInitiated13_thunderball_big) {
                    AdRequest adRequest13 = new AdRequest.Builder().build();
                    mAdView13.loadAd(adRequest13);
                }
            }
        } catch (Exception e13) {
            if (MyConstants.LOG_EXCEPTION_MODE) {
                Log.e("uklottery", "InitThunderball.java line 237: " + e13);
            }
        }
    }

    /**
     * The no-argument Handler binds to the calling thread's looper. loadVideo must therefore run
     * on a looper thread, and since it changes views that means the UI thread.
     */
    public void loadVideo(final String videoId) {
        try {
            thunderball_youtube_progressbar.setVisibility(View.VISIBLE);
            final Handler handler = new Handler();
            // Retry every second until the player is ready
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // cueVideo prepares the video at 0 seconds without starting playback, and the
                    // bar is hidden only after that cue.
                    if (youTubePlayer1 != null && videoId.length() > 3) {
                        youTubePlayer1.cueVideo(videoId, 0);
                        thunderball_youtube_progressbar.setVisibility(View.GONE);
                    } else {
                        // The runnable reposts itself every 1000 ms until this page's player has
                        // reported ready and the id is longer than 3 characters. The id is fixed
                        // for this call, so only the player check can change between runs, and the
                        // progress bar stays visible until both conditions hold.
                        handler.postDelayed(this, 1000);
                    }
                }
            };
            // The first check runs at once on the calling thread, so a player that is already
            // ready is cued before loadVideo returns, with no delay.
            runnable.run();
        } catch (Exception ef) {
            if (MyConstants.LOG_EXCEPTION_MODE) {
                Log.e("uklottery", "InitThunderball.java line 263: " + ef);
            }
        }
    }

    /**
     * Only NullPointerException is caught, which covers calls made before initThunderballView
     * bound the panels.
     */
    public void showPlayer(boolean show) {
        try {
            if (show) {
                thunderball_result_ll.setVisibility(View.GONE);
                thunderball_youtube_rl.setVisibility(View.VISIBLE);
                // The link is read at the moment of showing, so a link changed after setText is
                // still the one cued.
                loadVideo(Data_thunderball.youtubeLink);
            } else {
                // Pausing comes before the panels swap back, so hidden playback stops; before
                // onReady this call does nothing.
                pauseVideo();
                thunderball_result_ll.setVisibility(View.VISIBLE);
                thunderball_youtube_rl.setVisibility(View.GONE);
            }
        } catch (NullPointerException ex) {
            if (MyConstants.LOG_EXCEPTION_MODE) {
                Log.e("uklottery", "InitThunderball.java line 280: " + ex);
            }
        }
    }

    public void pauseVideo() {
        // The player is null until onReady, so a pause requested earlier has no effect.
        if (youTubePlayer1 != null) {
            youTubePlayer1.pause();
        }
    }


    private void showYouTubeButton() {
        try {
            // Uses the same greater-than-three-characters test as loadVideo, so the icon appears
            // only for ids that loadVideo would cue. For example, "abc" hides the icon. A null
            // link throws and leaves the icon's visibility unchanged.
            if (Data_thunderball.youtubeLink.length() > 3) {
                thunderball_player_icon.setVisibility(View.VISIBLE);
            } else {
                thunderball_player_icon.setVisibility(View.GONE);
            }
        } catch (NullPointerException e1) {
            if (MyConstants.LOG_EXCEPTION_MODE) {
                Log.e("uklottery", "InitThunderball.java line 300: " + e1);
            }
        }
    }

}
