/*
 * Follows a property-fee payment that the Alipay SDK reports as paid. The order screen opens with
 * only a total, and the pay button starts the result screen with success set. The stub's pay log
 * records the amount, and the result screen's back arrow answers OK, so the order screen closes
 * with OK as well. A nested shadow fixes the SDK's answer, so this class runs in a sandbox with a
 * configuration of its own.
 */
package com.app.property.modules.life;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.app.property.R;
import com.app.property.TestEnv;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Alipay answers paid through a shadow of the PayTask stand-in; in a sandbox of its own, so with a server of its own. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaySuccessActivityTest.PaidPayTask.class, instrumentedPackages = "com.alipay.sdk")
public class PaySuccessActivityTest {
    /**
     * Replaces payV2 of the SDK's PayTask for this class. The package is listed as instrumented
     * because Robolectric applies shadows only to instrumented classes.
     */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
            // A single-entry result map carrying the status that the order screen reads as paid,
            // as the isSuccess check below shows.
            return Collections.singletonMap("resultStatus", "9000");
        }
    }

    @BeforeClass
    public static void up() {
        // The stub server is this class's own, since the payment changes its pay log, and restore
        // undoes this after the class.
        TestEnv.ownServer();
    }

    @AfterClass
    public static void down() {
        TestEnv.restore();
    }

    @Test
    public void paidAnswerShowsSuccessAndClosesTheOrder() throws Exception {
        TestEnv.login();
        // the property fee, as PropertyFeeActivity orders it
        ReadyOrderActivity order = TestEnv.open(new Intent(RuntimeEnvironment.getApplication(), ReadyOrderActivity.class)
                .putExtra("isReal", 0).putExtra("serviceId", 0).putExtra("buyNum", 0).putExtra("transactType", 2)
                .putExtra("totalFen", 45600L).putExtra("title", "物业缴费"));
        // With no goods bought the count row is hidden, and the total of 45600 fen shows as
        // 456.00元.
        assertEquals(View.GONE, order.findViewById(R.id.linear_num).getVisibility());
        assertEquals("456.00元", TestEnv.text(order, R.id.text_total_amount));
        // Alipay has to be chosen before pay, or the screen only asks for a method.
        order.findViewById(R.id.linear_ali).performClick();
        order.findViewById(R.id.button_pay).performClick();
        Intent paid = TestEnv.nextStarted();
        assertTrue(paid.getBooleanExtra("isSuccess", false));
        // The newest pay-log entry carries the amount in yuan: 456.00 for 45600 fen.
        assertEquals("456.00", ReadyOrderActivityTest.payLog().getJSONArray("list").getJSONObject(0).getString("payAmount"));

        PaySuccessActivity result = TestEnv.open(paid);
        assertEquals("支付成功", TestEnv.text(result, R.id.text_status));
        assertEquals("完成", TestEnv.text(result, R.id.button_complete));
        // on success the back arrow answers OK too; the order screen then closes with OK
        result.findViewById(R.id.image_common_title_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
        shadowOf(order).receiveResult(paid, Activity.RESULT_OK, null);
        assertTrue(order.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
    }
}
