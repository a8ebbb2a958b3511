package com.welrovan.os14.launcher.allapps;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.FastBitmapDrawable;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * The App Library's search list: a letter title before each run of apps, then one row per app
 * (its icon and name) that the click listener starts.
 */
public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final AppListItemHelper mHelper;
    private final View.OnClickListener mListener;

    public AppListAdapter(Context context, AppListItemHelper helper, View.OnClickListener listener) {
        mContext = context;
        mHelper = helper;
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return mHelper.getAppListItems().get(position).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(mContext);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = Utilities.pxFromDp(12f, mContext.getResources().getDisplayMetrics());
        view.setPadding(pad * 2, pad / 2, pad, pad / 2);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextColor(SettingData.getNightModeEnable(mContext) ? 0xffffffff : 0xff000000);
        if (viewType == 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.setAlpha(0.6f);
            return new SectionViewHolder(view);
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        view.setCompoundDrawablePadding(pad);
        view.setOnClickListener(mListener);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppListItemHelper.AppListItem item = mHelper.getAppListItems().get(position);
        TextView view = (TextView) holder.itemView;
        if (holder instanceof SectionViewHolder) {
            view.setText(item.section);
            return;
        }
        AppInfo info = item.appInfo;
        int size = Utilities.pxFromDp(40f, mContext.getResources().getDisplayMetrics());
        Drawable icon = new FastBitmapDrawable(info.iconBitmap);
        icon.setBounds(0, 0, size, size);
        view.setCompoundDrawables(icon, null, null, null);
        view.setText(info.title);
        view.setTag(info);
    }

    @Override
    public int getItemCount() {
        return mHelper.getAppListItems().size();
    }

    /** A letter title of the list. */
    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public SectionViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** An app's row. */
    static class AppViewHolder extends RecyclerView.ViewHolder {
        AppViewHolder(View itemView) {
            super(itemView);
        }
    }
}
