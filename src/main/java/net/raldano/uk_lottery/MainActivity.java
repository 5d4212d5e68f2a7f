/*
 * Runs the app's single main screen. It holds a ViewPager2 of game pages at positions 0 to 4 and a
 * settings page at 5, a toolbar with renew, calendar and print buttons, banner and interstitial
 * ads, and the notification topic choices. onCreate wires these in a fixed order. Both refresh
 * paths hand a URL and date to HttpConnection with this activity as its CallBack, and
 * HttpConnection(boolean) stops the spinners and redraws the current page. Page selection drives
 * the icon highlight, colours, text refresh and interstitial preloading. Static fields here and in
 * MyConstants and the Data_* holders carry state across instances and other classes.
 */
package net.raldano.uk_lottery;

import android.Manifest;
import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

import net.raldano.uk_lottery.adapter.ViewPagerAdapter;
import net.raldano.uk_lottery.data.Data_AdsSetting;
import net.raldano.uk_lottery.data.Data_euromillions;
import net.raldano.uk_lottery.data.Data_euromillionshotpicks;
import net.raldano.uk_lottery.data.Data_healthlottery;
import net.raldano.uk_lottery.data.Data_lotto;
import net.raldano.uk_lottery.data.Data_lottohotpicks;
import net.raldano.uk_lottery.data.Data_setforlife;
import net.raldano.uk_lottery.data.Data_thunderball;
import net.raldano.uk_lottery.data.MyConstants;
import net.raldano.uk_lottery.dialog.PrintShareDialogLOTTO;
import net.raldano.uk_lottery.dialog.PrintShareDialogLOTTOHOTPICKS;
import net.raldano.uk_lottery.dialog.PrintShareDialogSETFORLIFE;
import net.raldano.uk_lottery.dialog.PrintShareDialogTHUNDERBALL;
import net.raldano.uk_lottery.dialog.ShowAlertDialog;
import net.raldano.uk_lottery.dialog.TutorialDialogPlayVideo;
import net.raldano.uk_lottery.functions.fcm.MyNotificationFunction;
import net.raldano.uk_lottery.http.HttpConnection;
import net.raldano.uk_lottery.init_view.InitEuromillionHotpick;
import net.raldano.uk_lottery.init_view.InitEuromillions;
import net.raldano.uk_lottery.init_view.InitHealthLotto;
import net.raldano.uk_lottery.init_view.InitLotto;
import net.raldano.uk_lottery.init_view.InitLottoHotpick;
import net.raldano.uk_lottery.init_view.InitSetforlife;
import net.raldano.uk_lottery.init_view.InitThunderball;

public class MainActivity extends FragmentActivity implements HttpConnection.CallBack {

    /**
     * Interval in milliseconds between ticks of waitingResultRunnable, so the renew icon is
     * rechecked every five seconds while renewBtnRotating stays true.
     */
    private static final int DELAY5000 = 5000;
    /**
     * Read once, in UK time, when the activity object is built. The three fields below are taken
     * from it and never updated, so they keep the construction day even if the screen stays open
     * past midnight.
     */
    private final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
    /**
     * These seed the calendar dialog's first selection and act as today in
     * checkIfPastDateSelected. mMonth is zero-based as Calendar returns it, so 0 is the first
     * month of the year.
     */
    private final int mYear = calendar.get(Calendar.YEAR), mMonth = calendar.get(Calendar.MONTH), mDay = calendar.get(Calendar.DAY_OF_MONTH);
    /**
     * Public, and null until initViewPager runs near the end of onCreate;
     * getViewpagerPositionFromFcmIntent checks for that before moving the page.
     */
    public ViewPager2 viewPager;
    ViewPager2.OnPageChangeCallback viewpagerPageChangeCallback;
    private Toolbar toolbar;
    /**
     * Static, so both outlive a recreated activity. viewPagerPosition follows onPageSelected and
     * is the page initViewPager opens. intentPosition is the page chosen from a notification code.
     */
    private static int viewPagerPosition, intentPosition;
    /**
     * Each layout is looked up once, lazily, by initSwipeRefreshLayoutByFragment when its page is
     * first selected. Any of them may still be null, and setSwipeRefreshingOff skips those.
     */
    private SwipeRefreshLayout refreshLayoutF01, refreshLayoutF02, refreshLayoutF03,
            refreshLayoutF04, refreshLayoutF05, refreshLayoutF20;
    /**
     * Placeholder sizes used until setAdSize replaces both with sizes clamped to the screen width.
     * Other classes read them through getInlineAdSize and getInlineLimitAdSize.
     */
    private AdSize inlineAdSize = AdSize.getInlineAdaptiveBannerAdSize(300, 250), // MREC size
            inlineLimitAdSize = AdSize.getInlineAdaptiveBannerAdSize(320, 100); // 320x100 size
    /**
     * The five game icons are assigned and given click listeners in init. The four toolbar buttons
     * are assigned on the thread started by initToolbarBtn, so they can be null for a short time
     * after onCreate.
     */
    private ImageView iv_lotto, iv_euromillions, iv_thunderball, iv_healthlottery, iv_setforlife,
            toolbar_btn_calendar, toolbar_btn_renew, toolbar_btn_print, toolbar_btn_setting;
    /**
     * One helper per game section, all created in initPagesClass before any other method reads
     * them. Their mAdView fields are resumed, paused and destroyed here, and their setText,
     * showPlayer and pauseVideo are called on page changes.
     */
    private InitLotto initLotto;
    private InitLottoHotpick initLottoHotpick;
    private InitEuromillions initEuromillions;
    private InitEuromillionHotpick initEuromillionHotpick;
    private InitSetforlife initSetforlife;
    private InitThunderball initThunderball;
    private InitHealthLotto initHealthLotto;
    /**
     * Root layout whose background colour follows the selected page. It must be assigned before
     * initViewPager, because viewpagerResetIconFocus paints it.
     */
    private FrameLayout mainActivityLayout;
    /**
     * Static flag shared by the renew button, the calendar dialog, the swipe refreshes and
     * waitingResultRunnable. It is true from the start of a fetch until the HttpConnection
     * callback clears it. The renew button starts nothing while it is set.
     */
    private static boolean renewBtnRotating;
    /* Text colour used to indicate a newly fetched result */
    private int newResultColor;
    /*Notification for sound alert*/
    Ringtone ringtone;

    /*registering FCM broadcast message*/
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /*audio controller*/
    private static AudioManager audio;
    // Read/Write or use to identify setting in SharedPreferences
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    /**
     * Action name that registerReceiver registers the local broadcast receiver for.
     */
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    /**
     * Preference key that notificationReSubscription writes the number 81 under, next to
     * current_app_version.
     */
    public static final String PREFCHILD_USER_APP_VERSION = "prefchild_user_app_version";
    /*ads variables*/
    private InterstitialAd interstitialAd1;
    /**
     * loadingInterstitialAd1 stops initInterstitialAd1 from starting a second load while one is
     * running. isReceiverRegistered is set in registerReceiver and cleared in onPause.
     */
    private boolean loadingInterstitialAd1 = false, isReceiverRegistered;
    /**
     * Music stream levels set in initAudioVolumeController. The low level is applied while an
     * interstitial is on screen, and the user level is restored when it is dismissed.
     */
    private static int lowAdsAudioVolume, userDefineAudioVolume;
    /**
     * Set when the back key shows an interstitial, so dismissing that ad ends the task and process
     * instead of returning to the screen. It is reset to false in each onCreate.
     */
    private static boolean backButtonInterstitialAdClicked;
    /**
     * Static; true from onCreate until onDestroy of an instance.
     */
    public static boolean isAlive;
    /*destroy activity handler*/
    Handler destroyActivityHandler;

    /**
     * Restarts data of each page for offline work
     *
     * @param savedInstanceState .
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAlive = true;
        // setDdate runs first so MyConstants.DDATE holds today's UK date as eight digits before
        // the pages are built.
        setDdate();
        // An empty Data_lotto.j1 is taken as no loaded result data. The online dialog shows the
        // connection error text, and setup still continues.
        if (Objects.equals(Data_lotto.j1, "")) { // connection issue
            ShowAlertDialog.showOnlineDialog(this, (String) getText(R.string.alert), (String) getText(R.string.connection_error));
        }
        setMyStatusBarColor();
        // Text colour for a ball from a new result. The btnToggle methods restore it when a ball
        // is unselected while that game's todayResultNew flag is set.
        newResultColor = getResources().getColor(R.color.new_result, null);
        backButtonInterstitialAdClicked = false;
        // Must run before the ad setup and before the tutorial checks at the end of onCreate. It
        // sets MyConstants.NO_ADS and NO_ADS_DAYS_REMAINING, which onKeyDown, initInterstitialAd1
        // and reParseDrawsResult read, and loads the tutorial preference.
        checkIfNoAdsPeriod();
        // The view lookups that follow depend on this layout being inflated first.
        setContentView(R.layout.activity_main);
        // viewPager is still null here, so only intentPosition is stored; a fresh start hands it
        // to initViewPager, a recreated activity keeps its last page.
        getViewpagerPositionFromFcmIntent(getIntent());
        if (savedInstanceState == null) viewPagerPosition = intentPosition;
        // Puts display metrics into MyConstants and fixes the two inline ad sizes before
        // initViewPager builds the pages.
        setAdSize();
        /*this check is to prevent re-initialize mediation ads initialization when multiple window is open at the same time*/
        if (!MyConstants.adsMediationInitiated) {
            // The ads SDK is initialized once per process, guarded by the static flag. When the
            // flag is already set, no callback comes, and the interstitial is loaded later by
            // viewpagerResetIconFocus, where initInterstitialAd1 passes its guard.
            MobileAds.initialize(getApplicationContext(), initializationStatus -> {
                MyConstants.adsMediationInitiated = true;
                // Called from the SDK completion callback after the flag is set, because
                // initInterstitialAd1 returns at once while adsMediationInitiated is false.
                initInterstitialAd1();
            });
        }
        // The page helpers must exist before init, resetIcon, resumeAllAdView and initViewPager,
        // which all dereference them.
        initPagesClass();
        // Seconds since the epoch, marking the selected date as now. The renew button and
        // onNewIntent reset it the same way.
        MyConstants.selectedDateMillisInSeconds = System.currentTimeMillis() / 1000L;
        // All fourteen ad-view flags start false for this instance, the same values
        // destroyAllAdView leaves behind when it destroys the views.
        Data_AdsSetting.adViewInitiated1_lotto = false;
        Data_AdsSetting.adViewInitiated2_euromillions = false;
        Data_AdsSetting.adViewInitiated3_thunderball = false;
        Data_AdsSetting.adViewInitiated4_lottohotpicks = false;
        Data_AdsSetting.adViewInitiated5_health = false;
        Data_AdsSetting.adViewInitiated6_euromillionshotpicks = false;
        Data_AdsSetting.adViewInitiated7_setforlife = false;

