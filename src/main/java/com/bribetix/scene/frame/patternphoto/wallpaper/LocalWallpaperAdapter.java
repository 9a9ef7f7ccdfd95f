package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.support.v4.view.bs;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.h.b;
import com.bumptech.glide.h_2;
import com.bribetix.scene.frame.slide.R;

import java.util.UUID;

/**
 * Pager pages for WallpaperLocalActivity. Each page loads the file at the same index in
 * wallpaperPaths.
 */
public class LocalWallpaperAdapter extends bs {
    final WallpaperLocalActivity activity;

    LocalWallpaperAdapter(WallpaperLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public int b() {
        // The page count follows wallpaperPaths. After onCreate it has the same length as
        // wallpaperNames.
        return activity.wallpaperPaths.size();
    }

    @Override
    public boolean a(View view, Object object) {
        return view == object;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object a(ViewGroup container, int position) {
        View itemView = activity.inflater.inflate(R.layout.item_wallpaper_local_see, container, false);
        ImageView iv = (ImageView) itemView.findViewById(R.id.item_iv);
        container.addView(itemView);
        // Each page creation passes a new random UUID string, so no two loads carry the same
        // value.
        h_2.a(activity).a((String) activity.wallpaperPaths.get(position)).a(new b(UUID.randomUUID().toString())).a(iv);
        return itemView;
    }
}
