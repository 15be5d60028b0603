/*
 * Drives the camera and picture flows of the app through the Page helper. The QR test starts
 * ScannerActivity from the intent that MainActivity started, feeds it blank and then encoded
 * preview frames, and passes its result back to MainActivity. The gallery and camera tests open
 * the web view's file chooser and hand the picker's or camera's result back the same way.
 * Permission results are fed by hand through answer, and the chooser's callback leaves the Uris it
 * got in the field got.
 */
package com.pelmelix.zy.wccyr;

import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.*;
import android.webkit.WebView;
import android.widget.GridView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.pelmelix.zy.wccyr.activity.ScannerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * Both picture tests use this folder: the gallery test creates its files here, and the camera
     * test expects the camera's output file here.
     */
    private final File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    /**
     * Set only by the chooser callback in openChooser. It stays null until MainActivity answers
     * the chooser, and a cancelled camera leaves an empty array.
     */
    private Uri[] got;

    /**
     * With CAMERA granted beforehand, the scanner and camera flows start their activity at once
     * instead of asking, which scannedTextGoesToPage and the second half of
     * cameraPictureGoesToPage rely on.
     */
    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
    }

    /**
     * Checks that MainActivity asked for a permission under the given request code, then feeds it
     * the answer; result 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED. Returns the activity
     * that answer started, or null if it started none.
     */
    private static Intent answer(Page page, int code, int result) {
        ShadowActivity shadow = shadowOf(page.activity);
        assertEquals(code, shadow.getLastRequestedPermission().requestCode);
        // Clearing first makes the returned intent come only from this permission answer, not from
        // anything started earlier.
        shadow.clearNextStartedActivities();
        page.activity.onRequestPermissionsResult(code, new String[]{CAMERA}, new int[]{result});
        return shadow.getNextStartedActivity();
    }

    // the page's file input: X5 hands the web view's file chooser to MainActivity's client
    private Intent openChooser(Page page) {
        // The X5 WebView wraps the platform WebView that Robolectric shadows, and the client
        // callbacks take that inner view.
        WebView view = (WebView) page.activity.<com.tencent.smtt.sdk.WebView>findViewById(R.id.wv_main).getView();
        // The callback lambda stores whatever Uris MainActivity hands back in got. No
        // FileChooserParams are passed.
        page.web().getWebChromeClient().onShowFileChooser(view, uris -> got = uris, null);
        return shadowOf(page.activity).getNextStartedActivity();
    }

    @Test
    public void scannedTextGoesToPage() throws Exception {
        grant();
        Page page = new Page();
        page.call("startQRCode", null);
        Intent started = shadowOf(page.activity).getNextStartedActivity();
        // Registers camera 0 so that ScannerActivity finds a camera to open while it is set up.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, started).setup().get();
        // Read by reflection because the test must reach the scanner's own Camera to fire its
        // preview callback.
        Camera camera = ReflectionHelpers.getField(scanner, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // One byte per pixel, the size of a luminance plane. All zeros carry no code, so the
        // scanner must keep running, as the next assertion checks.
        byte[] frame = new byte[size.width * size.height];
        shadowOf(camera).invokePreviewCallback(frame);
        assertFalse(scanner.isFinishing());

        BitMatrix code = new QRCodeWriter().encode("a\"b 5%", BarcodeFormat.QR_CODE, size.width, size.height);
        for (int i = 0; i < frame.length; i++) {
            // Byte i is pixel (i % width, i / width), for example i = 641 at width 640 gives (1,
            // 1). Dark modules become 0 and light ones 255.
            frame[i] = (byte) (code.get(i % size.width, i / size.width) ? 0 : 255);
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(scanner.isFinishing());
        // Passes the scanner's result back to MainActivity as the system would when the started
        // activity finishes.
        shadowOf(page.activity).receiveResult(started, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // Gives MainActivity time to load its answer as a javascript: URL, which Page collects
        // into answers.
        page.idle(100);
        assertTrue(page.answers.get(page.answers.size() - 1).endsWith("{'status':'0','result':\"a\\\"b 5\\u0025\"})"));
    }

    @Test
    public void cameraPermissionAnswer() {
        Page page = new Page();
        page.call("startQRCode", null);
        // Request code 5 belongs to the scanner. Granting starts ScannerActivity, while denying
        // starts nothing and shows a toast.
        assertEquals(ScannerActivity.class.getName(), answer(page, 5, 0).getComponent().getClassName());
        assertNull(answer(page, 5, -1));
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void galleryPictureGoesToPage() throws Exception {
        File a = new File(pictures, "a.jpg");
        File b = new File(pictures, "b.png");
        pictures.mkdirs();
        a.createNewFile();
        b.createNewFile();
        // Gives b an older modification time than a, so the two files sort apart. The click at
        // grid position 1 is then expected to pick b.
        b.setLastModified(0);
        Page page = new Page();
        Intent started = openChooser(page);
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, started).setup().get();
        ((GridView) shadowOf(grid).getContentView()).performItemClick(null, 1, 1);
        shadowOf(page.activity).receiveResult(started, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        assertArrayEquals(new Uri[]{Uri.fromFile(b)}, got);
    }

    @Test
    public void cameraPictureGoesToPage() {
        // Registers Media under the authority "media", so the camera flow's provider call gets an
        // answer here.
        Robolectric.setupContentProvider(Media.class, "media");
        Page page = new Page();
        // Type 1 makes the next file chooser open the camera instead of the gallery.
        page.call("choosePicType", "{\"type\":1}");
        openChooser(page);
        // Without CAMERA the chooser first asks under request code 6. A cancelled camera then
        // answers the page with an empty array, not null.
        Intent camera = answer(page, 6, 0);
        shadowOf(page.activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals(0, got.length);

        grant();
        page.call("choosePicType", "{\"type\":1}");
        camera = openChooser(page);
        // Media.call received the camera's output path as its arg.
        File output = new File(Media.scanned);
        assertEquals(pictures, output.getParentFile());
        shadowOf(page.activity).receiveResult(camera, Activity.RESULT_OK, null);
        // With RESULT_OK and no data, the chooser gets the file Uri of the output, not the content
        // Uri that Media returned.
        assertArrayEquals(new Uri[]{Uri.fromFile(output)}, got);
    }

    /** The media provider: Android 11+ turns the camera's file:// output into the content Uri it gives. */
    public static class Media extends ContentProvider {
        /**
         * Static so the test can read it after the provider was called. It keeps the path from the
         * last call.
         */
        static String scanned;

        /**
         * Answers every method name alike and records only arg, returning the fixed content Uri
         * under EXTRA_STREAM.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            scanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/1"));
            return out;
        }

        /**
         * Returning true lets Robolectric finish setting up the provider. The methods below do
         * nothing.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
