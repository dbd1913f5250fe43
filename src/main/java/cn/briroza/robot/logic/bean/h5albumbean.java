/*
 * Data holder for an album or track request. It holds an album id, position, type, play flags,
 * refresh type, names, category and track ids, plus a second album id field called ablumidBG.
 * isHandle and playall are primitive booleans that default to false, while isListenMsg and
 * isPlayNow are strings, so callers compare text for those two. trackName, position and ablumidBG
 * are declared below their accessors but are still ordinary instance fields.
 */
package cn.briroza.robot.logic.bean;

public class h5albumbean {
    private String ablumid;
    private String albumPosition;
    private String albumType;
    private boolean isHandle;
    private String isListenMsg;
    private String isPlayNow;
    private boolean playall;
    private String refreshType;
    private String albumName;
    private String categoryid;
    private String trackId;

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public String getTrackName() {
        return trackName;
    }

    private String trackName;
    /**
     * This int position is separate from the string albumPosition; setting one leaves the other
     * unchanged.
     */
    private int position;

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setAblumid(String ablumid) {
        this.ablumid = ablumid;
    }

    public String getAblumid() {
        return ablumid;
    }

    public void setAlbumPosition(String albumPosition) {
        this.albumPosition = albumPosition;
    }

    public String getAlbumPosition() {
        return albumPosition;
    }

    public void setAlbumType(String albumType) {
        this.albumType = albumType;
    }

    public String getAlbumType() {
        return albumType;
    }

    public void setIsHandle(boolean isHandle) {
        this.isHandle = isHandle;
    }

    public boolean getIsHandle() {
        return isHandle;
    }

    public void setIsListenMsg(String isListenMsg) {
        this.isListenMsg = isListenMsg;
    }

    public String getIsListenMsg() {
        return isListenMsg;
    }

    public void setIsPlayNow(String isPlayNow) {
        this.isPlayNow = isPlayNow;
    }

    public String getIsPlayNow() {
        return isPlayNow;
    }

    public void setPlayall(boolean playall) {
        this.playall = playall;
    }

    public boolean getPlayall() {
        return playall;
    }

    public void setRefreshType(String refreshType) {
        this.refreshType = refreshType;
    }

    public String getRefreshType() {
        return refreshType;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getTrackId() {
        return trackId;
    }

    /**
     * Independent of ablumid; neither pair of accessors copies a value between the two.
     */
    private String ablumidBG;


    public void setAblumidBG(String ablumidBG) {
        this.ablumidBG = ablumidBG;
    }

    public String getAblumidBG() {
        return ablumidBG;
    }
}
