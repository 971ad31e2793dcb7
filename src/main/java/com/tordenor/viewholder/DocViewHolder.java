/*
 * A cell that shows one document image with a selection marker. bind records the position and the
 * selected flag, loads the image from the LabelState's label via Glide and sets the marker icon.
 * Clicks and long clicks on the image and the marker then report that position to DocItemListener,
 * and the selected flag decides which view responds.
 */
package com.tordenor.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.tordenor.bean.LabelState;
import com.tordenor.util2.GlideUtils;
import com.document.pdf.scanner.docscan.R;

/**
 * 文档展示ViewHolder
 */
public class DocViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public interface DocItemListener {
        void onItemLongClick(int position);

        void onItemClick(int position);
    }

    private DocItemListener listener;

    private ImageView docImageView;
    private ImageView selectedIconView;

    private int position;
    /**
     * Works as the mode switch: when true, the marker is shown and taps go through it.
     */
    private boolean selected;

    public DocViewHolder(View itemView, DocItemListener listener) {
        super(itemView);
        docImageView = itemView.findViewById(R.id.doc);
        selectedIconView = itemView.findViewById(R.id.selected);
        docImageView.setOnLongClickListener(this);
        selectedIconView.setOnClickListener(this);
        docImageView.setOnClickListener(this);
        this.listener = listener;
    }

    public void bind(LabelState labelState, int position, boolean selected) {
        this.position = position;
        this.selected = selected;

        GlideUtils.loadImage(docImageView, labelState.getLabel());
        checkSelectedState(selected, labelState);
    }

    /**
     * Reads the field, which bind has just set to the same value as the parameter. The marker
     * shows the selected mipmap when the label state is enabled or visible, and the unselected one
     * otherwise.
     */
    private void checkSelectedState(boolean selected, LabelState labelState) {
        if (this.selected) {
            selectedIconView.setVisibility(View.VISIBLE);
            if (labelState.isEnabled() || labelState.isVisible()) {
                selectedIconView.setImageResource(R.mipmap.doc_selected);
            } else {
                selectedIconView.setImageResource(R.mipmap.doc_list_unsel);
            }
        } else {
            selectedIconView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // When selected is true only the marker reports a tap; when it is false only the image
        // does.
        switch (view.getId()) {
            case R.id.selected:
                if (selected) {
                    listener.onItemClick(position);
                }
                break;
            case R.id.doc:
                if (!selected) {
                    listener.onItemClick(position);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        boolean consume = false;

        // Only the image has this listener, and it reports only when not selected, returning true
        // so the press does not also turn into a click.
        if (!selected) {
            listener.onItemLongClick(position);
            consume = true;
        }

        return consume;
    }
}
