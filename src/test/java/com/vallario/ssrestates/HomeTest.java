/*
 * Opens the home screen of a stored user before each test and checks it against the server's data.
 * It covers the first page of ten categories, paging up to twelve, ad images that open URLs, the
 * three-page slider that moves on by itself, search with its back handling, and the bottom tabs
 * that swap the fragment below the bar. Every test starts from a freshly launched home screen and
 * a fresh server.
 */
package com.vallario.ssrestates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.vallario.ssrestates.activities.HomeActivity;
import com.vallario.ssrestates.adapters.CategoryListAdapter;
import com.vallario.ssrestates.adapters.HomeAdapter;
import com.vallario.ssrestates.adapters.HomeAdapter1;
import com.vallario.ssrestates.adapters.HomeItemItemsAdapter;
import com.vallario.ssrestates.fragments.HomeFragment;
import com.vallario.ssrestates.fragments.MyPostsFragment;
import com.vallario.ssrestates.fragments.PostFragment;
import com.vallario.ssrestates.models.Home;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class HomeTest extends AppHarness {
    private HomeActivity home;
    private GridView grid;

    @Before
    public void openHome() throws Exception {
        home = launchHome();
        grid = home.findViewById(R.id.gridView);
    }

    private void scrollGridToEnd() throws InterruptedException {
        scrollToEnd(grid);
    }

    private String browsed() {
        // Each ad tap starts a screen whose data is the URL; getNextStartedActivity removes that
        // intent, so each call reads the next screen started.
        return shadowOf(app).getNextStartedActivity().getDataString();
    }

    @Test
    public void homeShowsCategoriesAdsAndSlider() throws Exception {
        // The first request asks for PAGE_COUNT rows, so ten categories show before any scrolling.
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals("Flats", ((Home) grid.getAdapter().getItem(0)).name);
        home.findViewById(R.id.imgTwo).performClick();
        assertEquals("https://ads.example/flats", browsed());
        home.findViewById(R.id.imgThree).performClick();
        assertEquals("https://listing.example/estates-office", browsed());
        ViewPager slider = home.findViewById(R.id.viewPager);
        assertEquals(3, slider.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.viewPagerIndicator)).getChildCount());
        // waitFor allows up to 400 steps of 50 ms for the slider to move from page 0 to page 1 on
        // its own.
        waitFor(() -> slider.getCurrentItem() == 1);
        assertEquals(1, slider.getCurrentItem());
        click(home, R.id.actionPost);
        Thread.sleep(4500);
        idle(0);
        // After the post tab opens and 4.5 s of real time pass, the slider is still on page 1.
        assertEquals(1, slider.getCurrentItem());
    }

    @Test
    public void listAdaptersTakeAnEmptyListAndCategoryRowsShowTheirNames() {
        // Each adapter is set on a throwaway list only to show that it accepts an empty list
        // without throwing.
        ListView list = new ListView(home);
        list.setAdapter(new HomeAdapter(home, new ArrayList<>()));
        list.setAdapter(new HomeAdapter1(home, new ArrayList<>()));
        list.setAdapter(new HomeItemItemsAdapter(home, new ArrayList<>()));
        ArrayList<Home> categories = new ArrayList<>(List.of(new Home("1", "Flats", "", "1", "")));
        // getView with a null convertView builds a fresh row, and the category name goes into
        // txtAreaOfInterest.
        assertEquals("Flats", text(new CategoryListAdapter(home, categories).getView(0, null, list), R.id.txtAreaOfInterest));
    }

    @Test
    public void scrollingToTheEndLoadsNextPageUntilAllAreShown() throws Exception {
        scrollGridToEnd();
        // The second page adds two rows, twelve in all, fewer than a full page, so the end has
        // been reached; the next scroll adds nothing and the grid stays shown.
        assertEquals(12, grid.getAdapter().getCount());
        assertEquals("Builders", ((Home) grid.getAdapter().getItem(11)).name);
        scrollGridToEnd();
        assertEquals(12, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getVisibility());
    }

    @Test
    public void searchReloadsFromFirstPageAndBackRestoresThenExits() throws Exception {
        scrollGridToEnd();
        home.findViewById(R.id.imgSearch).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlSearch).getVisibility());
        EditText search = home.findViewById(R.id.edtSearch);
        search.setText("fla");
        // IME_ACTION_SEARCH starts the search as the keyboard's search key would, and results
        // restart from page one, so one match replaces the twelve rows loaded before.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Flats", ((Home) grid.getAdapter().getItem(0)).name);
        search.setText("zzz");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // A search with no match hides the grid and shows the empty message in its place.
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals("No categories found", text(home.getWindow().getDecorView(), R.id.txtContent));
        // The first back closes the search bar and reloads the unfiltered first page, giving ten
        // rows, not the twelve shown before; only a second back asks to exit.
        home.onBackPressed();
        settle();
        assertEquals(View.GONE, home.findViewById(R.id.rlSearch).getVisibility());
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getVisibility());
        home.onBackPressed();
        assertEquals("Are you sure, you want to exit!", dialogMessage());
        clickOk();
        assertTrue(home.isFinishing());
    }

    @Test
    public void tabsSwitchTheScreenBelowTheBar() throws Exception {
        click(home, R.id.actionPost);
        // Each tab puts its own fragment into frame_layout, the container below the bar.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof PostFragment);
        click(home, R.id.actionMyPosts);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof MyPostsFragment);
        click(home, R.id.actionHome);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof HomeFragment);
    }
}
