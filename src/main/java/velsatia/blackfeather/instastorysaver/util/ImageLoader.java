/*
 * Loads a URL or local path into an ImageView through Glide, with each request tied to the given
 * context's lifecycle through Glide.with.
 */
package velsatia.blackfeather.instastorysaver.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 加载图片（网络地址或本地路径）
 */
public class ImageLoader {

    public static void load(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    /**
     * 加载缩略图：按 size 像素解码，可选居中裁剪
     */
    public static void loadThumbnail(Context context, String url, ImageView view, boolean centerCrop, int size, Drawable placeholder) {
        // override(size) makes Glide decode at size by size pixels, and the same drawable shows
        // while loading and after a failed load.
        RequestOptions options = new RequestOptions().override(size).placeholder(placeholder).error(placeholder);
        if (centerCrop) {
            options = options.centerCrop();
        }
        Glide.with(context).load(url).apply(options).into(view);
    }

    public static void loadImage(Context context, String url, ImageView view, Drawable placeholder) {
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholder).error(placeholder)).into(view);
    }
}
