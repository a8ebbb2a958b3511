/*
 * Gson type token that keeps the generic type ArrayList<App> for deserialising lists.
 */
package com.welrovan.os14.launcher;

import com.google.gson.reflect.TypeToken;
import com.welrovan.os14.launcher.hideapps.App;

import java.util.ArrayList;

class Workspace$26$7 extends TypeToken<ArrayList<App>>
{
    Workspace$26$7 (Workspace$26 outer)
    {
    }
}
