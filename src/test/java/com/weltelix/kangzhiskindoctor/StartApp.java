/*
 * Runner rather than a real test: it makes sure a server answers on local port 80, sets the
 * first-use preference from a system property, builds the launcher activity and lets its timer run
 * for three seconds, then builds whatever activity it started and gives server replies three more
 * seconds. Each screen's visible text is printed as an indented tree, with tab hosts showing only
 * the current tab's content and pagers only their page count.
 */
package com.weltelix.kangzhiskindoctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.activity.WelcomeActivity;
import com.weltelix.kangzhiskindoctor.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import java.net.Socket;

import stub.server.StubServer;

/**
 * The README's start command: runs the app in its host (Robolectric) from the manifest's launcher activity, as the
 * platform would, against the server stand-in (the one already running, else one started here), and prints the
 * screen it reaches. -Dfirstuse=false starts as a returning user. Not a test: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // A successful connect means a server is already listening; any IOException, such as a
        // refused connection, starts one in this process.
        try (Socket socket = new Socket("127.0.0.1", 80)) {
            System.out.println("server stand-in: already running");
        } catch (java.io.IOException e) {
            StubServer.start();
            System.out.println("server stand-in: started in this process");
        }
        BaseApplication.preferences.edit()
                .putBoolean("firstuse", Boolean.parseBoolean(System.getProperty("firstuse", "true"))).commit();
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        print(screen);
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) { // the splash timer runs out
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Only the first started activity is followed; if the splash started none, the welcome
        // screen is printed a second time.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            // The class comes from the intent's explicit component, and the same intent is passed
            // so the new screen gets its extras.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) { // replies from the stand-in arrive
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        }
        print(screen);
    }

    private static void print(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // isShown also requires every ancestor to be visible, so a hidden subtree is skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TabHost) { // Robolectric's TabHost keeps the tabs itself: show the current one's content
            ShadowTabHost tabs = shadowOf((TabHost) view);
            System.out.println(indent + "tabs: first second third forth fifth, current: "
                    + ((TabHost) view).getCurrentTabTag());
            ShadowTabHost.ShadowTabSpec current = Shadow.extract(tabs.getCurrentTabSpec());
            print(view.findViewById(current.getContentViewId()), indent + "  ");
            // Returning here skips the TabHost's other children, such as the tab widget and the
            // other tabs' content.
            return;
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view.getClass().getName().startsWith("android.support.v4.view.ViewPager")) {
            System.out.println(indent + "pages: " + ((android.support.v4.view.ViewPager) view).getAdapter().getCount());
        }
        // Children keep the same indent, so the printed indent deepens only under tab hosts.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
