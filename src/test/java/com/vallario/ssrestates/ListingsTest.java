/*
 * Drives the listing screens from the home screen. The browse helper taps a category in the home
 * grid, narrows and picks a district in the dialog, and opens the item listing, which each test
 * then inspects. The tests check page-by-page loading and the message for an empty listing. They
 * also check the details screen: its image slider, its map marker with directions, and the
 * call-phone permission path.
 */
package com.vallario.ssrestates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallario.ssrestates.activities.HomeActivity;
import com.vallario.ssrestates.activities.HomeItemDetailsActivity;
import com.vallario.ssrestates.fragments.HomeItemItemsFragment;
import com.vallario.ssrestates.utils.MarshmellowPermissions;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ListingsTest extends AppHarness {
    /**
     * Opened afresh before every test, so each browse starts from the home grid.
     */
    private HomeActivity home;

    @Before
    public void openHome() throws Exception {
        home = launchHome();
    }

    /**
     * Taps the category at that place in the grid and picks a district from the dialog, typing
     * the filter first when one is given.
     */
    private HomeItemItemsFragment browse(int category, String filter, int district) throws Exception {
        ((GridView) home.findViewById(R.id.gridView)).performItemClick(null, category, 0);
        AlertDialog dialog = dialog();
        ListView districts = dialog.findViewById(R.id.listView);
        // Every browse expects the unfiltered dialog to hold three districts before any text is
        // typed.
        assertEquals(3, districts.getAdapter().getCount());
        ((TextView) dialog.findViewById(R.id.edtSearch)).setText(filter);
        // With a filter, this waits until the list drops below three rows. An empty filter meets
        // the condition at once, and a filter that keeps all three rows never does.
        waitFor(() -> districts.getAdapter().getCount() < 3 || filter.isEmpty());
        // The index counts rows of the filtered list, so browse(0, "WAR", 0) takes the first
        // match, which the filter test expects to carry district id "2".
        districts.performItemClick(null, district, 0);
        // The opened screen is cast to HomeItemItemsFragment and then used through getWindow and
        // getIntent, as an activity.
        HomeItemItemsFragment listing = (HomeItemItemsFragment) openNext();
        // Lets the listing's first load finish, so the item counts that callers read are those of
        // the first page.
        settle();
        return listing;
    }

    @Test
    public void categoryAndDistrictListTheirItemsPageByPage() throws Exception {
        HomeItemItemsFragment listing = browse(0, "", 0);
        assertEquals("Flats", text(listing.getWindow().getDecorView(), R.id.txtTitle));
        ListView list = listing.findViewById(R.id.listView);
        // The first page shows 10 items. Scrolling to the end loads the remaining 2 for 12, and a
        // further scroll leaves 12, so nothing is appended once the listing is exhausted.
        assertEquals(10, list.getAdapter().getCount());
        scrollToEnd(list);
        assertEquals(12, list.getAdapter().getCount());
        scrollToEnd(list);
        assertEquals(12, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void districtFilterPicksFromWhatItShowsAndNoItemsShowsMessage() throws Exception {
        HomeItemItemsFragment listing = browse(0, "WAR", 0);
        assertEquals("2", listing.getIntent().getStringExtra("DISTRICTID"));
        // The filtered district has no items, so the list is hidden and the message view is shown
        // in its place.
        assertEquals(View.GONE, listing.findViewById(R.id.listView).getVisibility());
        assertEquals(View.VISIBLE, listing.findViewById(R.id.txtContent).getVisibility());
    }

    @Test
    public void itemDetailsShowTextPngImagesMapAndCall() throws Exception {
        HomeItemItemsFragment listing = browse(0, "", 0);
        ((ListView) listing.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        ActivityController<HomeItemDetailsActivity> controller =
                Robolectric.buildActivity(HomeItemDetailsActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        HomeItemDetailsActivity details = controller.get();
        ViewPager slider = details.findViewById(R.id.viewPager);
        // While the screen is paused, 4.5 seconds of real time plus idling leave the slider on
        // page 0, so it advances only while resumed. After resume it reaches page 1.
        controller.pause();
        Thread.sleep(4500);
        idle(0);
        assertEquals(0, slider.getCurrentItem());
        controller.resume();
        waitFor(() -> slider.getCurrentItem() == 1);
        assertEquals(1, slider.getCurrentItem());
        View screen = details.getWindow().getDecorView();
        assertEquals("Lake View Flats", text(screen, R.id.txtTitle));
        assertEquals("Two bedroom flats by the lake", text(screen, R.id.txtDescription));
        assertEquals("Road 1, Banjara Hills", text(screen, R.id.txtLocation));
        assertEquals("ravi@mail.example", text(screen, R.id.txtEmail));
        // The slider holds three pages for this item.
        assertEquals(3, slider.getAdapter().getCount());

        ViewGroup map = (ViewGroup) details.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // The map view lists its camera line first, so child 1 is the first marker's line, whose
        // text gives the title and coordinates.
        TextView marker = (TextView) map.getChildAt(1);
        assertTrue(marker.getText().toString().startsWith("Marker: Lake View Flats at 17.4156,78.4347"));
        marker.performClick();
        // A tap on the marker line starts an intent whose data is a maps directions URI built from
        // the same latitude and longitude.
        assertEquals("http://maps.google.com/maps?daddr=17.4156,78.4347", shadowOf(app).getNextStartedActivity().getDataString());

        // Even when the system asks for a rationale, the helper still ends by requesting
        // CALL_PHONE.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        MarshmellowPermissions.requestPermissionForCallPhone(details);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(details).getLastRequestedPermission().requestedPermissions[0]);

        // Without the permission, tapping the phone number asks for CALL_PHONE again instead of
        // calling.
        details.findViewById(R.id.txtPhone).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(details).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Request code 1 with a granted result makes the screen start ACTION_CALL with a tel: URI
        // holding the item's phone number.
        details.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9123456780", call.getDataString());

        ((ListView) listing.findViewById(R.id.listView)).performItemClick(null, 1, 0);
        // The second item has no second image, and it is passed on as an empty string rather than
        // left out.
        assertEquals("", shadowOf(app).getNextStartedActivity().getStringExtra("IMAGE2"));
    }
}
