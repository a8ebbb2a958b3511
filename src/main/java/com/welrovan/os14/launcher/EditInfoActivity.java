/*
 * Lets the user rename a launcher item and change its icon, then reports the edit to the rest of
 * the launcher by broadcast. The static startActivity helper packs the item id, title, bitmap,
 * component and workspace flag into extras, and onCreate reads them back. A four-column grid
 * offers a theme-icon picker (result 16), a gallery pick that goes through an external crop
 * (results 14 then 15), and shape masks. The reset button restores the stock icon instead.
 * tempBitmap holds the current unmasked base icon that masks and the icon-base toggle start from,
 * while whatever appIcon shows when OK is pressed is what gets sent.
 */
package com.welrovan.os14.launcher;

import Utils.PrefsUtils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.desktop.ABCChangeIconSelectActivity;
import com.welrovan.os14.launcher.desktop.ChangeIconPreference;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.FileUtil;
import com.welrovan.theme.ThemeChooserDialog;

import app.common.text.util.CalendarTextUtil;
import common.stats.core.util.AnalyticsUtil;

import java.io.File;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class EditInfoActivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener, View.OnFocusChangeListener {

    private Toolbar toolbar;
    private ImageView resetIcon;
    private EditText editIconName;
    private ImageView appIcon;
    boolean isApplyInDrawer = false; //是否要同时在程序抽屉里应用自定义的按钮
    private Button editCancel;
    private Button editOK;
    private CheckBox mCheckBox;
    /**
     * Working bitmap that several paths overwrite: the icon-base toggle, results 16 and 15, the
     * reset path and each mask tap.
     */
    private Bitmap icon;
    private long id;
    /**
     * Unmasked base icon. Masks and the icon-base toggle read it, and only new pictures or a reset
     * replace it, so masks can be swapped without stacking.
     */
    private Bitmap tempBitmap;
    /**
     * Path the crop activity writes to. changeIconResultSecond reads it when the crop result
     * carries no URI.
     */
    private String tempFile;
    private RecyclerView TemplateList;
    /**
     * Drawable ids for the template grid. Index 0 is the theme picker, index 1 is the gallery
     * pick, and indices 2 to 22 are the 21 mask shapes that the adapter's range check relies on.
     */
    private ArrayList<Integer> mDatas = new ArrayList<Integer>();
    private InputMethodManager mInputMethodManager;
    private ComponentName mComponentName;
    private int itemType; //是app 还是 自定义的快捷键
    private boolean isNoCrop = false;
    private TemplateListAdapter mTemplateListAdapter;
    private String title;
    /**
     * True when opened from the workspace; only then can the "apply in drawer" checkbox show.
     */
    private boolean isWorkspace = false;
    private CheckBox mAddIconBase;
    /**
     * Mirrors the icon-base checkbox; when true, masks use tempIconBase instead of tempBitmap.
     */
    boolean isAddIconBase = false;
    /**
     * Set by the reset button and cleared by any template tap. On OK it decides whether a bitmap
     * is sent and, for non-app items, whether anything is sent.
     */
    private boolean isReset = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status bar is requested before setContentView so the layout is built under
        // it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_edit_info);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(AppCompatResources.getDrawable(toolbar.getContext(), R.drawable.ic_back_selector));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setTitle(R.string.app_edit);
        resetIcon = findViewById(R.id.rest_icon);
        editIconName = findViewById(R.id.edit_icon_name);
        appIcon = findViewById(R.id.app_icon);
        editCancel = (Button) findViewById(R.id.edit_cancel);
        editOK = (Button) findViewById(R.id.edit_ok);
        mCheckBox = (CheckBox)findViewById(R.id.checkbox);
        mAddIconBase = (CheckBox)findViewById(R.id.add_icon_base);
        TemplateList = (RecyclerView)findViewById(R.id.app_style_list);
        TemplateList.setLayoutManager(new GridLayoutManager(this,4));
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        Intent intent = getIntent();
        // -1 is the id when the caller gave none.
        id = intent.getLongExtra("icon_id",-1);
        icon = intent.getParcelableExtra("icon_bitmap");
        title = intent.getStringExtra("icon_title");
        mComponentName = intent.getParcelableExtra("component_name");
        isWorkspace = intent.getBooleanExtra("launcher_state", false);
        // tempBitmap starts as the same bitmap object as icon, so the first mask applies to the
        // incoming icon.
        tempBitmap = icon;
        appIcon.setImageBitmap(tempBitmap);
        // An item with no component is treated as a non-app item (1) and follows the
        // database-backed reset path; an app (0) resets from its package.
        if(mComponentName == null){
            itemType = 1;
        }else{
            itemType = 0;
        }
        editIconName.setText(title);
        //workspace里面的App才要显示多一个选项, 里面的加快捷方式没有.
        if (isWorkspace && !AppsCustomizePagedView.DISABLE_ALL_APPS) {
            mCheckBox.setVisibility(View.VISIBLE);
        } else {
            mCheckBox.setVisibility(View.GONE);
            // When the drawer checkbox is hidden, the icon-base checkbox gets fresh wrap-content
            // params with no right margin.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = 0;
            mAddIconBase.setLayoutParams(lp);
        }
        // Order matters: the adapter labels positions 0 and 1 and treats 2 to 22 as masks.
        mDatas.add(R.drawable.s6_replace_icon);
        mDatas.add(R.drawable.add_img_selector);
        mDatas.add(R.drawable.ic_round_gray);
        mDatas.add(R.drawable.ic_flower_gray);
        mDatas.add(R.drawable.ic_quality_trangle_gray);
        mDatas.add(R.drawable.ic_quality_rhombus_gray);
        mDatas.add(R.drawable.ic_quality_star_gray);
        mDatas.add(R.drawable.ic_quality_sun_gray);
        mDatas.add(R.drawable.ic_quality_solid_gray);
        mDatas.add(R.drawable.ic_quality_snow_gray);
        mDatas.add(R.drawable.ic_quality_squircle_gray);
        mDatas.add(R.drawable.ic_mqs_round_gray);
        mDatas.add(R.drawable.ic_leaf_gray);
        mDatas.add(R.drawable.ic_heart_gray);
        mDatas.add(R.drawable.ic_chat_gray);
        mDatas.add(R.drawable.ic_shape_square);
        mDatas.add(R.drawable.ic_shape_corner);
        mDatas.add(R.drawable.ic_shape_stadium);
        mDatas.add(R.drawable.ic_shape_star);
        mDatas.add(R.drawable.ic_shape_hexagon);
        mDatas.add(R.drawable.ic_shape_nut);
        mDatas.add(R.drawable.ic_shape_diamond);
        mDatas.add(R.drawable.ic_shape_pebble);
        mTemplateListAdapter = new TemplateListAdapter();
        TemplateList.setAdapter(mTemplateListAdapter);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        resetIcon.setOnClickListener(this);
        // The listener has no methods, but the adapter ignores every tap while it is null, so
        // setting it turns the grid on.
        mTemplateListAdapter.setOnItemClickListener(new OnItemClickListener() {
        });
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isApplyInDrawer = isChecked;
            }
        });
        editCancel.setOnClickListener(this);
        editOK.setOnClickListener(this);
        // Checking wraps the shown icon in a white square; unchecking goes back to tempBitmap.
        mAddIconBase.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAddIconBase = isChecked;
                if(isChecked){
                    // Reads the drawable currently shown, which may be a masked version, so the
                    // base wraps what the user sees. Any other drawable type leaves icon as it
                    // was.
                    Drawable drawable = appIcon.getDrawable();
                    if(drawable instanceof BitmapDrawable){
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) appIcon.getDrawable();
                        icon = bitmapDrawable.getBitmap();
                    }else if(drawable instanceof StateListDrawable){
                        StateListDrawable stateListDrawable = (StateListDrawable) drawable;
                        Drawable current = stateListDrawable.getCurrent();
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) current;
                        icon = bitmapDrawable.getBitmap();
                    }
                    // Same size and config as the source. Erasing to opaque white gives the square
                    // its background before the icon is drawn on top.
                    Bitmap output = Bitmap.createBitmap(icon.getWidth(),
                            icon.getHeight(), icon.getConfig());
                    output.eraseColor(0xFFFFFFFF);
                    Paint p = new Paint();
                    p.setColor(0xFF424242);
                    p.setAntiAlias(true);
                    Canvas cv = new Canvas(output);
                    cv.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                    cv.drawARGB(0, 0, 0, 0);
                    cv.save();
                    // The icon is drawn at 80% size and shifted by the offset from calcOffset
                    // (width, 0.8, width, 2), cut to whole pixels. For a 100px icon the drawn
                    // image is 80px wide.
                    float weight = (float) icon.getWidth();
                    float scale = 0.8f;
                    float radius = (int) CalendarTextUtil.calcOffset(weight, scale, weight,2.0f);
                    cv.translate(radius,radius);
                    cv.scale(scale, scale);
                    cv.drawBitmap(icon, 0, 0, p);
                    cv.restore();
                    appIcon.setImageBitmap(output);
                    // Kept so later mask taps can use this composite while the checkbox stays
                    // checked.
                    tempIconBase = output;
                    // Detaches the output from the canvas; the ImageView and tempIconBase still
                    // hold it.
                    cv.setBitmap(null);
                    cv = null;
                }else{
                    // Restores the unmasked base; tempIconBase is left as it is until the next
                    // check.
                    appIcon.setImageBitmap(tempBitmap);
                }
            }
        });
        editIconName.setOnFocusChangeListener(this);
        editIconName.setSelectAllOnFocus(true); //设置焦点就会选中编辑框所有文字
        editIconName.setOnEditorActionListener(this);
        // The callback below refuses the selection action mode, so no cut/copy/paste bar appears
        // over the name field.
        editIconName.setCustomSelectionActionModeCallback(mActionModeCallback);
        // Adds no-suggestions and capitalise-each-word to whatever input type the layout set.
        editIconName.setInputType(editIconName.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        editIconName.setFocusableInTouchMode(true);
    }
    /**
     * onCreateActionMode returns false, which cancels the text-selection action mode before it
     * shows.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }
    };

    /**
     * Done hides the keyboard and consumes the event; other actions return false and keep their
     * default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            mInputMethodManager.hideSoftInputFromWindow(editIconName.getWindowToken(), 0);
            handled = true;
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results fall straight through to super, leaving the icon unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Gallery pick: builds a timestamped PNG path under the base directory and hands
                // the image to a crop activity.
                case 14:
                    if (data != null) {
                        Uri uri = data.getData();
                        SimpleDateFormat format= new SimpleDateFormat("yyyy-MM-ddhh-mm-ss", Locale.SIMPLIFIED_CHINESE);
                        String path = FileUtil.getBasePath();

                        tempFile = CalendarTextUtil.newBuilder(path).append("/launcher_").append(format.format(new Date())).append(".png").toString();
                        // Creates the base directory so the crop activity can write tempFile into
                        // it.
                        File file = new File(path);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // isNoCrop is only initialised to false here, so a picked image is sent to
                        // crop.
                        if (!isNoCrop) {
                            Intent intent = new Intent("com.android.camera.action.CROP");
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("crop", "true");
                            // aspectX aspectY 是宽高的比例
                            intent.putExtra("aspectX", 1);
                            intent.putExtra("aspectY", 1);
                            // outputX outputY 是裁剪图片宽高
                            int size =(int) getResources().getDimension(R.dimen.config_app_icon_size);
                            // Crop output is square at the launcher's icon size, because aspect
                            // 1:1 and outputX/Y both come from config_app_icon_size.
                            intent.putExtra("outputX", size);
                            intent.putExtra("outputY", size);
                            intent.putExtra("scale", true);
                            // The crop writes to tempFile; the same path is the fallback read when
                            // the result carries no URI.
                            intent.putExtra("output",Uri.fromFile(new File(tempFile)));
                            intent.putExtra("outputFormat", "PNG"); // 设置可以传递的图片格式
                            Utilities.startActivityForResultSafely(this,intent, 15);
                        }
                    }
                    break;
                // Crop result. Any exception is dropped, so a failed decode leaves the previous
                // icon shown.
                case 15:
                    if (data != null) {
                        Uri uri = data.getData();
                        try {
                            changeIconResultSecond(uri);
                        } catch (Exception e) {
                        }
                    }
                    break;
                // Theme icon picker result: decodes the PNG-style bytes in "package_icon". A
                // missing array throws and is ignored.
                case 16:
                    if (data != null) {
                        byte[] bitmapByte = data.getByteArrayExtra("package_icon");
                        try {
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0,
                                    bitmapByte.length);
                            // The picked icon becomes both the working icon and the new unmasked
                            // base.
                            icon = bitmap;
                            tempBitmap = icon;
                            appIcon.setImageBitmap(icon);
                            // A new base clears the icon-base state. Unchecking the box runs its
                            // listener, which shows tempBitmap, now the picked icon.
                            isAddIconBase = false;
                            if(mAddIconBase.isChecked()){
                                mAddIconBase.setChecked(false);
                            }
                        } catch (Exception exception) {
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // Runs for every request code and result so base-class and fragment handling still happen.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads the cropped image at icon size from the URI's path and resamples it. With no URI it
     * reads tempFile unscaled. A null bitmap shows a toast and keeps the current icon.
     */
    private void changeIconResultSecond(Uri uri) {
        Bitmap icon = null;
        if (uri != null) {
            int size =(int) getResources().getDimension(R.dimen.config_app_icon_size);
            icon = PrefsUtils.getBitmap(uri.getPath(), size, size);
            if (icon != null) {
                icon = Utilities.resampleIconBitmap(icon, this);
            }
        } else {
            icon = PrefsUtils.getBitmap(
                    tempFile);
        }
        if (icon == null) {
            Toast.makeText(this, R.string.current_theme_not_support, Toast.LENGTH_SHORT).show();
            return;
        }
        // The local shadows the field, so this.icon is needed to store the result.
        this.icon = icon;
        tempBitmap = icon;
        appIcon.setImageBitmap(this.icon);
        isAddIconBase = false;
        // Unchecking fires the icon-base listener, which redraws tempBitmap, already set to the
        // new icon above.
        if(mAddIconBase.isChecked()){
            mAddIconBase.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reset restores the stock icon and label; nothing is broadcast until OK.
            case R.id.rest_icon:
                isReset = true;
                if(mAddIconBase.isChecked()){
                    mAddIconBase.setChecked(false);
                }
                if(itemType == 0){
                    try {
                        ChangeIconPreference preference = ChangeIconPreference.getInstance(this);
                        String packageName = mComponentName.getPackageName();
                        // Themed icon from the icon cache, plus the path of any custom icon
                        // recorded for this activity.
                        Bitmap icon = LauncherAppState.getInstance().getIconCache().getThemeIconFromIconCache(mComponentName);
                        String path = preference.getValue(packageName,mComponentName.getClassName());
                        // With no themed icon, or with a custom icon on record, the app's own
                        // package icon is used. Otherwise the themed icon is shown. Both branches
                        // restore the package label and put the cursor at its end.
                        if (icon == null || path != null) {
                            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                                    mComponentName.getPackageName(), 0);
                            editIconName.setText(packageInfo.applicationInfo.loadLabel(
                                    getPackageManager()));
                            editIconName.setSelection(packageInfo.applicationInfo.loadLabel(
                                    getPackageManager()).length());
                            icon = Utilities.createIconBitmap(packageInfo.applicationInfo.loadIcon(
                                    getPackageManager()), getApplicationContext());
                            appIcon.setImageBitmap(icon);
                        } else {
                            appIcon.setImageBitmap(icon);
                            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                                    mComponentName.getPackageName(), 0);
                            editIconName.setText(packageInfo.applicationInfo.loadLabel(
                                    getPackageManager()));
                            editIconName.setSelection(packageInfo.applicationInfo.loadLabel(
                                    getPackageManager()).length());
                        }
                        // Masks applied after a reset start from the restored icon.
                        tempBitmap = icon;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }else if(itemType == 1){
                    // Non-app items: sets iconType to 0 in the database row right away, before OK
                    // is pressed.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("iconType", Integer.valueOf(0));
                    LauncherModel.updateItemInDatabaseHelper(this, contentValues, id);
                    Context context = v.getContext();
                    String packageName = SettingData.getThemeFileName(context);
                    // Theme directory built from the base theme path plus the current theme file
                    // name.
                    String path = FileUtil.getThemePath() + packageName;
                    File themeDir = new File(path);
                    String intentStr = LauncherModel.queryMyWidgetIconIntent(this, id);
                    Bitmap bitmap = null;
                    try {
                        // No stored intent means no theme file can be found, so the current base
                        // is kept.
                        if (intentStr == null) {
                            bitmap = tempBitmap;
                        } else {
                            Intent parseIntent = Intent.parseUri(intentStr, 0);
                            Uri data = parseIntent.getData();
                            // The intent URI's host picks a PNG name inside the theme directory.
                            // Unknown hosts leave filePath null, as does a missing theme
                            // directory.
                            if (data != null && data.getHost() != null && themeDir.exists()) {
                                String filePath = null;
                                switch (data.getHost()) {
                                    case "theme":
                                        filePath = path + "/" +"desktop_theme" + ".png";
                                        break;
                                    case "launcher_setting":
                                        filePath = path + "/" +"setting" + ".png";
                                        break;
                                    case "kk_tool_box":
                                        filePath = path + "/" +"tool_box" + ".png";
                                        break;
                                    case "kk_picks":
                                        filePath = path + "/" +"app_picks" + ".png";
                                        break;
                                    case "launcher_custompageview":
                                        filePath = path + "/" +"allapps" + ".png";
                                        break;
                                    case "apps_manager":
                                        filePath = path + "/" +"ic_tool_box_app_manage" + ".png";
                                        break;
                                    case "usage_data":
                                        filePath = path + "/" +"ic_tool_box_data_usage" + ".png";
                                        break;
                                    default:
                                        break;
                                }
                                // Only an existing file is loaded and turned into a launcher-sized
                                // icon.
                                if(filePath != null && FileUtil.isExistsFile(filePath)){
                                    BitmapDrawable drawable = new BitmapDrawable(filePath);
                                    bitmap = Utilities.createIconBitmap(drawable, context);
                                }
                            }
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    // With no theme file, falls back to the row's iconResource column.
                    if(bitmap != null){
                        appIcon.setImageBitmap(bitmap);
                    }else{
                        String iconResourceName = null;
                        Cursor c = getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null,
                                "_id=?",new String[] {String.valueOf(id)}, null);
                        try {
                            if (c.moveToFirst()) {
                                iconResourceName = c.getString(c.getColumnIndexOrThrow(
                                        "iconResource"));
                            }
                        } catch (Exception e) {
                        } finally {
                            c.close();
                        }
                        // Under either of the two theme packages checked below, the first old name
                        // found in the resource string is swapped. For example, a name containing
                        // desktop_theme gets s8_theme_themes in its place.
                        String[] oldIcon = new String[]{"desktop_theme", "setting"};
                        String[] newIcon = null;
                        String themePackageName = SettingData.getThemePackageName(this);
                        if (TextUtils.equals("com.welrovan.os14.launcher.s8", themePackageName)
                                || TextUtils.equals("com.welrovan.os14.launcher.s8.unity", themePackageName)) {
                            newIcon = new String[]{"s8_theme_themes", "s8_theme_launcher_setting"};
                            for (int i = 0, len = oldIcon.length; i < len; i++) {
                                if (iconResourceName != null) {
                                    if (iconResourceName.contains(oldIcon[i])) {
                                        iconResourceName = iconResourceName.replace(oldIcon[i],
                                                newIcon[i]);
                                        break;
                                    }
                                }
                            }
                        }

                        // With no resource name the method returns early, so tempBitmap and the
                        // view keep their values.
                        if (iconResourceName == null) {
                            return;
                        }
                        // Both default package and type are null, so the name must be a full
                        // package:type/name string.
                        int resId = getResources().getIdentifier(iconResourceName, null, null);
                        Drawable drawable ;
                        // Under those two theme packages, the all-apps button resource is replaced
                        // by a bundled drawable.
                        if ((TextUtils.equals("com.welrovan.os14.launcher.s8",
                                SettingData.getThemePackageName(this))
                                || TextUtils.equals("com.welrovan.os14.launcher.s8.unity",
                                SettingData.getThemePackageName(this)))
                                && TextUtils.equals(iconResourceName,
                                "com.welrovan.gsl:drawable/all_apps_button_icon")) {
                            drawable = getResources().getDrawable(R.drawable.all_apps_button_holo);
                        } else {
                             drawable = LauncherAppState.getInstance().getIconCache().getFullResIcon(
                                    getResources(), resId);
                        }
                        appIcon.setImageDrawable(drawable);
                        // Pulls a bitmap out of the drawable. A StateListDrawable's current state
                        // is assumed to be a BitmapDrawable.
                        if(drawable instanceof BitmapDrawable){
                             icon = ((BitmapDrawable) drawable).getBitmap();
                        }else if(drawable instanceof StateListDrawable){
                            StateListDrawable stateListDrawable = (StateListDrawable) drawable;
                            Drawable current = stateListDrawable.getCurrent();
                            icon = ((BitmapDrawable) current).getBitmap();
                        }
                        // Rescaled to the previous base's size so later masks, which draw into
                        // tempBitmap-sized canvases, line up.
                        bitmap = scaleBitmap(icon, tempBitmap.getWidth(), tempBitmap.getHeight());
                    }
                    tempBitmap = bitmap;
                }

                break;
            case R.id.edit_cancel:
                finish();
                break;
            case R.id.edit_ok:
                // Non-app item after a reset: the database was already updated on reset, so no
                // broadcast is sent and the screen just closes.
                if(itemType == 1 && isReset){

                }else {
                    Intent intent = new Intent();
                    intent.putExtra("icon_id", id);
                    intent.putExtra("icon_title", editIconName.getText().toString().trim());// 返回的是修改后的title;
                    // The bitmap is sent unless this is a reset with no custom icon on record. A
                    // non-app item only gets here with isReset false, so short-circuiting never
                    // touches its null component.
                    if(!isReset || ChangeIconPreference.getInstance(this).getValue(mComponentName.getPackageName(),mComponentName.getClassName()) != null){
                    Bitmap bitmap = null;
                    Drawable drawable = appIcon.getDrawable();
                    // Sends what appIcon shows, so masks and the icon base shown on screen are
                    // what gets saved.
                    if(drawable instanceof BitmapDrawable){
                         bitmap= ((BitmapDrawable) drawable).getBitmap();
                    }else if(drawable instanceof StateListDrawable){
                        StateListDrawable stateListDrawable = (StateListDrawable) drawable;
                        Drawable current = stateListDrawable.getCurrent();
                        bitmap = ((BitmapDrawable) current).getBitmap();
                    }
                    intent.putExtra("icon_bitmap", bitmap);
                    }
                    intent.putExtra("component_name", mComponentName);
                    intent.putExtra("isApplyInDrawer", isApplyInDrawer);
                    intent.putExtra("isReset", isReset);
                    // Receivers match this action; the extras carry the id, trimmed title,
                    // optional bitmap, component, drawer flag and reset flag.
                    intent.setAction("com.welrovan.os14.launcher_editinfo_action");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendBroadcast(intent);
                }
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Last white-square composite built by the icon-base toggle; masks use it while isAddIconBase
     * is true.
     */
    Bitmap tempIconBase;

    /**
     * Binds mDatas to the grid. One click handler serves every item and finds the position through
     * the view tag.
     */
    class TemplateListAdapter extends RecyclerView.Adapter<TemplateListHolder> implements View.OnClickListener {
        private OnItemClickListener mOnItemClickListener = null;

        @Override
        public TemplateListHolder onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {
            View v = LayoutInflater.from(EditInfoActivity.this).inflate(R.layout.app_style_list_item, parent, false);
            v.setOnClickListener(this);
            TemplateListHolder holder = new TemplateListHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(TemplateListHolder holder,
                                     int position) {
            Drawable drawable = getResources().getDrawable(mDatas.get(position));
            holder.iv.setImageDrawable(drawable);
            // Only the first two items have captions; mask items hide their text view.
            if(position == 1){
                holder.tv.setText(getResources().getString(R.string.choose_pic));
            }else if(position ==0){
                holder.tv.setText(getResources().getString(R.string.reset_icon));
            }else{
                holder.tv.setVisibility(View.GONE);
            }
            // The position tag is read back in onClick.
            holder.itemView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            mOnItemClickListener = listener;
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                int position = (int) v.getTag();
                // Any template tap cancels a pending reset, so OK sends the new image again.
                isReset = false;
                // Mask shapes: the shape is drawn, then the icon is drawn with SRC_IN, so only the
                // icon pixels that fall inside the shape's opaque area survive.
                if(position >=2 && position <= 22) {
                    icon = isAddIconBase? tempIconBase :tempBitmap;
                    Bitmap shape =  BitmapFactory.decodeResource(getResources(),mDatas.get(position));
                    // When the icon is not at full scale, the shape is shrunk and centred. For a
                    // 100px icon with factor 0.8, scaleW is 80 and left and top are both 10. The
                    // height also uses factorX, and top copies left.
                    float[] iconScaleXY = Utilities.getIconScaleXY(icon);
                    float factorX = iconScaleXY[0];
                    float factorY = iconScaleXY[1];
                    Bitmap scaledShape;
                    int left = 0;
                    int top = 0;
                    if(factorX == 1.0f && factorY == 1.0f){
                        scaledShape = scaleBitmap(shape,icon.getWidth(),icon.getHeight());
                    }else{
                        int scaleW = (int) (icon.getWidth() * factorX);
                        int scaleH = (int) (icon.getHeight() * factorX);
                        scaledShape = scaleBitmap(shape,scaleW,scaleH);
                        left = (icon.getWidth() - scaleW) / 2;
                        top = left;
                    }
                    // Canvas is sized to tempBitmap. Both rects span that size, so the icon is
                    // stretched to fill it even when it comes from tempIconBase.
                    Bitmap newBitmap = Bitmap.createBitmap(tempBitmap.getWidth(), tempBitmap.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas pointCanvas = new Canvas(newBitmap);
                    pointCanvas.drawARGB(0, 0, 0, 0);
                    Paint paint = new Paint();
                    paint.setColor(0xFF424242);
                    paint.setAntiAlias(true);
                    Rect rect = new Rect(0, 0, tempBitmap.getWidth(), tempBitmap.getHeight());
                    Rect rect2 = new Rect(0, 0, tempBitmap.getWidth(), tempBitmap.getHeight());
                    pointCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                    pointCanvas.drawBitmap(scaledShape, left, top, paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    pointCanvas.drawBitmap(icon, rect2, rect, paint);
                    pointCanvas.setBitmap(null);
                    // Only the view is updated; icon and tempBitmap keep the unmasked image, so
                    // another mask replaces this one instead of stacking on it.
                    appIcon.setImageBitmap(newBitmap);
                }else if (position == 0) {
                    // Opens the theme chooser in mode 1. On a pick it logs an analytics event,
                    // ignoring any failure. For any package other than the one string-compared
                    // here, it opens the icon selector, whose bytes come back as request 16.
                    ThemeChooserDialog dialog = new ThemeChooserDialog();
                    dialog.setMode(1);
                    dialog.show(EditInfoActivity.this,
                            new ThemeChooserDialog.OnEventListener() {
                                @Override
                                public void event(int source, int what, int arg, Object obj) {
                                    ThemeChooserDialog.ThemeInfo themeInfo = (ThemeChooserDialog.ThemeInfo) obj;
                                    String themePackageName = themeInfo.getPackageName();
                                    String appName = themeInfo.getAppName();
                                    try {
                                        AnalyticsUtil.logEvent(getApplicationContext(), "Theme_EditIcon",
                                                appName + " " + themePackageName);
                                    } catch (Exception e) {
                                    }
                                    if (!themePackageName.equals("com.welrovan.os14.launcher")) {
                                        Intent intent = new Intent(getApplicationContext(),
                                                ABCChangeIconSelectActivity.class);
                                        intent.putExtra("package_name", themeInfo.getPackageName());
                                        intent.putExtra("app_name", themeInfo.getAppName());
                                        startActivityForResult(intent, 16);
                                    }
                                }
                            });
                } else if (position == 1) {
                    // Position 1 opens the image picker; its result arrives as request 14.
                    changeIcon(EditInfoActivity.this, 14);
                }
            }
        }

    }

    /**
     * Has no methods; the adapter only checks whether one has been set.
     */
    interface OnItemClickListener {
    }

    ;

    /**
     * Holds the image and caption views of one template cell.
     */
    class TemplateListHolder extends RecyclerView.ViewHolder {

        private ImageView iv;
        private TextView tv;

        public TemplateListHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.style_icon_item);
            tv = (TextView) itemView.findViewById(R.id.style_text_item);
        }
    }

    /**
     * 设置选中图标的方法
     *
     * @param context
     * @param requestCode
     */
    public void changeIcon(Activity context,int requestCode) {
        // Opens a chooser over ACTION_PICK for images, with the result under the given request
        // code. Any exception is dropped, so a failure to launch just does nothing.
        try {
            Intent intent = new Intent().setType("image/*");
            intent.setAction(Intent.ACTION_PICK);
            Utilities.startActivityForResultSafely(context, Intent.createChooser(intent,
                    context.getString(R.string.choose_icon)), requestCode);
        } catch (Exception e) {
        }
    }

    /**
     * 放大缩小图片
     *
     * @param bitmap
     * @param w
     * @param h
     * @return
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
        // Scales each axis by target over source, with 0.2 as the floor. A 200px side asked for 40
        // gets 0.2 and comes out 40px; asked for 20 it still gets 0.2 and comes out 40px, bigger
        // than asked. Filtering is on.
        if (bitmap == null) {
            return null;
        }
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        float scaleHeight = Math.max(0.2f, (float) h / height);
        float scaleWidth = Math.max(0.2f, (float) w / width);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0,
                width, height, matrix, true);
        return bmp;
    }


    /**
     * 执行编辑界面
     *
     * @param context
     * @param iconId  图标列表中图标的id
     * @param icon    要编辑的图标
     */
    public static void startActivity(Context context, long iconId,String iconTitle, Bitmap icon,
                                     ComponentName componentName, boolean isLauncherState) {
        // Writes the same extra keys onCreate reads. FLAG_ACTIVITY_NEW_TASK lets callers start it
        // from a non-activity context.
        Intent intent = new Intent(context, EditInfoActivity.class);
        intent.putExtra("icon_id", iconId);
        intent.putExtra("icon_title",iconTitle);
        intent.putExtra("icon_bitmap", icon);
        intent.putExtra("component_name", componentName);
        intent.putExtra("launcher_state", isLauncherState);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // toggleSoftInput shows the keyboard when the name field gains focus and it is hidden;
            // HIDE_NOT_ALWAYS lets it hide again on a later toggle.
            mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
