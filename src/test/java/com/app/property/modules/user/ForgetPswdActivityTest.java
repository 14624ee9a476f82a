/*
 * Resets a forgotten password from the login screen. The reset code is read from the stub server
 * and entered, and the new password is set on the reset screen. Logging in with the new password
 * then must reach the main screen. Since it changes the seeded user's password, it uses its own
 * server.
 */
package com.app.property.modules.user;

import android.content.Intent;

import com.app.property.R;
import com.app.property.modules.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.app.property.TestEnv.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Changes the seeded resident's password, so it runs against a stub server of its own. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPswdActivityTest {
    @BeforeClass
    public static void up() {
        ownServer();
    }

    @AfterClass
    public static void down() {
        restore();
    }

    @Test
    public void codeAndNewPasswordThenLoginWithIt() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.text_forget_pswd).performClick();
        ForgetPswdActivity forget = open(nextStarted());
        type(forget, R.id.edit_phone, PHONE);
        assertEquals("短信已发送，请注意查收", clickForToast(forget, R.id.text_get_code));
        // Reads the code the stub issued for this phone under the "forgetPassword" purpose, so no
        // SMS is needed.
        type(forget, R.id.edit_code, server().smsCode(PHONE, "forgetPassword"));
        forget.findViewById(R.id.button_next).performClick();
        // The reset screen is started for a result, and its result is passed back below so that
        // the forgot screen finishes.
        Intent toReset = shadowOf(forget).getNextStartedActivityForResult().intent;
        ResetPswdActivity reset = open(toReset);
        type(reset, R.id.edit_pswd_one, "654321");
        type(reset, R.id.edit_pswd_two, "654321");
        assertEquals("设置新密码成功", clickForToast(reset, R.id.button_submit));
        assertTrue(reset.isFinishing());
        shadowOf(forget).receiveResult(toReset, shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
        assertTrue(forget.isFinishing());

        // A new login screen confirms the server accepts the new password: a successful login
        // starts the main screen.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_phone, PHONE);
        type(login, R.id.edit_pswd, "654321");
        login.findViewById(R.id.button_login).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

}
