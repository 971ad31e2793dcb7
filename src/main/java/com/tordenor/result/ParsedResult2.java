package com.tordenor.result;

import android.text.TextUtils;

/**
 * A payload the user typed in on the create screen: shown as HTML and encoded into a QR code.
 */
public abstract class ParsedResult2 {

    /** HTML of the content: multi-line for the result card (true), one line for a history row (false). */
    public abstract String format(boolean card);

    /** The card's line-spacing multiplier; 0 keeps the default spacing. */
    public float getLineSpacing() {
        return 0;
    }

    /** The text put in the QR code. */
    public abstract String encode();

    static String html(String text, boolean card) {
        String html = TextUtils.htmlEncode(text == null ? "" : text);
        return html.replace("\n", card ? "<br/>" : " ");
    }
}
