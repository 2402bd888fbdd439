/*
 * Checks post 4's detail screen and the replies screen for one of its comments. openPost launches
 * the detail with a Post built as the hot list passes it and waits for its two comments. The cases
 * cover the header and comment rows, sending a text comment, and refusing a blank or logged-out
 * comment. They also cover uploading a picture comment, and replying to a comment or to one reply,
 * after which returning to the post reloads its counts. The fields screen and comments are set by
 * openPost and used by every later step.
 */
package com.weltelix.kangzhiskindoctor.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.activity.LoginActivity;
import com.weltelix.kangzhiskindoctor.activity.PostCommentReplysActivity;
import com.weltelix.kangzhiskindoctor.activity.TeamPostCommentActivity;
import com.weltelix.kangzhiskindoctor.model.Post;
import com.weltelix.kangzhiskindoctor.model.UserSession;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A post with its comments (PostCommentReplysActivity) and a comment's replies (TeamPostCommentActivity). */
public class PostTest extends TeamCase {

    /**
     * Assigned by openPost, which every test calls before touching the comments.
     */
    private PostCommentReplysActivity screen;
    private ListView comments;

    /** Post 4 as the hot list passes it under "post". */
    private void openPost() {
        Post post = new Post();
        post.postId = "4";
        post.title = "额头闭口怎么办";
        post.content = "最近额头长了很多闭口，求推荐办法。";
        post.nickname = "小雨";
        post.replys = "2";
        post.uid = "t1";
        post.pic = "";
        post.ansTime = "1765200000";
        screen = launch(PostCommentReplysActivity.class, new Intent().putExtra("post", post));
        comments = (ListView) screen.findViewById(R.id.post_comment_xlistview);
        // The list turns visible and holds both comments only after the server answers, so both
        // conditions are awaited.
        waitUntil(() -> comments.getVisibility() == View.VISIBLE && count(comments) == 2);
    }

    private void loggedIn() throws Exception {
        login(PHONE, PASSWORD);
        UserSession.getInstance().nickname = "小禾"; // as the main screen loads it from the saved profile
    }

    /**
     * Types into the comment box and taps send. settle then lets 200 ms of looper time pass so the
     * click's posted work and any toast happen before the caller checks.
     */
    private void comment(String text) {
        ((EditText) screen.findViewById(R.id.post_comment_text_edittext)).setText(text);
        screen.findViewById(R.id.post_comment_send_imageview).performClick();
        settle();
    }

