/*
 * Robolectric tests that drive the Page helper with the personalAuth and startMiniProgram actions
 * and check the JavaScript callback strings it returns and the WeChat SDK's log.
 */
package com.pelmelix.zy.wccyr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {
    @Test
    public void personalAuthAnswersNotPassed() {
        // Callback ids run p1, p2 in call order. With a token the answer is status -1, and with no
        // parameters it is status 0; the differing quote styles are matched literally.
        Page page = new Page();
        assertEquals(Collections.singletonList("window.h5_native.nativeCallback(\"p1\",{'status':\"-1\"})"),
                page.call("personalAuth", "{\"token\":\"t1\"}"));
        assertEquals(Collections.singletonList("window.h5_native.nativeCallback(\"p2\",{'status':'0'})"),
                page.call("personalAuth", null));
    }

    /** WeChat is not installed: the SDK logs that sendReq sent nothing; the values themselves are not observable. */
    @Test
    public void miniProgramReachesSendReq() {
        Page page = new Page();
        // The log is cleared first, so only sendReq lines from this call count.
        ShadowLog.clear();
        page.call("startMiniProgram", "{\"originalId\":\"gh_x\",\"path\":\"pages/a\",\"type\":\"\"}");
        boolean sent = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            sent |= item.msg.startsWith("sendReq");
        }
        assertTrue(sent);
        // The activity must stay open after the request, even though nothing was sent.
        assertFalse(page.activity.isFinishing());
    }
}
