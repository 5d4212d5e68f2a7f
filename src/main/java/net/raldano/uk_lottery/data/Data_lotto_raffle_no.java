package net.raldano.uk_lottery.data;

/**
 * One lotto raffle entry: draw date and day, raffle number and prize.
 */
public class Data_lotto_raffle_no {

    // Set by ParsingResult_lotto_raffle_no when the response holds an entry dated today after its first.
    public static boolean todayNew = false;

    private String drawDate = "";
    private String drawDay = "";
    private String rn = "";
    private int rp;

    public void setDrawDate(String drawDate) {
        this.drawDate = drawDate;
    }

    public void setDrawDay(String drawDay) {
        this.drawDay = drawDay;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public void setRp(int rp) {
        this.rp = rp;
    }
}
