/*
 * Text field for a folder name that handles the soft keyboard itself. showSoftInputFromWindow
 * focuses the field and asks the window to show the keyboard, losing focus asks the window to hide
 * it, and Back ends name editing in the folder.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class FolderEditText extends EditText {
    private Activity activity;
    private Folder mFolder;

    public FolderEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // activity stays null until showSoftInputFromWindow runs, so losing focus before then
        // leaves the input mode alone; mode 3 is always-hidden.
        if (!gainFocus && this.activity != null) {
            this.activity.getWindow().setSoftInputMode(3);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Key code 4 is Back, caught here before the keyboard consumes it; setFolder must have run
        // first. The action is not checked, so both the down and the up event make the call.
        if (event.getKeyCode() == 4) {
            this.mFolder.doneEditingFolderName(true);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setFolder(Folder folder) {
        this.mFolder = folder;
    }

    public void showSoftInputFromWindow(Activity activity) {
        this.activity = activity;
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        // Mode 5 asks for the keyboard to be always visible.
        activity.getWindow().setSoftInputMode(5);
    }
}
