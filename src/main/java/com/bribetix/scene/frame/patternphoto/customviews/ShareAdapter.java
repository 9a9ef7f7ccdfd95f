/*
 * List adapter for the share panel's targets. Each row matches one entry in the panel's iconIds
 * list and shows that icon as its background, with text from the same index in labelIds. Rows are
 * reused through a ShareViewHolder stored as the view's tag.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetix.scene.frame.slide.R;

public class ShareAdapter extends BaseAdapter
{
    final SharePanel sharePanel;
    
    public ShareAdapter(final SharePanel sharePanel) {
        this.sharePanel = sharePanel;
    }
    
    @Override
    public int getCount() {
        // The count comes only from iconIds, so labelIds must be at least as long, or getView
        // throws.
        return this.sharePanel.iconIds.size();
    }
    
    @Override
    public Object getItem(final int n) {
        return this.sharePanel.iconIds.get(n);
    }
    
    @Override
    public long getItemId(final int n) {
        return n;
    }
    
    @Override
    public View getView(final int n, View inflate, final ViewGroup viewGroup) {
        ShareViewHolder tag;
        // A row is inflated only when no convertView is offered; otherwise its tag already holds
        // the views that were found earlier.
        if (inflate == null) {
            inflate = this.sharePanel.inflater.inflate(R.layout.item_share_layout, viewGroup, false);
            tag = new ShareViewHolder(this);
            tag.icon = (RecyclingImageView)inflate.findViewById(R.id.share_icon);
            tag.label = (TextView)inflate.findViewById(R.id.share_text);
            inflate.setTag(tag);
        }
        else {
            tag = (ShareViewHolder)inflate.getTag();
        }
        tag.icon.setBackgroundResource(this.sharePanel.iconIds.get(n));
        // intValue selects the resource-id overload of setText rather than the text overload.
        tag.label.setText(this.sharePanel.labelIds.get(n).intValue());
        return inflate;
    }
}
