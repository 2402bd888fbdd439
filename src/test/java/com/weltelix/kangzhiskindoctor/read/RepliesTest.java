/*
 * Tests the reply screen opened from a comment's reply button. That screen is started for a
 * result, so the test launches it itself from the captured intent. A tapped reply becomes the one
 * answered, and the sent row is checked in article_comments by its reply_id. Going back returns
 * result 1, which the test hands to the comment screen so it reloads. The second test shows that
 * sending needs a chosen target, and that the send-reply text picks one.
 */
package com.weltelix.kangzhiskindoctor.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.activity.ReadCommentReplyActivity;
import com.weltelix.kangzhiskindoctor.activity.ReadCommmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import me.maxwin.view.XListView;

/** Job 4: a comment with its replies, answering one reply, and the comment list after coming back. */
public class RepliesTest extends ReadTestCase {

    @Test
    public void answersOneReplyAndTheCommentsReloadOnReturn() throws Exception {
        login("13800000001", "123456");
        ReadCommmentActivity comments = CommentsTest.openComments("a1");
        XListView commentList = (XListView) comments.findViewById(R.id.person_center_inner_1_xlistview);
        row(commentList, 0).findViewById(R.id.read_recommand_item_reply_textview).performClick();
        // Robolectric records the for-result start without running the new activity. The intent is
        // kept to launch it here and later to pass to receiveResult.
        Intent started = shadowOf(comments).getNextStartedActivityForResult().intent;
        assertEquals(ReadCommentReplyActivity.class.getName(), started.getComponent().getClassName());
        ReadCommentReplyActivity reply = launch(ReadCommentReplyActivity.class, started);

        assertEquals("评论页", ((TextView) reply.findViewById(R.id.title_name)).getText().toString());
        assertEquals("小雨", ((TextView) reply.findViewById(R.id.team_post_comment_reply_nickname_textview)).getText().toString());
        XListView replies = (XListView) reply.findViewById(R.id.team_post_comment_reply_container_listview);
        assertEquals(1, rows(replies).size());
        // Comment 0 has one reply, the same one shown inside the comment's row on the previous
        // screen.
        assertTrue(rows(replies).get(0).startsWith("阿杰 回复  小雨:|我也觉得有用|"));

        // Tapping a reply makes it the target, and the label shows its nickname.
        tapRow(replies, 0);
        assertEquals("回复给   阿杰:", ((TextView) reply.findViewById(R.id.team_post_comment_text_textview)).getText().toString());
        ((EditText) reply.findViewById(R.id.team_post_comment_text_edittext)).setText("同意");
        reply.findViewById(R.id.team_post_comment_send_imageview).performClick();
        waitUntil(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, rows(replies).size());
        assertTrue(rows(replies).get(1).startsWith("小禾 回复  阿杰:|同意|"));
        JSONArray all = server.table("article_comments");
        JSONObject sent = all.getJSONObject(all.length() - 1);
        // reply_id r2 ties the new row to the tapped reply.
        assertEquals("r2", sent.getString("reply_id"));

        reply.onBackPressed();
        // Going back ends the screen with result code 1.
        assertEquals(1, shadowOf(reply).getResultCode());
        // Hands result code 1 to the comment screen's result handling, which is what makes it
        // reload its list.
        shadowOf(comments).receiveResult(started, 1, null);
        // The count alone is 2 both before and after the reload, so the wait also needs the new
        // reply's text.
        waitUntil(() -> rows(commentList).size() == 2 && rows(commentList).get(0).contains("同意"));
        assertTrue(rows(commentList).get(0).contains("小禾 回复  阿杰:|同意"));
    }

    @Test
    public void sendingWithoutChoosingWhomToAnswerIsRefused() throws Exception {
        login("13800000001", "123456");
        ReadCommmentActivity comments = CommentsTest.openComments("a1");
        XListView commentList = (XListView) comments.findViewById(R.id.person_center_inner_1_xlistview);
        row(commentList, 1).findViewById(R.id.read_recommand_item_reply_textview).performClick();
        ReadCommentReplyActivity reply = launch(ReadCommentReplyActivity.class,
                shadowOf(comments).getNextStartedActivityForResult().intent);
        ((EditText) reply.findViewById(R.id.team_post_comment_text_edittext)).setText("你好");
        reply.findViewById(R.id.team_post_comment_send_imageview).performClick();
        // Sending with no target chosen is refused with a toast.
        assertEquals("请选择回复人", ShadowToast.getTextOfLatestToast());

        // The send-reply text picks a target without tapping any reply row.
        reply.findViewById(R.id.team_post_comment_send_reply_textview).performClick();
        reply.findViewById(R.id.team_post_comment_send_imageview).performClick();
        waitUntil(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray all = server.table("article_comments");
        // The stored row's reply_id is r3, the target chosen this way.
        assertEquals("r3", all.getJSONObject(all.length() - 1).getString("reply_id"));
    }
}
