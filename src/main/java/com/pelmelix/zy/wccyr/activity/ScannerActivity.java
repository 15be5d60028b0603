/*
 * Reads QR codes from the camera preview. A bare SurfaceView is the content, the camera is opened
 * in onResume and released in onPause, and the preview starts only when both the camera and the
 * surface holder exist, whichever arrives last. Every preview frame goes to the ZXing QR reader.
 * The first frame that decodes ends the activity with RESULT_OK and the text under the "result"
 * extra.
 */
package com.pelmelix.zy.wccyr.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 二维码扫描：后置摄像头预览，识别到的文本以 "result" 返回
 */
public class ScannerActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera mCamera;
    private SurfaceHolder mHolder;
    private final QRCodeReader mReader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView view = new SurfaceView(this);
        view.getHolder().addCallback(this);
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The 90-degree turn affects only the on-screen preview, not the frame bytes handed to
        // onPreviewFrame.
        mCamera = Camera.open();
        mCamera.setDisplayOrientation(90);
        Camera.Parameters params = mCamera.getParameters();
        // Continuous focus is set only when the device lists it, since an unsupported mode would
        // make setParameters fail.
        if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            mCamera.setParameters(params);
        }
        mCamera.setPreviewCallback(this);
        // If the surface still exists, for example when returning from a pause, the preview starts
        // here. Otherwise surfaceCreated starts it.
        if (mHolder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The callback is cleared before release so that no more frames arrive for a camera that
        // is gone.
        mCamera.setPreviewCallback(null);
        mCamera.release();
        mCamera = null;
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The whole frame is the luminance source, which reads the first width*height bytes of the
        // default NV21 preview data, that is, the Y plane. For example, a 1280x720 preview reads
        // 921600 bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            String text = mReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            setResult(RESULT_OK, new Intent().putExtra("result", text));
            finish();
        } catch (ReaderException e) {
            // 本帧无二维码，继续扫描
        }
    }
}
