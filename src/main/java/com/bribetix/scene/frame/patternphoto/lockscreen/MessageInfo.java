package com.bribetix.scene.frame.patternphoto.lockscreen;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * One row of the lock screen message list: an app notification, the native ad (type 3) or the
 * app-icons row (type 5). Rows with the same id are merged.
 */
public class MessageInfo {
    public long time;
    public long loadTime;
    public String title;
    public String content;
    public String id;
    public String key;
    public String packageName;
    public String requestId;
    public String action;
    public int notificationId;
    public int type;
    public Drawable icon;
    public Bitmap bitmap;

    /**
     * Takes over the contents of a newer entry for the same id.
     */
    public void update(MessageInfo info) {
        time = info.time;
        loadTime = info.loadTime;
        title = info.title;
        content = info.content;
        key = info.key;
        packageName = info.packageName;
        requestId = info.requestId;
        action = info.action;
        notificationId = info.notificationId;
        type = info.type;
        icon = info.icon;
        bitmap = info.bitmap;
    }
}
