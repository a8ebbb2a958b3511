/*
 * A popup panel for picking an app, shown inside the launcher's drag layer, with a title, a list
 * filled through setAdapter, an optional set-as-default switch row and a white triangle arrow
 * pointing at a touch point. Inflation wires the child views. A click that reaches the panel
 * itself removes it from the drag layer, while a click on the switch row toggles the switch.
 * Callers should set the adapter before setPosition, because placing the panel above the touch
 * point reads the list's minimum height that setAdapter sets.
 */
package com.welrovan.os14.launcher.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.welrovan.os14.launcher.DragLayer;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.graphics.TriangleShape;
import com.material.widget.Switch;
import com.welrovan.os14.launcher.R;

public class ChooseAppsLayout extends PercentRelativeLayout{

	private View mTopArrow;
    private View mBottomArrow;
    private RelativeLayout mPositionView;
    private ListView mListView;
    private TextView mTitleView;

    private DragLayer mDragLayer;

    private Launcher mLauncher;

    private View mSwitchContainer;
    private Switch mSwitch;
    
    public ChooseAppsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooseAppsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The cast throws ClassCastException unless this layout is inflated with a Launcher as its
        // context.
        mLauncher = (Launcher) context;
        mDragLayer = mLauncher.getDragLayer();
    }

    /**
     * Reads the switch found in onFinishInflate, so it is only usable after inflation.
     */
    public boolean isSetDefault() {
        return mSwitch.isChecked();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitleView = (TextView) findViewById(R.id.title);
        mTopArrow = findViewById(R.id.choose_apps_top_arrow);
        mBottomArrow = findViewById(R.id.choose_apps_bottom_arrow);
        mPositionView = (RelativeLayout) findViewById(R.id.choose_apps_position);
        mListView = (ListView) findViewById(R.id.choose_apps_list);
        mSwitchContainer = findViewById(R.id.choose_apps_switch_container);
        mSwitch = (Switch) findViewById(R.id.choose_apps_switch);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDragLayer.removeView(ChooseAppsLayout.this);
            }
        });
        // The whole switch row is a tap target for the switch, not just the switch widget.
        mSwitchContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwitch.toggle();
            }
        });
    }

    public void setAdapter(BaseAdapter adapter, AdapterView.OnItemClickListener listener) {
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(listener);

        // The list shows at most five rows of 56dp; longer lists scroll
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        int itemHeight = Utilities.pxFromDp(56.0f, dm);
        int count = Math.min(5, adapter.getCount());
        int totalHeight = itemHeight * count;

        // The height is pinned only beyond five rows; a list of five or fewer keeps its layout
        // height, though the minimum still records count times 56dp, e.g. 3 items give 168dp.
        if (adapter.getCount() > 5) {
            mListView.getLayoutParams().height = totalHeight;
        }
        // setPosition reads this minimum height on newer platforms to size the panel when it opens
        // above the touch point.
        mListView.setMinimumHeight(totalHeight);
    }

    public void setPosition(int x, int y) {
        // Measuring with unspecified specs makes measured heights, such as the switch row's,
        // available before the first layout pass.
        measure(0, 0);
    	RelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) mPositionView.getLayoutParams();
        // Touches in the right half start the panel at 27.5% of the drag layer width, and the
        // others at 5%; e.g. on a 1000px layer x=700 gives a 275px left margin and x=300 gives
        // 50px.
        if (x > mDragLayer.getMeasuredWidth() / 2) {
        	layoutParams.leftMargin = (int) (mDragLayer.getMeasuredWidth() * 0.275f);
        } else {
        	layoutParams.leftMargin = (int) (mDragLayer.getMeasuredWidth() * 0.05f);
        }

        // In the upper half the panel opens below the touch point, one icon size lower, with the
        // arrow on top. Otherwise it opens above with the arrow underneath.
        if (y < mDragLayer.getMeasuredHeight() / 2) {
            layoutParams.topMargin = y +
                    mLauncher.getDeviceProfile().iconSizePx;

            mBottomArrow.setVisibility(View.GONE);

            Resources res = getResources();
            int arrowSize = res.getDimensionPixelSize(R.dimen.choose_apps_arrow_size);
            int arrowSide = res.getDimensionPixelSize(R.dimen.choose_apps_arrow_side);

            // The arrow drawable is rebuilt on each call; the bottom branch passes the opposite
            // flag so the triangle faces the other way.
            final ShapeDrawable arrowDrawable = new ShapeDrawable(TriangleShape.create(
                    arrowSize, arrowSize, false));
            Paint arrowPaint = arrowDrawable.getPaint();
            arrowPaint.setColor(Color.WHITE);
            mTopArrow.setBackgroundDrawable(arrowDrawable);

            RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams)
                    mTopArrow.getLayoutParams();
            // The arrow's left margin is the touch x plus 50px, and its height uses the side
            // dimension rather than the size.
            arrowParams.leftMargin = x + 50;
            arrowParams.width = arrowSize;
            arrowParams.height = arrowSide;
        } else {
            mTopArrow.setVisibility(View.GONE);

            Resources res = getResources();
            int arrowSize = res.getDimensionPixelSize(R.dimen.choose_apps_arrow_size);
            int arrowSide = res.getDimensionPixelSize(R.dimen.choose_apps_arrow_side);

            final ShapeDrawable arrowDrawable = new ShapeDrawable(TriangleShape.create(
                    arrowSize, arrowSize, true));
            Paint arrowPaint = arrowDrawable.getPaint();
            arrowPaint.setColor(Color.WHITE);
            mBottomArrow.setBackgroundDrawable(arrowDrawable);

            RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams)
                    mBottomArrow.getLayoutParams();
            arrowParams.leftMargin = x + 50;
            arrowParams.width = arrowSize;
            arrowParams.height = arrowSide;

            int titleHeight;
            int listHeight;
            // Newer platforms use minimum heights, with the list's set in setAdapter; older ones
            // use the current or measured heights, and getHeight is zero before the first layout.
            if (Utilities.ATLEAST_JB_MR2) {
                titleHeight = mTitleView.getMinHeight();
                listHeight = mListView.getMinimumHeight();
            } else {
                titleHeight = mTitleView.getHeight();
                listHeight = mListView.getMeasuredHeight();
            }

            int height = titleHeight + listHeight + mSwitchContainer.getMeasuredHeight();
            
            // The panel is lifted by its full height plus the arrow and one icon size; e.g.
            // y=1500, height 400, arrowSide 20 and an icon size of 100 give a top margin of 980.
            layoutParams.topMargin = y - (height + arrowSide) -
                    mLauncher.getDeviceProfile().iconSizePx;
        }
    }

    /**
     * This only ever hides the switch row; passing true does not show a row that was hidden
     * before.
     */
    public void setShowDefault(boolean show) {
        if (!show) {
            mSwitchContainer.setVisibility(GONE);
        }
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }
}
