/*
 * Builds one page of the preview by inflating view_pager_item into itself and setting its text
 * from the feature id the caller passes.
 */
package com.welrovan.os14.launcher.config;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.os14.launcher.R;

public class PreviewLayout extends LinearLayout {
    private TextView mFeatureText;
    public int mFeatureId = 0;
    private Context mContext;
    private LayoutInflater mInflater;
    public PreviewLayout(Context context,int featureId) {
        super(context);
        mFeatureId = featureId;
        mContext = context;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a root given and no attach flag, the item layout is attached to this view and v is
        // this view.
        View v = mInflater.inflate(R.layout.view_pager_item,this);


        mFeatureText = v.findViewById(R.id.text);
        final ImageView imageView = v.findViewById(R.id.image);

        // Ids 0 to 3 map to preview_text_1 through preview_text_4; any other id leaves the text as
        // the layout defines it.
        switch (mFeatureId){
            case 0:
                mFeatureText.setText(R.string.preview_text_1);
                break;
            case 1:
                mFeatureText.setText(R.string.preview_text_2);
                break;
            case 2:
                mFeatureText.setText(R.string.preview_text_3);
                break;
            case 3:
                mFeatureText.setText(R.string.preview_text_4);
                break;
        }


    }
}
