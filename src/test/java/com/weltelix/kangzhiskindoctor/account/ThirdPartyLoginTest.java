/*
 * Covers logging in with QQ or Sina through ShareSDK, whose account is set per platform with
 * ShareSDK.setAccount before the button is tapped. With no account, authorisation fails with the
 * app's custom toast. An openid already bound on the server logs straight in. An unknown openid
 * starts BindingActivity, which takes the phone, code and password panels to create a user and
 * bind the openid to it.
 */
package com.weltelix.kangzhiskindoctor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.AppTestCase;
import com.weltelix.kangzhiskindoctor.activity.BindingActivity;
import com.weltelix.kangzhiskindoctor.activity.LoginActivity;
import com.weltelix.kangzhiskindoctor.model.UserSession;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Logging in with QQ or Sina through the sign-in stand-in, and binding an unknown account. */
public class ThirdPartyLoginTest extends AppTestCase {

    /** The text of the app's own toast (ToastHelper), or null. */
    static String customToast() {
        // Returns null both when no toast was shown and when the latest toast has no custom view,
        // so a waitUntil on it keeps polling.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null || toast.getView() == null ? null
                : ((TextView) toast.getView().findViewById(R.id.tv_toast_custom)).getText().toString();
    }

    @Test
    public void authorisationFailsUnlessAnAccountIsThere() {
        LoginActivity login = LoginTest.openLogin();
        login.findViewById(R.id.login_qq_login_textview).performClick();
        // No ShareSDK account was set, so authorisation fails and the session stays logged out.
        waitUntil(() -> "授权失败".equals(customToast()));
        assertEquals(false, UserSession.getInstance().loggedIn);
    }

    @Test
    public void boundAccountLogsInAndUnknownOneIsBoundInThreeSteps() throws Exception {
        // The assertions below show that this QQ openid is bound on the server to uid 101.
        ShareSDK.setAccount(QZone.NAME, "qq-openid-101", "小禾", "http://www.clinic.example/qq.png");
        LoginActivity login = LoginTest.openLogin();
        login.findViewById(R.id.login_qq_login_textview).performClick();
        // A bound account finishes the login screen once the session is filled in.
        waitUntil(login::isFinishing);
        assertTrue(UserSession.getInstance().loggedIn);
        assertEquals("101", UserSession.getInstance().uid);
        assertEquals(server.find("users", "uid", "101").getString("token"), UserSession.getInstance().token);

        // Only the session flag is reset, so the second attempt starts as logged out.
        UserSession.getInstance().loggedIn = false;
        ShareSDK.setAccount(SinaWeibo.NAME, "sina-new", "新用户", "http://www.clinic.example/sina.png");
        LoginActivity again = LoginTest.openLogin();
        again.findViewById(R.id.login_sina_login_textview).performClick();
        // An unknown openid does not log in. The login screen starts BindingActivity with the
        // platform type and openid and finishes itself.
        Intent started = nextStarted();
        assertEquals(BindingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("sina", started.getStringExtra("type"));
        assertEquals("sina-new", started.getStringExtra("openid"));
        assertTrue(again.isFinishing());

        // The captured intent is launched by hand, so BindingActivity gets exactly those extras.
        BindingActivity binding = launch(BindingActivity.class, started);
        // The title follows the "sina" type extra.
        assertEquals("新浪微博", ((TextView) binding.findViewById(R.id.title_name)).getText().toString());
        ((EditText) binding.findViewById(R.id.register_account_edittext)).setText("13712345678");
        binding.findViewById(R.id.register_next_first_button).performClick();
        waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The code is entered only once the resend link shows its prompt text.
        waitUntil(() -> ((TextView) binding.findViewById(R.id.register_no_receive_code)).getText().toString().startsWith("收不到验证码？"));
        ((EditText) binding.findViewById(R.id.register_code_edittext))
                .setText(server.find("codes", "mobile", "13712345678").getString("code"));
        binding.findViewById(R.id.register_next_second_button).performClick();
        ((EditText) binding.findViewById(R.id.register_password_set_edittext)).setText("pw5678");
        binding.findViewById(R.id.register_next_third_button).performClick();
        // Success is reported through the app's custom toast, and the binding screen finishes.
        waitUntil(() -> "绑定成功".equals(customToast()));
        assertTrue(binding.isFinishing());

        JSONObject user = server.find("users", "user", "13712345678");
        assertEquals(user.getString("uid"), UserSession.getInstance().uid);
        // The new user's uid is both the session uid and the uid that the server's bind row for
        // "sina-new" points to.
        assertEquals(user.getString("uid"), server.find("binds", "third_id", "sina-new").getString("uid"));
    }
}
