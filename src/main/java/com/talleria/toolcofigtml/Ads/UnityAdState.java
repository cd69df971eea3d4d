/*
 * Holds the Unity game id and an empty callback type. Because gameId is static final, it copies
 * MyApplication.unityId when the class is first initialised, and later changes to that field are
 * not seen.
 */
package com.talleria.toolcofigtml.Ads;

import android.app.Activity;

import com.talleria.toolcofigtml.open.MyApplication;

public class UnityAdState extends Activity {
    public  static  final String gameId = MyApplication.unityId;

    public interface UnityCallback {
    }
}
