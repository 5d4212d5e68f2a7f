package net.raldano.uk_lottery.data;

/**
 * Latest health millions draw, written by ParsingResult_healthmillions.
 */
public class Data_healthmillions {

    // Latest draw, as text from the results server.
    public static String drawNo = "", drawDate = "", drawDay = "";
    public static String j1 = "", j2 = "", j3 = "", j4 = "", j5 = "", j6 = "", jb1 = "";
    public static String nextDate = "";

    // Prize table, one row per prize tier.
    public static String p1a = "", p1b = "";
    public static String p2a = "", p2b = "";
    public static String p3a = "", p3b = "";
    public static String p4a = "", p4b = "";
    public static String p5a = "", p5b = "";
    public static String p6a = "", p6b = "";
    public static String p7a = "", p7b = "";
    public static String p8a = "", p8b = "";
    public static String p9a = "", p9b = "";
    public static String p10a = "", p10b = "";
    public static String p11a = "", p11b = "";
    public static String p12a = "", p12b = "";

    // The shown draw is today's draw; todayPrizeNew also needs its prizes published.
    public static boolean todayResultNew = false;
    public static boolean todayPrizeNew = false;
}
