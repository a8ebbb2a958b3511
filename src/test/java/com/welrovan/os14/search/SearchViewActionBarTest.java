package com.welrovan.os14.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.widget.SearchView;

import com.welrovan.os14.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSearchManager;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SearchViewActionBarTest.GlobalSearchShadow.class)
public class SearchViewActionBarTest {

    /** The host's search service lists no global searchables (a device returns a list). */
    @Implements(SearchManager.class)
    public static class GlobalSearchShadow extends ShadowSearchManager {
        @Implementation
        protected List<SearchableInfo> getSearchablesInGlobalSearch() {
            return Collections.emptyList();
        }
    }

    @Test
    public void startedItShowsAnOpenSearchFieldAndClosesOnPause() {
        ActivityController<SearchViewActionBar> controller =
                Robolectric.buildActivity(SearchViewActionBar.class).setup();
        SearchViewActionBar activity = controller.get();
        SearchView search = (SearchView) shadowOf(activity).getOptionsMenu()
                .findItem(R.id.action_search).getActionView();
        assertFalse(search.isIconified());

        controller.pause();
        assertTrue(activity.isFinishing());
    }
}
