package cn.briroza.robot.logic.bean;

import cn.briroza.xframework.base.BaseBean;

/**
 * One chat message; the item_chat_0 and item_chat_1 rows observe it and show its content.
 */
public class ChatBean extends BaseBean {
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
