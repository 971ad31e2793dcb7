/*
 * Feeds a pager with one ImageView per path, built when the pager asks for a page and loaded
 * through GlideUtils.
 */
package com.tordenor.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tordenor.util2.GlideUtils;

import java.util.List;

public class ImagePreviewAdapter extends PagerAdapter {

    private List<String> paths;

    public ImagePreviewAdapter(List<String> paths) {
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the ImageView itself as the page key, so matching a view to its
        // key is an identity check.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());

        GlideUtils.loadImage(imageView, paths.get(position));
        Log.e("position", position + "...");
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is that same ImageView, so it can be cast and removed directly.
        container.removeView((View) object);
    }
}