    @Test
    public void thePostShowsItsContentAndCommentsWithTheirReplies() {
        openPost();
        View header = comments.getAdapter().getView(comments.getHeaderViewsCount() - 1, null, comments);
        // The header begins with the title and nickname taken from the passed Post.
        assertTrue(text(header).startsWith("额头闭口怎么办|小雨|小雨还没有填写个性签名!|"));
        assertTrue(text(header).contains("|最近额头长了很多闭口，求推荐办法。\n\uFFFC|战痘联盟|2评论|"));
        TextView content = (TextView) header.findViewById(R.id.post_comment_post_content_textview);
        waitUntil(() -> { // the post's picture is drawn once it has come from the server
            // The span counts as drawn only when its drawable has a nonzero width, which happens
            // after the picture is fetched.
            ImageSpan[] images = ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class);
            return images.length == 1 && images[0].getDrawable().getBounds().width() > 0;
        });
        String first = text(row(comments, 0));
        // Passing the row text as the message prints it if the check fails.
        assertTrue(first, first.startsWith("阿杰|1楼|"));
        assertTrue(first, first.contains("|可以试试水杨酸。|2回复|小雨|谢谢，我试试。|"));
        assertTrue(first, first.contains("|阿杰 回复  小雨|记得做好保湿。|"));
    }

    @Test
    public void aCommentIsSentAndMarkedSent() throws Exception {
        loggedIn();
        openPost();
        comment("去看皮肤科吧");
        // The comment is awaited in the server table and must be stored under the session user
        // 101.
        waitUntil(() -> server.find("post_comments", "content", "去看皮肤科吧") != null);
        assertEquals("101", server.find("post_comments", "content", "去看皮肤科吧").getString("uid"));
        // The input is cleared only after the send goes through, so waiting on it orders the row
        // checks after the reply.
        waitUntil(() -> ((EditText) screen.findViewById(R.id.post_comment_text_edittext)).getText().length() == 0);
        View mine = row(comments, 2);
        assertTrue(text(mine).startsWith("小禾|3楼|"));
        // The third row is the new comment on floor 3. Its send-status image is hidden once sent.
        assertEquals(View.GONE, mine.findViewById(R.id.post_comment_item_content_issuccess_image).getVisibility());
    }

    @Test
    public void anEmptyCommentIsRefusedAndALoggedOutOneAsksForTheLogin() throws Exception {
        openPost();
        // When logged out, sending opens the login screen instead of posting.
        comment("去看皮肤科吧");
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        loggedIn();
        // Whitespace only counts as empty: a toast appears, no row is added and the server keeps
        // its 3 comments.
        comment("   ");
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(2, count(comments));
        assertEquals(3, server.table("post_comments").length());
    }

    @Test
    public void aPictureCommentIsUploadedAndShown() throws Exception {
        loggedIn();
        openPost();
        screen.findViewById(R.id.post_comment_picture_imageview).performClick();
        // Picking a picture adds its row at once, before any upload.
        pick(screen, picture(new File(screen.getCacheDir(), "comment.png")));
        assertEquals(3, count(comments));
        settle(); // the new row is drawn, which starts its upload
        waitUntil(() -> server.table("post_comments").length() == 4);
        JSONObject stored = server.table("post_comments").getJSONObject(3);
        // A picture comment is stored as an img tag whose source lies under upload/.
        assertTrue(stored.getString("content").startsWith("<img src=\"upload/"));
        waitUntil(() -> row(comments, 2).findViewById(R.id.post_comment_item_content_imageview).getVisibility()
                == View.GONE); // the reply has reached the screen
        View shown = row(comments, 2); // now the stored picture, as HTML
        assertEquals(View.GONE, shown.findViewById(R.id.post_comment_item_content_imageview).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.post_comment_item_content_issuccess_image).getVisibility());
    }

    @Test
    public void repliesGoToTheCommentOrToOneReplyAndThePostReloadsOnReturn() throws Exception {
        loggedIn();
        openPost();
        row(comments, 0).findViewById(R.id.post_comment_item_send_reply_textview).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        // The comment's reply button starts the replies screen for a result with request code 1.
        assertEquals(1, opened.requestCode);
        TeamPostCommentActivity replies = launch(TeamPostCommentActivity.class, opened.intent);
        ListView list = (ListView) replies.findViewById(R.id.team_post_comment_reply_container_listview);
        assertEquals(2, count(list));
        EditText input = (EditText) replies.findViewById(R.id.team_post_comment_text_edittext);

        replies.findViewById(R.id.team_post_comment_send_imageview).performClick();
        // Sending before choosing whom to reply to is refused with a toast.
        assertEquals("请选择回复人", ShadowToast.getTextOfLatestToast());

        View header = list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list);
        // The header's reply button makes the comment itself the reply target.
        header.findViewById(R.id.team_post_comment_send_reply_textview).performClick();
        input.setText("谢谢大家");
        replies.findViewById(R.id.team_post_comment_send_imageview).performClick();
        waitUntil(() -> count(list) == 3);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertTrue(text(row(list, 0)).startsWith("101|谢谢大家|")); // the replier as the session holds it

        clickRow(list, 2); // 阿杰's reply
        input.setText("好的");
        replies.findViewById(R.id.team_post_comment_send_imageview).performClick();
        waitUntil(() -> count(list) == 4);
        // A reply to a reply is shown as "101 回复  " plus the target's name, and the server stores
        // that name in reply_user.
        assertTrue(text(row(list, 3)).startsWith("101 回复  阿杰|好的|"));
        assertEquals("阿杰", server.find("comment_replies", "content", "好的").getString("reply_user"));

        replies.finish();
        // Even RESULT_CANCELED makes the post reload on return, and its first comment then shows 4
        // replies.
        shadowOf(screen).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        waitUntil(() -> count(comments) == 2 && text(row(comments, 0)).contains("|4回复|"));
    }
}
