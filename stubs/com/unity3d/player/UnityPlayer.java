/*
 * Stand-in for the Unity engine's player (the engine can't be had here): a plain view that the
 * activity shows, and UnitySendMessage writes what the game would receive to the Android log.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
    }

    /** Logs "object.method message" under tag Unity. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + " " + message);
    }
}
