// Stand-in for the analytics SDK's MobclickAgent. The served AAR's classes carry old bytecode
// without stack map frames, which fails verification once Robolectric instruments it
// (VerifyError in onEvent), so this plain replacement writes each event to the Android log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        Log.i("MobclickAgent", eventId + " " + params);
    }
}
