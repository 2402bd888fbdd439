/*
 * Stand-in (stubs/) for the item click listener of the outside multi-column list com.huewu.pla.lib
 * (see MultiColumnListView), under the name its callers use: a(position of the clicked row).
 */
package com.huewu.pla.lib.a;

public interface p {
	void a(int position);
}
