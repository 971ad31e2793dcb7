/*
 * Shows one document row in a list that has a normal mode and a selection mode. bind stores the
 * adapter position and the mode, fills the text views from a HistoryItem, loads the thumbnail with
 * Glide and sets up the select icon. The click handlers then report taps to DocListItemListener
 * using that stored position, and the mode decides which view responds. bind must run before any
 * click, because position and mode come from it.
 */
package com.tordenor.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordenor.bean.HistoryItem;
import com.tordenor.util2.GlideUtils;
import com.document.pdf.scanner.docscan.R;

/**
 * 文档列表ViewHolder
 */
public class DocListViewHolder extends BaseViewHolder2 implements View.OnClickListener, View.OnLongClickListener {

    public interface DocListItemListener {
        void onItemLongClick(int position);

        void onItemClick(int position);
    }

    private Context context;

    private ImageView thumbnailView;
    private ImageView selectIconView;
    private TextView nameView;
    private TextView lastEditView;
    private TextView docNumView;
    private FrameLayout itemLayout;

    private DocListItemListener listener;

    /**
     * Copied from the adapter at each bind; it decides which view's taps are reported.
     */
    private boolean selectionMode;

    /**
     * The adapter position from the last bind; the listener receives this stored value, not a
     * fresh lookup.
     */
    private int position;

    public DocListViewHolder(View itemView, DocListItemListener listener) {
        super(itemView);
        context = itemView.getContext();
        this.listener = listener;
        thumbnailView = itemView.findViewById(R.id.thumbnail);
        selectIconView = itemView.findViewById(R.id.select_icon);
        nameView = itemView.findViewById(R.id.doc_name);
        lastEditView = itemView.findViewById(R.id.last_edit);
        docNumView = itemView.findViewById(R.id.doc_num);

        itemLayout = itemView.findViewById(R.id.item);
        itemLayout.setOnLongClickListener(this);
        itemLayout.setOnClickListener(this);
        selectIconView.setOnClickListener(this);
    }

    /**
     * Rebinding a recycled holder overwrites the position and mode, so the handlers use the most
     * recently bound item.
     */
    public void bind(HistoryItem item, int position, boolean selectionMode) {
        this.position = position;
        this.selectionMode = selectionMode;
        nameView.setText(item.getImagePath());
        lastEditView.setText(item.getThumbnailPath());
        docNumView.setText(String.valueOf(item.getPageCount()));

        GlideUtils.loadImage(thumbnailView, item.getTitle());
        checkSelectionMode(item);
    }

    /**
     * Outside selection mode the icon is hidden; inside it, a locked item shows the selected
     * mipmap and any other item shows the unselected one.
     */
    private void checkSelectionMode(HistoryItem item) {
        if (selectionMode) {
            selectIconView.setVisibility(View.VISIBLE);
            if (item.isLocked()) {
                selectIconView.setImageResource(R.mipmap.doc_selected);
            } else {
                selectIconView.setImageResource(R.mipmap.doc_list_unsel);
            }
        } else {
            selectIconView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press is reported only outside selection mode, and returning true there consumes
        // it so no click follows. In selection mode it returns false and the press is left to
        // normal handling.
        boolean consume = false;

        switch (v.getId()) {
            case R.id.item:
                if (!selectionMode) {
                    listener.onItemLongClick(position);
                    consume = true;
                }
                break;
            default:
                break;
        }

        return consume;
    }

    @Override
    public void onClick(View view) {
        // Both branches report onItemClick, but from different views: in selection mode only the
        // select icon counts, otherwise only the row itself, so a single tap is never reported
        // twice.
        switch (view.getId()) {
            case R.id.select_icon:
                if (selectionMode) {
                    listener.onItemClick(position);
                }
                break;
            case R.id.item:
                if (!selectionMode) {
                    listener.onItemClick(position);
                }
                break;
            default:
                break;
        }
    }
}
