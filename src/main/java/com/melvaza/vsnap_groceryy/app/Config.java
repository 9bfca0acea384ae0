package com.melvaza.vsnap_groceryy.app;

public class Config {

    /**
     * Replaced with a time-based id each time a notification is built.
     */
    public static int NOTIFICATION_ID = 100;
}
