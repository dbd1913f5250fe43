package cn.briroza.robot.logic.bean;

/**
 * The cover of the list being played, posted by the player for the floating player.
 */
public class AlbumBgEvent {
    private String url;

    public AlbumBgEvent(String url) {
        // Set only here and never changed, so subscribers see the url as it was posted.
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
