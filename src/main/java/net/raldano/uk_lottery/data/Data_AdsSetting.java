/*
 * Holds app-wide ad switches and ad-view flags as static fields that any class may read or set.
 * All booleans start false until other code assigns them, and every value lasts only as long as
 * the app's process.
 */
package net.raldano.uk_lottery.data;

/**
 * Ad switches sent by the server (allow*, v1move_to_new_app*) and whether each page has built its
 * ad views (adViewInitiated*).
 */
public class Data_AdsSetting {

    /**
     * Two interstitial switches, numbered separately from the banners.
     */
    public static boolean allowAdsInterstitial1 = false;
    public static boolean allowAdsInterstitial2 = false;

    /**
     * Per-page banner switches, numbered 1 to 7: lotto, euromillions, thunderball, lotto hotpicks,
     * health, euromillions hotpicks, set for life.
     */
    public static boolean allowAdsBanner1_lotto = false;
    public static boolean allowAdsBanner2_euromillions = false;
    public static boolean allowAdsBanner3_thunderball = false;
    public static boolean allowAdsBanner4_lottohotpicks = false;
    public static boolean allowAdsBanner5_health = false;
    public static boolean allowAdsBanner6_euromillionshotpicks = false;
    public static boolean allowAdsBanner7_setforlife = false;

    /**
     * Big banner switches; each number is its small banner's plus 10, e.g. 13 for thunderball's 3.
     */
    public static boolean allowAdsBanner11_lotto_big = false;
    public static boolean allowAdsBanner12_euromillions_big = false;
    public static boolean allowAdsBanner13_thunderball_big = false;
    public static boolean allowAdsBanner14_lottohotpicks_big = false;
    public static boolean allowAdsBanner15_health_big = false;
    public static boolean allowAdsBanner16_euromillionshotpicks_big = false;
    public static boolean allowAdsBanner17_setforlife_big = false;

    /**
     * Same numbering and page suffixes as the allow* switches, so each switch has a matching flag.
     */
    public static boolean adViewInitiated1_lotto = false;
    public static boolean adViewInitiated2_euromillions = false;
    public static boolean adViewInitiated3_thunderball = false;
    public static boolean adViewInitiated4_lottohotpicks = false;
    public static boolean adViewInitiated5_health = false;
    public static boolean adViewInitiated6_euromillionshotpicks = false;
    public static boolean adViewInitiated7_setforlife = false;

    /**
     * Flags for the big banners, matching 11 to 17 above.
     */
    public static boolean adViewInitiated11_lotto_big = false;
    public static boolean adViewInitiated12_euromillions_big = false;
    public static boolean adViewInitiated13_thunderball_big = false;
    public static boolean adViewInitiated14_lottohotpicks_big = false;
    public static boolean adViewInitiated15_health_big = false;
    public static boolean adViewInitiated16_euromillionshotpicks_big = false;
    public static boolean adViewInitiated17_setforlife_big = false;

    // Move-to-new-app notice: versions it targets ("all" or "_81_"), its texts and the package.
    public static String v1move_to_new_app = "";
    public static String v1move_to_new_app_title = "";
    public static String v1move_to_new_app_body = "";
    public static String v1move_to_new_app_package = "";
}
