package com.bribetix.scene.frame.patternphoto.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.bribetix.scene.frame.slide.R;

/**
 * Lists one row per entry of the activity's styleItems, each with a title and a nested grid backed
 * by a StyleGridAdapter for that row.
 */
public class StyleListAdapter extends BaseAdapter {

    final LockStyleActivity activity;

    public StyleListAdapter(LockStyleActivity lockstyleactivity) {
        activity = lockstyleactivity;
    }

    @Override
    public int getCount() {
        return activity.styleItems.size();
    }

    /**
     * Returns the row's raw entry, which StyleGridAdapter reads as an int array of style ids.
     */
    @Override
    public Object getItem(int i) {
        return activity.styleItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        StyleRowHolder stylerowholder;
        if (view == null) {
            stylerowholder = new StyleRowHolder(this);
            view = activity.inflater.inflate(R.layout.item_lock_style, viewgroup, false);
            stylerowholder.title = (TextView) view.findViewById(R.id.style_title);
            stylerowholder.grid = (GridView) view.findViewById(R.id.default_grid);
            view.setTag(stylerowholder);
        } else {
            stylerowholder = (StyleRowHolder) view.getTag();
        }
        // styleTitles is indexed by the same position, so it needs at least as many entries as
        // styleItems.
        stylerowholder.title.setText(LockStyleActivity.styleTitles[i]);
        // A new grid adapter is made on every bind, so a recycled row shows the styles of its new
        // position.
        stylerowholder.grid.setAdapter(new StyleGridAdapter(activity, i));
        return view;
    }
}
