/*
 * Applies the four filter choices from a popup to NewThemeTabActivity when clicked. It settles
 * each of category, style, color and size into the activity's fields and rebuilds the selected tag
 * list from them. It then posts message 6 to the activity's filter handler, which does the theme
 * matching, and closes the popup.
 */
package com.welrovan.theme.store;

import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;

import com.welrovan.theme.store.util.FlowLayout;

class FilterApplyListener
  implements View.OnClickListener
{
  final NewThemeTabActivity activity;
  final FlowLayout firstFlow;
  final FlowLayout secondFlow;
  final FlowLayout thirdFlow;
  final FlowLayout fourthFlow;
  final PopupWindow popupWindow;
  
  FilterApplyListener(NewThemeTabActivity paramNewThemeTabActivity, FlowLayout paramFlowLayout1, FlowLayout paramFlowLayout2, FlowLayout paramFlowLayout3, FlowLayout paramFlowLayout4, PopupWindow paramPopupWindow)
  {
    this.activity = paramNewThemeTabActivity;
    this.firstFlow = paramFlowLayout1;
    this.secondFlow = paramFlowLayout2;
    this.thirdFlow = paramFlowLayout3;
    this.fourthFlow = paramFlowLayout4;
    this.popupWindow = paramPopupWindow;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // A null value is read as no choice, and selectAll wins over any value.
    String str1 = this.firstFlow.value;
    String str2 = this.secondFlow.value;
    String str3 = this.thirdFlow.value;
    String str4 = this.fourthFlow.value;
    // "select all" clears the filter, no choice keeps the previous one
    NewThemeTabActivity localNewThemeTabActivity = this.activity;
    if (this.firstFlow.selectAll) {
      str1 = null;
    } else if (str1 == null) {
      str1 = localNewThemeTabActivity.selectedCategory;
    }
    // Example: with selectAll off and no pick, a stored category of "dark" stays; with selectAll
    // on it becomes null.
    localNewThemeTabActivity.selectedCategory = str1;
    localNewThemeTabActivity = this.activity;
    if (this.secondFlow.selectAll) {
      str2 = null;
    } else if (str2 == null) {
      str2 = localNewThemeTabActivity.selectedStyle;
    }
    localNewThemeTabActivity.selectedStyle = str2;
    localNewThemeTabActivity = this.activity;
    if (this.thirdFlow.selectAll) {
      str3 = null;
    } else if (str3 == null) {
      str3 = localNewThemeTabActivity.selectedColor;
    }
    localNewThemeTabActivity.selectedColor = str3;
    localNewThemeTabActivity = this.activity;
    if (this.fourthFlow.selectAll) {
      str4 = null;
    } else if (str4 == null) {
      str4 = localNewThemeTabActivity.selectedSize;
    }
    localNewThemeTabActivity.selectedSize = str4;
    this.activity.selectedTags.clear();
    // The tag list is rebuilt from all four settled fields, including values kept from earlier
    // clicks.
    this.activity.selectedTags.addAll(NewThemeTabActivity.filterThemes(this.activity, this.activity.selectedCategory, this.activity.selectedStyle, this.activity.selectedColor, this.activity.selectedSize));
    // The adapter may not exist yet, in which case the refresh is skipped.
    if (this.activity.adapter != null) {
      this.activity.adapter.notifyDataSetChanged();
    }
    // The empty view is shown when at least one tag is selected and hidden when none is.
    if (this.activity.selectedTags.size() > 0) {
      this.activity.emptyView.setVisibility(View.VISIBLE);
    } else {
      this.activity.emptyView.setVisibility(View.GONE);
    }
    // Matching runs on the filter handler's looper; this listener only queues the request and does
    // not wait for it.
    Message localMessage = Message.obtain();
    localMessage.what = 6;
    this.activity.filterHandler.sendMessage(localMessage);
    this.popupWindow.dismiss();
  }
}
