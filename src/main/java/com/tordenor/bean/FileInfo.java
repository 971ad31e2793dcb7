/*
 * Holds one file entry, namely a name, a long timestamp, and checked and hidden flags. Each is
 * read and written through plain accessors with no checks, so unset fields keep Java's null, zero
 * and false.
 */
package com.tordenor.bean;

public class FileInfo {

    private String name;
    private long timestamp;
    private boolean checked;
    private boolean hidden;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
