/*
 * Wraps an e-mail address: format HTML-escapes it, and encode prefixes mailto: so the QR code
 * holds a mail link.
 */
package com.tordenor.result;

public class EmailResult extends ParsedResult2 {
    private final String email;

    public EmailResult(String email) {
        this.email = email;
    }

    @Override
    public String format(boolean card) {
        return html(email, card);
    }

    @Override
    public String encode() {
        return "mailto:" + email;
    }
}
