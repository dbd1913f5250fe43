package cn.briroza.robot.ui.Pushview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.briroza.robot.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner of the music home: one page per image; a tap on a page reports its position.
 */
public class FlyBanner extends ViewPager {
    private final List<String> mUrls = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public FlyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The adapter reads mUrls directly, so the list changes only together with
        // notifyDataSetChanged, as in setImagesUrl.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideUtils.loadImageView(getContext(), mUrls.get(position), iv);
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position);
                        }
                    }
                });
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            // POSITION_NONE makes the pager drop and rebuild every page after
            // notifyDataSetChanged, so a new set of URLs replaces the old images.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
    }

    /**
     * Copies into the banner's own list, so later changes to urls do not reach the pager. A null
     * list throws from addAll.
     */
    public void setImagesUrl(List<String> urls) {
        mUrls.clear();
        mUrls.addAll(urls);
        getAdapter().notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
