/*
 * Stand-in (stubs/) for the listener of the outside pull-to-refresh list me.maxwin.view.XListView,
 * under the name its callers use: e_() = refresh (pull down), f_() = load more (footer / pull up).
 */
package me.maxwin.view;

public interface c {
	void e_();

	void f_();
}
