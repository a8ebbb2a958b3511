/*
 * Binds Category items to cells that show a capitalised name and an icon loaded by Picasso from
 * getIconUrl, with a default drawable used as placeholder and on error. Clicks reach the
 * OnItemClickListener only through ItemClickListener. That listener is attached only if one was
 * set before the row was bound, so setOnItemClickListener has to come before binding for every row
 * to respond. setItems swaps the list without notifying the RecyclerView, so the change shows only
 * after a notify call.
 */
package com.example.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.model.Category;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.welrovan.os14.launcher.R;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Category> items;
    OnItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerView, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) recyclerView;
        String name = this.items.get(position).getName();
        // Only the exact name "cnn" is fully upper-cased, becoming "CNN"; any other name gets just
        // its first letter raised, so "news" becomes "News".
        if (name.equals("cnn")) {
            name = name.toUpperCase();
        } else {
            // An empty name makes substring(0, 1) throw; the empty catch then leaves the name
            // unchanged.
            try {
                name = name.substring(0, 1).toUpperCase() + name.substring(1);
            } catch (Exception e) {
            }
        }
        viewHolder.title.setText(name);
        RequestCreator request = Picasso.with(this.context).load(this.items.get(position).getIconUrl());
        request.placeholder(R.drawable.top_site_default);
        request.error(R.drawable.top_site_default);
        // Passing null means no callback runs on success or failure.
        request.into(viewHolder.icon, null);
        // The listener is checked at bind time, so rows bound while it was unset get no click
        // handler.
        if (this.listener != null) {
            viewHolder.itemView.setOnClickListener(new ItemClickListener(this, viewHolder));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CategoryViewHolder(LayoutInflater.from(this.context).inflate(R.layout.search_top_site_item, viewGroup, false));
    }

    public CategoryAdapter(Context context, List<Category> list) {
        this.context = context;
        this.items = list;
    }

    public void setItems(List<Category> list) {
        this.items = list;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }

    public void setOnItemClickListener(OnItemClickListener categoryItemClickListener) {
        this.listener = categoryItemClickListener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;

        public CategoryViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.top_site_icon);
            this.title = (TextView) view.findViewById(R.id.top_site_title);
        }
    }
}
