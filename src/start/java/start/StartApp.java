/*
 * Gives the app about eight seconds of main-looper time in 50 ms steps, adding a short real sleep
 * to each step so that network threads can deliver answers meanwhile. Any screen the app starts in
 * a step becomes the current one, so at the end screen is the last one opened. The visible texts
 * of that screen, and of a dialog showing over it, are printed in a depth-first walk of the view
 * tree, and the screen is drawn into a bitmap written to target/screen.png. The server is stopped
 * only when this run started it.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import listingserver.ListingServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a user would on this host: the listing server stand-in (unless
 * ssrestates.base_url names another server), then the manifest's launcher activity through the
 * launcher intent under Robolectric. Like a device, it opens each screen the app starts, lets the
 * app run for a few seconds, then prints the screen showing with its texts and saves a PNG of it.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ListingServer server = null;
        // A preset base URL is used as given and no server starts; otherwise port 0 lets the
        // system pick a free port, and the chosen URL is published for the app to read.
        if (System.getProperty("ssrestates.base_url") == null) {
            server = ListingServer.start(0);
            System.setProperty("ssrestates.base_url", server.baseUrl());
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = launch(intent);
        // 160 steps of 50 ms give 8 s of looper time, and the 20 ms sleeps give background threads
        // about 3.2 s of wall time.
        for (int step = 0; step < 160; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            Intent next = shadowOf(app).getNextStartedActivity();
            // Each step takes at most one started intent, so a second screen started in the same
            // step opens on the next step.
            if (next != null) {
                screen = launch(next);
            }
        }
        // "(closed)" marks a screen that has already called finish, such as a splash screen that
        // has handed over.
        System.out.println("Screen: " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (closed)" : ""));
        print(screen.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView());
        }
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes draw render real pixels into the bitmap.
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
        if (server != null) {
            server.stop();
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The component's class name is turned into the activity class by reflection, and setup()
        // takes that activity through create, start and resume so that its views are laid out.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view) {
        // An invisible or gone view is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText shows its hint in brackets, and other empty text views print
            // nothing, so an empty field hinted "E-mail address" prints "[E-mail address]".
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : view instanceof EditText && text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (!shown.isEmpty()) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
