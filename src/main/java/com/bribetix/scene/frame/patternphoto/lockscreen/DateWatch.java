package com.bribetix.scene.frame.patternphoto.lockscreen;

import com.bribetix.scene.frame.patternphoto.receiver.DateChangeObservable;

/**
 * Date watch of the running manager: while started, a date or time-zone change reaches
 * LockScreenManager.update (DateChangeObservable branch).
 */
class DateWatch {
    final LockScreenManager manager;

    DateWatch(LockScreenManager manager) {
        this.manager = manager;
    }

    void start() {
        DateChangeObservable.getInstance(manager.context).addObserver(manager);
    }

    void cancel() {
        DateChangeObservable.getInstance(manager.context).deleteObserver(manager);
    }
}
