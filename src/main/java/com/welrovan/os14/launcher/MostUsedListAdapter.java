/*
 * Shows the apps currently chosen as most used, one row each with title and icon, and lets a tap
 * on a row's operation icon move that app back to the unselected list. Rows are inflated by
 * onCreateContentView and wrapped in a DefaultViewHolder by onCompatCreateViewHolder. The row data
 * is the list handed to the constructor. The click handler changes state held by the activity
 * reached through mCallback: its select collection, its two app lists, the counter label and both
 * adapters.
 */
package com.welrovan.os14.launcher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

public class MostUsedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Creation is split in two steps, inflating the row layout first and then wrapping it in a
        // holder.
        return onCompatCreateViewHolder(onCreateContentView(parent, viewType), viewType);
    }

    /**
     * Kept by reference, so getItemCount and binding always read the caller's current contents.
     */
    private ArrayList<AppInfo> searchInfos;
    private boolean isDark = false;
    /**
     * Cast to IOSSelectUsedAppsActivity on every click, so it must hold that activity before any
     * row is tapped, or the cast or dereference fails.
     */
    MostUsedListAdapter.updataControls mCallback;

    /**
     * Empty, so it only serves as the declared type of mCallback.
     */
    public interface updataControls {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MostUsedListAdapter.DefaultViewHolder mHolder = (MostUsedListAdapter.DefaultViewHolder) holder;

        // Colors are changed only in dark mode; in light mode rows keep whatever the layout or a
        // recycled row already has.
        if (isDark) {
            mHolder.mContent.setBackgroundColor(0xFF171717);
            mHolder.controlsTitle.setTextColor(0xFFFFFFFF);
        }
        mHolder.controlsTitle.setText(searchInfos.get(position).title);
        mHolder.controlsPicture.setImageBitmap(searchInfos.get(position).iconBitmap);

        // The tag carries the bound AppInfo, so the click handler acts on the item shown at tap
        // time rather than on a captured position.
        mHolder.controlsOperation.setTag(searchInfos.get(position));
        mHolder.controlsOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag instanceof AppInfo) {
                    AppInfo info = (AppInfo) tag;
                    IOSSelectUsedAppsActivity activity = (IOSSelectUsedAppsActivity) mCallback;
                    // move the app from the selected list back to the unselected list
                    if (activity.select.remove(info.componentName)) {
                        activity.selectedInfos.indexOf(info);
                        // Acts only when the component name was actually in the selection, so a
                        // second tap on a stale row changes nothing.
                        activity.unselectedInfos.add(info);
                        activity.selectedInfos.remove(info);
                        // The resource is a format string filled with the new selected count, for
                        // example 5 after removing one of 6.
                        activity.selectTips = activity.getResources().getString(R.string.select_common_apps);
                        activity.selectAppsNumber.setText(String.format(activity.selectTips, activity.selectedInfos.size()));
                        // The counter turns red below the activity's minimum and blue otherwise;
                        // with a minimum of 4, dropping from 4 to 3 turns it red.
                        if (activity.selectedInfos.size() < IOSSelectUsedAppsActivity.mMinSelected) {
                            activity.selectAppsNumber.setTextColor(0xFFFF0000);
                        } else {
                            activity.selectAppsNumber.setTextColor(0xFF42A5F5);
                        }
                        // The app was appended at the end, so the unselected list is re-sorted by
                        // app name before both lists refresh in full.
                        Collections.sort(activity.unselectedInfos, LauncherModel.getAppNameComparator());
                        activity.selectedAdapter.notifyDataSetChanged();
                        activity.unselectedAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new MostUsedListAdapter.DefaultViewHolder(realContentView);
    }

    public View onCreateContentView(ViewGroup parent, int viewType) {
        View view = null;
        // attachToRoot is false because RecyclerView attaches the row itself.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.most_used_item, parent, false);
        return view;
    }

    public MostUsedListAdapter(ArrayList<AppInfo> searchInfos, boolean isDark) {
        this.searchInfos = searchInfos;
        this.isDark = isDark;
    }

    @Override
    public int getItemCount() {
        return searchInfos.size();
    }

    public static class DefaultViewHolder extends RecyclerView.ViewHolder {

        public TextView controlsTitle;
        public ImageView controlsPicture;
        public ImageView controlsDrag;
        public ImageView controlsOperation;
        public RelativeLayout mContent;

        /**
         * Looks up the row's views once, so binding does not search the hierarchy again for
         * recycled rows.
         */
        public DefaultViewHolder(View itemView) {
            super(itemView);
            controlsTitle = (TextView) itemView.findViewById(R.id.controls_item_title);
            controlsOperation = (ImageView)itemView.findViewById(R.id.controls_item_operation);
            controlsPicture = (ImageView)itemView.findViewById(R.id.controls_item_picture);
            controlsDrag = (ImageView)itemView.findViewById(R.id.controls_item_drag);
            mContent = (RelativeLayout)itemView.findViewById(R.id.controls_item_content);
            itemView.getContext();
        }
    }
}
