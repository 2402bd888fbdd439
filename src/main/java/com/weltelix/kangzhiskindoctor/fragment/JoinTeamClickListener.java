/*
 * Handles a tap on a team's join flag. For a logged-in user it first records which flag view
 * belongs to the team, then sends a joinOrOut request through RequestTask, with the team fragment
 * as the task's owner. A user who is not logged in is sent to the login screen instead.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.weltelix.kangzhiskindoctor.activity.LoginActivity;
import com.weltelix.kangzhiskindoctor.model.Notice;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.task.RequestTask;

final class JoinTeamClickListener implements View.OnClickListener {
    final TeamListAdapter adapter;
    private final ImageView flagView;
    private final Notice team;

    JoinTeamClickListener(TeamListAdapter teamListAdapter, Notice notice, ImageView imageView) {
        this.adapter = teamListAdapter;
        this.team = notice;
        this.flagView = imageView;
    }

    @Override
    public final void onClick(View view) {
        if (UserSession.getInstance().loggedIn) {
            // The flag view is recorded before the request is sent, keyed by the team object.
            this.adapter.fragment.joinViews.put(this.team, this.flagView);
            RequestTask requestTask = new RequestTask(this.adapter.fragment, "joinOrOut");
            String[] strArr = new String[2];
            strArr[0] = TeamListAdapter.buildJoinUrl();
            TeamListAdapter teamListAdapter = this.adapter;
            // The team's name field is sent as the group_id in the request body.
            strArr[1] = TeamListAdapter.buildJoinBody(this.team.name);
            requestTask.execute(strArr);
            // Returning here skips the redirect to the login screen.
            return;
        }
        Intent intent = new Intent(this.adapter.fragment.getActivity(), LoginActivity.class);
        this.adapter.fragment.startActivity(intent);
    }
}
