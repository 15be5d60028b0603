/*
 * Each test starts a local AppServer and builds a startUpload request that names its /upload
 * address, an interval of 1, a token header and a shipping note number. GPS fixes are fed through
 * Page, and the uploads the server receives within a time window are counted. The tests check that
 * calling startUpload twice keeps a single schedule, that stopUpload ends the uploads, and that a
 * report stored before start resumes uploading.
 */
package com.pelmelix.zy.wccyr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelmelix.zy.wccyr.bean.LocationBean;
import com.pelmelix.zy.wccyr.utils.SharedUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    private HttpServer server;
    private String report;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(0, "1.0.0");
        // With interval 1, a window of 2.5 s is expected to see at least two uploads and a window
        // of 3 s between two and four.
        report = "{\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/upload\",\"interval\":1,"
                + "\"headers\":{\"token\":\"t-1\"},\"shippingNoteNumber\":\"YD1\"}";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private int uploadsDuring(Page page, long millis) {
        // Clears before idling so that only uploads within this window are counted. The list is
        // synchronized because the server's threads add to it.
        AppServer.UPLOADS.clear();
        page.idle(millis);
        return AppServer.UPLOADS.size();
    }

    @Test
    public void startUploadPostsFedFixUntilStopped() {
        Page page = new Page();
        // A fix is fed both before and after startUpload, so a location is at hand however the app
        // picks it up.
        page.feedGps(39.9087, 116.3975);
        page.call("startUpload", report);
        page.feedGps(39.9087, 116.3975);
        assertTrue(uploadsDuring(page, 2500) >= 2);
        String last = AppServer.UPLOADS.get(1);
        // The server's Headers class capitalises key names, so the token header shows up as Token.
        // The coordinates posted differ from the fed fix and are pinned to exact values.
        assertTrue(last, last.contains("Token=[t-1]") && last.contains("\"shippingNoteNumber\":\"YD1\"")
                && last.contains("\"longitude\":116.4037506906247") && last.contains("\"latitude\":39.910095649103944"));

        // A second startUpload must not add a second schedule: two running schedules would give
        // more uploads than the bound below.
        page.call("startUpload", report);
        int n = uploadsDuring(page, 3000);
        assertTrue("one upload running: " + n, n >= 2 && n <= 4);
        page.call("stopUpload", null);
        assertEquals(0, uploadsDuring(page, 1500));
    }

    @Test
    public void storedReportResumesAtStartUntilStopped() {
        // Stores a location, report and headers before the activity starts, so the upload has to
        // resume without any bridge call. The stored longitude is expected in the first upload
        // unchanged.
        SharedUtils.init(org.robolectric.RuntimeEnvironment.getApplication());
        LocationBean fix = new LocationBean();
        fix.setOriginalLon(121.4782);
        SharedUtils.setLocation(fix);
        SharedUtils.setReport(report);
        SharedUtils.setHeadBean(report);
        Page page = new Page();
        assertTrue(uploadsDuring(page, 2500) >= 2);
        assertTrue(AppServer.UPLOADS.get(0).contains("\"longitude\":121.4782"));
        page.call("stopUpload", null);
        assertEquals(0, uploadsDuring(page, 1500));
        // A new start after stopUpload sends nothing, so the stop still holds across a restart.
        assertEquals(0, uploadsDuring(new Page(), 1500));
    }
}
