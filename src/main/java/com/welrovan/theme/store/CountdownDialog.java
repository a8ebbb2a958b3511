/*
 * Shows a titled message dialog that counts down from 4s and, unless closed first, runs a
 * caller-supplied confirm listener and dismisses itself when the count ends. The constructor wires
 * the views and starts an alpha animator at once, so the countdown runs from construction, not
 * from show(). The footer runs the listener early, and both the close view and onStop drop it, so
 * the animator's end callback runs it only if nothing cleared it first.
 */
package com.welrovan.theme.store;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.da.config.util.DimenUtil;
import com.welrovan.theme.store.util.RoundRectImageView;
import com.welrovan.os14.launcher.R;

public class CountdownDialog
  extends Dialog
{
  ObjectAnimator countdownAnimator;
  private TextView countdownView;
  private View footerView;
  private View.OnClickListener confirmListener;
  private TextView closeView;
  private TextView messageView;
  /**
   * Shown and then decremented on the start callback and on each repeat: with three repeats the
   * text reads 4s, 3s, 2s, 1s, leaving 0.
   */
  private int remainingSeconds = 4;
  private TextView titleView;
  
  public CountdownDialog(Context paramContext)
  {
    super(paramContext, 2131886310);
    setContentView(2131493367);
    RoundRectImageView localRoundRectImageView = (RoundRectImageView)findViewById(2131297837);
    int i = DimenUtil.dpToPx(12.0F, paramContext.getResources().getDisplayMetrics());
    localRoundRectImageView.setCornerRadii(i, i, 0, 0);
    localRoundRectImageView.applyCorners();
    this.titleView = ((TextView)findViewById(R.id.title));
    this.messageView = ((TextView)findViewById(2131298194));
    this.closeView = ((TextView)findViewById(2131297836));
    this.footerView = findViewById(2131297833);
    this.closeView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        CountdownDialog.this.dismiss();
        // Clearing here keeps the still-running animator's end callback from confirming after the
        // user closed the dialog.
        CountdownDialog.this.confirmListener = null;
      }
    });
    this.footerView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        if (CountdownDialog.this.confirmListener != null) {
          CountdownDialog.this.confirmListener.onClick(paramAnonymousView);
        }
        // Cleared before cancel() because cancelling an ObjectAnimator also fires onAnimationEnd,
        // which would otherwise call the listener a second time.
        CountdownDialog.this.confirmListener = null;
        CountdownDialog.this.countdownAnimator.cancel();
      }
    });
    this.countdownView = ((TextView)findViewById(2131297835));
    this.countdownAnimator = ObjectAnimator.ofFloat(this.countdownView, View.ALPHA, new float[] { 0.0F, 1.0F });
    this.countdownAnimator.setDuration(1000L).addListener(new AnimatorListenerAdapter()
    {
      @Override
      public void onAnimationEnd(Animator paramAnonymousAnimator)
      {
        super.onAnimationEnd(paramAnonymousAnimator);
        if (CountdownDialog.this.confirmListener != null) {
          // The listener gets a null view here, unlike the footer path, which passes the clicked
          // view.
          CountdownDialog.this.confirmListener.onClick(null);
        }
        // The close view may already have dismissed the dialog, while the footer path relies on
        // this call, since its cancel() ends up here.
        if (CountdownDialog.this.isShowing()) {
          CountdownDialog.this.dismiss();
        }
      }
      
      @Override
      public void onAnimationRepeat(Animator paramAnonymousAnimator)
      {
        super.onAnimationRepeat(paramAnonymousAnimator);
        CountdownDialog.this.countdownView.setText(CountdownDialog.this.remainingSeconds + "s");
        CountdownDialog.this.remainingSeconds -= 1;
      }
      
      @Override
      public void onAnimationStart(Animator paramAnonymousAnimator)
      {
        super.onAnimationStart(paramAnonymousAnimator);
        CountdownDialog.this.countdownView.setText(CountdownDialog.this.remainingSeconds + "s");
        CountdownDialog.this.remainingSeconds -= 1;
      }
    });
    // One initial run plus three repeats, each lasting 1000 ms, after a 1000 ms start delay.
    this.countdownAnimator.setRepeatCount(3);
    this.countdownAnimator.setStartDelay(1000L);
    this.countdownAnimator.setInterpolator(new AccelerateInterpolator());
    this.countdownAnimator.start();
  }
  
  @Override
  protected void onStop()
  {
    super.onStop();
    this.confirmListener = null;
  }
  
  public void setConfirmListener(View.OnClickListener paramOnClickListener)
  {
    this.confirmListener = paramOnClickListener;
  }
  
  public void setTitles(String paramString1, String paramString2)
  {
    this.titleView.setText(paramString1);
    this.messageView.setText(paramString2);
  }
}
