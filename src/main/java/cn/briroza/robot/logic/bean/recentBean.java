/*
 * Record of one recently played program: its program name, album name, int album id and string
 * program id, each with a plain setter and getter.
 */
package cn.briroza.robot.logic.bean;

public class recentBean {
    private String programName;// 节目名称
    private String albumName;
    /**
     * Primitive int, so an album id that was never set reads as 0, while programId stays a String
     * that reads null until set.
     */
    private int albumId;
    private String programId;

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumName() {
        return albumName;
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

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getProgramId() {
        return programId;
    }
}
