package com.bribetix.scene.frame.patternphoto.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.slide.R;

/**
 * Fills one row's grid with style thumbnails: the constructor takes the int array of style ids at
 * the given index of the activity's styleItems, and each cell loads the image URL for its id and
 * gets a click listener carrying that id.
 */
public class StyleGridAdapter extends BaseAdapter {

    final LockStyleActivity activity;
    private int styleIds[];

    public StyleGridAdapter(LockStyleActivity activity, int index) {
        this.activity = activity;
        styleIds = (int[]) activity.styleItems.get(index);
    }

    @Override
    public int getCount() {
        return styleIds.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the style id.
        return Integer.valueOf(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        StyleGridHolder styleGridHolder;
        int resource = styleIds[i];
        if (view == null) {
            styleGridHolder = new StyleGridHolder(this);
            view = activity.inflater.inflate(R.layout.item_lock_style_grid, viewgroup, false);
            styleGridHolder.backgroundLayout = (FrameLayout) view.findViewById(R.id.background_layout);
            styleGridHolder.backgroundImage = (ImageView) view.findViewById(R.id.background_image);
            styleGridHolder.newBadge = (ImageView) view.findViewById(R.id.style_new);
            view.setTag(styleGridHolder);
        } else {
            styleGridHolder = (StyleGridHolder) view.getTag();
        }
        // Recycled cells are rebound, so the listener is replaced each time to carry this cell's
        // id.
        styleGridHolder.backgroundLayout.setOnClickListener(new StyleItemClickListener(this, resource));
        Glide.with(activity).load(Constants.SLIDE_IMAGE_URLS[resource]).into(styleGridHolder.backgroundImage);
        // Style id 11 shows the new badge until SHOW_NEW_STYLE_GPICTURE is stored false; every
        // other case sets GONE so a recycled cell does not keep an old badge.
        if (resource == 11 && activity.preferences.getBoolean("SHOW_NEW_STYLE_GPICTURE", true)) {
            styleGridHolder.newBadge.setVisibility(View.VISIBLE);
        } else {
            styleGridHolder.newBadge.setVisibility(View.GONE);
        }
        return view;
    }
}
