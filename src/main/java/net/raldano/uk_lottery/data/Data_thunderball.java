package net.raldano.uk_lottery.data;

/**
 * Latest thunderball draw, written by ParsingResult_thunderball and shown by InitThunderball.
 */
public class Data_thunderball {

    // Latest draw, as text from the results server.
    public static String drawNo = "", drawDate = "", drawDay = "";
    public static String j1 = "", j2 = "", j3 = "", j4 = "", j5 = "", jb1 = "";
    public static String nextDate = "", nextJP = "";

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

    // YouTube video id of the draw.
    public static String youtubeLink = "";

    // The shown draw is today's draw; todayPrizeNew also needs its prizes published.
    public static boolean todayResultNew = false;
    public static boolean todayPrizeNew = false;

    // Result notifications for this game: 1 on, 0 off.
    public static int notificationOn = 0;
}
