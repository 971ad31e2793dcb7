/*
 * Wraps a url: format HTML-escapes it, and encode puts the url unchanged into the QR code.
 */
package com.tordenor.result;

public class UrlResult extends ParsedResult2 {
    private final String url;

    public UrlResult(String url) {
        this.url = url;
    }

    @Override
    public String format(boolean card) {
        return html(url, card);
    }

    @Override
    public String encode() {
        return url;
    }
}
