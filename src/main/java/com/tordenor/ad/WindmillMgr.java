/*
 * Sets up the windmill entry. For non-premium users, the constructor wires a click listener to
 * clickView and builds an endlessly repeating rotation, which startRotating and stopRotating apply
 * to animatedView. For premium users, it hides clickView and leaves every field null. hideForVip
 * stops the animation and hides the entry when the user is premium at the time of the call.
 */
package com.tordenor.ad;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.cootek.tark.windmill.LuckyWindmill;
import com.tordenor.premium.PremiumManager;

import java.lang.ref.WeakReference;

public class WindmillMgr {

    private View clickView;
    private View animatedView;

    private RotateAnimation rotateAnimation;

    /**
     * Either view may be null. After the early return the fields stay null, so startRotating,
     * stopRotating and hideForVip then do nothing.
     */
    public WindmillMgr(View clickView, View animatedView) {
        if (!shouldShow(clickView)) {
            if (clickView != null) {
                clickView.setVisibility(View.GONE);
            }
            return;
        }

        this.clickView = clickView;
        this.animatedView = animatedView;
        this.clickView.setOnClickListener(new WindmillClickListener(this));

        // One full turn, from 0 to -360 degrees, about the view's own centre (0.5, 0.5 relative to
        // itself). Each turn takes 2500 ms with a linear interpolator and repeats forever, so the
        // speed stays even.
        rotateAnimation = new RotateAnimation(0, -360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(2500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);

    }

    class WindmillListener implements  LuckyWindmill.Listener {
        /**
         * onAdsShow goes through this reference and does nothing if it has been cleared.
         */
        private WeakReference<WindmillMgr> ownerRef;

        WindmillListener(WindmillMgr owner) {
            this.ownerRef = new WeakReference<>(owner);
        }


        @Override
        public void onExit() {

        }

        @Override
        public void onTryAgain() {

        }

        @Override
        public void onShow() {

        }

        @Override
        public void onAdsShow() {
            WindmillMgr owner = ownerRef.get();
            if (owner != null) {
                owner.onAdShown();
            }
        }

        @Override
        public void onAdsClick() {

        }

        @Override
        public void onAdsClose() {

        }
    }

    private void onAdShown() {
    }

    public void startRotating() {
        if (animatedView != null) {
            animatedView.startAnimation(rotateAnimation);
        }
    }

    public void stopRotating() {
        if (animatedView != null) {
            animatedView.clearAnimation();
        }
    }

    public void hideForVip() {
        if (PremiumManager.getInstance().isPremiumUser()) {
            stopRotating();
            if (clickView != null) {
                clickView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The view argument is not consulted; only premium status decides.
     */
    private boolean shouldShow(View view) {
        if (PremiumManager.getInstance().isPremiumUser()) {
            return false;
        }

        return true;
    }
}
