/*
 * Supplies grid cells for remote wallpapers. BaseWallpaperAdapter calls onCreateItemView and
 * onBindItemView, which hand off to createViewHolder and bindItemView. Each cell loads a thumbnail
 * with Glide, using a URL built from the item's urlPrefix. Clicks go through the WallpaperCallback
 * given to every holder, and the base class's data listener is passed on to that same callback.
 */
package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bribetix.scene.frame.patternphoto.wallpaper.base.BaseWallpaperAdapter;
import com.bribetix.scene.frame.patternphoto.wallpaper.base.WallpaperCallback;
import com.bribetix.scene.frame.patternphoto.wallpaper.base.WallpaperDataListener;
import com.bribetix.scene.frame.patternphoto.wallpaper.base.WallpaperItemHolder;
import com.bribetix.scene.frame.slide.R;

/**
 * Wallpaper adapter
 */
public class LiveWallpaperAdapter extends BaseWallpaperAdapter {

    private WallpaperCallback callback;

    private Context context;
    @Override
    public RecyclerView.ViewHolder onCreateItemView(ViewGroup parent) {
        return createViewHolder(parent);
    }

    @Override
    public void onBindItemView(RecyclerView.ViewHolder holder, int position) {
        bindItemView((WallpaperItemHolder) holder, position);
    }

    public LiveWallpaperAdapter(Context context, WallpaperCallback callback){
        super(context);
        this.callback = callback;
        this.context = context;
    }

    public WallpaperItemHolder createViewHolder(ViewGroup parent){
        return new WallpaperItemHolder(inflate(R.layout.item_wallpaper_live, parent), callback);
    }

    public void bindItemView(WallpaperItemHolder holder, int position){
        LiveWallpaperItem item = (LiveWallpaperItem) getItem(position);
        // The thumbnail URL is the prefix plus a fixed size suffix, so the prefix "a/b" gives
        // "a/b_320x480.jpg".
        String thumbUrl = item.urlPrefix + "_320x480" + ".jpg";
        // Using the application context ties the Glide request to the application rather than to
        // the hosting activity.
        Glide.with(context.getApplicationContext()).load(thumbUrl)
                .centerCrop().crossFade().into(holder.imageView);
    }

    @Override
    protected void attachDataListener(WallpaperDataListener dataListener){
        // The listener is passed to the callback rather than kept here;
        // WallpaperLiveFragment.setDataListener also requests its current page when it receives
        // it.
        callback.setDataListener(dataListener);
    }

    public boolean isEmpty(){
        // Returns true for a null list as well as an empty one, so it can be called before the
        // first page arrives.
        if(getItems() == null || (getItems() != null && getItems().size() <= 0)) return true;
        return false;
    }
}
