/*
 * Read-only view of a result: its type, display content and formatted content.
 */
package com.tordenor.bean;

public interface ResultContent {
    String getType();
    String getContent();
    String getFormatContent();
}
