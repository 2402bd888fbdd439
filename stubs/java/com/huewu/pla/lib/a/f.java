/*
 * Stand-in (stubs/) for the layout params of the outside multi-column list com.huewu.pla.lib
 * (see MultiColumnListView), under the name its callers use: full column width, own height.
 */
package com.huewu.pla.lib.a;

import android.view.ViewGroup;

public class f extends ViewGroup.LayoutParams {
	public f() {
		super(MATCH_PARENT, WRAP_CONTENT);
	}
}
