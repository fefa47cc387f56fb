/*
 * Wraps Glide in static helpers that tie each load to the given context's lifecycle and place the
 * result in the view.
 */
package cn.dravilix.app.image.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads pictures from URLs into ImageViews with Glide.
 */
public class ImgLoader {

    public static void display(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void displayCircleAvatar(Context context, String url, ImageView imageView) {
        // circleCrop cuts the loaded picture to a circle, for avatars.
        Glide.with(context).load(url).circleCrop().into(imageView);
    }
}
