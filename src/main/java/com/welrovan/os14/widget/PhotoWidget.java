/*
 * Shows a random photo from the media store in a rounded card and swaps it every ten seconds. The
 * file's base name and last-modified year and month appear beneath it. loadPhotoPaths builds the
 * list of file paths, and rotateTask picks from it and sets currentPath. The click handler opens
 * currentPath through a FileProvider uri or, failing that, launches a gallery app. Rotation runs
 * only between attach and detach; without storage permission the list stays null and a tap
 * requests the permission.
 */
package com.welrovan.os14.widget;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.sidebar.utils.BitmapUtils;
import com.welrovan.theme.store.util.RoundRectImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class PhotoWidget extends ShortcutWidgetView{
	private RoundRectImageView photoView;
	private TextView nameView;
	private TextView dateView;
	private String currentPath;
	private int imageSize;
	ArrayList<String> photoPaths;
	/**
	 * The bucket id is the decimal string of the lowercased camera path's hashCode, matched
	 * against the BUCKET_ID column. Both values are computed once, when the class loads.
	 */
	private static final String cameraDir = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
	private static final String cameraBucketId = String.valueOf(cameraDir.toLowerCase().hashCode());

	public PhotoWidget(Context context) {
		super(context);
	}
	Runnable rotateTask = new Runnable() {

		@Override
		public void run() {
			// A null or empty list or a missing file leaves the previous photo on screen, but the
			// task still reposts itself every 10 seconds.
			if(photoPaths != null && photoPaths.size() > 0){
				currentPath = photoPaths.get(new Random().nextInt(photoPaths.size()));
				File f = new File(currentPath);
				if(f.exists()){
					   // imageSize is passed as both the width and the height target.
					   Bitmap resizedImage = BitmapUtils.decodeScaledBitmap(currentPath, imageSize,imageSize);
					   photoView.setImageBitmap(resizedImage);
					   long time = f.lastModified();
					   Date date = new Date(time);
					   SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
					   String t = format.format(date);
					   dateView.setText(t);
					   String name = f.getName();
					   // Strips only the last extension: IMG_12.jpg becomes IMG_12, while a name
					   // with no dot, or whose only dot is at index 0, is kept whole.
					   int index = name.lastIndexOf(".");
					   if(index > 0){
						   name = name.substring(0, index);
					   }
					   nameView.setText(name);
				}
			}
			postDelayed(this, 10 * 1000);
		}
	};
	@Override
	public String getTitle() {
		return getResources().getString(R.string.stylish_photo);
	}

	@Override
	protected void initViews() {
		super.initViews();
		LayoutInflater.from(launcher).inflate(R.layout.photo_widget_layout, container,true);
		container.setStartColor(0x99eeeeee);
		container.setEndColor(0x99eeeeee);
		container.findViewById(R.id.bottom_area);
		photoView = (RoundRectImageView) container.findViewById(R.id.photo);
		photoView.setCornerRadii(40, 40, 40, 40);
		nameView = (TextView) container.findViewById(R.id.name);
		dateView = (TextView) container.findViewById(R.id.date);
		photoPaths = loadPhotoPaths(launcher);
		// For example, a screen 1080 pixels wide gives 540.
		imageSize = getResources().getDisplayMetrics().widthPixels/2;
		photoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With permission, an empty list is reloaded on tap so that photos become
				// reachable later. A random pick fills currentPath only in that reload case.
				if(ContextCompat.checkSelfPermission(launcher, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
					if(photoPaths == null || photoPaths.size() == 0){
						photoPaths = loadPhotoPaths(launcher);
						if(photoPaths != null && photoPaths.size() > 0){
							currentPath = photoPaths.get(new Random().nextInt(photoPaths.size()));
							    
						}
					}
			       if(!TextUtils.isEmpty(currentPath)){
					    String mimeType = "image/*";   
					    Intent mediaIntent = new Intent(Intent.ACTION_VIEW);   
					    // The file is shared as a content uri under the launcher's FileProvider
					    // authority, with grant flags for the viewer. A successful start returns
					    // here; any failure falls through to the gallery intent.
					    Uri uri = FileProvider.getUriForFile(launcher, "com.welrovan.os14.launcher.fileprovider", new File(currentPath));  
					    mediaIntent.setDataAndType(uri, mimeType);
					    mediaIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					    try {
							launcher.startActivity(mediaIntent);
							return;
						} catch (Exception e) {
						}
			       }
			       try {
					    // Reached when no path is known or the viewer could not start; errors here
					    // are swallowed too.
					    Intent intent = AppUtil.getGalleryIntent(launcher.getPackageManager());
					    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    launcher.startActivity(intent);
					} catch (Exception e) {
					}
				}else{
					// Without storage permission nothing opens, and the request is made with code
					// 3328.
					Utils.PrefsUtils.requestExternalStoragePermission(launcher, 3328);
				}
			}
		});
	}

    @Override
    protected void onAttachedToWindow() {
    	super.onAttachedToWindow();
		// Removing the callback first keeps a repeated attach from starting a second rotation
		// chain. The first photo appears after 1500 ms.
		removeCallbacks(rotateTask);
		postDelayed(rotateTask, 3* 500);
    }

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(rotateTask);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if(photoView != null){
			photoView.applyCorners();
		}
	}

	// Camera folder first, then the whole DCIM folder, then all images.
	public static ArrayList<String> loadPhotoPaths(Context context) {
        // Returns null without permission, when a query gives a null cursor, or on any exception.
        // It returns an empty list only when even the all-images query has no rows. Each fallback
        // closes the empty cursor before querying again.
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Cursor ret = context.getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] {MediaStore.Images.ImageColumns.DATA},
                        MediaStore.Images.ImageColumns.BUCKET_ID + " = ?",
                        new String[] {cameraBucketId}, null);
                if (ret == null) {
                    return null;
                }
                if (ret.getCount() == 0) {
                    try {
                        ret.close();
                    } catch (Exception e) {
                    }
                    // Same bucket id rule as cameraBucketId, applied to the DCIM folder itself.
                    String dcimBucketId = String.valueOf(
                            (Environment.getExternalStorageDirectory() + "/DCIM").toLowerCase().hashCode());
                    ret = context.getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] {MediaStore.Images.ImageColumns.DATA},
                            MediaStore.Images.ImageColumns.BUCKET_ID + " = ?",
                            new String[] {dcimBucketId}, null);
                }

                if (ret == null) {
                    return null;
                }
                if (ret.getCount() == 0) {
                    try {
                        ret.close();
                    } catch (Exception e) {
                    }
                    ret = context.getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] {MediaStore.Images.ImageColumns.DATA}, null, null, null);
                }

                if (ret == null) {
                    return null;
                }
                int pathCount = ret.getCount();
                ArrayList<String> paths = new ArrayList<String>(pathCount);
                if (ret.moveToFirst()) {
                    int imagePathIndex = ret.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                    do {
                        paths.add(ret.getString(imagePathIndex));
                    } while (ret.moveToNext());
                }
                ret.close();
                return paths;
            }
        } catch (Exception e) {
        }

        return null;
    }

}
