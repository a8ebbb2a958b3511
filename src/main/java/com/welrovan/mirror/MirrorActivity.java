/*
 * Shows camera 1 full screen, with sliders for exposure and zoom and a checkbox for window
 * brightness. onCreate wires listener classes that read and write this activity's package-visible
 * fields. The surface callback opens the camera and calls startPreview once the surface has a
 * size, and surface destruction or onStop releases it. An IdleTimer thread posts message 1 to
 * hideHandler after two idle seconds, and touches, zoom slider changes and the brightness box
 * reset that timer. Camera permission is asked for through a dialog, and the result with request
 * code 5 opens the camera if the surface already exists.
 */
package com.welrovan.mirror;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welrovan.mirror.MirrorUtils.VerticalSeekBar;

import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.ref.WeakReference;
import java.util.List;

public class MirrorActivity extends Activity {
    /**
     * Null while the camera is closed; set by surfaceCreated or the permission result and cleared
     * after release.
     */
    Camera camera;
    private SurfaceHolder surfaceHolder;
    private SurfaceView previewView;
    SeekBar brightnessSeekBar;
    FrameLayout dimLayout;
    private CheckBox brightnessCheckBox;
    RelativeLayout controlsLayout;
    VerticalSeekBar zoomSeekBar;

    /**
     * Started in onCreate and interrupted in onDestroy; listeners call resetTimer on it for each
     * interaction.
     */
    IdleTimer idleTimer;


    /**
     * Drag state written by PreviewTouchListener: downX and downY hold the reference point of the
     * last applied move, lastX and lastY the newest position, dragStarted whether this gesture's
     * direction is fixed, and horizontalDrag that direction, horizontal until a gesture decides
     * otherwise.
     */
    float downX = 0;
    float downY = 0;
    float lastX = 0;
    float lastY = 0;
    boolean dragStarted = false;
    boolean horizontalDrag = true;




    public MirrorActivity() {
        new Handler();
        // Created here so IdleTimer can post to it as soon as it starts; a Handler built without a
        // looper binds to the constructing thread's looper, so hideControls runs there rather than
        // on the timer thread.
        hideHandler = new HideControlsHandler(MirrorActivity.this);

       }


    /**
     * If the first start throws, as a non-activity context can without a new task, it retries with
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MirrorActivity.class);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
    /**
     * Maps progress 0 to 255 linearly onto 0 to the maximum exposure compensation with integer
     * division: progress 128 with a maximum of 12 gives 1536 / 255 = 6. Returns false when the
     * camera is closed or the parameters are rejected.
     */
    public boolean setExposure(int progress) {
        try {
            Camera camera = this.camera;
            if (camera != null) {

                Camera.Parameters parameters = camera.getParameters();
                int value = progress;

                int argValue = (value * parameters.getMaxExposureCompensation()) / 255;
                parameters.setExposureCompensation(argValue);
                camera.setParameters(parameters);

                return true;
            }
        } catch (RuntimeException ignored) {
        }
        return false;
    }

