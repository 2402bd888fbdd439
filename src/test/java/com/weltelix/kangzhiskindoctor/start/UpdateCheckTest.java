/*
 * Checks the version request the main screen sends on launch. When the server reports a higher
 * version, a prompt appears whose positive button starts UpdateApkService with the apk URL.
 * Running that service downloads the file and starts an install view of bytes identical to the
 * server's file. When the version is unchanged, the request completes and no dialog appears.
 */
package com.weltelix.kangzhiskindoctor.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.weltelix.kangzhiskindoctor.AppTestCase;
import com.weltelix.kangzhiskindoctor.activity.FunctionActivity;
import com.weltelix.kangzhiskindoctor.softwareupdate.UpdateApkService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/** The update check that the main screen sends at every start. */
public class UpdateCheckTest extends AppTestCase {

    @Test
    public void newerVersionOffersTheApkAndHandsItToTheInstaller() throws Exception {
        // Raising the server's version to 2 makes the app see a newer release.
        server.table("versionInfo").getJSONObject(0).put("version", 2);
        launch(FunctionActivity.class, null);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否更新到最新版本", shadowOf(dialog).getMessage().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda keep the intent, since lambdas only capture
        // effectively final locals. getNextStartedService removes what it returns, so the first
        // non-null result must be stored.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        Intent start = started[0];
        assertEquals(UpdateApkService.class.getName(), start.getComponent().getClassName());
        assertEquals("http://mobile.clinic.example/download/pifu/pifuyisheng.apk", start.getStringExtra("url"));

        // Robolectric only records service starts, so the service is built and run by hand.
        // startCommand with start id 1 runs the download.
        Robolectric.buildService(UpdateApkService.class, start).create().startCommand(0, 1);
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Matching the served file byte for byte shows that the installer is handed the complete
        // download.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/download/pifu/pifuyisheng.apk").toPath()),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void sameVersionShowsNothing() {
        launch(FunctionActivity.class, null);
        // The reply is waited for and handled before the check, so a null dialog means none was
        // shown rather than none shown yet.
        waitUntil(() -> server.received().stream().anyMatch(r -> "updateVersion".equals(r.action)));
        finishRequests();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
