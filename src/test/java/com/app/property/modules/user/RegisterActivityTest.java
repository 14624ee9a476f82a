/*
 * Drives registration end to end under Robolectric. The login title button opens RegisterActivity
 * for the SMS code, whose next button opens ResetPswdActivity to set the password. The results are
 * then handed back up the chain until LoginActivity starts IdentifyActivity with the hashed
 * password. The second test checks each field message in order, the code button during its
 * countdown, and a wrong code, reading the server's state through server().
 */
package com.app.property.modules.user;

import android.content.Intent;
import android.widget.CheckBox;

import com.app.property.R;
import com.app.property.toolbox.Tools;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.app.property.TestEnv.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    @BeforeClass
    public static void up() {
        server();
    }

    @Test
    public void registerCreatesUserThenOwnerVerificationOpens() {
        String phone = "13711110002";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.text_common_title_function).performClick();
        Intent toRegister = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity register = open(toRegister);
        type(register, R.id.edit_phone, phone);
        assertEquals("短信已发送，请注意查收", clickForToast(register, R.id.text_get_code));
        // The code is read from the server's record for this phone and the "userRegister" type,
        // the entry that the code request just filled, so no real SMS is needed.
        type(register, R.id.edit_code, server().smsCode(phone, "userRegister"));
        ((CheckBox) register.findViewById(R.id.checkBox)).setChecked(true);
        register.findViewById(R.id.button_next).performClick();
        Intent toReset = shadowOf(register).getNextStartedActivityForResult().intent;
        // The register screen passes type 1 to the password screen, and the second test builds
        // that screen directly with the same extras.
        assertEquals(1, toReset.getIntExtra("type", -1));
        ResetPswdActivity reset = open(toReset);
        type(reset, R.id.edit_pswd_one, "abc123");
        type(reset, R.id.edit_pswd_two, "abc123");
        assertEquals("注册成功", clickForToast(reset, R.id.button_submit));
        assertTrue(reset.isFinishing());
        // The server keeps the MD5 of the password rather than its text.
        assertEquals(Tools.encodeMD5("abc123"), server().user(phone).get("password").getAsString());

        // Results are passed back by hand, innermost screen first: from reset to register, then
        // from register to login, each with the intent it was started by.
        shadowOf(register).receiveResult(toReset, shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
        assertTrue(register.isFinishing());
        shadowOf(login).receiveResult(toRegister, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        Intent identify = shadowOf(login).getNextStartedActivity();
        assertEquals(IdentifyActivity.class.getName(), identify.getComponent().getClassName());
        assertEquals(Tools.encodeMD5("abc123"), identify.getStringExtra("pswd"));
    }

    /** Field checks in order, the code button during its countdown, the two passwords, a wrong code. */
    @Test
    public void fieldsCodeAndPasswordsAreChecked() {
        String phone = "13711110003";
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Clicking next with everything empty, then filling one field at a time, shows the order
        // of the checks: phone, phone format, code, then the agreement box, each ending the click.
        assertEquals("请输入手机号", clickForToast(register, R.id.button_next));
        type(register, R.id.edit_phone, "23711110003");
        assertEquals("手机号非法，请重新输入", clickForToast(register, R.id.button_next));
        type(register, R.id.edit_phone, phone);
        assertEquals("请输入验证码", clickForToast(register, R.id.button_next));
        // The code travels in the extras to the password screen, and it is that screen's submit
        // which reports "000000" as wrong, after which no user exists for the phone.
        type(register, R.id.edit_code, "000000");
        assertEquals("您还没有同意《小区安全规范协议》", clickForToast(register, R.id.button_next));
        assertNull(shadowOf(register).getNextStartedActivity());

        // during the countdown the code button sends nothing (a request would show the progress dialog)
        clickForToast(register, R.id.text_get_code);
        // waitFor polls until the button text ends with the seconds suffix, meaning the countdown
        // started by the code request is running.
        waitFor(() -> text(register, R.id.text_get_code).endsWith("秒"));
        register.findViewById(R.id.text_get_code).performClick();
        assertFalse(register.dialog.isShowing());

        ResetPswdActivity reset = Robolectric.buildActivity(ResetPswdActivity.class, new Intent()
                .putExtra("phone", phone).putExtra("code", "000000").putExtra("type", 1)).setup().get();
        assertEquals("请输入新密码", clickForToast(reset, R.id.button_submit));
        type(reset, R.id.edit_pswd_one, "abc123");
        assertEquals("请再次输入新密码", clickForToast(reset, R.id.button_submit));
        type(reset, R.id.edit_pswd_two, "abc124");
        assertEquals("两次新密码不一致，请重新输入", clickForToast(reset, R.id.button_submit));
        type(reset, R.id.edit_pswd_two, "abc123");
        assertEquals("验证码错误", clickForToast(reset, R.id.button_submit));
        assertNull(server().user(phone));
    }
}
