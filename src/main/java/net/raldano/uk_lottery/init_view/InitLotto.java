/*
 * Fills a lottery results page from the static fields of Data_lotto and hosts a YouTube player and
 * two inline banner ads on that page. initLottoView must run first, with the inflated page. It
 * binds every view and calls setText, then registers the player view with the activity lifecycle,
 * then creates and loads the ad views, each stage in its own try. After that, setText can be
 * called again whenever Data_lotto changes, and showPlayer swaps the results list for the player.
 * loadVideo re-checks once a second until the player's onReady callback has stored youTubePlayer1,
 * and only then cues the video.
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
import net.raldano.uk_lottery.data.Data_lotto;
import net.raldano.uk_lottery.data.MyConstants;

/**
 * Holds the view references for one inflated page; they all stay null until initLottoView has run,
 * and the other methods either guard against that or catch the resulting exception.
 */
public class InitLotto {

    ImageView lotto_calendar1_new,lotto_calendar2_new,lotto_player_icon;

    TextView lotto_tv_date;

    /**
     * The six ball views and the extra ball view are filled and recoloured together in setText.
     */
    TextView lotto_tv_j1,lotto_tv_j2,lotto_tv_j3,lotto_tv_j4,lotto_tv_j5,lotto_tv_j6,lotto_tv_s1;

    TextView lotto_tv_nextdrawdate;
    public AdView mAdView1,mAdView11;
    public FrameLayout flAdView1;
    public FrameLayout flAdView11;
    TextView lotto_tv_nextjackpot;
    TextView lotto_tv_prizedate;
    /**
     * Prize table cells, six rows of three, each filled from the Data_lotto field with the same
     * suffix.
     */
    TextView lotto_tv_p1a;
    TextView lotto_tv_p1b;
    TextView lotto_tv_p1c;
    TextView lotto_tv_p2a;
    TextView lotto_tv_p2b;
    TextView lotto_tv_p2c;
    TextView lotto_tv_p3a;
    TextView lotto_tv_p3b;
    TextView lotto_tv_p3c;
    TextView lotto_tv_p4a;
    TextView lotto_tv_p4b;
    TextView lotto_tv_p4c;
    TextView lotto_tv_p5a;
    TextView lotto_tv_p5b;
    TextView lotto_tv_p5c;
    TextView lotto_tv_p6a;
    TextView lotto_tv_p6b;
    TextView lotto_tv_p6c;


    LinearLayout lotto_result_ll;

    ProgressBar lotto_youtube_progressbar;

    RelativeLayout lotto_youtube_rl;
    /**
     * This page's own player, so a recreated activity never cues a released one. It is set only
     * in onReady, and stays null until the player view has initialised.
     */
    private YouTubePlayer youTubePlayer1;
    /**
     * Resolved once in the constructor and applied to the ball views when today's result is new.
     */
    final int newResultColor;
    final MainActivity activity;

    /**
     * Touches no views, so a setText call made before initLottoView returns at its guard.
     */
    public InitLotto(MainActivity activity) {
        newResultColor=activity.getResources().getColor(R.color.new_result, null);
        this.activity=activity;
    }

