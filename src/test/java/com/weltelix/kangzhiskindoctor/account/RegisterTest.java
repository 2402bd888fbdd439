/*
 * Walks RegisterActivity, opened from the login screen, through its three panels: phone and terms,
 * the code the server sends, then the password. The successful path reads the sent code from the
 * server's "codes" table and checks that finishing leaves the UserSession singleton and the
 * server's "users" row in agreement. The refusal test checks each guard by the toast it shows and
 * by the next panel staying hidden. Toasts are read with ShadowToast, so every assertion sees the
 * latest one.
 */
package com.weltelix.kangzhiskindoctor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.AppTestCase;
import com.weltelix.kangzhiskindoctor.activity.DeclaredActivity;
import com.weltelix.kangzhiskindoctor.activity.LoginActivity;
import com.weltelix.kangzhiskindoctor.activity.RegisterActivity;
import com.weltelix.kangzhiskindoctor.model.UserSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Registration in three steps: phone and terms, the code sent by check, the password. */
public class RegisterTest extends AppTestCase {

    /**
     * Goes through the login screen's register link so the activity is started the way the app
     * starts it. follow returns the RegisterActivity that was just started.
     */
    private static RegisterActivity openRegister() {
        LoginActivity login = LoginTest.openLogin();
        login.findViewById(R.id.login_register_account_textview).performClick();
        return follow(RegisterActivity.class);
    }

    /**
     * Works for any TextView by id, EditText included.
     */
    private static String text(RegisterActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void registerSendsTheCodeChecksItAndLogsIn() throws Exception {
        RegisterActivity reg = openRegister();
        reg.findViewById(R.id.register_declared_textview).performClick();
        // The terms screen is opened and left as it is; the test carries on with reg.
        follow(DeclaredActivity.class);
        ((EditText) reg.findViewById(R.id.register_account_edittext)).setText("13512345678");
        reg.findViewById(R.id.register_next_first_button).performClick();
        // A valid number with the terms ticked reveals the second panel.
        assertEquals(View.VISIBLE, reg.findViewById(R.id.register_second_linearlayout).getVisibility());
        // The number is shown with its first three and last four digits kept and the middle four
        // starred: 13512345678 becomes 135****5678.
        assertEquals("135****5678", text(reg, R.id.register_account_textview));
        // The send-code reply arrives after the click returns, so the test waits for the success
        // toast.
        waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // While the resend countdown runs, the link text ends with the seconds unit, and a click
        // is refused with the wait toast.
        waitUntil(() -> text(reg, R.id.register_no_receive_code).endsWith("秒"));
        reg.findViewById(R.id.register_no_receive_code).performClick();
        assertEquals("请稍等,时间未到", ShadowToast.getTextOfLatestToast());

        // The code is read from the server table, so the test does not depend on how the server
        // makes it.
        String code = server.find("codes", "mobile", "13512345678").getString("code");
        ((EditText) reg.findViewById(R.id.register_code_edittext)).setText(code);
        reg.findViewById(R.id.register_next_second_button).performClick();
        // A correct code moves to the password step, whose title is checked.
        assertEquals("设置密码", text(reg, R.id.title_name));
        ((EditText) reg.findViewById(R.id.register_password_set_edittext)).setText("pw1234");
        reg.findViewById(R.id.register_next_third_button).performClick();
        // The activity finishes once the server accepts the registration.
        waitUntil(reg::isFinishing);

        UserSession session = UserSession.getInstance();
        assertTrue(session.loggedIn);
        // The session's uid and token are the ones the server stored for the new user. The
        // password is kept both in the session and on the server.
        assertEquals(server.find("users", "user", "13512345678").getString("uid"), session.uid);
        assertEquals(server.find("users", "user", "13512345678").getString("token"), session.token);
        assertEquals("13512345678", session.account);
        assertEquals("pw1234", session.password);
        assertEquals("pw1234", server.find("users", "user", "13512345678").getString("password"));
    }

    @Test
    public void wrongPhoneUntickedTermsAndWrongCodeAreRefused() throws Exception {
        RegisterActivity reg = openRegister();
        ((EditText) reg.findViewById(R.id.register_account_edittext)).setText("12345678901");
        reg.findViewById(R.id.register_next_first_button).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) reg.findViewById(R.id.register_account_edittext)).setText("13512345678");
        ((CheckBox) reg.findViewById(R.id.register_is_agree_checkbox)).setChecked(false);
        // A valid number is still refused while the terms box is unticked, and the second panel
        // stays hidden.
        reg.findViewById(R.id.register_next_first_button).performClick();
        assertEquals("请您阅读服务申明", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, reg.findViewById(R.id.register_second_linearlayout).getVisibility());

        ((CheckBox) reg.findViewById(R.id.register_is_agree_checkbox)).setChecked(true);
        reg.findViewById(R.id.register_next_first_button).performClick();
        waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        String code = server.find("codes", "mobile", "13512345678").getString("code");
        ((EditText) reg.findViewById(R.id.register_code_edittext)).setText(code.equals("1111") ? "2222" : "1111");
        reg.findViewById(R.id.register_next_second_button).performClick();
        // After a wrong code the third panel stays hidden.
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, reg.findViewById(R.id.register_third_linearlayout).getVisibility());
    }
}
