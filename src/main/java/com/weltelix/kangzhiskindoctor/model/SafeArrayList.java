/*
 * ArrayList whose add(Object) and get(int) lock on the list; every other inherited method runs
 * without that lock.
 */
package com.weltelix.kangzhiskindoctor.model;

import java.util.ArrayList;

public final class SafeArrayList extends ArrayList {
	@Override
	public final synchronized boolean add(Object e) {
		return super.add(e);
	}
	@Override
	public final synchronized Object get(int index) {
	    return super.get(index);
    }
}
