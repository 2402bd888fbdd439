/*
 * Backs the team fragment's group lists with a list of Notice objects. Each row shows a team
 * image, a post count, a member count and a join flag, and the message counter is hidden when mode
 * is 4. replaceItems swaps the contents and the mode together, while addItems only appends. The
 * static helpers build the joinOrOut request URL and JSON body that JoinTeamClickListener sends
 * when an unjoined team's flag is tapped.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.model.Notice;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.library.base.util.ResponseParser;
import com.kangzhikj.kangzhiskindoctor.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class TeamListAdapter extends BaseAdapter {
    final TeamFragment fragment;
    private Context context;
    /**
     * The list given to the constructor is stored as it is, so addItems and replaceItems also
     * change the caller's list.
     */
    private ArrayList items;
    /**
     * This is the row display mode, set by replaceItems. A value of 4 hides the message counter.
     */
    int mode;
    /**
     * Width and height in pixels for team images: 60 dp converted using the constructor's context.
     */
    private int imageSize;

    public TeamListAdapter(TeamFragment teamFragment, Context context2, ArrayList arrayList) {
        this.fragment = teamFragment;
        this.context = context2;
        this.items = arrayList;
        this.imageSize = ResponseParser.dpToPx(60.0f, context2);
    }

    /**
     * Appends "action=joinOrOut" to TeamFragment.REQUEST_URL after an ampersand. For example,
     * base?x=1 becomes base?x=1&action=joinOrOut.
     */
    static String buildJoinUrl() {
        return new StringBuilder(new StringBuilder(String.valueOf(TeamFragment.REQUEST_URL)).append("&").toString())
                .append("action=joinOrOut").toString();
    }

    /**
     * Builds a JSON object of the form
     * {"body":{"token":...,"group_id":str},"header":{"version":"1.0"}} using the current session
     * token. It returns null if the JSON library throws.
     */
    static String buildJoinBody(String str) {
        JSONObject jSONObject = new JSONObject();
        String jSONObject2;
        try {
            JSONObject jSONObject3 = new JSONObject();
            jSONObject3.put("version", "1.0");
            JSONObject jSONObject4 = new JSONObject();
            jSONObject4.put("token", UserSession.getInstance().token);
            jSONObject4.put("group_id", str);
            jSONObject.put("body", jSONObject4);
            jSONObject.put("header", jSONObject3);
            jSONObject2 = jSONObject.toString();
        } catch (JSONException e) {
            return null;
        }
        return jSONObject2;
    }

    /**
     * Appends the new items and redraws the list. This method is synchronized on the adapter, as
     * replaceItems is.
     */
    public final synchronized void addItems(ArrayList arrayList) {
        this.items.addAll(arrayList);
        notifyDataSetChanged();
    }

    /**
     * The mode is set between clear and addAll, before the redraw, so the new rows are drawn with
     * the new mode.
     */
    public final synchronized void replaceItems(ArrayList arrayList, int i) {
        this.items.clear();
        this.mode = i;
        this.items.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        TeamListViewHolder teamListViewHolder;
        // A reused row already has its holder in the tag, so its views are not looked up again.
        if (view != null) {
            teamListViewHolder = (TeamListViewHolder) view.getTag();
        } else {
            // The byte argument only selects the package constructor and carries no value.
            TeamListViewHolder teamListViewHolder2 = new TeamListViewHolder(this, (byte) 0);
            view = View.inflate(this.context, R.layout.team_info_list_2, null);
            teamListViewHolder2.image = (ImageView) view.findViewById(R.id.team_info_list_2_image_imageview);
            teamListViewHolder2.msgCount = (TextView) view.findViewById(R.id.msgCount);
            teamListViewHolder2.name = (TextView) view.findViewById(R.id.team_info_list_2_name_textview);
            teamListViewHolder2.post = (TextView) view.findViewById(R.id.team_info_list_2_post_textview);
            teamListViewHolder2.member = (TextView) view.findViewById(R.id.team_info_list_2_member_textview);
            teamListViewHolder2.flag = (ImageView) view.findViewById(R.id.team_info_list_2_flag_imageview);
            view.setTag(teamListViewHolder2);
            teamListViewHolder = teamListViewHolder2;
        }
        Notice notice = (Notice) this.items.get(i);
        // Visibility is set in both branches because rows are reused, and a reused row may come
        // from the other mode.
        if (this.mode == 4) {
            teamListViewHolder.msgCount.setVisibility(View.GONE);
        } else {
            teamListViewHolder.msgCount.setVisibility(View.VISIBLE);
        }
        // The default image is set first. A reused row then never keeps the previous team's
        // picture, whether the team has no url or the new image is still loading.
        teamListViewHolder.image.setImageResource(R.drawable.team_moren);
        // A url that is null, the text "null" or empty leaves the default image in place.
        if (!(notice.url == null || "null".equals(notice.url) || "".equals(notice.url))) {
            teamListViewHolder.image.setTag(new StringBuilder("http://www.clinic.example/").append(notice.url).toString());
            // The image is loaded resized to imageSize by imageSize pixels, using the same address
            // that was just put in the tag.
            this.fragment.imageLoader.displayResized(teamListViewHolder.image, new StringBuilder("http://www.clinic.example/").append(notice.url).toString(), true, this.imageSize, this.imageSize, 3);
        }
        // A null summary is shown as empty text, which also clears any name left from a reused
        // row.
        if (notice.summary == null) {
            teamListViewHolder.name.setText("");
        } else {
            teamListViewHolder.name.setText(notice.summary);
        }
        // The time field is shown as the post count, so a time of 12 appears as "12个帖子". The
        // extraInfo field is shown the same way as the member count.
        teamListViewHolder.post.setText(new StringBuilder(String.valueOf(notice.time)).append("个帖子").toString());
        teamListViewHolder.member.setText(new StringBuilder(String.valueOf(notice.extraInfo)).append("位成员").toString());
        // Type 0 shows the join image and wires it to a JoinTeamClickListener. Type 1 shows the
        // joined image and removes the listener. Any other type leaves the flag's image and
        // listener as the reused row had them.
        if (notice.type == 0) {
            ImageView imageView = teamListViewHolder.flag;
            teamListViewHolder.flag.setImageResource(R.drawable.jion_team_pic);
            teamListViewHolder.flag.setOnClickListener(new JoinTeamClickListener(this, notice, imageView));
        } else if (notice.type == 1) {
            teamListViewHolder.flag.setImageResource(R.drawable.jioned);
            teamListViewHolder.flag.setOnClickListener(null);
        }
        return view;
    }
}
