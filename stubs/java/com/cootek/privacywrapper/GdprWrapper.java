// Stands in for the consent SDK's GdprWrapper (a Kotlin class: GdprWrapper.Companion.getInstance):
// no consent dialog; tryShowingGdpr reports the consent as processed on the main thread.
package com.cootek.privacywrapper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GdprWrapper {
    public static final Companion Companion = new Companion();

    private static final GdprWrapper instance = new GdprWrapper();

    public static final class Companion {
        private Companion() {
        }

        public GdprWrapper getInstance(Context context) {
            return instance;
        }
    }

    public interface OnDefaultGdprListener {
        void onGdprProcessed();

        void onCancel();

        void onClickLink();
    }

    public void init() {
    }

    public void tryShowingGdpr(Context context, Activity activity, final OnDefaultGdprListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGdprProcessed();
            }
        });
    }

    public void onLaunchStart() {
    }

    public void onLaunchDestory() {
    }

    public void onEnterMainActivity() {
    }
}
