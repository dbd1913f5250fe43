package cn.briroza.robot.logic.bean;

/**
 * A story as the picture-book page sends it (pushMedia's singleMsg): its id, name, media url,
 * duration in seconds and album.
 */
public class h5bean {
    private String id;
    private String name;
    private String url;
    /**
     * Seconds, kept as the text the page sends, so parse it before adding times.
     */
    private String duration;
    /**
     * Keep this name as it is. Like the other fields, it must match the key the page sends.
     */
    private String ablumid;
    private String albumName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAblumid() {
        return ablumid;
    }

    public void setAblumid(String ablumid) {
        this.ablumid = ablumid;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }
}
