package com.tordenor;

import com.document.pdf.scanner.docscan.R;

/**
 * The app's styleable attribute arrays, taken from the generated R, so the indices the views read
 * keep the order aapt gives them.
 */
public final class StyleAttrs {

    public static final class Styleable {
        /** TopBar: 0 action text, 1 action text colour, 2 title, 3 title colour. */
        public static final int[] TopBar = R.styleable.TopBar;
    }
}
