package cn.briroza.robot.ui.Pushview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.briroza.robot.utils.GlideUtils;

/**
 * A cell of the music home's grid menu: an icon over its name.
 */
public class GridMenu extends LinearLayout {
    private final ImageView mIv;
    private final TextView mTv;

    public GridMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The icon is 48 dp square; at density 2.0 that is 96 px.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        mIv = new ImageView(context);
        addView(mIv, new LayoutParams(size, size));
        mTv = new TextView(context);
        addView(mTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the icon at iconUrl, or the local image while it loads or when it cannot be had.
     */
    public void setMenuimage(String iconUrl, String title, int fallbackDrawable) {
        // fallbackDrawable must be a drawable resource id, or getDrawable throws
        // Resources.NotFoundException.
        GlideUtils.loadImageView(getContext(), iconUrl, mIv, getResources().getDrawable(fallbackDrawable),
                getResources().getDrawable(fallbackDrawable));
        mTv.setText(title);
    }
}
