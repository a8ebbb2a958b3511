/*
 * Persists one WidgetConfig per widget in a shared-preferences file, keyed by the widget id as a
 * string. The file list and name are encoded as one pipe-delimited value, and deleteWallpaper also
 * removes the listed files from app-private storage.
 */
package com.welrovan.os14.widget.rahmen.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class WidgetStore {
	private SharedPreferences prefs;

	public WidgetStore(Context context) {
		prefs = context.getSharedPreferences("rahmen_share_pre",
				Context.MODE_MULTI_PROCESS);
	}

	public void saveWallpaper(WidgetConfig config) {
		List<String> files = config.getFiles();
		String name = config.getName();
		int appWidgetId = config.getId();

		// Encoding example: files ["a.png", "b.png"] and name "x" become "|a.png|b.png|x", and no
		// files gives "|x". Decoding assumes no part contains a pipe.
		String value = "|";

		for (int j = 0; j < files.size(); j++) {
			value += files.get(j) + "|";
		}

		value += name;

		prefs.edit().putString(appWidgetId + "", value).commit();
	}

	public void deleteWallpaper(Context context, int appWidgetId) {
		// The config is read before its key is removed, because afterwards the file list could no
		// longer be found.
		WidgetConfig config = getWallpaper(appWidgetId);
		
		prefs.edit().remove(appWidgetId + "").commit();
		
		if (config == null) {
			return;
		}
		
		List<String> files = config.getFiles();
		
		if (files == null) {
			return;
		}
		
		for (int j = 0; j < files.size(); j++) {
			context.deleteFile(files.get(j));
		}
	}

	public WidgetConfig getWallpaper(int appWidgetId) {
		WidgetConfig config;

		String fileStr = prefs.getString(appWidgetId + "", "");
		if (!fileStr.equals("")) {
			config = new WidgetConfig();
			config.setId(appWidgetId);
			
			// Decoding: "|x" has lastIndex 0, so name is "x" and files stays the default empty
			// list. In "|a.png|b.png|x", lastIndex is 12 and the prefix "|a.png|b.png" splits to
			// ["", "a.png", "b.png"], so the leading empty entry is skipped from index 1. A value
			// with no pipe becomes the whole name.
			int lastIndex = fileStr.lastIndexOf("|");
			if (lastIndex <= 0) {
				String imageName = fileStr.substring(lastIndex + 1);
				config.setName(imageName);
			}else {
				String imageName = fileStr.substring(lastIndex + 1);
				fileStr = fileStr.substring(0, lastIndex);
				String[] list = fileStr.split("\\|");
				List<String> files = new ArrayList<String>();
				
				for (int i = 1; i < list.length; i++) {
					files.add(list[i]);
				}
				
				config.setFiles(files);
				config.setName(imageName);
			}
		} else {
			return null;
		}

		return config;
	}
}
