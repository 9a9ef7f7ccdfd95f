/*
 * Holds the views of a single message row: a large icon, a small app icon, the title, dimmed
 * content text and the time. All of them are looked up once from the inflated row, and unlike the
 * app-icons row no click listener is set here.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetix.scene.frame.slide.R;

class MessageViewHolder extends BaseMessageHolder {

    final MessageAdapter parent;
    ImageView icon, appIcon;
    TextView title;
    TextView content;
    TextView time;

    public MessageViewHolder(MessageAdapter adapter, View view) {
        super(view);
        this.parent = adapter;
        this.icon = (ImageView) view.findViewById(R.id.message_icon);
        this.appIcon = (ImageView) view.findViewById(R.id.message_icon_app);
        this.title = (TextView) view.findViewById(R.id.message_contenttitle);
        this.content = (TextView) view.findViewById(R.id.message_contenttext);
        this.time = (TextView) view.findViewById(R.id.message_time);
        this.content.setAlpha(0.6f);
    }

}
