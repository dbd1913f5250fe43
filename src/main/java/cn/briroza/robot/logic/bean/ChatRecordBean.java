package cn.briroza.robot.logic.bean;

import cn.briroza.xframework.base.BaseBean;

/**
 * One record of a conversation; the item_conversation_record row observes it.
 */
public class ChatRecordBean extends BaseBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        // This does not notify observers, so a bound row shows new content only when it is
        // rebound.
        this.content = content;
    }
}
