/*
 * Builds one pager page per entry in the detail activity's wallpaper SparseArray, each with an
 * image view and a progress wheel. Glide loads the page's imageUrl as a bitmap into a
 * DetailImageTarget. When the image is ready, that target hides the wheel and enables the
 * activity's action buttons.
 */
package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bribetix.scene.frame.patternphoto.ztui.materialdesign.ProgressWheel;
import com.bribetix.scene.frame.slide.R;

public class WallpaperDetailAdapter extends PagerAdapter {
    final WallpaperDetailActivity activity;

    WallpaperDetailAdapter(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.wallpapers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = activity.inflater.inflate(R.layout.item_wallpaper_detail, container, false);
        final ImageView imageView = (ImageView) itemView.findViewById(R.id.item_iv);
        final ProgressWheel progressWheel = (ProgressWheel) itemView.findViewById(R.id.item_progress);
        // The wheel is shown at the start of each load and is hidden only by DetailImageTarget.
        progressWheel.setVisibility(View.VISIBLE);
        itemView.setId(position);
        container.addView(itemView);
        try {
            Glide.with(activity).load(((LiveWallpaperItem) activity.wallpapers.get(position)).imageUrl).asBitmap().into(new DetailImageTarget(this, imageView, progressWheel, imageView));
        } catch (OutOfMemoryError e) {
            Glide.with(activity).load(((LiveWallpaperItem) activity.wallpapers.get(position)).imageUrl).into(imageView);
        }

        return itemView;
    }
}
