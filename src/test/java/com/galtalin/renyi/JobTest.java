package com.galtalin.renyi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.stub.StandInServer;
import com.galtalin.renyi.ui.LoginActivity;
import com.galtalin.renyi.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh back-end stand-in on a free port of this machine, which the app's
 * renyi.server setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    /** The seeded parent of the bound child 101. */
    protected static final String PARENT = "13800138000";

    protected StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start(0);
        System.setProperty("renyi.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("renyi.server");
        server.stop();
    }

    /** Runs the main looper until the condition holds: replies arrive on OkHttp's threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** The app's calls, on the one client that OkHttpUtils keeps. */
    private static Dispatcher calls() throws Exception {
        Field client = OkHttpUtils.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        return ((OkHttpClient) client.get(null)).dispatcher();
    }

    /** Waits, without running the main looper, until the app's requests are answered and their callbacks done. */
    protected static void answered() throws Exception {
        Dispatcher calls = calls();
        while (calls.runningCallsCount() + calls.queuedCallsCount() > 0) {
            Thread.sleep(20);
        }
    }

    /**
     * Runs open while the stand-in holds back its replies (it answers under its own lock) until that many requests
     * wait, then leave; then lets the replies come and runs what they post. Fails if that crashes any thread.
     */
    protected void leaveBeforeReplies(int requests, Runnable open, Runnable leave) throws Exception {
        Dispatcher calls = calls();
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            synchronized (server) {
                open.run();
                waitFor(() -> calls.runningCallsCount() >= requests);
                leave.run();
            }
            answered();
            Thread.sleep(100); // a callback that throws reaches the handler just after its call is done
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertNull(crash[0]);
    }

    /** Opens a tab of the main screen, and leaves the app before the tab's replies come. */
    protected void leaveTab(int cell, int requests) throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, logIn(PARENT, "abc123")).setup();
        answered();
        shadowOf(Looper.getMainLooper()).idle();
        leaveBeforeReplies(requests, () -> {
            main.get().findViewById(cell).performClick();
            main.get().getSupportFragmentManager().executePendingTransactions();
        }, main::destroy);
    }

    /** Waits for the activity to start another one and returns that intent. */
    protected static Intent waitForStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Waits for a toast and checks its text. */
    protected static void waitForToast(String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Logs in through LoginActivity as a parent would; the app then stores the account. */
    protected static Intent logIn(String phone, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email, phone);
        type(login, R.id.pwd, password);
        click(login, R.id.login_view);
        Intent next = waitForStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Logs in and opens the main screen, as the login screen does. */
    protected static MainActivity main(String phone) throws Exception {
        return Robolectric.buildActivity(MainActivity.class, logIn(phone, "abc123")).setup().get();
    }

    /** Taps a tab cell of the main screen and returns the view of the fragment it shows. */
    protected static View tab(MainActivity main, int cell, String tag) throws Exception {
        main.findViewById(cell).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Logs in as PARENT and opens a tab of the main screen. */
    protected static MainActivity openTab(int cell, String tag) throws Exception {
        MainActivity main = main(PARENT);
        tab(main, cell, tag);
        return main;
    }

    /** Taps a row of a list, grid or RecyclerView and returns the screen it starts. */
    protected static Intent tapRow(Activity activity, ViewGroup list, int position) {
        if (list instanceof AdapterView) {
            AdapterView<?> rows = (AdapterView<?>) list;
            rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        } else {
            list.getChildAt(position).performClick();
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The personal tab's view, once it shows the given name. */
    protected static View personal(MainActivity main, String name) throws Exception {
        waitFor(() -> text(main.getSupportFragmentManager().findFragmentByTag(MainActivity.PERSONAL).getView(), R.id.name_tv).equals(name));
        return main.getSupportFragmentManager().findFragmentByTag(MainActivity.PERSONAL).getView();
    }

    /** Taps an entry of PARENT's personal tab and returns the screen it starts. */
    protected static Intent entry(MainActivity main, int id) throws Exception {
        personal(main, "小明妈妈").findViewById(id).performClick();
        return waitForStarted(main);
    }

    /** A JPEG photo of the given size on the device, as the picker hands it over. */
    protected static String photo(int width, int height) throws Exception {
        File file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getPath();
    }
}
