/*
 * Holds the views of one ad row in the message list. They are looked up once from the inflated row
 * so the adapter can bind text and ad images without searching the row again. The holder also
 * keeps the adapter that created it.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetix.scene.frame.slide.R;

class AdMessageHolder extends BaseMessageHolder {

    ImageView adIcon;
    ImageView adImage;
    TextView titleView;
    TextView contentView;
    TextView timeView;
    private TextView arrowView;
    RelativeLayout detailLayout;

    final MessageAdapter adapter;

    public AdMessageHolder(MessageAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        adIcon = (ImageView) view.findViewById(R.id.message_icon_ad);
        adImage = (ImageView) view.findViewById(R.id.message_ad_image);
        titleView = (TextView) view.findViewById(R.id.message_contenttitle);
        contentView = (TextView) view.findViewById(R.id.message_contenttext);
        timeView = (TextView) view.findViewById(R.id.message_time);
        arrowView = (TextView) view.findViewById(R.id.arrow_right);
        detailLayout = (RelativeLayout) view.findViewById(R.id.message_item_detail);
        // The arrow is dimmed to 60% opacity once, here, and the holder never changes it again.
        arrowView.setAlpha(0.6f);
    }

}
