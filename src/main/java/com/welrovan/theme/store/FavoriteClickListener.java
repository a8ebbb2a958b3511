/*
 * Toggles the favorite state of the theme shown in ThemeApplyActivity, writing straight into that
 * activity's fields. Each click rereads the stored count and favorite flag, keyed by the local
 * name when a local theme is present and by the online name otherwise. It then flips the flag,
 * adds or removes the theme, moves the stored and displayed count by one and swaps the icon.
 */
package com.welrovan.theme.store;

import android.view.View;

import com.welrovan.theme.ThemeSettings;

class FavoriteClickListener
  implements View.OnClickListener
{
  final ThemeApplyActivity activity;
  
  FavoriteClickListener(ThemeApplyActivity paramThemeApplyActivity)
  {
    this.activity = paramThemeApplyActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    String localName;
    // A non-null local theme selects the local name and index; otherwise the online pair is used,
    // and every later branch repeats this same choice.
    if (this.activity.themeData.localTheme != null)
    {
      this.activity.favoriteCount = ThemeSettings.getFavoriteCount(this.activity, this.activity.themeData.localName, this.activity.themeData.localIndex);
      localName = this.activity.themeData.localName;
    }
    else
    {
      this.activity.favoriteCount = ThemeSettings.getFavoriteCount(this.activity, this.activity.themeData.onlineName, this.activity.themeData.onlineIndex);
      localName = this.activity.themeData.onlineName;
    }
    // The decision comes from stored settings, not from themeData.favorite, so it follows what was
    // last persisted.
    this.activity.isFavorite = ThemeSettings.isFavorite(this.activity, localName);
    if (!this.activity.isFavorite)
    {
      ThemeSettings.addFavorite(this.activity, this.activity.themeData);
      // Example: a stored count of 5 shows 6, is saved as 6 and is copied into the matching index
      // field.
      this.activity.countView.setText(String.valueOf(this.activity.favoriteCount + 1));
      if (this.activity.themeData.localTheme != null) {
        localName = this.activity.themeData.localName;
      } else {
        localName = this.activity.themeData.onlineName;
      }
      ThemeSettings.setFavoriteCount(this.activity, localName, this.activity.favoriteCount + 1);
      if (this.activity.themeData.localTheme != null) {
        this.activity.themeData.localIndex = (this.activity.favoriteCount + 1);
      } else {
        this.activity.themeData.onlineIndex = (this.activity.favoriteCount + 1);
      }
      this.activity.favoriteIcon.setImageResource(R.drawable.theme_favorite_on);
      if (this.activity.themeData.localTheme != null) {
        localName = this.activity.themeData.localName;
      } else {
        localName = this.activity.themeData.onlineName;
      }
      ThemeSettings.setFavorite(this.activity, localName, true);
      this.activity.themeData.favorite = true;
      // Only the add path sends this event; removal sends none.
      MobclickThemeReceiver.onEvent(this.activity, "theme_click_favorite");
    }
    else
    {
      ThemeSettings.removeFavorite(this.activity, this.activity.themeData);
      // Mirror of the add path: a stored count of 5 becomes 4 on screen, in settings and in the
      // index field.
      this.activity.countView.setText(String.valueOf(this.activity.favoriteCount - 1));
      if (this.activity.themeData.localTheme != null) {
        localName = this.activity.themeData.localName;
      } else {
        localName = this.activity.themeData.onlineName;
      }
      ThemeSettings.setFavoriteCount(this.activity, localName, this.activity.favoriteCount - 1);
      if (this.activity.themeData.localTheme != null) {
        this.activity.themeData.localIndex = (this.activity.favoriteCount - 1);
      } else {
        this.activity.themeData.onlineIndex = (this.activity.favoriteCount - 1);
      }
      this.activity.favoriteIcon.setImageResource(R.drawable.theme_favorite_off);
      if (this.activity.themeData.localTheme != null) {
        localName = this.activity.themeData.localName;
      } else {
        localName = this.activity.themeData.onlineName;
      }
      ThemeSettings.setFavorite(this.activity, localName, false);
      this.activity.themeData.favorite = false;
    }
  }
}
