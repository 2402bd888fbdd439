/*
 * Removes one picked image from the owning fragment when its remove control is tapped. It drops
 * the image's view from the container and its entry from the image map under the same key, then
 * lowers the shown count by one.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.view.View;
import android.widget.RelativeLayout;

final class RecordRemoveListener implements View.OnClickListener {
    final RaiseQuestionBaiduFragment owner;
    private final RelativeLayout layout;
    private final String key;

    RecordRemoveListener(RaiseQuestionBaiduFragment owner, RelativeLayout layout, String key) {
        this.owner = owner;
        this.layout = layout;
        this.key = key;
    }

    @Override
    public final void onClick(View view) {
        this.owner.imageContainer.removeView(this.layout);
        this.owner.imageMap.remove(this.key);
        this.owner.imageCountView.setCount(-1 + this.owner.imageCountView.getCount());
    }
}
