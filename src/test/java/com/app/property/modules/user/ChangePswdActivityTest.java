/*
 * Changes the password through two screens: the change screen takes the current password and
 * starts the reset screen for a result, and the reset screen takes the new one twice and submits
 * it. The test passes the reset screen's result back by hand, which is what makes the change
 * screen finish. Afterwards it checks that the server and the app's saved "pswd" preference both
 * hold the new password's MD5.
 */
package com.app.property.modules.user;

import android.content.Intent;

import com.app.property.R;
import com.app.property.toolbox.PreferenceUtils;
import com.app.property.toolbox.Tools;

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
public class ChangePswdActivityTest {
    @BeforeClass
    public static void up() {
        ownServer();
    }

    @AfterClass
    public static void down() {
        restore();
    }

    @Test
    public void passwordChangedFromTheMineTab() {
        // The intent the mine tab starts for this entry; the activity is then opened from it.
        Intent next = fromTab(R.id.button_mine, R.id.linear_secret);
        ChangePswdActivity change = open(next);
        assertEquals("当前账户：" + PHONE, text(change, R.id.text_user));
        // The seeded user's current password.
        type(change, R.id.edit_pswd, PSWD);
        change.findViewById(R.id.button_next).performClick();
        // The reset screen is started for a result, so it is read from the for-result queue rather
        // than from nextStarted().
        Intent toReset = shadowOf(change).getNextStartedActivityForResult().intent;
        ResetPswdActivity reset = open(toReset);
        type(reset, R.id.edit_pswd_one, "654321");
        type(reset, R.id.edit_pswd_two, "654321");
        assertEquals("修改密码成功", clickForToast(reset, R.id.button_submit));
        assertTrue(reset.isFinishing());
        // The server and the app's "pswd" preference both store the MD5 of the new password, not
        // the plain text.
        assertEquals(Tools.encodeMD5("654321"), server().user(PHONE).get("password").getAsString());
        assertEquals(Tools.encodeMD5("654321"), PreferenceUtils.getPrefString(reset, "pswd", ""));
        // Hands the reset screen's result to the change screen, whose result handling makes it
        // finish.
        shadowOf(change).receiveResult(toReset, shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
        assertTrue(change.isFinishing());
    }

    /** An empty current password is refused on the screen, a wrong one by the server with its message. */
    @Test
    public void emptyOrWrongCurrentPasswordIsRefused() {
        login();
        ChangePswdActivity change = Robolectric.buildActivity(ChangePswdActivity.class).setup().get();
        assertEquals("请输入当前密码", clickForToast(change, R.id.button_next));
        type(change, R.id.edit_pswd, "000000");
        // A wrong current password still passes the first screen; only the reset submit refuses
        // it.
        change.findViewById(R.id.button_next).performClick();
        ResetPswdActivity reset = open(shadowOf(change).getNextStartedActivityForResult().intent);
        type(reset, R.id.edit_pswd_one, "111111");
        type(reset, R.id.edit_pswd_two, "111111");
        assertEquals("当前密码错误", clickForToast(reset, R.id.button_submit));
        assertFalse(reset.isFinishing());
        // The stored password is unchanged after the refusal.
        assertFalse(Tools.encodeMD5("111111").equals(server().user(PHONE).get("password").getAsString()));
    }
}
