/*
 * Tests the order screen when Alipay answers unpaid. A failed payment starts the result screen
 * with failure, leaves the stub's pay log unchanged and can be retried from that screen, and a
 * quick second tap on pay creates no second order. Each test gets a stub server of its own, made
 * before it and undone after it. The static helpers query that stub's pay log and order ids
 * directly, and the paid-payment test reuses payLog.
 */
package com.app.property.modules.life;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.app.property.R;
import com.app.property.TestEnv;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The PayTask stand-in answers unpaid; orders go to a stub server of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class ReadyOrderActivityTest {
    @BeforeClass
    public static void up() {
        // Starts the shared server once; each test then switches to its own below.
        TestEnv.server();
    }

    @Before
    public void own() {
        TestEnv.ownServer();
    }

    @After
    public void back() {
        TestEnv.restore();
    }

    /** The resident's pay log at the stub. */
    static JSONObject payLog() throws Exception {
        // Asks the stub for user 1's first page of up to ten pay-log entries and returns the page
        // object, which holds totalCount and the list.
        return TestEnv.post("order/queryPayLog", "userId", "1", "pageNo", "1", "pageSize", "10")
                .getJSONObject("data").getJSONObject("page");
    }

    /** The id that the stub gives the next order, read by creating one straight at it. */
    static long nextOrderId() throws Exception {
        // Creating an order uses up an id, so each call moves the next id up by one.
        return TestEnv.post("order/createOrder", "userId", "1", "isReal", "1", "lifeServiceId", "4", "serviceNum", "1",
                "transactType", "0").getJSONObject("data").getJSONObject("order").getLong("orderId");
    }

    /** A finger tap, as the touch screen delivers it: a disabled view ignores it. */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Real touch events, unlike performClick, go through the view's touch handling, which
        // skips a disabled view.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        // The click that ACTION_UP triggers is posted to the main looper, so it runs here, before
        // any next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSecondTapOnPayBeforeTheReplyCreatesNoSecondOrderAndPayIsTappableAfterTheFailureScreen() throws Exception {
        TestEnv.login();
        ReadyOrderActivity order = TestEnv.open(new Intent(RuntimeEnvironment.getApplication(), ReadyOrderActivity.class)
                .putExtra("isReal", 1).putExtra("serviceId", 4).putExtra("buyNum", 1).putExtra("transactType", 0)
                .putExtra("totalFen", 1850L).putExtra("title", "送水服务"));
        // nextOrderId takes id N, so the order the screen creates should get N + 1, kept as first.
        long first = nextOrderId() + 1;
        order.findViewById(R.id.linear_ali).performClick();
        // Pay is tapped twice before the reply is handled, so the second tap should meet a
        // disabled button.
        tap(order.findViewById(R.id.button_pay));
        tap(order.findViewById(R.id.button_pay));
        Intent failed = TestEnv.nextStarted();
        assertEquals(PaySuccessActivity.class.getName(), failed.getComponent().getClassName());
        // If only one order was made, the next direct creation gets first + 1. A second order
        // would push it to first + 2.
        assertEquals(first + 1, nextOrderId());
        // the failure screen's back arrow returns to the order, whose pay button works again
        shadowOf(order).receiveResult(failed, Activity.RESULT_CANCELED, null);
        // A cancelled result from the failure screen enables pay again.
        assertTrue(order.findViewById(R.id.button_pay).isEnabled());
    }

    @Test
    public void anUnpaidAnswerShowsFailureStaysOutOfThePayLogThenRetries() throws Exception {
        TestEnv.login();
        // The pay log's count before the attempt, which an unpaid order must not raise.
        int before = payLog().getInt("totalCount");
        ReadyOrderActivity order = TestEnv.open(new Intent(RuntimeEnvironment.getApplication(), ReadyOrderActivity.class)
                .putExtra("isReal", 1).putExtra("serviceId", 4).putExtra("buyNum", 3).putExtra("transactType", 0)
                .putExtra("totalFen", 5550L).putExtra("title", "送水服务"));
        assertEquals("送水服务", TestEnv.text(order, R.id.text_name));
        assertEquals("3", TestEnv.text(order, R.id.text_num));
        // 3 × 18.50 = 55.50, passed in as 5550 fen.
        assertEquals("55.50元", TestEnv.text(order, R.id.text_total_amount));
        // No payment method is chosen yet, so pay only shows a toast.
        order.findViewById(R.id.button_pay).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        order.findViewById(R.id.linear_ali).performClick();
        assertTrue(((CheckBox) order.findViewById(R.id.checkBox_ali)).isChecked());
        order.findViewById(R.id.button_pay).performClick();
        Intent failed = TestEnv.nextStarted();
        assertEquals(PaySuccessActivity.class.getName(), failed.getComponent().getClassName());
        assertFalse(failed.getBooleanExtra("isSuccess", true));
        assertEquals(before, payLog().getInt("totalCount"));

        PaySuccessActivity result = TestEnv.open(failed);
        assertEquals("支付失败", TestEnv.text(result, R.id.text_status));
        assertEquals("重新支付", TestEnv.text(result, R.id.button_complete));
        // Retry finishes the result screen. Its result code, handed back to the order screen,
        // makes that screen pay again.
        result.findViewById(R.id.button_complete).performClick();
        assertTrue(result.isFinishing());
        shadowOf(order).receiveResult(failed, shadowOf(result).getResultCode(), null);
        Intent again = TestEnv.nextStarted();
        assertFalse(again.getBooleanExtra("isSuccess", true));
        // The retry is unpaid too, and the count still has not moved.
        assertEquals(before, payLog().getInt("totalCount"));
        // the back arrow of the failure screen closes it without a retry
        PaySuccessActivity second = TestEnv.open(again);
        second.findViewById(R.id.image_common_title_back).performClick();
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(second).getResultCode());
    }
}
