/*
 * Lays out hot search words as rounded, randomly colored chips that grow into view with a scale
 * animation. Taps go to an optional OnItemClickListener through HotWordClickListener. The
 * constructor measures the screen to choose the corner radii before any holder exists, and every
 * holder reads that shared array when it builds its background. The context must be an Activity,
 * because the window manager is reached through it.
 */
package com.example.search.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.model.HotWordInfo;
import com.welrovan.os14.launcher.R;

import java.util.List;
import java.util.Random;

public class HotWordAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<HotWordInfo> items;
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;

    /**
     * Ten pairs of normal and pressed colors; the view holder picks one pair at random for each
     * chip.
     */
    private String[][] colors = new String[][]{{"#ff9575cd", "#bb9575cd"}, {"#ff7986cb", "#bb7986cb"}, {"#ff7082de", "#bb7082de"},
            {"#ff039be5", "#bb039be5"}, {"#ff64b5f6", "#bb64b5f6"}, {"#ff4fc3f7", "#bb4fc3f7"},
            {"#ff1e88e5", "#bb1e88e5"}, {"#ff26c6da", "#bb26c6da"}, {"#ff64b5f6", "#bb64b5f6"},
            {"#ff4dd0e1", "#bb4dd0e1"}};

    private Random random = new Random();
    OnItemClickListener listener;
    /**
     * Eight radii for RoundRectShape, two per corner, filled in by the constructor.
     */
    float[] corners = null;

    public static interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    class HotWordViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        public HotWordViewHolder(View itemView) {
            super(itemView);

            this.title = (TextView) itemView.findViewById(R.id.title);

            // The bound of 10 matches the number of color pairs, so the index stays in range.
            int nextInt = random.nextInt(10);
            RoundRectShape roundRect = new RoundRectShape(corners, null, null);
            ShapeDrawable shapeHighlight = new ShapeDrawable(roundRect);
            shapeHighlight.getPaint().setColor(Color.parseColor(colors[nextInt][1]));
            shapeHighlight.getPaint().setAntiAlias(true);
            ShapeDrawable shapeNormal = new ShapeDrawable(roundRect);
            shapeNormal.getPaint().setColor(Color.parseColor(colors[nextInt][0]));
            shapeNormal.getPaint().setAntiAlias(true);
            StateListDrawable stateListDrawable = new StateListDrawable();
            // Pressed or selected while the window has focus shows the second color. The empty
            // state set added last matches every other case, so it must stay after the specific
            // states.
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_window_focused}, shapeHighlight);
            stateListDrawable.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_window_focused}, shapeHighlight);
            stateListDrawable.addState(new int[]{}, shapeNormal);
            title.setBackgroundDrawable(stateListDrawable);
        }
    }

    public HotWordAdapter(Context context, List<HotWordInfo> items) {
        this.activity = (Activity) context;
        this.items = items;
        corners = new float[8];
        Display display = this.activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int dpi = metrics.densityDpi;
        // Screens with a diagonal under 4.1 inches get smaller corner radii
        if ((float) Math.sqrt(display.getHeight() * display.getHeight() + display.getWidth() * display.getWidth()) / dpi < 4.1F) {
            for (int i = 0; i < corners.length; i++) {
                corners[i] = 30;
            }
            return;
        }
        // Reached for screens of 4.1 inches or more. For example, 720 by 1280 pixels at 320 dpi
        // gives a diagonal of about 1469 pixels, or 4.59 inches, so every radius becomes 80.
        for (int i = 0; i < corners.length; i++) {
            corners[i] = 80;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HotWordViewHolder(LayoutInflater.from(activity).inflate(R.layout.search_hotword_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HotWordViewHolder holder = (HotWordViewHolder) viewHolder;
        holder.title.setText(this.items.get(position).getWord());
        // These fields are overwritten on each bind, so they only ever hold the latest row's
        // animators.
        scaleXAnimator = ObjectAnimator.ofFloat(holder.title, "scaleX", new float[]{0.0F, 1.0F, 1.0F});
        scaleYAnimator = ObjectAnimator.ofFloat(holder.title, "scaleY", new float[]{0.0F, 1.0F, 1.0F});
        AnimatorSet animator = new AnimatorSet();
        animator.play(scaleXAnimator).with(scaleYAnimator);
        // Later rows animate longer: position 0 takes 350 ms and position 5 takes 750 ms.
        animator.setDuration(position * 80 + 350);
        animator.start();

        // The listener is checked at bind time, so setListener must run before rows are bound, or
        // those rows get no click handler.
        if (listener != null) {
            holder.itemView.setOnClickListener(new HotWordClickListener(this, holder));
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
