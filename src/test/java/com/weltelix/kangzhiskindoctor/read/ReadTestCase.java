/*
 * Turns a ListView into comparable strings. rows asks the unwrapped adapter for each data row's
 * view and flattens that view with texts, which walks the visible TextViews depth first. tapRow
 * clicks the same data row, shifting the index past any header views.
 */
package com.weltelix.kangzhiskindoctor.read;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.AppTestCase;

import java.util.ArrayList;
import java.util.List;

/** Reads the reading screens' lists as they show them: each row's texts, one string a row. */
abstract class ReadTestCase extends AppTestCase {

    /** The rows that the list's own adapter shows (headers and footers left out). */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < dataCount(list); i++) {
            rows.add(texts(row(list, i)));
        }
        return rows;
    }

    /** The view of data row i, as the adapter builds it for the list. */
    static View row(ListView list, int i) {
        // A null convertView makes the adapter build a new view on every call, not the one on
        // screen. Clicks on it still run whatever listeners the adapter set.
        return adapter(list).getView(i, null, list);
    }

    /** Taps data row i, as a touch on it would. */
    static void tapRow(ListView list, int i) {
        // performItemClick counts header views in the position: with one header, data row 1 is
        // position 2.
        int position = list.getHeaderViewsCount() + i;
        // The item id is asked of the list's own, possibly wrapping, adapter, which expects that
        // full position.
        list.performItemClick(row(list, i), position, list.getAdapter().getItemId(position));
    }

    /** Every text in the view, in layout order, joined by "|"; hidden views are left out. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden view drops its whole subtree, including any text inside it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                // Empty texts are skipped and "|" goes only between texts, so "A", "" and "B" give
                // "A|B".
                out.append(out.length() > 0 ? "|" : "").append(text);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static int dataCount(ListView list) {
        ListAdapter adapter = adapter(list);
        // With no adapter yet the count is 0, so rows returns an empty list instead of failing
        // before data loads.
        return adapter == null ? 0 : adapter.getCount();
    }

    private static ListAdapter adapter(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A list with headers or footers wraps its adapter in a HeaderViewListAdapter. Unwrapping
        // it keeps those views out of counts and indexes.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
