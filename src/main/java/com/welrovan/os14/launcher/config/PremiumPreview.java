/*
 * Builds a swipeable preview of four feature pages with a row of dots under it that follows the
 * selected page. The constructor inflates view_pager_layout into this view and creates
 * PreviewLayout pages with ids 0 to 3. It adds one dot per page, hands the pages to
 * PagerViewAdapter and opens the pager on mFeatureId. A page-change listener then repaints every
 * dot so that only the dot at the selected position uses the highlighted drawable.
 */
package com.welrovan.os14.launcher.config;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welrovan.os14.launcher.R;

import java.util.ArrayList;

public class PremiumPreview extends LinearLayout {
    private ViewPager mViewPager;
    private ArrayList<View> list;
    private Context mContext;
    private LayoutInflater mInflater;
    LinearLayout mIndicatorLayout;
    /**
     * Index of the page shown first and of the dot drawn highlighted at start; with four pages it
     * has to stay between 0 and 3.
     */
    private int mFeatureId = 0;

    public PremiumPreview(Context context,AttributeSet attr) {
        super(context,attr);
        this.mContext = context;
        if(mInflater==null)
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the inflated views become children of this view and v is this
        // view, so the lookups below search that inflated tree.
        View v = mInflater.inflate(R.layout.view_pager_layout,this,true);

        mViewPager = (ViewPager) v.findViewById(R.id.fragment_viewpager_viewpager);
        mIndicatorLayout = (LinearLayout) v.findViewById(R.id.bottom_indicator_layout);

        final TextView positionTxt = (TextView) v.findViewById(R.id.empty_txt);
        if (list == null) {
            list = new ArrayList<>();
        }else{
            list.clear();
        }
        // The int given to each page picks its text, and the order of adding here is both the
        // pager order and the dot order.
        PreviewLayout p1 = new PreviewLayout(mContext, 0);
        list.add(p1);

        PreviewLayout p2 = new PreviewLayout(mContext,1);
        list.add(p2);

        PreviewLayout p3 = new PreviewLayout(mContext,2);
        list.add(p3);

        PreviewLayout p4 = new PreviewLayout(mContext,3);
        list.add(p4);

        // One indicator ImageView is created per preview page; the dot of the first page shown
        // is highlighted.
        for (int i = 0; i < list.size(); i++) {
            ImageView page = new ImageView(mContext);
            page.setImageResource(i == mFeatureId ? R.drawable.edge_indicator_s2 : R.drawable.edge_indicator_n);
            LinearLayout.LayoutParams mParams = new LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The same margin on each side puts twice its size between neighbouring dots, for
            // example 8px of gap for a 4px margin.
            mParams.rightMargin=getResources().getDimensionPixelSize(R.dimen.preview_points_margin);
            mParams.leftMargin=getResources().getDimensionPixelSize(R.dimen.preview_points_margin);
            mIndicatorLayout.addView(page, mParams);

        }

        mViewPager.setAdapter(new PagerViewAdapter(list));
        // The dots were already painted for mFeatureId in the loop above, so they match the first
        // page even before the listener exists.
        mViewPager.setCurrentItem(mFeatureId);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()  {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Dots are matched to pages by child index, so the indicator layout must hold only
                // ImageViews, one per page, in page order; after a swipe from page 0 to page 2,
                // dots 0, 1 and 3 get the plain drawable and dot 2 the highlighted one.
                for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
                    ImageView page = (ImageView) mIndicatorLayout.getChildAt(i);
                    if (i != position) {
                        page.setImageResource(R.drawable.edge_indicator_n);
                    } else {
                        page.setImageResource(R.drawable.edge_indicator_s2);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

}
