/*
 * Backs the message list: MessageInfo entries kept newest first, each shown as a plain message, an
 * ad or a notification row according to its type. addMessage inserts or refreshes entries, and
 * onCreateViewHolder and onBindViewHolder build and fill the matching holder. The ItemTouchAdapter
 * callbacks open, dismiss or reorder entries and announce the result by broadcast. The adapter
 * recycles an entry's bitmap when the entry is replaced or dismissed, or when recycleBitmaps runs.
 * The adNeedsReload flag links addMessage and bindAdItem, so a new ad clears the old images and
 * registers its view once.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.lockscreen.MessageInfo;
import com.bribetix.scene.frame.patternphoto.lockscreen.LockScreenManager;
import com.bribetix.scene.frame.slide.R;

import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter implements ItemTouchAdapter {

    Context context;

    private LayoutInflater inflater;

    /**
     * Raw list holding MessageInfo objects; index 0 is the top row.
     */
    private ArrayList messages;
    /**
     * Set when an ad message arrives, and cleared only once bindAdItem registers the detail view
     * while a native ad is loaded.
     */
    private boolean adNeedsReload;

    public MessageAdapter(Context context) {
        this.context = context;
        messages = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // viewType comes from getItemViewType, which returns only 0, 1 or 2, so each of those
        // values has its own case.
        switch (viewType) {
        case 1:
            view = inflater.inflate(R.layout.item_message_ads_layout, parent, false);
            holder = new AdMessageHolder(this, view);
            break;
        case 2:
            view = inflater.inflate(R.layout.item_message_notification_layout, parent, false);
            holder = new AppIconsViewHolder(this, view);
            break;
        case 0:
            view = inflater.inflate(R.layout.item_message_layout, parent, false);
            holder = new MessageViewHolder(this, view);
            break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageInfo messageInfo = (MessageInfo) messages.get(position);
        // A null entry returns early and leaves the reused holder showing its previous content.
        if (messageInfo == null) {
            return;
        }
        switch (getItemViewType(position)) {
        case 0:
            bindMessageItem((MessageViewHolder) holder, messageInfo);
            break;
        case 1:
            bindAdItem((AdMessageHolder) holder, messageInfo);
            break;

        case 2:
            bindNotificationItem((AppIconsViewHolder) holder, messageInfo);
            break;
        default:
            break;
        }
    }

    private void bindAdItem(AdMessageHolder holder, MessageInfo messageInfo) {
        holder.titleView.setText(messageInfo.title);
        holder.contentView.setText(messageInfo.content);
        holder.timeView.setText(context.getResources().getString(R.string.type_ad));
        holder.timeView.setAlpha(0.3f);
        holder.adIcon.setVisibility(View.VISIBLE);
        holder.adImage.setVisibility(View.VISIBLE);

        // After a new ad arrives, the old images are cleared first so the row does not keep the
        // previous ad's pictures while the new ones load.
        if (adNeedsReload) {
            holder.adIcon.setImageDrawable(null);
            holder.adImage.setImageDrawable(null);
        }
        // bindImage and bindIcon run on every bind, but registerView runs only on the first bind
        // after a new ad, and only once a native ad exists; until then adNeedsReload stays true.
        if (LockScreenManager.dispatcher.getNativeAd() != null) {
            LockScreenManager.dispatcher.getNativeAd().bindImage(holder.adImage);
            LockScreenManager.dispatcher.getNativeAd().bindIcon(holder.adIcon);

            if (adNeedsReload) {
                LockScreenManager.dispatcher.registerView(holder.detailLayout);
                adNeedsReload = false;
            }
        }
    }

    private void bindNotificationItem(AppIconsViewHolder holder, MessageInfo messageInfo) {
        holder.title.setText(messageInfo.title);
        holder.content.setText(messageInfo.content);
        // Icon views are filled by index, so the icon container needs at least as many children as
        // the holder has drawables. Weight 1 shares the row width evenly among them.
        for (int i = 0; i < holder.drawables.size(); i++) {
            ImageView v = (ImageView) holder.iconContainer.getChildAt(i);
            v.setImageDrawable((Drawable) holder.drawables.get(i));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
            params.weight = 1;
            v.setLayoutParams(params);
        }
    }

    private void bindMessageItem(MessageViewHolder holder, MessageInfo messageInfo) {
        holder.title.setText(messageInfo.title);
        holder.content.setText(messageInfo.content);
        holder.time.setText(ImageUtils.formatTime(context, messageInfo.time));
        // A large bitmap is shown beside the small app icon, and without a usable bitmap the app
        // icon is shown alone. With neither, the icon is cleared but keeps whatever visibility it
        // had, and the small app icon is hidden.
        if (messageInfo.bitmap != null && !messageInfo.bitmap.isRecycled()) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.appIcon.setVisibility(View.VISIBLE);
            holder.icon.setImageBitmap(messageInfo.bitmap);
            holder.appIcon.setImageDrawable(messageInfo.icon);
        } else if (messageInfo.icon != null) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.appIcon.setVisibility(View.GONE);
            holder.icon.setImageDrawable(messageInfo.icon);
        } else {
            holder.icon.setImageDrawable(null);
            holder.appIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Frees each entry's bitmap and sets it to null, so bindMessageItem afterwards shows the app
     * icon alone for those entries.
     */
    public void recycleBitmaps() {
        for (int i = 0; i < messages.size(); i++) {
            MessageInfo info = (MessageInfo) messages.get(i);
            if (info.bitmap != null) {
                info.bitmap.recycle();
                info.bitmap = null;
            }
        }
    }

    // message type 3 is shown as an ad item, type 5 as a notification item
    @Override
    public int getItemViewType(int position) {
        MessageInfo info = (MessageInfo) messages.get(position);
        return (info.type == 3 ? 1
                : info.type == 5 ? 2
                        : 0);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Entries match by id. For packages listed in ImageUtils.titledPackages the title must match
     * too, so such a package can keep several rows with the same id.
     */
    public void addMessage(MessageInfo data) {
        if (data.type == 3) {
            adNeedsReload = true;
        }
        boolean packageExisted = false;
        for (int i = 0; i < messages.size(); i++) {
            MessageInfo info = (MessageInfo) messages.get(i);
            if (info.id.equals(data.id)
                    && (!ImageUtils.titledPackages.contains(data.packageName) || info.title
                            .equals(data.title))) {
                // The old entry's bitmap is recycled and cleared before info.update(data) is
                // applied.
                if (info.bitmap != null) {
                    info.bitmap.recycle();
                    info.bitmap = null;
                }
                // A matching entry is removed, then the same object is updated and reinserted at
                // index 0, which moves the refreshed message to the top.
                messages.remove(i);
                notifyItemRemoved(i);
                info.update(data);
                messages.add(0, info);
                notifyItemInserted(0);
                packageExisted = true;
            }
        }
        // With no match, the new entry goes on top. In both cases notifyDataSetChanged then
        // rebinds every row.
        if (!packageExisted) {
            messages.add(0, data);
            notifyItemInserted(0);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onItemOpen(RecyclerView.ViewHolder clickedHolder, int dataPosition) {
        // An ad row with a loaded native ad is opened by clicking its icon view. Any other row
        // broadcasts the item's package, with EXTRA_NUMBER set to the content when the package is
        // com.android.phone and to an empty string otherwise.
        MessageInfo clickedData = (MessageInfo) messages.get(dataPosition);
        if (clickedHolder instanceof AdMessageHolder
                && clickedData.type == 3
                && LockScreenManager.dispatcher.getNativeAd() != null) {
            ((AdMessageHolder) clickedHolder).adIcon.performClick();
        } else {
            String number = "com.android.phone".equals(clickedData.packageName) ? clickedData.content
                    : "";
            Intent detailItent = new Intent(
                    Constants.ACTION_MESSAGE_ITEM_CILICK_SLIDE);
            detailItent.putExtra("EXTRA_PKGNAME", clickedData.packageName);
            detailItent.putExtra("EXTRA_NUMBER", number);
            context.sendBroadcast(detailItent);
        }
        // Opening keeps the entry in the list, and this refresh rebinds the swiped row so that it
        // is drawn again.
        notifyDataSetChanged();
    }

    @Override
    public void onItemDismiss(RecyclerView.ViewHolder clickedHolder, int dataPosition) {
        // Dismissing an ad row first sends the ad broadcast with CHANGE_WALLPAPER_TYPE set to
        // 1000000. Every dismissal then broadcasts the entry id for deletion.
        MessageInfo clickedData = (MessageInfo) messages.get(dataPosition);
        if (clickedHolder instanceof AdMessageHolder
                && clickedData.type == 3) {
            Intent intent = new Intent(Constants.ACTION_LOCKSCREEN_AD_SLIDE);
            intent.putExtra("CHANGE_WALLPAPER_TYPE", 1000000);
            context.sendBroadcast(intent);
        }
        Intent removeIntent = new Intent(Constants.ACTION_DELETE_APP_MESSAGE_SLIDE);
        removeIntent.putExtra("EXTRA_PKGNAME_ID", clickedData.id);
        context.sendBroadcast(removeIntent);
        // From API 18 a cancel broadcast carries the package and the notification id, and from API
        // 21 it also carries the notification key.
        if (Build.VERSION.SDK_INT >= 18) {
            Intent deleteIntent = new Intent("ACTION_CANCLE_APP_MESSAGE");
            deleteIntent.putExtra("EXTRA_PKGNAME", clickedData.packageName);
            deleteIntent.putExtra("EXTRA_ID", clickedData.notificationId);
            if (Build.VERSION.SDK_INT >= 21) {
                deleteIntent.putExtra("EXTRA_KEY", clickedData.key);
            }
            context.sendBroadcast(deleteIntent);
        }
        // The bitmap is recycled before the entry is removed from the list.
        if (clickedData.bitmap != null) {
            clickedData.bitmap.recycle();
            clickedData.bitmap = null;
        }
        messages.remove(dataPosition);
        notifyItemRemoved(dataPosition);
        notifyDataSetChanged();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Moves the entry and shifts the entries between, as notifyItemMoved tells the list.
        messages.add(toPosition, messages.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

}
