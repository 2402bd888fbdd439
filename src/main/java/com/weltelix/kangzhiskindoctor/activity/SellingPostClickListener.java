/*
 * Opens PostCommentReplysActivity with the clicked post from the activity's selling adapter.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.Post;

final class SellingPostClickListener implements AdapterView.OnItemClickListener {
	final SpecialSellingContentActivity activity;

	SellingPostClickListener(SpecialSellingContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// List positions count header views first; e.g. with one header, position 3 is item 2,
		// while position 0 gives -1 and is ignored.
		int realPosition = position - activity.listView.getHeaderViewsCount();
		if (realPosition >= 0) {
			Intent intent = new Intent(activity, PostCommentReplysActivity.class);
			Post post = (Post) activity.sellingAdapter.getItem(realPosition);
			intent.putExtra("post", post);
			activity.startActivity(intent);
		}
	}
}
