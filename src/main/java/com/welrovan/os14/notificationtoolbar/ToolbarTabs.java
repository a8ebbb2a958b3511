/*
 * Keeps a row of tab views in step with a ViewPager whose pages are views already inside the
 * pager, found by id rather than created. addTab inflates a tab, fills in an app's title and icon
 * when one is given, and appends its page id and saved list position at the next index; tapping a
 * tab moves the pager there and each page change selects the matching tab. restoreListPositions
 * then scrolls every page, each of which must be a ListView, back to its saved position.
 */
package com.welrovan.os14.notificationtoolbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToolbarTabs {

    private Context context;
    private ViewGroup tabContainer;
    private ViewPager viewPager;
    /**
     * pageIds and listPositions are parallel lists, both indexed by the tab index stored here.
     */
    private Map<View, Integer> viewToIndex = new HashMap<View, Integer>();
    private List<Integer> pageIds = new ArrayList();
    private ArrayList<Integer> listPositions = new ArrayList<Integer>();

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(viewToIndex.get(v));
        }
    };

    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pageIds.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Nothing is added to container; the page is looked up by id inside the pager, and an
            // unknown id gives null.
            return viewPager.findViewById(pageIds.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    };

    public ToolbarTabs(Context context, ViewGroup tabContainer, ViewPager viewPager) {
        this.context = context;
        this.tabContainer = tabContainer;
        this.viewPager = viewPager;
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int p) {
                for (int i = 0; i < tabContainer.getChildCount(); i++) {
                    // Tab i in the container is taken to be page i, matching the order addTab
                    // appends them.
                    tabContainer.getChildAt(i).setSelected(i == p);
                }
            }
        });
    }

    public void addTab(AppInfo ai, int pageId, int listPosition) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View tab = inflater.inflate(R.layout.notification_toolbar_tab, tabContainer, false);

        if (ai != null) {
            ((TextView) tab.findViewById(R.id.title)).setText(ai.title);

            ImageView iconImage = (ImageView) tab.findViewById(R.id.image);
            iconImage.setImageBitmap(ai.iconBitmap);
        }

        tab.setOnClickListener(tabClickListener);

        // The index is read before the lists grow, so tabs get 0, 1, 2 and so on.
        int index = pageIds.size();
        tab.setSelected(viewPager.getCurrentItem() == index);

        viewToIndex.put(tab, index);

        tabContainer.addView(tab);

        pageIds.add(pageId);
        listPositions.add(listPosition);
        pagerAdapter.notifyDataSetChanged();
    }

    public void restoreListPositions() {
        if (viewPager != null && pageIds != null && pageIds.size() > 0) {
            for (int i = 0; i < pageIds.size(); i++)
                ((ListView) viewPager.findViewById(pageIds.get(i))).setSelection(listPositions.get(i));
        }
    }
}