        Data_AdsSetting.adViewInitiated11_lotto_big = false;
        Data_AdsSetting.adViewInitiated12_euromillions_big = false;
        Data_AdsSetting.adViewInitiated13_thunderball_big = false;
        Data_AdsSetting.adViewInitiated14_lottohotpicks_big = false;
        Data_AdsSetting.adViewInitiated15_health_big = false;
        Data_AdsSetting.adViewInitiated16_euromillionshotpicks_big = false;
        Data_AdsSetting.adViewInitiated17_setforlife_big = false;
        // Builds the broadcast receiver on a new thread. Registration happens there or in
        // onResume, whichever gets the synchronized registerReceiver first with a non-null
        // receiver.
        initFCM();
        // init must run before resetIcon, which writes to the icon views that init assigns.
        init();
        // Starts the thread that assigns the toolbar buttons. reParseDrawsResult and
        // waitingResultRunnable use toolbar_btn_renew afterwards.
        initToolbarBtn();
        resetIcon();
        // mainActivityLayout and toolbar are assigned before initViewPager, because its direct
        // call to viewpagerResetIconFocus sets their background colours.
        mainActivityLayout = findViewById(R.id.activity_main_id);
        toolbar = findViewById(R.id.toolbar);
        // Records the music level before any interstitial can lower it.
        initAudioVolumeController();
        // Re-subscribes the Firebase topics at most once every fifteen days; the method holds the
        // details.
        notificationReSubscription();
        // The last view setup step: builds the adapter from all seven helpers, opens
        // viewPagerPosition and applies that page's icon and colours.
        initViewPager();
        ((NotificationManager) MainActivity.this.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

        // Loads the default notification sound into ringtone. If that throws, ringtone stays null,
        // and the exception is logged only when LOG_EXCEPTION_MODE is on.
        try {
            Uri toneuri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            ringtone = RingtoneManager.getRingtone(getApplicationContext(), toneuri);

        } catch (Exception e) {
            if (MyConstants.LOG_EXCEPTION_MODE) {
                Log.e("uklottery", "MainActivity.java line 255: " + e);
            }
        }
        // Show tutorial
        launchInitialDialog(); // inital dialog
        // Check new app
        updateToNewApp();
        //Test mode
        testMode();
        // Posts the notification permission check one second later; it only acts on API 33 and up.
        askPostNotificationPermission();
        // The pull-to-refresh hint shows only once the tutorial preference is no longer "0", the
        // default for a new install. While it is "0", launchInitialDialog shows the disclaimer and
        // tutorial instead.
        if (!MyConstants.prefStored_learnPlayVideoBtn.equals("0")) {
            Toast.makeText(this, getString(R.string.pull_to_refresh), Toast.LENGTH_SHORT).show();
        }
        setTitle(R.string.screen_name);
    }

