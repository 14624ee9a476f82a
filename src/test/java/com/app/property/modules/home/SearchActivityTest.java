/*
 * Checks the search screen opened from the home screen's search icon. The clear icon shows only
 * while the field has text, clearing empties the field without closing the screen, and cancel both
 * clears the field and finishes the activity.
 */
package com.app.property.modules.home;

import android.view.View;
import android.widget.EditText;

import com.app.property.R;
import com.app.property.TestEnv;
import com.app.property.modules.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @BeforeClass
    public static void up() {
        TestEnv.server();
    }

    @Test
    public void opensFromHomeClearsAndCancels() {
        TestEnv.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.image_search).performClick();
        SearchActivity search = TestEnv.open(TestEnv.nextStarted());
        EditText edit = search.findViewById(R.id.edit_search);
        View clear = search.findViewById(R.id.image_delete);
        assertEquals(View.GONE, clear.getVisibility());
        edit.setText("停水");
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", edit.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        // Clearing leaves the screen open; only cancel finishes it.
        assertTrue(!search.isFinishing());
        edit.setText("电梯");
        search.findViewById(R.id.text_cancel).performClick();
        // Cancel empties the typed text as well as finishing.
        assertEquals("", edit.getText().toString());
        assertTrue(search.isFinishing());
    }
}
