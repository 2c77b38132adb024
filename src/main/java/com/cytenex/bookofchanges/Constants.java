/*
 * String constants shared by the activities: the ad app id given to MobileAds at startup, and the
 * event name, parameter keys and menu values used when logging menu choices to Firebase Analytics.
 */
package com.cytenex.bookofchanges;

public class Constants {
    public final static String app_id = "YOUR_ADMOB_APP_ID";
    public final static String ad_id = "YOUR_ADMOB_AD_UNIT_ID";

    /**
     * Event name, followed by the two bundle keys every logged menu event carries.
     */
    public final static String EVENT = "Menu_Selection";
    public final static String EVENT_PARAM = "Menu_Item";
    public final static String EVENT_ORIENTATION = "Orientation";

    public final static String MENU_START = "Start";
    public final static String MENU_HEX = "Hex view";
    public final static String MENU_RULES = "Rules";
    public final static String MENU_HISTORY = "History";
    public final static String MENU_LIBRARY = "Library";
    public final static String MENU_MAIN = "Main Screen";
    public final static String MENU_EXIT = "Exit";
}
