package com.weltelix.kangzhiskindoctor.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.igexin.sdk.PushService;
import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.AppTestCase;
import com.weltelix.kangzhiskindoctor.activity.FunctionActivity;
import com.weltelix.kangzhiskindoctor.activity.MessageDetailActivity;
import com.weltelix.kangzhiskindoctor.activity.PersonCenterFirstMessageActivity;
import com.weltelix.kangzhiskindoctor.database.MessageDao;

import me.maxwin.view.XListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Push messages: arriving (stored, notified, counted, shown on the home tab), my messages, a sender's messages. */
public class MessagesTest extends AppTestCase {

    private FunctionActivity main;

    @Before
    public void startLoggedIn() throws Exception {
        MessageDao.dbHelper = null; // the database of an earlier test's application
        login("13800000001", "123456");
        main = launch(FunctionActivity.class, new Intent());
    }

    /** The push service hands a message to the app, as its stand-in does when a test asks. */
    private static void push(String uid, String identity, String content, int ptype, long time) throws Exception {
        JSONObject message = new JSONObject().put("uid", uid).put("identity", identity).put("content", content)
                .put("ptype", ptype).put("ctype", 2).put("image_url", "").put("time", String.valueOf(time));
        PushService.deliver(RuntimeEnvironment.getApplication(), message.toString().getBytes("UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications().size();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static List<String> rows(ListView list, int id) {
        List<String> out = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getItemViewType(i) < 0 ? null : adapter.getView(i, null, list);
            if (row != null && row.findViewById(id) != null) {
                out.add(((TextView) row.findViewById(id)).getText().toString());
            }
        }
        return out;
    }

    @Test
    public void aMessageIsStoredNotifiedCountedAndAnAnswerShowsOnTheHomeTab() throws Exception {
        push("101", "客服", "您的预约已确认", 1, System.currentTimeMillis());
        assertEquals(1, notifications());
        View badge = main.findViewById(R.id.more_message_count_textview);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", text(main, R.id.more_message_count_textview));
        assertEquals(1, MessageDao.countUnread(1, "101"));

        push("101", "脸上长痘怎么办", "注意清洁，少吃辛辣。", 2, System.currentTimeMillis());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_answer).getVisibility());
        assertEquals("脸上长痘怎么办", text(main, R.id.answer_question));
        assertEquals("注意清洁，少吃辛辣。", text(main, R.id.answer_content));
        assertEquals("1", text(main, R.id.more_question_count_textview));
    }

    @Test
    public void aMessageForAnotherUserRaisesNoBadgeAndNoNotification() throws Exception {
        push("102", "客服", "别人的消息", 1, System.currentTimeMillis());
        assertEquals(0, notifications());
        assertNotEquals(View.VISIBLE, main.findViewById(R.id.more_message_count_textview).getVisibility());
        assertEquals(0, MessageDao.countUnread(1, "101"));
        assertEquals(1, MessageDao.countUnread(1, "102")); // handled: stored for its own user
    }

    @Test
    public void myMessagesShowTheUnreadCountReloadAndOpenTheSendersMessages() throws Exception {
        long now = System.currentTimeMillis();
        push("101", "客服", "第一条", 1, now - 60000);
        push("101", "客服", "第二条", 1, now - 30000);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("fifth");
        main.findViewById(R.id.more_message_layout).performClick();

        PersonCenterFirstMessageActivity messages = follow(PersonCenterFirstMessageActivity.class);
        ListView list = (ListView) messages.findViewById(R.id.message_layout_message_list);
        assertEquals(1, rows(list, R.id.message_item_content).size());
        assertEquals("客服", rows(list, R.id.message_item_identity).get(0));
        assertEquals("2", text(messages, R.id.message_layout_unread_message_count));

        push("101", "客服", "第三条", 1, now);
        ((XListView) list).pullToRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", text(messages, R.id.message_layout_unread_message_count));

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent opened = nextStarted();
        assertEquals(MessageDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", opened.getStringExtra("uid"));
    }

    @Test
    public void aSendersMessagesShowNewestFirstAndAreMarkedRead() throws Exception {
        long now = System.currentTimeMillis();
        push("101", "客服", "较早的消息", 1, now - 7200000);
        push("101", "客服", "最新的消息", 1, now - 60000);
        assertEquals("2", text(main, R.id.more_message_count_textview));

        MessageDetailActivity detail = launch(MessageDetailActivity.class, new Intent().putExtra("uid", "101"));
        ListView list = (ListView) detail.findViewById(R.id.message_layout_message_list);
        List<String> contents = rows(list, R.id.message_item_content);
        assertEquals(2, contents.size());
        assertEquals("最新的消息", contents.get(0));
        assertEquals("1分钟前", rows(list, R.id.message_item_time).get(0));
        assertEquals("2小时前", rows(list, R.id.message_item_time).get(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, MessageDao.countUnread(1, "101"));
        assertEquals(View.GONE, main.findViewById(R.id.more_message_count_textview).getVisibility());
    }
}
