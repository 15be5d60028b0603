package com.pelmelix.zy.wccyr;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startLoadsLoginPage() {
        Page page = new Page();
        System.out.println("URL " + page.web().getLastLoadedUrl());
        System.out.println(page.call("checkFirstTimeLogin", null));
        System.out.println(page.call("setFirstTimeLogin", null));
        System.out.println(page.call("checkFirstTimeLogin", null));
        assertTrue(page.web().getLastLoadedUrl() != null);
    }
}
