/*
 * Tests of the login screen, reached from the main screen's my-data entry while logged out. A
 * valid phone and password make the screen finish and leave uid, token, account and password in
 * the session and preferences, matching the server's user 101; a short phone number is refused
 * locally and a wrong password by the server, with nothing stored.
 */
package com.weltelix.kangzhiskindoctor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.AppTestCase;
import com.weltelix.kangzhiskindoctor.activity.FunctionActivity;
import com.weltelix.kangzhiskindoctor.activity.LoginActivity;
import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.model.UserSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Logging in with phone and password, from the fifth tab of the main screen. */
public class LoginTest extends AppTestCase {

    /**
     * Relies on being logged out, as after the base class reset, so the my-data entry starts
     * LoginActivity.
     */
    static LoginActivity openLogin() {
        FunctionActivity main = launch(FunctionActivity.class, null);
        main.findViewById(R.id.more_my_data_layout).performClick();
        return follow(LoginActivity.class);
    }

    static void submit(LoginActivity login, String phone, String password) {
        login.findViewById(R.id.login_return_button).performClick();
        ((EditText) login.findViewById(R.id.login_account_edittext)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password_edittext)).setText(password);
        login.findViewById(R.id.login_login_button).performClick();
    }

    @Test
    public void phoneLoginStoresTheSessionAndThePrefsAndCloses() throws Exception {
        LoginActivity login = openLogin();
        submit(login, "13800000001", "123456");
        // The login request runs in the background, so the test waits for the screen to finish
        // rather than checking at once.
        waitUntil(login::isFinishing);

        UserSession session = UserSession.getInstance();
        assertTrue(session.loggedIn);
        assertEquals("101", session.uid);
        // The token is compared with the one the server stored for uid 101, not with a fixed
        // string.
        assertEquals(server.find("users", "uid", "101").getString("token"), session.token);
        assertEquals("101", BaseApplication.preferences.getString("id", null));
        assertEquals("13800000001", BaseApplication.preferences.getString("account", null));
        assertEquals("123456", BaseApplication.preferences.getString("password", null));
    }

    @Test
    public void wrongPhoneFormatAndWrongPasswordAreRefused() {
        LoginActivity login = openLogin();
        submit(login, "1380000", "123456");
        // The format check needs no server reply, so its toast is read without waiting.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.login_account_edittext)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_password_edittext)).setText("654321");
        login.findViewById(R.id.login_login_button).performClick();
        // A wrong password is known only from the server's reply, so this toast has to be awaited.
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserSession.getInstance().loggedIn);
        assertEquals(null, BaseApplication.preferences.getString("account", null));
    }
}
