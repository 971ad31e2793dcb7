/*
 * Keeps the three fields; format shows them HTML-escaped, space-joined for a row or as labelled
 * N/T/E lines for the card, and encode passes each as a one-item list to MeCardEncoder.
 */
package com.tordenor.result;

import com.tordenor.qrcode.encode.mecard.MeCardEncoder;
import com.tordenor.util2.HtmlUtils;

import java.util.Collections;

/**
 * A contact (name, phone, e-mail), encoded as a MECARD.
 */
public class ContactResult extends ParsedResult2 {
    private final String name;
    private final String phone;
    private final String email;

    public ContactResult(String name, String phone, String email) {
        this.name = name;
        this.phone = phone;
        this.email = email;
    }

    @Override
    public String format(boolean card) {
        if (!card) {
            // html turns a null field into an empty string, so a missing phone leaves two spaces
            // in a row.
            return html(name, false) + " " + html(phone, false) + " " + html(email, false);
        }
        return HtmlUtils.highlightText("N: ", html(name, true)) + "<br/>"
                + HtmlUtils.highlightText("T: ", html(phone, true)) + "<br/>"
                + HtmlUtils.highlightText("E: ", html(email, true));
    }

    @Override
    public float getLineSpacing() {
        // Wider spacing for the three-line card.
        return 1.5f;
    }

    @Override
    public String encode() {
        return new MeCardEncoder().encode(Collections.singletonList(name),
                Collections.singletonList(phone), Collections.singletonList(email));
    }
}
