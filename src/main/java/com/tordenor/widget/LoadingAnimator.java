/*
 * Shows a view while turning it endlessly and hides it again. One animator is built per view and
 * reused, so start() and stop() can alternate any number of times on the same instance.
 */
package com.tordenor.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Shows the given loading view spinning, and hides it again.
 */
public class LoadingAnimator {
    private final View view;
    private final ObjectAnimator animator;

    public LoadingAnimator(View view) {
        this.view = view;
        // A 0 to 360 degree turn in 1000 ms, repeated without end and with linear timing, makes
        // one steady turn per second with no pause at the seam.
        animator = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
    }

    public void start() {
        view.setVisibility(View.VISIBLE);
        animator.start();
    }

    public void stop() {
        // cancel() leaves the rotation at its current angle; the next start() begins again from 0.
        animator.cancel();
        view.setVisibility(View.GONE);
    }
}
