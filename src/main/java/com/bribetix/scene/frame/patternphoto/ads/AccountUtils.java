package com.bribetix.scene.frame.patternphoto.ads;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * The Google account on the device, for the backup password's sign-in recovery.
 */
public class AccountUtils {

    /** The first Google account; null when there is none. */
    public static Account getAccount(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        return accounts.length > 0 ? accounts[0] : null;
    }
}
