/*
 * A RecyclerView.ViewHolder base that AdViewHolder and DocListViewHolder extend; it adds nothing
 * to its superclass.
 */
package com.tordenor.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ViewHolder基类
 */
public class BaseViewHolder2 extends RecyclerView.ViewHolder {

    public BaseViewHolder2(View itemView) {
        super(itemView);
    }
}
