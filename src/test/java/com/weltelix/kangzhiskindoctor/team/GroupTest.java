/*
 * Covers a group's screen and the post editor against the test server. openGroup launches
 * TeamPostActivity with the group object the lists pass and waits for its two posts. The cases
 * check the header, opening posts, and joining, where a second tap keeps the membership. They also
 * check that a written post is stored and the group reloads with three posts, that picked images
 * can be removed, that an upload in progress can be cancelled, and that a blank title is refused.
 * Most cases log in first because memberships and posts are stored under the session user "101".
 */
package com.weltelix.kangzhiskindoctor.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.activity.SendPostActivity;
import com.weltelix.kangzhiskindoctor.activity.TeamPostActivity;
import com.weltelix.kangzhiskindoctor.model.Notice;
import com.weltelix.kangzhiskindoctor.model.Post;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A group's screen (TeamPostActivity) and writing a post (SendPostActivity). */
public class GroupTest extends TeamCase {

    /** The group as the group lists pass it under "team". */
    private static Intent groupIntent() {
        // The Notice is filled as the group lists fill it. Its name carries the group id "2",
        // which later shows up as group_id on posts and memberships.
        Notice team = new Notice();
        team.name = "2";
        team.summary = "战痘联盟";
        team.url = "team/group.png";
        team.time = "3";
        team.extraInfo = "3";
        team.type = 0;
        return new Intent().putExtra("team", team);
    }

    private TeamPostActivity openGroup() {
        TeamPostActivity group = launch(TeamPostActivity.class, groupIntent());
        ListView posts = (ListView) group.findViewById(R.id.team_post_team_normal_xlistview);
        // Group 2 has two data rows once loaded; the sticky post is reached through the header,
        // not through a data row.
        waitUntil(() -> count(posts) == 2);
        return group;
    }

