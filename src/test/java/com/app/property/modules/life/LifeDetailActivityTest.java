/*
 * Drives the service detail screen against the shared stub server. Each test builds the screen
 * from a service bean in its intent, as the list does, then clicks its controls and checks the
 * labels, the dialogs, the toasts and the intents it starts. The first test follows one purchase
 * from counting to the order screen's OK answer. The second covers the refusals: a count of zero,
 * a service the server does not know, and a service that can't be booked.
 */
package com.app.property.modules.life;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.app.property.R;
import com.app.property.TestEnv;
import com.app.property.modules.life.bean.LifeBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LifeDetailActivityTest {
    /**
     * Starts the stub server once, before any test of the class runs.
     */
    @BeforeClass
    public static void up() {
        TestEnv.server();
    }

    /** Opens the detail of a list row as the list does; waits for the reply when loaded. */
    private static LifeDetailActivity open(int id, int canBook, boolean loaded) {
        // Only the id and the booking flag are set. The name, price and address on screen come
        // from the server's reply, which is why a loaded screen is recognized by a non-empty name.
        LifeBean item = new LifeBean();
        item.setId(id);
        item.setCanBook(canBook);
        LifeDetailActivity detail = TestEnv.open(new Intent(RuntimeEnvironment.getApplication(), LifeDetailActivity.class)
                .putExtra("item", item).putExtra("title", "送水服务"));
        // An unknown id never gets a name, so callers pass false for it, since waiting for one
        // would not succeed.
        if (loaded) TestEnv.waitFor(() -> TestEnv.text(detail, R.id.text_name).length() > 0);
        return detail;
    }

    @Test
    public void detailShowsTheServiceCountsTheTotalCallsAndOrders() {
        TestEnv.login();
        LifeDetailActivity detail = open(4, 1, true);
        assertEquals("桶装水(18.9L)", TestEnv.text(detail, R.id.text_name));
        assertEquals("18.50元", TestEnv.text(detail, R.id.text_price));
        assertEquals("地址：阳光花园商业街4号", TestEnv.text(detail, R.id.text_address));
        // The count starts at 1 here. Plus, plus, minus leaves 2, and 2 × 18.50 gives the 37.00
        // total.
        detail.findViewById(R.id.text_plus).performClick();
        detail.findViewById(R.id.text_plus).performClick();
        detail.findViewById(R.id.text_minus).performClick();
        assertEquals("2", TestEnv.text(detail, R.id.text_num));
        assertEquals("37.00元", TestEnv.text(detail, R.id.text_total));

        detail.findViewById(R.id.image_phone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the number with its dash. The call intent below carries it with the
        // dash removed, so 0571-88880004 becomes tel:057188880004.
        assertEquals("呼叫电话\n0571-88880004", TestEnv.text(dialog.getWindow().getDecorView(), R.id.text_content));
        dialog.findViewById(R.id.button_confirm).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:057188880004", call.getDataString());

        // The order screen gets the total in fen, so 37.00元 arrives as 3700.
        detail.findViewById(R.id.button_pay).performClick();
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReadyOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(4, order.getIntExtra("serviceId", 0));
        assertEquals(2, order.getIntExtra("buyNum", 0));
        assertEquals(3700L, order.getLongExtra("totalFen", 0));
        // paid: the order screen answers OK and the detail closes too
        shadowOf(detail).receiveResult(order, Activity.RESULT_OK, null);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void noneBoughtAZeroTotalAndAnUnbookableServiceAreRefused() {
        TestEnv.login();
        LifeDetailActivity detail = open(4, 1, true);
        // From the starting count of 1, the first minus reaches 0 and the second leaves it there,
        // because the count does not go below zero.
        for (int i = 0; i < 2; i++) detail.findViewById(R.id.text_minus).performClick();
        assertEquals("0", TestEnv.text(detail, R.id.text_num));
        assertEquals("0.00元", TestEnv.text(detail, R.id.text_total));
        detail.findViewById(R.id.button_pay).performClick();
        assertEquals("购买数量至少为1", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());

        // Cleared so that the refusal toast of the first screen can't be read as one of the
        // second.
        ShadowToast.reset();
        LifeDetailActivity unknown = open(999, 1, false);
        assertEquals("服务不存在", TestEnv.toast());
        unknown.findViewById(R.id.button_pay).performClick();
        // With no reply data the total stays at zero, and paying is refused for that reason.
        assertEquals("商品总价为0", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(unknown).getNextStartedActivity());

        // canBook 0 marks a service that only shows its details, so its price, count and pay rows
        // are all hidden.
        LifeDetailActivity shop = open(5, 0, true);
        for (int id : new int[] {R.id.text_price, R.id.linear_purchase, R.id.linear_pay}) {
            assertEquals(View.GONE, shop.findViewById(id).getVisibility());
        }
    }
}
