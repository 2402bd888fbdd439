/*
 * Holds the views of one question row and the adapter that created it. QuestionItemAdapter fills
 * these fields when it inflates the row and reads them when rebinding.
 */
package com.weltelix.kangzhiskindoctor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class QuestionItemViewHolder {
    public TextView questionContent;
    public TextView content;
    public TextView nickname;
    public TextView position;
    public TextView questionTime;
    public ImageView headImage;
    public TextView time;
    final QuestionItemAdapter adapter;

    QuestionItemViewHolder(QuestionItemAdapter adapter) {
        this.adapter = adapter;
    }
}
