// Stand-in for the Umeng analytics SDK (com.umeng.analytics, not served by a registry):
// it only records the events and pages it is told about, in this process; nothing is sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    /** Recorded calls, e.g. "event:yuyue", "pageStart:LoginActivity", "pageEnd:LoginActivity". */
    public static final List<String> RECORDS = new ArrayList<String>();

    public static synchronized void onEvent(Context context, String eventId) {
        RECORDS.add("event:" + eventId);
    }

    public static synchronized void onPageStart(String pageName) {
        RECORDS.add("pageStart:" + pageName);
    }

    public static synchronized void onPageEnd(String pageName) {
        RECORDS.add("pageEnd:" + pageName);
    }
}
