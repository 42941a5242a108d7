package com.quanebex.track.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.quanebex.track.R;
import com.quanebex.track.base.BaseActivity;
import com.zalvoza.utils.common.LogUtils;

import java.io.IOException;

/**
 * 描 述：扫码页，相机预览帧交给 zxing 解码，识别成功后以 "codedContent" 返回结果（RESULT_OK）
 */
public class ScanCaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_capture;
    }

    @Override
    public void initView() {
        SurfaceView surfaceView = findViewById(R.id.scan_preview);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera is opened when the preview surface exists and released when it goes away, so
        // it is held only while the surface lives.
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // If the display cannot be attached the error is only logged and preview still starts.
            LogUtils.e(e.getMessage());
        }
        // This rotates only what is shown for portrait. Frames passed to onPreviewFrame stay
        // unrotated.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * 预览帧为 NV21，前 width*height 字节即亮度，直接解码；本帧没有码则等下一帧
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Released before finishing so no further frames reach the decoder after a result.
            releaseCamera();
            setResult(RESULT_OK, new Intent().putExtra("codedContent", result.getText()));
            finish();
        } catch (NotFoundException e) {
            // Clears reader state so the next frame starts fresh.
            reader.reset();
        }
    }

    private void releaseCamera() {
        // The null check makes a second call harmless, e.g. after a decode and then
        // surfaceDestroyed.
        if (camera != null) {
            // The callback is removed first so no frame arrives while the camera stops.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
