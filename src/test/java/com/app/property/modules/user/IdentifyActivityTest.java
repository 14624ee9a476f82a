/*
 * Checks owner verification, which a newly registered user reaches on first login instead of the
 * main screen. The helper registers a phone, logs in with it and opens the screen it leads to. The
 * verification code comes from the stub server under the "validPhoneHouse" purpose. The tests
 * cover confirming as the owner, confirming from another phone with an owner's details, and the
 * order in which the fields and the server refuse input.
 */
package com.app.property.modules.user;

import android.content.Intent;

import com.app.property.R;
import com.app.property.modules.MainActivity;
import com.app.property.modules.user.bean.UserBean;
import com.app.property.toolbox.PreferenceUtils;
import com.app.property.toolbox.Tools;
import com.app.property.toolbox.file.FilesManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.app.property.TestEnv.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IdentifyActivityTest {
    @BeforeClass
    public static void up() {
        server();
    }

    /** Registers a new user and logs in as it, which opens owner verification. */
    private static IdentifyActivity identifyAs(String phone) {
        // Every user registered here has the same password, which the first test later finds as an
        // MD5 in the preferences.
        register(phone, "abc123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_phone, phone);
        type(login, R.id.edit_pswd, "abc123");
        login.findViewById(R.id.button_login).performClick();
        Intent next = nextStarted();
        // A new, unconfirmed user is sent to verification rather than to the main screen.
        assertEquals(IdentifyActivity.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    @Test
    public void codeAndNameConfirmTheUserAndOpenMain() {
        String phone = "13700137000"; // 王五's reserved phone in the seed: the user is the owner
        IdentifyActivity identify = identifyAs(phone);
        type(identify, R.id.edit_name, "王五");
        type(identify, R.id.edit_phone, phone);
        assertEquals("短信已发送，请注意查收", clickForToast(identify, R.id.text_get_code));
        // The code the stub issued for this phone under the verification purpose.
        type(identify, R.id.edit_code, server().smsCode(phone, "validPhoneHouse"));
        assertEquals("认证成功", clickForToast(identify, R.id.button_ok));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(identify.isFinishing());
        // The server marks the user confirmed, records the typed name and sets the owner flag to
        // 1.
        assertEquals("1", server().user(phone).get("isConfirmed").getAsString());
        assertEquals("王五", server().user(phone).get("realName").getAsString());
        assertEquals(1, server().user(phone).get("isOwner").getAsInt());
        // The login password's MD5 stays saved under "pswd" once verification is done.
        assertEquals(Tools.encodeMD5("abc123"), PreferenceUtils.getPrefString(identify, "pswd", ""));
    }

    /** The owner's name and reserved phone typed from another phone make a resident of the owner's houses. */
    @Test
    public void ownerDetailsFromAnotherPhoneMakeAResident() {
        // Registers a different phone, while the form names the seeded user's phone; the code is
        // requested for that phone.
        IdentifyActivity identify = identifyAs("13711110008");
        type(identify, R.id.edit_name, "张三");
        type(identify, R.id.edit_phone, PHONE);
        assertEquals("短信已发送，请注意查收", clickForToast(identify, R.id.text_get_code));
        type(identify, R.id.edit_code, server().smsCode(PHONE, "validPhoneHouse"));
        assertEquals("认证成功", clickForToast(identify, R.id.button_ok));
        // The user saved after verification is not an owner, yet it can switch between two areas.
        UserBean user = (UserBean) FilesManager.readObject(identify, "user");
        assertEquals(0, user.getIsOwner());
        assertEquals(2, user.getCanSwitchAreasList().size());
    }

    /** Fields checked in order; a wrong code, or a name and phone that match no owner, get the server's message and confirm nothing. */
    @Test
    public void fieldsAreCheckedAndWrongCodeIsRefused() {
        String phone = "13711110006";
        IdentifyActivity identify = identifyAs(phone);
        assertEquals("请输入业主姓名", clickForToast(identify, R.id.button_ok));
        type(identify, R.id.edit_name, "王五");
        assertEquals("请输入业主预留手机号", clickForToast(identify, R.id.button_ok));
        // Ten digits is refused on the screen as an invalid phone.
        type(identify, R.id.edit_phone, "1371111000");
        assertEquals("手机号非法，请重新输入", clickForToast(identify, R.id.button_ok));
        type(identify, R.id.edit_phone, phone);
        assertEquals("请输入验证码", clickForToast(identify, R.id.button_ok));
        type(identify, R.id.edit_code, "000000");
        // A wrong code gets the server's message.
        assertEquals("验证码错误", clickForToast(identify, R.id.button_ok));
        assertEquals("短信已发送，请注意查收", clickForToast(identify, R.id.text_get_code));
        type(identify, R.id.edit_code, server().smsCode(phone, "validPhoneHouse"));
        // With a valid code, the typed name and phone match no owner, so the server refuses.
        assertEquals("业主信息不符", clickForToast(identify, R.id.button_ok));
        assertFalse(identify.isFinishing());
        assertNull(shadowOf(identify).getNextStartedActivity());
        // The user stays unconfirmed on the server.
        assertEquals("0", server().user(phone).get("isConfirmed").getAsString());
    }
}
