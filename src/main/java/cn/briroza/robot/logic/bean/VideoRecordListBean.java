package cn.briroza.robot.logic.bean;

import java.util.List;

/**
 * One page of records.
 */
public class VideoRecordListBean extends PageBean {
    /**
     * The paging fields come from PageBean; this class adds only the page's records.
     */
    private List<VideoRecordBean> list;

    public List<VideoRecordBean> getList() {
        return list;
    }

    public void setList(List<VideoRecordBean> list) {
        this.list = list;
    }
}
