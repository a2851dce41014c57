/*
 * Builds Android IntentFilter objects that match fixed groups of broadcast action strings, chosen
 * by an integer group code. The one-argument overload starts from an empty filter, while the
 * two-argument overload adds actions to a filter the caller passes in and returns that same
 * instance, so several groups can be merged by passing one call's result into the next. A code
 * with no case, such as 8, leaves the filter unchanged.
 */
package com.renvevel.aiproforremote.factory;

import android.content.IntentFilter;

import com.renvevel.aiproforremote.app.Application;

public class IntentFilterFactory {

    public static final int INTENTFILTER_LOCALFILE_CHANGE = 0;
    public static final int INTENTFILTER_RECORDFILE = 1;
    public static final int INTENTFILTER_DEVICESTATE = 2;
    public static final int INTENTFILTER_DEVICELINKSTATE = 3;
    public static final int INTENTFILTER_LINKTRACE = 4;
    public static final int INTENTFILTER_WIFISTATE = 5;
    public static final int INTENTFILTER_WIFICHANGETRACE = 6;
    public static final int INTENTFILTER_LOCALFILEUPDATE = 7;
    public static final int INTENTFILTER_NUM = 10;

    /**
     * Routes debug output through Application.Logd under the fixed tag "IntentFilterFactory".
     */
    public static void Logd(String msg) {
        Application.Logd("IntentFilterFactory", msg);
    }

    /**
     * Returns a new filter holding only the actions of the given group, or an empty filter for an
     * unknown code.
     */
    public static IntentFilter getIntentFilter(int type) {
        return getIntentFilter(type, new IntentFilter());
    }

    /**
     * Adds actions to the caller's filter rather than copying it, so the caller sees the change in
     * the object it passed.
     */
    public static IntentFilter getIntentFilter(int type, IntentFilter intentfilter) {
        switch (type) {
        case INTENTFILTER_LOCALFILE_CHANGE:
            intentfilter.addAction("search_completely");
            intentfilter.addAction("localmedia_addnewmedia");
            intentfilter.addAction("thumbnail_completely");
            break;
        case INTENTFILTER_RECORDFILE:
            intentfilter.addAction("get_recordfile_success");
            break;
        case INTENTFILTER_DEVICESTATE:
            intentfilter.addAction("devicelink_state_change");
            break;
        // Adds the same single action as INTENTFILTER_DEVICESTATE, so codes 2 and 3 produce
        // identical filters.
        case INTENTFILTER_DEVICELINKSTATE:
            intentfilter.addAction("devicelink_state_change");
            break;
        // Matches "device_link_state_change", a different string from the
        // "devicelink_state_change" used by codes 2 and 3.
        case INTENTFILTER_LINKTRACE:
            intentfilter.addAction("aiproforremote_link_device_failue");
            intentfilter.addAction("start_link_device");
            intentfilter.addAction("link_device_success");
            intentfilter.addAction("device_link_state_change");
            break;
        case INTENTFILTER_WIFISTATE:
            intentfilter.addAction("device_state_change");
            intentfilter.addAction("wifi_close_state");
            intentfilter.addAction("wifi_open");
            intentfilter.addAction("wifirestart_end");
            break;
        case INTENTFILTER_WIFICHANGETRACE:
            intentfilter.addAction("changewifiinfo_success");
            intentfilter.addAction("wifi_restart");
            intentfilter.addAction("changewifiinfo_failue");
            intentfilter.addAction("wifirestart_outtime");
            intentfilter.addAction("wifirestart_success_link");
            break;
        // Holds the same actions as INTENTFILTER_LOCALFILE_CHANGE except "search_completely".
        case INTENTFILTER_LOCALFILEUPDATE:
            intentfilter.addAction("localmedia_addnewmedia");
            intentfilter.addAction("thumbnail_completely");
            break;
        }
        return intentfilter;
    }
}
