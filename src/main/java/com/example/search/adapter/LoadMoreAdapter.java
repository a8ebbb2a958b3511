/*
 * Wraps a NewsAdapter and adds one footer row after its items, which shows a loading indicator or
 * an end-of-list text. The inner adapter creates and binds the news rows, while this adapter owns
 * the shared footer view and its three child views. Callers change data through replaceItems and
 * appendItems so the right change notifications fire, and they toggle the footer through the show
 * and hide methods.
 */
package com.example.search.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.model.NewsInfo;
import com.welrovan.os14.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept for callers through getCallback; the interface declares no methods, so the adapter
     * never calls it.
     */
    private LoadMoreCallback callback;
    private Bundle args;
    private NewsAdapter newsAdapter;
    private TextView loadingText;
    private ProgressBar progressBar;
    private TextView endText;
    private Context context;
    private View footerView;
    private String query = "";

    public interface LoadMoreCallback {
    }

    public LoadMoreAdapter(Context context, Bundle args, String query) {
        this.context = context;
        this.args = args;
        this.query = query;
        List<NewsInfo> items = new ArrayList<>();
        if (this.args != null) {
            this.newsAdapter = new NewsAdapter(this.context, items, this.args.getString("country"), this.query);
        } else {
            this.newsAdapter = new NewsAdapter(this.context, items, "", this.query);
        }

        // Inflated once without a parent, so its layout params are set by hand; the single footer
        // holder reuses this view.
        this.footerView = LayoutInflater.from(this.context).inflate(R.layout.search_load_more_footer, null);
        this.footerView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        this.progressBar = (ProgressBar) this.footerView.findViewById(R.id.load_more_progress);
        this.loadingText = (TextView) this.footerView.findViewById(R.id.load_more_text);
        this.endText = (TextView) this.footerView.findViewById(R.id.load_more_end);

    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at the index equal to the news count, for example index 10 when there
        // are 10 news items, and 1111 marks it as its own view type.
        if (position == this.newsAdapter.getItemCount()) {
            return 1111;
        }
        return this.newsAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1111) {
            return new FooterViewHolder(this.footerView);
        }
        RecyclerView.ViewHolder holder = this.newsAdapter.createHolder(parent);
        // The holder is inflated against the parent, so its params are RecyclerView's
        // margin-carrying type, and each news row gets the configured top spacing.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        layoutParams.topMargin = (int) parent.getContext().getResources().getDimension(R.dimen.news_item_spacing);
        holder.itemView.setLayoutParams(layoutParams);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The range check leaves out the footer's index, so only news rows reach the inner
        // adapter.
        if (position >= 0 && position < this.newsAdapter.getItemCount()) {
            this.newsAdapter.onBindViewHolder((NewsAdapter.NewsViewHolder) holder, position);
        }

        if (holder.getItemViewType() != 1111) {
            return;
        }
        // A footer at position 0 means there are no news items, so all footer views are hidden.
        if (position == 0) {
            this.progressBar.setVisibility(View.GONE);
            this.loadingText.setVisibility(View.GONE);
            hideEndText();
        } else if (this.endText.getVisibility() != 0) {
            this.progressBar.setVisibility(View.VISIBLE);
            this.loadingText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the news count to hold the footer, even when the list is empty.
        return this.newsAdapter.getItemCount() + 1;
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setCallback(LoadMoreCallback callback) {
        this.callback = callback;
    }

    public LoadMoreCallback getCallback() {
        return this.callback;
    }

    public void replaceItems(List<NewsInfo> list) {
        // Replacing clears any end-of-list text and redraws every row.
        this.newsAdapter.replaceItems(list);
        hideEndText();
        notifyDataSetChanged();
    }

    public void appendItems(List<NewsInfo> list) {
        int oldCount = this.newsAdapter.getItemCount();
        this.newsAdapter.addItems(list);
        // Only the new range is announced. Going from 10 to 15 items inserts at 10 with a count of
        // 5, which pushes the footer from index 10 to 15.
        notifyItemRangeInserted(oldCount, this.newsAdapter.getItemCount() - oldCount);
    }

    public void showLoading() {
        this.progressBar.setVisibility(View.VISIBLE);
        this.loadingText.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        this.progressBar.setVisibility(View.GONE);
        this.loadingText.setVisibility(View.GONE);
    }

    public void showEndText() {
        this.endText.setVisibility(View.VISIBLE);
    }

    public void hideEndText() {
        this.endText.setVisibility(View.GONE);
    }
}
