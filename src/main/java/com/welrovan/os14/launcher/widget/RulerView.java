/*
 * Draws a vertical strip of index characters and turns touches on it into a single character that
 * is sent to an OnRulerChangeListener. On DOWN and MOVE, onTouchEvent scrolls the strip through
 * mTranslateY when it is taller than the padded area, clamps the touch to that area, converts it
 * to an index and reports the character at that index. On UP or CANCEL it reports "cancel_ruler"
 * instead. changeValue and onSizeChanged share the layout state (mUsableHeight, mValuesHeight,
 * mGap) that both onTouchEvent and onDraw read. lightRuler sets an inclusive index range that
 * onDraw paints in the highlight color, and a "1" character is drawn as a recent-history icon.
 */
package com.welrovan.os14.launcher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.theme.ThemeUtil;

import java.util.Locale;

public class RulerView extends View {
	
	/**
	 * Static, so it is shared by every RulerView; lightRuler shrinks the highlight to one index
	 * only when this and its own isSingleLetter argument are both true.
	 */
	public static boolean sSingleLetter =true;

	public interface OnRulerChangeListener {
		public void onRulerChange(String ruler);
		public void removeRulerChange();
	}

	/**
	 * Height minus top and bottom padding; it is set only in changeValue and onSizeChanged, so it
	 * stays 0 until one of them runs.
	 */
	private float mUsableHeight;
	private String mValues;
	private float mFontSize;

	/**
	 * Scroll offset, kept between mUsableHeight - mValuesHeight and 0; a negative value moves the
	 * characters up.
	 */
	private float mTranslateY = 0;
	/**
	 * Last touch y in content coordinates, after padding and scroll; getPosition returns it.
	 */
	private float mPositionY = 0;
	/**
	 * Character count times font size, or raised to mUsableHeight once a gap spreads the
	 * characters over the spare space.
	 */
	private float mValuesHeight;
	private float mStartY = 0;
	private float mEndY = 0;
	private OnRulerChangeListener mListener;

	private Paint mTextPaint;
	private float mGap = 0;

	/**
	 * Inclusive index range drawn highlighted; -1 for both means nothing is highlighted.
	 */
	private int mLightStart = -1;
	private int mLightEnd = -1;

	int mDefaultColor = 0;
	int mLightColor = 0;
	
