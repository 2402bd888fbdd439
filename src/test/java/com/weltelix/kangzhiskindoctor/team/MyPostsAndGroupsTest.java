/*
 * Opens the user's posts and groups from the main screen's fifth tab and checks them against rows
 * added to the server tables. The posts case adds one post by user 101, waits for it and its
 * picture, and opens it. The groups case adds two memberships, opens the second group and leaves
 * the first; afterwards only the other group remains and the server keeps just that membership. A
 * third case checks that a row reused from a post with a picture hides the picture for a post
 * without one.
 */
package com.weltelix.kangzhiskindoctor.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.activity.FunctionActivity;
import com.weltelix.kangzhiskindoctor.activity.PersonCenterFirstPostActivity;
import com.weltelix.kangzhiskindoctor.activity.PersonCenterFirstTeamActivity;
import com.weltelix.kangzhiskindoctor.activity.PostCommentReplysActivity;
import com.weltelix.kangzhiskindoctor.activity.TeamPostActivity;
import com.weltelix.kangzhiskindoctor.model.Notice;
import com.weltelix.kangzhiskindoctor.model.Post;

import org.json.JSONObject;
import org.junit.Test;

/** My posts and my groups (PersonCenterFirstPostActivity, PersonCenterFirstTeamActivity), from the fifth tab. */
public class MyPostsAndGroupsTest extends TeamCase {

    /**
     * The tab is selected by its tag "fifth" before the entry is clicked, because the entry views
     * belong to that tab's content.
     */
    private static <T extends Activity> T fromTheFifthTab(int entry, Class<T> screen) {
        FunctionActivity main = launch(FunctionActivity.class, null);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("fifth");
        main.findViewById(entry).performClick();
        return follow(screen);
    }

    @Test
    public void myPostsAreListedAndOpen() throws Exception {
        login(PHONE, PASSWORD);
        // Post fields are stored as strings. uid 101 is the logged-in user, which puts this post
        // in the list.
        server.table("posts").put(new JSONObject().put("posts_id", "77").put("group_id", "2").put("title", "我的第一帖")
                .put("content", "打卡").put("pic", "team/post.png").put("replys", "0").put("uid", "101")
                .put("nickname", "小禾").put("ans_time", "1765400000"));
        PersonCenterFirstPostActivity mine = fromTheFifthTab(R.id.more_post_layout, PersonCenterFirstPostActivity.class);
        ListView list = (ListView) mine.findViewById(R.id.person_center_inner_1_xlistview);
        waitUntil(() -> count(list) == 1);
        android.view.View first = row(list, 0);
        // The picture is not a TextView, so the joined text holds only title, content, nickname
        // and reply count.
        assertEquals("我的第一帖|打卡|小禾|0|", text(first));
        ImageView picture = (ImageView) first.findViewById(R.id.team_post_item_image_imageview);
        waitUntil(() -> picture.getDrawable() != null); // the post's picture, fetched from the server
        clickRow(list, 0);
        Intent open = nextStarted();
        assertEquals(PostCommentReplysActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("77", ((Post) open.getSerializableExtra("post")).postId);
    }

    @Test
    public void myGroupsAreListedAndOneIsLeft() throws Exception {
        login(PHONE, PASSWORD);
        // Memberships for user 101 in groups 2 and 3 give two rows, with group 2 first.
        server.table("group_members").put(new JSONObject().put("group_id", "2").put("uid", "101"));
        server.table("group_members").put(new JSONObject().put("group_id", "3").put("uid", "101"));
        PersonCenterFirstTeamActivity mine = fromTheFifthTab(R.id.more_team_layout, PersonCenterFirstTeamActivity.class);
        ListView list = (ListView) mine.findViewById(R.id.person_center_inner_1_xlistview);
        waitUntil(() -> count(list) == 2);
        assertEquals("战痘联盟|3 帖子|4 成员|退出|", text(row(list, 0)));

        // Row 1 opens group 3, passed as a Notice whose name is the group id.
        clickRow(list, 1);
        Intent open = nextStarted();
        assertEquals(TeamPostActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3", ((Notice) open.getSerializableExtra("team")).name);

        // Leaving group 2 drops its row after the server answers. The remaining row is the other
        // group, and the first membership found for 101 is now group 3.
        row(list, 0).findViewById(R.id.team_info_list_exit_textview).performClick();
        waitUntil(() -> count(list) == 1);
        assertTrue(text(row(list, 0)).startsWith("敏感肌互助|"));
        JSONObject left = server.find("group_members", "uid", "101");
        assertEquals("3", left.getString("group_id"));
    }

    @Test
    public void aPostWithoutPictureShowsNoneInAReusedRow() throws Exception {
        login(PHONE, PASSWORD);
        server.table("posts").put(new JSONObject().put("posts_id", "77").put("group_id", "2").put("title", "有图")
                .put("content", "打卡").put("pic", "team/post.png").put("replys", "0").put("uid", "101")
                .put("nickname", "小禾").put("ans_time", "1765400000"));
        // An empty pic marks a post without a picture. Its smaller ans_time places it second in
        // the list.
        server.table("posts").put(new JSONObject().put("posts_id", "78").put("group_id", "2").put("title", "无图")
                .put("content", "打卡").put("pic", "").put("replys", "0").put("uid", "101")
                .put("nickname", "小禾").put("ans_time", "1765300000"));
        PersonCenterFirstPostActivity mine = fromTheFifthTab(R.id.more_post_layout, PersonCenterFirstPostActivity.class);
        ListView list = (ListView) mine.findViewById(R.id.person_center_inner_1_xlistview);
        waitUntil(() -> count(list) == 2);
        int first = list.getHeaderViewsCount();
        android.view.View reused = list.getAdapter().getView(first, null, list); // the row scrolled off: a picture
        // Passing the picture row as convertView makes the adapter reuse it. This catches a
        // picture left over from the previous post, which must be GONE.
        android.view.View second = list.getAdapter().getView(first + 1, reused, list);
        assertEquals("无图|打卡|小禾|0|", text(second));
        assertEquals(android.view.View.GONE, second.findViewById(R.id.team_post_item_image_imageview).getVisibility());
    }
}
