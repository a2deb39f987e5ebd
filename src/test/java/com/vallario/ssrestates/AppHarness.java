package com.vallario.ssrestates;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.vallario.ssrestates.activities.HomeActivity;
import com.vallario.ssrestates.utils.UserDetails;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import listingserver.ListingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs each test against a fresh listing server stand-in on one port of 127.0.0.1, with no stored
 * user, and acts as the device: it opens the screens the app starts and lets the app run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    private static final int PORT = freePort();

    protected ListingServer server;
    protected Application app;

    @Before
    public void startServer() throws IOException {
        server = ListingServer.start(PORT);
        System.setProperty("ssrestates.base_url", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        UserDetails.getInstance(app).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Opens the screen the app started last.
     */
    protected Activity openNext() throws ClassNotFoundException {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /**
     * Starts the app from its launcher intent and, after the splash, opens the screen it hands
     * over to.
     */
    protected Activity launchApp() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        settle();
        idle(2000);
        Activity screen = openNext();
        settle();
        return screen;
    }

    /**
     * Starts the app as asha, a user who logged in before, and returns her home screen.
     */
    protected HomeActivity launchHome() throws Exception {
        UserDetails.getInstance(app).setUsername("asha");
        UserDetails.getInstance(app).setUserId("1");
        return (HomeActivity) launchApp();
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            idle(50);
            Thread.sleep(20);
        }
    }

    /**
     * Lets the app run until no loading dialog has shown for a while: every request is answered.
     */
    protected static void settle() throws InterruptedException {
        int quiet = 0;
        for (int i = 0; i < 400 && quiet < 5; i++) {
            idle(50);
            Thread.sleep(20);
            Dialog dialog = ShadowDialog.getLatestDialog();
            quiet = dialog instanceof ProgressDialog && dialog.isShowing() ? 0 : quiet + 1;
        }
    }

    /**
     * Scrolls a list as a finger would until its last row shows, then lets the app answer.
     */
    protected static void scrollToEnd(AbsListView list) throws InterruptedException {
        for (int i = 0; i < 50 && list.canScrollList(1); i++) {
            list.scrollListBy(100);
            idle(20);
        }
        settle();
    }

    protected static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    protected static String dialogMessage() {
        AlertDialog dialog = dialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    protected static void clickDialog(int which) {
        dialog().getButton(which).performClick();
        idle(0);
    }

    protected static void clickOk() {
        clickDialog(DialogInterface.BUTTON_POSITIVE);
    }

    protected static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        settle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
