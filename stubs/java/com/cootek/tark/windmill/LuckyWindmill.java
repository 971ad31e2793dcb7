// Stands in for the tark SDK's LuckyWindmill: the listener of the lucky-windmill ad page.
package com.cootek.tark.windmill;

public class LuckyWindmill {
    public interface Listener {
        void onExit();

        void onTryAgain();

        void onShow();

        void onAdsShow();

        void onAdsClick();

        void onAdsClose();
    }
}
