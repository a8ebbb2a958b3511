package com.welrovan.theme.store;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that fades the previous picture out over a newly set bitmap.
 */
public class TransformSetImageView extends ImageView {
    private Drawable fadingOut;
    private int fadeAlpha;

    public TransformSetImageView(Context context) {
        super(context);
    }

    public TransformSetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        Drawable previous = getDrawable();
        super.setImageBitmap(bm);
        if (previous == null || bm == null) {
            return;
        }
        fadingOut = previous.mutate();
        ValueAnimator animator = ValueAnimator.ofInt(255, 0).setDuration(300);
        animator.addUpdateListener(a -> {
            fadeAlpha = (int) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new ImageFadeListener(this));
        animator.start();
    }

    /** The picture being faded out, or null once the fade is over. */
    void setFadingOut(Drawable drawable) {
        fadingOut = drawable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (fadingOut != null) {
            fadingOut.setBounds(0, 0, getWidth(), getHeight());
            fadingOut.setAlpha(fadeAlpha);
            fadingOut.draw(canvas);
        }
    }
}
