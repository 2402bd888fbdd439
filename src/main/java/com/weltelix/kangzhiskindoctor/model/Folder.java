/*
 * Serializable folder record with metadata, a cover Bitmap and a children list that starts empty.
 * count is 0 and hidden is false until they are set.
 */
package com.weltelix.kangzhiskindoctor.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;

public final class Folder implements Serializable {
	public String name;
	public String note;
	public String createdAt;
	public String path;
	public String source;
	
	public String owner;
	public int count;
	
	public Bitmap cover;
	
	public ArrayList children = new ArrayList();
	public boolean hidden;
}
