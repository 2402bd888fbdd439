/*
 * Tests the signed-in user's own comment list. Extra rows are appended to article_comments for
 * user 101, and the screen lists them newest first. Deleting one removes it from both the list and
 * the server table. With no comments at all, the screen shows only a toast saying there is no
 * more.
 */
package com.weltelix.kangzhiskindoctor.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.activity.PersonCenterFirstRecommandActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import me.maxwin.view.XListView;

/** Job 6: "我的评论" from the fifth tab: the signed-in user's comments, and deleting one. */
public class MyCommentsTest extends ReadTestCase {

    /**
     * Each row is a top-level comment (reply_id "0") on article a2 by user 101, the id the login
     * in the tests belongs to. The rid is what the deletion check looks up.
     */
    private void comment(String rid, String content, String time) throws Exception {
        server.table("article_comments").put(new JSONObject().put("rid", rid).put("aid", "a2").put("reply_id", "0")
                .put("uid", "101").put("nickname", "小禾").put("headimg", "").put("content", content).put("reply_time", time));
    }

    @Test
    public void listsMyCommentsAndDeletesOne() throws Exception {
        comment("m1", "水温这条很有用", "1700300000");
        comment("m2", "收藏了", "1700400000");
        login("13800000001", "123456");
        PersonCenterFirstRecommandActivity screen = launch(PersonCenterFirstRecommandActivity.class, null);
        assertEquals("我的评论", ((TextView) screen.findViewById(R.id.title_name)).getText().toString());
        XListView list = (XListView) screen.findViewById(R.id.person_center_inner_1_xlistview);
        // Both rows must load before the order is checked.
        waitUntil(() -> rows(list).size() == 2);
        // The later reply_time, 1700400000 for m2, sorts first, so m2's text is row 0.
        assertEquals("收藏了", ((TextView) row(list, 0).findViewById(R.id.recommand_item_content_textview)).getText().toString());
        assertEquals("水温这条很有用", ((TextView) row(list, 1).findViewById(R.id.recommand_item_content_textview)).getText().toString());

        // The delete button in row 0 targets m2. It is checked both on screen and by m2 being gone
        // from the table.
        row(list, 0).findViewById(R.id.recommand_item_delete_textview).performClick();
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows(list).size());
        assertEquals("水温这条很有用", ((TextView) row(list, 0).findViewById(R.id.recommand_item_content_textview)).getText().toString());
        assertNull(server.find("article_comments", "rid", "m2"));
    }

    @Test
    public void withNoCommentsTheListSaysNoMore() throws Exception {
        login("13800000001", "123456");
        PersonCenterFirstRecommandActivity screen = launch(PersonCenterFirstRecommandActivity.class, null);
        // With nothing to list, the only sign of the load is the toast, and the list stays empty.
        waitUntil(() -> "没有更多".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows((XListView) screen.findViewById(R.id.person_center_inner_1_xlistview)).size());
    }
}
