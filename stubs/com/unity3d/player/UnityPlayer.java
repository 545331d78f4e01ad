/*
 * Stand-in for the Unity engine's player, which the game ships and which is not served here.
 * It holds only the member this library reads: the activity Unity is running in.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
