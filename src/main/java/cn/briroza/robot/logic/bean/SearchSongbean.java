/*
 * Serializable data holder for one song in search results. It carries program and album names, int
 * ids, icons, duration, playback mode, a channel id and a stream URL. Implementing Serializable
 * lets an instance pass whole through Java serialization, and each field is a String or an int,
 * both of which serialize directly.
 */
package cn.briroza.robot.logic.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and older serialized forms then fail to read.
 */
public class SearchSongbean implements Serializable {

    private String thridProgramId;
    private int duration;
    private String albumName;
    private String bigIcon;
    private String programName;
    /**
     * albumId is an int here while AlbumBean keeps its albumId as a String, so values moving
     * between the two types need converting.
     */
    private int albumId;
    /**
     * Stored as a raw int code with no range check in the setter.
     */
    private int playbackMode;
    private String smallIcon;
    private int id;
    private String channelId;
    private String url;

    public void setThridProgramId(String thridProgramId) {
        this.thridProgramId = thridProgramId;
    }

    public String getThridProgramId() {
        return thridProgramId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getProgramName() {
        return programName;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setPlaybackMode(int playbackMode) {
        this.playbackMode = playbackMode;
    }

    public int getPlaybackMode() {
        return playbackMode;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
