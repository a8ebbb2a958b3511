/*
 * Shows a battery-saving screen: a checkable list of installed apps, an estimated extra battery
 * time that rises or falls as items are checked, and a header icon with percent text that shrinks
 * or grows as the list is dragged at its top. onResume starts a background thread running
 * AppListLoader, and UpdateHandler, on message 1, pushes allApps into the adapter and refreshes
 * the count and time texts. onTouch sizes the header live from the drag distance, then on
 * finger-up hands off to CollapseRunnable or ExpandRunnable, which share the current* fields and
 * the lastDragDistance/dragOffset pair. openAppSettings splits apps by checked state and opens the
 * system app-details screen for each selected one with request code 2, which onActivityResult uses
 * to reveal the result layout and store the added time.
 */
package app.battery.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CheckableListAdapter;
import app.battery.model.AppInfo2;
import app.common.text.util.CalendarTextUtil;
import com.welrovan.os14.launcher.R;
import com.lanbetec.imageselector.toast.ToastUtils;
import com.battery.util.AppUtils;
import com.battery.util.DividerDecoration;
import com.battery.util.ModeStore;
import com.battery.view.CirCleView;
import Utils.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own touch listener for the list, click listener for the back and time views,
 * and check listener for the adapter, so all three callbacks share the fields below.
 */
public class BatteryFragment extends Fragment implements View.OnTouchListener, View.OnClickListener, CheckableListAdapter.OnCheckChangedListener{
    Activity activity;
    //安装应用列表adapter
    private CheckableListAdapter adapter;
    private float density;//字体密度比例
    TextView percentText;
    private TextView countText;//安装App统计
    /**
     * List positions in this list are the keys used by checkedStates and extraTimeByPosition, so
     * the three must stay in the same order.
     */
    List<AppInfo2> allApps = new ArrayList();//用来存所有app，然后在那个UpdateHandler的handle中显示
    private List<AppInfo2> selectedApps = new ArrayList<>();//用来存被选中的app
    private List<AppInfo2> unselectedApps = new ArrayList<>();//用来存被没选中的app
    /**
     * Top margin the icon has at full size; drag and animation scale it in proportion to the
     * icon's visible height.
     */
    private int maxTopMargin = 0;//总的下垂高度
    private float touchStartY = 0;//开始触摸的Y值
    private float lastDragDistance = 0;//记录手指拖动距离，但存在手指抬起后的动画过程中
    /**
     * Set by both drag branches and reset by the animations: imageHeight after expanding, 0 after
     * collapsing, so the next drag seeds it from its first move.
     */
    private float dragOffset = 0;
    private float imageHeight = 0;//图标总的高度
    private float imageWidth = 0;//图表总的宽度
    private float textSize = 0;//字体的总的大小
    /**
     * Only the last drag direction is kept; ACTION_UP reads these two flags to pick the expand or
     * collapse animation.
     */
    private boolean swipingUp = false;
    private boolean swipingDown = false;
    int extraTime = 0;//如何后台程序被杀，总共能够增加的续航时间
    int batteryLevel = 0;//电池电量
    CircleTickTask circleTask;//显示转动的类
    UpdateHandler updateHandler;//显示初始数目的handle
    CirCleView circleView;//转动的view
    TextView totalTimeText;//可续航。大约xx小时
    private TextView backButton;
    private LinearLayout optionsContainer;
    private LinearLayout resultLayout;
    private FrameLayout progressFrame;
    private FrameLayout contentFrame;
    private RecyclerView appRecyclerView;//显示安装的应用列表
    private ImageView iconView;//当前图标
    private LinearLayoutManager layoutManager;
    /**
     * onCheckChanged adjusts extraTime only for positions found here; other positions leave it
     * unchanged.
     */
    Map<Integer,Integer> extraTimeByPosition = new HashMap<>();
    /**
     * Remaining width and height after a shrinking drag, truncated to whole pixels before being
     * scaled.
     */
    private float widthDelta=0;
    private float heightDelta=0;
    private float currentWidth=0;//每次待恢复图片的动画的已到达宽度
    private float currentHeight=0;//每次待恢复图片的动画的已到达高度
    private float currentTextSize=0;//每次待恢复图片的动画的已到达字体大小
    private int currentTopMargin=0;//每次待恢复图片的动画的已到达上边框距离
    private android.widget.LinearLayout.LayoutParams iconLayoutParams;
    private android.widget.LinearLayout.LayoutParams percentLayoutParams;
    /**
     * ExpandRunnable runs steps 1 to 10 of this count before snapping to full size.
     */
    private int animSteps = 10;
    private int expandStep = 0;
    /**
     * CollapseRunnable runs while animProgress is above 0 and at most 10, one step per post.
     */
    private float animDuration = 10f;
    private float animProgress=0f;
    /**
     * Raised just before the settings screens open; onActivityResult with request code 2 acts only
     * while it is set, then clears it.
     */
    private boolean pendingSettings = false;
    /**
     * onCheckChanged only updates positions already present, and openAppSettings puts positions
     * with no entry in neither list.
     */
    Map<Integer,Boolean> checkedStates = new HashMap<>();

