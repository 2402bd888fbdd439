/*
 * Caches the image, title and content views of one article row, so ArticleAdapter can rebind a
 * reused row without searching for them again.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class ArticleViewHolder {

    public ImageView image;
    public TextView content;
    public TextView title;
    final ArticleAdapter adapter;

    private ArticleViewHolder(ArticleAdapter adapter) {
        this.adapter =adapter;
    }

    ArticleViewHolder(ArticleAdapter adapter, byte b) {
        this(adapter);
    }
}
