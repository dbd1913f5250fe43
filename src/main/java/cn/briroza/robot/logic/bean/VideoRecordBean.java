/*
 * Extends ChatRecordBean with one extra field, videoDate, which is kept as text rather than as a
 * parsed date.
 */
package cn.briroza.robot.logic.bean;

public class VideoRecordBean extends ChatRecordBean {
    private String videoDate;

    public String getVideoDate() {
        return videoDate;
    }

    public void setVideoDate(String videoDate) {
        this.videoDate = videoDate;
    }
}