    /**
     * Counts advance() calls within one cycle of CircleTickTask.
     */
    int pulseCount=0;

    public View onCreateView(LayoutInflater paramLayoutInflater1, ViewGroup paramViewGroup, Bundle paramBundle) {
        this.activity = (AppCompatActivity) getActivity();
        View localView = paramLayoutInflater1.inflate(R.layout.fragment_app_manage_pro, paramViewGroup, false);

        this.progressFrame = (FrameLayout)localView.findViewById(R.id.module_app_manage_lay_pb);
        this.contentFrame = (FrameLayout)localView.findViewById(R.id.module_app_manage_lay_content);
        this.backButton = (TextView)localView.findViewById(R.id.battery_enhance_back_iv);
        this.backButton.setOnClickListener(this);
        this.resultLayout = ((LinearLayout) localView.findViewById(R.id.top_layout));
        this.circleView = (CirCleView) localView.findViewById(R.id.circle_view);
        this.optionsContainer = ((LinearLayout)localView.findViewById(R.id.option_layout));
        this.percentText = ((TextView)localView.findViewById(R.id.percent_tv));
        this.countText = ((TextView)localView.findViewById(R.id.count_tv));
        // Count shows zero until the handler reports the loaded list.
        this.countText.setText(CalendarTextUtil.newBuilder("0").append(this.activity.getResources().getString(R.string.app_count_string)).toString());
        // Raw pixel size from the paint; applyImageAndText divides by scaledDensity because
        // setTextSize(float) takes sp.
        this.textSize = this.percentText.getPaint().getTextSize();
        this.iconView =localView.findViewById(R.id.powerman_iv);
        this.appRecyclerView = localView.findViewById(R.id.battery_enhance_appmanager_listview);
        this.layoutManager = new LinearLayoutManager(this.activity);
        this.appRecyclerView.setLayoutManager(this.layoutManager);
        this.appRecyclerView.addItemDecoration(new DividerDecoration(452984831));
        this.appRecyclerView.setOnTouchListener(this);
        this.appRecyclerView.setItemAnimator(new DefaultItemAnimator());
        this.adapter = new CheckableListAdapter(this.activity);
        this.adapter.setListener(this);
        this.appRecyclerView.setAdapter(this.adapter);
        this.totalTimeText = ((TextView)localView.findViewById(R.id.total_time_text));
        this.totalTimeText.setOnClickListener(this);
        // Defaults to 15 when unset; the stored long is truncated to int.
        this.extraTime = ((int) PrefsUtils.getPrefLong(this.activity, "battery_lifetime", 15L));
        this.batteryLevel = PrefsUtils.getPrefInt(this.activity, "battery_level", 0);
        // These params objects are kept and mutated in place on every resize.
        this.iconLayoutParams = ((LinearLayout.LayoutParams) this.iconView.getLayoutParams());
        this.percentLayoutParams = ((LinearLayout.LayoutParams) this.percentText.getLayoutParams());
        this.density = getResources().getDisplayMetrics().scaledDensity;
        this.updateHandler = new UpdateHandler();
        this.circleTask = new CircleTickTask();
        // Size 0 with mode 0 is UNSPECIFIED, so measure() yields the icon's natural size; these
        // measured sizes are the full-size targets for dragging and expanding.
        int i = View.MeasureSpec.makeMeasureSpec(0, 0);
        int j = View.MeasureSpec.makeMeasureSpec(0, 0);
        this.iconView.measure(i, j);
        this.imageHeight = this.iconView.getMeasuredHeight();
        this.imageWidth = this.iconView.getMeasuredWidth();
        this.optionsContainer.measure(i, j);
        this.optionsContainer.getMeasuredHeight();
        this.checkedStates.clear();
        this.maxTopMargin = (int) getResources().getDimension(R.dimen.dp_9);
        return localView;
    }



