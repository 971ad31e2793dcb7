package com.tordenor.util2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.document.pdf.scanner.docscan.R;

public class ClipboardHelper {

    /**
     * Puts the text on the clipboard as plain text and shows the copy tip, as the result
     * screen's Copy button does.
     */
    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Simple Text", text));
        ToastUtils.showToast(context, context.getString(R.string.copy_tip));
    }
}
