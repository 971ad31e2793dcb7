package com.tordenor.util2;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtils {

    public static void loadImage(ImageView imageView, String path) {
        Glide.with(imageView.getContext()).load(path).into(imageView);
    }

    /**
     * Loads the image and dims it when hidden (a picture that can't be picked any more).
     */
    public static void loadImageWithTransform(ImageView imageView, String path, boolean hidden) {
        imageView.setAlpha(hidden ? 0.3f : 1f);
        loadImage(imageView, path);
    }
}
