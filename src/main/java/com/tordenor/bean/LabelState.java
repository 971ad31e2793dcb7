/*
 * Describes a label with visible and enabled flags. Only the flags have setters, so the label text
 * is fixed by the three-argument constructor, and the no-argument form leaves it null.
 */
package com.tordenor.bean;

public class LabelState {
    private String label;
    private boolean visible;
    private boolean enabled;

    public LabelState() {
    }

    public LabelState(String label, boolean visible, boolean enabled) {
        this.label = label;
        this.visible = visible;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getLabel() {
        return label;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
