/*
 * Declares an activity with no behaviour beyond Activity's defaults.
 */
package com.welrovan.os14.sidebar;

import android.app.Activity;

public class SidebarEverywhereHandleShowDialog extends Activity {

}
