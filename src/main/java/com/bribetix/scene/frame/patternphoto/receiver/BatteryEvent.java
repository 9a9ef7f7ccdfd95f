package com.bribetix.scene.frame.patternphoto.receiver;

/**
 * One battery report: type and status are the BatteryManager status (2 charging), level the
 * charge in percent.
 */
public class BatteryEvent {
    public int type;
    public int status;
    public int level;

    public BatteryEvent(int status, int level) {
        this.type = status;
        this.status = status;
        this.level = level;
    }
}
