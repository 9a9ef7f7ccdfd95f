package com.bribetix.scene.frame.patternphoto.customviews;

import android.os.Message;

public class AdPollHandler extends WeakReferenceHandler {

    public AdPollHandler(Object obj) {
        super(obj);
    }

    @Override
    protected void dispatch(Object obj, Message msg) {
        switch(msg.what) {
            // 131072 matches the code AdPollTimerTask sends; obj is null once the dialog has been
            // collected.
            case 131072:
                if (obj != null) {
                    ((WallpaperSetFinishedDialog) obj).showAd();
                }
                break;
            default:
                break;
        }
    }
}
