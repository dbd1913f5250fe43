package cn.briroza.robot.logic.bean;

import java.io.Serializable;

/**
 * A song of an album as the server lists it; the same JSON goes to the robot as its play list.
 */
public class Songlistbean implements Serializable {
    /**
     * Ids and duration are kept as strings, so they are sent on as text, the same way they were
     * received.
     */
    private String id;
    /**
     * Keep this name as it stands. The getter's name is the JSON key, so renaming it changes the
     * key in the play list the robot receives.
     */
    private String thridProgramId;
    private String channelId;
    private String programName;
    /**
     * Text, not a number, so parse it before doing any arithmetic with it.
     */
    private String duration;
    private String albumId;
    private String albumName;
    private String contentUrl;
    private String contentImage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThridProgramId() {
        return thridProgramId;
    }

    public void setThridProgramId(String thridProgramId) {
        this.thridProgramId = thridProgramId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getContentImage() {
        return contentImage;
    }

    public void setContentImage(String contentImage) {
        this.contentImage = contentImage;
    }
}
