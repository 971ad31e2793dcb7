package com.tordenor.util2;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.cootek.business.bbase;
import com.tordenor.view.ToastCompat;
import com.evrelia.common.thread.MainThreadRunner;

public class ToastUtils {

    /**
     * Delay in milliseconds before the posted toast appears.
     */
    private static long longToastDurationMs = 4000;

    public static void showToast(Context c, String message) {
        // API levels 24 and 25 go through ToastCompat. All other levels use the platform Toast.
        if (Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT <= 25) {
            ToastCompat toastCompat = new ToastCompat();
            toastCompat.show(c, message, Toast.LENGTH_SHORT);
        } else {
            Toast.makeText(c, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLongToast(Context c, String message) {
        if (Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT <= 25) {
            ToastCompat toastCompat = new ToastCompat();
            toastCompat.show(c, message, Toast.LENGTH_LONG);
        } else {
            Toast.makeText(c, message, Toast.LENGTH_LONG).show();
        }
    }

    public static void showStringResToast(final int msgId) {
        // Posted to the UI thread with the application context, so this can be called from any
        // thread.
        MainThreadRunner.post(
                new Runnable() {
                    public void run() {
                        showToast(bbase.app(), bbase.app().getResources().getString(msgId));
                    }
                }
        );
    }

    public static void showLongStringResToast(final int msgId) {
        // Shows a short toast, not a long one, posted after the 4000 ms delay.
        MainThreadRunner.postDelayed(
                new Runnable() {
                    public void run() {
                        showToast(bbase.app(), bbase.app().getResources().getString(msgId));
                    }
                }, longToastDurationMs
        );
    }

}
