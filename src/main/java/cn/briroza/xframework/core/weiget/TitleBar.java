package cn.briroza.xframework.core.weiget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar: a left button, a centred title and actions on the right.
 */
public class TitleBar extends RelativeLayout {
    private final ImageView mLeft;
    private final TextView mTitle;
    private final LinearLayout mActions;

    public TitleBar(Context context) {
        // Delegates, so code and XML inflation share one setup.
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp in pixels, e.g. 36 at density 3.0.
        int pad = dp(12);
        mLeft = new ImageView(context);
        mLeft.setPadding(pad, 0, pad, 0);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The left button fills the bar's height, so the whole strip is tappable.
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(mLeft, lp);

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred in the whole bar, not between the button and the actions, so a long title can
        // run under them.
        lp.addRule(CENTER_IN_PARENT);
        addView(mTitle, lp);

        mActions = new LinearLayout(context);
        mActions.setGravity(Gravity.CENTER_VERTICAL);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(mActions, lp);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setLeftImageResource(int resId) {
        mLeft.setImageResource(resId);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        mLeft.setOnClickListener(listener);
    }

    /**
     * Adds an action: its drawable if it has one, else its text.
     */
    public View addAction(final Action action) {
        View view;
        // A drawable id of 0 means none, and the text is used instead.
        if (action.getDrawable() != 0) {
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(action.getDrawable());
            view = iv;
        } else {
            TextView tv = new TextView(getContext());
            tv.setText(action.getText());
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER);
            view = tv;
        }
        view.setPadding(dp(12), 0, dp(12), 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        // Actions line up left to right in the order they are added.
        mActions.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    private int dp(int dp) {
        // Truncates: 12dp at density 1.5 is 18px, and 1dp at 0.75 is 0.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /**
     * getDrawable is a drawable resource id, with 0 for a text action.
     */
    public interface Action {
        int getDrawable();

        String getText();

        void performAction(View view);
    }
}
