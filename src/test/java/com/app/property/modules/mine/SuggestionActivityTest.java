/*
 * Checks feedback submission from the More screen against a stub server that records each message
 * it receives. A whitespace-only entry must be refused on the screen and send nothing. A real
 * entry is trimmed, sent with the current user's id and phone, and closes the screen. The failure
 * test points the server property at an address the request can't reach, then restores it in a
 * finally block so later tests still reach the stub.
 */
package com.app.property.modules.mine;

import com.app.property.R;
import com.app.property.TestEnv;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SuggestionActivityTest {
    @BeforeClass
    public static void up() {
        // The class posts messages and then counts them, so it uses its own server, which
        // restore() resets after the class.
        TestEnv.ownServer();
    }

    @AfterClass
    public static void down() {
        TestEnv.restore();
    }

    @Test
    public void emptyRefusedThenSuggestionStored() {
        MoreActivity more = TestEnv.open(TestEnv.fromTab(R.id.button_mine, R.id.text_more));
        more.findViewById(R.id.linear_suggestion).performClick();
        SuggestionActivity suggestion = TestEnv.open(TestEnv.nextStarted());
        // Two spaces only: refused like an empty field, so no request is made and the store stays
        // empty.
        TestEnv.type(suggestion, R.id.edit_content, "  ");
        assertEquals("请输入反馈意见", TestEnv.clickForToast(suggestion, R.id.button_submit));
        assertEquals(0, TestEnv.server().messages().size());

        // The surrounding spaces must be trimmed, as the stored content below shows.
        TestEnv.type(suggestion, R.id.edit_content, " 希望增加快递柜 ");
        assertEquals("提交成功", TestEnv.clickForToast(suggestion, R.id.button_submit));
        assertTrue(suggestion.isFinishing());
        Map<String, String> m = TestEnv.server().messages().get(0);
        assertEquals("希望增加快递柜", m.get("content"));
        assertEquals("2", m.get("type"));
        // The user id and phone are those of the seeded user reached through the mine tab.
        assertEquals("1", m.get("userId"));
        assertEquals(TestEnv.PHONE, m.get("phone"));
    }

    @Test
    public void failedSubmitKeepsScreenAndText() {
        TestEnv.login();
        SuggestionActivity suggestion = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        TestEnv.type(suggestion, R.id.edit_content, "路灯坏了");
        // Swapped to an address the request can't reach, so the submit fails with the network
        // toast; the finally restores the stub's URL even if the assertion fails.
        System.setProperty("property.server", "http://127.0.0.1:1");
        try {
            assertEquals("网络请求失败，请稍后重试", TestEnv.clickForToast(suggestion, R.id.button_submit));
        } finally {
            System.setProperty("property.server", TestEnv.server().baseUrl());
        }
        // On failure the screen stays open and keeps the typed text, so the user can submit again.
        assertFalse(suggestion.isFinishing());
        assertEquals("路灯坏了", TestEnv.text(suggestion, R.id.edit_content));
    }
}
