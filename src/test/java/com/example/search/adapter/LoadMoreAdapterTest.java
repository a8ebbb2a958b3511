package com.example.search.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.R;
import com.example.search.model.NewsInfo;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreAdapterTest {

    @Test
    public void theEndMessageStaysWhenTheFooterIsShownAgain() {
        Context context = RuntimeEnvironment.getApplication();
        LoadMoreAdapter adapter = new LoadMoreAdapter(context, null, null);
        adapter.appendItems(Collections.singletonList(new NewsInfo()));
        RecyclerView.ViewHolder footer = adapter.createViewHolder(new FrameLayout(context), adapter.getItemViewType(1));
        adapter.showEndText();
        adapter.hideLoading();

        adapter.bindViewHolder(footer, 1);
        assertEquals(View.VISIBLE, footer.itemView.findViewById(R.id.load_more_end).getVisibility());
        assertEquals(View.GONE, footer.itemView.findViewById(R.id.load_more_progress).getVisibility());
    }
}
