/*
 * Wraps a phone number: format HTML-escapes it, and encode prefixes tel:, e.g. 123 becomes tel:123
 * in the QR code.
 */
package com.tordenor.result;

public class PhoneResult extends ParsedResult2 {
    private final String number;

    public PhoneResult(String number) {
        this.number = number;
    }

    @Override
    public String format(boolean card) {
        return html(number, card);
    }

    @Override
    public String encode() {
        return "tel:" + number;
    }
}
