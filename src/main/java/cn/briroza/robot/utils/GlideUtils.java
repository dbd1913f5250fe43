package cn.briroza.robot.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads pictures from the server into image views.
 */
public class GlideUtils {
    public static void loadImageView(Context mContext, String path, ImageView mImageView) {
        // The load follows the context's lifecycle. Glide refuses a load for a destroyed activity.
        Glide.with(mContext).load(path).into(mImageView);
    }

    public static void loadImageView(Context mContext, String path, ImageView mImageView, Drawable lodingImage, Drawable errorImage) {
        Glide.with(mContext).load(path).apply(new RequestOptions().placeholder(lodingImage).error(errorImage)).into(mImageView);
    }

    /**
     * Fills the view's rectangle, cropping the picture.
     */
    public static void loadRectImageView(Context mContext, String path, ImageView mImageView, int lodingImage, int errorImage) {
        // Here the placeholder and error pictures are resource ids.
        Glide.with(mContext).load(path).apply(new RequestOptions().placeholder(lodingImage).error(errorImage).centerCrop()).into(mImageView);
    }

    /**
     * A round picture; a view that is not there yet (null) is left alone.
     */
    public static void displayCircleImageView(ImageView mImageView, String path, Drawable lodingImage) {
        if (mImageView != null) {
            // Tied to the lifecycle of the fragment or activity that holds the view.
            Glide.with(mImageView).load(path).apply(new RequestOptions().placeholder(lodingImage).circleCrop()).into(mImageView);
        }
    }

    public static void loadRoundImageView(Context context, String url, ImageView imageView, int placeholder, int error) {
        // Round, like displayCircleImageView, but with resource ids and an error picture.
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(error))
                .into(imageView);
    }
}