	/**
	 * Left padding, read once here; onDraw adds it to the width before halving, so the center
	 * shifts right by half of it.
	 */
	private int mOffsetX;
    /**
     * Index from the last touch, kept so the view redraws only when the index changes.
     */
    private int mLastIndex = -1 ; 
    private boolean recentEnable  = true ; 
    
    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mSuggestHistroyBitmap = BitmapFactory.decodeResource(context.getResources(), 
        		R.drawable.ruler_recent_history);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);

        // Highlight color: start from the theme primary. Night mode gives black; the "Light"
        // background style swaps a white primary for the theme accent (or the fallback color); any
        // other style gives white. Any black result is then replaced by the label color, so night
        // mode ends up using the label color.
        mLightColor = ThemeUtil.getColorPrimary(context);

        mDefaultColor = SettingData.getDrawerIconLabelColor(context) ; 
        if(Launcher.DRAWER_NIGHT_MODE){
            mLightColor = Color.BLACK;
        }else if("Light".equals(SettingData.getDrawerBgColorStyle(getContext()))){
            if(mLightColor == Color.WHITE){
                TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{R.attr.colorAccent});
                mLightColor = ta.getColor(0, context.getResources().getColor(R.color.screenshot_toggle_normal));
            }
        }else{
            mLightColor = Color.WHITE;
        }
        if(mLightColor == Color.BLACK){
        	mLightColor = mDefaultColor ; 
        }
        
        // mFilter tints a highlighted icon solid in the highlight color; mDfilter tints the others
        // in the label color at alpha 100 of 255.
        mFilter = new PorterDuffColorFilter(mLightColor, PorterDuff.Mode.SRC_IN);
        
        int color = Color.argb(100, Color.red(mDefaultColor), Color.green(mDefaultColor), Color.blue(mDefaultColor)) ; 
        mDfilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);

        mTextPaint.setColor(mDefaultColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // The alpha must be set after setColor, because setColor also replaces the alpha with the
        // color's own.
        mTextPaint.setAlpha(100);

        // The character set depends on the default locale language (Korean, Russian or else
        // Latin); each set begins with "@" and "#".
        String lang = Locale.getDefault().getLanguage() ; 
        if(lang.equals(Locale.KOREA.getLanguage()) ){
            mValues = "@#ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";
        }else if(lang.equals("ru")){
            mValues ="@#АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ";
        }else{
            mValues = "@#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        }
        
        mFontSize = getContext().getResources().getDimensionPixelSize(R.dimen.ruler_font_size);
        // A first estimate with no gap; it is recomputed with the gap once the view has a size.
        mValuesHeight = mValues.length() * mFontSize;
        mTextPaint.setTextSize(mFontSize);
        mOffsetX = getPaddingLeft();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// A disabled ruler still consumes its events but does nothing with them.
    	if(!isEnabled()){
    		return true ;
    	}
        int maction = event.getAction();
        switch (maction) {
            case MotionEvent.ACTION_DOWN: {
                mStartY = event.getY();
                mEndY = event.getY();

                setPressed(true);
                // Brings back a ruler that has been faded to alpha 0 as soon as it is touched.
                if (getAlpha() == 0) {
                    setAlpha(1f);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                mEndY = event.getY();
                setPressed(true);
                break;
            }
            // Lifting or cancelling the touch ends the selection: the listener gets
            // removeRulerChange and then the "cancel_ruler" value.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (mListener != null) {
                    mListener.removeRulerChange();
                    mListener.onRulerChange("cancel_ruler");
                }
                invalidate();
                return true;
            }
            // Any other action clears the drag state and the pressed state, then reports
            // "cancel_ruler".
            default: {
                mStartY = 0;
                mEndY = 0;
                setPressed(false);
                if (mListener != null) {
                    mListener.onRulerChange("cancel_ruler");
                }
                invalidate();
                return true;
            }
        }

        // Only DOWN and MOVE reach here; mStartY is advanced, so each MOVE scrolls by the
        // distance from the previous event.
        float distance = mEndY - mStartY;
        mStartY = mEndY;
        // Example: with usable height 500 and content height 600 the range is -100 to 0; a 20 px
        // drag down gives distance 20 and mTranslateY -20. When the content fits, the range
        // collapses to 0 and nothing scrolls.
        mTranslateY -= distance;
        if (mTranslateY > 0) {
            mTranslateY = 0;
        } else if (mTranslateY < mUsableHeight - mValuesHeight) {
            mTranslateY = mUsableHeight - mValuesHeight;
        }
        // The touch is clamped to the padded area, so a finger above or below the ruler still
        // picks the first or last visible character.
        float y = event.getY() - getPaddingTop() ; 
        if (y <= 0) {
        	y = 0 ;
        }else if(y >= mUsableHeight){
            y = mUsableHeight ; 
        }

        mPositionY = y - mTranslateY;
        
        // Each character takes font size plus gap. Example: font 30, gap 5, content y 100 gives
        // 100/35, truncated to 2, which is "A" in "@#ABC…".
        int position = (int) (mPositionY / (mFontSize + mGap));
        if (position < 0) {
            position = 0;
        } else if (position >= mValues.length()) {
            position = mValues.length() - 1;
        }
        
        // Redraws only when the index changes, not on every MOVE.
        if(mLastIndex != position){
            mLastIndex = position ;
            invalidate(); 
        }

        if (mListener != null) {
            // The empty string is sent only when mValues is empty: the upper clamp then sets
            // position to -1.
            mListener.onRulerChange((position < 0 || position + 1 > mValues.length() ?
                    "" : mValues.substring(position, position + 1)));
        }
        
        return true;
    }

    /**
     * Replaces the characters, clears the highlight, prepends "1" when both the recent-history
     * setting and recentEnable are on, and redoes the layout from onSizeChanged. setRecentEnable
     * therefore only takes effect on the next call. mTranslateY is kept as it is.
     */
    public void changeValue(String values) {
    	mValues = values;
        mTextPaint.setAlpha(100);
        mLightStart = -1;
        mLightEnd = -1;
        
        StringBuilder builder = new StringBuilder() ; 
        if (SettingData.getDrawerRecentHistoryEnable(getContext()) 
        		&& recentEnable) {
            builder.append("1");
        }
        builder.append(mValues) ;
        mValues = new String(builder) ; 

        // Uses the current view height, so a call made before layout gets zero or negative usable
        // height and no gap.
        mUsableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        mValuesHeight = mValues.length() * mFontSize;
        // Spare height is spread evenly. Example: usable 600, 28 characters at font 20 gives 560,
        // so the gap is 40/28 ≈ 1.43 and mValuesHeight becomes 600.
        if (mValuesHeight < mUsableHeight && mValues.length() > 0) {
            mGap = (mUsableHeight - mValuesHeight) / mValues.length();
            mValuesHeight = mUsableHeight;
        } else {
            mGap = 0;
        }

        invalidate();
    }

    /**
     * Returns the view's own width (not a screen coordinate) and the content y of the last touch.
     */
    public int[] getPosition() {
        int[] position = new int[2];
        position[0] = getWidth();
        position[1] = (int) mPositionY;
        return position;
    }

    public void lightRuler(String start, String end, boolean isSingleLetter) {
        // Both bounds are matched upper-cased. A bound that is not found maps to index 0, and a
        // start after the end resets the start to 0: start "c" and end "a" give indices 4 and 2,
        // so indices 0 through 2 are highlighted.
        int startIndex = mValues.indexOf(start.toUpperCase());
        int endIndex = mValues.indexOf(end.toUpperCase());

        // The comparison uses the raw indices before -1 is mapped to 0, so a bound that is never
        // found makes every call redraw.
        if ((startIndex != mLightStart) || (endIndex != mLightEnd)) {
            mLightStart = (startIndex == -1 ? 0 : startIndex);
            mLightEnd = (endIndex == -1 ? 0 : endIndex);
            if (mLightStart > mLightEnd) {
                mLightStart = 0;
            }

            if(sSingleLetter && isSingleLetter){
                mLightEnd = mLightStart ; 
            }
            
            invalidate();
        }
    }
    
    private PorterDuffColorFilter mFilter;
    /**
     * Clears dithering and turns on bitmap filtering while the scaled icon is drawn.
     */
    DrawFilter mDrawFilter = new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG);

    private Bitmap mSuggestHistroyBitmap;
	private PorterDuffColorFilter mDfilter;
    
	@Override
	protected void onDraw(Canvas canvas) {
        int canvasTop = 0;
        int canvasBottom = 0;
        // Center x of each character, shifted by half the left padding.
        final float x = (getWidth() + mOffsetX) / 2;
        canvasTop = getPaddingTop();
        canvasBottom = getHeight() - getPaddingBottom();
        canvas.save();
        // Clips to the padded area and applies the scroll; the first baseline sits one ascent
        // below the top padding.
        canvas.clipRect(0, canvasTop, getWidth(), canvasBottom);
        canvas.translate(0, mTranslateY);
        float y = -mTextPaint.ascent()+canvasTop;

        for (int i = 0; i < mValues.length(); i++) {
            final String currentChar = mValues.substring(i, i + 1);
            // "1" marks the recent-history entry, drawn as an icon instead of a letter
            if(TextUtils.equals("1", currentChar)){
                // The icon is drawn at 0.8 scale with the pivot at y 0, so its drawn y is scaled
                // as well; the save count lets restoreToCount undo the scale and the draw filter.
                final int oldCountt = canvas.save();
            	canvas.scale(.8f, .8f , getWidth() / 2 ,  0);

            	final DrawFilter oldFilte = canvas.getDrawFilter();

            	canvas.setDrawFilter(mDrawFilter);
            	// A highlighted icon gets the solid highlight tint at full alpha, and the label
            	// color and alpha 100 are put back afterwards.
            	if (i >= mLightStart && i <= mLightEnd) {
            		mTextPaint.setColorFilter(mFilter);
                	mTextPaint.setAlpha(255);
                	canvas.drawBitmap(mSuggestHistroyBitmap, (getWidth() - mSuggestHistroyBitmap.getWidth() + mOffsetX) / 2,
                			y - mSuggestHistroyBitmap.getHeight() / 2, mTextPaint);
                	mTextPaint.setColor(mDefaultColor);
                	mTextPaint.setAlpha(100);
                	
            	}else{
            		mTextPaint.setColorFilter(mDfilter);
            		canvas.drawBitmap(mSuggestHistroyBitmap, (getWidth() - mSuggestHistroyBitmap.getWidth() + mOffsetX) / 2,
                			y - mSuggestHistroyBitmap.getHeight() / 2, mTextPaint);
            	}

                    mTextPaint.setColorFilter(null);
            	canvas.setDrawFilter(oldFilte);
            	canvas.restoreToCount(oldCountt);

            	// The icon advances by its unscaled bitmap height plus the gap, while every letter
            	// advances by font size plus the gap.
            	y += mGap+mSuggestHistroyBitmap.getHeight();
            }else{
        	if (i >= mLightStart && i <= mLightEnd) {  
            	mTextPaint.setColor(mLightColor);
            	mTextPaint.setAlpha(255);
            	canvas.drawText(currentChar, x, y, mTextPaint);
            	mTextPaint.setColor(mDefaultColor);
            	mTextPaint.setAlpha(100);
            } else {
            	canvas.drawText(currentChar, x, y, mTextPaint);
            }

            // The same step as the touch mapping's font size plus gap, so touched index and drawn
            // position line up for letters.
            y += mGap + mFontSize;
            }
        }
        try {
            // Matches the save before the clip.
            canvas.restore();
        } catch (Exception e) {
        }
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The same layout math as changeValue, applied to the current mValues whenever the view is
        // resized.
        mUsableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        mValuesHeight = mValues.length() * mFontSize;
        if (mValuesHeight < mUsableHeight && mValues.length() > 0) {
            mGap = (mUsableHeight - mValuesHeight) / mValues.length();
            mValuesHeight = mUsableHeight;
        } else {
            mGap = 0;
        }

        invalidate();
    }

    /**
     * The single listener; null means touches update the ruler but report nothing.
     */
    public void setOnRulerChangeListener(OnRulerChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
    }

	public void setRecentEnable(boolean recentEnable) {
		this.recentEnable = recentEnable;
	}

	public void setRulerTextColor(int currentTextColor) {
		// setColor also replaces the alpha, so unhighlighted letters use this color's alpha until
		// changeValue or a highlighted letter sets it back to 100.
		mDefaultColor = currentTextColor;
		mTextPaint.setColor(mDefaultColor);
	}
}
