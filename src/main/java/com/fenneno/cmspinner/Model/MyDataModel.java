/*
 * Plain serializable record of one reward, made of four text fields with getters and setters and
 * no checks, so any field may be null. Because it is Serializable, the whole record can travel in
 * an Intent extra, as the list does under the key "data" when it opens the detail screen.
 */
package com.fenneno.cmspinner.Model;

import java.io.Serializable;

/**
 * One reward record, or an empty one that stands for an ad row in the list.
 */
public class MyDataModel implements Serializable {

    private String name;
    private String description;
    /**
     * Kept as the text it was given; nothing here parses it as a date.
     */
    private String createdAt;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
