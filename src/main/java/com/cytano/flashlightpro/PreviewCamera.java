/*
 * Shows a live camera preview on a full-screen surface. The camera is opened in onResume. When the
 * surface view's holder reports its surface created, surfaceCreated points the camera's preview at
 * that holder and starts it, so it relies on onResume having run first. onPause stops the preview
 * and releases the camera.
 */
package com.cytano.flashlightpro;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the camera's live preview. FlashActivity releases the camera before starting this screen,
 * and this screen releases it again when it pauses.
 */
public class PreviewCamera extends Activity implements SurfaceHolder.Callback {

    /**
     * Holds a new Camera after each onResume; after onPause it still points at the released one
     * until the next onResume replaces it.
     */
    Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_camera);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The preview is stopped before release, so no preview runs on a camera that has been
        // given up.
        camera.stopPreview();
        camera.release();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // If attaching the display throws, the exception is only printed and startPreview
            // below still runs.
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
