/*
 * Base class for the app's Robolectric tests. Before each test it switches off the sandbox
 * activity flag, clears both share accounts, starts the stub server and resets its data, and nulls
 * the app's static singletons so each test begins fresh; after each test it waits for the
 * AsyncTask pool to drain. Subclasses drive screens through launch, follow and nextStarted, all
 * built on waitUntil, which idles the main looper while background threads run. login gives a test
 * a session without going through the login screen.
 */
package com.weltelix.kangzhiskindoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.weltelix.kangzhiskindoctor.imageloader.AsyncImageLoader;
import com.weltelix.kangzhiskindoctor.imageloader.HttpUtil;
import com.weltelix.kangzhiskindoctor.listener.ItemListener;
import com.weltelix.kangzhiskindoctor.model.UserSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * Base of the app's tests: the app runs under Robolectric against the server stand-in, which starts once and is reset
 * before each test, as are the app's static singletons (a new Application is made for each test).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** Classes whose static singletons ("instance", "dbHelper") outlive one test's Application. */
    private static final String[] SINGLETONS = {
            "model.UserSession", "database.RegionDbHelper", "database.MessageDao", "database.SkinDao",
            "database.SkinDescDao", "database.SpecialDao", "database.StoreDao", "fragment.MoreFragment",
            "imageloader.AsyncImageLoader",
    };

    protected StubServer server;

    @Before
    public void resetAppAndServer() throws Exception {
        allowEmbeddedActivities();
        ShareSDK.setAccount(SinaWeibo.NAME, null, null, null);
        ShareSDK.setAccount(QZone.NAME, null, null, null);
        server = StubServer.start();
        // reset follows start, so every test sees the server's initial data even when the server
        // was already running.
        server.reset();
        // The last test's image loader is dropped below, but its screens may still call it. Its pools' idle threads end
        // after a second here, or each test would keep up to 14 more threads (in CI, more than the machine allows).
        AsyncImageLoader loader = ReflectionHelpers.getStaticField(AsyncImageLoader.class, "instance");
        if (loader != null) {
            // fileExecutor is read directly and viewExecutor by reflection; both are cast to
            // ThreadPoolExecutor, which throws ClassCastException if either is another kind of
            // executor.
            for (Object pool : new Object[] {loader.fileExecutor, ReflectionHelpers.getField(loader, "viewExecutor")}) {
                ((ThreadPoolExecutor) pool).setKeepAliveTime(1, TimeUnit.SECONDS);
                ((ThreadPoolExecutor) pool).allowCoreThreadTimeOut(true);
            }
        }
        // Must come after the pool tuning above, because clearing AsyncImageLoader.instance drops
        // the only reference to the old loader.
        for (String singleton : SINGLETONS) {
            for (String name : new String[] {"instance", "dbHelper"}) {
                try {
                    // A class that cannot be found throws ClassNotFoundException, which is not
                    // caught, so setup fails instead of silently skipping it.
                    Field field = Class.forName("com.weltelix.kangzhiskindoctor." + singleton).getDeclaredField(name);
                    field.setAccessible(true);
                    // The receiver is null because the fields are static; UserSession.getInstance,
                    // for one, then builds a new, empty session on its next call.
                    field.set(null, null);
                } catch (NoSuchFieldException e) {
                    // this class holds no such singleton
                }
            }
        }
    }

    /**
     * ExpertActivity, OfficeActivity and SonOfficeActivity embed their screens with LocalActivityManager, which
     * launches through ActivityThread.startActivityNow; at SDK 35 that first asks the package manager for the SDK
     * sandbox's package, which the test host does not answer, unless the platform flag for sandbox activities is off.
     */
    private static void allowEmbeddedActivities() {
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        // The fake with the sandbox flag turned off becomes the static FEATURE_FLAGS instance that
        // Flags reads.
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
    }

    /** Lets the requests that this test's screens sent finish here, so that no reply reaches the next test. */
    @After
    public void finishRequests() {
        ThreadPoolExecutor executor = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Both the active count and the queue are checked, since a task waiting for a busy pool
        // sits in the queue while no thread counts it as active; the looper idling inside
        // waitUntil also runs the finished tasks' onPostExecute.
        waitUntil(() -> executor.getActiveCount() == 0 && executor.getQueue().isEmpty());
    }

    /** Runs the main looper until the condition holds (background requests and timers run meanwhile), 10 s at most. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs main-thread work already posted, such as AsyncTask results and handler
            // messages, before the condition is tested.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Gives background threads time to make progress between looper idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached in 10 s");
    }

    /** Starts an activity as the platform would with this intent, and returns it resumed. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Takes the next activity that the app started, checks its class, and starts it with the app's own intent. */
    protected static <T extends Activity> T follow(Class<T> type) {
        Intent intent = nextStarted();
        assertNotNull("no activity started", intent);
        // Compares class names, so the intent must name an explicit component; an implicit intent
        // fails here with a NullPointerException from getComponent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** The next intent that the app passed to startActivity; waits for it up to 10 s. */
    protected static Intent nextStarted() {
        Intent[] found = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call consumes one started
        // activity; the one-element array carries it out of the lambda.
        waitUntil(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Logs in through the stand-in's login action and fills the session, as LoginActivity does on success. */
    protected static void login(String phone, String password) throws Exception {
        JSONObject body = new JSONObject().put("user", phone).put("password", password).put("type", 1);
        // Sent on the calling thread, so this blocks until the server answers; a reply that is not
        // JSON, or lacks token or curUid, throws JSONException.
        String reply = HttpUtil.postRequest(ItemListener.REQUEST_URL + "&action=login",
                new JSONObject().put("header", new JSONObject().put("version", "1.0")).put("body", body).toString());
        JSONObject replyBody = new JSONObject(reply).getJSONObject("body");
        UserSession session = UserSession.getInstance();
        // Only these five fields are filled; nickname and the other profile fields stay null after
        // the singleton reset unless a test sets them.
        session.loggedIn = true;
        session.token = replyBody.getString("token");
        session.uid = replyBody.getString("curUid");
        session.account = phone;
        session.password = password;
    }
}
