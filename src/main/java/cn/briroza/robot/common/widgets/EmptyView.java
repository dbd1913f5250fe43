package cn.briroza.robot.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Placeholder shown by a list screen when it has no rows (activity_chat_record); a plain view.
 */
public class EmptyView extends View {

    /**
     * Only the inflation constructor exists; code creating it passes attrs, which may be null.
     */
    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
