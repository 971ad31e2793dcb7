/*
 * Carries one history entry: a title, an image path and a thumbnail path, a page count, and locked
 * and selected flags. Every field goes through plain accessors with nothing validated, so paths
 * and title start null, the count at zero and both flags false until a caller sets them.
 */
package com.tordenor.bean;

public class HistoryItem {

    private boolean locked;
    private int pageCount;
    private String title;
    private String imagePath;
    private String thumbnailPath;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
