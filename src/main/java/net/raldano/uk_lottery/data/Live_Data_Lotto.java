package net.raldano.uk_lottery.data;

/**
 * Today's lotto draw as it happens, filled by MyAmplifyApp from the live feed and shown by
 * InitTodayLive.
 */
public class Live_Data_Lotto {

    public static String ddate = "";
    // Draw start in seconds since the epoch.
    public static int drawStart = 0;
    public static String b1 = "", b2 = "", b3 = "", b4 = "", b5 = "", b6 = "", bb1 = "";
    public static String youtubeLink = "";
}
