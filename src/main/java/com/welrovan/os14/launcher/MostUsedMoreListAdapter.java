/*
 * Lists the apps not yet chosen as most used and lets a tap on a row's operation icon add that app
 * to the selection, unless the maximum is reached. Rows come from searchInfos, and the cap is
 * checked against selectInfos. The move itself updates the lists, select collection, counter label
 * and adapters of the activity reached through mCallback. selectInfos must be the activity's
 * selected list, and searchInfos its unselected list, for the cap and the removal to match what is
 * shown.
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

public class MostUsedMoreListAdapter extends RecyclerView.Adapter {
    ArrayList<AppInfo> searchInfos;
    ArrayList<AppInfo> selectInfos;
    /**
     * Cast to IOSSelectUsedAppsActivity in the click handler, so it must be that activity before
     * any tap.
     */
    MostUsedMoreListAdapter.updataControls mCallback;
    private boolean isDark = false;

    public interface updataControls {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MostUsedMoreListAdapter.MoreListViewHolder mHolder = (MostUsedMoreListAdapter.MoreListViewHolder) holder;

        if (isDark) {
            mHolder.mContent.setBackgroundColor(0xFF171717);
            mHolder.controlsTitle.setTextColor(0xFFFFFFFF);
        }
        mHolder.controlsTitle.setText(searchInfos.get(position).title);
        mHolder.controlsPicture.setImageBitmap(searchInfos.get(position).iconBitmap);

        mHolder.controlsOperation.setTag(searchInfos.get(position));
        mHolder.controlsOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored once the selection holds mMaxSelected or more; with a maximum
                // of 12 and 12 chosen, nothing happens.
                if (selectInfos.size() >= IOSSelectUsedAppsActivity.mMaxSelected)
                    return;
                // The holder's current position is read at tap time, because earlier removals
                // shift rows after binding. It can be -1 while the row is detached or awaiting
                // layout, which the bounds check rejects.
                int adapterPosition = mHolder.getAdapterPosition();
                if (adapterPosition >= 0 && adapterPosition < searchInfos.size()) {
                    AppInfo item = searchInfos.get(adapterPosition);
                    IOSSelectUsedAppsActivity activity = (IOSSelectUsedAppsActivity) mCallback;
                    // move the app from the unselected list to the selected list
                    activity.select.add(item.componentName);
                    // The index is taken before removal so only that one row can be announced as
                    // removed; an app missing from the list (-1) falls back to a full refresh.
                    int indexOf = activity.unselectedInfos.indexOf(item);
                    activity.unselectedInfos.remove(item);
                    activity.selectedInfos.add(item);
                    activity.selectedAdapter.notifyDataSetChanged();
                    if (indexOf >= 0) {
                        activity.unselectedAdapter.notifyItemRemoved(indexOf);
                    } else {
                        activity.unselectedAdapter.notifyDataSetChanged();
                    }
                    // The counter shows the new selected count, and its color flags a count below
                    // the minimum in red.
                    activity.selectTips = activity.getResources().getString(R.string.select_common_apps);
                    activity.selectAppsNumber.setText(String.format(activity.selectTips, activity.selectedInfos.size()));
                    if (activity.selectedInfos.size() < IOSSelectUsedAppsActivity.mMinSelected) {
                        activity.selectAppsNumber.setTextColor(0xFFFF0000);
                    } else {
                        activity.selectAppsNumber.setTextColor(0xFF42A5F5);
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.most_used_more_item, parent, false);
        MostUsedMoreListAdapter.MoreListViewHolder mHolder = new MostUsedMoreListAdapter.MoreListViewHolder(layout);
        return mHolder;
    }

    public MostUsedMoreListAdapter(ArrayList<AppInfo> searchInfos, ArrayList<AppInfo> selectInfos, boolean isDark) {
        this.searchInfos = searchInfos;
        this.selectInfos = selectInfos;
        this.isDark = isDark;
    }

    @Override
    public int getItemCount() {
        return searchInfos.size();
    }

    public static class MoreListViewHolder extends RecyclerView.ViewHolder {

        public TextView controlsTitle;
        public ImageView controlsPicture;
        public ImageView controlsOperation;
        public RelativeLayout mContent;

        public MoreListViewHolder(View itemView) {
            super(itemView);
            controlsTitle = (TextView) itemView.findViewById(R.id.controls_item_title);
            controlsOperation = (ImageView)itemView.findViewById(R.id.controls_item_operation);
            controlsPicture = (ImageView)itemView.findViewById(R.id.controls_item_picture);
            mContent = (RelativeLayout)itemView.findViewById(R.id.controls_item_content);
            itemView.getContext();
        }
    }
}
