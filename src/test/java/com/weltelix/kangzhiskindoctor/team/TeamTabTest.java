/*
 * Drives the team tab of FunctionActivity through its views: openTeamTab launches the activity and
 * selects the tab tagged "third", then each test clicks buttons and rows and checks row texts,
 * flag images, visibility, the activity a click starts and what the server's tables hold
 * afterwards. The lists fill only after their data arrive, so every check first waits on a row
 * count or a visibility.
 */
package com.weltelix.kangzhiskindoctor.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.activity.FunctionActivity;
import com.weltelix.kangzhiskindoctor.activity.LoginActivity;
import com.weltelix.kangzhiskindoctor.activity.PostCommentReplysActivity;
import com.weltelix.kangzhiskindoctor.activity.TeamPostActivity;
import com.weltelix.kangzhiskindoctor.model.Notice;
import com.weltelix.kangzhiskindoctor.model.Post;

import me.maxwin.view.XListView;

import org.json.JSONObject;
import org.junit.Test;

/** The third tab (TeamFragment): hot posts, my and recommended groups, joining, finding groups by category. */
public class TeamTabTest extends TeamCase {

    /**
     * Null until openTeamTab runs, so every test calls that before looking up any view.
     */
    private FunctionActivity main;

    private void openTeamTab() {
        main = launch(FunctionActivity.class, null);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("third");
    }

    @Test
    public void hotPostsPageAndRefreshAndARowOpensItsPost() throws Exception {
        // Adds six posts with ids "90" to "95" and no replies, so the hot list has a second page:
        // the first page shows 10 rows and load-more brings the list to 12.
        for (int i = 0; i < 6; i++) {
            server.table("posts").put(new JSONObject().put("posts_id", "9" + i).put("group_id", "4").put("title", "旧帖" + i)
                    .put("content", "内容").put("pic", "").put("replys", "0").put("uid", "t1").put("nickname", "小雨")
                    .put("ans_time", "1700000000"));
        }
        openTeamTab();
        XListView hot = (XListView) main.findViewById(R.id.team_hot_xlistview);
        // A row is compared as its fields joined by "|"; the age is matched as digits followed by
        // 天前 because it depends on the current date.
        waitUntil(() -> count(hot) == 10);
        // the most answered post comes first
        assertTrue(text(row(hot, 0)).matches("额头闭口怎么办\\|最近额头长了很多闭口，求推荐办法。\\|小雨\\|\\d+天前\\|2回复\\|"));

        hot.pullToLoadMore(); // the next page is added
        waitUntil(() -> count(hot) == 12);
        hot.pullToRefresh(); // the first page again
        // Refresh replaces the rows with the first page instead of adding to them, so the count
        // falls from 12 back to 10.
        waitUntil(() -> count(hot) == 10);

        // The "4" checked below is the top row's post id, not the group_id "4" given to the added
        // posts, whose ids are 90 to 95.
        clickRow(hot, 0);
        Intent open = nextStarted();
        assertEquals(PostCommentReplysActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("4", ((Post) open.getSerializableExtra("post")).postId);
    }

    @Test
    public void mineListsMyGroupsAndJoiningARecommendedGroupMarksIt() throws Exception {
        // Logging in first lets the join click below reach the server; the logged-out test shows
        // that the same click opens the login screen instead.
        login(PHONE, PASSWORD);
        openTeamTab();
        ListView mine = (ListView) main.findViewById(R.id.team_mine_xlistview);
        main.findViewById(R.id.team_mine).performClick();
        waitUntil(() -> count(mine) == 4);
        // no group of mine yet: the prompt to find one
        waitUntil(() -> main.findViewById(R.id.tv_shuoming).getVisibility() == View.VISIBLE);

        View fighters = row(mine, 1);
        assertEquals("战痘联盟|3个帖子|3位成员|", text(fighters));
        View flag = fighters.findViewById(R.id.team_info_list_2_flag_imageview);
        assertEquals(R.drawable.jion_team_pic, imageOf(flag));
        // The join is checked both on screen, by the flag's drawable, and in the server's
        // group_members table.
        flag.performClick();
        waitUntil(() -> imageOf(flag) == R.drawable.joined_team);
        assertTrue(server.find("group_members", "uid", "101") != null);

        // Leaving the mine view and coming back shows the joined group under rl_myteam, now with 4
        // members instead of 3; this entry words the count as 个成员 where the list row says 位成员.
        main.findViewById(R.id.team_hot_aticle).performClick();
        main.findViewById(R.id.team_mine).performClick();
        LinearLayout myGroups = (LinearLayout) main.findViewById(R.id.rl_myteam);
        waitUntil(() -> myGroups.getChildCount() == 1);
        assertEquals("战痘联盟|3个帖子|4个成员|", text(myGroups.getChildAt(0)));
        myGroups.getChildAt(0).performClick();
        assertEquals("2", ((Notice) nextStarted().getSerializableExtra("team")).name);

        main.findViewById(R.id.bt_findteam).performClick(); // the header's 发现小组 opens the categories
        ListView categories = (ListView) main.findViewById(R.id.sort_xlistview);
        waitUntil(() -> count(categories) == 2);
        assertEquals(View.VISIBLE, categories.getVisibility());
    }

    @Test
    public void joiningWhileLoggedOutOpensTheLogin() {
        openTeamTab();
        main.findViewById(R.id.team_mine).performClick();
        ListView mine = (ListView) main.findViewById(R.id.team_mine_xlistview);
        waitUntil(() -> count(mine) == 4);
        assertEquals(View.GONE, main.findViewById(R.id.rl_myteam).getVisibility());
        // While logged out, the join click starts LoginActivity and group_members keeps its 6
        // rows, so nothing was written.
        row(mine, 0).findViewById(R.id.team_info_list_2_flag_imageview).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(6, server.table("group_members").length());
    }

    @Test
    public void findListsCategoriesAndTheirGroups() {
        openTeamTab();
        main.findViewById(R.id.team_find).performClick();
        ListView categories = (ListView) main.findViewById(R.id.sort_xlistview);
        waitUntil(() -> count(categories) == 2);
        clickRow(categories, 0);
        ListView groups = (ListView) main.findViewById(R.id.moreteam_xlistview);
        // Picking a category swaps the category list for that category's groups: the groups list
        // is visible and the categories are no longer shown.
        waitUntil(() -> count(groups) == 2);
        assertEquals(View.VISIBLE, groups.getVisibility());
        assertFalse(categories.isShown());
        // startsWith, because the row text goes on after the member count.
        assertTrue(text(row(groups, 1)).startsWith("敏感肌互助|1个帖子|1位成员|"));
        clickRow(groups, 1);
        Intent open = nextStarted();
        assertEquals(TeamPostActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("敏感肌互助", ((Notice) open.getSerializableExtra("team")).summary);
    }
}
