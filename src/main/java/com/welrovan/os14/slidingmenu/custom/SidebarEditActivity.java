/*
 * Lets the user choose and reorder sidebar items. onCreate reads the saved semicolon-separated
 * list into the selected keys and derives the available keys as the fixed key set minus those.
 * Each list is shown in its own RecyclerView, through SelectedAdapter and AvailableAdapter. Both
 * adapters and the drag listener read and change the activity's shared lists, so any list change
 * must go with the matching adapter notification. Dragging reorders selectedItems in place;
 * confirm writes them back in the same format and raises a reload flag, while cancel closes
 * without saving.
 */
package com.welrovan.os14.slidingmenu.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.SwipeMenuRecyclerViewMostUsed;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.slidingmenu.lib.SidebarLayoutCustom;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import common.prefs.store.PrefsStore;
import app.common.text.util.CalendarTextUtil;

public class SidebarEditActivity extends Activity {

    public static final String TAG = SidebarEditActivity.class.getName();

    Toolbar toolbar;

    RecyclerView availableList;
    SwipeMenuRecyclerViewMostUsed selectedList;

	SelectedAdapter selectedAdapter;
	AvailableAdapter availableAdapter;

    private boolean isDark = false;

    /**
     * Fixed set of keys this screen knows, in the order the available list shows them; it is
     * filled in onCreate, so it is empty before then.
     */
    ArrayList<String> allItems = new ArrayList<String>();
    /**
     * Keys currently in the sidebar, in display order; the drag listener reorders it and the
     * confirm button writes it out.
     */
    ArrayList<String> selectedItems = new ArrayList<String>();
    /**
     * Keys in allItems that are not in selectedItems, kept in allItems order.
     */
    ArrayList<String> availableItems = new ArrayList<String>();

	/**
	 * Starts the screen with the dark flag as an extra; onCreate reads it with a false default, so
	 * starting the activity any other way gives the light look.
	 */
	public static void launch(Context context, boolean isDark) {
		Intent intent = new Intent(context, SidebarEditActivity.class);
		intent.putExtra("isDark", isDark);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        Intent intent =getIntent();
        isDark = intent.getBooleanExtra("isDark", false);
        // The theme must be set before setContentView inflates the layout, and
        // requestWindowFeature must also come before setContentView or Android throws.
        setTheme(isDark ? R.style.SidebarEditTheme_Dark : R.style.SidebarEditTheme_Light);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setStatusBarColor exists only from Lollipop on; older devices keep the theme's status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(isDark ? Color.parseColor("#ff222222") : Color.parseColor("#ff42a5f5"));
        }
		setContentView(R.layout.activity_sidebar_edit);
		toolbar =findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(isDark ? Color.parseColor("#ff222222") : Color.parseColor("#ff42a5f5"));

        // Only one weather key enters the list; both spellings bind to the same title and icon in
        // the adapters.
        if(Utilities.IS_OS14_LAUNCHER) {
            allItems.add("weather_os14");
        }else {
            allItems.add("weather");
        }
        allItems.add("recent");
        allItems.add("calendar");
        allItems.add("clock");
        allItems.add("theme");
        allItems.add("wallpaper");

        // Saved order of the sidebar items, separated by ";"
        String sidebarItemString = PrefsStore.getInstance(this).getString("sidebar_pref_name", "sidebar_list_cfg", R.string.sidebar_list_cfg_default);

        // Saved strings end with a separator, and split drops the trailing empty piece:
        // "recent;clock;" gives [recent, clock].
        String[] array = sidebarItemString.split(";");
        selectedItems.addAll(Arrays.asList(array));

        // With that saved value, the available list becomes the weather key, calendar, theme and
        // wallpaper, in allItems order. A saved key missing from allItems stays selected but can
        // never appear here.
        for (int i = 0; i < allItems.size(); i ++) {
            if(!selectedItems.contains(allItems.get(i))) {
                availableItems.add(allItems.get(i));
            }

        }

        allItems.toString();
        selectedItems.toString();
        availableItems.toString();

        selectedList =findViewById(R.id.selected_list);

