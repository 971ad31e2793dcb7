/*
 * Prefixes normal text with highlight text wrapped in an HTML font colour tag.
 */
package com.tordenor.util2;

public class HtmlUtils {

    public static String highlightText(String highlightText, String normalText) {
        return "<font color='#4e79ff'>" + highlightText + "</font>" + normalText;
    }

}
