/*
 * Preference row that inflates a layout holding a SeekBar and a label and shows the value as a
 * percentage. While the bar is dragged, the value is snapped to multiples of 5, and it is reported
 * as a string to the stored listener once the drag stops. onCreateView has to run before the
 * change callbacks, because it sets up the label they write to.
 */
package com.welrovan.os14.sidebar.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
   private SeekBar seekBar = null;
   private Preference.OnPreferenceChangeListener changeListener;
   private TextView valueText = null;
   /**
    * Starting value shown on the bar and label until the user drags it.
    */
   int currentValue = 60;


   public SeekBarPreference(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   protected View onCreateView(ViewGroup parent) {
      View seekbarView = View.inflate(this.getContext(), 2131493414, (ViewGroup)null);
      valueText = (TextView)seekbarView.findViewById(2131297448);
      seekBar = (SeekBar)seekbarView.findViewById(2131297977);
      seekBar.setProgress(currentValue);
      valueText.setText(currentValue + "%");
      seekBar.setOnSeekBarChangeListener(this);
      return seekbarView;
   }

   protected Object onGetDefaultValue(TypedArray array, int index) {
      return super.onGetDefaultValue(array, index);
   }

   public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
      // Snap the value to steps of 5
      currentValue = Math.round((float)progress / 5) * 5;

      // Progress 63 gives 12.6, rounded to 13, so 65%; only the value and label are snapped, and
      // the bar stays where it was dragged.
      valueText.setText(currentValue + "%");
   }

   public void onStartTrackingTouch(SeekBar bar) {
   }

   public void onStopTrackingTouch(SeekBar bar) {
      // A listener must already be set through setOnPreferenceChangeListener before the first drag
      // ends.
      changeListener.onPreferenceChange(this, Integer.toString(currentValue));
   }

   /**
    * Keeps its own reference because onStopTrackingTouch calls the listener directly.
    */
   public void setOnPreferenceChangeListener(Preference.OnPreferenceChangeListener listener) {
      changeListener = listener;
      super.setOnPreferenceChangeListener(listener);
   }
}
