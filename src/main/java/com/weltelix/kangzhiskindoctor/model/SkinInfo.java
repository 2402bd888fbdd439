/*
 * Serializable bean for one skin entry with seven string fields, all package-private so
 * same-package code can read them directly.
 */
package com.weltelix.kangzhiskindoctor.model;

import java.io.Serializable;

public final class SkinInfo implements Serializable {
    String title;
    String subtitle;
    String description;
    String imageUrl;
    String link;
    String category;
    String tag;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getCategory() {
        return category;
    }

    /**
     * link has a setter but no getter, so outside this package it can be written but not read
     * back.
     */
    public final void setLink(String link) {
        this.link = link;
    }

    public final String getTag() {
        return tag;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }
}
