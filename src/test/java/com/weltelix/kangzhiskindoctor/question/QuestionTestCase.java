/*
 * Shared helpers for the question tests, built on AppTestCase. They copy a stub picture into the
 * cache directory and answer the gallery request started from the photo popup with that file. They
 * also wait while the main looper advances in small time steps, and click a view by id with a
 * clear failure message when the view is missing.
 */
package com.weltelix.kangzhiskindoctor.question;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.AppTestCase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Helpers of the question tests: a photo on the device, picking it in the gallery, the last toast. */
abstract class QuestionTestCase extends AppTestCase {

    /** A real picture file, as a gallery would hand it over. */
    static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Every name gets the same stub picture, and REPLACE_EXISTING lets tests reuse a name.
        Files.copy(new File("stubs/server/files/question/skin1.png").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    /** Taps "相册" in the photo popup that is showing, then returns the picture from the gallery. */
    static void pickFromGallery(Activity host, String name) throws Exception {
        // Only the most recently shown popup is used, so the photo popup must be the last one
        // opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no photo popup", popup);
        popup.getContentView().findViewById(R.id.popup_xiangce_textview).performClick();
        returnPicture(host, name);
    }

    /** Answers the gallery request that the screen has just started. */
    static void returnPicture(Activity host, String name) throws Exception {
        // Idles first so that the gallery request posted by the tap has been started before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(host);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertNotNull("no gallery request", request);
        // Answers with a file URI, unlike the content URI used in BeautyConsultationTest's refusal
        // case.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(name))));
        // Idles again so the screen's handling of the result has run before the caller asserts on
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the condition while letting the screen draw, as list rows send some requests when drawn. */
    static void waitWhileDrawing(BooleanSupplier condition) {
        waitUntil(() -> {
            // Moving the clock 20 ms on each poll lets delayed tasks and drawing run, which a
            // plain idle would not do because it does not advance time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    static void click(Activity host, int id) {
        View view = host.findViewById(id);
        // The message names the id, so a missing view fails readably instead of with a
        // NullPointerException.
        assertNotNull("no view " + id, view);
        view.performClick();
    }
}
