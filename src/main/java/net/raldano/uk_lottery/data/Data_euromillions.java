package net.raldano.uk_lottery.data;

import org.json.JSONArray;

/**
 * Latest euromillions draw with its UK Millionaire Maker codes, shown by InitEuromillions.
 */
public class Data_euromillions {

    // Latest draw, as text from the results server.
    public static String drawDate = "", drawDay = "";
    public static String j1 = "", j2 = "", j3 = "", j4 = "", j5 = "", jb1 = "", jb2 = "";
    public static String nextDate = "", nextJpot = "";

    // Prize table: a = match, b = winners, c = prize per winner.
    public static String p1a = "", p1b = "", p1c = "";
    public static String p2a = "", p2b = "", p2c = "";
    public static String p3a = "", p3b = "", p3c = "";
    public static String p4a = "", p4b = "", p4c = "";
    public static String p5a = "", p5b = "", p5c = "";
    public static String p6a = "", p6b = "", p6c = "";
    public static String p7a = "", p7b = "", p7c = "";
    public static String p8a = "", p8b = "", p8c = "";
    public static String p9a = "", p9b = "", p9c = "";
    public static String p10a = "", p10b = "", p10c = "";
    public static String p11a = "", p11b = "", p11c = "";
    public static String p12a = "", p12b = "", p12c = "";
    public static String p13a = "", p13b = "", p13c = "";

    // YouTube video id of the draw.
    public static String youtubeLink = "";
    // UK Millionaire Maker title and its raffle codes.
    public static String mmt = "";
    public static JSONArray raffleCodes = new JSONArray();

    // The shown draw is today's draw; todayPrizeNew also needs its prizes published.
    public static boolean todayResultNew = false;
    public static boolean todayPrizeNew = false;

    // Result notifications for this game: 1 on, 0 off.
    public static int notificationOn = 0;
}
