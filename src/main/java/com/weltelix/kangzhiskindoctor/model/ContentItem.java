/*
 * Serializable content entry made of string fields; owner ties it to the SpecialItem it was built
 * for and is fixed at construction.
 */
package com.weltelix.kangzhiskindoctor.model;

import java.io.Serializable;

/**
 * 具体的内容项
 */
public final class ContentItem implements Serializable {
    public String id;
    public String name;
    public String sort;
    public String price;
    public String saleId;
    public String unit;
    public String value;
    public String type;
    public String note;
    final SpecialItem owner;

    public ContentItem(SpecialItem parent) {
        owner = parent;
    }
}
