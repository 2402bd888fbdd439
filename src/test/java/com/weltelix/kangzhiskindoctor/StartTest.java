/*
 * Robolectric tests of the app's start: the five-page first-use guide, where clicking the last
 * page clears the first-use flag and starts the main screen on its first of five tabs; a start on
 * a device without Bluetooth; a later start that skips the guide; and the double Back that exits
 * the process. The exit is caught by a security manager that turns System.exit into an exception
 * carrying its status.
 */
package com.weltelix.kangzhiskindoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.TabHost;

import com.kangzhikj.kangzhiskindoctor.R;
import com.weltelix.kangzhiskindoctor.activity.FunctionActivity;
import com.weltelix.kangzhiskindoctor.activity.WelcomeActivity;
import com.weltelix.kangzhiskindoctor.application.BaseApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/** The app's start: splash, guide pages on first use, the main screen, and leaving it with Back. */
public class StartTest extends AppTestCase {

    @Test
    public void firstUseShowsTheGuidePagesAndTheLastOneOpensTheMainScreen() {
        WelcomeActivity welcome = launch(WelcomeActivity.class, null);
        // The pager is awaited because it may only be in place after posted main-thread work has
        // run.
        waitUntil(() -> welcome.findViewById(R.id.welcome_viewpager) != null);
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcome_viewpager);
        assertEquals(5, pager.getAdapter().getCount());

        pager.setCurrentItem(4);
        // Pages attach on a later layout, so the test waits for children, then clicks every
        // attached one, since ViewPager's child order need not match page order.
        waitUntil(() -> pager.getChildCount() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        assertFalse(BaseApplication.preferences.getBoolean("firstuse", true));
        FunctionActivity main = follow(FunctionActivity.class);
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        for (String tag : new String[] {"first", "second", "third", "forth", "fifth"}) {
            assertNotNull(tag, shadowOf(tabs).getSpecByTag(tag));
        }
        assertEquals("first", tabs.getCurrentTabTag());
    }

    @Test
    public void aDeviceWithoutBluetoothStarts() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        // onCreate runs again so the application takes its no-Bluetooth path; the device id must
        // still come out 32 characters long.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(32, BaseApplication.deviceUniqueId.length());
        assertNotNull(launch(FunctionActivity.class, null));
    }

    @Test
    public void laterStartGoesStraightToTheMainScreen() {
        BaseApplication.preferences.edit().putBoolean("firstuse", false).commit();
        WelcomeActivity welcome = launch(WelcomeActivity.class, null);
        assertNotNull(follow(FunctionActivity.class));
        // The splash finishes itself once it hands over to the main screen.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void backTwiceLeavesTheAppButOnlyWithinTwoSeconds() throws Exception {
        FunctionActivity main = launch(FunctionActivity.class, null);
        main.onBackPressed();
        assertEquals("再按一下，退出程序", ShadowToast.getTextOfLatestToast());

        // Sleeping past the two-second window makes this Back count as a first press again, so the
        // toast repeats instead of exiting.
        Thread.sleep(2300); // the counter resets after two seconds
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals("再按一下，退出程序", ShadowToast.getTextOfLatestToast());

        SecurityManager previous = System.getSecurityManager();
        // checkPermission is left empty so every other check, setting the manager back included,
        // still passes; only exit becomes an exception with its status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            main.onBackPressed();
            fail("the second Back did not leave the app");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
            assertTrue(main.isFinishing());
        } finally {
            // Restored in finally so later tests run without the exit guard even if an assertion
            // failed.
            System.setSecurityManager(previous);
        }
    }
}
