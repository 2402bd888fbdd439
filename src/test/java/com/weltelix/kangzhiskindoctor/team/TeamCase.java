/*
 * Gives the team tests helpers to read list rows as the adapter builds them, click a row, flatten
 * a view tree to its visible text, and read an ImageView's source resource. Further helpers let
 * the main looper advance and make and return a picked picture. Every position helper adds the
 * list's header count, so callers index data rows from 0.
 */
package com.weltelix.kangzhiskindoctor.team;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.AppTestCase;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** What the group and post tests share: reading list rows as the screen draws them, and a picture file. */
abstract class TeamCase extends AppTestCase {

    static final String PHONE = "13800000001";
    static final String PASSWORD = "123456";

    /** Data rows of a list (its headers and footers left out). */
    static int count(ListView list) {
        // Returns 0 before an adapter is set, so waitUntil conditions can poll it before the first
        // load without throwing.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The i-th data row as the list's adapter draws it. */
    static View row(ListView list, int i) {
        // A null convertView makes the adapter inflate a new row on every call.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    static void clickRow(ListView list, int i) {
        int position = list.getHeaderViewsCount() + i;
        // The row view and the adapter's item id are passed, so listeners that read either get
        // real values.
        list.performItemClick(row(list, i), position, list.getItemIdAtPosition(position));
    }

    /** The texts of the shown TextViews in a view tree, joined with "|". */
    static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Views that are not VISIBLE are skipped along with their children, so the text matches
        // what is shown.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing, so a blank field leaves no empty slot between bars.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The drawable resource an ImageView shows. */
    static int imageOf(View view) {
        // Reads the resource id Robolectric recorded when the drawable was created from a
        // resource.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** Lets the main looper's clock run on, so that layout passes and posted work happen. */
    static void settle() {
        // 200 ms of simulated time also runs work posted with a delay inside that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** A small PNG file, as the gallery or the camera would leave it. */
    static File picture(File file) throws Exception {
        // Creates the cache directory if needed before the file is written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40×30 bitmap filled with one opaque colour and written as lossless PNG gives a
            // real, decodable image.
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff26a69a);
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the screen's pending startActivityForResult as the picker would, with the picture's file URI. */
    static void pick(Activity screen, File file) {
        // Takes and removes the next recorded for-result start, so each pick must follow exactly
        // one picker request.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }
}
