// Small replacement of the com.sail.news.feed news framework: only the members this app calls.
package com.sail.news.feed.bean;

/** A news channel. */
public class Category {
    private String name;
    private int id;
    private int parentId;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getParentId() { return parentId; }
    public void setParentId(int parentId) { this.parentId = parentId; }
}
