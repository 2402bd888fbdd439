/*
 * Tests the comment screen for one article. openComments builds the screen with the article id and
 * waits for its first page. The main test checks comments with their nested replies, then checks
 * that an unsigned send goes to login and stores nothing, and that after login the same text is
 * posted and appended. The second test checks that blank input is refused. The server's
 * article_comments table is read directly to prove what was or was not stored.
 */
package com.weltelix.kangzhiskindoctor.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.activity.LoginActivity;
import com.weltelix.kangzhiskindoctor.activity.ReadCommmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import me.maxwin.view.XListView;

/** Job 3: an article's comments, as its "评论" button opens them, and posting one. */
public class CommentsTest extends ReadTestCase {

    /**
     * Shared with RepliesTest. It returns only once at least one row shows, so callers can read
     * rows straight away.
     */
    static ReadCommmentActivity openComments(String aid) {
        // the first page loads when the window first gets the focus
        ReadCommmentActivity screen = Robolectric.buildActivity(ReadCommmentActivity.class,
                new Intent().putExtra("aid", aid)).setup().windowFocusChanged(true).get();
        XListView list = (XListView) screen.findViewById(R.id.person_center_inner_1_xlistview);
        waitUntil(() -> rows(list).size() > 0);
        return screen;
    }

    /**
     * Takes the last array element, so it relies on a new post being appended at the end of the
     * table.
     */
    private JSONObject lastComment() throws Exception {
        JSONArray all = server.table("article_comments");
        return all.getJSONObject(all.length() - 1);
    }

    @Test
    public void listsTheCommentsWithRepliesAndPostsOneAfterLogin() throws Exception {
        ReadCommmentActivity screen = openComments("a1");
        XListView list = (XListView) screen.findViewById(R.id.person_center_inner_1_xlistview);
        assertEquals(2, rows(list).size());
        String first = rows(list).get(0);
        assertTrue(first, first.startsWith("小雨|很实用，谢谢医生|"));
        // A reply is drawn inside its parent comment's row, so its text is part of row 0 rather
        // than a row of its own.
        assertTrue(first, first.contains("阿杰 回复  小雨:|我也觉得有用"));
        assertTrue(rows(list).get(1).startsWith("阿杰|过敏了还能用护肤品吗|"));

        EditText input = (EditText) screen.findViewById(R.id.read_comment_text_edittext);
        input.setText("讲得很清楚");
        screen.findViewById(R.id.read_comment_send_imageview).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The table still has 3 entries, the two comments plus the one reply, so nothing was sent
        // while logged out.
        assertEquals(3, server.table("article_comments").length());

        login("13800000001", "123456");
        // The typed text stays in the field across the login, so this second tap sends it
        // unchanged.
        screen.findViewById(R.id.read_comment_send_imageview).performClick();
        waitUntil(() -> rows(list).size() == 3);
        assertTrue(rows(list).get(2).startsWith("小禾|讲得很清楚|"));
        assertEquals("", input.getText().toString());
        // 101 is the user id that the login above gives the post.
        assertEquals("101", lastComment().getString("uid"));
        assertEquals("a1", lastComment().getString("aid"));
    }

    @Test
    public void anEmptyCommentIsRefusedWithoutASend() throws Exception {
        login("13800000001", "123456");
        ReadCommmentActivity screen = openComments("a1");
        ((EditText) screen.findViewById(R.id.read_comment_text_edittext)).setText("   ");
        screen.findViewById(R.id.read_comment_send_imageview).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        // Gives a send, if one had begun, time to reach the table before the count is checked.
        Thread.sleep(300);
        waitUntil(() -> true);
        assertEquals(3, server.table("article_comments").length());
    }
}
