package com.fenneno.cmspinner.SFT;

/**
 * Shared keys and values that the screens read and write.
 */
public class Constant {
    // Preference key under which the splash screen stores the account name from the ad details.
    public static final String PREF_ACCOUNTNAME = "accountname";
    public static String account_name = "0";
}
