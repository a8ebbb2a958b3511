/*
 * Shows a list of label strings in a RecyclerView, one label_item row per string, each with a
 * remove icon wired to one listener supplied by the caller. onCreateViewHolder inflates the row
 * and the holder looks up its three views once; onBindViewHolder then fills the text, tags the
 * icon with the row position and plays a scale-in animation on the row container.
 */
package com.welrovan.theme.store.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.R;

import java.util.List;

public class LabelListAdapter extends RecyclerView.Adapter {

    private List<String> labels;
    private Context context;
    private View.OnClickListener clickListener;
    /**
     * Overwritten on every bind, so these only ever refer to the animators of the row bound last.
     */
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LabelViewHolder labelViewHolder = ((LabelViewHolder)holder);

        labelViewHolder.label.setText(labels.get(position));

        // The position tag lets the single shared listener read from the clicked view which row's
        // icon was pressed.
        labelViewHolder.icon.setTag(position);
        labelViewHolder.icon.setOnClickListener(clickListener);

        // Both axes grow from 0 to 1 and then hold at 1; the duration is 400 ms plus 100 ms per
        // position, so row 0 takes 400 ms and row 3 takes 700 ms.
        scaleXAnimator = ObjectAnimator.ofFloat(labelViewHolder.container, "scaleX", 0.0f, 1.0f, 1.0f);
        scaleYAnimator = ObjectAnimator.ofFloat(labelViewHolder.container, "scaleY", 0.0f, 1.0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.setDuration(400 + position * 100);
        animatorSet.start();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new LabelViewHolder(LayoutInflater.from(context).inflate(R.layout.label_item, viewGroup, false));
    }
    

    class LabelViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public ImageView icon;
        public RelativeLayout container;

        public LabelViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.label_item_container);
            label = (TextView) itemView.findViewById(R.id.label);
            icon = (ImageView) itemView.findViewById(R.id.remove);
        }
    }

    public LabelListAdapter(Context context, List<String> labels, View.OnClickListener listener){
        this.context = context;
        // The caller's list is kept by reference, so getItemCount reads its live size.
        this.labels = labels;
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }
}
