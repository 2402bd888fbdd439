/*
 * Opens the reply screen for a tapped post, passing that post as the post extra.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.content.Intent;

import com.weltelix.kangzhiskindoctor.activity.PostCommentReplysActivity;
import com.weltelix.kangzhiskindoctor.model.ExtendedItem;

final class PostCommentClickListener implements com.huewu.pla.lib.a.p {
    final SkinBeautyPostFragment fragment;

    PostCommentClickListener(SkinBeautyPostFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public void a(int position) {
	Intent reply = new Intent(fragment.activity, PostCommentReplysActivity.class);
	// The position goes to getItem unadjusted, so it must already be an adapter index.
	reply.putExtra("post", (ExtendedItem) fragment.postAdapter.getItem(position));
	fragment.startActivity(reply);
    }
}
