package com.welrovan.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class MirrorActivityTest {

    @Test
    public void frontCameraPreviewWithExposureZoomAndBrightness() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(launcher.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        // the edit mode's toolbox folder holds a shortcut with this intent
        Intent started = AppUtil.getIntentURI(launcher.getPackageName(), "mirror");
        assertEquals(MirrorActivity.class.getName(), launcher.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        MirrorActivity mirror = Robolectric.buildActivity(MirrorActivity.class, started).setup().get();

        SurfaceView preview = mirror.findViewById(R.id.previewView);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 720, 1280);
        }
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        Camera camera = mirror.camera;
        assertTrue(shadowOf(camera).isPreviewing());
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("max-exposure-compensation", 12);
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", 30);
        camera.setParameters(parameters);

        // a drag to the right raises the exposure: 256 px move 128 steps, 128 * 12 / 255 = 6
        long now = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 266, 300, 0));
        assertEquals(6, camera.getParameters().getExposureCompensation());

        SeekBar zoom = mirror.findViewById(R.id.zoomSeekBar);
        zoom.setProgress(255);
        assertEquals(30, camera.getParameters().getZoom());

        ((CheckBox) mirror.findViewById(R.id.brightnessCheckBox)).performClick();
        assertEquals(1f, mirror.getWindow().getAttributes().screenBrightness, 0f);
    }
}
