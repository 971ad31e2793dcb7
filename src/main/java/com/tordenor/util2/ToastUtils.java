/*
 * Shows short or long toasts. Android 7.0–7.1 (API 24–25) goes through ToastCompat and other
 * versions use Toast directly. The string-resource variants post the lookup and the display to
 * MainThreadRunner, using the application from bbase.app() as the context.
 */
package com.tordenor.util2;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.cootek.business.bbase;
import com.tordenor.view.ToastCompat;
import com.evrelia.common.thread.MainThreadRunner;

public class ToastUtils {

    public static void showToast(Context c, String message) {
        // Only API levels N through N_MR1 take the ToastCompat path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            ToastCompat toastCompat = new ToastCompat();
            toastCompat.show(c, message, Toast.LENGTH_SHORT);
        } else {
            Toast.makeText(c, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLongToast(Context c, String message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            ToastCompat toastCompat = new ToastCompat();
            toastCompat.show(c, message, Toast.LENGTH_LONG);
        } else {
            Toast.makeText(c, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The resource is resolved inside the Runnable, on the thread MainThreadRunner runs it on,
     * against the application's resources.
     */
    public static void showStringResToast(final int msgId) {
        MainThreadRunner.post(
                new Runnable() {
                    public void run() {
                        showToast(bbase.app(), bbase.app().getResources().getString(msgId));
                    }
                }
        );
    }

    public static void showLongStringResToast(final int msgId) {
        // Posted to the UI thread like showStringResToast, as a long toast.
        MainThreadRunner.post(
                new Runnable() {
                    public void run() {
                        showLongToast(bbase.app(), bbase.app().getResources().getString(msgId));
                    }
                }
        );
    }

}
