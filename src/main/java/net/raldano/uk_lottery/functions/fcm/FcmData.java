package net.raldano.uk_lottery.functions.fcm;

/**
 * Title and body of one incoming message, as shown in its notification.
 */
public class FcmData {

    private String title = "";
    private String body = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
