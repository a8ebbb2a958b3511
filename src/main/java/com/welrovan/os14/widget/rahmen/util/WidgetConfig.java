/*
 * Plain holder for one widget's id, display name and list of file names, which WidgetStore packs
 * into one stored string and unpacks again.
 */
package com.welrovan.os14.widget.rahmen.util;

import java.util.ArrayList;
import java.util.List;

public class WidgetConfig {
	private int id;
	private String name;
	private List<String> files = new ArrayList<String>();
	
	public List<String> getFiles() {
		return files;
	}
	
	public int getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public void setFiles(List<String> files) {
		this.files = files;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setName(String name) {
		this.name = name;
	}
}
