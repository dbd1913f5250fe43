package cn.briroza.robot.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loads through Glide.
 */
public class GlideUtils {
    /**
     * A round picture from url, with placeholder while it loads and error when it cannot.
     */
    public static void loadRoundImageView(Context context, String url, ImageView imageView, int placeholder, int error) {
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(error))
                .into(imageView);
    }

    /**
     * A round picture from url into view, with placeholder while it loads and when it cannot.
     */
    public static void displayCircleImageView(ImageView view, String url, Drawable placeholder) {
        Glide.with(view.getContext()).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                .into(view);
    }
}
