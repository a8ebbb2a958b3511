/*
 * Ties the camera's lifetime to the preview surface: creation opens camera 1 when permission is
 * granted, each size change starts the preview against the surface's current dimensions, and
 * destruction releases the camera.
 */
package com.welrovan.mirror;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

class PreviewSurfaceCallback implements SurfaceHolder.Callback {
    final MirrorActivity activity;

    PreviewSurfaceCallback(MirrorActivity mirrorActivity) {
        activity = mirrorActivity;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Without an open camera nothing happens here until onRequestPermissionsResult opens it
        // and starts the preview itself.
        if (activity.camera != null) {
            activity.startPreview(surfaceHolder);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            try {
                activity.camera = Camera.open(1);
                activity.camera.setDisplayOrientation(90);
            } catch (Exception e) {
                // Any failure to open is reported with the permission message.
                Toast.makeText(activity, R.string.permission_needed, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        MirrorActivity.releaseCamera(activity);
    }
}