    /**
     * Request code 1 shows a bottom dialog; request code 2 finishes the settings round started by
     * openAppSettings.
     */
    public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
    {
        if (paramInt1 == 1) {
            final Dialog localDialog1 = new Dialog(this.activity, R.style.DialogAnim);
            View localView = View.inflate(this.activity, R.layout.layout_active_dismiss_fragment, null);
            localDialog1.setContentView(localView);
            localDialog1.setCanceledOnTouchOutside(true);
            localDialog1.setCancelable(true);
            Window localWindow = localDialog1.getWindow();
            WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
            // -1 is MATCH_PARENT and gravity 80 is Gravity.BOTTOM, so the dialog spans the width
            // and sits at the screen bottom at a fixed height.
            localLayoutParams.width = -1;
            localLayoutParams.height = this.activity.getResources().getDimensionPixelOffset(R.dimen.common_420dp);
            localLayoutParams.gravity = 80;
            localWindow.setAttributes(localLayoutParams);
            localDialog1.show();
            FrameLayout localFrameLayout1 = (FrameLayout) localView.findViewById(R.id.pro_active_layout);
            RelativeLayout localRelativeLayout1 = (RelativeLayout) localView.findViewById(R.id.bottom_layout);
            localFrameLayout1.setOnClickListener( new AccessibilitySettingsListener(this,localDialog1));
            localRelativeLayout1.setOnClickListener( new CloseDialogListener(this,localDialog1));
        } else if (paramInt1 == 2 && this.pendingSettings)
        {
            // Cleared first because one result with code 2 arrives per selected app launched, and
            // only the first should show the result.
            this.pendingSettings = false;
            this.progressFrame.setVisibility(View.GONE);
            this.contentFrame.setVisibility(View.VISIBLE);
            // Adds this session's time to the stored total, e.g. extraTime 15 plus stored 30 saves
            // 45.
            int i = this.extraTime + PrefsUtils.getPrefInt(this.activity, "add_advanced_time", 0);
            if (i != 0) {
                AppUtils.saveTime(this.activity, "advanced_time");
            }
            PrefsUtils.setPrefInt(this.activity, "add_advanced_time", i);
            // Both views start invisible, but only resultLayout is faded to full over 800 ms.
            this.resultLayout.setAlpha(0f);
            this.circleView.setAlpha(0f);
            ObjectAnimator localObjectAnimator = ObjectAnimator.ofFloat(this.resultLayout, View.ALPHA, this.resultLayout.getAlpha(), 1.0f);
            localObjectAnimator.setDuration(800L);
            localObjectAnimator.start();
            localObjectAnimator.addListener( new FadeOutListener(this));
        }
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
    }

