/*
 * Runs LoginActivity under Robolectric against the local test server that TestEnv.server() starts
 * once for the class. One test logs in with the known phone and password, then checks the next
 * activity and the saved user. The other walks through the field checks in order and then tries a
 * wrong password.
 */
package com.app.property.modules.user;

import android.content.Intent;
import android.widget.EditText;

import com.app.property.R;
import com.app.property.TestEnv;
import com.app.property.modules.MainActivity;
import com.app.property.modules.user.bean.UserBean;
import com.app.property.toolbox.file.FilesManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @BeforeClass
    public static void up() {
        TestEnv.server();
    }

    @Test
    public void rightPhoneAndPasswordReachMain() {
        Intent next = TestEnv.login();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A successful login persists the user under the key "user" through FilesManager, and
        // reading it back must give TestEnv.PHONE.
        UserBean user = (UserBean) FilesManager.readObject(RuntimeEnvironment.getApplication(), "user");
        assertEquals(TestEnv.PHONE, user.getMobilePhone());
    }

    @Test
    public void fieldsAreCheckedAndWrongPasswordShowsServerMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.edit_phone);
        EditText pswd = login.findViewById(R.id.edit_pswd);
        // Each click stops at the first failing field, so each step fills one more field: an empty
        // phone, then a five-digit phone, then a missing password.
        phone.setText("");
        login.findViewById(R.id.button_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("12345");
        login.findViewById(R.id.button_login).performClick();
        assertEquals("手机号非法，请重新输入", ShadowToast.getTextOfLatestToast());
        phone.setText(TestEnv.PHONE);
        login.findViewById(R.id.button_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Clearing the shadow's toasts means an earlier local prompt cannot satisfy the check that
        // follows the wrong-password click.
        ShadowToast.reset();
        pswd.setText("wrong");
        login.findViewById(R.id.button_login).performClick();
        assertEquals("密码错误", TestEnv.toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
