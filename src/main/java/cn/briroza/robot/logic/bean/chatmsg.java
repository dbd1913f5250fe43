/*
 * One chat message line, holding the sender identity, the content, a direction type, a timestamp
 * and whether to show the time. The type is meant to hold one of the three public constants. The
 * static getters return two of these constants.
 */
package cn.briroza.robot.logic.bean;

public class chatmsg {

    public final static int TYPE_RECEIVED = 0;
    public final static int TYPE_SENT = 1;
    public final static int NEW_SENT = 2;
    private String content;
    private String iden;
    private int type;
    private long time;
    private boolean showTime;

    /**
     * Parameters come in the order iden, content, type, time, showTime, which is not the field
     * order; swapping iden and content still compiles because both are Strings.
     */
    public chatmsg(String iden, String content, int type, long time, boolean showTime) {
        super();
        this.content = content;
        this.type = type;
        this.iden = iden;
        this.time = time;
        this.showTime = showTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIden(String iden) {
        this.iden = iden;
    }

    public String getIden() {
        return iden;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public boolean getShowTime() {
        return showTime;
    }

    /**
     * Static accessors mirror TYPE_RECEIVED and TYPE_SENT; NEW_SENT has no matching getter.
     */
    public static int getTypeReceived() {
        return TYPE_RECEIVED;
    }

    public static int getTypeSent() {
        return TYPE_SENT;
    }
}