    /**
     * This method is to Enbale Notification Settings shortcut
     */
    private void enableNotificationSettingsBtn() {
        // Called from every onResume, so the banner appears or hides to match the system setting,
        // for example after the user comes back from the settings screen.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) { // notifications is off
            LinearLayout enableNotificationLayout = findViewById(R.id.enable_notification_layout);
            Button enableNotificationBtn = findViewById(R.id.enable_notification_btn);
            // The listener is attached only when the banner goes from GONE to VISIBLE, so repeated
            // resumes while notifications stay off change nothing.
            if (enableNotificationLayout.getVisibility() == View.GONE) {
                enableNotificationLayout.setVisibility(View.VISIBLE);
                enableNotificationBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The per-app notification settings screen is opened only from API 26.
                            // On older versions the button does nothing, and any exception from
                            // startActivity is only logged.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Intent settingsIntent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                settingsIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                                startActivity(settingsIntent);
                            }
                        } catch (Exception e) {
                            if (MyConstants.LOG_EXCEPTION_MODE) {
                                Log.e("uklottery", "MainActivity.java line 285: " + e);
                            }
                        }
                    }
                });
            }
        } else {
            // Notifications are on, so a showing banner is hidden.
            LinearLayout enableNotificationLayout = findViewById(R.id.enable_notification_layout);
            if (enableNotificationLayout.getVisibility() == View.VISIBLE)
                enableNotificationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This is to set up Status bar color
     */
    private void setMyStatusBarColor() {
        Window window;
        try {
            // draw edge to edge; bar colours are only applied up to API 34
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                window = this.getWindow();
                // Transparent status bar and half-transparent navigation bar, both from colour
                // resources. Any exception in this method is swallowed and logged only in log
                // mode.
                window.setStatusBarColor(getResources().getColor(R.color.transparent, null));
                window.setNavigationBarColor(getResources().getColor(R.color.half_transparent, null));
            }
        } catch (Exception e) {
            if (MyConstants.LOG_EXCEPTION_MODE) {
                Log.e("uklottery", "MainActivity.java line 308: " + e);
            }
        }
    }


    /***
     * Adaptive Size banner
     */
    public void setAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // widthPixels divided by density gives the width in dp. For example, 1080 pixels at
        // density 3.0 is 360 dp.
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // The cast truncates, so 1080 / 2.75 = 392.7 is stored as 392.
        MyConstants.SCREEN_WIDTH_DP = (int) (widthPixels / density);
        MyConstants.SCREEN_WIDTH_PIXEL = widthPixels;
        MyConstants.SCREEN_DENSITY = density;

        // ad width is limited by the screen width
        int adWidth300 = Math.min(MyConstants.SCREEN_WIDTH_DP, 300);
        // On a 360 dp screen the widths are 300 and 320. On a 280 dp screen both become 280, so
        // the ads never exceed the screen width.
        int adWidth320 = Math.min(MyConstants.SCREEN_WIDTH_DP, 320);

        // Inline adaptive sizes with maximum heights of 250 and 100, the same heights as the field
        // placeholders.
        inlineAdSize = AdSize.getInlineAdaptiveBannerAdSize(adWidth300, 250);
        inlineLimitAdSize = AdSize.getInlineAdaptiveBannerAdSize(adWidth320, 100);
    }

    /**
     * This method is to give inlineAdSize to other class
     */
    public AdSize getInlineAdSize() {
        // Returns the size set by setAdSize, or the 300 by 250 placeholder if called before
        // onCreate reaches setAdSize.
        return inlineAdSize;
    }

    /**
     * This method is to give inlineLimitAdSize to other class
     */
    public AdSize getInlineLimitAdSize() {
        // Returns the 320-wide size clamped by setAdSize, or the 320 by 100 placeholder before
        // that.
        return inlineLimitAdSize;
    }

    /**
     * Show Disclaimer and How to use Tutorial
     */
    private void launchInitialDialog() {
        try {
            // Shown only when MyConstants.serverSetting1 is "1" and the tutorial preference is
            // still "0". In any other case nothing appears.
            if (MyConstants.serverSetting1.equals("1")) {
                if (MyConstants.prefStored_learnPlayVideoBtn.equals("0")) {
                    FragmentManager fm = getSupportFragmentManager();
                    String disclaimerTitle = "Disclaimer";
                    String disclaimerMessage = "This app is not affiliated with, endorsed by, or operated by any government agency or entity. It is an independent service and does not represent the views, policies, or opinions of any government organization. All information provided within the app is for informational purposes only and should not be construed as official or authoritative.";
                    // The disclaimer dialog and the tutorial fragment are set up one after the
                    // other. An exception from either is swallowed and logged only in log mode.
                    ShowAlertDialog.showDialog(this, disclaimerTitle, disclaimerMessage);
                    TutorialDialogPlayVideo newFragment = new TutorialDialogPlayVideo();
                    newFragment.setup(this, fm);

                }
            }
        } catch (Exception e) {
            if (MyConstants.LOG_EXCEPTION_MODE) {
                Log.e("uklottery", "MainActivity.java line 350: " + e);
            }
        }
    }

    /**
     * Initiate page classes to use all the methods
     */
    private void initPagesClass() {
        // Each helper receives this activity. None of them is used until later steps in onCreate,
        // so their order here does not matter to the code shown.
        this.initLotto = new InitLotto(this);
        this.initLottoHotpick = new InitLottoHotpick(this);
        this.initEuromillions = new InitEuromillions(this);
        this.initEuromillionHotpick = new InitEuromillionHotpick(this);
        this.initSetforlife = new InitSetforlife(this);
        this.initThunderball = new InitThunderball(this);
        this.initHealthLotto = new InitHealthLotto(this);
    }

    /*get viewpager position into intent variable to go pass swipeFragmentPage*/
    private void getViewpagerPositionFromFcmIntent(Intent intent) {
        // A missing extra reads as 0 and falls to the default branch, so a plain launch opens page
        // 0.
        int code = intent.getIntExtra("load_method_id", 0);
        if (MyConstants.LOG_EXCEPTION_MODE) {
            Log.e("uklottery", "MainActivity.java line 366: " + "code : " + code);
        }
        // Codes map to pages: 2 and 6 to page 1, 3 to 2, 7 to 3, and 5 to 4. Codes 20 and 21 open
        // the store listing and leave intentPosition at its previous static value. Any other code,
        // including 1 and 4, gives page 0.
        switch (code) {
            case 2:
            case 6:
                intentPosition = 1;
                break;
            case 3:
                intentPosition = 2;
                break;
            case 7:
                intentPosition = 3;
                break;
            case 5:
                intentPosition = 4;
                break;
            case 21:
            case 20: // update to new app
                ShowAlertDialog.launchMarket(MainActivity.this);
                break;
            default:
                intentPosition = 0;
                break;
        }
        // The pager is moved only when it exists and has an adapter, which is the onNewIntent
        // path. From onCreate, viewPager is still null.
        if (viewPager != null)
            if (viewPager.getAdapter() != null) viewPager.setCurrentItem(intentPosition);
    }

    /*
     * This method is to capture back button pressing for Interstitial Ads
     * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // During the no-ads period every key goes straight to the default handling.
        if (MyConstants.NO_ADS) return super.onKeyDown(keyCode, event);
        try {
            // Only the back key with interstitials allowed is intercepted. If no ad is loaded yet,
            // back works as usual.
            if (Data_AdsSetting.allowAdsInterstitial1 && (keyCode == KeyEvent.KEYCODE_BACK)) {

                if (interstitialAd1 != null) {
                    // show() only starts the ad, so the flag set next is in place when the
                    // dismissal callback later finishes the task and exits the process.
                    showInterstitialAd1();
                    backButtonInterstitialAdClicked = true;
                } else {
                    return super.onKeyDown(keyCode, event); // regular back button
                }
                // Consuming the key keeps the activity open while the ad is on screen.
                return true; // disable regular back button
            } else {
                return super.onKeyDown(keyCode, event); // regular back button
            }
        } catch (Exception e) {
            if (MyConstants.LOG_EXCEPTION_MODE) {
                Log.e("uklottery", "MainActivity.java line 435: " + e);
            }
            // Any exception falls back to the default key handling, so back still works.
            return super.onKeyDown(keyCode, event); // regular back button
        }
    }

    /**
     * FCM Registration for foreground app broadcast receiver
     */
    private void initFCM() {
        // The receiver is created on this new thread and then registered through the synchronized
        // registerReceiver. If onResume reaches registration first, the field is still null and
        // nothing is registered there.
        new Thread(() -> {
            mRegistrationBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    sharedPreferences.getBoolean(SENT_TOKEN_TO_SERVER, false);
                }
            };
            registerReceiver();
        }).start();
    }

    /**
     * Do background work because main UI thread may be slower down when HTTPconnection
     * get connecting to server for json. Therefore Implement CallBack interface .
     * After get the value of class from interface, app can start display to main surface.
     */
    public void reParseDrawsResult() {
        // The refreshing toast shows only while more than one no-ads day remains. On the last day
        // and after the period, the fetch runs without it.
        if (MyConstants.NO_ADS_DAYS_REMAINING > 1)
            Toast.makeText(this, getString(R.string.refreshing_result), Toast.LENGTH_SHORT).show();
        renewBtnRotating = true; //set to true and toolbar_btn_renew.getAnimation() same thing
        try {
            // The yellow icon marks a pending fetch. The else branch of waitingResultRunnable
            // restores the white one once renewBtnRotating is cleared.
            toolbar_btn_renew.setImageResource(R.drawable.ic_appbar_refresh_yellow_48dp);
            // The first tick runs directly on the caller's thread. It starts the rotation and
            // schedules itself every DELAY5000 ms on the main looper.
            waitingResultRunnable.run();
            String offline_mode_date = ""; // No custom date are selected
            // The object is not kept. This activity is passed in, and since it implements
            // HttpConnection.CallBack, completion comes back through HttpConnection(boolean).
            HttpConnection httpConnection = new HttpConnection(this, "https://results.example/uklotto_prod/uklotto_get_latest_result", offline_mode_date);
            // do background work via HttpConnection class
        } catch (NullPointerException npe) {
            // toolbar_btn_renew is assigned on the thread from initToolbarBtn. A
            // NullPointerException from it lands here, skips the fetch, and is logged only in log
            // mode.
            if (MyConstants.LOG_EXCEPTION_MODE) {
                Log.e("uklottery", "MainActivity.java line 471: " + npe);
            }
        }
    }

    /**
     * initialise toolbar button
     */
    private void initToolbarBtn() {
        //display strategy on toolbar
        Thread btnThread = new Thread() {
            // The button lookups and listener setup run on this thread rather than directly in
            // onCreate.
            public void run() {
                toolbar_btn_renew = findViewById(R.id.toolbar_btn_renew);
                toolbar_btn_renew.setOnClickListener(view -> {
                    // renew result
                    MyConstants.selectedDateMillisInSeconds = System.currentTimeMillis() / 1000L;
                    // A tap while renewBtnRotating is true is ignored, so this button never starts
                    // a second fetch while one is flagged. selectedDateMillisInSeconds is still
                    // reset to now either way.
                    if (!renewBtnRotating) {
                        renewBtnRotating = true;
                        reParseDrawsResult();
                    }
                }); // end of renewbutton

                toolbar_btn_calendar = findViewById(R.id.toolbar_btn_calendar);
                toolbar_btn_calendar.setOnClickListener(view -> {
                    // The picker opens on the day the activity was built. month in the callback is
                    // zero-based, so month + 1 is formatted.
                    DatePickerDialog dialog = new DatePickerDialog(MainActivity.this, (datePicker, year, month, dateofmonth) -> {
                        // Only a day before today starts an archive fetch. Picking today returns
                        // false, and nothing happens: no spinner and no request.
                        if (checkIfPastDateSelected(year, month, dateofmonth)) {
                            // Two-digit padding by adding "0" and keeping the last two characters:
                            // month index 8 gives "09", and day 15 gives "015" and then "15". The
                            // result reads year-MM-dd.
                            String monthOfYear = "0" + (month + 1);
                            monthOfYear = monthOfYear.substring(monthOfYear.length() - 2);
                            String dateofmonth0 = "0" + dateofmonth;
                            dateofmonth0 = dateofmonth0.substring(dateofmonth0.length() - 2);
                            String offline_mode_date = year + "-" + monthOfYear + "-" + dateofmonth0;
                            renewBtnRotating = true;
                            // The same spinner start as reParseDrawsResult, except the icon is not
                            // switched to yellow here.
                            waitingResultRunnable.run();
                            HttpConnection httpConnection = new HttpConnection(MainActivity.this, "https://archive.example/uklotto_get_latest_result/", offline_mode_date);
                            // do background work via HttpConnection class
                        }
                    }, mYear, mMonth, mDay);
                    // Days after the current moment on the device clock cannot be picked.
                    dialog.getDatePicker().setMaxDate(new Date().getTime());
                    dialog.show();
                });

                // report of the current page's game; pages without a report dialog do nothing
                toolbar_btn_print = findViewById(R.id.toolbar_btn_print);
                toolbar_btn_print.setOnClickListener(view -> {
                    int page = viewPager.getCurrentItem();
                    // On page 0 both checks match, so the two report dialogs are set up one after
                    // the other. These dialogs get the platform manager from getFragmentManager,
                    // while launchInitialDialog uses the support manager.
                    if (page == 0) new PrintShareDialogLOTTO().setup(MainActivity.this, getFragmentManager());
                    if (page == 0) new PrintShareDialogLOTTOHOTPICKS().setup(MainActivity.this, getFragmentManager());
                    if (page == 2) new PrintShareDialogTHUNDERBALL().setup(MainActivity.this, getFragmentManager());
                    if (page == 3) new PrintShareDialogSETFORLIFE().setup(MainActivity.this, getFragmentManager());
                });
            } // end of run()
        }; // end of Thread
        // start() returns at once, and the toolbar buttons stay null until the thread has run.
        btnThread.start();
    }

    /**
     * Rotates the renew button while waiting for the result
     */
    final Runnable waitingResultRunnable = new Runnable() {
        public void run() {
            // Repeats itself on the main looper every DELAY5000 ms while renewBtnRotating
            // is true. The rotation starts only if none is running, so later ticks do not restart
            // it. Once the flag clears, the next tick stops the animation and restores the white
            // icon, which can be up to 5 seconds after the result arrives.
            if (renewBtnRotating) {
                // The animation start is posted to the UI thread because run() is also called
                // directly by whichever thread calls reParseDrawsResult.
                runOnUiThread(() -> {
                    try {
                        if (toolbar_btn_renew.getAnimation() == null) {
                            Animation anim = AnimationUtils.loadAnimation(MainActivity.this.getBaseContext(), R.anim.rotate);
                            toolbar_btn_renew.startAnimation(anim);
                        }
                    } catch (Exception e) {
                        if (MyConstants.LOG_EXCEPTION_MODE) {
                            Log.e("uklottery", "MainActivity.java line 1551: " + e);
                        }
                    }

                });
                // update every 5 seconds
                new Handler(Looper.getMainLooper()).postDelayed(waitingResultRunnable, DELAY5000);
            } else {
                // If the button thread has not run yet, the field is null and this final tick
                // changes nothing.
                if (toolbar_btn_renew != null) {
                    toolbar_btn_renew.clearAnimation();
                    toolbar_btn_renew.setImageResource(R.drawable.ic_appbar_refresh_white_48dp);
                }
            }
        }
    };

    /**
     * This interface will set isComplete to doInBackground of HttpConnection is finished.
     *
     * @param isComplete check done for background work is finished
     */
    @Override
    public void HttpConnection(boolean isComplete) {
        // A false result keeps the results shown; either way the indicators stop.
        if (isComplete) {
            // Re-applies the current page's setup, which calls setText on its helpers so new
            // results show. On page 0 this also asks reviewRating for the rating flow again.
            viewpagerResetIconFocus(viewPager.getCurrentItem());
        }
        // Stops whichever swipe spinner started the fetch, along with any other that is active.
        setSwipeRefreshingOff();
        // Clearing the flag lets the next waitingResultRunnable tick stop the rotation, and lets
        // the renew button start a new fetch.
        renewBtnRotating = false;
    }

    /**
     * swipeAction set off after swipeRefreash is completed
     */
    private void setSwipeRefreshingOff() {
        // set swipeRefreash = false
        if (refreshLayoutF01 != null) {
            // Layouts never looked up are still null and are skipped. Only spinners that are
            // refreshing are turned off.
            if (refreshLayoutF01.isRefreshing()) {
                refreshLayoutF01.setRefreshing(false);
            }
        }
        if (refreshLayoutF02 != null) {
            if (refreshLayoutF02.isRefreshing()) {
                refreshLayoutF02.setRefreshing(false);
            }
        }
        if (refreshLayoutF03 != null) {
            if (refreshLayoutF03.isRefreshing()) {
                refreshLayoutF03.setRefreshing(false);
            }
        }
        if (refreshLayoutF04 != null) {
            if (refreshLayoutF04.isRefreshing()) {
                refreshLayoutF04.setRefreshing(false);
            }
        }
        if (refreshLayoutF05 != null) {
            if (refreshLayoutF05.isRefreshing()) {
                refreshLayoutF05.setRefreshing(false);
            }
        }
        if (refreshLayoutF20 != null) {
            if (refreshLayoutF20.isRefreshing()) {
                refreshLayoutF20.setRefreshing(false);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (MyConstants.LOG_ACTIVITIES_CYCLES) {
            Log.e("uklottery", "MainActivity.java onNewIntent()");
        }
        // Handles notification taps while the activity exists: it clears notifications, jumps to
        // the page for the code and, for codes 1 to 7, fetches the latest results with a toast.
        MyConstants.selectedDateMillisInSeconds = System.currentTimeMillis() / 1000L;
        try {
            ((NotificationManager) MainActivity.this.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            // viewPager exists by now, so a mapped code moves the page at once. Codes 20 and 21
            // open the store listing instead.
            getViewpagerPositionFromFcmIntent(intent);
            // toastMessage runs reParseDrawsResult itself, so the results are fetched once
            MyNotificationFunction.getInstance().toastMessage(this, this, intent.getIntExtra("load_method_id", 0));
        } catch (Exception e) {
            // A failure in any step shows a short connecting-error toast and, in log mode, a log
            // entry.
            Toast.makeText(this, "connecting error", Toast.LENGTH_SHORT).show();
            if (MyConstants.LOG_EXCEPTION_MODE) {
                Log.e("uklottery", "MainActivity.java line 578: " + e);
            }
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop always runs before a restart, so the handler exists here. Clearing it cancels the
        // pending five-minute exit.
        destroyActivityHandler.removeCallbacksAndMessages(null);
        // DDATE is recomputed for the current UK day before the latest results are fetched again.
        setDdate();
        reParseDrawsResult();
        if (MyConstants.LOG_ACTIVITIES_CYCLES) {
            Log.e("uklottery", "MainActivity.java onRestart()");
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Five minutes after leaving the screen, the task is removed and the process exits unless
        // onRestart or onDestroy cancels it first. Each stop creates a new handler, and onRestart
        // clears the latest one.
        destroyActivityHandler = new Handler(Looper.getMainLooper());
        destroyActivityHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishAndRemoveTask();
                // The process ends right after the task is removed, so the next launch starts with
                // a fresh onCreate.
                System.exit(0);
            }
        }, 300000); // 300,000 ms = 300 seconds = 5 minute
    }

    /**
     * onResume handle different method for different button
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MyConstants.LOG_ACTIVITIES_CYCLES) {
            Log.e("uklottery", "MainActivity.java onResume()");
        }
        // Registers the receiver again after onPause removed it. Before the initFCM thread has
        // built it, this does nothing.
        registerReceiver();
        // Resumes the ad views paused in onPause; null views are skipped.
        resumeAllAdView();
        // Reloads the notificationOn flags from preferences before the banner check.
        checkNotificationSetting();
        enableNotificationSettingsBtn();
    }

    /**
     * Pauses all ad views and unregisters the broadcast receiver
     */
    @Override
    protected void onPause() {
        if (MyConstants.LOG_ACTIVITIES_CYCLES) {
            Log.e("uklottery", "MainActivity.java onPause()");
        }
        pauseAllAdView();
        // Unregisters and clears the flag so the next onResume can register again.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        isReceiverRegistered = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (MyConstants.LOG_ACTIVITIES_CYCLES) {
            Log.e("uklottery", "MainActivity.java onDestroy()");
        }
        // Destroying the ad views also clears their Data_AdsSetting flags, so a new instance
        // starts from unset flags.
        destroyAllAdView();
        // A rotation destroys this screen after onStop, and the new instance never runs onRestart,
        // so the exit that onStop scheduled is cancelled here.
        if (destroyActivityHandler != null) destroyActivityHandler.removeCallbacksAndMessages(null);
        isAlive = false;
        super.onDestroy();
    }

    /**
     * Implement method to resumeAllAdView
     */
    private void resumeAllAdView() {
        // Seven section views, mAdView1 to mAdView7, and seven larger ones, mAdView11 to
        // mAdView17, held by the helpers. Any that are still null are skipped.
        if (initLotto.mAdView1 != null) {
            initLotto.mAdView1.resume();
        }
        if (initEuromillions.mAdView2 != null) {
            initEuromillions.mAdView2.resume();
        }
        if (initThunderball.mAdView3 != null) {
            initThunderball.mAdView3.resume();
        }
        if (initLottoHotpick.mAdView4 != null) {
            initLottoHotpick.mAdView4.resume();
        }
        if (initHealthLotto.mAdView5 != null) {
            initHealthLotto.mAdView5.resume();
        }
        if (initEuromillionHotpick.mAdView6 != null) {
            initEuromillionHotpick.mAdView6.resume();
        }
        if (initSetforlife.mAdView7 != null) {
            initSetforlife.mAdView7.resume();
        }
        /* Big ADs section
         * extra ad view shown when button is pressed*/
        if (initLotto.mAdView11 != null) {
            initLotto.mAdView11.resume();
        }
        if (initEuromillions.mAdView12 != null) {
            initEuromillions.mAdView12.resume();
        }
        if (initThunderball.mAdView13 != null) {
            initThunderball.mAdView13.resume();
        }
        if (initLottoHotpick.mAdView14 != null) {
            initLottoHotpick.mAdView14.resume();
        }
        if (initHealthLotto.mAdView15 != null) {
            initHealthLotto.mAdView15.resume();
        }
        if (initEuromillionHotpick.mAdView16 != null) {
            initEuromillionHotpick.mAdView16.resume();
        }
        if (initSetforlife.mAdView17 != null) {
            initSetforlife.mAdView17.resume();
        }
    }

    /**
     * Implement method to pause all adview
     */
    private void pauseAllAdView() {
        // The same fourteen views in the same order as resumeAllAdView. onPause calls this before
        // super.onPause.
        if (initLotto.mAdView1 != null) {
            initLotto.mAdView1.pause();
        }
        if (initEuromillions.mAdView2 != null) {
            initEuromillions.mAdView2.pause();
        }
        if (initThunderball.mAdView3 != null) {
            initThunderball.mAdView3.pause();
        }
        if (initLottoHotpick.mAdView4 != null) {
            initLottoHotpick.mAdView4.pause();
        }
        if (initHealthLotto.mAdView5 != null) {
            initHealthLotto.mAdView5.pause();
        }
        if (initEuromillionHotpick.mAdView6 != null) {
            initEuromillionHotpick.mAdView6.pause();
        }
        if (initSetforlife.mAdView7 != null) {
            initSetforlife.mAdView7.pause();
        }
        /* Big ADs section
         * extra ad view shown when button is pressed*/
        if (initLotto.mAdView11 != null) {
            initLotto.mAdView11.pause();
        }
        if (initEuromillions.mAdView12 != null) {
            initEuromillions.mAdView12.pause();
        }
        if (initThunderball.mAdView13 != null) {
            initThunderball.mAdView13.pause();
        }
        if (initLottoHotpick.mAdView14 != null) {
            initLottoHotpick.mAdView14.pause();
        }
        if (initHealthLotto.mAdView15 != null) {
            initHealthLotto.mAdView15.pause();
        }
        if (initEuromillionHotpick.mAdView16 != null) {
            initEuromillionHotpick.mAdView16.pause();
        }
        if (initSetforlife.mAdView17 != null) {
            initSetforlife.mAdView17.pause();
        }
    }

    /**
     * Implement method to destory all adview
     */
    private void destroyAllAdView() {
        // Each non-null view is destroyed and its flag set to false. A flag whose view is null
        // keeps its current value.
        if (initLotto.mAdView1 != null) {
            initLotto.mAdView1.destroy();
            Data_AdsSetting.adViewInitiated1_lotto = false;
        }
        if (initEuromillions.mAdView2 != null) {
            initEuromillions.mAdView2.destroy();
            Data_AdsSetting.adViewInitiated2_euromillions = false;
        }
        if (initThunderball.mAdView3 != null) {
            initThunderball.mAdView3.destroy();
            Data_AdsSetting.adViewInitiated3_thunderball = false;
        }
        if (initLottoHotpick.mAdView4 != null) {
            initLottoHotpick.mAdView4.destroy();
            Data_AdsSetting.adViewInitiated4_lottohotpicks = false;
        }
        if (initHealthLotto.mAdView5 != null) {
            initHealthLotto.mAdView5.destroy();
            Data_AdsSetting.adViewInitiated5_health = false;
        }
        if (initEuromillionHotpick.mAdView6 != null) {
            initEuromillionHotpick.mAdView6.destroy();
            Data_AdsSetting.adViewInitiated6_euromillionshotpicks = false;
        }
        if (initSetforlife.mAdView7 != null) {
            initSetforlife.mAdView7.destroy();
            Data_AdsSetting.adViewInitiated7_setforlife = false;
        }
        /* Big ADs section
         * extra ad view shown when button is pressed*/
        if (initLotto.mAdView11 != null) {
            initLotto.mAdView11.destroy();
            Data_AdsSetting.adViewInitiated11_lotto_big = false;
        }
        if (initEuromillions.mAdView12 != null) {
            initEuromillions.mAdView12.destroy();
            Data_AdsSetting.adViewInitiated12_euromillions_big = false;
        }
        if (initThunderball.mAdView13 != null) {
            initThunderball.mAdView13.destroy();
            Data_AdsSetting.adViewInitiated13_thunderball_big = false;
        }
        if (initLottoHotpick.mAdView14 != null) {
            initLottoHotpick.mAdView14.destroy();
            Data_AdsSetting.adViewInitiated14_lottohotpicks_big = false;
        }
        if (initHealthLotto.mAdView15 != null) {
            initHealthLotto.mAdView15.destroy();
            Data_AdsSetting.adViewInitiated15_health_big = false;
        }
        if (initEuromillionHotpick.mAdView16 != null) {
            initEuromillionHotpick.mAdView16.destroy();
            Data_AdsSetting.adViewInitiated16_euromillionshotpicks_big = false;
        }
        if (initSetforlife.mAdView17 != null) {
            initSetforlife.mAdView17.destroy();
            Data_AdsSetting.adViewInitiated17_setforlife_big = false;
        }
    }


    /**
     * saving single notification option inside setting option
     */
    private void notificationReSubscription() {

        // Times in this method are whole seconds since the epoch.
        long current_time = System.currentTimeMillis() / 1000L;
        SharedPreferences preferences = getSharedPreferences("notification_preferences_2025", MODE_PRIVATE);
        // The default of 10 stands for a missing entry and is far older than fifteen days, so a
        // first run always passes the check below.
        long last_subscription_seconds = preferences.getLong("PREF_NOTIFICATION_LAST_NOTIFICATION_SUBSCRIPTION_IN_SECONDS_2025", 10);
        /*Each topic will be re-subscribe once in 15 days*/
        if (current_time - (60 * 60 * 24 * 15) > last_subscription_seconds) {
            // Fifteen days is 1,296,000 seconds. With the last run stored as second S, the body
            // runs again once the time passes S + 1,296,000.
            final SharedPreferences.Editor editor = getSharedPreferences("notification_preferences_2025", MODE_PRIVATE).edit();

            FirebaseMessaging instance = FirebaseMessaging.getInstance();
            // The current update topic is subscribed on every pass, before either branch.
            instance.subscribeToTopic("uk_lotto_update_v81");
            int current_app_version = preferences.getInt("current_app_version", 0); // 0 is default value
            // current_app_version reads 0 when absent, which selects the first-run branch. That
            // branch does not store the time, so the next start enters again and, with 81 now
            // stored, takes the other branch, which stores it.
            if (current_app_version == 0 || last_subscription_seconds == 0) {
                // new user or changed handset or re-setting user setting
                editor.putInt("aws_uk_lotto_messege2u", 1);
                editor.putInt("uk_lotto_update_v81", 1); // subscribe to notification for update
                editor.putInt("aws_uk_lotto_likeus", 1);
                editor.putInt("uk_lotto_notifyme_everyday_draws", 0);
                editor.putInt("aws_uk_lotto_notifyonce", 0);
                editor.putInt("aws_uk_lotto", 1); // on notification
                editor.putInt("aws_uk_euromillions", 1); // on notification
                editor.putInt("aws_uk_thunderball", 1); // on notification
                editor.putInt("aws_uk_lottohotpicks", 1); // on notification
                editor.putInt("aws_uk_healthlottery", 1); // on notification
                editor.putInt("aws_uk_euromillionshotpicks", 1); // on notification
                editor.putInt("aws_uk_setforlife", 1); // on notification
                editor.putInt("aws_uk_lotto_youtube", 1); // on notification
                editor.putInt("aws_uk_euromillions_youtube", 1); // on notification
                editor.putInt("aws_uk_thunderball_youtube", 1); // on notification
                editor.putInt("aws_uk_setforlife_youtube", 1); // on notification

                // red notification on when first-installed or set up
                Data_lotto.notificationOn = 1;
                Data_euromillions.notificationOn = 1;
                Data_thunderball.notificationOn = 1;
                Data_lottohotpicks.notificationOn = 1;
                Data_healthlottery.notificationOn = 1;
                Data_euromillionshotpicks.notificationOn = 1;
                Data_setforlife.notificationOn = 1;

                // The topics subscribed here are the seven game topics and four video topics
                // written as 1 above.
                instance.subscribeToTopic("aws_uk_lotto");
                instance.subscribeToTopic("aws_uk_euromillions");
                instance.subscribeToTopic("aws_uk_thunderball");
                instance.subscribeToTopic("aws_uk_lottohotpicks");
                instance.subscribeToTopic("aws_uk_healthlottery");
                instance.subscribeToTopic("aws_uk_euromillionshotpicks");
                instance.subscribeToTopic("aws_uk_setforlife");
                instance.subscribeToTopic("aws_uk_lotto_youtube");
                instance.subscribeToTopic("aws_uk_euromillions_youtube");
                instance.subscribeToTopic("aws_uk_thunderball_youtube");
                instance.subscribeToTopic("aws_uk_setforlife_youtube");
            } else {
                // old user and upgrading to new version with different channel for FCM
                /*Unsubscribe from the update topics of previous versions*/
                for (int i = current_app_version; i < 81; i++) {
                    instance.unsubscribeFromTopic("/topics/" + "uk_lotto_update_v" + i);
                }

                // Each saved choice is read with a default for a missing key: message, update,
                // like-us and daily-draw default on; once-only and the game topics default off.
                int fcm_notify_once = preferences.getInt("aws_uk_lotto_notifyonce", 0); // off
                int fcm_messege_2u = preferences.getInt("aws_uk_lotto_messege2u", 1); // on
                int fcm_lotto_update = preferences.getInt("uk_lotto_update_v81", 1); // on
                int fcm_lottto_like_us = preferences.getInt("aws_uk_lotto_likeus", 1); // on
                int fcm_lotto = preferences.getInt("aws_uk_lotto", 0); // off
                int fcm_euromillons = preferences.getInt("aws_uk_euromillions", 0); // off
                int fcm_thunderball = preferences.getInt("aws_uk_thunderball", 0); // off
                int fcm_lottohotpick = preferences.getInt("aws_uk_lottohotpicks", 0); // off
                int fcm_healthlottery = preferences.getInt("aws_uk_healthlottery", 0); // off
                int fcm_euromillonshotpick = preferences.getInt("aws_uk_euromillionshotpicks", 0); // off
                int fcm_setforlife = preferences.getInt("aws_uk_setforlife", 0); // off
                int fcm_event_uklotto = preferences.getInt("uk_lotto_notifyme_everyday_draws", 1); // on

                // Storing the time here starts the next fifteen-day wait.
                editor.putLong("PREF_NOTIFICATION_LAST_NOTIFICATION_SUBSCRIPTION_IN_SECONDS_2025", current_time); // re-set time to save processor power
                if (fcm_notify_once > 0) instance.subscribeToTopic("aws_uk_lotto_notifyonce");
                if (fcm_messege_2u > 0) instance.subscribeToTopic("aws_uk_lotto_messege2u");
                // An enabled main game topic also subscribes its video topic. The hotpicks and
                // health topics have no video topic.
                if (fcm_lotto > 0) {
                    instance.subscribeToTopic("aws_uk_lotto");
                    instance.subscribeToTopic("aws_uk_lotto_youtube");
                }
                if (fcm_euromillons > 0) {
                    instance.subscribeToTopic("aws_uk_euromillions");
                    instance.subscribeToTopic("aws_uk_euromillions_youtube");
                }
                if (fcm_thunderball > 0) {
                    instance.subscribeToTopic("aws_uk_thunderball");
                    instance.subscribeToTopic("aws_uk_thunderball_youtube");
                }
                if (fcm_lottohotpick > 0) instance.subscribeToTopic("aws_uk_lottohotpicks");
                if (fcm_healthlottery > 0) instance.subscribeToTopic("aws_uk_healthlottery");
                if (fcm_euromillonshotpick > 0)
                    instance.subscribeToTopic("aws_uk_euromillionshotpicks");
                if (fcm_setforlife > 0) {
                    instance.subscribeToTopic("aws_uk_setforlife");
                    instance.subscribeToTopic("aws_uk_setforlife_youtube");
                }
                if (fcm_lotto_update > 0) instance.subscribeToTopic("uk_lotto_update_v81");
                if (fcm_lottto_like_us > 0) instance.subscribeToTopic("aws_uk_lotto_likeus");
                if (fcm_event_uklotto > 0)
                    instance.subscribeToTopic("uk_lotto_notifyme_everyday_draws");
            }
            // store the current app version
            editor.putInt("current_app_version", 81);
            // Both version keys get 81 on either branch, and apply writes them asynchronously.
            editor.putInt(PREFCHILD_USER_APP_VERSION, 81);
            editor.apply();
        }
    }

    /**
     * Registering Broadcast Receiver Method
     */
    private synchronized void registerReceiver() {
        // The flag stops the onCreate worker thread and onResume from registering twice; onPause
        // clears it. Until the worker has built the receiver there is nothing to register, and the
        // worker registers it itself.
        if (!isReceiverRegistered && mRegistrationBroadcastReceiver != null) {
            // LocalBroadcastManager delivers only broadcasts sent within this app's process.
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter(REGISTRATION_COMPLETE));
            isReceiverRegistered = true;
        }
    }


    /**
     * onClick() or touchListener have priority over Listener. onClickListener()
     * is easy to use for timer-checking
     *
     * @param view .
     */
    public void btnNotificationToggle(View view) {

        // Expects the tapped ImageView; any other view type fails the cast.
        ImageView imageNotify = (ImageView) view;
        Drawable imageNotifyDrawable = imageNotify.getDrawable();
        // Drawables loaded from the same resource share a ConstantState, so comparing with a
        // freshly loaded one tells which icon is shown. An icon matching neither leaves everything
        // unchanged.
        if (Objects.equals(imageNotifyDrawable.getConstantState(), getResources().getDrawable(R.drawable.notification_on_100, null).getConstantState())) {
            imageNotify.setImageResource(R.drawable.notification_off_100);
            // The icon flips first, then putNotificationSetting updates the preference, flag and
            // topic for this view's id.
            putNotificationSetting(view, false);
        } else if (Objects.equals(imageNotifyDrawable.getConstantState(), getResources().getDrawable(R.drawable.notification_off_100, null).getConstantState())) {
            imageNotify.setImageResource(R.drawable.notification_on_100);
            putNotificationSetting(view, true);
        }
    }

    /**
     * onClick() or touchListener have priority over Listener. onClickListener()
     * is easy to use for timer-checking
     *
     * @param view .
     */
    public void btnPlayerIconToggle(View view) {

        ImageView image = (ImageView) view;
        Drawable playerIconDrawable = image.getDrawable();
        // The same ConstantState comparison as btnNotificationToggle, with the player icons. A
        // view whose id showPlayer does not know only gets its icon flipped.
        if (Objects.equals(playerIconDrawable.getConstantState(), getResources().getDrawable(R.drawable.ic_player_on_101, null).getConstantState())) {
            image.setImageResource(R.drawable.ic_player_off_101);
            showPlayer(view, false);
        } else if (Objects.equals(playerIconDrawable.getConstantState(), getResources().getDrawable(R.drawable.ic_player_off_101, null).getConstantState())) {
            // Opening a player first tries to show a loaded interstitial. The player is shown
            // right after show() returns, whether or not an ad appeared.
            showInterstitialAd1(); // glow ads
            image.setImageResource(R.drawable.ic_player_on_101);
            showPlayer(view, true);
        }
    }

    /**
     * This is regulate all called on Lotto section
     * and put in there
     *
     * @param view .
     */
    public void btnToggleLotto(View view) {

        TextView ball = (TextView) view;
        // Red to red1 or blue to blue1 selects a ball with white text. The reverse restores black
        // text, or newResultColor while Data_lotto.todayResultNew is set. A background matching
        // none of the four changes nothing.
        if (Objects.equals(view.getBackground().getConstantState(), getResources().getDrawable(R.drawable.ic_circle_red_200dp, null).getConstantState())) {
            ball.setBackgroundResource(R.drawable.ic_circle_red1_200dp);
            ball.setTextColor(Color.WHITE);
        } else if (Objects.equals(view.getBackground().getConstantState(), getResources().getDrawable(R.drawable.ic_circle_red1_200dp, null).getConstantState())) {
            ball.setBackgroundResource(R.drawable.ic_circle_red_200dp);
            if (Data_lotto.todayResultNew) {
                ball.setTextColor(newResultColor);
            } else ball.setTextColor(Color.BLACK);
        } else if (Objects.equals(view.getBackground().getConstantState(), getResources().getDrawable(R.drawable.ic_circle_blue_200dp, null).getConstantState())) {
            ball.setBackgroundResource(R.drawable.ic_circle_blue1_200dp);
            ball.setTextColor(Color.WHITE);
        } else if (Objects.equals(view.getBackground().getConstantState(), getResources().getDrawable(R.drawable.ic_circle_blue1_200dp, null).getConstantState())) {
            ball.setBackgroundResource(R.drawable.ic_circle_blue_200dp);
            if (Data_lotto.todayResultNew) {
                ball.setTextColor(newResultColor);
            } else ball.setTextColor(Color.BLACK);
        }

    }

    /**
     * This is regulate all called on Euromillion section
     * and put in there
     *
     * @param view .
     */
    public void btnToggleEuromillion(View view) {

        TextView ball = (TextView) view;
        // The same red and blue select cycle as btnToggleLotto, with the new-result colour keyed
        // to Data_euromillions.todayResultNew.
        if (Objects.equals(view.getBackground().getConstantState(), getResources().getDrawable(R.drawable.ic_circle_red_200dp, null).getConstantState())) {
            ball.setBackgroundResource(R.drawable.ic_circle_red1_200dp);
            ball.setTextColor(Color.WHITE);
        } else if (Objects.equals(view.getBackground().getConstantState(), getResources().getDrawable(R.drawable.ic_circle_red1_200dp, null).getConstantState())) {
            ball.setBackgroundResource(R.drawable.ic_circle_red_200dp);
            if (Data_euromillions.todayResultNew) {
                ball.setTextColor(newResultColor);
            } else ball.setTextColor(Color.BLACK);
        } else if (Objects.equals(view.getBackground().getConstantState(), getResources().getDrawable(R.drawable.ic_circle_blue_200dp, null).getConstantState())) {
            ball.setBackgroundResource(R.drawable.ic_circle_blue1_200dp);
            ball.setTextColor(Color.WHITE);
        } else if (Objects.equals(view.getBackground().getConstantState(), getResources().getDrawable(R.drawable.ic_circle_blue1_200dp, null).getConstantState())) {
            ball.setBackgroundResource(R.drawable.ic_circle_blue_200dp);
            if (Data_euromillions.todayResultNew) {
                ball.setTextColor(newResultColor);
            } else ball.setTextColor(Color.BLACK);
        }
    }

    /**
     * This is regulate all called on Thunderball section
     * and put in there
     *
     * @param view .
     */
    public void btnToggleThunderball(View view) {

        TextView ball = (TextView) view;
        // The same select cycle again, keyed to Data_thunderball.todayResultNew. For example,
        // tapping a selected blue1 ball twice makes it blue and then blue1 again.
        if (Objects.equals(view.getBackground().getConstantState(), getResources().getDrawable(R.drawable.ic_circle_red_200dp, null).getConstantState())) {
            ball.setBackgroundResource(R.drawable.ic_circle_red1_200dp);
            ball.setTextColor(Color.WHITE);
        } else if (Objects.equals(view.getBackground().getConstantState(), getResources().getDrawable(R.drawable.ic_circle_red1_200dp, null).getConstantState())) {
            ball.setBackgroundResource(R.drawable.ic_circle_red_200dp);
            if (Data_thunderball.todayResultNew) {
                ball.setTextColor(newResultColor);
            } else ball.setTextColor(Color.BLACK);
        } else if (Objects.equals(view.getBackground().getConstantState(), getResources().getDrawable(R.drawable.ic_circle_blue_200dp, null).getConstantState())) {
            ball.setBackgroundResource(R.drawable.ic_circle_blue1_200dp);
            ball.setTextColor(Color.WHITE);
        } else if (Objects.equals(view.getBackground().getConstantState(), getResources().getDrawable(R.drawable.ic_circle_blue1_200dp, null).getConstantState())) {
            ball.setBackgroundResource(R.drawable.ic_circle_blue_200dp);
            if (Data_thunderball.todayResultNew) {
                ball.setTextColor(newResultColor);
            } else ball.setTextColor(Color.BLACK);
        }
    }

    /**
     * This is regulate all called on LottoHotpick section
     * and put in there
     *
     * @param view .
     */
    public void btnToggleLottohotpick(View view) {

        TextView ball = (TextView) view;
        // Only blue balls toggle here. A red background matches no branch and is left as it is.
        if (Objects.equals(view.getBackground().getConstantState(), getResources().getDrawable(R.drawable.ic_circle_blue_200dp, null).getConstantState())) {
            ball.setBackgroundResource(R.drawable.ic_circle_blue1_200dp);
            ball.setTextColor(Color.WHITE);
        } else if (Objects.equals(view.getBackground().getConstantState(), getResources().getDrawable(R.drawable.ic_circle_blue1_200dp, null).getConstantState())) {
            ball.setBackgroundResource(R.drawable.ic_circle_blue_200dp);
            if (Data_lottohotpicks.todayResultNew) {
                ball.setTextColor(newResultColor);
            } else ball.setTextColor(Color.BLACK);
        }
    }

    /**
     * This is regulate all called on Healthlottery section
     * and put in there
     *
     * @param view .
     */
    public void btnToggleHealthlotto(View view) {

        TextView ball = (TextView) view;
        // The red and blue select cycle for the health section, with the new-result colour keyed
        // to Data_healthlottery.todayResultNew.
        if (Objects.equals(view.getBackground().getConstantState(), getResources().getDrawable(R.drawable.ic_circle_red_200dp, null).getConstantState())) {
            ball.setBackgroundResource(R.drawable.ic_circle_red1_200dp);
            ball.setTextColor(Color.WHITE);
        } else if (Objects.equals(view.getBackground().getConstantState(), getResources().getDrawable(R.drawable.ic_circle_red1_200dp, null).getConstantState())) {
            ball.setBackgroundResource(R.drawable.ic_circle_red_200dp);
            if (Data_healthlottery.todayResultNew) {
                ball.setTextColor(newResultColor);
            } else ball.setTextColor(Color.BLACK);
        } else if (Objects.equals(view.getBackground().getConstantState(), getResources().getDrawable(R.drawable.ic_circle_blue_200dp, null).getConstantState())) {
            ball.setBackgroundResource(R.drawable.ic_circle_blue1_200dp);
            ball.setTextColor(Color.WHITE);
        } else if (Objects.equals(view.getBackground().getConstantState(), getResources().getDrawable(R.drawable.ic_circle_blue1_200dp, null).getConstantState())) {
            ball.setBackgroundResource(R.drawable.ic_circle_blue_200dp);
            if (Data_healthlottery.todayResultNew) {
                ball.setTextColor(newResultColor);
            } else ball.setTextColor(Color.BLACK);
        }
    }

    /**
     * This is regulate all called on EuromillionsHotpick section
     * and put in there
     *
     * @param view .
     */
    public void btnToggleEuromillionhotpick(View view) {

        TextView ball = (TextView) view;
        // The red and blue select cycle keyed to Data_euromillionshotpicks.todayResultNew.
        if (Objects.equals(view.getBackground().getConstantState(), getResources().getDrawable(R.drawable.ic_circle_red_200dp, null).getConstantState())) {
            ball.setBackgroundResource(R.drawable.ic_circle_red1_200dp);
            ball.setTextColor(Color.WHITE);
        } else if (Objects.equals(view.getBackground().getConstantState(), getResources().getDrawable(R.drawable.ic_circle_red1_200dp, null).getConstantState())) {
            ball.setBackgroundResource(R.drawable.ic_circle_red_200dp);
            if (Data_euromillionshotpicks.todayResultNew) {
                ball.setTextColor(newResultColor);
            } else ball.setTextColor(Color.BLACK);
        } else if (Objects.equals(view.getBackground().getConstantState(), getResources().getDrawable(R.drawable.ic_circle_blue_200dp, null).getConstantState())) {
            ball.setBackgroundResource(R.drawable.ic_circle_blue1_200dp);
            ball.setTextColor(Color.WHITE);
        } else if (Objects.equals(view.getBackground().getConstantState(), getResources().getDrawable(R.drawable.ic_circle_blue1_200dp, null).getConstantState())) {
            ball.setBackgroundResource(R.drawable.ic_circle_blue_200dp);
            if (Data_euromillionshotpicks.todayResultNew) {
                ball.setTextColor(newResultColor);
            } else ball.setTextColor(Color.BLACK);
        }
    }

    /**
     * This is regulate all called on Setforlife section
     * and put in there
     *
     * @param view .
     */
    public void btnToggleSetforlife(View view) {

        TextView ball = (TextView) view;
        // The red and blue select cycle keyed to Data_setforlife.todayResultNew.
        if (Objects.equals(view.getBackground().getConstantState(), getResources().getDrawable(R.drawable.ic_circle_red_200dp, null).getConstantState())) {
            ball.setBackgroundResource(R.drawable.ic_circle_red1_200dp);
            ball.setTextColor(Color.WHITE);
        } else if (Objects.equals(view.getBackground().getConstantState(), getResources().getDrawable(R.drawable.ic_circle_red1_200dp, null).getConstantState())) {
            ball.setBackgroundResource(R.drawable.ic_circle_red_200dp);
            if (Data_setforlife.todayResultNew) {
                ball.setTextColor(newResultColor);
            } else ball.setTextColor(Color.BLACK);
        } else if (Objects.equals(view.getBackground().getConstantState(), getResources().getDrawable(R.drawable.ic_circle_blue_200dp, null).getConstantState())) {
            ball.setBackgroundResource(R.drawable.ic_circle_blue1_200dp);
            ball.setTextColor(Color.WHITE);
        } else if (Objects.equals(view.getBackground().getConstantState(), getResources().getDrawable(R.drawable.ic_circle_blue1_200dp, null).getConstantState())) {
            ball.setBackgroundResource(R.drawable.ic_circle_blue_200dp);
            if (Data_setforlife.todayResultNew) {
                ball.setTextColor(newResultColor);
            } else ball.setTextColor(Color.BLACK);
        }
    }

    /**
     * check notification option are saved where or not after install
     */
    private void checkNotificationSetting() {
        try {
            // Keys that are absent read as 0, so a game counts as off until a choice has been
            // saved.
            SharedPreferences sp = getSharedPreferences("notification_preferences_2025", MODE_PRIVATE);
            Data_lotto.notificationOn = sp.getInt("aws_uk_lotto", 0); // 0 means off
            Data_lottohotpicks.notificationOn = sp.getInt("aws_uk_lottohotpicks", 0);
            Data_euromillions.notificationOn = sp.getInt("aws_uk_euromillions", 0);
            Data_euromillionshotpicks.notificationOn = sp.getInt("aws_uk_euromillionshotpicks", 0);
            Data_thunderball.notificationOn = sp.getInt("aws_uk_thunderball", 0);
            Data_setforlife.notificationOn = sp.getInt("aws_uk_setforlife", 0);
            Data_healthlottery.notificationOn = sp.getInt("aws_uk_healthlottery", 0);
        } catch (Exception e) {
            if (MyConstants.LOG_EXCEPTION_MODE) {
                Log.e("uklottery", "MainActivity.java line 1112: " + e);
            }
            // On any exception every flag falls back to 1, which means on.
            Data_lotto.notificationOn = 1; // notification ringtone default when error
            Data_lottohotpicks.notificationOn = 1; // notification ringtone default when error
            Data_euromillions.notificationOn = 1; // notification ringtone default when error
            Data_euromillionshotpicks.notificationOn = 1; // notification ringtone default when error
            Data_thunderball.notificationOn = 1; // notification ringtone default when error
            Data_setforlife.notificationOn = 1; // notification ringtone default when error
            Data_healthlottery.notificationOn = 1; // notification ringtone default when error
        }
    }

    /**
     * onClick() or touchListener have priority over Listener. onClickListener()
     * is easy to use for timer-checking
     *
     * @param view       .
     * @param flagToggle .
     */
    private void putNotificationSetting(View view, boolean flagToggle) {

        // The editor is created before the id is checked. An id matching no branch writes nothing
        // and changes no topic.
        SharedPreferences.Editor editor = getSharedPreferences("notification_preferences_2025", MODE_PRIVATE).edit();

        int viewId = view.getId();
        // Each branch keeps three things in step: the preference key, the matching Data_*
        // notificationOn flag, and the Firebase topic named like the key.
        if (viewId == R.id.lotto_calendar1_new) {
            if (flagToggle) {
                // apply saves asynchronously, and the static flag is updated right away for the
                // screen now showing.
                editor.putInt("aws_uk_lotto", 1); // red notification on
                editor.apply();
                Data_lotto.notificationOn = 1;
                // subcribed topic
                FirebaseMessaging fm1 = FirebaseMessaging.getInstance();
                fm1.subscribeToTopic("aws_uk_lotto");
            } else {
                // Off writes 0, which checkNotificationSetting and notificationReSubscription both
                // read as off.
                editor.putInt("aws_uk_lotto", 0); // red notification off
                editor.apply();
                Data_lotto.notificationOn = 0;
                // Unsubscribed from topic
                FirebaseMessaging fm2 = FirebaseMessaging.getInstance();
                fm2.unsubscribeFromTopic("aws_uk_lotto");
            }
        } else if (viewId == R.id.lottohotpicks_calendar1_new) {
            if (flagToggle) {
                editor.putInt("aws_uk_lottohotpicks", 1); // on notification
                editor.apply();
                Data_lottohotpicks.notificationOn = 1;
                // subcribed topic
                FirebaseMessaging fm1 = FirebaseMessaging.getInstance();
                fm1.subscribeToTopic("aws_uk_lottohotpicks");
            } else {
                editor.putInt("aws_uk_lottohotpicks", 0); // off notification
                editor.apply();
                Data_lottohotpicks.notificationOn = 0;
                // Unsubscribed from topic
                FirebaseMessaging fm2 = FirebaseMessaging.getInstance();
                fm2.unsubscribeFromTopic("aws_uk_lottohotpicks");
            }
        } else if (viewId == R.id.euromillions_calender1_new) {
            if (flagToggle) {
                editor.putInt("aws_uk_euromillions", 1); // on notification
                editor.apply();
                Data_euromillions.notificationOn = 1;
                // subcribed topic
                FirebaseMessaging fm1 = FirebaseMessaging.getInstance();
                fm1.subscribeToTopic("aws_uk_euromillions");
            } else {
                editor.putInt("aws_uk_euromillions", 0); // off notification
                editor.apply();
                Data_euromillions.notificationOn = 0;
                // Unsubscribed from topic
                FirebaseMessaging fm2 = FirebaseMessaging.getInstance();
                fm2.unsubscribeFromTopic("aws_uk_euromillions");
            }
        } else if (viewId == R.id.euromillionshotpicks_calendar1_new) {
            if (flagToggle) {
                editor.putInt("aws_uk_euromillionshotpicks", 1); // on notification
                editor.apply();
                Data_euromillionshotpicks.notificationOn = 1;
                // subcribed topic
                FirebaseMessaging fm1 = FirebaseMessaging.getInstance();
                fm1.subscribeToTopic("aws_uk_euromillionshotpicks");
            } else {
                editor.putInt("aws_uk_euromillionshotpicks", 0); // off notification
                editor.apply();
                Data_euromillionshotpicks.notificationOn = 0;
                // Unsubscribed from topic
                FirebaseMessaging fm2 = FirebaseMessaging.getInstance();
                fm2.unsubscribeFromTopic("aws_uk_euromillionshotpicks");
            }
        } else if (viewId == R.id.thunderball_calendar1_new) {
            if (flagToggle) {
                editor.putInt("aws_uk_thunderball", 1); // on notification
                editor.apply();
                Data_thunderball.notificationOn = 1;
                // subcribed topic
                FirebaseMessaging fm1 = FirebaseMessaging.getInstance();
                fm1.subscribeToTopic("aws_uk_thunderball");
            } else {
                editor.putInt("aws_uk_thunderball", 0); // off notification
                editor.apply();
                Data_thunderball.notificationOn = 0;
                // Unsubscribed from topic
                FirebaseMessaging fm2 = FirebaseMessaging.getInstance();
                fm2.unsubscribeFromTopic("aws_uk_thunderball");
            }
        } else if (viewId == R.id.setforlife_calendar1_new) {
            if (flagToggle) {
                editor.putInt("aws_uk_setforlife", 1); // on notification
                editor.apply();
                Data_setforlife.notificationOn = 1;
                // subcribed topic
                FirebaseMessaging fm1 = FirebaseMessaging.getInstance();
                fm1.subscribeToTopic("aws_uk_setforlife");
            } else {
                editor.putInt("aws_uk_setforlife", 0); // off notification
                editor.apply();
                Data_setforlife.notificationOn = 0;
                // Unsubscribed from topic
                FirebaseMessaging fm2 = FirebaseMessaging.getInstance();
                fm2.unsubscribeFromTopic("aws_uk_setforlife");
            }
        } else if (viewId == R.id.healthlottery_calendar1_new) {
            if (flagToggle) {
                editor.putInt("aws_uk_healthlottery", 1); // on notification
                editor.apply();
                Data_healthlottery.notificationOn = 1;
                // subcribed topic
                FirebaseMessaging fm1 = FirebaseMessaging.getInstance();
                fm1.subscribeToTopic("aws_uk_healthlottery");
            } else {
                editor.putInt("aws_uk_healthlottery", 0); // off notification
                editor.apply();
                Data_healthlottery.notificationOn = 0;
                // Unsubscribed from topic
                FirebaseMessaging fm2 = FirebaseMessaging.getInstance();
                fm2.unsubscribeFromTopic("aws_uk_healthlottery");
            }
        }
    }

    /**
     * Show or hide the video player of the selected game
     *
     * @param view .
     * @param show .
     */
    private void showPlayer(View view, boolean show) {
        // Only the four player icons are mapped. Any other id is ignored, and what showing or
        // hiding does is up to the helper's showPlayer.
        int viewId = view.getId();
        if (viewId == R.id.lotto_player_icon) {
            initLotto.showPlayer(show);
        } else if (viewId == R.id.euromillions_player_icon) {
            initEuromillions.showPlayer(show);
        } else if (viewId == R.id.thunderball_player_icon) {
            initThunderball.showPlayer(show);
        } else if (viewId == R.id.setforlife_player_icon) {
            initSetforlife.showPlayer(show);
        }
    }

    /**
     * The user's level is taken once per onCreate. A manual change made later is replaced by this
     * value when an interstitial is dismissed.
     */
    private void initAudioVolumeController() {
        audio = (AudioManager) MainActivity.this.getSystemService(Context.AUDIO_SERVICE);
        userDefineAudioVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);


        // Ten percent of the maximum, truncated: a maximum of 15 gives 1, 25 gives 2, and any
        // maximum below 10 gives 0.
        lowAdsAudioVolume = (int) (audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.1f); // low ggsound
    }

    /**
     * Initialize InterstitialAd lifecycle event, onAdLoaded, onAdFailedToLoad
     */
    private void initInterstitialAd1() {
        // Returns until the ads SDK has finished initializing, Data_AdsSetting allows interstitial
        // 1, and the no-ads period is over.
        if (!MyConstants.adsMediationInitiated || !Data_AdsSetting.allowAdsInterstitial1 || MyConstants.NO_ADS) {
            return; // not allowed AdmobplatformMediation yet
        }
        // At most one load runs and one ad is held. A ready ad or a running load ends the call
        // here, and both load callbacks clear the loading flag.
        if (loadingInterstitialAd1 || interstitialAd1 != null) {
            return;
        } else loadingInterstitialAd1 = true;

        // The ad unit id comes from the admob_interstitial_ad1_unit_id string resource.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Load an ad.
        InterstitialAd.load(
                this, getString(R.string.admob_interstitial_ad1_unit_id), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        // The content callback is attached as soon as the ad arrives, so it is in
                        // place before any show().
                        interstitialAd1 = ad;
                        setInterstitialAd1Callback();
                        loadingInterstitialAd1 = false;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load leaves nothing held, so the next game page selection tries
                        // again.
                        interstitialAd1 = null;
                        loadingInterstitialAd1 = false;
                    }
                });
    }

    /**
     * Handle call back for Interstitial Ads
     */
    private void setInterstitialAd1Callback() {
        // setInterstitialAd1Callback is called only from onAdLoaded, right after interstitialAd1
        // is set; this guard covers a null there.
        if (interstitialAd1 == null) {
            return;
        }
        // Each ad is used once. Dismissal and show failure both clear interstitialAd1, so
        // initInterstitialAd1 can load a new one.
        interstitialAd1.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        interstitialAd1 = null;
                        // Restores the level taken by initAudioVolumeController, undoing the drop
                        // made when the ad was shown.
                        audio.setStreamVolume(AudioManager.STREAM_MUSIC, userDefineAudioVolume, 0);
                        // An ad shown from the back key ends the task and the process when
                        // dismissed. Ads from other triggers return to the screen.
                        if (backButtonInterstitialAdClicked) {
                            finishAndRemoveTask();
                            System.exit(0);
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        interstitialAd1 = null;
                    }

                    // Music drops to lowAdsAudioVolume while the ad is on screen. A show failure
                    // never reaches this, so there is nothing to restore then.
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        audio.setStreamVolume(AudioManager.STREAM_MUSIC, lowAdsAudioVolume, 0);
                    }
                });
    }

    /**
     * Shows the held ad if ads are allowed and one is loaded. Otherwise it returns quietly, and
     * callers go on with their own action.
     */
    private void showInterstitialAd1() {
        if (!Data_AdsSetting.allowAdsInterstitial1 || MyConstants.NO_ADS) return;
        // Show the AdMob
        try {
            if (interstitialAd1 != null) {
                interstitialAd1.show(this);
            }
        } catch (Exception e) {
            if (MyConstants.LOG_EXCEPTION_MODE) {
                Log.e("uklottery", "MainActivity.java line 1331: " + e);
            }
        }
    }


    private void initViewPager() {
        viewPager = findViewById(R.id.viewpager);
        // All seven helpers go to the adapter. Per the cases in viewpagerResetIconFocus, page 0
        // also shows the lotto hotpicks helper and page 1 the euromillions hotpicks one.
        viewPager.setAdapter(new ViewPagerAdapter(this, initLotto, initLottoHotpick, initEuromillions, initEuromillionHotpick, initThunderball, initSetforlife, initHealthLotto));
        // ViewPager2 keeps up to this many pages on each side of the current one. With positions 0
        // to 5, a page stays built once it has been created.
        viewPager.setOffscreenPageLimit(12); // amount of fragment/pages limit
        // The start page is set without animation. The callback below is not registered yet, so
        // this selection never reaches onPageSelected.
        viewPager.setCurrentItem(viewPagerPosition, false);
        // Setup the OnPageChangeCallback
        viewpagerPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Stored in the static field so a recreated activity reopens this page.
                viewPagerPosition = position;
                viewpagerResetIconFocus(position);
                try {
                    // Looks up the page's refresh layout. The page's views may not exist yet; the
                    // method then leaves the field null and retries on the next selection.
                    initSwipeRefreshLayoutByFragment(position);
                } catch (Exception e) {
                    if (MyConstants.LOG_EXCEPTION_MODE) {
                        Log.e("uklottery", "MainActivity.java line 1364: " + e);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        };
        viewPager.registerOnPageChangeCallback(viewpagerPageChangeCallback);
        // Applies the start page's icon, colours and text directly, since that selection came
        // before registration. Its refresh layout is set up only on a later page selection.
        viewpagerResetIconFocus(viewPagerPosition);
    }

    /**
     * Pages 0 to 4 map to refreshFragment01 to refreshFragment05, and page 5 to refreshFragment20.
     * Each layout is looked up once; a null result from findViewById leaves the field null so the
     * next selection tries again.
     */
    private void initSwipeRefreshLayoutByFragment(int position) {
        switch (position) {
            case 5:
                if (refreshLayoutF20 != null) return;
                refreshLayoutF20 = findViewById(R.id.refreshFragment20);
                if (refreshLayoutF20 != null) {
                    refreshLayoutF20.setSize(SwipeRefreshLayout.LARGE);
                    // Every page's pull-to-refresh fetches the latest results through
                    // reParseDrawsResult.
                    refreshLayoutF20.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            reParseDrawsResult();
                        }
                    });
                }
                break;
            case 4:
                if (refreshLayoutF05 != null) return;
                refreshLayoutF05 = findViewById(R.id.refreshFragment05);
                if (refreshLayoutF05 != null) {
                    refreshLayoutF05.setSize(SwipeRefreshLayout.LARGE);
                    refreshLayoutF05.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            reParseDrawsResult();
                        }
                    });
                }
                break;
            case 3:
                if (refreshLayoutF04 != null) return;
                refreshLayoutF04 = findViewById(R.id.refreshFragment04);
                if (refreshLayoutF04 != null) {
                    refreshLayoutF04.setSize(SwipeRefreshLayout.LARGE);
                    refreshLayoutF04.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            reParseDrawsResult();
                        }
                    });
                }
                break;
            case 2:
                if (refreshLayoutF03 != null) return;
                refreshLayoutF03 = findViewById(R.id.refreshFragment03);
                if (refreshLayoutF03 != null) {
                    refreshLayoutF03.setSize(SwipeRefreshLayout.LARGE);
                    refreshLayoutF03.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            reParseDrawsResult();
                        }
                    });
                }
                break;
            case 1:
                if (refreshLayoutF02 != null) return;
                refreshLayoutF02 = findViewById(R.id.refreshFragment02);
                if (refreshLayoutF02 != null) {
                    refreshLayoutF02.setSize(SwipeRefreshLayout.LARGE);
                    refreshLayoutF02.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            reParseDrawsResult();
                        }
                    });
                }
                break;
            case 0:
                if (refreshLayoutF01 != null) return;
                refreshLayoutF01 = findViewById(R.id.refreshFragment01);
                if (refreshLayoutF01 != null) {
                    refreshLayoutF01.setSize(SwipeRefreshLayout.LARGE);
                    refreshLayoutF01.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // Page 0 also asks reviewRating for the rating flow on each pull.
                            reviewRating();
                            reParseDrawsResult();
                        }
                    });
                }
                break;
            // Any other position is ignored.
            default:

        }
    }

    /**
     * make image icon in focus when swiping and push icon
     *
     * @param position .
     */
    private void viewpagerResetIconFocus(int position) {

        // Called on page selection, after each completed fetch, and once from initViewPager.
        switch (position) {
            // The settings page colours the screen and fills the version line but does not call
            // resetIcon. The last game icon stays highlighted, and the videos are not paused.
            case 5: // setting page
                mainActivityLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.background_setting));
                toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.background_setting));
                initSettingPage();
                break;
            case 4: // health lottery
                // Each game case resets all icons and pauses the four videos before highlighting
                // its own icon. It then refreshes its helpers' text and preloads the interstitial.
                resetIcon();
                iv_healthlottery.setImageResource(R.drawable.game_healthlottery_selected);
                mainActivityLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.background_healthlottery));
                toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.background_healthlottery));
                initHealthLotto.setText();
                initInterstitialAd1();
                break;
            case 3: // set for life
                resetIcon();
                iv_setforlife.setImageResource(R.drawable.game_setforlife_selected);
                mainActivityLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.background_setforlife));
                toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.background_setforlife));
                initSetforlife.setText();
                initInterstitialAd1();
                break;
            case 2: // thunderball
                resetIcon();
                iv_thunderball.setImageResource(R.drawable.game_thunderball_selected);
                mainActivityLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.background_thunderball));
                toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.background_thunderball));
                initThunderball.setText();
                initInterstitialAd1();
                break;
            case 1: // euromillions page also shows euromillions hotpicks
                resetIcon();
                iv_euromillions.setImageResource(R.drawable.game_euromillions_selected);
                mainActivityLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.background_euromillions));
                toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.background_euromillions));
                initEuromillions.setText();
                initEuromillionHotpick.setText();
                initInterstitialAd1();
                break;
            case 0: // lotto page also shows lotto hotpicks
                resetIcon();
                iv_lotto.setImageResource(R.drawable.game_lotto_selected);
                mainActivityLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.background_lotto));
                toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.background_lotto));
                initLotto.setText();
                initLottoHotpick.setText();
                initInterstitialAd1();
                // The rating flow is requested on every selection of page 0 and after each
                // completed fetch while page 0 shows. The rating API decides whether anything
                // appears.
                reviewRating();
                break;
            default:
        }

    }

    /**
     * The only function to reset icon
     */
    private void resetIcon() {
        // Needs init and initPagesClass to have run first; onCreate calls them in that order.
        iv_lotto.setImageResource(R.drawable.game_lotto);
        iv_euromillions.setImageResource(R.drawable.game_euromillions);
        iv_thunderball.setImageResource(R.drawable.game_thunderball);
        iv_healthlottery.setImageResource(R.drawable.game_healthlottery);
        iv_setforlife.setImageResource(R.drawable.game_setforlife);
        // Pauses the four helpers that have video players, the same four that showPlayer maps.
        initLotto.pauseVideo();
        initEuromillions.pauseVideo();
        initThunderball.pauseVideo();
        initSetforlife.pauseVideo();
    }

    /**
     * ImageView for given id and set onClickListener for touch Animation
     */
    private void init() {
        // permanent creating imageView for defined gameIcon
        iv_lotto = findViewById(R.id.iv_lotto);
        // Icon taps select pages 0 to 4, the positions viewpagerResetIconFocus handles for games.
        // viewPager is read at tap time, after initViewPager has set it.
        iv_lotto.setOnClickListener(view -> viewPager.setCurrentItem(0));
        iv_euromillions = findViewById(R.id.iv_euromillions);
        iv_euromillions.setOnClickListener(view -> viewPager.setCurrentItem(1));
        iv_thunderball = findViewById(R.id.iv_thunderball);
        iv_thunderball.setOnClickListener(view -> viewPager.setCurrentItem(2));
        iv_setforlife = findViewById(R.id.iv_setforlife);
        iv_setforlife.setOnClickListener(view -> viewPager.setCurrentItem(3));
        iv_healthlottery = findViewById(R.id.iv_healthlottery);
        iv_healthlottery.setOnClickListener(view -> viewPager.setCurrentItem(4));

        // Share via WhatsApp
        ((ImageView) findViewById(R.id.iv_share_whatsapps)).setOnClickListener(view -> {
            // A plain-text share aimed at one app by its package name.
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.setPackage("com.whatsapp");
            i.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
            i.putExtra(Intent.EXTRA_TEXT, "Try this lotto App " + " \n"
                    + "https://play.google.com/store/apps/details?id=net.raldano.uk_lottery ");
            try {
                startActivity(i);
            } catch (ActivityNotFoundException ex) {
                if (MyConstants.LOG_EXCEPTION_MODE) {
                    Log.e("uklottery", "MainActivity.java line 1575: " + ex);
                }
                // if whatsapp not install in phone
                i.setPackage(null);
                // If no activity in that package handles the intent, the package is cleared, and a
                // chooser lets any share target take the same text.
                startActivity(Intent.createChooser(i, "Start with..."));
            }
        });
    }


    private void initSettingPage() {
        if (viewPager != null) {
            try {
                // The ad status reads: 1 when ads show (0 in the no-ads period), the days left in
                // brackets, then one digit each for interstitials 1 and 2. For example, ads on,
                // three days past the period, and only interstitial 1 allowed gives "1[-3]10".
                TextView f20_version = findViewById(R.id.f20_version);
                // check if no privillege
                String adsPrivillege = ((MyConstants.NO_ADS) ? "0" : "1")
                        + "[" + MyConstants.NO_ADS_DAYS_REMAINING + "]" + (Data_AdsSetting.allowAdsInterstitial1 ? "1" : "0") + (Data_AdsSetting.allowAdsInterstitial2 ? "1" : "0");
                // Screen metrics stored by setAdSize, for example "360-1080.0-3.0" for a
                // 1080-pixel-wide display at density 3.0.
                String optionsParam = MyConstants.SCREEN_WIDTH_DP + "-" + MyConstants.SCREEN_WIDTH_PIXEL + "-" + MyConstants.SCREEN_DENSITY;
                f20_version.setText(getText(R.string.app_version) + " | " + adsPrivillege + " | " + optionsParam);
            } catch (Exception e) {
                if (MyConstants.LOG_EXCEPTION_MODE) {
                    Log.e("uklottery", "MainActivity.java line 1596: " + e);
                }
            }

        }
    }


    /**
     * Compares UK midnights of the selected day and of the day the activity was built. It returns
     * true only when the selection is strictly earlier, so picking that same day gives false.
     */
    private boolean checkIfPastDateSelected(int selectedYear, int selectedMonth, int selectedDayOfMonth) {
        /*selected date at midnight UK time*/
        Calendar selectedCalendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
        selectedCalendar.set(selectedYear, selectedMonth, selectedDayOfMonth, 0, 0, 0);
        // Milliseconds are zeroed on both calendars so equal days compare equal.
        // Calendar.getInstance would otherwise carry the current milliseconds.
        selectedCalendar.set(Calendar.MILLISECOND, 0);

        Calendar dateNow = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
        dateNow.set(mYear, mMonth, mDay, 0, 0, 0);
        dateNow.set(Calendar.MILLISECOND, 0);
        return dateNow.getTimeInMillis() > selectedCalendar.getTimeInMillis(); // true only for a past date
    }


    /**
     * Static check for a running process with this app's uid at foreground importance. It returns
     * false when none matches or on any exception, such as a null process list.
     */
    public static boolean isAppForeground(Context currentContext) {
        try {
            ActivityManager mActivityManager = (ActivityManager) currentContext.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : mActivityManager.getRunningAppProcesses()) {
                if (runningAppProcessInfo.uid == currentContext.getApplicationInfo().uid
                        && runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        } catch (Exception e) {
            if (MyConstants.LOG_EXCEPTION_MODE) {
                Log.e("uklottery", "MainActivity.java line 1622: " + e);
            }
        }
        return false;
    }

    /**
     * Show the move-to-new-app prompt when the server setting targets this version
     */
    private void updateToNewApp() {
        // The prompt is marked important when its title contains "important".
        boolean isImportant = Data_AdsSetting.v1move_to_new_app_title.contains("important");
        // Shown when Data_AdsSetting.v1move_to_new_app contains "all" or the token "_81_". Any
        // other value shows nothing.
        if (Data_AdsSetting.v1move_to_new_app.contains("all") || Data_AdsSetting.v1move_to_new_app.contains("_81_")) {
            ShowAlertDialog.showUpdateToNewAppDialog(this, Data_AdsSetting.v1move_to_new_app_package, Data_AdsSetting.v1move_to_new_app_title, Data_AdsSetting.v1move_to_new_app_body, isImportant);
        }

    }

    /**
     * Posts a check one second later on the main looper. On API 33 and up, if POST_NOTIFICATIONS
     * is not granted, it is requested with request code 1 on every start.
     */
    private void askPostNotificationPermission() {
        try {
            // Rule is always ask permission when start to use
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                                if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                                    // ask permission
                                    requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
                                }
                            }
                        }
                    });
                }
            }, 1000);

        } catch (Exception e) {
            if (MyConstants.LOG_EXCEPTION_MODE) {
                Log.e("uklottery", "MainActivity.java line 1658: " + e);
            }
            Toast.makeText(MainActivity.this, "validating permission", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * this method is to allow user to rate the app, it will show occasionly
     */
    private void reviewRating() {
        // Requests ReviewInfo and, when that succeeds, launches the flow. The outcome is not
        // checked on either path.
        ReviewManager manager = ReviewManagerFactory.create(this);

        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {

            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(MainActivity.this, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                });
            } else {
                // There was some problem, continue regardless of the result.
                int reviewErrorCode = ((ReviewException) Objects.requireNonNull(task.getException())).getErrorCode();
                // On failure, the error code from the ReviewException is logged only in log mode.
                if (MyConstants.LOG_EXCEPTION_MODE) {
                    Log.e("uklottery", "MainActivity.java line: " + reviewErrorCode);
                }
            }
        });
    }


    /**
     * this only using for offline mode
     * get and set default date without set Configuration locale
     */
    private void setDdate() {

        // Local variables shadow the instance fields, so this always uses the current UK date, not
        // the construction day.
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
        int mYear = calendar.get(Calendar.YEAR), mMonth = calendar.get(Calendar.MONTH), mDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The same two-digit padding as the calendar dialog: month index 0 gives "01" and day 7
        // gives "07", so DDATE is year, month and day as digits with no separators.
        String monthOfYear = "0" + (mMonth + 1);
        monthOfYear = monthOfYear.substring(monthOfYear.length() - 2);
        String dateofmonth0 = "0" + mDay;
        dateofmonth0 = dateofmonth0.substring(dateofmonth0.length() - 2);
        MyConstants.DDATE = mYear + monthOfYear + dateofmonth0; // default date
    }

    private void checkIfNoAdsPeriod() {

        // Times in seconds. The install time is read with a default of 10 to detect a first run.
        long current_time = System.currentTimeMillis() / 1000L;
        SharedPreferences preferences = getSharedPreferences("pref_installation", MODE_PRIVATE);
        long installTimeMillis = preferences.getLong("pchild_install_millis", 10);
        // The tutorial preference defaults to "0"; this file only reads it.
        MyConstants.prefStored_learnPlayVideoBtn = preferences.getString("pchild_tutorial_playvideobtn", "0");
        // no ads during the first 14 days after installation
        MyConstants.NO_ADS = current_time - 1209600L <= installTimeMillis;
        // Days left comes from a truncating long division. Installed three days ago, it is
        // (1209600 - 259200) / 86400 = 11. After day 14 it turns negative: twenty days gives -6.
        MyConstants.NO_ADS_DAYS_REMAINING = Math.round((installTimeMillis - (current_time - 1209600L)) / 86400L);
        // A first run overrides the values above, which the default of 10 would make false and
        // strongly negative. The real install time is then saved for later starts.
        if (installTimeMillis == 10) { // new installed app
            MyConstants.NO_ADS = true;
            MyConstants.NO_ADS_DAYS_REMAINING = 14;
            SharedPreferences.Editor editor = getSharedPreferences("pref_installation", MODE_PRIVATE).edit();
            editor.putLong("pchild_install_millis", current_time);
            editor.apply();
        }
    }

    private void testMode() {
        // Only when MyConstants.TEST_MODE is set: subscribes to the test topic and shows a toast
        // saying whether the subscription succeeded.
        if (MyConstants.TEST_MODE) {
            Toast.makeText(getApplicationContext(), "Subscript to testing", Toast.LENGTH_LONG).show();
            FirebaseMessaging.getInstance().subscribeToTopic("test_uk_lottery")
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            String msg = "Subscribed";
                            if (!task.isSuccessful()) {
                                msg = "Subscribe failed";
                            }
                            Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }
}