    /**
     * Maps progress 0 to 255 onto zoom steps 0 to getMaxZoom, truncating: progress 128 with a
     * maximum of 30 gives 15.06, set as 15. Zoom changes only when the camera reports no
     * smooth-zoom support, and a maximum of 0 leaves it alone.
     */
    public void setZoom(int progress) {
        Camera camera = this.camera;
        if (camera == null) {
            return;
        }

        if (!camera.getParameters().isSmoothZoomSupported()) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                int max = parameters.getMaxZoom();
                int min = 0;
                if (max == min) {
                    return;
                }
                int value = progress;
                int newZoom = (int) (min + (value / 255f * (max - min)));
                parameters.setZoom(newZoom);
                camera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the display orientation from sensor orientation and screen rotation, picks a preview
     * size, then attaches the surface and starts the preview; an exception is printed and stops
     * the setup at that step.
     */
    final void startPreview(SurfaceHolder surfaceHolder) {
        try {
            Camera camera = this.camera;


            Camera.CameraInfo info = new Camera.CameraInfo();
            // Camera 1 is the same id opened in surfaceCreated and onRequestPermissionsResult.
            Camera.getCameraInfo(1, info);
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            int degree = 0;
            switch (rotation) {
                case Surface.ROTATION_0:
                    degree = 0;
                    break;
                case Surface.ROTATION_90:
                    degree = 90;
                    break;
                case Surface.ROTATION_180:
                    degree = 180;
                    break;
                case Surface.ROTATION_270:
                    degree = 270;
                    break;
            }

            // Front camera output is mirrored, so its rotation is compensated in the opposite direction
            int result;
            // Example: a front sensor at 270 degrees with rotation 0 gives 270, then 90; with
            // rotation 90 it gives 0, then 0. A back sensor at 90 with rotation 0 gives 90.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (info.orientation + degree) % 360;
                result = (360 - result) % 360;
            } else {
                result = (info.orientation - degree + 360) % 360;
            }
            camera.setDisplayOrientation(result);

            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            int targetWidth = previewView.getWidth();
            int targetHeight = previewView.getHeight();
            // Camera sizes are listed width over height in landscape, so the view's height over
            // width is the comparable ratio: a 1080 by 1920 view gives 1.78.
            float aspectRatio = (float) targetHeight / targetWidth;

            Camera.Size bestSize = null;
            float minRatioDiff = Float.MAX_VALUE;
            // Stops at the first size equal to the view's dimensions swapped, such as 1920 by 1080
            // for that view; otherwise keeps the closest ratio, the earliest on ties.
            for (Camera.Size size : sizes) {
                if (size.width == targetHeight && size.height == targetWidth) {
                    bestSize = size;
                    break;
                }
                float sizeRatio = (float) size.width / size.height;
                float ratioDiff = Math.abs(aspectRatio - sizeRatio);
                if (ratioDiff < minRatioDiff) {
                    bestSize = size;
                    minRatioDiff = ratioDiff;
                }
            }


            parameters.setPreviewSize(bestSize.width, bestSize.height);
            camera.setParameters(parameters);

            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




/**
 * Receives message 1 from IdleTimer and hides the controls on its own thread.
 */
HideControlsHandler hideHandler;


/**
 * Holds the activity weakly so queued messages do not keep a destroyed activity alive; messages
 * arriving after it is collected are dropped.
 */
static class HideControlsHandler extends Handler {
    private WeakReference<MirrorActivity> activityRef;

    public HideControlsHandler(MirrorActivity activity) {
        activityRef = new WeakReference<MirrorActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        MirrorActivity activity = activityRef.get();
        if (activity != null) {
            if (msg.what == 1) {
                hideControls(activity);
            }
        }
        super.handleMessage(msg);
    }
}
// Hides the controls once no interaction has happened for the given timeout
class IdleTimer extends Thread {
    private final long timeoutMillis;
    /**
     * Written by resetTimer from other threads under the timer's monitor and by run on this
     * thread.
     */
    private long lastActivityTime;
    public IdleTimer(int timeoutSeconds) {
        // Seconds are multiplied in int, then widened: 2 seconds gives 2000. As a daemon the
        // thread does not keep the process alive.
        this.timeoutMillis = timeoutSeconds * 1000;
        setDaemon(true);
    }
    static void resetTimer(IdleTimer timer) {
        synchronized (timer) {
            timer.lastActivityTime = System.currentTimeMillis();
        }
    }
    /**
     * Polls once a second: with a 2000 ms timeout and a last touch at 0, the check near 3000 ms
     * sees 0 + 2000 < 3000 and posts message 1, so hiding lands 2 to 3 seconds after the last
     * interaction. Resetting the time after posting spaces further messages one timeout apart
     * while idle. An interrupt during sleep ends the thread.
     */
    @Override
    public void run() {
        lastActivityTime = System.currentTimeMillis();
        while (true) {
            if (lastActivityTime + timeoutMillis < System.currentTimeMillis()) {
                hideHandler.obtainMessage(1).sendToTarget();
                lastActivityTime = System.currentTimeMillis();
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
    /**
     * Clears the field after release so later null checks treat the camera as closed; called when
     * the preview surface is destroyed.
     */
    static void releaseCamera(MirrorActivity mirrorActivity) {
        Camera camera = mirrorActivity.camera;
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.release();
                mirrorActivity.camera = null;
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        setContentView(R.layout.activity_mirror);
        controlsLayout = findViewById(R.id.controlsLayout);

        getSharedPreferences("Launcher_Mirror", 0);
        previewView = (SurfaceView) findViewById(R.id.previewView);
        surfaceHolder = previewView.getHolder();
        previewView.setOnTouchListener(new PreviewTouchListener(this));


        surfaceHolder.addCallback(new PreviewSurfaceCallback(this));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Half brightness matches the unchecked state in BrightnessToggleListener.
        layoutParams.screenBrightness = 0.5f;
        getWindow().setAttributes(layoutParams);

        dimLayout = (FrameLayout) findViewById(R.id.dimLayout);
        brightnessCheckBox = (CheckBox) findViewById(R.id.brightnessCheckBox);
        brightnessCheckBox.setOnCheckedChangeListener(new BrightnessToggleListener(this));


        brightnessSeekBar = findViewById(R.id.vertical_sb_exposure);

        Bitmap exposureThumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_flashlight);
        // Both slider thumbs are drawn at one and a half times the icon size.
        exposureThumb = scaleBitmap(exposureThumb, 1.5f);
        BitmapDrawable exposureThumbDrawable = new BitmapDrawable(exposureThumb);
        brightnessSeekBar.setThumb(exposureThumbDrawable);

        // A range of 0 to 255 matches the divisor in setExposure.
        brightnessSeekBar.setMax(255);
        brightnessSeekBar.setProgress(0);
        brightnessSeekBar.setOnSeekBarChangeListener(new ExpandClickListener(this));

        zoomSeekBar =  findViewById(R.id.zoomSeekBar);

        Bitmap zoomThumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_zoom_in);
        zoomThumb = scaleBitmap(zoomThumb, 1.5f);
        BitmapDrawable zoomThumbDrawable = new BitmapDrawable(zoomThumb);
        zoomSeekBar.setThumb(zoomThumbDrawable);

        // Likewise matches the 255 divisor in setZoom.
        zoomSeekBar.setMax(255);
        zoomSeekBar.setProgress(0);
        zoomSeekBar.setOnSeekBarChangeListener(new SeekBarZoomListener(this));
        // Controls hide after two seconds without interaction.
        idleTimer = new IdleTimer(2);
        idleTimer.start();

        // Without permission, surfaceCreated leaves the camera closed; Allow leads to the request
        // handled in onRequestPermissionsResult under code 5.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title("Permission require");
            builder.content("Mirror feature need camera permission, please allow");
            builder.autoDismiss(false);
            builder.neutralText("Cancel");
            builder.positiveText("Allow");
            // Back presses, outside touches and automatic dismissal all stay off, so the dialog
            // only closes through the two callbacks below.
            builder.cancelable(false);
            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onNeutral(MaterialDialog dialog) {
                    // Cancel ends the screen, since the mirror needs the camera.
                    Toast.makeText(MirrorActivity.this.getApplicationContext(), R.string.permission_needed, Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    MirrorActivity.this.finish();
                }

                @Override
                public void onPositive(MaterialDialog dialog) {
                    ActivityCompat.requestPermissions(MirrorActivity.this, new String[]{Manifest.permission.CAMERA}, 5);
                    dialog.dismiss();
                }
            });
            MaterialDialog dialog = builder.build();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }


    /**
     * Acts only while visible, so repeated idle messages leave hidden controls untouched.
     */
    static void hideControls(MirrorActivity mirrorActivity) {
        if (mirrorActivity.controlsLayout.getVisibility() == View.VISIBLE) {
            mirrorActivity.controlsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends this screen's idle timer; each onCreate starts a new one.
        idleTimer.interrupt();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Scales both axes with filtering: a 48 by 48 icon at 1.5 becomes 72 by 72.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, float scaleFactor) {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleFactor, scaleFactor);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 5 is the request from the dialog's Allow button. An empty result counts as denied
        // and ends the screen.
        if (requestCode == 5) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Covers a surface created before permission existed: opens camera 1 and starts
                // the preview on the stored holder; an already open camera is left as is.
                if (camera == null) {
                    try {
                        camera = Camera.open(1);
                        camera.setDisplayOrientation(90);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        return;
                    }
                    SurfaceHolder surfaceHolder = this.surfaceHolder;
                    if (surfaceHolder != null) {
                        startPreview(surfaceHolder);
                        return;
                    }
                    return;
                }
                return;
            }
            Toast.makeText(getApplicationContext(), R.string.permission_needed, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Camera camera = this.camera;
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.release();
                this.camera = null;
            } catch (Exception e) {
                // Camera release failed
            }
        }
        // Finishing here means leaving the screen ends it instead of resuming it later.
        finish();
    }
}
