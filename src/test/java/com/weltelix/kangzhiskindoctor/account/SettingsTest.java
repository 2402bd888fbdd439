/*
 * Exercises the settings screen reached from the main screen's settings row. Most of its rows open
 * PersonCenterSecondSettingActivity, which shows the panel for the row that was clicked. The tests
 * cover the account panel with the phone number and third-party bindings, the password change with
 * its three guards, feedback with its remaining-character counter, and the about, QR code, terms
 * and update rows. Every result is checked both on screen and in the in-process server's tables or
 * the shared UserSession.
 */
package com.weltelix.kangzhiskindoctor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.AppTestCase;
import com.weltelix.kangzhiskindoctor.activity.DeclaredActivity;
import com.weltelix.kangzhiskindoctor.activity.FunctionActivity;
import com.weltelix.kangzhiskindoctor.activity.PersonCenterFirstActivity;
import com.weltelix.kangzhiskindoctor.activity.PersonCenterSecondSettingActivity;
import com.weltelix.kangzhiskindoctor.application.BaseApplication;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.kangzhiskindoctor.softwareupdate.UpdateApkService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings: my account and its bindings, password, feedback, about, QR code, terms and the update check. */
public class SettingsTest extends AppTestCase {

    /**
     * Launches the main screen and follows the activity that the settings row starts.
     */
    static PersonCenterFirstActivity openSettings() {
        FunctionActivity main = launch(FunctionActivity.class, null);
        main.findViewById(R.id.more_setting_layout).performClick();
        return follow(PersonCenterFirstActivity.class);
    }

