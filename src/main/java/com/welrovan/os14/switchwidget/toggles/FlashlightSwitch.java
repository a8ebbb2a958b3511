/*
 * Tile that turns the camera flash on as a torch and off again through the legacy Camera API.
 * onClick() lights the LED by opening the camera, setting torch flash mode and starting a preview
 * on a throwaway texture. It turns the light off by releasing the camera, which stop() also does.
 * The on/off value is kept in the base class through super.setWidgetId() and read back with
 * getWidgetId() on the next tap. If switching fails, the camera is released and the user is asked
 * to grant camera permission.
 */
package com.welrovan.os14.switchwidget.toggles;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.dialog.MaterialDialog;
import com.welrovan.os14.switchwidget.SwitchWidget;
import Utils.PrefsUtils;

public class FlashlightSwitch extends SwitchWidget
{
  private Activity activity2;
  private Camera camera;
  private static final String[] CAMERA_PERMISSIONS = {"android.permission.CAMERA" };

  public FlashlightSwitch(Activity paramActivity)
  {
    super(paramActivity);
    activity2 = paramActivity;
    this.key = paramActivity.getResources().getString(R.string.toggle_type_flashlight);
  }

  public static void requestCameraPermission(Activity paramActivity)
  {
    // Acts only on API 23 and up, and only when the permission helper returns nonzero; otherwise
    // nothing is shown.
    if ((Build.VERSION.SDK_INT >= 23) && (PrefsUtils.checkPackagePermission(paramActivity, "android.permission.CAMERA") != 0))
    {

      final MaterialDialog dlg = new MaterialDialog(paramActivity);
      dlg.setMessage(R.string.request_permission);
      dlg.setPositiveButton(R.string.ok, new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          // Exactly API 23 gets the runtime permission prompt with request code 101. Later
          // versions are sent to this app's details screen in system settings instead.
          if (Build.VERSION.SDK_INT == 23)
          {
            ActivityCompat.requestPermissions(paramActivity, CAMERA_PERMISSIONS, 101);
          }
          else
          {
            String str = paramActivity.getPackageName();
            Intent localIntent4 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", str, null));
            localIntent4.setFlags(276824064);
            paramActivity.startActivity(localIntent4);
          }
          dlg.dismiss();
        }
      });

      dlg.setNegativeButton(R.string.cancel, null);
      dlg.show();
    }
  }

  @Override
  public String getTitle()
  {
    return this.key;
  }

  private ImageView icon;
  private int iconIds[] = new int[] {
          R.drawable.ic_light_torch_off, R.drawable.ic_light_torch_on
  };

  @Override
  public void bindImage(ImageView iv)
  {
    icon = iv;
    int currentState = getWidgetId();
    iv.setImageResource(iconIds[currentState]);
  }

  @Override
  public void stop()
  {
    // unbind image
    if (camera != null) {
      camera.stopPreview();
      camera.release();
      camera = null;
    }
  }

  @Override
  public void onClick()
  {
    int oriState = getWidgetId();

    boolean isFlashOn = oriState == 1;
    // Starts from the current state, so on a device without a camera flash the tap redraws the
    // same icon and stores the same value.
    int newState = isFlashOn ? 1 : 0;
    if (getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
      try {

        if (isFlashOn) {
          if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
          }
          newState = 0;

        } else {
          if (camera == null) {
            // In order to turn on the LED flash, we need to set a
            // temporary surface.
            camera = Camera.open();
          }

          Camera.Parameters p2 = camera.getParameters();
          p2.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
          camera.setParameters(p2);

          camera.setPreviewTexture(new SurfaceTexture(0));
          camera.startPreview();

          newState = 1;
        }

      } catch (Exception e) {
        // Only an already opened camera is released here. If Camera.open() itself threw, camera is
        // still null and newState keeps its starting value, which is 0 because the light was off.
        if (camera != null) {
          camera.stopPreview();
          camera.release();
          camera = null;
          newState = 0;
        }

        if(activity2 instanceof Activity){
          requestCameraPermission(activity2);
        }else{
          Toast.makeText(activity2, R.string.msg_flash_failed, Toast.LENGTH_SHORT).show();
        }
      }
    }

    icon.setImageResource(iconIds[newState]);
    super.setWidgetId(newState);
  }

  @Override
  public void onLongPress()
  {
  }
}