    /**
     * The time text opens the same style of bottom dialog with confirm and dismiss handlers; the
     * back view defers to the activity's back handling.
     */
    public void onClick(View paramView)
    {
        if (paramView.getId() == R.id.total_time_text) {
            final Dialog localDialog = new Dialog(this.activity, R.style.DialogAnim);
            View localView = View.inflate(this.activity, R.layout.activity_battery_fragment, null);
            localDialog.setContentView( localView);
            localDialog.setCanceledOnTouchOutside(true);
            localDialog.setCancelable(true);
            Window localWindow = localDialog.getWindow();
            WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
            localLayoutParams.width = -1;
            localLayoutParams.height = this.activity.getResources().getDimensionPixelOffset(R.dimen.common_420dp);
            localLayoutParams.gravity = 80;
            localWindow.setAttributes(localLayoutParams);
            localDialog.show();
            FrameLayout localFrameLayout1 = (FrameLayout) localView.findViewById(R.id.pro_active_layout);
            RelativeLayout localRelativeLayout1 = (RelativeLayout)localView.findViewById(R.id.bottom_layout);
            localFrameLayout1.setOnClickListener( new ConfirmClickListener(this,localDialog));
            localRelativeLayout1.setOnClickListener( new DismissDialogListener(this,localDialog));
        }
        else if (paramView.getId() == R.id.battery_enhance_back_iv)
        {
            this.activity.onBackPressed();
        }
    }


