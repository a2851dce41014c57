/*
 * Picks which remote-control screen state to show and applies it to the shared StateObject.
 * updateState first chooses a base state through RemoteStateFactory. The choice depends on the
 * current device number, the Wi-Fi state, the play flag and the link traces. It then wraps that
 * state in NoDeviceState, SingleDeviceState or MultiDeviceState, according to the number of known
 * devices. Running the wrapper also runs the base state. setStateObject must be called before
 * updateState, because each state dereferences its fields.
 */
package com.renvevel.aiproforremote.remotestate;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.factory.RemoteStateFactory;
import com.renvevel.aiproforremote.function.DeviceLinkStateTrace;
import com.renvevel.aiproforremote.function.SettingWifiSSIDOrPasswordTrace;
import com.renvevel.aiproforremote.manager.DeviceLinkManager;
import com.renvevel.aiproforremote.manager.DeviceWifiManager;
import com.renvevel.aiproforremote.struct.DeviceContectState;
import com.renvevel.aiproforremote.struct.DeviceLinkInfo;

/**
 * Remotely assigned to control all States together 
 */
public class RemoteStateManager {

    public static final int SIZE_ZERO = 0;
    public static final int SIZE_ONE = 1;

    /**
     * Views that every state writes to; they are shared by all calls and replaced only through
     * setStateObject.
     */
    StateObject stateObject;
    /**
     * Last wrapper applied by updateState; it is not changed when updateState returns early.
     */
    State state;

    /**
     * Play request flag; updateState honours it only while the current device is linked and clears
     * it otherwise.
     */
    boolean bPlay;
    DeviceLinkInfo deviceLinkInfo;

    /**
     * Holder class, so the singleton is built on the first getInstance call.
     */
    public static class RemoteStateManagerProduce {
        public static RemoteStateManager instance = new RemoteStateManager();
    }

    public void Logd(String msg) {
        Application.Logd(getClass().getCanonicalName(), msg);
    }

    public static RemoteStateManager getInstance() {
        return RemoteStateManagerProduce.instance;
    }

    public void setStateObject(StateObject so) {
        stateObject = so;
    }

    public boolean isbPlay() {
        return bPlay;
    }

    public void setbPlay(boolean bPlay) {
        this.bPlay = bPlay;
    }

    /**
     * Example: with device number 0, Wi-Fi on, bPlay true and state STATE_LINKED, the
     * STATE_VIDEO_PLAY state is chosen. With two devices in the list it is wrapped in
     * MultiDeviceState, which runs it, enables change mode and sets the current device SSID as the
     * name.
     */
    public void updateState() {
        State s = null;
        Logd("150327 -- DeviceLinkManager.getInstance().getCurrentDeviceNo() = " + DeviceLinkManager.getInstance().getCurrentDeviceNo());
        // With device number -1, only the link trace decides, and bPlay is left untouched.
        if (DeviceLinkManager.getInstance().getCurrentDeviceNo() == -1) {
            if (DeviceLinkStateTrace.getInstance().getLinkState()) {
                s = RemoteStateFactory.produce(RemoteStateFactory.STATE_LINKSTATE);
            } else {
                s = RemoteStateFactory.produce(RemoteStateFactory.STATE_NODEVICENOLINK);
            }
        } else {
            DeviceContectState deviceContectState = DeviceLinkManager.getInstance().getCurrentDeviceLinkInfo();
            // wifi is disable
            if (!DeviceWifiManager.getInstance().getWifiState()) {
                // Checked first, so Wi-Fi being off wins over playing, the SSID/password trace and
                // the link status.
                s = RemoteStateFactory.produce(RemoteStateFactory.STATE_WIFI_CLOSED);
            } 
            // playing
            else if (bPlay && deviceContectState.state == DeviceContectState.STATE_LINKED) {
                s = RemoteStateFactory.produce(RemoteStateFactory.STATE_VIDEO_PLAY);
            } 
            // wifi ssid or password being set
            else if (SettingWifiSSIDOrPasswordTrace.getInstance().isbLinkState()) {
                s = RemoteStateFactory.produce(RemoteStateFactory.STATE_WIFI_RESTART);
            }
            // connect to the device. 
            else if (deviceContectState.state == DeviceContectState.STATE_LINKED) {
                s = RemoteStateFactory.produce(RemoteStateFactory.STATE_LINKEDSTATE);
            } 
            // have not connect to the device, but succeed in linking. 
            else if (DeviceLinkStateTrace.getInstance().getLinkState()) {
                s = RemoteStateFactory.produce(RemoteStateFactory.STATE_LINKSTATE);
            } 
            else if (deviceContectState.state == DeviceContectState.STATE_ONLINE) {
                s = RemoteStateFactory.produce(RemoteStateFactory.STATE_DEVICE_ONLINE);
            }
            else if (deviceContectState.state == DeviceContectState.STATE_NOT_ONLINE) {
                s = RemoteStateFactory.produce(RemoteStateFactory.STATE_DEVICE_NOTONLINE);
            }
            // Irrelevant to the current device, do not need refresh. 
            else {
                // No state matched: nothing is redrawn, and neither bPlay nor state changes.
                return;
            }
            // Cancel playing when the device is not connected
            if(deviceContectState.state != DeviceContectState.STATE_LINKED)
                bPlay = false;
        }

        Logd("150327 -- DeviceLinkManager.getInstance().getDeviceLinkInfoList().size() = " + DeviceLinkManager.getInstance().getDeviceLinkInfoList().size());
        // Wrap by list size: zero gives NoDeviceState, one gives SingleDeviceState, and more than
        // one gives MultiDeviceState, the last two with the SSID as device name.
        if (DeviceLinkManager.getInstance().getDeviceLinkInfoList().size() == SIZE_ZERO) {
            State ret = new NoDeviceState(s);
            ret.UpdateState(stateObject);
            s = ret;
        } else {
            // > 0
            if (DeviceLinkManager.getInstance().getDeviceLinkInfoList().size() > SIZE_ONE) {
                State ret = new MultiDeviceState(s);
                ret.UpdateState(stateObject, DeviceLinkManager.getInstance().getCurrentDeviceLinkInfo().deviceLinkInfo.ssid);
                s = ret;
            } 
            // =1
            else {
                State ret = new SingleDeviceState(s);
                ret.UpdateState(stateObject, DeviceLinkManager.getInstance().getCurrentDeviceLinkInfo().deviceLinkInfo.ssid);
                s = ret;
            }
        }
        // Stores the wrapper, not the base state.
        state = s;
    }
}
