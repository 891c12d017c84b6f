// Stand-in for the Baidu Mobile Statistics SDK (com.baidu.mobstat): analytics events are only
// written to the Android log here.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class StatService {
    private static final String TAG = "StatService";

    /**
     * Unlike the Baidu SDK, neither overload sends anything to Baidu's statistics service, so
     * nothing appears in its reports.
     */
    public static void onEvent(Context context, String eventId, String label, int count) {
        Log.i(TAG, "event " + eventId + " label=" + label + " count=" + count);
    }

    public static void onEvent(Context context, String eventId, String label, int count,
                               Map<String, String> attributes) {
        Log.i(TAG, "event " + eventId + " label=" + label + " count=" + count + " attributes=" + attributes);
    }
}
