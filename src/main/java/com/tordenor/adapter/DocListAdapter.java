/*
 * Lists document history rows in a RecyclerView, mixing document rows and ad rows chosen per item,
 * and runs a multi-select mode. A long press turns select mode on and tells the listener; after
 * that, taps toggle a row's locked flag instead of opening it, while outside select mode a tap
 * passes the item's image path to the listener. The adapter edits the list it was given in place,
 * so the caller's list sees every change.
 */
package com.tordenor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordenor.bean.HistoryItem;
import com.tordenor.viewholder.AdViewHolder;
import com.tordenor.viewholder.BaseViewHolder2;
import com.tordenor.viewholder.DocListViewHolder;
import com.document.pdf.scanner.docscan.R;

import java.util.List;

public class DocListAdapter extends RecyclerView.Adapter<BaseViewHolder2>
        implements DocListViewHolder.DocListItemListener {

    public interface DocListListener {
        void onDocClicked(String imgPath);

        void onSelectionModeChanged(boolean flag);
    }

    private List<HistoryItem> items;
    private DocListListener listener;
    private boolean selectMode;

    public DocListAdapter(List<HistoryItem> items, DocListListener docListListener) {
        this.items = items;
        this.listener = docListListener;
    }

    /**
     * 设置item
     */
    public void setItems(List<HistoryItem> result) {
        // A null result keeps the current rows; any other list replaces them all, and an empty one
        // clears the view.
        if (null != result) {
            items.clear();
            items.addAll(result);
            notifyDataSetChanged();
        }
    }

    /**
     * selected goes to every item's locked flag while mode is stored on its own, so for example
     * (false, false) clears all flags and leaves select mode in one call.
     */
    public void applySelection(boolean selected, boolean mode) {
        for (HistoryItem item : items) {
            item.setLocked(selected);
        }
        this.selectMode = mode;
        notifyDataSetChanged();
    }

    public List<HistoryItem> getItems() {
        return items;
    }

    @Override
    public BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemHolder(parent, viewType);
    }

    /**
     * 加载布局, 111为广告条目, 110为文档条目
     */
    public BaseViewHolder2 inflateItemHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            return new AdViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doc_list_ad,
                            parent, false));
        } else if (viewType == 110) {
            return new DocListViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doc_list,
                            parent, false), this);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder2 holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * holder绑定数据
     */
    public void bindHolder(BaseViewHolder2 holder, int position) {
        if (holder instanceof DocListViewHolder) {
            ((DocListViewHolder) holder).bind(items.get(position), position, selectMode);
        }
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).loadAd();
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Items whose isSelected is true become ad rows (111) and all others document rows (110);
        // these are the only two types inflateItemHolder builds.
        return items.get(position).isSelected() ? 111 : 110;
    }

    @Override
    public void onItemLongClick(int position) {
        selectMode = true;
        items.get(position).setLocked(true);
        // All rows are rebound, not just the pressed one, because each row's look depends on
        // selectMode, which just changed.
        notifyItemRangeChanged(0, items.size());
        listener.onSelectionModeChanged(true);
    }

    @Override
    public void onItemClick(int position) {
        HistoryItem doc = items.get(position);
        if (selectMode) {
            doc.setLocked(!doc.isLocked());
            notifyItemChanged(position);
        } else {
            listener.onDocClicked(doc.getImagePath());
        }
    }
}
