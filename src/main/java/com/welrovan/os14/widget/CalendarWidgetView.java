/*
 * Shows a launcher widget with the current month as a seven-column day grid and up to three
 * calendar events from the next seven days, each list drawn by its own RecyclerView adapter.
 * onWindowVisibilityChanged rebuilds the day labels each time the widget becomes visible and then
 * calls refresh, which queries the calendar provider into the event list. onMeasure derives cell
 * and row sizes from the container size the superclass sets, and notifies the adapters only when
 * those sizes change. The calendar button, every day cell and every event row send clicks to
 * onClick, which first asks for calendar permission and otherwise opens the calendar app.
 */
package com.welrovan.os14.widget;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.CellLayout;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.util.AppUtil;

import app.common.text.util.CalendarTextUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarWidgetView extends ShortcutWidgetView implements View.OnClickListener {
   /**
    * The superclass constructor calls initViews before this class's field initializers run, so
    * fields with initializers (today, the two lists, the sizes) are set afterwards, while views
    * and adapters have no initializer and keep what initViews assigned.
    */
   private int today = 0;
   /**
    * Seven weekday header letters, then one entry per grid cell holding a day number or an empty
    * string for padding; its size also picks six or seven rows in onMeasure.
    */
   private ArrayList<String> dayLabels = new ArrayList();
   /**
    * Holds at most three items filled by refresh, or one placeholder when the query finds nothing.
    */
   private ArrayList<CalendarWidgetView.EventItem> events = new ArrayList();
   private TextView monthText;
   private TextView dateText;
   private RecyclerView dayGrid;
   private RecyclerView eventList;
   private View calendarButton;
   private CalendarWidgetView.EventAdapter eventAdapter;
   private CalendarWidgetView.DayCellAdapter dayAdapter;
   private Typeface boldFont;
   private TextView permissionHint;
   /**
    * Pixel sizes computed in onMeasure and read while binding cells and event rows; they stay zero
    * until the first measure.
    */
   int cellWidth = 0;
   int cellHeight = 0;
   int eventHeight = 0;

   public CalendarWidgetView(Context context) {
      super(context);
   }

   @Override
   public String getTitle() {
      return this.getResources().getString(R.string.calendar_app_name);
   }

   @Override
   protected void initViews() {
      super.initViews();
      // Both gradient ends are -1, which is opaque white as an ARGB int.
      this.container.setStartColor(-1);
      this.container.setEndColor(-1);
      // The calendar layout goes into the container created by super.initViews, so super must run
      // first.
      LayoutInflater.from(this.launcher).inflate(R.layout.os14_widget_calendar, this.container);
      this.calendarButton = this.findViewById(R.id.calendar);
      this.monthText = (TextView)this.findViewById(R.id.monthText);
      this.dateText = (TextView)this.findViewById(R.id.dateText);
      this.permissionHint = (TextView)this.findViewById(R.id.permissionHint);
      this.boldFont = Typeface.createFromAsset(this.launcher.getAssets(), "fonts/Aileron-Bold.ttf");
      if(this.dateText != null) {
         this.dateText.setTypeface(this.boldFont);
      }

      this.eventList = (RecyclerView)this.findViewById(R.id.eventList);
      this.dayGrid = (RecyclerView)this.findViewById(R.id.dayGrid);
      // Seven columns, one per weekday starting with Sunday, matching the header letters in
      // dayLabels.
      GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 7);
      this.dayAdapter = this.new DayCellAdapter();
      this.dayGrid.setLayoutManager(layoutManager);
      this.dayGrid.setAdapter(this.dayAdapter);
      AppUtil.getCalenderIntent(this.launcher.getPackageManager());
      this.calendarButton.setOnClickListener(this);
      this.eventAdapter = this.new EventAdapter();
      this.eventList.setLayoutManager(new LinearLayoutManager(this.getContext()));
      this.eventList.setAdapter(this.eventAdapter);
   }

   public void onClick(View view) {
      if(Utilities.ATLEAST_MARSHMALLOW) {
         // A result of 0 is PERMISSION_GRANTED; otherwise the request uses code 3002, records this
         // view on the launcher and returns without opening anything.
         if(this.launcher.checkSelfPermission("android.permission.READ_CALENDAR") != 0) {
            this.launcher.requestPermissions(new String[]{"android.permission.READ_CALENDAR"}, 3002);
            this.launcher.mPermissionReqBaseView = this;
            return;
         }
      }

      // Any failure to resolve or start the calendar intent is ignored, so the tap then does
      // nothing.
      try {
         Intent intent = AppUtil.getCalenderIntent(this.launcher.getPackageManager());
         this.launcher.startActivity(intent);
      } catch (Exception e) {
         ;
      }

   }

   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      // Runs after super.onMeasure, which sets the container's layout params, and expects
      // CellLayout.LayoutParams; calendarHeight is two rows' share and extent four columns' share,
      // e.g. an 800 px wide container spanning 4 columns gives extent 800.
      ViewGroup.LayoutParams containerParams = this.container.getLayoutParams();
      CellLayout.LayoutParams cellParams = (CellLayout.LayoutParams)this.getLayoutParams();
      int calendarHeight = containerParams.height / cellParams.cellVSpan * 2;
      int extent = containerParams.width / cellParams.cellHSpan * 4;
      // 1073741824 is MeasureSpec.EXACTLY, so the button gets exactly this size.
      this.calendarButton.measure(MeasureSpec.makeMeasureSpec(extent, 1073741824), MeasureSpec.makeMeasureSpec(calendarHeight, 1073741824));
      int oldCellHeight = this.cellHeight;
      // Seven columns share 90 percent of half the extent, e.g. extent 800 gives 400 * 0.9 / 7,
      // truncated to 51 px.
      this.cellWidth = (int)((double)(extent / 2) * 0.9D / 7.0D);
      // 88 percent of the height minus the month title is split among the rows, e.g. height 400
      // and title 40 give 312, so 52 px per row with six rows.
      double rowSpace = (double)calendarHeight * 0.88D - (double)this.monthText.getMeasuredHeight();
      double rows;
      // Seven header entries plus up to 35 day cells fit in 42 labels (a header row and five
      // weeks); any more needs a seventh row.
      if(this.dayLabels.size() > 42) {
         rows = 7.0D;
      } else {
         rows = 6.0D;
      }

      rowSpace /= rows;
      this.cellHeight = (int)rowSpace;
      // extent is reused here to keep the previous event height for the change check below.
      extent = this.eventHeight;
      // Each event row gets a third of the usable height, matching the three-event cap in refresh.
      this.eventHeight = (int)((double)calendarHeight * 0.88D / 3.0D);
      // Notifying only on a change lets bound cells pick up new sizes without rebinding on every
      // measure pass.
      if(oldCellHeight != this.cellHeight && this.dayAdapter != null) {
         this.dayAdapter.notifyDataSetChanged();
      }

      if(this.eventHeight != extent && this.eventAdapter != null) {
         this.eventAdapter.notifyDataSetChanged();
      }

   }

   @Override
   public void refresh() {
      // The labelled block lets a missing permission skip the query while still reaching the
      // adapter notify at the end.
      Label46: {
         if(Utilities.ATLEAST_MARSHMALLOW) {
            // Without permission the hint is shown and events keeps its previous contents.
            if(this.getContext().checkSelfPermission("android.permission.READ_CALENDAR") != 0) {
               if(this.permissionHint != null) {
                  this.permissionHint.setVisibility(VISIBLE);
               }
               break Label46;
            }

            // With permission the hint is removed from its parent and the field set to null, so
            // later refreshes skip this step.
            if(this.permissionHint != null) {
               ViewGroup parent = (ViewGroup)this.permissionHint.getParent();
               if(parent != null) {
                  parent.removeView(this.permissionHint);
                  this.permissionHint = null;
               }
            }
         }

         try {
            long now = System.currentTimeMillis();
            StringBuilder builder = (new StringBuilder()).append("");
            String rangeStart = builder.append(now).toString();
            builder = (new StringBuilder()).append("");
            // One day in milliseconds; an event lasting exactly this long is shown without a time.
            long oneDay = 86400000L;
            // query the coming seven days
            String text = builder.append(now + 604800000L).toString();
            // Both bounds go into the Instances URI path and into the selection, keeping instances
            // that begin no earlier than now and end within seven days (604800000 ms).
            String[] selectionArgs = new String[]{rangeStart, text};
            // Columns are read by index below, so this order must match the getString and getLong
            // calls.
            String[] projection = new String[]{"title", "calendar_color", "begin", "end"};
            Cursor cursor = this.getContext().getContentResolver().query(CalendarContract.Instances.CONTENT_URI.buildUpon().appendPath(rangeStart).appendPath(text).build(), projection, "begin >= ? and end <= ? ", selectionArgs, "begin");
            this.events.clear();
            if(cursor != null) {
               Arrays.toString(cursor.getColumnNames());
               // English 12-hour times such as 9:05 PM, whatever the device locale.
               SimpleDateFormat format = new SimpleDateFormat("h:mm a", Locale.ENGLISH);

               while(cursor.moveToNext()) {
                  String title = cursor.getString(0);
                  String color = cursor.getString(1);
                  long startTime = cursor.getLong(2);
                  long endTime = cursor.getLong(3);
                  String time;
                  // Equal begin and end give no time; otherwise 9:00 AM to 10:30 AM becomes "9:00
                  // AM - 10:30 AM", while a span of exactly one day also drops the time.
                  if(startTime != endTime) {
                     text = format.format(new Date(startTime));
                     time = format.format(new Date(endTime));
                     if(endTime - startTime != oneDay) {
                        time = text + " - " + time;
                     } else {
                        time = null;
                     }
                  } else {
                     time = null;
                  }

                  this.events.add(this.new EventItem(title, time, color));
                  // The cursor is sorted by begin, so the loop keeps the three earliest instances,
                  // the number of rows onMeasure sizes for.
                  if(this.events.size() >= 3) {
                     break;
                  }
               }

               cursor.close();
            }

            // The title-only placeholder has a null time and color 0, so its row hides both the
            // time and the color icon.
            if(this.events.size() == 0) {
               this.events.add(this.new EventItem(this.getResources().getString(R.string.cal_no_event)));
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      if(this.eventAdapter != null) {
         this.eventAdapter.notifyDataSetChanged();
      }

   }

   protected void onWindowVisibilityChanged(int visibility) {
      // 0 is View.VISIBLE; the grid and events are rebuilt each time the window becomes visible,
      // so the date stays current.
      if(visibility == 0) {
         Calendar calendar = Calendar.getInstance();
         // Calendar fields 5, 2 and 7 are DAY_OF_MONTH, MONTH (zero-based) and DAY_OF_WEEK (Sunday
         // is 1).
         this.today = calendar.get(5);
         int month = calendar.get(2);
         int dayOfWeek = calendar.get(7);
         TextView dateText = this.dateText;
         if(dateText != null) {
            dateText.setText("" + this.today);
         }

         String[] monthNames = new String[]{"JANUARY", "FEBRUARY", "MARCH", "APRIL", "MAY", "JUNE", "JULY", "AUGUST", "SEPTEMBER", "OCTOBER", "NOVEMBER", "DECEMBER"};
         // Only month indexes 0 to 11 have a name; any other value leaves the previous text.
         if(month < 12) {
            this.monthText.setText(monthNames[month]);
         }

         this.dayLabels.clear();
         this.dayLabels.add("S");
         this.dayLabels.add("M");
         this.dayLabels.add("T");
         this.dayLabels.add("W");
         this.dayLabels.add("T");
         this.dayLabels.add("F");
         this.dayLabels.add("S");
         // weekday column of the first day of the month
         int firstOffset = (dayOfWeek - this.today % 7 + 7) % 7;
         int daysInMonth = calendar.getActualMaximum(5);
         // Full and partial rows of offset plus days, e.g. 31 days with offset 4 give 5 full rows
         // and remainder 0.
         int weeks = (daysInMonth + firstOffset) / 7;
         int remainder = (daysInMonth + firstOffset) % 7;
         // cellEnd is the exclusive end index of the grid in dayLabels; slots from 7 up to it are
         // filled below, so the list ends with max(7, cellEnd) entries.
         int cellEnd = CalendarTextUtil.cellCount(weeks, remainder > 0 ? 1 : 0, 7, 7);
         int dayNumber = 1;

         for(int index = 7; index < cellEnd; ++index) {
            // Slots before the offset column and after the last day get empty labels, so each day
            // lands in its weekday column.
            if(index >= firstOffset + 7 && dayNumber <= daysInMonth) {
               this.dayLabels.add("" + dayNumber);
               ++dayNumber;
            } else {
               this.dayLabels.add("");
            }
         }

         this.dayAdapter.notifyDataSetChanged();
         // Also reloads the events, so showing the widget updates both lists.
         this.refresh();
      }

      super.onWindowVisibilityChanged(visibility);
   }

   /**
    * Binds one dayLabels entry per grid cell, header letters included.
    */
   private class DayCellAdapter extends RecyclerView.Adapter<CalendarWidgetView.DayViewHolder> {
      private DayCellAdapter() {
      }

      public void onBindViewHolder(CalendarWidgetView.DayViewHolder holder, int position) {
         ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)holder.dayText.getLayoutParams();
         // When cells are wider than tall, equal side margins center a square, e.g. width 51 and
         // height 40 give margins of 5 and a width of 40.
         if(CalendarWidgetView.this.cellWidth > CalendarWidgetView.this.cellHeight) {
            params.leftMargin = params.rightMargin = (CalendarWidgetView.this.cellWidth - CalendarWidgetView.this.cellHeight) / 2;
         }

         params.width = Math.min(CalendarWidgetView.this.cellHeight, CalendarWidgetView.this.cellWidth);
         params.height = CalendarWidgetView.this.cellHeight;
         holder.itemView.setOnClickListener(CalendarWidgetView.this);
         holder.dayText.setLayoutParams(params);
         holder.dayText.setText((new StringBuilder()).append("").append(CalendarWidgetView.this.dayLabels.get(position)).toString());
         // Columns 0 and 6 are Sunday and Saturday in the header order and use the normal face;
         // weekdays are bold.
         int column = position % 7;
         if(column != 0 && column != 6) {
            holder.dayText.setTypeface(Typeface.DEFAULT_BOLD);
         } else {
            holder.dayText.setTypeface(Typeface.DEFAULT);
         }

         StringBuilder builder = new StringBuilder();
         // Today's number is compared as text; header letters and empty padding never equal a day
         // number, so one cell at most is highlighted. -1 and -16777216 are opaque white and
         // black.
         if(TextUtils.equals(builder.append(CalendarWidgetView.this.today).append("").toString(), CalendarWidgetView.this.dayLabels.get(position))) {
            holder.dayText.setTextColor(-1);
            holder.dayText.setBackgroundDrawable(CalendarWidgetView.this.getResources().getDrawable(R.drawable.os14_widget_calendar_today));
         } else {
            holder.dayText.setBackgroundDrawable(null);
            holder.dayText.setTextColor(-16777216);
         }

      }

      public CalendarWidgetView.DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         View view = LayoutInflater.from(CalendarWidgetView.this.getContext()).inflate(R.layout.os14_widget_calendar_day, parent, false);
         return CalendarWidgetView.this.new DayViewHolder(view);
      }

      public int getItemCount() {
         return CalendarWidgetView.this.dayLabels.size();
      }
   }

   private class DayViewHolder extends RecyclerView.ViewHolder {
      TextView dayText;

      public DayViewHolder(View view) {
         super(view);
         // The day layout's root must itself be a TextView, since it is cast directly.
         this.dayText = (TextView)view;
      }
   }

   private class EventAdapter extends RecyclerView.Adapter<CalendarWidgetView.EventViewHolder> {
      private EventAdapter() {
      }

      public void onBindViewHolder(CalendarWidgetView.EventViewHolder holder, int position) {
         ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
         // Each row is a third of the calendar area, as set in onMeasure.
         params.height = CalendarWidgetView.this.eventHeight;
         holder.itemView.setLayoutParams(params);
         holder.itemView.setOnClickListener(CalendarWidgetView.this);
         CalendarWidgetView.EventItem item = (CalendarWidgetView.EventItem)CalendarWidgetView.this.events.get(position);
         holder.titleText.setText(item.title);
         holder.titleText.setTypeface(CalendarWidgetView.this.boldFont);
         // All-day, zero-length and placeholder items carry no time, so the time line is hidden.
         if(TextUtils.isEmpty(item.time)) {
            holder.timeText.setVisibility(GONE);
         } else {
            holder.timeText.setVisibility(VISIBLE);
            holder.timeText.setText(item.time);
         }

         // Color 0 means no calendar color, as for the placeholder, so the icon is hidden and the
         // text container's left margin is cleared to take its space.
         if(item.color == 0) {
            holder.colorIcon.setVisibility(GONE);
            LinearLayout container = holder.container;
            if(container != null) {
               ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)container.getLayoutParams();
               marginParams.leftMargin = 0;
            }
         } else {
            holder.colorIcon.setColorFilter(item.color);
            holder.colorIcon.setVisibility(VISIBLE);
         }

      }

      public CalendarWidgetView.EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         View view = LayoutInflater.from(CalendarWidgetView.this.getContext()).inflate(R.layout.os14_widget_calendar_event, parent, false);
         return CalendarWidgetView.this.new EventViewHolder(view);
      }

      public int getItemCount() {
         return CalendarWidgetView.this.events.size();
      }
   }

   /**
    * One row of the event list; title-only items leave time null and color 0.
    */
   private class EventItem {
      String title;
      String time;
      int color;

      EventItem(String title) {
         this.title = title;
      }

      EventItem(String title, String time, String color) {
         this.title = title;
         this.time = time;

         try {
            // calendar_color was read as a string and is parsed back to an ARGB int; a null or
            // non-numeric value falls back to the fixed color -56798.
            this.color = Integer.parseInt(color);
         } catch (Exception e) {
            e.printStackTrace();
            this.color = -56798;
         }

      }
   }

   private class EventViewHolder extends RecyclerView.ViewHolder {
      LinearLayout container;
      TextView titleText;
      TextView timeText;
      ImageView colorIcon;

      public EventViewHolder(View view) {
         super(view);
         // findViewById returns null if eventContainer is absent, and the adapter checks for that
         // before changing its margin.
         this.container = (LinearLayout)view.findViewById(R.id.eventContainer);
         this.titleText = (TextView)view.findViewById(R.id.titleText);
         this.timeText = (TextView)view.findViewById(R.id.timeText);
         this.colorIcon = (ImageView)view.findViewById(R.id.colorIcon);
      }
   }
}
