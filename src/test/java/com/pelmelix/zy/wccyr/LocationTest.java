/*
 * Robolectric tests for the location action and the GCJ-02 to BD-09 helper, checked against AMap's
 * own CoordinateConverter. GPS fixes are fed through Page, and each answer is parsed back from its
 * JavaScript callback string. Both the answer and the fix stored in SharedUtils are compared with
 * AMap's converted point.
 */
package com.pelmelix.zy.wccyr;

import static org.junit.Assert.assertEquals;

import android.Manifest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.pelmelix.zy.wccyr.utils.AMapLocationUtil;
import com.pelmelix.zy.wccyr.utils.SharedUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private final CoordinateConverter converter = new CoordinateConverter(RuntimeEnvironment.getApplication());

    /**
     * An answer looks like nativeCallback("p1",{...}). This keeps the text after the first comma,
     * drops the final ')', and lets fastjson parse the object with its single-quoted keys. The
     * first comma must be the one after the id.
     */
    private JSONObject answer(String js) {
        return JSON.parseObject(js.substring(js.indexOf(',') + 1, js.length() - 1));
    }

    // AMap's own WGS-84 to GCJ-02 conversion gives the expected point
    private void assertGcjOf(double lat, double lon, JSONObject a) throws Exception {
        // The expected point is the fed WGS-84 point converted by AMap, checked to 1e-9, so the
        // answer must be the converted GCJ-02 point, not the raw input.
        DPoint gcj = converter.from(CoordinateConverter.CoordType.GPS).coord(new DPoint(lat, lon)).convert();
        assertEquals("0", a.getString("status"));
        assertEquals(gcj.getLongitude(), a.getDoubleValue("longitude"), 1e-9);
        assertEquals(gcj.getLatitude(), a.getDoubleValue("latitude"), 1e-9);
        // The stored fix must match as well, showing that the success path saved it.
        assertEquals(gcj.getLatitude(), SharedUtils.getLocation().getOriginalLat(), 1e-9);
    }

    @Test
    public void locationAnswersEachFedFixOnce() throws Exception {
        Page page = new Page();
        // Fixes are fed both before and after the call, yet exactly one answer is expected, so one
        // location call must not answer twice.
        page.feedGps(39.9087, 116.3975);
        page.call("location", null);
        page.feedGps(39.9087, 116.3975);
        assertEquals(1, page.answers.size());
        assertGcjOf(39.9087, 116.3975, answer(page.answers.get(0)));

        // A second call with a new point adds exactly one more answer, and it carries the new
        // point, not the old one.
        page.feedGps(31.2304, 121.4737);
        page.call("location", null);
        page.feedGps(31.2304, 121.4737);
        assertEquals(2, page.answers.size());
        assertGcjOf(31.2304, 121.4737, answer(page.answers.get(1)));
    }

    @Test
    public void refusedPermissionAnswersAmapError() {
        Page page = new Page();
        // AMap drops non-GPS answers in the first 2.8 s after boot
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The first permission requested must be fine location. With it refused, the answer after
        // idling is status 1 with AMap error code 12.
        page.call("location", null);
        page.idle(2000);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                Shadows.shadowOf(page.activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(1, page.answers.size());
        JSONObject a = answer(page.answers.get(0));
        assertEquals("1", a.getString("status"));
        assertEquals(12, a.getIntValue("code"));
    }

    // gcj02tobd09 is checked against AMap's own BD-09 to GCJ-02 conversion
    @Test
    public void gcj02tobd09RoundTripsThroughAmap() throws Exception {
        // Three sample GCJ-02 points given as (lon, lat). DPoint takes latitude first, so bd is
        // swapped when building it. The round trip must come back within 1e-6 degrees.
        double[][] points = {{116.397428, 39.90923}, {121.473701, 31.230416}, {113.264385, 23.129112}};
        for (double[] p : points) {
            double[] bd = AMapLocationUtil.gcj02tobd09(p[0], p[1]);
            DPoint back = converter.from(CoordinateConverter.CoordType.BAIDU).coord(new DPoint(bd[1], bd[0])).convert();
            assertEquals(p[0], back.getLongitude(), 1e-6);
            assertEquals(p[1], back.getLatitude(), 1e-6);
        }
    }
}
