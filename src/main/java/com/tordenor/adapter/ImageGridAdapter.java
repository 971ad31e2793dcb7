/*
 * Shows a grid of images from a list of file paths, loading each with Glide and a placeholder
 * until it is ready. Callers can replace or remove a path. Removal also deletes the file on disk,
 * and removing the last path leaves the screen through the activity's back handling.
 */
package com.tordenor.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tordenor.util2.FileUtils;
import com.document.pdf.scanner.docscan.R;

import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {

    private Context context;
    /**
     * The caller's list is used directly, so getPaths, replacePath and removePath all act on that
     * same list.
     */
    private volatile List<String> paths;

    public ImageGridAdapter(Context context, List<String> paths) {
        this.paths = paths;
        this.context = context;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemHolder(parent, viewType);
    }

    /**
     * 加载布局
     */
    public ImageViewHolder inflateItemHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_rcv_img, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        bindImage(holder, position);
    }

    /**
     * 加载图片
     */
    public void bindImage(ImageViewHolder holder, int position) {
        Glide.with(context).load(this.paths.get(position))
                .placeholder(R.mipmap.place_holder_big)
                .into(holder.getImageView());
    }

    @Override
    public int getItemCount() {
        return this.paths.size();
    }

    public List<String> getPaths() {
        return paths;
    }

    /**
     * Overwrites the entry at position, which must already exist, and redraws all cells.
     */
    public void replacePath(int position, String path) {
        paths.set(position, path);
        notifyDataSetChanged();
    }

    public void removePath(int position) {
        String path = paths.remove(position);
        // The context must be an Activity, since it is cast to call onBackPressed once the list is
        // empty; the removed file is still deleted afterwards.
        if (paths.size() == 0) {
            ((Activity) context).onBackPressed();
        }
        FileUtils.deleteFile(path);
        notifyDataSetChanged();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_item_rcv);
        }

        public ImageView getImageView() {
            return imageView;
        }
    }
}
