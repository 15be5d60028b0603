package com.pelmelix.zy.wccyr;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The start, not a test: starts the app and plays the web page's part with the calls in the file
 * named by -Dcalls, one a line: "action {json}" (json may be absent), "wait MS" to let time pass,
 * "gps LAT LON" to feed a GPS fix as a device would, or "tap" to press the right button of the
 * dialog on top. Prints what the app does.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private Page page;
    private int urls, dialogs, toasts;

    @Test
    public void run() throws Exception {
        page = new Page();
        report();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            String[] parts = line.split("\\s+", 2);
            if ("wait".equals(parts[0])) {
                page.idle(Long.parseLong(parts[1]));
            } else if ("gps".equals(parts[0])) {
                String[] fix = parts[1].split("\\s+");
                page.feedGps(Double.parseDouble(fix[0]), Double.parseDouble(fix[1]));
            } else if ("tap".equals(parts[0])) {
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                page.idle(300);
            } else {
                page.call(parts[0], parts.length > 1 ? parts[1] : null);
            }
            report();
        }
    }

    private void report() {
        for (; urls < page.urls.size(); urls++) {
            String url = page.urls.get(urls);
            System.out.println(url.startsWith("javascript:") ? "  answer " + url.substring(11) : "  load " + url);
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++) {
            Dialog dialog = shown.get(dialogs);
            if (dialog instanceof AlertDialog) {
                System.out.println("  dialog " + Shadows.shadowOf((AlertDialog) dialog).getMessage());
            }
        }
        if (toasts < ShadowToast.shownToastCount()) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast " + ShadowToast.getTextOfLatestToast());
        }
        Intent started;
        while ((started = Shadows.shadowOf(page.activity).getNextStartedActivity()) != null) {
            System.out.println("  start " + (started.getComponent() != null ? started.getComponent().getClassName()
                    : started.getAction() + " " + started.getDataString()));
        }
    }
}
