/*
 * Opens the owner data screen from the mine tab. Checks that it shows the user's name, phone, id
 * number and year next to the estate, unit and room of the current area.
 */
package com.app.property.modules.mine;

import com.app.property.R;
import com.app.property.TestEnv;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DataActivityTest {
    @BeforeClass
    public static void up() {
        TestEnv.server();
    }

    @Test
    public void ownerDataShownFromUserAndCurrentArea() {
        DataActivity data = TestEnv.open(TestEnv.fromTab(R.id.button_mine, R.id.linear_date));
        assertEquals("张三", TestEnv.text(data, R.id.text_name));
        assertEquals(TestEnv.PHONE, TestEnv.text(data, R.id.text_tel));
        assertEquals("330102198001011234", TestEnv.text(data, R.id.text_id));
        assertEquals("2015", TestEnv.text(data, R.id.text_year));
        assertEquals("阳光花园", TestEnv.text(data, R.id.text_plot));
        assertEquals("1号楼1单元", TestEnv.text(data, R.id.text_unit));
        assertEquals("101室", TestEnv.text(data, R.id.text_num));
    }
}
