/*
 * Lists the teams in the activity's groups list, showing each team's image, name, post count and
 * member count plus a join or leave button. Images load through the activity's dataManager at a
 * fixed 50dp square, starting from a default picture. buildJoinOrOutJson builds the request body
 * that the row button sends, and removeTeam edits the shared list and redraws.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.model.Notice;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.library.base.util.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

final class TeamListAdapter extends BaseAdapter {
	public TeamListAdapter(PersonCenterFirstTeamActivity activity, Context context) {
		this.activity = activity;
		this.context = context;

		// Converted once here, so every row requests its image at the same pixel size.
		imageSize = ResponseParser.dpToPx(50F, context);
	}

	private Context context;
	private int imageSize;
	final PersonCenterFirstTeamActivity activity;

	/**
	 * Builds a JSON object with a header holding version 1.0 and a body holding the session token
	 * and group_id; if a JSONException is thrown, it returns null.
	 */
	static String buildJoinOrOutJson(String name) {
		String jsonString = null;

		try {
			JSONObject jsonHeader = new JSONObject();
			jsonHeader.put("version", "1.0");
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("token", UserSession.getInstance().token);
			jsonBody.put("group_id", name);

			JSONObject jsonData = new JSONObject();
			jsonData.put("body", jsonBody);
			jsonData.put("header", jsonHeader);
			jsonString = jsonData.toString();
		} catch (JSONException jsonexception) {
		}

		return jsonString;
	}

	/**
	 * Returns the same team it was given, after removing it from the shared list and redrawing.
	 */
	public final Notice removeTeam(Notice team) {
		activity.groups.remove(team);
		notifyDataSetChanged();
		return team;
	}

	@Override
	public final int getCount() {
		return activity.groups.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.groups.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		TeamViewHolder holder;
		// Rows are recycled through a TeamViewHolder kept as the view tag, so the views are looked
		// up only when a row is inflated.
		if (view == null) {
			holder = new TeamViewHolder(this);
			view = View.inflate(context, R.layout.team_info_list, null);
			holder.photo = (ImageView) view.findViewById(R.id.team_info_list_image_imageview);
			holder.name = (TextView) view.findViewById(R.id.team_info_list_name_textview);
			holder.post = (TextView) view.findViewById(R.id.team_info_list_post_textview);
			holder.member = (TextView) view.findViewById(R.id.team_info_list_member_textview);
			holder.exit = (TextView) view.findViewById(R.id.team_info_list_exit_textview);

			view.setTag(holder);
		} else {
			holder = (TeamViewHolder) view.getTag();
		}

		Notice team = (Notice) activity.groups.get(position);
		// The default image is set on every bind, so a recycled row never shows the previous
		// team's picture while a new one loads or when the team has no URL.
		holder.photo.setImageResource(R.drawable.team_moren);

		// A null URL, an empty one or the literal text "null" all count as no image.
		if (team.url != null && !"null".equals(team.url) && !"".equals(team.url)) {
			holder.photo.setTag("http://www.skinclinic.example/" + team.url);
			activity.dataManager.displayResized(holder.photo, "http://www.skinclinic.example/" + team.url, true, imageSize,
					imageSize, 3);
		}

		if (team.summary == null) {
			holder.name.setText("");
		} else {
			holder.name.setText(team.summary);
		}

		// team.time is shown as the post count and extraInfo as the member count, each followed by
		// its unit label.
		holder.post.setText((new StringBuilder(String.valueOf(team.time))).append(" 帖子").toString());
		holder.member.setText((new StringBuilder(String.valueOf(team.extraInfo))).append(" 成员").toString());
		// A new listener is set on each bind, so the button acts on the team currently in this
		// row.
		holder.exit.setOnClickListener(new JoinOrOutClickListener(this, team));
		return view;
	}

}
