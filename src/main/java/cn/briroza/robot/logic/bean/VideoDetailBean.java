package cn.briroza.robot.logic.bean;

import cn.briroza.xframework.base.BaseBean;

/**
 * One row of a video's detail list (item_video_detail); no field of it is read yet.
 */
public class VideoDetailBean extends BaseBean {
}
