/*
 * Each test gets a freshly started MainActivity from the field initializers, since JUnit makes a
 * new instance for each test method. The tests then drive the web view's client callbacks, bridge
 * actions, dialog buttons, back key presses and permission results. They check the URLs that were
 * loaded, the activities that were started, and the dialogs and toasts shown.
 */
package com.pelmelix.zy.wccyr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
    private final Page page = new Page();
    private final ShadowActivity activity = Shadows.shadowOf(page.activity);
    /**
     * The platform WebView inside the X5 view, which the client callbacks expect as their view
     * argument.
     */
    private final WebView view = (WebView) page.activity.<com.tencent.smtt.sdk.WebView>findViewById(R.id.wv_main).getView();

    @Test
    public void startShowsLoginPageInPortraitWithWaitDialog() {
        // The first address loaded is the login page, with a numeric orgId and a numeric _dc
        // parameter.
        assertTrue(page.urls.get(0).matches("https://app\\.example/loginForApp\\.html\\?orgId=\\d+&_dc=\\d+"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.activity.getRequestedOrientation());
        int flags = page.activity.getWindow().getDecorView().getSystemUiVisibility();
        assertTrue((flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        // The wait dialog is already showing once setup returns.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loadErrorShowsRetryAndTapReloadsFailedAddress() {
        View retry = page.activity.findViewById(R.id.rl_retry);
        assertEquals(View.GONE, retry.getVisibility());
        // Error code -2 is WebViewClient.ERROR_HOST_LOOKUP. Tapping the retry view must load the
        // failing address again, not the page loaded before it.
        page.web().getWebViewClient().onReceivedError(view, -2, "no network", "https://app.example/order.html");
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        assertEquals("https://app.example/order.html", page.web().getLastLoadedUrl());
    }

    @Test
    public void linksOpenOutsideAppsOrLoadWithReferer() {
        WebViewClient client = page.web().getWebViewClient();
        // Each of these schemes must be claimed by the client (it returns true) and handed out as
        // an ACTION_VIEW intent with the same data string.
        String[] outside = {"tel:10086", "alipays://platformapi/pay", "weixin://wap/pay?x=1", "taobao://item", "openapp.jdmoble://virtual"};
        for (String url : outside) {
            assertTrue(client.shouldOverrideUrlLoading(view, url));
            Intent intent = activity.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(url, intent.getDataString());
        }
        // An intent: address is parsed into an Intent. The started intent carries the BROWSABLE
        // category and has no component set.
        client.shouldOverrideUrlLoading(view, "intent://platformapi/startapp?appId=1#Intent;scheme=alipays;end");
        Intent startApp = activity.getNextStartedActivity();
        assertTrue(startApp.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(startApp.getComponent());

        client.shouldOverrideUrlLoading(view, "https://shop.example/goods/1");
        assertEquals("https://shop.example/goods/1", page.web().getLastLoadedUrl());
        assertEquals("https://shop.example", page.web().getLastAdditionalHttpHeaders().get("Referer"));
        client.shouldOverrideUrlLoading(view, "https://wx.tenpay.com/cgi-bin/pay");
        assertEquals("https://shop.example", page.web().getLastAdditionalHttpHeaders().get("Referer"));
        // After an outside page has been loaded, a bridge call gets no answer at all.
        assertTrue(page.call("checkFirstTimeLogin", null).isEmpty());   // an outside page has no bridge
    }

    @Test
    public void downloadOpensOutsideViewer() {
        // A download is not fetched in the app; its URL is started as ACTION_VIEW.
        page.web().getDownloadListener().onDownloadStart("https://app.example/a.pdf", "ua", "", "application/pdf", 10);
        Intent intent = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://app.example/a.pdf", intent.getDataString());
    }

    @Test
    public void waitDialogShowsAndHides() {
        // Both actions act on the wait dialog shown at start, which is the latest dialog.
        page.call("hideWaitDialog", null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        page.call("showWaitDialog", null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void exitAsksToConfirmAndBackGoesBackFirst() {
        // exit only shows a confirmation, and the negative button leaves the activity running.
        page.call("exit", null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要退出？", Shadows.shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(page.activity.isFinishing());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // While the view has history, each back press calls goBack (two in all) and shows no
        // toast. Without history the first press only shows a toast and does not finish.
        page.web().setCanGoBack(true);
        page.activity.dispatchKeyEvent(back);
        assertEquals(0, ShadowToast.shownToastCount());
        page.activity.dispatchKeyEvent(back);
        assertEquals(2, page.web().getGoBackInvocations());
        page.web().setCanGoBack(false);
        page.activity.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(page.activity.isFinishing());
    }

    @Test
    public void closedPopupWindowGoesBackToItsOpener() {
        com.tencent.smtt.sdk.WebView main = page.activity.findViewById(R.id.wv_main);
        // WebViewTransport is an inner class, so it is built on the main view. The message targets
        // the main looper, and the popup comes out of the transport once onCreateWindow has run.
        com.tencent.smtt.sdk.WebView.WebViewTransport transport = main.new WebViewTransport();
        main.getWebChromeClient().onCreateWindow(main, false, true, Message.obtain(new Handler(Looper.getMainLooper()), 0, transport));
        com.tencent.smtt.sdk.WebView popup = transport.getWebView();
        // Closing the popup puts the main page back in front, so the bridge answers again.
        popup.getWebChromeClient().onCloseWindow(popup);
        assertTrue(page.call("checkFirstTimeLogin", null).get(0).endsWith("{'status':'0','isFirstLogin':'1'})"));
    }

    @Test
    public void firstLoginIsRememberedAndAsksForPermissions() {
        // A fresh install answers isFirstLogin 1. After setFirstTimeLogin it answers 0, and by the
        // end the activity has asked for some permission.
        assertTrue(page.call("checkFirstTimeLogin", null).get(0).endsWith("{'status':'0','isFirstLogin':'1'})"));
        assertTrue(page.call("setFirstTimeLogin", null).get(0).endsWith("{'status':'0','updated':'1'})"));
        assertTrue(page.call("checkFirstTimeLogin", null).get(0).endsWith("{'status':'0','isFirstLogin':'0'})"));
        assertTrue(activity.getLastRequestedPermission() != null);
    }

    @Test
    public void refusedPermissionShowsToast() {
        String[] permissions = {android.Manifest.permission.ACCESS_FINE_LOCATION};
        // Request code 2 with a granted result shows no toast, and a denied result shows the
        // refusal toast.
        page.activity.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(0, ShadowToast.shownToastCount());
        page.activity.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("权限被禁止或拒绝,app将无法正常使用", ShadowToast.getTextOfLatestToast());
    }
}
