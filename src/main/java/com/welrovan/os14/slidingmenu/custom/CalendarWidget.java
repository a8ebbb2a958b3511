/*
 * Draws a month grid and the next few calendar events inside a white shortcut panel. Each time the
 * window becomes visible, onWindowVisibilityChanged rebuilds dayLabels for the current month and
 * calls refresh, which reads up to three event instances for the coming week from the calendar
 * provider into events. onMeasure derives cellWidth, cellHeight and eventHeight from the panel
 * size, and the two adapters read those fields and lists when binding rows. Taps on the panel, a
 * day cell or an event row all go to onClick, which first asks for calendar read permission and
 * otherwise opens a calendar app.
 */
package com.welrovan.os14.slidingmenu.custom;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.os14.widget.ShortcutWidgetView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarWidget extends ShortcutWidgetView implements View.OnClickListener {
	private View calendarContainer;
	private TextView monthText;
	private TextView dayNumberText;
	private Typeface typeface;
	private RecyclerView dayGrid;
	private RecyclerView eventList;
	private TextView permissionHint;

	/**
	 * Today's day number, set when the window becomes visible; DayAdapter compares it with each
	 * label to mark today, and 0 matches no label.
	 */
	private int dayOfMonth = 0;
	private DayAdapter dayAdapter;

	/**
	 * Grid contents in row order: seven weekday letters starting with Sunday, then one string per
	 * cell, empty for cells outside the month.
	 */
	private ArrayList<String> dayLabels = new ArrayList<String>();
	private ArrayList<EventItem> events = new ArrayList<EventItem>();
	private EventAdapter eventAdapter;

	/**
	 * Sizes in pixels set by onMeasure and read by both adapters when binding; they stay 0 until
	 * the first measure pass.
	 */
	int cellWidth = 0;
	int cellHeight = 0;
	int eventHeight = 0;
	
	/**
	 * One row of the event list. The one-argument constructor leaves time null and color 0, which
	 * EventAdapter shows as no time line and no color dot; the empty-week placeholder uses it.
	 */
	private class EventItem{
		String title;
		String time;
		EventItem(String title){
			this.title = title;
		}
		int color;
		EventItem(String title, String time, String color){
			this.title = title;
			this.time= time;
            // The color arrives as the calendar_color column read as a string; if it does not
            // parse as an int, including when it is null, a fixed opaque color is used so the dot
            // still shows.
            try {
                this.color = Integer.parseInt(color);
            } catch (Exception e) {
                e.printStackTrace();
                this.color = 0xFFFF2222;
            }
		}
	}

	public CalendarWidget(Context context) {
		super(context);
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.calendar);
	}

	@Override
	protected void initViews() {
		super.initViews();
		container.setStartColor(Color.WHITE);


		container.setEndColor(Color.WHITE);
		// The calendar layout is inflated into the inherited container, so the lookups below find
		// its views.
		LayoutInflater.from(launcher).inflate(R.layout.panel_calendar_icon, container);

		calendarContainer = findViewById(R.id.app_widget_body);
		monthText = (TextView) findViewById(R.id.app_widget_month);
		dayNumberText = (TextView) findViewById(R.id.app_widget_day_num);

        permissionHint = (TextView) findViewById(R.id.permission_hint);
		
		typeface = Typeface.createFromAsset(launcher.getAssets(), "fonts/Aileron-Bold.ttf");
		if (dayNumberText != null) {
			dayNumberText.setTypeface(typeface);
		}

		eventList = (RecyclerView) findViewById(R.id.event_list);
		dayGrid = (RecyclerView) findViewById(R.id.day_grid);
		// Seven columns, one per weekday, so dayLabels position p lands in row p / 7, column p %
		// 7.
		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 7);
		dayAdapter = new DayAdapter();
		dayGrid.setLayoutManager(layoutManager);
		dayGrid.setAdapter(dayAdapter);

		calendarContainer.setOnClickListener(this);
		
		eventAdapter = new EventAdapter();
		eventList.setLayoutManager(new LinearLayoutManager(getContext()));
		eventList.setAdapter(eventAdapter);

		// The inherited icon view is hidden because the inflated calendar takes its place.
		iconView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// On Marshmallow and later a tap without READ_CALENDAR only requests it, with request code
		// 3002, and records this view on the launcher; the calendar app opens on a later tap once
		// permission is granted.
		if(Utilities.ATLEAST_MARSHMALLOW){
			if(launcher.checkSelfPermission(Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED){
				launcher.requestPermissions(new String[]{Manifest.permission.READ_CALENDAR},3002);
				launcher.mPermissionReqBaseView = this;
				return;
			}
		}
		// Any failure to build or start the calendar intent, such as no matching activity, is
		// caught and ignored.
		try {
			Intent intent = AppUtil.getCalenderIntent(launcher.getPackageManager());
			launcher.startActivity(intent);
		} catch (Exception e) {}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int totalHeight = getMeasuredHeight();
		int totalWidth = getMeasuredWidth();
        FrameLayout.LayoutParams containerparams = (FrameLayout.LayoutParams) container.getLayoutParams();
		containerparams.height = totalHeight;
		containerparams.width = totalWidth;
        containerparams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
		int widthSpec = MeasureSpec.makeMeasureSpec(
				totalWidth,
				MeasureSpec.EXACTLY);

        ViewGroup.LayoutParams params = container.getLayoutParams();

        int containerHeight = params.height;
		int containerWidth = params.width;

		int lastCellHeight = this.cellHeight;

		// Half the container width, scaled by 0.88 and split into seven columns; width 700 gives
		// 350 * 0.88 / 7 = 44. The integer division by 2 happens first.
		this.cellWidth =  (int) (containerWidth / 2 * 0.88 / 7);

		// Height left after the month label, split over the header row plus the week rows: more
		// than 42 labels means six week rows (7 rows in all), otherwise five (6 rows). Height 300
		// with a 40 px label gives (264 - 40) / 6 = 37.
		this.cellHeight = (int) ((containerHeight * 0.88 - monthText.getMeasuredHeight())/(dayLabels.size() > 42 ? 7 : 6));

		// keep cells at least square by growing the widget height
		int extraHeight = 0;
		// With the numbers above, 37 < 44, so extraHeight = 7 * 6 = 42, cells become 44 px square
		// and the container grows to 342.
		if(cellHeight<cellWidth){
			extraHeight = (cellWidth-cellHeight)*(dayLabels.size() > 42 ? 7 : 6);
			cellHeight = cellWidth;
		}

		// containerparams and params are both the container's layout params, so raising
		// params.height also raises the height reported by setMeasuredDimension below.
		int newHeight = containerparams.height + extraHeight;
		params.height = newHeight;

		int heightSpec = MeasureSpec.makeMeasureSpec(
				params.height,
				MeasureSpec.EXACTLY);
		container.measure(
				widthSpec,
				heightSpec);

        calendarContainer.measure(widthSpec, heightSpec);

		int lastEventHeight = eventHeight;
		// Three event rows share 88% of the final height; 342 gives 100 px per row.
		eventHeight = (int) (params.height * 0.88/3);

		// Rebinding only when a size actually changed keeps repeated measure passes from
		// re-binding every cell.
		if(lastCellHeight != cellHeight && dayAdapter != null) {
			dayAdapter.notifyDataSetChanged();
		}
		if(eventHeight != lastEventHeight && eventAdapter != null){
			eventAdapter.notifyDataSetChanged();
		}

		setMeasuredDimension(totalWidth, containerparams.height);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// Recomputing on every return to visibility keeps today's number, the month name and the
		// grid current after the date changes.
		if(visibility == View.VISIBLE){
			Calendar calendar = Calendar.getInstance();
			dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			int month = calendar.get(Calendar.MONTH);
			int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);


			if(dayNumberText!=null) {
				dayNumberText.setText(dayOfMonth + "");
			}

			String[] months = new String[]{"JANUARY","FEBRUARY","MARCH","APRIL","MAY","JUNE","JULY","AUGUST","SEPTEMBER","OCTOBER","NOVEMBER","DECEMBER"};
			// Calendar.MONTH is 0-based, so it indexes months directly; the check skips UNDECIMBER
			// (12) in calendars that have a thirteenth month.
			if(month<12) {
				monthText.setText(months[month]);
			}
			
			dayLabels.clear();
			dayLabels.add("S");
			dayLabels.add("M");
			dayLabels.add("T");
			dayLabels.add("W");
			dayLabels.add("T");
			dayLabels.add("F");
			dayLabels.add("S");
			// number of blank cells before the first day of the month
			int delta = (dayOfWeek - dayOfMonth%7+7)%7;
			int maximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			int fill = delta+maximum;
			// Week rows are the filled cells rounded up to whole weeks: 1 + 31 = 32 cells needs 5
			// rows, so maxDay is 42 and dayLabels ends with 42 entries.
			int rowCount = fill/7+(fill%7>0?1:0);
			// week rows plus the header row
			int maxDay = rowCount*7+7;
			for(int i=7;i<maxDay;i++){
				// Cells from index 7 + delta hold days 1 to maximum; every other cell, before or
				// after the month, is blank.
				if(i>=7+delta && i<7+delta+maximum){
					int day = i-delta-7+1;
					dayLabels.add(day+"");
				}else{
					dayLabels.add("");
				}
			}
			dayAdapter.notifyDataSetChanged();
			// refresh runs after the grid is rebuilt, so the event list reloads on the same
			// visibility change.
			refresh();
		}
		super.onWindowVisibilityChanged(visibility);
	}

	@Override
	public void refresh() {
        if(Utilities.ATLEAST_MARSHMALLOW){
            if (getContext().checkSelfPermission(Manifest.permission.READ_CALENDAR)
                    != PackageManager.PERMISSION_GRANTED) {

                // Without permission the hint is shown and the query is skipped, so events keeps
                // whatever it held before.
                if(permissionHint!=null) {
                    permissionHint.setVisibility(View.VISIBLE);
                }
                if(eventAdapter!=null){
                    eventAdapter.notifyDataSetChanged();
                }
                return;
            } else {
                if(permissionHint!=null){
                    // Once permission is granted the hint is detached and the field set to null,
                    // so this removal runs once and later null checks skip the hint.
                    ViewGroup p = (ViewGroup) permissionHint.getParent();
                    if(p!=null){
                        p.removeView(permissionHint);
                        permissionHint = null;
                    }
                }
            }
        }

		try {
			// The window runs from now to now plus seven days (604,800,000 ms); the Instances URI
			// takes both bounds as path segments, and the selection further keeps only instances
			// that begin and end inside the window, ordered by begin time.
			long startTime=System.currentTimeMillis();
			String queryStartTimes = startTime+"";
			startTime += 7*24*60*60*1000;
			String queryEndTime = startTime+"";
			//截止到一周结束
			String selection = "begin >= ? and end <= ? ";
			String[] selectionArgs=new String[]{queryStartTimes, queryEndTime};
			String[] projection =new String[]{"title","calendar_color" ,"begin","end"};
			//第一个参数是确定查询的内容，第二个参数是确定查询那一列信息，第三个参数是对查询的内容做进一步的条件的限定
			Cursor cursor= getContext().getContentResolver().query(CalendarContract.Instances.CONTENT_URI.buildUpon().appendPath(queryStartTimes).appendPath(queryEndTime).build(), projection, selection, selectionArgs, CalendarContract.Instances.BEGIN);
			events.clear();
			if(cursor!=null){
				Arrays.toString(cursor.getColumnNames());
				String dateFormat = "h:mm a";
				SimpleDateFormat simpleDateFormat=new SimpleDateFormat(dateFormat,Locale.ENGLISH);//日期格式化工具类
				while (cursor.moveToNext()) {//不断的从Cursor中取，直到后面没有
					long starts=cursor.getLong(2);
					long ends=cursor.getLong(3);
					String time = null;
					// No time range is shown for zero-length instances or ones lasting exactly 24
					// hours; those rows show only the title.
					if(starts!=ends && (ends-starts != 24*60*60*1000)){
						time = simpleDateFormat.format(new Date(starts))+" - "+simpleDateFormat.format(new Date(ends));
					}
					events.add(new EventItem(cursor.getString(0),time,cursor.getString(1)));
					// At most three events are kept, matching the three rows eventHeight is sized
					// for.
					if(events.size()>=3){
						break;
					}
				}
				cursor.close();
			}
			// An empty week still shows one row: a placeholder title with no time and color 0.
			if(events.size()==0){
				events.add(new EventItem(getResources().getString(R.string.no_events_for_this_week)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached even after an exception, so the list redraws with whatever events holds at that
		// point.
		if(eventAdapter!=null){
			eventAdapter.notifyDataSetChanged();
		}
	}

	private class DayAdapter extends RecyclerView.Adapter{


		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_item_calendar_number,parent,false);
			return new DayViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			DayViewHolder viewHolder = (DayViewHolder) holder;
			// Each cell's size comes from onMeasure; before the first measure both values are 0.
			ViewGroup.LayoutParams params = viewHolder.textView.getLayoutParams();
			// Day cells share the widget's tap handling, so tapping a day behaves like tapping the
			// panel.
			viewHolder.itemView.setOnClickListener(CalendarWidget.this);
			params.width = cellWidth;
			params.height = cellHeight;
			viewHolder.textView.setLayoutParams(params);
			viewHolder.textView.setText("" + dayLabels.get(position));
			// Columns 0 and 6, Sunday and Saturday, use the regular typeface; weekday columns are
			// bold.
			if (position%7!=0 &&position%7!=(7-1)) {
				viewHolder.textView.setTypeface(Typeface.DEFAULT_BOLD);
			}else{
				viewHolder.textView.setTypeface(Typeface.DEFAULT);
			}
			// Today is found by string equality with dayOfMonth; header letters and blank cells
			// never equal a number, so only today's cell gets white text on the dot background.
			if (TextUtils.equals(
					dayOfMonth + "",
					dayLabels.get(position))) {
				viewHolder.textView.setTextColor(Color.WHITE);
				viewHolder.textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_dot));
			}else{
				viewHolder.textView.setBackgroundDrawable(null);
				viewHolder.textView.setTextColor(Color.BLACK);
			}
		}



		@Override
		public int getItemCount() {
			return dayLabels.size();
		}
	}

	private class DayViewHolder extends RecyclerView.ViewHolder{

		TextView textView;

		public DayViewHolder(View itemView) {
			super(itemView);
			textView = (TextView) itemView;
		}
	}

	private class EventAdapter extends RecyclerView.Adapter{


		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_item_calendar_event,parent,false);
			return new EventViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			EventViewHolder eventHolder = (EventViewHolder) holder;
			ViewGroup.LayoutParams layoutParams = eventHolder.itemView.getLayoutParams();
			// Row height comes from onMeasure: one third of 88% of the widget height.
			layoutParams.height = eventHeight;
			eventHolder.itemView.setLayoutParams(layoutParams);
			eventHolder.itemView.setOnClickListener(CalendarWidget.this);
			EventItem event = events.get(position);
			eventHolder.titleText.setText(event.title);
			eventHolder.titleText.setTypeface(typeface);
			if(TextUtils.isEmpty(event.time)){
				eventHolder.timeText.setVisibility(View.GONE);
			}else{
				eventHolder.timeText.setVisibility(View.VISIBLE);
				eventHolder.timeText.setText(event.time);
			}
			// Color 0 marks an item with no calendar color, such as the placeholder: the dot is
			// hidden and the text container's left margin is set to 0 so the title starts at the
			// edge.
			if(event.color==0){
				eventHolder.colorDot.setVisibility(View.GONE);
				if(eventHolder.container!=null){
					ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) eventHolder.container.getLayoutParams();
					layoutParams1.leftMargin=0;
				}
			}else{
				eventHolder.colorDot.setColorFilter(event.color);
				eventHolder.colorDot.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public int getItemCount() {
			return events.size();
		}
	}

	private class EventViewHolder extends RecyclerView.ViewHolder{

		ImageView colorDot;
		LinearLayout container;
		TextView titleText;
		TextView timeText;
		public EventViewHolder(View itemView) {
			super(itemView);
			titleText = (TextView) itemView.findViewById(R.id.app_widget_item_title);
			container = (LinearLayout) itemView.findViewById(R.id.item_container);
			timeText = (TextView) itemView.findViewById(R.id.app_widget_item_time);
			colorDot = (ImageView) itemView.findViewById(R.id.app_widget_item_color);
		}
	}
}
