/*
 * Runs an animator resource on several views at once. It inflates a separate Animator for each
 * view, because one Animator drives only its single target.
 */
package com.tordenor.util;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;

public class ViewAnimator {

    private Context context;

    public ViewAnimator(Context context) {
        this.context = context;
    }

    /**
     * Starts each animation at once and returns this so calls can be chained; an empty view list
     * starts nothing.
     */
    public ViewAnimator startAnimations(int animationId, View... views) {
        for (int i = 0; i < views.length; i++) {
            Animator animator = createAnimator(animationId, views[i], null);
            animator.start();
        }
        return this;
    }

    private Animator createAnimator(int animationId, View view, Animator.AnimatorListener listener) {
        Animator animator = AnimatorInflater.loadAnimator(context, animationId);
        animator.setTarget(view);
        if (listener == null) {
            listener = new AnimatorListenerAdapter() {
            };
        }
        animator.addListener(listener);
        return animator;
    }
}
