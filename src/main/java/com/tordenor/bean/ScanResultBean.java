/*
 * Stores one scan result as a LiteOrm row in table ScanResult and exposes it through
 * ResultContent. The timestamp is handed to BaseDBBean by the constructor.
 */
package com.tordenor.bean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Table;

@Table("ScanResult")
public class ScanResultBean extends BaseDBBean implements ResultContent {

    @Column("type")
    private String type;
    @Column("display_content")
    private String content;
    @Column("json")
    private String formatContent;

    /**
     * Order is type, formatted content, display content, then millis. The formatted text lands in
     * the json column and the display text in display_content, so swapping the two strings stores
     * them in the wrong columns.
     */
    public ScanResultBean(String type, String formatContent, String content, long millis) {
        super(millis);
        this.type = type;
        this.formatContent = formatContent;
        this.content = content;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getFormatContent() {
        return formatContent;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFormatContent(String formatContent) {
        this.formatContent = formatContent;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
