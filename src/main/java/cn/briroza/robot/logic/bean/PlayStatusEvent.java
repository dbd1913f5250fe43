/*
 * Snapshot of playback state sent as one event: whether it is playing (as an int), list position,
 * play position, duration, song name and volume. The constructor sets all six values once, and
 * they are exposed only through getters.
 */
package cn.briroza.robot.logic.bean;

public class PlayStatusEvent {
    /**
     * These fields are package-private, so classes in this package can read them directly as well
     * as through the getters.
     */
    int isPlayingValue;
    int listpos;
    int playpos;
    int duration;
    String songname;
    int volume;
    private int what;

    public PlayStatusEvent(int isPlayingValue, int listpos, int playpos,
                           int duration, String songname, int volume) {
        super();
        this.isPlayingValue = isPlayingValue;
        this.listpos = listpos;
        this.playpos = playpos;
        this.duration = duration;
        this.songname = songname;
        this.volume = volume;
    }

    public int getIsPlayingValue() {
        return isPlayingValue;
    }

    public int getListpos() {
        return listpos;
    }

    public int getPlaypos() {
        return playpos;
    }

    public int getDuration() {
        return duration;
    }

    public String getSongname() {
        return songname;
    }

    public int getVolume() {
        return volume;
    }
}
