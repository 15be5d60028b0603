/*
 * Points the app at a local AppServer through the wccyr.server system property, starts
 * MainActivity, and checks the update dialog that the version check shows or leaves out. Accepting
 * the dialog must open the APK address that the server gave.
 */
package com.pelmelix.zy.wccyr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @After
    public void clear() {
        // Cleared after each test so that later tests do not reach a server that has already
        // stopped.
        System.clearProperty("wccyr.server");
    }

    private static Page start(HttpServer server) {
        // Port 0 in AppServer.start makes the system pick a free port, which is read back here.
        System.setProperty("wccyr.server", "http://127.0.0.1:" + server.getAddress().getPort());
        Page page = new Page();
        // Gives the version check half a second to reach the server and show its dialog.
        page.idle(500);
        return page;
    }

    /**
     * Skips progress dialogs and returns the first other dialog shown, or null if there is none.
     */
    private static AlertDialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!(d instanceof ProgressDialog)) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void newerVersionOffersDownload() throws Exception {
        HttpServer server = AppServer.start(0, "1.0.10");
        Page page = start(server);
        AlertDialog dialog = updateDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("1.0.10"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Even with 0, idle runs its loop body once, so the click's work is carried out.
        page.idle(0);
        Intent view = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/wccyr-1.0.10.apk", view.getDataString());
        server.stop(0);
    }

    @Test
    public void sameVersionOrNoServerShowsNothing() throws Exception {
        HttpServer server = AppServer.start(0, "1.0.0");
        start(server);
        server.stop(0);
        // After stop the version check cannot connect. Shown dialogs are counted over both starts,
        // so neither start may show an update dialog.
        start(server);
        assertNull(updateDialog());
    }
}
