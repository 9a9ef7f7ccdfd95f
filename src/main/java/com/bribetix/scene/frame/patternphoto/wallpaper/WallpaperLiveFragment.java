/*
 * Shows remote wallpapers in a paged three-column grid with pull-to-refresh. LiveWallpaperLoader
 * fetches pages and reports back through onWallpapersLoaded, onRequestFailed or
 * onNoMoreWallpapers. Each of these hides the loading views and reports a load state (0 more, 1
 * none left, 2 error) to the data listener that the adapter passes in through setDataListener.
 * Tapping a cell copies the loaded items into LockerApplication and opens WallpaperDetailActivity
 * at that position.
 */
package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.GridLayoutManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.AdUtils;
import com.bribetix.scene.frame.patternphoto.ads.ToastUtils;
import com.bribetix.scene.frame.patternphoto.wallpaper.base.WallpaperCallback;
import com.bribetix.scene.frame.patternphoto.wallpaper.base.WallpaperDataListener;
import com.bribetix.scene.frame.slide.R;

import java.util.List;

/**
 * Live wallpaper list
 */
public class WallpaperLiveFragment extends Fragment implements WallpaperCallback, WallpaperPageView {
    private WallpaperActivity activity;
    RecyclerView recyclerView;
    LiveWallpaperAdapter adapter;
    WallpaperDataListener dataListener;
    LiveWallpaperLoader requestHelper;

    /**
     * The next page to request; it starts at 1 and goes up only when a load succeeds.
     */
    int page = 1;
    private View loadingView;
    private View errorView;
    GridLayoutManager gridLayoutManager;

    private SwipeRefreshLayout refreshLayout;
    public static WallpaperLiveFragment newInstance() {
        return new WallpaperLiveFragment();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the host to be a WallpaperActivity. The loader created here is released in
        // onDestroy.
        activity = (WallpaperActivity) getActivity();
        requestHelper = new LiveWallpaperLoader(activity);
        requestHelper.setListener(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallpaper_live, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh);
        refreshLayout.setColorSchemeResources(R.color.title_bg);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_list_wallpaper);
        recyclerView.stopScroll();
        recyclerView.setHasFixedSize(true);
        errorView = view.findViewById(R.id.network_error);
        loadingView = view.findViewById(R.id.center_loading);

        adapter = new LiveWallpaperAdapter(activity, this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        gridLayoutManager = new GridLayoutManager(view.getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new LiveSpanSizeLookup(this));

        recyclerView.setLayoutManager(gridLayoutManager);
        errorView.setOnClickListener(new RetryClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only an empty adapter triggers a request on resume, so coming back with items already
        // loaded does not fetch again.
        if(adapter.isEmpty()){
            showLoadingIfNeeded();
            loadPage(page);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(requestHelper != null){
            requestHelper.release();
        }
    }

    /**
     * show loading view if need
     */
    private void showLoadingIfNeeded(){
        if(!loadingView.isShown()) loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * update error view
     */
    final void updateErrorView(){
        // With a network connection the loading view returns and the error view hides; without
        // one, the error view is shown instead.
        if(AdUtils.isNetworkAvailable(activity)){
            loadingView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        }else{
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onItemClick(View itemView, int position) {
        // The shared list is cleared and replaced with a copy only if it already exists; if it is
        // null nothing is copied, and the detail screen still opens.
        if(LockerApplication.wallpaperList != null){
            LockerApplication.wallpaperList.clear();
            LockerApplication.currentPage = page;
            LockerApplication.wallpaperList = adapter.copyItems(adapter.getItems());
        }

        Intent intent = new Intent(activity, WallpaperDetailActivity.class);
        intent.putExtra("position", position);
        // Request code 64 identifies this launch when the result comes back.
        activity.startActivityForResult(intent, 64);
    }

    @Override
    public void setDataListener(WallpaperDataListener dataListener) {
        this.dataListener = dataListener;
        // Receiving the listener also requests the current page, so that page's load state reaches
        // the new listener.
        requestHelper.loadPage(page);
    }



    /**
     *
     * @param page load page
     */
    private void loadPage(int page){
        if(requestHelper != null) requestHelper.loadPage(page);
    }


    @Override
    public void onWallpapersLoaded(SparseArray dataMap) {
        hideLoading();
        // The counter advances before the data is handled, so the next request asks for the
        // following page.
        page ++;
        List data = adapter.collectItems(dataMap);
        dataMap.clear();
        // The first page is set without reporting a load state. On later pages, fewer than 21
        // items means nothing is left: 15 items give state 1 and set the no-more flag, while 21
        // items give state 0. Either way, the items are appended.
        if(adapter.getItems() == null){
            adapter.setItems(data);
        }else {
            if(data.size() < 21){
                notifyLoadState(1);
                adapter.setNoMoreData(true);
            }else{
                notifyLoadState(0);
            }
            adapter.appendItems(data);
        }
    }

    @Override
    public void onRequestFailed() {
        hideLoading();
        // With nothing loaded, the error view takes the grid's place; otherwise a toast appears
        // and the existing items stay visible.
        showErrorOrEmpty();

        notifyLoadState(2);
    }

    @Override
    public void onNoMoreWallpapers() {
        hideLoading();
        notifyLoadState(1);
        adapter.setNoMoreData(true);
        ToastUtils.show(activity, R.string.wallpaper_load_nomore);
    }


    private void hideLoading(){
        // Each view changes only if it is shown or refreshing, so this also stops the spinner
        // after a manual pull-to-refresh.
        if(loadingView.isShown()) loadingView.setVisibility(View.GONE);
        if(refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
    }

    private void showErrorOrEmpty(){
        if(adapter.isEmpty()){
            errorView.setVisibility(View.VISIBLE);
        }else{
            ToastUtils.show(activity, R.string.wallpaper_load_error);
        }
    }

    public void setRefreshEnabled(boolean enabled){
        refreshLayout.setEnabled(enabled);
    }

    /**
     * load state
     */
    private void notifyLoadState(int loadState){
        // Without a listener nothing is reported, and the footer reset is not scheduled either.
        if(dataListener != null){
            switch (loadState){
                case 0: // can load more
                    dataListener.onLoadStateChanged(loadState);
                    break;
                case 1: // no more
                    dataListener.onLoadStateChanged(loadState);
                    break;
                case 2: // load error
                    dataListener.onLoadStateChanged(loadState);
                    // Only the error state also schedules ResetFooterTask, 2000 ms later.
                    recyclerView.postDelayed(new ResetFooterTask(this), 2000);
                    break;
                default:
                    break;
            }

        }
    }


}
