/*
 * Wraps free text: format HTML-escapes it with newlines as breaks or spaces, and encode returns
 * the text unchanged.
 */
package com.tordenor.result;

public class TextResult extends ParsedResult2 {
    private final String text;

    public TextResult(String text) {
        this.text = text;
    }

    @Override
    public String format(boolean card) {
        return html(text, card);
    }

    @Override
    public String encode() {
        return text;
    }
}