    @Test
    public void groupShowsHeaderStickyPostAndPostsAndJoins() throws Exception {
        login(PHONE, PASSWORD);
        TeamPostActivity group = openGroup();
        ListView posts = (ListView) group.findViewById(R.id.team_post_team_normal_xlistview);
        assertEquals("战痘联盟", ((TextView) group.findViewById(R.id.title_name)).getText().toString());
        // text() joins only visible, non-empty TextViews, so this string pins the header's visible
        // fields and their order.
        assertEquals("战痘联盟|3个帖子|3位成员|置顶|小组规则|", text(headerOf(posts)));
        assertTrue(text(row(posts, 0)).startsWith("战痘三个月总结|"));

        // The header's sticky entry opens post 3, while data row 1 opens post 4, so the two click
        // paths carry different posts.
        headerOf(posts).findViewById(R.id.team_post_sticky_first_linearlayout).performClick();
        assertEquals("3", ((Post) nextStarted().getSerializableExtra("post")).postId);
        clickRow(posts, 1);
        assertEquals("4", ((Post) nextStarted().getSerializableExtra("post")).postId);

        View join = headerOf(posts).findViewById(R.id.team_post_exit_and_join_imageview);
        join.performClick();
        // Joining is confirmed twice: the image turns to the joined drawable, and a membership row
        // for user 101 in group 2 appears.
        waitUntil(() -> imageOf(join) == R.drawable.jioned);
        assertEquals("2", server.find("group_members", "uid", "101").getString("group_id"));

        join.performClick(); // as a member: stays in the group, as the image says
        // Finishing requests and idling the looper lets any reply to the second tap arrive before
        // checking that the image and the membership are unchanged.
        finishRequests();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.jioned, imageOf(join));
        assertEquals("2", server.find("group_members", "uid", "101").getString("group_id"));
    }

    /** The group's header, the last header of the list. */
    private static View headerOf(ListView posts) {
        // The group header is the last header, at headerCount - 1, and it is built fresh because
        // no convertView is passed.
        return posts.getAdapter().getView(posts.getHeaderViewsCount() - 1, null, posts);
    }

    @Test
    public void aWrittenPostIsSentAndTheGroupReloads() throws Exception {
        login(PHONE, PASSWORD);
        TeamPostActivity group = openGroup();
        group.findViewById(R.id.title_menu).performClick();
        // The editor is started for a result and carries the group id. The test launches it itself
        // from that same intent.
        ShadowActivity.IntentForResult writing = shadowOf(group).getNextStartedActivityForResult();
        assertEquals("2", writing.intent.getStringExtra("group_id"));

        SendPostActivity send = launch(SendPostActivity.class, writing.intent);
        ((EditText) send.findViewById(R.id.send_post_title_edittext)).setText("新人报到");
        ((EditText) send.findViewById(R.id.send_post_content_edittext)).setText("大家好");
        send.findViewById(R.id.send_post_send_button).performClick();
        waitUntil(send::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Result code 1 is handed back to the group screen below, after which the list reloads.
        assertEquals(1, shadowOf(send).getResultCode());
        JSONObject stored = server.find("posts", "title", "新人报到");
        assertEquals("大家好", stored.getString("content"));
        assertEquals("101", stored.getString("uid"));

        // Delivering the editor's result makes the group fetch again, after which the new post is
        // first.
        shadowOf(group).receiveResult(writing.intent, shadowOf(send).getResultCode(), null);
        ListView posts = (ListView) group.findViewById(R.id.team_post_team_normal_xlistview);
        waitUntil(() -> count(posts) == 3);
        assertTrue(text(row(posts, 0)).startsWith("新人报到|大家好|"));
    }

    @Test
    public void postImagesArePickedAndRemovedAndTheRestIsSent() throws Exception {
        login(PHONE, PASSWORD);
        SendPostActivity send = launch(SendPostActivity.class, new Intent().putExtra("group_id", "2"));
        ViewGroup firstRow = (ViewGroup) send.findViewById(R.id.send_post_image_1_linearlayout);
        // Each tap on the picture button records a picker request, which pick answers with a new
        // PNG.
        for (int i = 0; i < 2; i++) {
            if (i > 0) {
                Thread.sleep(1100); // saved pictures are named by the second
            }
            send.findViewById(R.id.send_post_picture_imageview).performClick();
            pick(send, picture(new File(send.getCacheDir(), "gallery" + i + ".png")));
        }
        // Both thumbnails land in the first image row.
        assertEquals(2, firstRow.getChildCount());

        // Deleting the first thumbnail removes it from the row. Only the remaining picture is
        // uploaded: the stored post has one image and a pic path under upload/.
        firstRow.getChildAt(0).findViewById(R.id.raise_question_delete_image_imageview).performClick();
        assertEquals(1, firstRow.getChildCount());

        ((EditText) send.findViewById(R.id.send_post_title_edittext)).setText("拍的照片");
        send.findViewById(R.id.send_post_send_button).performClick();
        waitUntil(send::isFinishing);
        JSONObject stored = server.find("posts", "title", "拍的照片");
        assertEquals(1, stored.getJSONArray("images").length());
        assertTrue(stored.getString("pic").startsWith("upload/"));
    }

    @Test
    public void cancellingTheUploadAsksAndStopsIt() throws Exception {
        login(PHONE, PASSWORD);
        SendPostActivity send = launch(SendPostActivity.class, new Intent().putExtra("group_id", "2"));
        ((EditText) send.findViewById(R.id.send_post_title_edittext)).setText("不发了");
        synchronized (server) { // the stand-in answers nothing meanwhile, so the upload is still on its way
            send.findViewById(R.id.send_post_send_button).performClick();
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            // Cancelling the progress dialog asks for confirmation first, and that is confirmed
            // here before the lock is released.
            progress.cancel();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("是否取消上传", shadowOf(ask).getMessage().toString());
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Once the lock is released, the cancelled upload must neither finish the editor nor show
        // a toast.
        settle();
        assertFalse(send.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyTitleIsRefused() throws Exception {
        login(PHONE, PASSWORD);
        SendPostActivity send = launch(SendPostActivity.class, new Intent().putExtra("group_id", "2"));
        ((EditText) send.findViewById(R.id.send_post_title_edittext)).setText("  ");
        ((EditText) send.findViewById(R.id.send_post_content_edittext)).setText("只有内容");
        // A title of only spaces counts as empty. The send is refused with a toast before any
        // progress dialog, and the posts table keeps its 6 rows.
        send.findViewById(R.id.send_post_send_button).performClick();
        settle();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(6, server.table("posts").length());
    }
}
