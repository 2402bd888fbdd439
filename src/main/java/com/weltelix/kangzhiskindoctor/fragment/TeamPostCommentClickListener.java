/*
 * Opens the comment replies screen for a tapped post in the fragment's hot list and passes the
 * Post as the "post" extra.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.activity.PostCommentReplysActivity;
import com.weltelix.kangzhiskindoctor.model.Post;

final class TeamPostCommentClickListener implements AdapterView.OnItemClickListener {
    final TeamFragment fragment;

    TeamPostCommentClickListener(TeamFragment teamFragment) {
        this.fragment = teamFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Positions include header views. After subtracting them, only indexes inside hotPosts
        // open a screen, and those indexes are read from hotPosts directly rather than from an
        // adapter.
        i -= this.fragment.hotListView.getHeaderViewsCount();
        if (i >= 0 && i < this.fragment.hotPosts.size()) {
            Post post = (Post) this.fragment.hotPosts.get(i);
            Intent intent = new Intent(this.fragment.getActivity(), PostCommentReplysActivity.class);
            intent.putExtra("post", post);
            this.fragment.startActivity(intent);
        }
    }
}