    /**
     * Example: extraTime 15 and position 3 mapped to 20, so checking gives 35 and unchecking
     * returns to 15.
     */
    @Override
    public void onCheckChanged(View paramView, int paramInt, boolean paramBoolean){
        if (this.checkedStates.containsKey(paramInt))
            this.checkedStates.put(paramInt, paramBoolean);
        if (this.extraTimeByPosition.containsKey(paramInt))
        {
            int i = this.extraTime;
            if (paramBoolean ) {
                this.extraTime = (i + ((Integer)this.extraTimeByPosition.get(paramInt)).intValue());
            } else {
                this.extraTime = (i - ((Integer)this.extraTimeByPosition.get(paramInt)).intValue());
            }

        }
        this.totalTimeText.setText(this.activity.getResources().getString(R.string.pro_active_dialog_txt3) + this.extraTime + this.activity.getResources().getString(R.string.pro_active_dialog_txt32));
    }

    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
        // The header only reacts when the first row is fully shown, i.e. the list sits at its top;
        // otherwise false lets the list scroll normally.
        int q1 = this.layoutManager.findFirstCompletelyVisibleItemPosition();
        if (q1 == 0) {
            switch (paramMotionEvent.getAction())
            {
                // Action 2 is MOVE, 1 is UP, 0 is DOWN.
                case 2:
                    // Finger above its start point: the header shrinks by the upward distance.
                    if (paramMotionEvent.getY() < this.touchStartY) {
                        this.swipingUp = false;
                        this.swipingDown = true;
                        float f4 = this.touchStartY - paramMotionEvent.getY();
                        // The first move seeds the reference so the next check passes.
                        if (this.lastDragDistance == 0) {
                            this.lastDragDistance = f4;
                        }
                        // Shrinks only while the distance keeps growing; e.g. imageWidth 100 and
                        // distance 30 give remaining 70 and currentWidth 100*70/100 = 70.
                        if ((f4 > 0) && (this.lastDragDistance <= f4)) {
                            this.lastDragDistance = f4;
                            float f5 = this.imageWidth;
                            float f6 = f5 - f4;
                            if ((f6 > 0) && (f6 < f5)) {
                                this.widthDelta = ((int)f6);
                                this.currentWidth = (f5 * this.widthDelta / f5);
                            }
                            float f7 = this.imageHeight;
                            float f8 = f7 - f4;
                            if ((f8 > 0f) && (f8 < f7)) {
                                this.heightDelta = ((int)f8);
                                this.currentHeight = (f7 * this.heightDelta / f7);
                                // Margin and text scale by remaining/full height: imageHeight 100,
                                // remaining 70 and maxTopMargin 27 give int(18.9) = 18.
                                this.currentTopMargin = ((int)(this.maxTopMargin * this.heightDelta / f7));
                                this.currentTextSize = (this.textSize * this.heightDelta / f7);
                                applyImageAndText(this.currentWidth,currentHeight,currentTextSize,currentTopMargin);
                            }
                            f5 = this.imageWidth;
                            f6 = f5 - f4;
                            f7 = this.imageHeight;
                            f8 = f7 - f4;
                            // icon still partly visible: keep following the finger
                            if ((f6 >= 0f) && (f6 < f5) && (f8 > 0f) && (f8 < f7)) {
                                // Stores the visible height so a reverse drag grows from it.
                                this.dragOffset = (this.imageHeight - this.lastDragDistance);
                                return true;
                            }
                            // Drag passed the icon's size: the header is forced to zero and false
                            // hands the event to the list so it starts scrolling.
                            this.currentWidth = 0f;
                            this.currentHeight = 0f;
                            this.currentTopMargin = 0;
                            this.currentTextSize = 0f;
                            this.applyImageAndText(0,0f,0f,0);
                            return false;
                        }
                        // No further shrink this move: once fully collapsed the list handles the
                        // event, otherwise it is consumed.
                        if (this.lastDragDistance >= this.imageHeight) {
                            return false;
                        }
                        return true;
                    }
                    else{
                        this.swipingDown = false;
                        this.swipingUp = true;

                        // Downward distance; the header size equals this distance, since
                        // full*f1/full is f1.
                        float f1 = paramMotionEvent.getY() - this.touchStartY;
                        if (this.dragOffset == 0f) {
                            this.dragOffset = f1;
                        }
                        // Grows only while the distance exceeds the last recorded one; e.g.
                        // imageHeight 100, maxTopMargin 27 and distance 40 give height 40, margin
                        // 10 and text at 40% of textSize.
                        if (this.dragOffset > 0f && this.dragOffset < f1) {
                            this.dragOffset = f1;
                            float f2 = this.imageWidth;
                            float f3 = f2 - f1;
                            if ((f3 > 0f) && (f3 < f2)) {
                                this.currentWidth = (f2 * f1 / f2);
                            }
                            f2 = this.imageHeight;
                            f3 = f2 - f1;
                            if ((f3 > 0f) && (f3 < f2)) {
                                this.currentHeight = (f2 * f1 / f2);
                                this.currentTopMargin = ((int)(this.maxTopMargin * f1 / f2));
                                this.currentTextSize = (this.textSize * f1 / f2);
                                applyImageAndText(this.currentWidth,this.currentHeight,this.currentTextSize, this.currentTopMargin);
                            }
                            f2 = this.imageWidth;
                            f3 = f2 - f1;
                            float f4 = this.imageHeight;
                            float f5 = f4 - f1;
                            // dragged past the full size: snap back to full size
                            if ((f3 < 0f) || (f3 >= f2) || (f5 <= 0f) || (f5 >= f4)) {
                                this.currentWidth = this.imageWidth;
                                this.currentHeight = this.imageHeight;
                                this.currentTopMargin = (int) getResources().getDimension(R.dimen.dp_9);
                                this.currentTextSize = this.textSize;
                                this.applyImageAndText(this.currentWidth,this.currentHeight,this.currentTextSize,this.currentTopMargin);
                            }
                            // Stores how much of the icon is still hidden so a later upward drag
                            // resumes from there.
                            this.lastDragDistance = this.imageHeight - f1;
                        }
                        return true;
                    }
                case 1:
                    // On finger-up the last direction decides: growing expands from step 1,
                    // shrinking collapses from progress 1; false lets the list finish the gesture.
                    if ((this.swipingUp) && (this.currentTextSize <= this.textSize)) {
                        this.expandStep = 1;
                        this.iconView.post(new ExpandRunnable());
                        return false;
                    }
                    if ((this.swipingDown) && (this.currentTextSize >= 0f)) {
                        this.animProgress = 1f;
                        this.iconView.post(new CollapseRunnable());
                        return false;
                    }
                    return true;
                case 0:
                    // Start point for both distances measured during MOVE.
                    this.touchStartY = paramMotionEvent.getY();
                    return true;
                default:
                    return true;
            }
        }
        return false;
    }
    /**
     * Mutates the saved params and reassigns them so layout reruns; the percent text's bottom
     * margin mirrors the icon's top margin, and the pixel text size is turned into sp, e.g. 42 px
     * at density 3 gives 14.
     */
    private void applyImageAndText(float w, float h, float textSize, int topMargin){
        LinearLayout.LayoutParams iconParams = this.iconLayoutParams;
        iconParams.width = (int) w;
        iconParams.height = (int) h;
        iconParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        iconParams.topMargin = topMargin;
        this.iconView.setLayoutParams(iconParams);

        LinearLayout.LayoutParams percentParams = this.percentLayoutParams;
        percentParams.gravity = Gravity.CENTER_HORIZONTAL;
        percentParams.bottomMargin = topMargin;
        this.percentText.setLayoutParams(percentParams);

        this.percentText.setTextSize(textSize / this.density);
    }

    /**
     * Static and handed the fragment; the first pass collects checked positions and the second
     * unchecked ones, while positions without an entry go into neither.
     */
    static void openAppSettings(BatteryFragment paramBatteryFragment)
    {
        paramBatteryFragment.selectedApps.clear();
        paramBatteryFragment.unselectedApps.clear();
        int i;
        int j;
        for (i = 0; i < paramBatteryFragment.allApps.size(); i++) {
            if ((paramBatteryFragment.checkedStates.containsKey(i)) && (paramBatteryFragment.checkedStates.get(Integer.valueOf(i)).booleanValue())) {
                paramBatteryFragment.selectedApps.add(paramBatteryFragment.allApps.get(i));
            }

        }
        for (i = 0; i < paramBatteryFragment.allApps.size(); i++) {
            if (paramBatteryFragment.checkedStates.containsKey(i) && !paramBatteryFragment.checkedStates.get(i)) {
                paramBatteryFragment.unselectedApps.add(paramBatteryFragment.allApps.get(i));
            }
        }
        // Nothing selected: only a toast is shown and no settings screen opens.
        if (paramBatteryFragment.selectedApps.size() <= 0){
            ToastUtils.makeToast(paramBatteryFragment.activity, paramBatteryFragment.getResources().getString(R.string.start_battery), Toast.LENGTH_SHORT).show();
        }
        else {
            try{
                // Set before launching so the coming results with code 2 are handled.
                paramBatteryFragment.pendingSettings = true;
                Intent localIntent = new Intent();
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // One details screen per selected app, reusing one Intent with new package data
                // each time.
                for (j = 0; j < paramBatteryFragment.selectedApps.size(); j++) {
                    localIntent.setData(Uri.fromParts("package", ((AppInfo2)paramBatteryFragment.selectedApps.get(j)).packageName, null));
                    paramBatteryFragment.startActivityForResult(localIntent, 2);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Advances the circle 51 times (counts 0 to 50), each on the next pass of the message loop,
     * then resets it and waits 1000 ms; it reposts itself every run, so the cycle repeats for as
     * long as it keeps running.
     */
    class CircleTickTask implements Runnable {
        public void run(){
            if (pulseCount < 51) {
                circleView.advance();
                circleView.post(BatteryFragment.this.circleTask);
                pulseCount++;

            }
            else{
                pulseCount = 0;
                circleView.reset();
                circleView.postDelayed(circleTask, 1000);
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread creating it, here onCreateView on
     * the main thread, so views can be updated in handleMessage.
     */
    class UpdateHandler extends Handler
    {
        public void handleMessage(Message paramMessage)
        {
            if (paramMessage.what == 1) {
                // Empty list: extra time is zeroed and the percent text shows the all-closed
                // message instead.
                if (allApps.size() <= 0) {
                    extraTime = 0;
                    percentText.setText(activity.getResources().getString(R.string.battery_enhance_txt_all_closed));
                }
                totalTimeText.setText(activity.getResources().getString(R.string.pro_active_dialog_txt3) + " " + extraTime + " " + activity.getResources().getString(R.string.pro_active_dialog_txt32));
                countText.setText(allApps.size() + activity.getResources().getString(R.string.app_count_string));
                adapter.setItems(allApps);
                adapter.notifyDataSetChanged();

            }
            super.handleMessage(paramMessage);
        }
    }



    public void onResume() {
        // Every resume starts a new thread, so the list is reloaded each time the screen returns.
        new Thread(new AppListLoader(this)).start();
        super.onResume();
    }

    /**
     * The current* fields stay fixed during the run, so step k gives current*(1-k/10); e.g.
     * currentHeight 60 gives 54, then 30 at step 5 and 0 at step 10.
     */
    class CollapseRunnable implements Runnable {
        public void run(){
            if ((animProgress > 0f) && (animProgress <= animDuration)) {
                float f1 = currentWidth;
                float f2 = currentWidth;
                float f3 = animProgress;
                f1 -= f3 * f2 / animDuration;
                f2 = currentHeight;
                float f4 = f2 - f3 * f2 / animDuration;
                f2 = currentTextSize;
                f3 = f2 - f3 * f2 / animDuration;
                f2 = (int)(currentTopMargin - animProgress * currentTopMargin / animDuration);
                applyImageAndText(f1,f4,f3,(int)f2);
                // A new instance every 5 ms drives the next step; progress is raised after
                // posting, before that step runs.
                iconView.postDelayed(new CollapseRunnable(), 5L);
                animProgress += 1f;
            }
            else{
                // After step 10 the stored state records a full collapse: lastDragDistance equal
                // to imageHeight makes the shrink branch of onTouch return false, and dragOffset 0
                // lets the next downward drag reseed.
                currentWidth = 0f;
                currentHeight = 0f;
                currentTopMargin = 0;
                currentTextSize = 0f;
                lastDragDistance = imageHeight;
                dragOffset = 0f;
            }
        }
    }


    /**
     * Step k moves from the current values toward full size by k/10 of the gap, e.g. currentHeight
     * 40 and imageHeight 100 give 46 at step 1 and 100 at step 10.
     */
    class ExpandRunnable implements Runnable {
        public void run(){
            if ((expandStep <= animSteps) && (expandStep > 0)) {
                float f1 = currentWidth;
                float f2 = imageWidth;
                float f3 = currentWidth;
                float f4 = expandStep;
                f1 = f1 + (f2 - f3) * f4 / animSteps;
                f2 = currentHeight;
                f3 = imageHeight;
                f4 = currentHeight;
                f2 += (f3 - f4) * expandStep / animSteps;
                f4 = expandStep;
                f3 = currentTextSize;
                f3 += (textSize - currentTextSize) * f4 / animSteps;

                // Integer arithmetic truncates here: maxTopMargin 27, currentTopMargin 10 and step
                // 3 give 10 + 51/10 = 15.
                int j = currentTopMargin + (int)((maxTopMargin - currentTopMargin) * expandStep / animSteps);
                applyImageAndText(f1,f2,f3,j);
                iconView.postDelayed(new ExpandRunnable(), 5L);
                expandStep += 1;
            }
            else{
                // After step 10 the stored values snap to full size; lastDragDistance 0 makes the
                // next upward drag seed itself from its first move.
                currentWidth = imageWidth;
                currentHeight = imageHeight;
                currentTopMargin = (int)getResources().getDimension(R.dimen.dp_9);
                currentTextSize = textSize;
                dragOffset = imageHeight;
                lastDragDistance = 0f;
            }
        }
    }
}
