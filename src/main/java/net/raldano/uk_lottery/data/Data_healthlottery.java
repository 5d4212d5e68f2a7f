package net.raldano.uk_lottery.data;

/**
 * Latest health lottery draw (main and second numbers), shown by InitHealthLotto.
 */
public class Data_healthlottery {

    // Latest draw, as text from the results server.
    public static String drawDate = "", drawDay = "";
    public static String j1 = "", j2 = "", j3 = "", j4 = "", j5 = "", jb1 = "";
    // Second set of numbers.
    public static String j21 = "", j22 = "", j23 = "", j24 = "", j25 = "";

    // Prize table: a = match, c = prize.
    public static String p1a = "", p1c = "";
    public static String p2a = "", p2c = "";
    public static String p3a = "", p3c = "";
    public static String p4a = "", p4c = "";
    public static String p5a = "", p5c = "";
    public static String p6a = "", p6c = "";

    // The shown draw is today's draw.
    public static boolean todayResultNew = false;

    // Result notifications for this game: 1 on, 0 off.
    public static int notificationOn = 0;
}
