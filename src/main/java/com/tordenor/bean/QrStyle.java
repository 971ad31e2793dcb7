package com.tordenor.bean;

/**
 * One QR code style: its preview image, and the pattern image ("front"), container background
 * ("back") and module colour it draws with; each of the last three may be null.
 */
public class QrStyle {
    private final int previewRes;
    private final Integer drawableRes;
    private final Integer backgroundRes;
    private final Integer foregroundColor;

    public QrStyle(int previewRes, Integer drawableRes, Integer backgroundRes, Integer foregroundColor) {
        this.previewRes = previewRes;
        this.drawableRes = drawableRes;
        this.backgroundRes = backgroundRes;
        this.foregroundColor = foregroundColor;
    }

    public int getPreviewRes() {
        return previewRes;
    }

    public Integer getDrawableRes() {
        return drawableRes;
    }

    public Integer getBackgroundRes() {
        return backgroundRes;
    }

    public Integer getForegroundColor() {
        return foregroundColor;
    }
}
