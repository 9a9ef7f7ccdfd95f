package com.bribetix.scene.frame.patternphoto.customviews;

import android.os.Handler;
import android.os.Message;

/**
 * On 0x20001 takes the loaded ad from the card's holder and shows it; with no ad the card stays
 * as it is.
 */
class NativeAdHandler extends Handler {
    final CardViewNativeAD card;

    NativeAdHandler(CardViewNativeAD card) {
        this.card = card;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0x20001 && card.adHolder != null) {
            card.nativeAd = card.adHolder.getAd();
            if (card.nativeAd != null) {
                card.bindAd();
            }
        }
    }
}