    /**
     * A null view leaves every field unset, and each later call then hits its guard or catch.
     */
    public void initLottoView(View view)
    {

        //textView
        if (view!=null) {
            // Every lookup comes before setText, because setText returns early until lotto_tv_p6c
            // is bound.
            try {
                lotto_tv_date=view.findViewById(R.id.lotto_tv_date);
                lotto_player_icon=view.findViewById(R.id.lotto_player_icon);
                lotto_calendar1_new=view.findViewById(R.id.lotto_calendar1_new);
                lotto_calendar2_new=view.findViewById(R.id.lotto_calender2_new);


                lotto_result_ll=view.findViewById(R.id.lotto_result_ll);
                lotto_youtube_rl=view.findViewById(R.id.lotto_youtube_player_rl);
                lotto_youtube_progressbar=view.findViewById(R.id.lotto_youtube_progressbar);


                lotto_tv_j1= view.findViewById(R.id.lotto_tv_j1);
                lotto_tv_j2= view.findViewById(R.id.lotto_tv_j2);
                lotto_tv_j3= view.findViewById(R.id.lotto_tv_j3);
                lotto_tv_j4= view.findViewById(R.id.lotto_tv_j4);
                lotto_tv_j5= view.findViewById(R.id.lotto_tv_j5);
                lotto_tv_j6= view.findViewById(R.id.lotto_tv_j6);
                lotto_tv_s1= view.findViewById(R.id.lotto_tv_s1);

                lotto_tv_nextdrawdate=view.findViewById(R.id.lotto_tv_nextdrawdate);
                lotto_tv_nextjackpot=view.findViewById(R.id.lotto_tv_nextjackpot);
                lotto_tv_prizedate=view.findViewById(R.id.lotto_tv_prizedate);
                lotto_tv_p1a=view.findViewById(R.id.lotto_tv_p1a);
                lotto_tv_p1b=view.findViewById(R.id.lotto_tv_p1b);
                lotto_tv_p1c=view.findViewById(R.id.lotto_tv_p1c);

                lotto_tv_p2a=view.findViewById(R.id.lotto_tv_p2a);
                lotto_tv_p2b=view.findViewById(R.id.lotto_tv_p2b);
                lotto_tv_p2c=view.findViewById(R.id.lotto_tv_p2c);

                lotto_tv_p3a=view.findViewById(R.id.lotto_tv_p3a);
                lotto_tv_p3b=view.findViewById(R.id.lotto_tv_p3b);
                lotto_tv_p3c=view.findViewById(R.id.lotto_tv_p3c);

                lotto_tv_p4a=view.findViewById(R.id.lotto_tv_p4a);
                lotto_tv_p4b=view.findViewById(R.id.lotto_tv_p4b);
                lotto_tv_p4c=view.findViewById(R.id.lotto_tv_p4c);

                lotto_tv_p5a=view.findViewById(R.id.lotto_tv_p5a);
                lotto_tv_p5b=view.findViewById(R.id.lotto_tv_p5b);
                lotto_tv_p5c=view.findViewById(R.id.lotto_tv_p5c);

                lotto_tv_p6a=view.findViewById(R.id.lotto_tv_p6a);
                lotto_tv_p6b=view.findViewById(R.id.lotto_tv_p6b);
                lotto_tv_p6c=view.findViewById(R.id.lotto_tv_p6c);

                // Gives the page its first fill as soon as the views exist; later refreshes call
                // setText directly.
                setText();

            }catch (NullPointerException e)
            {
                if (MyConstants.LOG_EXCEPTION_MODE)
                {
                    android.util.Log.e("uklottery", "InitLotto.java line 95: " + e);
                }
            }

            //YouTube Player
            try {

                YouTubePlayerView youTubePlayerView = view.findViewById(R.id.lotto_youtube_player_view);
                // Registered as a lifecycle observer so the player view receives the activity's
                // lifecycle events instead of being managed by hand.
                activity.getLifecycle().addObserver(youTubePlayerView);
                youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady(YouTubePlayer youTubePlayer) {
                        // The only place the player is stored; loadVideo and pauseVideo do nothing
                        // with it until this has run.
                        youTubePlayer1=youTubePlayer;
                    }
                });
            }catch (Exception e)
            {
                if (MyConstants.LOG_EXCEPTION_MODE)
                {
                    android.util.Log.e("uklottery", "InitLotto.java line 110: " + e);
                }
            }

