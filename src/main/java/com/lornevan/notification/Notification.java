package com.lornevan.notification;

/**
 * Settings that the game's scripts set for NotifyShow.
 */
public class Notification {
    public static boolean isBlockShowNow = false;
    public static String channelName = "Notifications";
}
