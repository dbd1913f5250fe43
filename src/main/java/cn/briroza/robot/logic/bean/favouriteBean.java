/*
 * Data holder for one saved favourite. It holds program and album names, an int album id, a string
 * third-party program id, an int id, a string collection id and an int duration. Each field has a
 * plain setter and getter with no checks.
 */
package cn.briroza.robot.logic.bean;

public class favouriteBean {
    private int duration;
    private String albumName;
    private String programName;
    private int albumId;
    private String thirdProgramId;
    /**
     * id is an int while collectionId is a String; they are separate fields, and neither accessor
     * derives one from the other.
     */
    private int id;
    private String collectionId;
    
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

    public void setThirdProgramId(String thirdProgramId) {
        this.thirdProgramId = thirdProgramId;
    }

    public String getThirdProgramId() {
        return thirdProgramId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }
}
