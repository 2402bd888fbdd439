/*
 * Serializable entry that keeps a final reference to its owning Folder, so serializing an entry
 * also writes that folder.
 */
package com.weltelix.kangzhiskindoctor.model;

import java.io.Serializable;

public final class FolderEntry implements Serializable {
	public String date;
	public String url;
	public String title;
	public String author;
	public String thumb;
	public String summary;
	public int position;
	final Folder parent;
	
	public FolderEntry(Folder parent) {
		this.parent = parent;
	}
}
