/*
 * Drives the main screen's fifth tab through the shared AppTestCase helpers (login, launch,
 * nextStarted, waitUntil and the in-process server). One test checks that each person-centre row
 * starts its own screen, that a stored message raises the unread badge, and that back returns to
 * the tab shown before. The other writes the account into preferences before launch and checks
 * that a connectivity broadcast completes the login with a server token. Both read the UserSession
 * singleton the app fills in.
 */
package com.weltelix.kangzhiskindoctor.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.AppTestCase;
import com.weltelix.kangzhiskindoctor.activity.FunctionActivity;
import com.weltelix.kangzhiskindoctor.activity.PersonCenterFirstActivity;
import com.weltelix.kangzhiskindoctor.activity.PersonCenterFirstMessageActivity;
import com.weltelix.kangzhiskindoctor.activity.PersonCenterFirstStoreActivity;
import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.database.MessageDao;
import com.weltelix.kangzhiskindoctor.model.MessageItem;
import com.weltelix.kangzhiskindoctor.model.UserSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The fifth tab of the main screen: the person centre's entries, the unread badges and the re-login. */
public class PersonCentreTabTest extends AppTestCase {

    @Test
    public void entriesOpenTheirScreensAndBadgesCountUnreadMessages() throws Exception {
        login("13800000001", "123456");
        FunctionActivity main = launch(FunctionActivity.class, null);
        // "forth" is shown first so that it becomes the tab back has to return to; the check at
        // the end of the test depends on this order.
        main.tabHost.setCurrentTabByTag("forth");
        main.tabHost.setCurrentTabByTag("fifth");
        // While the fifth tab is shown, the function header is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.function_header_view).getVisibility());

        main.findViewById(R.id.more_my_data_layout).performClick();
        // Each click is read back right after it, so every assertion sees the intent started by
        // its own row.
        Intent intent = nextStarted();
        assertEquals(PersonCenterFirstActivity.class.getName(), intent.getComponent().getClassName());
        // My data and settings both open PersonCenterFirstActivity. The "flag" extra, 1 here and 2
        // for settings, tells them apart, and the default 0 would mean no flag was put.
        assertEquals(1, intent.getIntExtra("flag", 0));
        main.findViewById(R.id.more_setting_layout).performClick();
        assertEquals(2, nextStarted().getIntExtra("flag", 0));
        main.findViewById(R.id.more_message_layout).performClick();
        assertEquals(PersonCenterFirstMessageActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.more_store_layout).performClick();
        assertEquals(PersonCenterFirstStoreActivity.class.getName(), nextStarted().getComponent().getClassName());

        TextView badge = (TextView) main.findViewById(R.id.more_message_count_textview);
        // With no unread message for the user, the badge is hidden.
        assertEquals(View.GONE, badge.getVisibility());
        MessageItem message = new MessageItem();
        // The message is addressed to the logged-in uid, so it belongs to this session's user.
        message.uid = UserSession.getInstance().uid;
        message.identity = "王明";
        message.content = "您的提问已有回复";
        message.time = "1767225600";
        message.ptype = 1;
        // The badge is updated after the insert rather than at once, so the test polls its
        // visibility instead of checking it directly.
        MessageDao.getInstance(main).insertAndDispatch(message);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        // One unread message shows as "1".
        assertEquals("1", badge.getText().toString());

        main.onBackPressed();
        assertEquals("forth", main.tabHost.getCurrentTabTag());
    }

    @Test
    public void afterARestartTheStoredAccountLogsInAgainWhenTheNetworkIsThere() throws Exception {
        // The account is stored as if by an earlier run. commit writes it before launch reads the
        // preferences.
        BaseApplication.preferences.edit().putString("account", "13800000001").putString("password", "123456")
                .putString("id", "101").commit();
        launch(FunctionActivity.class, null);
        UserSession session = UserSession.getInstance();
        // Launch restores loggedIn and the uid "101" from preferences but no token, which only
        // comes from a server login.
        assertEquals(true, session.loggedIn);
        assertEquals("101", session.uid);
        assertEquals(null, session.token);

        // Broadcasting CONNECTIVITY_ACTION is what makes the app log in again with the stored
        // account.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> session.token != null);
        // The token has to match the one the server holds for uid 101.
        assertEquals(server.find("users", "uid", "101").getString("token"), session.token);
    }
}
