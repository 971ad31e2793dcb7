/*
 * Shows a reusable Toast whose internal message handler is wrapped, so exceptions raised while it
 * processes messages are printed instead of thrown. The static block looks up Toast's private mTN
 * field, and that object's mHandler field, by reflection. hookToast then swaps the handler for a
 * HookedHandler that forwards to the original.
 */
package com.tordenor.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastCompat {

    private static Field toastTnField;
    private static Field tnHandlerField;
    private Toast toast;

    static {
        try {
            // If either lookup fails, the field stays null and hookToast's get then throws; its
            // own catch prints the error and skips the swap.
            toastTnField = Toast.class.getDeclaredField("mTN");
            toastTnField.setAccessible(true);
            tnHandlerField = toastTnField.getType().getDeclaredField("mHandler");
            tnHandlerField.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hookToast(Toast toast) {
        try {
            Object tn = toastTnField.get(toast);
            Handler innerHandler = (Handler) tnHandlerField.get(tn);
            tnHandlerField.set(tn, new HookedHandler(innerHandler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(Context context, CharSequence text, int duration) {
        // Only the first call creates the Toast. Later calls change just the text and keep the
        // first call's context and duration.
        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            toast.setText(text);
        }
        hookToast(toast);
        toast.show();
    }

    public static class HookedHandler extends Handler {
        private Handler wrappedHandler;

        public HookedHandler(Handler wrappedHandler) {
            this.wrappedHandler = wrappedHandler;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (wrappedHandler != null) {
                wrappedHandler.handleMessage(msg);
            }
        }
    }
}
