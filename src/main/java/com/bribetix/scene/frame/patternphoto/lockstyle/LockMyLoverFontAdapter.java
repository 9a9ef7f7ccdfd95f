/*
 * Feeds the my-lover font picker grid. Every cell shows the same sample text in one font from
 * Constants.FONT_FILE_NAMES, using typefaces that the owning LockMyLoverFontFragment loaded in
 * advance. Each cell also gets a LockMyLoverFontClickListener.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.slide.R;

public class LockMyLoverFontAdapter extends BaseAdapter{

    /**
     * Owner that supplies the inflater and the preloaded typefaces list read in getView.
     */
    final LockMyLoverFontFragment fragment;
    public LockMyLoverFontAdapter(LockMyLoverFontFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public Object getItem(int position) {
        // Items are the font asset names, not Typeface objects.
        return getFontPath(position);
    }

    @Override
    public int getCount() {
        return Constants.FONT_FILE_NAMES.length;
    }

    public String getFontPath(int index){
        return Constants.FONT_FILE_NAMES[index];
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // A recycled cell keeps its inflated view; the text, tag, listener and typeface below
            // are set again for the new position.
            convertView = fragment.inflater.inflate(
                    R.layout.view_type_face, null);
        }

        TextView tfView = (TextView) convertView.findViewById(R.id.typeface_id);
        tfView.setText(R.string.font_abc);
        // The tag records the grid position, so code holding the view can tell which font the cell
        // shows.
        tfView.setTag(position);

        tfView.setOnClickListener(new LockMyLoverFontClickListener(this, tfView));
        // An empty path gets the default typeface. Typefaces are offset by one from the
        // names, so position p uses entry p - 1.
        if(!TextUtils.isEmpty(getFontPath(position))){
            // Example: position 3 reads typefaces.get(2), which the fragment loaded from
            // FONT_FILE_NAMES[3].
            tfView.setTypeface((Typeface) fragment.typefaces.get(position -1));
        } else {
            tfView.setTypeface(Typeface.DEFAULT);
        }

        return convertView;
    }
}
