/*
 * Tests the feedback screen: a logged-in user with a valid email and text gets the thank-you
 * toast, and the form's checks fire one at a time in a fixed order.
 */
package com.example.zibo.task.activitys;

import com.example.zibo.task.AppTestBase;
import com.example.zibo.task.R;

import org.junit.Test;

import static com.example.zibo.task.activitys.LoginActivityTest.set;
import static org.junit.Assert.*;

public class FeedbackActivityTest extends AppTestBase {

    @Test
    public void validFeedbackIsPosted() throws Exception {
        // Logs in first, because the post goes to the server as the demo user.
        login();
        FeedbackActivity a = open(FeedbackActivity.class, intent(FeedbackActivity.class));
        set(a, R.id.et_email, "me@example.com");
        set(a, R.id.et_content, "列表加载慢");
        a.findViewById(R.id.btn_submit).performClick();
        // The reply arrives on a worker thread, so the toast is waited for rather than asserted at
        // once.
        waitFor(() -> "感谢您的反馈".equals(toast()));
    }

    @Test
    public void emailAndContentAreChecked() {
        FeedbackActivity a = open(FeedbackActivity.class, intent(FeedbackActivity.class));
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入您的邮箱", toast());
        set(a, R.id.et_email, "me@example");
        a.findViewById(R.id.btn_submit).performClick();
        // "me@example" fills the email field, but the content check comes before the format check.
        assertEquals("请填写您的意见/建议,反馈意见会第一时间发送到您的邮箱", toast());
        set(a, R.id.et_content, "列表加载慢");
        a.findViewById(R.id.btn_submit).performClick();
        // The bad address is reported only once content is present, so the order is empty email,
        // then empty content, then email format.
        assertEquals("请输入正确的邮件地址", toast());
    }
}
