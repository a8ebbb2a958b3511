/*
 * Shows app icons and labels in a list and builds one shared AnimatorSet that slides rows left.
 * The first bind of each position adds a staggered translation animator and an
 * ItemAnimatorListener to the set. startAnimations then runs them together, and the listeners call
 * back into the fragment when the set ends.
 */
package app.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.recyclerview.widget.RecyclerView;

import app.battery.model.AppInfo2;

import com.welrovan.os14.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class AnimatedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  List<AppInfo2> items = new ArrayList<>();
  private Context ctx;
  /**
   * Positions that already have an animator in the set, so rebinding a recycled row does not queue
   * a second slide for it.
   */
  private List<Integer> animatedPositions = new ArrayList<>();
  private int slideDistance;
  private AnimatorSet animatorSet = new AnimatorSet();
  AnimationFinishListener listener;

  public interface AnimationFinishListener {

  }

  public void setItems(List<AppInfo2> items) {
    this.items = items;
  }

  public void setListener(AnimationFinishListener listener) {
    this.listener = listener;
  }

  /**
   * Plays the animators that onBindViewHolder has collected so far, so call it after the visible
   * rows have been bound.
   */
  public void startAnimations() {
    if (animatorSet != null) {
      animatorSet.start();
    }
  }

  public AnimatedListAdapter(Context context, int slideDistance) {
    this.ctx = context;
    this.slideDistance = slideDistance;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new AnimatedHolder(
        LayoutInflater.from(ctx).inflate(R.layout.item_cool_app, parent, false));
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    AnimatedHolder h = (AnimatedHolder) holder;
    h.image.setImageBitmap(items.get(position).getIcon());
    h.title.setText(items.get(position).label);
    if (!animatedPositions.contains(position)) {
      animatedPositions.add(position);
      // Each row moves from 0 to -slideDistance in 100 ms on an accelerating curve, delayed 50 ms
      // per position: row 0 starts at once and row 3 starts after 150 ms.
      ObjectAnimator animator = ObjectAnimator.ofFloat(h.itemView, ViewAnimator.TRANSLATION_X, 0, -slideDistance);
      animator.setInterpolator(new AccelerateInterpolator());
      animator.setStartDelay(position * 50);
      animator.setDuration(100);
      animatorSet.play(animator);
      // The listener is attached to the whole set, so it fires when the set ends and reports the
      // position it was created for.
      animatorSet.addListener(new ItemAnimatorListener(this, position));
    }
  }

  @Override public int getItemCount() {
    return items.size();
  }

  class AnimatedHolder extends RecyclerView.ViewHolder {
    ImageView image;
    TextView title;

    public AnimatedHolder(View itemView) {
                super(itemView);
          image = (ImageView) itemView.findViewById(R.id.cool_app_icon);
          title = (TextView) itemView.findViewById(R.id.cool_app_title);
    }
  }
}
