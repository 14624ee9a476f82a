/*
 * Checks that adding a member is refused while the name is empty and, once a name is typed, while
 * the phone is empty. The fields are checked in that order, and the screen stays open.
 */
package com.app.property.modules.mine.confirm;

import com.app.property.R;
import com.app.property.TestEnv;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AddConfirmActivityTest {
    @BeforeClass
    public static void up() {
        TestEnv.server();
    }

    @Test
    public void emptyNameOrPhoneIsRefused() {
        // The activity is built directly instead of through the mine tab, so a user is logged in
        // first.
        TestEnv.login();
        AddConfirmActivity add = Robolectric.buildActivity(AddConfirmActivity.class).setup().get();
        assertEquals("请输入姓名", TestEnv.clickForToast(add, R.id.button_submit));
        TestEnv.type(add, R.id.edit_name, "赵六");
        // A name alone is not enough; the phone check comes next, and each refusal shows only the
        // first missing field.
        assertEquals("请输入联系电话", TestEnv.clickForToast(add, R.id.button_submit));
        assertFalse(add.isFinishing());
    }
}
