/*
 * Runs the wallpaper screen: a two-page ViewPager, with the local grid at page 0 and the online
 * list at page 1, kept in step with two tab views, plus a floating menu whose actions each
 * collapse it first. The local fragment is captured in instantiateItem, and both the delete action
 * and the crop result call into it, so they rely on page 0 having been instantiated. Adding a
 * wallpaper is a chain of two results: the result with request code 16 is sent on to
 * CropBackgroundActivity under code 17, and the "path" extra of the code 17 result is applied in
 * the local fragment.
 */
package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.custom.CropBackgroundActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockStyleConfig;
import com.bribetix.scene.frame.slide.R;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

/**
 * Wallpaper screen: two tabs, the local grid and the online list, and an action menu to add a
 * wallpaper from the gallery (cropped by CropBackgroundActivity), switch the grid's delete mode,
 * or view the local wallpapers full screen.
 */
public class WallpaperActivity extends FragmentActivity implements View.OnClickListener {
    private FloatingActionsMenu actionsMenu;
    private ViewPager pager;
    private View localTab;
    private View liveTab;
    /**
     * Set in instantiateItem rather than getItem, because FragmentPagerAdapter reuses a fragment
     * the FragmentManager already holds for the position and calls getItem only when there is
     * none. It stays null until page 0 is instantiated.
     */
    LocalWallpaperFragment localFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        actionsMenu = (FloatingActionsMenu) findViewById(R.id.wallpaper_actions);
        localTab = findViewById(R.id.tab_local);
        liveTab = findViewById(R.id.tab_live);
        localTab.setOnClickListener(this);
        liveTab.setOnClickListener(this);
        findViewById(R.id.action_add).setOnClickListener(this);
        findViewById(R.id.action_delete).setOnClickListener(this);
        findViewById(R.id.action_view).setOnClickListener(this);
        pager = (ViewPager) findViewById(R.id.wallpaper_tabs_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Called only when the FragmentManager has no fragment for the position; position
                // 0 gives the local grid, any other the online list.
                return position == 0 ? LocalWallpaperFragment.newInstance() : WallpaperLiveFragment.newInstance();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object fragment = super.instantiateItem(container, position);
                if (position == 0) localFragment = (LocalWallpaperFragment) fragment;
                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // Keeps the tab highlight in step with swipes; the setCurrentItem calls in onClick also
        // arrive here when they change the page.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The page listener does not fire for the starting page, so the first tab is highlighted
        // by hand.
        selectTab(0);
    }

    public FloatingActionsMenu getActionsMenu() {
        return actionsMenu;
    }

    private void selectTab(int position) {
        // For positions 0 and 1 exactly one of the two tabs ends up selected.
        localTab.setSelected(position == 0);
        liveTab.setSelected(position == 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_local:
                pager.setCurrentItem(0);
                break;
            case R.id.tab_live:
                pager.setCurrentItem(1);
                break;
            case R.id.action_add:
                actionsMenu.collapse();
                ImageUtils.pickImageFromGallery(this);
                break;
            case R.id.action_delete:
                actionsMenu.collapse();
                // Moves to the local page so the grid whose mode changes is the one showing, then
                // flips the mode from the fragment's current editMode.
                pager.setCurrentItem(0);
                localFragment.setDeleteMode(!localFragment.editMode);
                break;
            case R.id.action_view:
                actionsMenu.collapse();
                // Opens the full-screen viewer at the lock style's current background index,
                // passed as the "position" extra.
                startActivity(new Intent(this, WallpaperLocalActivity.class)
                        .putExtra("position", LockStyleConfig.getInstance(this).backgroundIndex));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are dropped for both request codes.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 16) {
            // The picked image goes to the cropper, which saves it as a new wallpaper.
            data.setClass(this, CropBackgroundActivity.class);
            data.putExtra("EXTRA_IMAGE_FROM", "EXTRA_IMAGE_FROM_GALLERY");
            // The picked image's result intent, with its data, is reused as the cropper's start
            // intent; the cropper's answer comes back under code 17.
            startActivityForResult(data, 17);
        } else if (requestCode == 17) {
            // The cropped wallpaper's file path arrives in the "path" extra and is handed to the
            // local fragment, which must already be set by the pager.
            localFragment.applyWallpaperFile(data.getStringExtra("path"), false);
        }
    }
}
