/*
 * Builds the holder for a message row that shows a title, dimmed content text and a strip of app
 * icons. The icons are gathered once, at construction, from the shared package list in ImageUtils.
 * A click anywhere on the row goes to AppIconsClickListener with this holder and its adapter.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.slide.R;

import java.util.ArrayList;
import java.util.List;

class AppIconsViewHolder extends BaseMessageHolder {

    final MessageAdapter parent;
    LinearLayout iconContainer;
    TextView title;
    TextView content;
    List drawables;

    public AppIconsViewHolder(MessageAdapter adapter, View view) {
        super(view);
        this.parent = adapter;
        this.drawables = new ArrayList();
        this.iconContainer = (LinearLayout) view.findViewById(R.id.app_icon);
        this.title = (TextView) view.findViewById(R.id.message_contenttitle);
        this.content = (TextView) view.findViewById(R.id.message_contenttext);
        this.content.setAlpha(0.6f);
        view.setOnClickListener(new AppIconsClickListener(this, adapter));

        // Collect at most four app icons.
        int i = 0;
        // Packages whose icon lookup returns null take no slot. With six packages where the second
        // has no icon, the first, third, fourth and fifth fill the four slots and the sixth is
        // never looked up.
        while(i < ImageUtils.appPackages.size()){
            if(this.drawables.size() == 4){
                break;
            }
            String str = (String) ImageUtils.appPackages.get(i);
            Drawable drawable = ImageUtils.getAppIcon(adapter.context, str);
            if(drawable != null){
                this.drawables.add(drawable);
            }
            i++;
        }

        // One ImageView is appended per collected drawable, so the strip holds between zero and
        // four views.
        for(int j = 0; j < this.drawables.size(); j++){
            ImageView imageView = new ImageView(adapter.context);
            iconContainer.addView(imageView);
        }
    }

}
