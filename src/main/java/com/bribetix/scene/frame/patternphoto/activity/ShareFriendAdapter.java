/*
 * Feeds MainActivity's share targets into a list, one row per entry. Each row shows the label and
 * icon at the same position. The adapter reads MainActivity's shareIcons, shareLabels and inflater
 * directly, so those must be filled before the list is shown. shareLabels needs at least as many
 * entries as shareIcons.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bribetix.scene.frame.patternphoto.customviews.ZTTextImage;
import com.bribetix.scene.frame.slide.R;

public class ShareFriendAdapter extends BaseAdapter {
    final MainActivity mainActivity;

    public ShareFriendAdapter(MainActivity mainActivity){
        this.mainActivity = mainActivity;
    }

    @Override
    public int getCount() {
        // The count comes from shareIcons alone; for example, three icons and two labels would
        // fail when the third row is bound.
        return mainActivity.shareIcons.size();
    }

    @Override
    public Object getItem(int position) {
        return mainActivity.shareIcons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        // A recycled row reuses its holder from the view tag, so the share view is looked up only
        // when a row is first inflated.
        ShareViewHolder holder = null;
        if (convertView == null) {
            convertView = mainActivity.inflater
                    .inflate(R.layout.item_share_friend, parent, false);
            holder = new ShareViewHolder(this);
            holder.shareView = (ZTTextImage) convertView
                    .findViewById(R.id.share);
            convertView.setTag(holder);
        } else {
            holder = (ShareViewHolder) convertView.getTag();
        }
        holder.shareView.setTitle(mainActivity.shareLabels.get(position));
        holder.shareView.setIcon(mainActivity.shareIcons.get(position));
        // A new listener is attached on every bind, so a recycled row always reports its current
        // position, not the one it was inflated for.
        holder.shareView.setOnClickListener(new ShareClickListener(this,position));
        return convertView;
    }
}
