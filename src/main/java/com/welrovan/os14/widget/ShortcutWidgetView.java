/*
 * Base view for launcher widgets that show a shortcut-style title label below a content container
 * sized to the widget's cell span. The constructor inflates the label and container through
 * initViews, which subclasses extend to add their own content. onMeasure places the label in the
 * bottom row and sizes the container over the rest, so subclasses that measure after calling super
 * can read the container's layout params. Night mode is read from settings on each attach.
 */
package com.welrovan.os14.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welrovan.os14.launcher.BubbleTextView;
import com.welrovan.os14.launcher.CellLayout;
import com.welrovan.os14.launcher.DeviceProfile;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.os14.launcher.LauncherKKWidgetHostView;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.ShortcutInfo;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.setting.data.SettingData;

public class ShortcutWidgetView extends LauncherKKWidgetHostView {
   public Launcher launcher;
   protected boolean nightMode;
   protected OSWidgetContainer container;
   protected BubbleTextView iconView;

   public ShortcutWidgetView(Context context) {
      super(context, null);
      // The context must be a Launcher; initViews runs here, before any subclass field
      // initializers.
      this.launcher = (Launcher)context;
      this.initViews();
   }

   public String getTitle() {
      // Subclasses must override this, because initViews reads it while building the label.
      throw new NullPointerException();
   }

   protected void initViews() {
      LayoutInflater.from(this.getContext()).inflate(R.layout.shortcut_layout, this);
      // The first child of shortcut_layout must be a BubbleTextView.
      this.iconView = (BubbleTextView)this.getChildAt(0);
      this.iconView.setVisibility(VISIBLE);
      this.container = (OSWidgetContainer)this.findViewById(R.id.container);
      ShortcutInfo info = new ShortcutInfo();
      info.title = this.getTitle();
      int iconWidth = Utilities.sIconTextureWidth;
      Bitmap icon;
      // A blank bitmap the size of the icon texture, or 1x1 when no positive texture width is set,
      // so the label shows the title over an empty icon area.
      if(iconWidth > 0) {
         icon = Bitmap.createBitmap(iconWidth, Utilities.sIconTextureHeight, Bitmap.Config.ARGB_4444);
      } else {
         icon = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
      }

      info.setIcon(icon);
      Intent intent = new Intent("android.intent.action.MAIN");
      intent.addCategory("android.intent.category.LAUNCHER");
      intent.setComponent(new ComponentName(this.launcher, ClearAdDialogActivity.class.getName()));
      info.intent = intent;
      info.container = -100L;
      this.iconView.setTag(info);
      this.iconView.applyFromShortcutInfo(info, null, 1);
   }

   public void updateNightMode() {
      boolean enabled = SettingData.getNightModeEnable(this.launcher);
      this.nightMode = enabled;
   }

   public void refresh() {
   }

   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      this.updateNightMode();
   }

   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
   }

   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      int width = MeasureSpec.getSize(widthMeasureSpec);
      int size = MeasureSpec.getSize(heightMeasureSpec);
      LauncherAppState appState = LauncherAppState.getInstance();
      DeviceProfile profile = appState.getDynamicGrid().getDeviceProfile();
      DeviceProfile marginProfile = appState.getDynamicGrid().getDeviceProfile();
      int height = size;
      // An unspecified height of 0 falls back to two launcher cell heights.
      if(size == 0) {
         height = profile.cellHeightPx * 2;
      }

      this.setMeasuredDimension(width, height);
      size = Math.min(this.getMeasuredHeight(), profile.cellHeightPx);
      FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams)this.iconView.getLayoutParams();
      // These defaults of 4 rows by 2 columns apply when the params are not CellLayout params.
      int vSpan = 4;
      int hSpan = 2;
      ViewGroup.LayoutParams params = this.getLayoutParams();
      if(params instanceof CellLayout.LayoutParams) {
         CellLayout.LayoutParams cellParams = (CellLayout.LayoutParams)params;
         vSpan = cellParams.cellVSpan;
         hSpan = cellParams.cellHSpan;
      }

      iconParams.width = width;
      // The label row gets one vertical span's share, e.g. height 400 over 2 rows gives 200; the
      // icon area, capped at cellHeightPx, is centered in it, e.g. cellHeightPx 180 gives
      // topPadding (200 - 180) / 2 = 10.
      int length = height / vSpan;
      iconParams.height = length;
      // 49 is Gravity.TOP | Gravity.CENTER_HORIZONTAL.
      iconParams.gravity = 49;
      int topPadding = Math.max(0, (length - size) / 2);
      size = (int)(marginProfile.edgeMarginPx / 2.0F);
      // Pushing the label down by the height of the other rows puts it in the bottom row.
      iconParams.topMargin = Math.max(0, height - iconParams.height) - this.getPaddingTop();
      this.iconView.setPadding(size, topPadding, size, 0);
      this.iconView.resetCompoundPaddingTop();
      widthMeasureSpec = MeasureSpec.makeMeasureSpec(iconParams.width, 1073741824);
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(iconParams.height, 1073741824);
      this.iconView.measure(widthMeasureSpec, heightMeasureSpec);
      OSWidgetContainer container = this.container;
      if(container != null) {
         FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams)container.getLayoutParams();
         // length now holds the width of the icon drawable's bounds.
         length = this.iconView.getIcon().getBounds().width();
         // The container loses the label row but keeps the icon's width, e.g. 400 - (200 - 120) =
         // 320; its width loses 90 percent of one column's gap around the icon, e.g. 400 - 0.9 *
         // (200 - 120) = 328.
         containerParams.height = height - (iconParams.height - length);
         containerParams.width = (int)((float)width - 0.9F * (float)(iconParams.width / hSpan - length));
         containerParams.gravity = 49;
         containerParams.topMargin = topPadding - this.getPaddingTop();
         widthMeasureSpec = MeasureSpec.makeMeasureSpec(containerParams.width, 1073741824);
         heightMeasureSpec = MeasureSpec.makeMeasureSpec(containerParams.height, 1073741824);
         this.container.measure(widthMeasureSpec, heightMeasureSpec);
      }

   }
}
