package com.lornevan.notification;

import android.content.Context;
import android.util.Log;

import java.io.Serializable;

/**
 * What the game schedules for one local notification; it reaches NotifyShow serialized in the
 * broadcast's "NotificationInfo" bundle.
 */
public class NotificationInfo implements Serializable {
    public String title = "";
    public String message = "";
    public String urlContent = "";
    public String intentInfo = "";
    public String backgroundName = "";
    public int styleId;
    public int visibleIcon;
    public int sound;

    /**
     * Called once the notification's moment has passed, whether it was posted or blocked.
     */
    public void onShown(Context context) {
        Log.i("PSV_Notification", "Notification shown: " + title);
    }
}
