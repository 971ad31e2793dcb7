/*
 * Draws a thin divider under each attached RecyclerView row except the last, indented 20dp from
 * the left padding and running to the right padding edge. Space of dividerHeight is reserved
 * beneath every row.
 */
package com.tordenor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tordenor.util2.DensityUtil;
import com.document.pdf.scanner.docscan.R;

public class ThinDividerDecoration extends DividerItemDecoration {
    private int dividerHeight;
    private int dividerLeftMargin;
    private Paint dividerPaint;

    public ThinDividerDecoration(Context context) {
        super(context, DividerItemDecoration.VERTICAL);
        dividerHeight = DensityUtil.dip2px(context, 0.5f);
        dividerLeftMargin = DensityUtil.dip2px(context, 20f);
        dividerPaint = new Paint();
        dividerPaint.setColor(context.getResources().getColor(R.color.tview_border));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Replaces whatever bottom offset the base class set, so every row, including the last,
        // gets dividerHeight of space below it.
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // The loop stops one short of childCount, so the last attached child gets no line even
        // though its space is reserved. With zero or one child, nothing is drawn.
        for (int i = 0; i < childCount - 1; i++) {
            View item = parent.getChildAt(i);

            float topPos = item.getBottom();
            float bottomPos = item.getBottom() + dividerHeight;

            c.drawRect(left + dividerLeftMargin, topPos, right, bottomPos, dividerPaint);
        }
    }
}
