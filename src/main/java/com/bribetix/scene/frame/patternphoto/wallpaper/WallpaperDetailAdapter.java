package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.support.v4.view.bs;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.h_2;
import com.bribetix.scene.frame.patternphoto.ztui.materialdesign.ProgressWheel;
import com.bribetix.scene.frame.slide.R;

/**
 * Pager pages for WallpaperDetailActivity. The page index is the key into activity.wallpapers.
 */
public class WallpaperDetailAdapter extends bs {
    final WallpaperDetailActivity activity;

    WallpaperDetailAdapter(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int b() {
        return activity.wallpapers.size();
    }

    @Override
    public boolean a(View view, Object object) {
        // Each page's key object is its own view, as returned when the page is created.
        return view == object;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object a(ViewGroup container, final int position) {
        View itemView = activity.inflater.inflate(R.layout.item_wallpaper_detail, container, false);
        final ImageView imageView = (ImageView) itemView.findViewById(R.id.item_iv);
        final ProgressWheel progressWheel = (ProgressWheel) itemView.findViewById(R.id.item_progress);
        progressWheel.setVisibility(View.VISIBLE);
        itemView.setId(position);
        container.addView(itemView);
        // If this runs out of memory, the image is requested again straight into the ImageView
        // without DetailImageTarget. The progress wheel then stays visible and this page does not
        // enable the buttons.
        try {
            h_2.a(activity).a(((LiveWallpaperItem) activity.wallpapers.get(position)).imageUrl).h().a(new DetailImageTarget(this, imageView, progressWheel, imageView));
        } catch (OutOfMemoryError e) {
            h_2.a(activity).a(((LiveWallpaperItem) activity.wallpapers.get(position)).imageUrl).a(imageView);
        }

        return itemView;
    }
}
