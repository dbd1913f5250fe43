package cn.briroza.robot.ui.Pushview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tab of the bottom bar: an icon over its name.
 */
public class ButtomBtn extends LinearLayout {
    private final ImageView mIv;
    private final TextView mTv;

    public ButtomBtn(Context context) {
        this(context, null);
    }

    public ButtomBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The icon is 24 dp square, converted to pixels by screen density; at density 3.0 that is
        // 72 px.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        mIv = new ImageView(context);
        addView(mIv, new LayoutParams(size, size));
        mTv = new TextView(context);
        // SP units make the label follow the user's font-size setting.
        mTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(mTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setIvAndTv(int drawableRes, String text) {
        mIv.setImageResource(drawableRes);
        mTv.setText(text);
    }

    public void setTvColor(int color) {
        mTv.setTextColor(color);
    }
}
