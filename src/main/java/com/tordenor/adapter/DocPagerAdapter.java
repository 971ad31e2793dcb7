/*
 * Shows document pages in a RecyclerView with a select mode, storing each page's selection in its
 * LabelState as two flags, visible and enabled. A long press starts select mode and notifies the
 * listener. In select mode a tap flips both flags of that page; otherwise the page's label goes to
 * onPageClicked.
 */
package com.tordenor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordenor.bean.LabelState;
import com.tordenor.viewholder.DocViewHolder;
import com.document.pdf.scanner.docscan.R;

import java.util.List;

public class DocPagerAdapter extends RecyclerView.Adapter<DocViewHolder>
        implements DocViewHolder.DocItemListener {
    public interface DocPagerListener {
        void onSelectionModeChanged(boolean flag);

        void onPageClicked(String id);
    }

    private List<LabelState> items;
    private boolean selectMode;
    private DocPagerListener listener;

    public DocPagerAdapter(List<LabelState> items, DocPagerListener docPagerListener) {
        this.items = items;
        this.listener = docPagerListener;
    }

    /**
     * Sets both flags of every page to selected and stores mode separately; the full refresh
     * redraws each page with the new state.
     */
    public void applySelection(boolean selected, boolean mode) {
        for (LabelState label : items) {
            label.setVisible(selected);
            label.setEnabled(selected);
        }
        this.selectMode = mode;
        notifyDataSetChanged();
    }

    public List<LabelState> getItems() {
        return items;
    }

    @Override
    public DocViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemHolder(parent, viewType);
    }

    /**
     * 加载布局
     */
    public DocViewHolder inflateItemHolder(ViewGroup parent, int viewType) {
        return new DocViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doc_pager, parent, false), this);
    }

    @Override
    public void onBindViewHolder(DocViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * holder绑定数据
     */
    public void bindHolder(DocViewHolder holder, int position) {
        holder.bind(items.get(position), position, selectMode);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onItemLongClick(int position) {
        selectMode = true;
        LabelState label = items.get(position);
        label.setEnabled(true);
        label.setVisible(true);
        // The whole range is rebound because selectMode changed for every row, not only the
        // pressed one.
        notifyItemRangeChanged(0, items.size());
        listener.onSelectionModeChanged(true);
    }

    @Override
    public void onItemClick(int position) {
        LabelState label = items.get(position);
        if (selectMode) {
            // Each flag is negated on its own, so they match afterwards only if they matched
            // before; every other write in this adapter sets both to the same value.
            label.setVisible(!label.isVisible());
            label.setEnabled(!label.isEnabled());
            notifyItemChanged(position);
        } else {
            listener.onPageClicked(label.getLabel());
        }
    }
}
