/*
 * Lets a logged-in user pick a department, enter a phone number and open the dialer, while users
 * who are not logged in are sent to LoginActivity. onCreate binds the views and prefills the
 * number field from the device's line number. onClick then runs its checks in a fixed order:
 * session token, department choice, number normalisation with normalizePhone, and validation with
 * ResponseParser.isValidPhone. The ItemListener callbacks have empty or null bodies, and no
 * request is started from this class.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.kangzhikj.kangzhiskindoctor.R;
import com.tendcloud.tenddata.TCAgent;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.UserSession;
import com.weltelix.library.base.util.PhoneInfo;
import com.weltelix.library.base.util.ResponseParser;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 电话咨询
 */
public class TellPhoneActivity extends BaseActivity implements View.OnClickListener,
        ItemListener {
    private TextView titleText;
    private ImageView backButton;
    private Spinner officeSpinner;
    private EditText phoneInput;
    private Button callButton;

    /**
     * Accepts an optional "86" or "+86" prefix followed by an 11-digit number starting with 1, and
     * returns that number without the prefix; any other input yields "". For example,
     * "+8613800001111" and "8613800001111" both give "13800001111", while "0101234" gives "".
     */
    private static String normalizePhone(String phone) {
        // 判断是否为手机号。
        Pattern p = Pattern.compile("^((\\+{0,1}86){0,1})1[0-9]{10}");
        Matcher m = p.matcher(phone);
        if (m.matches()) {
            // 正则表达式，去除前缀。
            p = Pattern.compile("^((\\+{0,1}86){0,1})");
            m = p.matcher(phone);
            StringBuffer sb = new StringBuffer();
            // The prefix pattern is anchored with ^, so at most one match is removed, possibly the
            // empty prefix at position 0, which leaves the number unchanged.
            while (m.find()) {
                m.appendReplacement(sb, "");
            }
            m.appendTail(sb);

            return sb.toString();
        } else {
            return "";
        }
    }

    @Override
    public final String getRequestBody() {
        return null;
    }

    @Override
    public final void showMessage(String string, String string2) {

    }

    @Override
    public final String getSubtitle() {
        return null;
    }

    @Override
    public final void updateItem(String string, String string2) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_call);
        titleText = (TextView) findViewById(R.id.title_name);
        backButton = (ImageView) findViewById(R.id.title_back);
        backButton.setVisibility(View.VISIBLE);
        titleText.setText("\u7535\u8bdd\u54a8\u8be2");
        officeSpinner = (Spinner) findViewById(R.id.keshi_spinner);

        phoneInput = (EditText) findViewById(R.id.et_phonenum);
        callButton = (Button) findViewById(R.id.tell_bt);

        PhoneInfo phoneInfo = new PhoneInfo(this);

        // getLine1Number may return null or an empty value depending on the SIM, in which case the
        // field starts blank.
        phoneInput.setText(phoneInfo.telephonyManager.getLine1Number());
        backButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
    }

    @Override
    public final void setItems(List items) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tell_bt:
                // A logged-in session without a token only gets a toast; this check must come
                // before the plain loggedIn branch, or that branch would catch it first.
                if (UserSession.getInstance().loggedIn
                        && UserSession.getInstance().token == null) {
                    Toast.makeText(TellPhoneActivity.this, "\u8bf7\u67e5\u770b\u7f51\u7edc\u8fde\u63a5\u662f\u5426\u6b63\u5e38",
                            Toast.LENGTH_SHORT).show();
                } else if (UserSession.getInstance().loggedIn) {
                    // A selected item id below 1 counts as no department chosen, and the click
                    // stops here.
                    if (officeSpinner.getSelectedItemId() < 1) {
                        Toast.makeText(TellPhoneActivity.this, "\u8bf7\u9009\u62e9\u79d1\u5ba4",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String phoneNub = phoneInput.getText().toString()
                            .trim();

                    // Input that does not match the mobile pattern becomes "" before it reaches
                    // isValidPhone.
                    phoneNub = normalizePhone(phoneNub);

                    if ((!ResponseParser.isValidPhone(phoneNub))) {
                        Toast.makeText(TellPhoneActivity.this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7535\u8bdd\u53f7\u7801",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent();
                    // ACTION_DIAL only opens the dialer with this fixed number filled in, so the
                    // user still has to press call, and no call-phone permission is needed.
                    intent.setData(Uri.parse("tel:" + "4000000000"));
                    // 设置动作
                    intent.setAction(Intent.ACTION_DIAL);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent();
                    // Users who are not logged in go to LoginActivity without any of the checks
                    // above.
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }
}
