/*
 * Rates a finished, unrated repair from its row in the list. The seeded repair "2" shows a rating
 * panel with the handling result, and the already rated repair "1" hides it. The comment button
 * opens the rating screen with the repair's id. After three ratings are submitted, the list is
 * resumed and reloads, and the repair's star fields and hidden panel are checked.
 */
package com.app.property.modules.mine.repair;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import com.app.property.R;
import com.app.property.TestEnv;
import com.app.property.modules.mine.repair.bean.RepairBean;
import com.app.property.widgets.xlist.XListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RepairCommentActivityTest {
    @BeforeClass
    public static void up() {
        TestEnv.ownServer();
    }

    @AfterClass
    public static void down() {
        TestEnv.restore();
    }

    @Test
    public void finishedRepairRatedFromItsRow() {
        TestEnv.login();
        ActivityController<MyRepairActivity> c = Robolectric.buildActivity(MyRepairActivity.class).setup();
        XListView list = c.get().findViewById(R.id.xListView);
        // Uses the position helper from the repair list test to find rows by id rather than by
        // fixed position.
        TestEnv.waitFor(() -> MyRepairActivityTest.position(list, "2") > 0);
        int at = MyRepairActivityTest.position(list, "2");
        View row = list.getAdapter().getView(at, null, list);
        // Repair "2" is finished and unrated, so its row shows the panel and the handling result.
        assertEquals(View.VISIBLE, row.findViewById(R.id.linear_more).getVisibility());
        assertEquals("处理结果：已更换厨房水龙头", TestEnv.text(row, R.id.text_result));
        // the rated repair "1" has no rating panel
        View rated = list.getAdapter().getView(MyRepairActivityTest.position(list, "1"), null, list);
        assertEquals(View.GONE, rated.findViewById(R.id.linear_more).getVisibility());

        row.findViewById(R.id.button_comment).performClick();
        Intent next = TestEnv.nextStarted();
        // The id travels to the rating screen as the "repairId" string extra.
        assertEquals("2", next.getStringExtra("repairId"));
        RepairCommentActivity comment = TestEnv.open(next);
        ((RatingBar) comment.findViewById(R.id.ratingBar_speed)).setRating(3);
        ((RatingBar) comment.findViewById(R.id.ratingBar_attitude)).setRating(4);
        ((RatingBar) comment.findViewById(R.id.ratingBar_result)).setRating(5);
        // Submits ratings of 3, 4 and 5 for speed, attitude and result.
        assertEquals("评价成功", TestEnv.clickForToast(comment, R.id.button_submit));
        assertTrue(comment.isFinishing());

        // The resume reload brings back the repair with its new ratings.
        c.pause().resume();
        // The position is looked up again on each poll, because the reload replaces the rows.
        TestEnv.waitFor(() -> "5".equals(((RepairBean) list.getItemAtPosition(MyRepairActivityTest.position(list, "2"))).getResultStars()));
        RepairBean repair = (RepairBean) list.getItemAtPosition(MyRepairActivityTest.position(list, "2"));
        // The speed bar's 3 is stored as reactive stars, and the attitude bar's 4 as attitude
        // stars.
        assertEquals("3", repair.getReactiveStars());
        assertEquals("4", repair.getAttitudeStars());
        row = list.getAdapter().getView(MyRepairActivityTest.position(list, "2"), null, list);
        // Once rated, the row hides its rating panel, like repair "1".
        assertEquals(View.GONE, row.findViewById(R.id.linear_more).getVisibility());
    }
}
