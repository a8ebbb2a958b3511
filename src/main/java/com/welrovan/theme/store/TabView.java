package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A page of the store's tabbed screens: the host drives it through initView, onActivityStart/Stop,
 * setCurrentPackage, reloadThemes and clearData, which reach the page's own load, show, hide,
 * reload and destroy steps.
 */
public class TabView extends FrameLayout {

    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void initView(Bundle savedInstanceState) {
        onLoad(savedInstanceState);
    }

    protected void onLoad(Bundle savedInstanceState) {
    }

    public void onActivityStart() {
        onShow();
    }

    protected void onShow() {
    }

    public void onActivityStop() {
        onHide();
    }

    protected void onHide() {
    }

    public void setCurrentPackage(String pkg) {
        setApplyingPkg(pkg);
    }

    public void setApplyingPkg(String pkg) {
    }

    public void reloadThemes() {
        reload();
    }

    public void reload() {
    }

    public void refreshAdapter() {
    }

    public void refresh() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void clearData() {
        onDestroy();
    }

    protected void onDestroy() {
    }
}
