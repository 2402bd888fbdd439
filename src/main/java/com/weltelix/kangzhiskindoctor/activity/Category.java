/*
 * Holds one category's id and the name that CategoryAdapter shows for it.
 */
package com.weltelix.kangzhiskindoctor.activity;

final class Category {

    public String id;
    public String name;
    final ReadCategoryActivity activity;
    private Category(ReadCategoryActivity activity) {
        this.activity = activity;
    }

    Category(ReadCategoryActivity activity, byte b) {
        this(activity);
    }
}
