/*
 * Feeds a ViewPager one page per bitmap in the supplied list, inflating a layout and padding its
 * image view for each page. Each live page's image view is kept in the public imageViews map by
 * position, added in instantiateItem and dropped in destroyItem, so outside code can reach the
 * views currently attached.
 */
package com.welrovan.theme.store.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.welrovan.theme.R;
import com.welrovan.theme.store.util.AppInstallChecker;

import java.util.HashMap;
import java.util.List;

public class PreviewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<Bitmap> bitmaps;

    /**
     * Holds only the pages currently instantiated, keyed by page position.
     */
    public HashMap<Integer, ImageView> imageViews = new HashMap<Integer, ImageView>();

    public PreviewPagerAdapter(Context context, List<Bitmap> bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        return  bitmaps.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged recreate every page, so a changed bitmap list
        // is redrawn instead of reusing old views.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the inflated view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.item_for_browser_list, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.Image);

        // Padding is 41dp on top and 7dp on each side, converted to pixels for the current screen
        // density.
        int top = AppInstallChecker.dip2px(context , 41.0F);
        int left = AppInstallChecker.dip2px(context , 7.0F);
        int right = AppInstallChecker.dip2px(context , 7.0F);
        int bottom = AppInstallChecker.dip2px(context , 0.0F);
        imageView.setPadding(left,top,right,bottom);

        imageView.setImageBitmap(bitmaps.get(position));
        imageViews.put(position, imageView);
        // The adapter must attach the view to the container itself before returning it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        imageViews.remove(position);
    }
}
