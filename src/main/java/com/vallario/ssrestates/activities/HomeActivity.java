/*
 * Hosts the main screen: finds the header, search and navigation views, wires the menu icon and
 * the bottom navigation bar, and shows a HomeFragment in frame_layout at start. Each navigation
 * tab, and the menu icon, swaps the fragment in that one container by a replace transaction.
 * Fragments or other code can take over the back button through setBackPressListener; with no
 * listener set, back opens a two-button exit prompt whose confirm action finishes the activity.
 * setReferences must run before setClickListeners and setBottomNavigationBar, since both use the
 * views it finds.
 */
package com.vallario.ssrestates.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallario.ssrestates.R;
import com.vallario.ssrestates.fragments.HomeFragment;
import com.vallario.ssrestates.fragments.MyPostsFragment;
import com.vallario.ssrestates.fragments.PostFragment;
import com.vallario.ssrestates.fragments.SettingsFragment;
import com.vallario.ssrestates.utils.PopUtils;

public class HomeActivity extends BaseActivity {

    /**
     * Header and search views are public so other classes holding this activity can reach them;
     * setReferences fills them before anything reads them.
     */
    public TextView mTxtTitle;
    public ImageView mImgMenu, mImgSearch, mImgClose;
    public LinearLayout mRlSearch;
    public EditText mEdtSearch;
    /**
     * When non-null, every back press goes to this listener instead of the exit prompt; passing
     * null to setBackPressListener restores the prompt.
     */
    public BackPressListener backPressListener;
    private BottomNavigationView bottomNavigationView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initComponents();
    }

    private void initComponents() {
        setReferences();
        setClickListeners();
        setBottomNavigationBar();
        // HomeFragment is shown on every creation, including recreation from saved state, since
        // savedInstanceState is not consulted here.
        Fragment selectedFragment = HomeFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, selectedFragment);
        transaction.commit();
    }

    /**
     * Setting bottom navigation bar items
     */
    private void setBottomNavigationBar() {
        // Each tab acts only if its item is not already checked, so tapping the current tab again
        // does not rebuild its fragment; otherwise it checks its own item, unchecks the other two,
        // and replaces the container with a fresh fragment instance.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Fragment selectedFragment = null;
                // Ids other than the three tabs fall through with no fragment change.
                switch (item.getItemId()) {
                    case R.id.actionHome:
                        if (!bottomNavigationView.getMenu().getItem(0).isChecked()) {
                            bottomNavigationView.getMenu().getItem(0).setChecked(true);
                            bottomNavigationView.getMenu().getItem(1).setChecked(false);
                            bottomNavigationView.getMenu().getItem(2).setChecked(false);
                            selectedFragment = HomeFragment.newInstance();
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.frame_layout, selectedFragment);
                            transaction.commit();
                        }
                        break;
                    case R.id.actionPost:
                        if (!bottomNavigationView.getMenu().getItem(1).isChecked()) {
                            bottomNavigationView.getMenu().getItem(0).setChecked(false);
                            bottomNavigationView.getMenu().getItem(1).setChecked(true);
                            bottomNavigationView.getMenu().getItem(2).setChecked(false);
                            selectedFragment = PostFragment.newInstance();
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.frame_layout, selectedFragment);
                            transaction.commit();
                        }
                        break;
                    case R.id.actionMyPosts:
                        if (!bottomNavigationView.getMenu().getItem(2).isChecked()) {
                            bottomNavigationView.getMenu().getItem(0).setChecked(false);
                            bottomNavigationView.getMenu().getItem(1).setChecked(false);
                            bottomNavigationView.getMenu().getItem(2).setChecked(true);
                            selectedFragment = MyPostsFragment.newInstance();
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.frame_layout, selectedFragment);
                            transaction.commit();
                        }
                        break;
                }

                // Returning true tells the navigation view to show the tapped item as selected,
                // even when no fragment was swapped.
                return true;
            }
        });
    }

    /**
     * setting reference for home activity
     */
    private void setReferences() {
        mTxtTitle = findViewById(R.id.txtTitle);
        // Selecting the title lets a marquee ellipsize, if the layout sets one, scroll a long
        // title.
        mTxtTitle.setSelected(true);
        mImgMenu = findViewById(R.id.imgMenu);
        mImgSearch = findViewById(R.id.imgSearch);
        mImgClose = findViewById(R.id.imgClose);
        mRlSearch = findViewById(R.id.rlSearch);
        mEdtSearch = findViewById(R.id.edtSearch);
        bottomNavigationView = findViewById(R.id.navigation);
    }

    /**
     * set click listeners for home activity
     */
    private void setClickListeners() {
        // The menu icon shows a new SettingsFragment without changing the navigation items'
        // checked states, so the previously checked tab stays highlighted.
        mImgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_layout, new SettingsFragment());
                transaction.commit();
            }
        });
    }

    /**
     * interface to pass back press
     *
     * @param backPressListener
     */
    public void setBackPressListener(BackPressListener backPressListener) {
        this.backPressListener = backPressListener;
    }

    @Override
    public void onBackPressed() {
        // A set listener gets full control of back: the activity neither prompts nor finishes in
        // that case.
        if (backPressListener != null) {
            backPressListener.backPressed();
        } else {
            // The confirm button runs closeApp; the other button is given null.
            PopUtils.twoButtonDialog(this, "Are you sure, you want to exit!", closeApp, null);
        }
    }

    /**
     * Held as a field so onBackPressed passes the same listener instance to each exit dialog it
     * opens.
     */
    View.OnClickListener closeApp = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishApp();
        }
    };

    /**
     * finish the activity
     */
    public void finishApp() {
        finish();
    }

    public interface BackPressListener {
        void backPressed();
    }

}
