package net.raldano.uk_lottery.data;

import net.raldano.uk_lottery.R;

/**
 * App-wide settings and the state shared between activities, pages and services.
 */
public class MyConstants {

    // Release settings: no test topic, no exception or lifecycle logging.
    public static boolean TEST_MODE = false;
    public static boolean LOG_EXCEPTION_MODE = false;
    public static boolean LOG_ACTIVITIES_CYCLES = false;

    // User-visible names of the "UK LOTTO RESULT CHANNEL" and "UK LOTTO NOTICE CHANNEL" channels.
    public static final String CHANNEL1_NAME = "Lottery Result";
    public static final String CHANNEL2_NAME = "Important Notice";

    // Small status-bar icon of every notification.
    public static final int NOTIFICATION_ICON = R.drawable.uklotto2;

    // Today's draw date as yyyyMMdd (London calendar).
    public static String DDATE = "";

    // Ad-free period after installation, set by checkIfNoAdsPeriod.
    public static boolean NO_ADS = false;
    public static int NO_ADS_DAYS_REMAINING = 0;

    // Set once MobileAds has finished initialising, so other windows do not start it again.
    public static boolean adsMediationInitiated = false;

    // Stored "pchild_tutorial_playvideobtn" value; "0" until the play video tutorial is confirmed.
    public static String prefStored_learnPlayVideoBtn = "";

    // Seconds since the epoch when MainActivity was created, refreshed or reopened from a notification.
    public static long selectedDateMillisInSeconds = 0;

    // Screen metrics from MainActivity.setAdSize.
    public static int SCREEN_WIDTH_DP = 0;
    public static float SCREEN_WIDTH_PIXEL = 0;
    public static float SCREEN_DENSITY = 0;

    // Server setting; "1" shows the disclaimer and tutorial on launch.
    public static String serverSetting1 = "";
}
