/*
 * setData builds one TextView per title, and a click on any of them calls select. select records
 * the position, restyles every child and notifies the listener. A listener set before setData
 * hears its select(0); one set afterwards is told the current position at once.
 */
package com.tordenor.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordenor.util2.DensityUtil;
import com.document.pdf.scanner.docscan.R;

import java.util.List;

/**
 * A centred row of tab titles; the selected one is bold and opaque, the others faded. The first
 * tab starts selected and is reported to the listener when it is set.
 */
public class CenterSelectionTabView extends LinearLayout {

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    private OnItemSelectListener listener;
    /**
     * Reset to 0 by each setData call through select(0).
     */
    private int selectedPosition;

    public CenterSelectionTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setData(List<String> titles) {
        removeAllViews();
        // 16 dp at the sides and half that above and below, e.g. 32 px and 16 px at density 2.
        int padding = DensityUtil.dip2px(getContext(), 16);
        for (int i = 0; i < titles.size(); i++) {
            // A final copy per pass, so each click listener keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            // Every tab gets the same colour; select tells tabs apart by weight and alpha only.
            tab.setTextColor(getResources().getColor(R.color.tab_text_selected));
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
            addView(tab);
        }
        // With an empty list this still sets selectedPosition to 0 but notifies no one.
        select(0);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
        // With no tabs yet, the listener waits for setData's select(0).
        if (getChildCount() > 0) {
            listener.onItemSelected(selectedPosition);
        }
    }

    private void select(int position) {
        selectedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
            tab.setAlpha(i == position ? 1f : 0.5f);
        }
        // The bound check skips notifying when there are no tabs; the null check covers select
        // running before a listener is set.
        if (listener != null && position < getChildCount()) {
            listener.onItemSelected(position);
        }
    }
}