            // Both banners share this one try, so if the first frame is missing, addView throws
            // and neither ad view is created or loaded.
            try{

                flAdView1 =  view.findViewById(R.id.adView_banner_adsize_banner_1);
                mAdView1=new AdView(activity);
                mAdView1.setAdUnitId(activity.getString(R.string.admob_banner01_ad_unit_id));
                // Both banners take their size from the activity's getInlineAdSize.
                mAdView1.setAdSize(activity.getInlineAdSize());
                flAdView1.addView(mAdView1);

                flAdView11=view.findViewById(R.id.adView_banner_adsize_banner_11_big);
                mAdView11=new AdView(activity);
                mAdView11.setAdUnitId(activity.getString(R.string.admob_banner11_ad_unit_id));
                mAdView11.setAdSize(activity.getInlineAdSize());
                flAdView11.addView(mAdView11);

                // Runs only after both ad views have been added to their frames, so the flags set
                // in loadAdView see the finished views.
                loadAdView();
            }catch (Exception e)
            {
                if (MyConstants.LOG_EXCEPTION_MODE)
                {
                    android.util.Log.e("uklottery", "InitLotto.java line 130: " + e);
                }
            }


        }
    }


    /**
     * Copies Data_lotto into the bound views, then picks colours and icons. Any exception stops
     * the remaining fills, but the player button still updates because showYouTubeButton runs
     * after the try.
     */
    public void setText()
    {

        // lotto_tv_p6c is the last field initLottoView binds, so a null here means the page has
        // not been bound yet.
        if (lotto_tv_p6c==null)
        {
            return;
        }

        try {
            String date="";
            // For drawDay "Wednesday" the label reads drawDate + " (Wed)". A day shorter than
            // three characters leaves date empty, which clears the label. A null day throws and
            // skips every later fill.
            if(Data_lotto.drawDay.length()>=3)
                date=Data_lotto.drawDate+" (" +Data_lotto.drawDay.substring(0,3)+")";

            lotto_tv_date.setText(date);

            lotto_tv_j1.setText(Data_lotto.j1);
            lotto_tv_j2.setText(Data_lotto.j2);
            lotto_tv_j3.setText(Data_lotto.j3);
            lotto_tv_j4.setText(Data_lotto.j4);
            lotto_tv_j5.setText(Data_lotto.j5);
            lotto_tv_j6.setText(Data_lotto.j6);
            lotto_tv_s1.setText(Data_lotto.jb1);

            date="Next Draw Date : " +Data_lotto.nextDate;
            lotto_tv_nextdrawdate.setText(date);

            // The jackpot label is built as "Jackpot : " + nextJpot + " EST", with no formatting
            // of the amount.
            date="Jackpot : "+Data_lotto.nextJpot +" EST";
            lotto_tv_nextjackpot.setText(date);
            lotto_tv_prizedate.setText(Data_lotto.drawDate);

            lotto_tv_p1a.setText(Data_lotto.p1a);
            lotto_tv_p1b.setText(Data_lotto.p1b);
            lotto_tv_p1c.setText(Data_lotto.p1c);

            lotto_tv_p2a.setText(Data_lotto.p2a);
            lotto_tv_p2b.setText(Data_lotto.p2b);
            lotto_tv_p2c.setText(Data_lotto.p2c);

            lotto_tv_p3a.setText(Data_lotto.p3a);
            lotto_tv_p3b.setText(Data_lotto.p3b);
            lotto_tv_p3c.setText(Data_lotto.p3c);

            lotto_tv_p4a.setText(Data_lotto.p4a);
            lotto_tv_p4b.setText(Data_lotto.p4b);
            lotto_tv_p4c.setText(Data_lotto.p4c);

            lotto_tv_p5a.setText(Data_lotto.p5a);
            lotto_tv_p5b.setText(Data_lotto.p5b);
            lotto_tv_p5c.setText(Data_lotto.p5c);

            lotto_tv_p6a.setText(Data_lotto.p6a);
            lotto_tv_p6b.setText(Data_lotto.p6b);
            lotto_tv_p6c.setText(Data_lotto.p6c);

            // Today's draw in newResultColor, any other in opaque black as the ball toggle gives it.
            int ballColor = Data_lotto.todayResultNew ? newResultColor : Color.BLACK;
            lotto_tv_j1.setTextColor(ballColor);
            lotto_tv_j2.setTextColor(ballColor);
            lotto_tv_j3.setTextColor(ballColor);
            lotto_tv_j4.setTextColor(ballColor);
            lotto_tv_j5.setTextColor(ballColor);
            lotto_tv_j6.setTextColor(ballColor);
            lotto_tv_s1.setTextColor(ballColor);


            // A new result always shows the flashing icon. Otherwise notificationOn 1 shows the on
            // icon and 0 the off icon. Any other value leaves whatever image was already there.
            if (Data_lotto.todayResultNew)
            {
                lotto_calendar1_new.setImageResource(R.drawable.flashing_new);
            }
            else
            {
                if (Data_lotto.notificationOn==1)
                {
                    lotto_calendar1_new.setImageResource(R.drawable.notification_on_100);
                }
                else
                {
                    if (Data_lotto.notificationOn==0)
                        lotto_calendar1_new.setImageResource(R.drawable.notification_off_100);

                }
            }

            // This icon is set as a background rather than an image resource, so it sits behind
            // any image source the view has.
            if (Data_lotto.todayPrizeNew)
                lotto_calendar2_new.setBackgroundResource(R.drawable.flashing_new);

            else
                lotto_calendar2_new.setBackgroundResource(R.drawable.game_lotto);


        }catch (Exception e)
        {
            if (MyConstants.LOG_EXCEPTION_MODE)
            {
                android.util.Log.e("uklottery", "InitLotto.java line 202: " + e);
            }
        }
        // Sits outside the try so the player icon tracks youtubeLink even when a fill above
        // failed.
        showYouTubeButton();

    }

    /**
     * Does nothing when NO_ADS is set. Otherwise it records in Data_AdsSetting whether each ad
     * view exists, and loads a banner only when its allow flag and that exists flag are both true.
     * Each load gets a fresh AdRequest.
     */
    private void loadAdView() {
        try{
            if (!MyConstants.NO_ADS){
                Data_AdsSetting.adViewInitiated1_lotto = mAdView1 != null;
                if (Data_AdsSetting.allowAdsBanner1_lotto && Data_AdsSetting.adViewInitiated1_lotto) {
                    mAdView1.loadAd(new AdRequest.Builder().build());
                }

                Data_AdsSetting.adViewInitiated11_lotto_big = mAdView11 != null;
                if (Data_AdsSetting.allowAdsBanner11_lotto_big && Data_AdsSetting.adViewInitiated11_lotto_big) {
                    mAdView11.loadAd(new AdRequest.Builder().build());
                }
            }
        }catch (Exception e)
        {
            if (MyConstants.LOG_EXCEPTION_MODE)
            {
                Log.e("uklottery", "InitLotto.java line 225: " + e);
            }
        }

    }

    /**
     * Shows the progress bar, then runs the check at once on the calling thread. If the player is
     * still null, the check posts itself again after 1000 ms and keeps doing so until onReady has
     * stored a player. It then cues videoId from 0 seconds and hides the bar.
     */
    public void loadVideo(String videoId) {

        try{

            lotto_youtube_progressbar.setVisibility(View.VISIBLE);

            // Built on the calling thread's Looper, so the retries run on that same thread.
            Handler handler=new Handler();
            Runnable runnable= new Runnable() {
                @Override
                public void run() {
                    if (youTubePlayer1!=null)
                    {
                        youTubePlayer1.cueVideo(videoId, 0);
                        lotto_youtube_progressbar.setVisibility(View.GONE);
                    } else
                        handler.postDelayed(this, 1000);
                }
            };
            runnable.run();
        }catch (Exception e)
        {
            if (MyConstants.LOG_EXCEPTION_MODE)
            {
                android.util.Log.e("uklottery", "InitLotto.java line 249: " + e);
            }
        }

    }


    /**
     * true hides the results list, shows the player area and cues Data_lotto.youtubeLink. false
     * pauses any playback before restoring the list. A NullPointerException from unbound views is
     * only logged.
     */
    public void showPlayer(boolean status) {
        try {
            if (status)
            {
                lotto_result_ll.setVisibility(View.GONE);
                lotto_youtube_rl.setVisibility(View.VISIBLE);
                loadVideo(Data_lotto.youtubeLink);
            }
            else
            {
                pauseVideo();
                lotto_result_ll.setVisibility(View.VISIBLE);
                lotto_youtube_rl.setVisibility(View.GONE);
            }
        }catch (NullPointerException e)
        {
            if (MyConstants.LOG_EXCEPTION_MODE)
            {
                android.util.Log.e("uklottery", "InitLotto.java line 267: " + e);
            }
        }

    }


    /**
     * Does nothing before onReady, so it is harmless to call while the player is still
     * initialising.
     */
    public void pauseVideo() {
        if (youTubePlayer1!=null)
            youTubePlayer1.pause();
    }


    private void showYouTubeButton()
    {
        try{
            // A link longer than three characters shows the player icon, and three or fewer hides
            // it. A null link throws, which leaves the icon as it was.
            if (Data_lotto.youtubeLink.length()>3)
            {
                lotto_player_icon.setVisibility(View.VISIBLE);
            }
            else
                lotto_player_icon.setVisibility(View.GONE);
        }catch (NullPointerException e)
        {
            if (MyConstants.LOG_EXCEPTION_MODE)
            {
                android.util.Log.e("uklottery", "InitLotto.java line 287: " + e);
            }
        }

    }


}
