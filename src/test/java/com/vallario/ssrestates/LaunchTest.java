/*
 * Runs the app from its splash screen and checks where each start leads. A new user lands on
 * registration with the district list already loaded, and a user with a stored username lands on
 * home. With no network, or with no reachable server, the splash shows an alert whose OK button
 * closes it.
 */
package com.vallario.ssrestates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.vallario.ssrestates.activities.HomeActivity;
import com.vallario.ssrestates.activities.RegisterActivity;
import com.vallario.ssrestates.activities.SplashActivity;
import com.vallario.ssrestates.utils.UserDetails;

import org.junit.Test;

public class LaunchTest extends AppHarness {

    @Test
    public void newUserGetsDistrictsThenRegister() throws Exception {
        Activity screen = launchApp();
        assertEquals(RegisterActivity.class, screen.getClass());
        assertTrue(UserDetails.getInstance(app).getDistrictsList().contains("Warangal"));
    }

    @Test
    public void storedUserGoesHome() throws Exception {
        UserDetails.getInstance(app).setUsername("asha");
        assertEquals(HomeActivity.class, launchApp().getClass());
    }

    @Test
    public void noConnectionAlertClosesSplash() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The alert is read straight after launch with no settle step, so the missing network is
        // noticed before any request is sent.
        shadowOf(manager).setActiveNetworkInfo(null);
        SplashActivity splash = launch(SplashActivity.class, null);
        assertEquals("Please check your internet connection and try again later", dialogMessage());
        clickOk();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void serverErrorAlertClosesSplash() throws Exception {
        // With the server stopped, the splash's request fails, and the generic error alert appears
        // once settle has run.
        server.stop();
        SplashActivity splash = launch(SplashActivity.class, null);
        settle();
        assertEquals("something went wrong, please try again later", dialogMessage());
        clickOk();
        assertTrue(splash.isFinishing());
        // Even after two more seconds of looper time, closing the alert is followed by no new
        // screen.
        idle(2000);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
