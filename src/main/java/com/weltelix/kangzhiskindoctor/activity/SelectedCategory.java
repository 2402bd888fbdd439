/*
 * Holds the id and name of one category listed in ReadCategorySelecteActivity; when the category
 * is tapped, its id becomes the cid extra.
 */
package com.weltelix.kangzhiskindoctor.activity;

final class SelectedCategory {

    public String id;
    public String name;
    final ReadCategorySelecteActivity activity;

    private SelectedCategory(ReadCategorySelecteActivity activity) {
        
        this.activity = activity;
    }

    SelectedCategory(ReadCategorySelecteActivity activity, byte b) {
        this(activity);
    }
}
