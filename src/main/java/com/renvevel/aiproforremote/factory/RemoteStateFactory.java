/*
 * Maps integer state codes to State objects, taking each one from its class's getInstance method
 * rather than constructing it. Codes 0 through 7 each select one class, and any other code yields
 * null, so callers must handle a missing state. getVideoPlayerInterface is a shortcut that routes
 * through produce with the play-state code.
 */
package com.renvevel.aiproforremote.factory;

import com.renvevel.aiproforremote.remotestate.DeviceLinkState;
import com.renvevel.aiproforremote.remotestate.DeviceLinkedState;
import com.renvevel.aiproforremote.remotestate.DeviceNotOnlineState;
import com.renvevel.aiproforremote.remotestate.DeviceOnLineState;
import com.renvevel.aiproforremote.remotestate.DeviceRestartState;
import com.renvevel.aiproforremote.remotestate.NoDeviceNoLink;
import com.renvevel.aiproforremote.remotestate.RemotePlayState;
import com.renvevel.aiproforremote.remotestate.State;
import com.renvevel.aiproforremote.remotestate.WifiCloseState;

public class RemoteStateFactory {

    public static final int STATE_DEVICE_NOTONLINE = 1;
    public static final int STATE_DEVICE_ONLINE = 2;
    public static final int STATE_VIDEO_PLAY = 3;
    public static final int STATE_WIFI_CLOSED = 4;
    public static final int STATE_WIFI_RESTART = 5;
    public static final int STATE_LINKSTATE = 6;
    public static final int STATE_NODEVICENOLINK = 7;
    /**
     * Equals the highest code, STATE_NODEVICENOLINK. Because STATE_LINKEDSTATE uses 0, the valid
     * codes run from 0 to 7, which is eight values.
     */
    public static final int STATENUM = 7;
    /**
     * Uses 0, below every other state code, and is declared after the count constant.
     */
    public static final int STATE_LINKEDSTATE = 0;

    /**
     * Aliases STATE_VIDEO_PLAY, so it is 3 and resolves to RemotePlayState.
     */
    public static final int DEFAULTPLAYER = STATE_VIDEO_PLAY;

    /**
     * Calls produce(3) and returns whatever RemotePlayState.getInstance returns.
     */
    public static State getVideoPlayerInterface() {
        return produce(DEFAULTPLAYER);
    }

    /**
     * Returns the object from the matching class's getInstance, or null for codes outside 0 to 7,
     * for example 8.
     */
    public static State produce(int id) {
        State state = null;
        switch (id) {
        case STATE_DEVICE_NOTONLINE:
            state = DeviceNotOnlineState.getInstance();
            break;
        case STATE_DEVICE_ONLINE:
            state = DeviceOnLineState.getInstance();
            break;
        case STATE_VIDEO_PLAY:
            state = RemotePlayState.getInstance();
            break;
        case STATE_WIFI_CLOSED:
            state = WifiCloseState.getInstance();
            break;
        case STATE_WIFI_RESTART:
            state = DeviceRestartState.getInstance();
            break;
        case STATE_LINKSTATE:
            state = DeviceLinkState.getInstance();
            break;
        case STATE_LINKEDSTATE:
            state = DeviceLinkedState.getInstance();
            break;
        case STATE_NODEVICENOLINK:
            state = NoDeviceNoLink.getInstance();
            break;
        }
        return state;
    }
}