    /**
     * The row id decides which panel the second-level activity shows. follow returns the instance
     * that was just started.
     */
    static PersonCenterSecondSettingActivity open(PersonCenterFirstActivity settings, int row) {
        settings.findViewById(row).performClick();
        return follow(PersonCenterSecondSettingActivity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * setText replaces the whole content, so a second call on the same field overwrites the first
     * value.
     */
    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    @Test
    public void myAccountShowsThePhoneAndBindingsAndUnbinds() throws Exception {
        login("13800000001", "123456");
        PersonCenterSecondSettingActivity account = open(openSettings(), R.id.person_center_inner_1_setting_account_relativelayout);
        // The phone number is filled in after a server reply, so the test waits for non-empty
        // text.
        waitUntil(() -> text(account, R.id.person_center_inner_2_setting_phone_textview).length() > 0);
        assertEquals("13800000001", text(account, R.id.person_center_inner_2_setting_phone_textview));
        // In the server data the user starts with a QQ bind and no Sina bind.
        assertEquals("已绑定", text(account, R.id.person_center_inner_2_setting_QQ_textview));
        assertEquals("未绑定", text(account, R.id.person_center_inner_2_setting_sina_textview));

        account.findViewById(R.id.person_center_inner_2_setting_QQ_textview).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要解除绑定吗？", shadowOf(dialog).getMessage().toString());
        // Confirming sends the unbind. The binds table is empty afterwards, so the QQ row was its
        // only row.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "已解绑".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未绑定", text(account, R.id.person_center_inner_2_setting_QQ_textview));
        assertEquals(0, server.table("binds").length());

        // setAccount gives ShareSDK a Sina account to authorise, so tapping the unbound Sina row
        // binds "sina-101" to uid 101.
        ShareSDK.setAccount(SinaWeibo.NAME, "sina-101", "小禾", "http://www.clinic.example/sina.png");
        account.findViewById(R.id.person_center_inner_2_setting_sina_textview).performClick();
        waitUntil(() -> "已绑定".equals(text(account, R.id.person_center_inner_2_setting_sina_textview)));
        assertEquals("101", server.find("binds", "third_id", "sina-101").getString("uid"));
    }

    @Test
    public void passwordChangeChecksTheOldAndTheRepeatedPassword() throws Exception {
        login("13800000001", "123456");
        PersonCenterSecondSettingActivity pwd = open(openSettings(), R.id.person_center_inner_1_setting_password_relativelayout);
        int old = R.id.person_center_inner_2_setting_update_password_orininal_edittext;
        int neu = R.id.person_center_inner_2_setting_update_password_new_edittext;
        int again = R.id.person_center_inner_2_setting_update_password_confirm_edittext;
        int ok = R.id.person_center_inner_2_setting_password_button;

        // The guards run in order: wrong old password, then empty new password, then a repeat that
        // differs. Each click stops at the first guard that fails.
        type(pwd, old, "000000");
        pwd.findViewById(ok).performClick();
        assertEquals("密码不正确", ShadowToast.getTextOfLatestToast());
        type(pwd, old, "123456");
        pwd.findViewById(ok).performClick();
        // The old password is now right, but the new fields are still empty.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(pwd, neu, "newpass");
        type(pwd, again, "newpas");
        pwd.findViewById(ok).performClick();
        assertEquals("密码不相同", ShadowToast.getTextOfLatestToast());

        type(pwd, again, "newpass");
        pwd.findViewById(ok).performClick();
        // The change completes after a server reply, signalled by the success toast.
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("newpass", server.find("users", "uid", "101").getString("password"));
        // After the change, the session token equals the token the server holds for the user.
        assertEquals(server.find("users", "uid", "101").getString("token"), UserSession.getInstance().token);
        assertEquals("newpass", UserSession.getInstance().password);
        assertEquals("newpass", BaseApplication.preferences.getString("password", null)); // what the next start sends
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
        login("13800000001", "123456");
        PersonCenterSecondSettingActivity feedback = open(openSettings(), R.id.person_center_inner_1_callback_relativelayout);
        // Empty feedback is refused before any request, so no row reaches the feedbacks table.
        feedback.findViewById(R.id.person_center_inner_2_setting_save_callback_button).performClick();
        assertEquals("请输入意见", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.table("feedbacks").length());

        ((EditText) feedback.findViewById(R.id.person_center_inner_2_setting_callback_edittext)).getText().append("希望增加夜间模式");
        // The counter shows the characters left: 140 minus the 8 appended characters gives 132.
        assertEquals("132", text(feedback, R.id.person_center_inner_2_setting_callback_textview));
        feedback.findViewById(R.id.person_center_inner_2_setting_save_callback_button).performClick();
        waitUntil(() -> "提交成功，谢谢您的宝贵建议".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("希望增加夜间模式", server.table("feedbacks").getJSONObject(0).getString("feedback"));
        // After a successful send, the field is cleared and the counter is back to 140.
        assertEquals("", text(feedback, R.id.person_center_inner_2_setting_callback_edittext));
        assertEquals("140", text(feedback, R.id.person_center_inner_2_setting_callback_textview));
    }

    @Test
    public void aboutQrCodeTermsAndUpdateCheckOpenFromSettings() throws Exception {
        // No login happens in this test, so the account row leads to the login screen further
        // down.
        PersonCenterFirstActivity settings = openSettings();
        PersonCenterSecondSettingActivity about = open(settings, R.id.person_center_inner_1_about_weltelix_relativelayout);
        assertEquals("关于禾安", text(about, R.id.title_name));
        PersonCenterSecondSettingActivity qr = open(settings, R.id.person_center_inner_1_code_relativelayout);
        // The QR row's panel has an image drawable set.
        assertNotNull(((ImageView) qr.findViewById(R.id.person_center_inner_2_setting_er_wei_code_imageview)).getDrawable());
        settings.findViewById(R.id.person_center_inner_1_service_protocol).performClick();
        follow(DeclaredActivity.class);
        // logged out, my account asks for a login first
        settings.findViewById(R.id.person_center_inner_1_setting_account_relativelayout).performClick();
        assertEquals("com.weltelix.kangzhiskindoctor.activity.LoginActivity", nextStarted().getComponent().getClassName());

        settings.findViewById(R.id.person_center_inner_1_update_relativelayout).performClick();
        // While the server's version is not newer, the check reports that the app is current.
        waitUntil(() -> "当前版本为最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // Raising the version in the server's versionInfo row to 5 makes the next check find an
        // update.
        server.table("versionInfo").getJSONObject(0).put("version", 5);
        // Earlier dialogs are cleared so that getLatestAlertDialog can only return one shown after
        // the next click.
        ShadowAlertDialog.reset();
        settings.findViewById(R.id.person_center_inner_1_update_relativelayout).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "是否更新到最新版本".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda keep the service intent it found, because a lambda
        // cannot assign a local variable.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        Intent start = started[0];
        assertEquals(UpdateApkService.class.getName(), start.getComponent().getClassName());
        // Confirming starts UpdateApkService with the apk address in its "url" extra.
        assertEquals("http://mobile.app-server.example/download/pifu/pifuyisheng.apk", start.getStringExtra("url"));
    }
}