        selectedList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        selectedList.setHasFixedSize(true);
        selectedList.setNestedScrollingEnabled(false);
        selectedList.setItemAnimator(new DefaultItemAnimator());
        // Built from the application context, so its starting listDivider comes from the
        // application theme rather than the one set above; setDrawable replaces it straight away.
        DividerDecoration selectedListDecoration = new DividerDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL);
        selectedListDecoration.setDrawable(getResources().getDrawable(isDark ? R.drawable.sidebar_edit_divider_dark : R.drawable.sidebar_edit_divider_light));
        selectedList.addItemDecoration(selectedListDecoration);
        // A long press starts a drag on a selected row; dragListener applies each step of it to
        // the data.
        selectedList.setLongPressDragEnabled(true);
        selectedList.setOnItemMoveListener(dragListener);

        availableList =findViewById(R.id.available_list);
        availableList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        availableList.setHasFixedSize(true);
        availableList.setNestedScrollingEnabled(false);
        availableList.setItemAnimator(new DefaultItemAnimator());
        DividerDecoration availableListDecoration = new DividerDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL);
        availableListDecoration.setDrawable(getResources().getDrawable(!isDark ? R.drawable.sidebar_edit_divider_light : R.drawable.sidebar_edit_divider_dark));
        availableList.addItemDecoration(availableListDecoration);

        selectedAdapter = new SelectedAdapter();
        selectedList.setAdapter(selectedAdapter);

        availableAdapter = new AvailableAdapter();
        availableList.setAdapter(availableAdapter);

        View confirmButton = findViewById(R.id.confirm_button);
        // Cancel closes without writing, so reorders made on this screen are dropped.
        findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends a separator after every key, giving the same trailing-separator form
                // that onCreate splits.
                StringBuilder sb = new StringBuilder();
                for (int i =0; i < selectedItems.size(); i++) {
                    sb.append(selectedItems.get(i)).append(";");
                }
                SharedPreferences sharedPreferences = getSharedPreferences("sidebar_pref_name", Context.MODE_PRIVATE);
                // commit writes synchronously, so the value is stored before finish closes the
                // screen.
                sharedPreferences.edit().putString("sidebar_list_cfg", sb.toString()).commit();
                // Raised only on confirm, never on cancel.
                SidebarLayoutCustom.needReload = true;
                finish();
            }
        });


	}

    /**
     * Called for each step of a drag. Swapping the two keys keeps selectedItems in the same order
     * as the rows: dragging row 0 down one place swaps keys 0 and 1, then moves the row from 0 to
     * 1. Returning true accepts the move.
     */
    private OnItemMoveListener dragListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder fromHolder, RecyclerView.ViewHolder toHolder) {
            int fromPosition = fromHolder.getAdapterPosition();
            int toPosition = toHolder.getAdapterPosition();
            Collections.swap(selectedItems, fromPosition, toPosition);
            selectedAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        // Swipe dismiss has no effect on this screen.
        @Override
        public void onItemDismiss(RecyclerView.ViewHolder holder) {
        }
    };


    /**
     * Views for one selected row, looked up by id in most_used_item; the remove control is stored
     * as a plain View.
     */
    public static class SelectedItemHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView icon;
        public ImageView dragHandle;
        public RelativeLayout container;
        View removeButton;


        public SelectedItemHolder(View itemView) {
            super(itemView);
            title =itemView.findViewById(R.id.controls_item_title);
            removeButton = (ImageView) itemView.findViewById(R.id.controls_item_operation);
            icon =itemView.findViewById(R.id.controls_item_picture);
            dragHandle =itemView.findViewById(R.id.controls_item_drag);
            container =itemView.findViewById(R.id.controls_item_content);

            Context context = itemView.getContext();

        }


    }


    /**
     * Shows selectedItems; the bind position indexes that list directly, so the list and this
     * adapter must always change together.
     */
    class SelectedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final SidebarEditActivity activity = SidebarEditActivity.this;
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Creation is split into inflating the content view and wrapping it in a holder.
            return onCompatCreateViewHolder(onCreateContentView(parent, viewType), viewType);
        }

		@Override
		public int getItemCount() {
			return selectedItems.size();
		}


		public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
			return new SelectedItemHolder(realContentView);
		}

        public View onCreateContentView(ViewGroup parent, int viewType) {
            return CalendarTextUtil.inflate(parent, R.layout.most_used_item, parent, false);
        }

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            SelectedItemHolder holder1 = (SelectedItemHolder) holder;
            // Only the dark look is applied in code; in the light theme, rows keep the inflated
            // layout's colours.
            if (isDark) {
                holder1.container.setBackgroundColor(0xff171717);
                holder1.title.setTextColor(Color.WHITE);
            }
            // A key with no case leaves the title and icon as inflated, or as a reused row last
            // showed them.
            switch (selectedItems.get(position)) {
                case "weather":
                case "weather_os14":
                    holder1.title.setText(R.string.sidebar_item_weather);
                    holder1.icon.setImageResource(R.drawable.sidebar_edit_weather);
                    break;
                case "calendar":
                    holder1.title.setText(R.string.sidebar_item_calendar);
                    holder1.icon.setImageResource(R.drawable.sidebar_edit_calendar);
                    break;
                case "clock":
                    holder1.title.setText(R.string.sidebar_item_clock);
                    holder1.icon.setImageResource(R.drawable.sidebar_edit_clock);
                    break;
                case "theme":
                    holder1.title.setText(R.string.sidebar_item_theme);
                    holder1.icon.setImageResource(R.drawable.sidebar_edit_theme);
                    break;
                case "recent":
                    holder1.title.setText(R.string.sidebar_item_recent);
                    holder1.icon.setImageResource(R.drawable.sidebar_edit_recent);
                    break;
                case "wallpaper":
                    holder1.title.setText(R.string.sidebar_item_wallpaper);
                    holder1.icon.setImageResource(R.drawable.sidebar_edit_wallpaper);
                    break;
            }
            // The row's key is stored as the button's tag, and every bind sets a new
            // ItemRemoveClickListener bound to this adapter.
            holder1.removeButton.setTag(selectedItems.get(position));
            holder1.removeButton.setOnClickListener(new ItemRemoveClickListener(this));
		}

	}

    /**
     * Views for one available row from most_used_more_item, where the operation control serves as
     * the add button.
     */
    class AvailableItemHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView icon;
        public ImageView addButton;
        public RelativeLayout container;


        public AvailableItemHolder(View itemView) {
            super(itemView);
            title =itemView.findViewById(R.id.controls_item_title);
            addButton = itemView.findViewById(R.id.controls_item_operation);
            icon =itemView.findViewById(R.id.controls_item_picture);
            container =itemView.findViewById(R.id.controls_item_content);

            Context context = itemView.getContext();

        }


    }

    /**
     * Mirrors SelectedAdapter over availableItems with its own layout; because it is a raw
     * Adapter, onBindViewHolder casts the holder.
     */
    class AvailableAdapter extends RecyclerView.Adapter {
        final SidebarEditActivity activity = SidebarEditActivity.this;

        @Override
        public int getItemCount() {
            return availableItems.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new AvailableItemHolder(CalendarTextUtil.inflate(parent, R.layout.most_used_more_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AvailableItemHolder itemHolder = (AvailableItemHolder) holder;
            if (isDark) {
                itemHolder.container.setBackgroundColor(0xff171717);
                itemHolder.title.setTextColor(Color.WHITE);
            }
            switch (availableItems.get(position)) {
                case "weather":
                case "weather_os14":
                    itemHolder.title.setText(R.string.sidebar_item_weather);
                    itemHolder.icon.setImageResource(R.drawable.sidebar_edit_weather);
                    break;
                case "calendar":
                    itemHolder.title.setText(R.string.sidebar_item_calendar);
                    itemHolder.icon.setImageResource(R.drawable.sidebar_edit_calendar);
                    break;
                case "clock":
                    itemHolder.title.setText(R.string.sidebar_item_clock);
                    itemHolder.icon.setImageResource(R.drawable.sidebar_edit_clock);
                    break;
                case "theme":
                    itemHolder.title.setText(R.string.sidebar_item_theme);
                    itemHolder.icon.setImageResource(R.drawable.sidebar_edit_theme);
                    break;
                case "recent":
                    itemHolder.title.setText(R.string.sidebar_item_recent);
                    itemHolder.icon.setImageResource(R.drawable.sidebar_edit_recent);
                    break;
                case "wallpaper":
                    itemHolder.title.setText(R.string.sidebar_item_wallpaper);
                    itemHolder.icon.setImageResource(R.drawable.sidebar_edit_wallpaper);
                    break;
            }
            // Tags the add button with its key, and gives its listener both this adapter and the
            // holder.
            itemHolder.addButton.setTag(availableItems.get(position));
            itemHolder.addButton.setOnClickListener(new ItemAddClickListener(AvailableAdapter.this, itemHolder));
        }
    }


	/**
	 * Divider that keeps its own drawable reference so getItemOffsets can size the gap to match
	 * what is drawn; the activity swaps in a light or dark drawable through setDrawable.
	 */
	public class DividerDecoration extends DividerItemDecoration {

		private final int[] attrs = new int[] { android.R.attr.listDivider };

		private int orientation;
		private Drawable divider;

		public DividerDecoration(Context context, int orientation) {
			super(context, orientation);

			// Starts from the theme's listDivider, which can be null; the TypedArray is recycled
			// once it has been read.
			final TypedArray a = context.obtainStyledAttributes(attrs);
			divider = a.getDrawable(0);
			if (divider == null) {
				String tag = TAG;
			}
			a.recycle();

			this.orientation = orientation;
		}

		@Override
		public void setDrawable(Drawable drawable) {
			super.setDrawable(drawable);
			divider = drawable;
		}

		// Leaves room for the divider after every item except the last one
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// With no divider, no space is reserved. In the vertical case with three items and a
			// divider 2px high, positions 0 and 1 get a 2px bottom inset and position 2 gets none;
			// the horizontal case adds the width on the right instead.
			if (divider == null) {
				outRect.set(0, 0, 0, 0);
			} else {

				if (orientation == LinearLayoutManager.VERTICAL) {
					if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
						outRect.set(0, 0, 0, divider.getIntrinsicHeight());
					} else {
						outRect.set(0, 0, 0, 0);
					}
				} else {

					if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
						outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
					} else {
						outRect.set(0, 0, 0, 0);
					}
				}
			}
		}
	}
}
