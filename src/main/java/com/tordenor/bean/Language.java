package com.tordenor.bean;

/**
 * An OCR language as the remote config lists it (JSON "key", "name", "pkgUrl"); selected and
 * downloaded are set at run time. The model file is {@code <key>.traineddata}.
 */
public class Language {
    private String key;
    private String name;
    private String pkgUrl;
    private boolean selected;
    private boolean downloaded;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getPkgUrl() {
        return pkgUrl;
    }

    /** The Tesseract language: the key, the base name of the model file. */
    public String getText() {
        return key;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
