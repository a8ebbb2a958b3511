/*
 * Lets the user crop an image and set it as wallpaper. The image comes either from the intent's
 * data Uri, which is decoded on the main thread in onCreate, or from a WallpaperInfo extra whose
 * url ImageLoadTask downloads in the background. The radio group sets the crop frame to one or two
 * screen widths. SetWallpaperTask reads the crop and the checked radio on the UI thread, scales
 * and applies it in the background, then posts 1002 or 1001 to UiHandler for the toast. The static
 * ScreenConfig size is shared by the listener, the decoder and the task, so onCreate fills it
 * before any of them run.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.data.WallpaperInfo;
import com.welrovan.theme.store.progress.ProgressImageLoader;
import com.welrovan.theme.store.util.AppInitializer;
import com.welrovan.theme.store.util.AppInstallChecker;
import com.welrovan.theme.store.util.ImagePathUtils;
import com.welrovan.theme.store.util.WallpaperUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class WallpaperCropperActivity extends Activity {

	private UiHandler uiHandler;

	private Uri imageUri;
	private WallpaperInfo wallpaperInfo;
	private String imagePath;

	private WallpaperManager wallpaperManager;

	private CropImageView cropView;
	private Bitmap bitmap = null;
	private RadioGroup radioGroup;

	private OnCheckedChangeListener checkedChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// ScreenConfig is static and may still be zero here, so init is retried once; the
			// ratio is left unchanged if the size is still unknown.
			boolean b = ScreenConfig.screenWidth > 0
					&& ScreenConfig.screenHeight > 0;

			if (!b) {
				ScreenConfig.init(WallpaperCropperActivity.this);
				b = ScreenConfig.screenWidth > 0
						&& ScreenConfig.screenHeight > 0;
			}

			if (b) {
				if (checkedId == R.id.cropper_radio_home) {

					cropView.setAspectRatio(ScreenConfig.screenWidth,
							ScreenConfig.screenHeight);

				} else if (checkedId == R.id.cropper_radio_both) {
					// A two-screen frame, for example 2160:1920 on a 1080x1920 screen.
					cropView.setAspectRatio(ScreenConfig.screenWidth * 2,
							ScreenConfig.screenHeight);
				}
			}
		}

	};

	/**
	 * Scales the bitmap so its height equals the screen height and its width keeps the aspect
	 * ratio. For example, 1080x2160 on a 1920-high screen gives scale 1.125 and a 960x1920 result;
	 * a smaller image is scaled up the same way.
	 */
	public Bitmap scaleBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		float scale = 1.0f * bitmap.getHeight() / ScreenConfig.screenHeight;

		return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / scale), (int) (bitmap.getHeight() / scale), false);
	}
	
	private OnClickListener setClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Items are mapped by index: 0 is the home screen only, 1 is the lock screen only, and
			// any other index is both.
			if (AppInstallChecker.needsModeChoice()) {
				// 选择壁纸的设置模式
				new AlertDialog.Builder(WallpaperCropperActivity.this,
						AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
						.setTitle(R.string.dialog_wallpaper_title)
						.setItems(R.array.wallpaper_mode,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Every case below assigns mode, so this initial value is
										// never used.
										int mode = WallpaperManager.FLAG_SYSTEM;
										switch (which) {
										case 0:
											mode = WallpaperManager.FLAG_SYSTEM;
											break;
										case 1:
											mode = WallpaperManager.FLAG_LOCK;
											break;
										default:
											mode = WallpaperManager.FLAG_SYSTEM
													| WallpaperManager.FLAG_LOCK;
											break;
										}

										new SetWallpaperTask(
												WallpaperCropperActivity.this,
												mode)
												.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									}

								}).show();

			} else {

				// Without a choice dialog, only the system wallpaper is set.
				new SetWallpaperTask(WallpaperCropperActivity.this,
						WallpaperManager.FLAG_SYSTEM)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}

		}
	};

	private OnClickListener closeClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			WallpaperCropperActivity.this.finish();
		}
	};

	/**
	 * Restores the crop view to the bitmap decoded from the Uri. The bitmap field is only assigned
	 * on the Uri path, so this does nothing for downloaded images.
	 */
	private OnClickListener saveClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			if (bitmap != null) {
				cropView.setImageBitmap(bitmap);
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cropper_activity);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		ScreenConfig.init(this);

		// Falls back to the default display's metrics when ScreenConfig.init left a zero. Each
		// dimension is only overwritten with a positive value.
		if (ScreenConfig.screenWidth == 0 || ScreenConfig.screenHeight == 0) {
			Resources resources = getResources();
			DisplayMetrics dm = resources.getDisplayMetrics();
			WindowManager wm = getWindowManager();

			if (wm != null) {
				Display display = wm.getDefaultDisplay();
				DisplayMetrics displaymetrics = new DisplayMetrics();
				display.getMetrics(displaymetrics);
				int w = displaymetrics.widthPixels;
				if (w > 0) {
					ScreenConfig.screenWidth = w;
				}

				int h = displaymetrics.heightPixels;
				if (h > 0) {
					ScreenConfig.screenHeight = h;
				}

			}
		}

		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.clearFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.BLACK);
		}

		wallpaperManager = WallpaperManager.getInstance(this);

		cropView = (CropImageView) findViewById(R.id.wallpaper_cropper_cropview);

		ImageView closeBtn = (ImageView) findViewById(R.id.backto_wallpaper_detail);

		ImageView okBtn = (ImageView) findViewById(R.id.cropper_confirm);

		TextView canelBtn = (TextView) findViewById(R.id.cropper_cancel);

		uiHandler = new UiHandler();

		imageUri = getIntent().getData();

		// 从网络下载
		wallpaperInfo = (WallpaperInfo) getIntent().getSerializableExtra(
				"wallpaper_data");

		// Uri path: resolve the Uri to a file path and decode it here, on the main thread.
		if (imageUri != null) {

			try {

				if (TextUtils.equals("Xiaomi", Build.BRAND)) {
					imagePath = ImagePathUtils.getPath(this, imageUri);
				} else {
					imagePath = ImagePathUtils.getPath(this, imageUri);
				}

				// Below this memoryLimit, the image is subsampled. Its size is read first with
				// inJustDecodeBounds, which decodes no pixels.
				if (ScreenConfig.memoryLimit < 1000000) {
					BitmapFactory.Options options = new BitmapFactory.Options();

					options.inJustDecodeBounds = true;

					BitmapFactory.decodeFile(imagePath, options);

					int outWidth = options.outWidth;

					int outHeight = options.outHeight;

					int sampleSize = 1;

					if (outWidth > ScreenConfig.screenWidth
							|| outHeight > ScreenConfig.screenHeight) {
						// Integer division picks the larger shrink factor. For example, 4000x3000
						// on a 1080x1920 screen gives max(3, 1) = 3, and the decoder may round it
						// down to a power of two.
						sampleSize = Math.max(outWidth
								/ ScreenConfig.screenWidth, outHeight
								/ ScreenConfig.screenHeight);

						options.inSampleSize = sampleSize;
					}

					options.inJustDecodeBounds = false;

					bitmap = BitmapFactory.decodeFile(imagePath, options);

				} else {

					bitmap = BitmapFactory.decodeFile(imagePath);
				}

			} catch (OutOfMemoryError e) {
				e.printStackTrace();

				System.gc();

				finish();

			} catch (Exception e) {
				e.printStackTrace();

				finish();
			}

			if (bitmap == null) {
				Toast.makeText(getApplicationContext(),
						R.string.wallpaper_error, Toast.LENGTH_SHORT).show();
			}

			cropView.setImageBitmap(bitmap);
		}

		String message = "onCreate: " + ProgressImageLoader.TAG;

		// Download path; runs as well if a Uri was also given.
		if (wallpaperInfo != null) {

			new ImageLoadTask(this)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							Uri.parse(wallpaperInfo.url));
		}

		cropView.setFixedAspectRatio(true);

		// Reports the zero size to analytics and closes. The rest of onCreate still runs before
		// the activity goes away.
		if (ScreenConfig.screenWidth == 0 || ScreenConfig.screenHeight == 0) {
			MobclickAgent.reportError(WallpaperCropperActivity.this,
					"WallpaperCropper_width_height == 0 "
							+ ScreenConfig.screenWidth + " "
							+ ScreenConfig.screenHeight);
			finish();
			Toast.makeText(getApplicationContext(), R.string.wallpaper_error,
					Toast.LENGTH_SHORT).show();
		}

		// The initial frame is two screens wide, whatever the radio group shows, until the user
		// changes the checked button.
		cropView.setAspectRatio(ScreenConfig.screenWidth * 2,
				ScreenConfig.screenHeight);

		cropView.setGuidelines(0);

		radioGroup = (RadioGroup) findViewById(R.id.cropper_radio);

		radioGroup.setOnCheckedChangeListener(checkedChangeListener);

		Button setBtn = (Button) findViewById(R.id.wallpaper_cropper_set);

		setBtn.setOnClickListener(setClickListener);

		closeBtn.setOnClickListener(closeClickListener);

		canelBtn.setOnClickListener(closeClickListener);

		okBtn.setOnClickListener(saveClickListener);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		if (getActionBar() != null) {
			android.app.ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(false);
		}

		return super.onCreateOptionsMenu(menu);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		System.gc();
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Toggles the shared progress bar between VISIBLE and GONE. SetWallpaperTask and UiHandler
	 * hide the same bar with INVISIBLE instead.
	 */
	static void showProgress(WallpaperCropperActivity activity, boolean show) {
		ProgressBar progressBar = (ProgressBar) activity
				.findViewById(R.id.cropper_activity_progressbar);
		progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * 下载网络壁纸并交给裁剪视图
	 */
	class ImageLoadTask extends AsyncTask<Uri, Integer, Object> {

		/**
		 * Used for the analytics report and the timeout toast.
		 */
		public Context context;

		public ImageLoadTask(Context c) {
			super();
			context = c;
		}

		@Override
		protected Object doInBackground(Uri... params) {
			// Picasso's get() blocks, which is allowed here because doInBackground runs off the
			// main thread. Every failure path returns null.
			try {

				return ProgressImageLoader.picasso.load(params[0]).get();

			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
				// Called from the background thread; onPostExecute will still run with null and
				// show the timeout toast.
				WallpaperCropperActivity.this.finish();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				// The report is the url followed directly by the cause's message, or by the
				// exception's own message when there is no cause.
				MobclickAgent.reportError(context, params[0].toString()
						+ (e.getCause() != null ? e.getCause().getMessage() : e.getMessage()));
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute((Bitmap) result);

			// A null result, from any failure, closes the activity after showing the timeout
			// toast.
			if (result != null) {

				cropView.setImageBitmap((Bitmap) result);

			} else {

				WallpaperCropperActivity.this.finish();
				Toast.makeText(context, "Ooops! Time Out,try agian please!",
						Toast.LENGTH_LONG).show();
			}
			showProgress(WallpaperCropperActivity.this, false);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			showProgress(WallpaperCropperActivity.this, true);
		}

	}

	/**
	 * Sets the cropped image as wallpaper. mode holds WallpaperManager flags: SYSTEM, LOCK, or
	 * both combined.
	 */
	class SetWallpaperTask extends AsyncTask<Void, Integer, Boolean> {

		Bitmap croppedBitmap = null;
		ProgressBar progressBar;
		int checkedId = -1;
		public int mode;

		public SetWallpaperTask(Context c, int m) {
			mode = m;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressBar = (ProgressBar) findViewById(R.id.cropper_activity_progressbar);
			progressBar.setVisibility(ProgressBar.VISIBLE);

			if (imageUri == null) {
				MobclickThemeReceiver.onEvent(getApplicationContext(),
						"theme_wallpaper_click_set_wallpaper");
			} else {
				MobclickThemeReceiver.onEvent(getApplicationContext(),
						"theme_mine_click_set_wallpaper");
			}

			// The crop and the radio choice are read here on the UI thread, before doInBackground.
			// If getCroppedImage throws, croppedBitmap stays null and checkedId stays -1.
			try {

				croppedBitmap = cropView.getCroppedImage();
				checkedId = radioGroup.getCheckedRadioButtonId();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected Boolean doInBackground(Void... params) {

			try {

				Bitmap bitmap = null;

				PointF dimens = null;
				// When neither radio is checked, dimens stays null and no desired size is
				// suggested or saved.
				if (checkedId == R.id.cropper_radio_home) {

					dimens = new PointF(ScreenConfig.screenWidth,
							ScreenConfig.screenHeight);

					wallpaperManager.suggestDesiredDimensions(
							ScreenConfig.screenWidth,
							ScreenConfig.screenHeight);

					WallpaperUtils
							.saveSuggestWallpaperDimension(getApplicationContext());

				} else if (checkedId == R.id.cropper_radio_both) {
					dimens = new PointF(ScreenConfig.screenWidth * 2,
							ScreenConfig.screenHeight);
					wallpaperManager.suggestDesiredDimensions(
							ScreenConfig.screenWidth * 2,
							ScreenConfig.screenHeight);

					WallpaperUtils
							.saveSuggestWallpaperDimension(getApplicationContext());
				}

				// Both locals now refer to the bitmap scaled to screen height, so the branches
				// below pass the same image.
				bitmap = croppedBitmap = scaleBitmap(croppedBitmap);

				// Both flags: the system wallpaper goes through setBitmap, and the lock screen is
				// set separately with FLAG_LOCK. A LOCK-only mode takes the last branch.
				if (mode == (WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK)) {
					wallpaperManager.setBitmap(croppedBitmap);
					WallpaperUtils.realSetWallpaper(WallpaperCropperActivity.this,
							croppedBitmap, dimens,
							WallpaperManager.FLAG_LOCK);
				} else if (mode == WallpaperManager.FLAG_SYSTEM) {
					wallpaperManager.setBitmap(croppedBitmap);

				} else {
					WallpaperUtils.realSetWallpaper(WallpaperCropperActivity.this,
							bitmap, dimens, mode);
				}

				// Success is posted before the image is recorded or saved, so the toast appears
				// even if that later step throws.
				if (uiHandler != null) {

					uiHandler.sendEmptyMessage(1002);

				}

				// A Uri image is recorded by its Uri; a downloaded one is written to
				// wallpaperInfo.path.
				if (imageUri != null) {

					WallpaperSetActivity.recordWallpaperUri(WallpaperCropperActivity.this,
							imageUri, false);

				} else if (wallpaperInfo != null) {

					WallpaperSetActivity.saveWallpaperBitmap(croppedBitmap,
							wallpaperInfo.path);
				}

				return true;

			} catch (OutOfMemoryError e) {
				System.gc();
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				uiHandler.sendEmptyMessage(1001);

			}

			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// Hides the bar whatever the result.
			progressBar.setVisibility(ProgressBar.INVISIBLE);

		}

	}

	/**
	 * Created in onCreate on the main thread, so the handler is bound to the main looper. The
	 * background task can send it messages, and the toasts run on the UI thread.
	 */
	class UiHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1001) {
				// 壁纸设置失败
				ProgressBar pb = (ProgressBar) findViewById(R.id.cropper_activity_progressbar);

				pb.setVisibility(ProgressBar.INVISIBLE);

				Toast.makeText(getApplicationContext(),
						R.string.wallpaper_set_failed, Toast.LENGTH_SHORT).show();

			}

			if (msg.what == 1002) {

				Toast.makeText(getApplicationContext(), R.string.set_wallpaper,
						Toast.LENGTH_LONG).show();
			}
			super.handleMessage(msg);
		}

	}
}
