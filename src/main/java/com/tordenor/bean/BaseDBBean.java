package com.tordenor.bean;

/**
 * Base of the beans stored through LiteOrm: "id" is the auto-increment key the ORM assigns on
 * insert, "timestamp" the time the row stands for.
 */
public class BaseDBBean {

    protected int id;
    protected long timestamp;

    public BaseDBBean(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getId() {
        return id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
