/*
 * Shows the wallpapers stored on the device in a three-column grid and applies the one the user
 * picks. WallpaperFileUtil fills wallpaperPaths, which LocalWallpaperGridAdapter and its view
 * holders read when they bind. While binding, the holders record their select and delete icons in
 * this fragment's maps, keyed by position. selectWallpaper and setDeleteMode toggle those recorded
 * icons directly and then notify the adapter. The selected index lives in the shared
 * LockStyleConfig, survives recreation through the saved state, and is written to PreferenceStore
 * before finishWithResult closes the activity.
 */
package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.SettingsStore;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockStyleConfig;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.slide.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class LocalWallpaperFragment extends Fragment {
    WallpaperActivity activity;

    FloatingActionsMenu actionsMenu;

    private RecyclerView recyclerView;

    LocalWallpaperGridAdapter adapter;

    LockStyleConfig settings;

    /**
     * Set in onActivityCreated and used by the grid adapter to inflate cells, so cells can only be
     * created after that point.
     */
    LayoutInflater inflater;

	String selectedPath;
    /**
     * delete mode
     */
    boolean editMode;
    /**
     *  wallpaper path list
     */
    ArrayList<String> wallpaperPaths = new ArrayList<String>();
    /**
     * select icons by position
     */
    HashMap<Integer, ImageView> selectIcons = new HashMap<Integer, ImageView>();

    /**
     * Delete buttons by position; only positions 1 and up are ever added, because the cell at
     * position 0 never offers delete.
     */
    HashMap<Integer, ImageView> deleteIcons = new HashMap<Integer, ImageView>();

    private SettingsStore prefs;

    private PreferenceStore backgroundStore;

    private DownloadReceiver receiver;


    public static LocalWallpaperFragment newInstance() {
        return new LocalWallpaperFragment();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallpaper_local, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_local_paper);
        recyclerView.setHasFixedSize(true);
        adapter = new LocalWallpaperGridAdapter(this);
        recyclerView.setAdapter(adapter);

        // Three cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 3));

        recyclerView.addItemDecoration(new GridSpacingDecoration(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be a WallpaperActivity, which also supplies the floating
        // actions menu.
        activity = (WallpaperActivity) getActivity();
        actionsMenu = activity.getActionsMenu();
        // Registered here and unregistered in onDestroy(); the two calls must stay paired.
        receiver = new DownloadReceiver(this);
        registerReceiver();
        settings = LockStyleConfig.getInstance(activity);
        prefs = new SettingsStore(activity);
        backgroundStore = new PreferenceStore(activity);
        inflater = LayoutInflater.from(activity);


        // load local wallpaper
        WallpaperFileUtil.loadLocalWallpapers(wallpaperPaths, activity);

        // On recreation the saved flag and index are restored. On a fresh start the index is
        // clamped to the last path, so index 7 with 5 paths becomes 4, and with no paths it
        // becomes -1.
        if(savedInstanceState != null){
            settings.backgroundChanged = savedInstanceState.getBoolean("state_is_bg_change");
            settings.backgroundIndex = savedInstanceState.getInt("state_bg_index");
        }else{
            settings.backgroundChanged = false;
            settings.backgroundIndex = (settings.backgroundIndex >= wallpaperPaths.size()) ? wallpaperPaths
                    .size() - 1 : settings.backgroundIndex;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A non-empty stored path marks a new wallpaper file waiting to be shown. The key is
        // cleared before the file is handled, so it is processed only once.
        String newDownload = prefs.getString("NEW_WALLPAPER_FILE", "");
        if (!TextUtils.isEmpty(newDownload)) {
            prefs.putString("NEW_WALLPAPER_FILE", "");
            settings.backgroundChanged = true;
            refreshWallpapers(newDownload);
            // Persists the index that refreshWallpapers selected; unlike finishWithResult, this
            // leaves the activity open.
            backgroundStore.putInt("CURRENT_BACKGROUND_INDEX", settings.backgroundIndex);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onActivityCreated.
        outState.putBoolean("state_is_bg_change", settings.backgroundChanged);
        outState.putInt("state_bg_index", settings.backgroundIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
        // Clearing the maps drops the references to cell ImageViews held by the fragment.
        clearIcons();
    }

    /**
     * register broadcast
     */
    private void registerReceiver(){
        IntentFilter filter = new IntentFilter("WALLPAPER_DOWNLOAD_RECEIVE");
        activity.registerReceiver(receiver, filter);
    }

    /**
     * unregister broadcast
     */
    private void unregisterReceiver(){
        // Uses the same activity reference the receiver was registered on.
        activity.unregisterReceiver(receiver);
    }

    /**
	 * set wallpaper which is provided by user
	 *
	 * @param path
     */
	public void applyWallpaperFile(String path, boolean isLocalLockSetStyle) {                // set pictures provided by users as the wallpaper
        // Marks a change, reloads the list and selects the given path, then finishes. Any
        // exception from finishing is ignored here.
        settings.backgroundChanged = true;
        refreshWallpapers(path);
        try {
            // When true, the activity just finishes; the index is not persisted and no result code
            // is set.
            finishWithResult(isLocalLockSetStyle);
        } catch (Exception ex) {
        }
    }

	/**
	 * Select the wallpaper at the given position and apply it
	 *
	 * @param position
	 */
	public void selectWallpaper(int position) {
        // Picking the wallpaper that is already selected does nothing and does not finish.
        int preIndex = settings.backgroundIndex;
        if (preIndex != position) {
            settings.backgroundIndex = position;
            settings.backgroundChanged = true;
            // Icons are toggled only when the new position's icon has been recorded; the old icon
            // is hidden only if it is recorded too.
            if (selectIcons.get(position) != null) {
            	if (selectIcons.get(preIndex) != null) {
            		selectIcons.get(preIndex).setVisibility(View.INVISIBLE);
				}
            	selectIcons.get(position).setVisibility(View.VISIBLE);
            }

			// if click default wallpaper, make default wallpaper's select icon visibility
			// (a row scrolled out of view shows the new selection when it binds again)
			View first = recyclerView.getLayoutManager().findViewByPosition(0);
			if(first != null && position == 0){
				first.findViewById(R.id.select_image).setVisibility(View.VISIBLE);
			}else if(first != null){
				first.findViewById(R.id.select_image).setVisibility(View.INVISIBLE);
			}

            try {
                // The false branch persists the index, posts ApplyWallpaperTask and returns
                // RESULT_OK.
                finishWithResult(false);
            } catch (Exception ex) {
            }
        }
    }

	public int getWallpaperCount() {
        return wallpaperPaths.size();
    }

    /**
     * The order matters: the list is reloaded, the path is matched against the new list, and the
     * icon maps are cleared because positions may have shifted. Rebinding then fills the maps
     * again.
     */
    public void refreshWallpapers(String selectWallpaper) {
        // reload wallpaper list
        WallpaperFileUtil.loadLocalWallpapers(wallpaperPaths, activity);
        selectByPath(selectWallpaper);
        clearIcons();
        adapter.notifyDataSetChanged();
    }

    /**
     * A linear search where the first match wins; a null or unmatched path leaves the index
     * unchanged. If the path is third in the list, the index becomes 2.
     */
    private void selectByPath(String path) {
        if (path != null) {
            int i = 0;
            Iterator localIterator = wallpaperPaths.iterator();
            while (localIterator.hasNext()) {
                String wallpaper = (String) localIterator.next();
                if (path.equals(wallpaper)) {
                    settings.backgroundIndex = i;
                    break;
                }
                i += 1;
            }
        }
    }


	/**
	 * mode: adding, delete
	 *
	 * @param open
     */
    public void setDeleteMode(boolean open) {
        // Delete icons show only in edit mode and only for tags of 1 or more. The rebind that
        // follows also hides the icon of the selected wallpaper.
        editMode = open;
        for (HashMap.Entry<Integer, ImageView> ib : deleteIcons.entrySet()) {
            if (ib.getValue() != null) {
                if (editMode
                        && ((Integer) ib.getValue().getTag()) >= 1) {
                    ib.getValue().setVisibility(View.VISIBLE);
                } else {
                    ib.getValue().setVisibility(View.INVISIBLE);
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

	/**
	 * Called whenever positions may no longer match the recorded views.
	 */
	final void clearIcons() {
		if (deleteIcons != null) {
			deleteIcons.clear();
		}
		if (selectIcons != null) {
			selectIcons.clear();
		}
	}

	/**
	 *
	 * @param isLocalWallpaper whether local wallpaper setting
     */
    public void finishWithResult(boolean isLocalWallpaper) {
        try {
            // When settings is missing it is loaded as in onActivityCreated with the index clamped, but
            // backgroundChanged is forced true.
            if (settings == null) {
            	if (activity == null) {
					activity = (WallpaperActivity) getActivity();
				}
            	if (activity == null) {
					throw new Exception("getActivity() is null!!!");
				}
                settings = LockStyleConfig.getInstance(activity);
                WallpaperFileUtil
						.loadLocalWallpapers(wallpaperPaths, activity);
                settings.backgroundChanged = true;
                settings.backgroundIndex = (settings.backgroundIndex >= wallpaperPaths
                        .size()) ? wallpaperPaths.size() - 1
                        : settings.backgroundIndex;
            }

            // A local result only closes the activity. Otherwise the index is persisted, the apply
            // task is queued and RESULT_OK is set before finishing.
            if (isLocalWallpaper) {
                if (settings.backgroundChanged) {
                    settings.backgroundChanged = false;
                }
                activity.finish();
            } else {
                settings.backgroundChanged = false;
                backgroundStore.putInt("CURRENT_BACKGROUND_INDEX", settings.backgroundIndex);
                // Posted to the main handler, so the task runs after this method returns and after
                // finish has been requested.
                LockerApplication.mainHandler.post(new ApplyWallpaperTask(this, isLocalWallpaper));

                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        } catch (Throwable t) {
            // Any Throwable, including the checked Exception thrown above when there is no
            // activity, reaches the caller unwrapped; both callers in this class catch Exception.
            throw sneakyThrow(t);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased, so the original throwable is rethrown as is.
        // The RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
