/*
 * Stand-in (stubs/) for the image listener of the outside widget com.dodowaterfall.widget.FlowView,
 * under the name its callers use: a() = its bitmap has been loaded.
 */
package com.dodowaterfall.widget;

public interface a {
	void a();
}
