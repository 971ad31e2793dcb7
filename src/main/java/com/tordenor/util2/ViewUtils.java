package com.tordenor.util2;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

public class ViewUtils {

    /**
     * Touch effect of a list item: the item gets the pressed background colour, and every text
     * in it the normal and pressed text colours.
     */
    public static void setTouchColors(int pressedBackground, int textColor, int pressedTextColor, ViewGroup item) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedBackground));
        background.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
        item.setBackground(background);
        setTextColors(item, new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{pressedTextColor, textColor}));
    }

    private static void setTextColors(ViewGroup group, ColorStateList colors) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(colors);
            } else if (child instanceof ViewGroup) {
                setTextColors((ViewGroup) child, colors);
            }
        }
    }

    /**
     * Whether the whole view lies inside the part of the scroll view shown on screen.
     */
    public static boolean isViewInScrollArea(View view, ScrollView scrollView) {
        int[] viewLocation = new int[2];
        int[] scrollLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        scrollView.getLocationOnScreen(scrollLocation);
        int top = viewLocation[1] - scrollLocation[1];
        return top >= 0 && top + view.getHeight() <= scrollView.getHeight();
    }
}
