package com.welrovan.os14.launcher.desktop;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Shows the icons of an icon theme (its res/xml drawable or appfilter list); the one tapped comes
 * back as PNG bytes under "package_icon".
 */
public class ABCChangeIconSelectActivity extends Activity {
    private final ArrayList<Integer> mIconIds = new ArrayList<>();
    private Resources mThemeResources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String packageName = getIntent().getStringExtra("package_name");
        setTitle(getIntent().getStringExtra("app_name"));
        try {
            mThemeResources = getPackageManager().getResourcesForApplication(packageName);
            loadIcons(packageName);
        } catch (Exception e) {
            finish();
            return;
        }
        int size = getResources().getDisplayMetrics().densityDpi * 48 / 160;
        GridView grid = new GridView(this);
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth(size * 3 / 2);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return mIconIds.size();
            }

            public Object getItem(int position) {
                return mIconIds.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(ABCChangeIconSelectActivity.this);
                view.setLayoutParams(new GridView.LayoutParams(size, size));
                view.setImageDrawable(mThemeResources.getDrawable(mIconIds.get(position), null));
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            Drawable icon = mThemeResources.getDrawable(mIconIds.get(position), null);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            icon.setBounds(0, 0, size, size);
            icon.draw(new Canvas(bitmap));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            setResult(RESULT_OK, new Intent().putExtra("package_icon", out.toByteArray()));
            finish();
        });
        setContentView(grid);
    }

    /** Reads the drawable names the theme lists in res/xml/drawable.xml, else in appfilter.xml. */
    private void loadIcons(String packageName) throws Exception {
        int xmlId = mThemeResources.getIdentifier("drawable", "xml", packageName);
        if (xmlId == 0) {
            xmlId = mThemeResources.getIdentifier("appfilter", "xml", packageName);
        }
        XmlResourceParser parser = mThemeResources.getXml(xmlId);
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG || !"item".equals(parser.getName())) {
                continue;
            }
            int iconId = mThemeResources.getIdentifier(parser.getAttributeValue(null, "drawable"), "drawable", packageName);
            if (iconId != 0 && !mIconIds.contains(iconId)) {
                mIconIds.add(iconId);
            }
        }
        parser.close();
    }
}
