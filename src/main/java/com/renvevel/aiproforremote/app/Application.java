/*
 * Acts as the process-wide application object: it stores itself as a static singleton, fetches
 * shared managers, sets up the crash handler and registers broadcast receivers, and answers the
 * activity record's first-added and all-gone events by resuming or pausing the Wi-Fi monitor.
 * BaseApplication.onCreate runs initMember and then init; each override here does its own setup
 * first and calls the base version last, so the activity record is fetched before its callback is
 * set. A broadcast receiver drives a progress dialog for saving a just-taken photo, and
 * getDvrVersion asks a server for the latest firmware or e-dog version and offers a download in a
 * dialog on the top activity.
 */
package com.renvevel.aiproforremote.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renvevel.aiproforremote.data.DeviceAllInfo;
import com.renvevel.aiproforremote.data.DeviceLinkState;
import com.renvevel.aiproforremote.function.AiproInternet;
import com.renvevel.aiproforremote.function.SettingWifiSSIDOrPasswordTrace;
import com.renvevel.aiproforremote.function.SharedPreferencesDeal;
import com.renvevel.aiproforremote.function.SharedPreferencesDealRemote;
import com.renvevel.aiproforremote.function.networkStatus;
import com.renvevel.aiproforremote.manager.CommandSocket;
import com.renvevel.aiproforremote.manager.DeviceLinkManager;
import com.renvevel.aiproforremote.manager.DeviceWifiManager;
import com.renvevel.aiproforremote.manager.FileSocket;
import com.renvevel.aiproforremote.manager.FileSystemManager;
import com.renvevel.aiproforremote.manager.MediaLibrary;
import com.renvevel.aiproforremote.manager.TransferFileManager;
import com.desaysv.mn3000.R;
import com.loopj.android.http.TextHttpResponseHandler;
import com.wheel.function.exceptionrecord.CrashHandler;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Application extends BaseApplication {
    public static final String                  EXCEPTIONDIRECTORY = "/AiproException";//错误崩溃记录日志存储
    public static final String                  STRING_KEY         = "string_key";
    /**
     * Marks a message whose text travels in its Bundle; ToastHandler treats any other what value
     * as a string resource id.
     */
    public static final int                     TOAST_MSG          = -1;
    /**
     * Assigned at the top of initMember, so getInstance(), getAppString() and the receivers' app
     * references give null until onCreate has run.
     */
    static Application                          app;               //单例application
    /**
     * Created in initMember, which runs from onCreate on the main thread, so the handler is bound
     * to the main looper and toasts requested from any thread are shown there.
     */
    static ToastHandler toastHandler;     //toast控制
    public static boolean                       backBoolean        = false;
    public ProgressDialog progressDialog;
    public  ProgressDialog pictureSaveProgressDialog;
    public static boolean bTest = false;
	/**
	 * Read from the remote preference key cur_ver at startup; getDvrVersion treats an empty value
	 * as no known firmware version.
	 */
	public static String FwVer = "";
	public static String CUR_SN = "";
	/**
	 * Compared as a whole string with the server's version in getDvrVersion.
	 */
	public static String EdogVersion = "";
	public static String moboplayerVersion = "";
    BroadCastApplication br_app; //拍照及文件传输的广播接受者
    CrashHandler crashHandler;
    FileSystemManager fileSystemManager;
    TransferFileManager transferFileManager;
    MediaLibrary mediaLibrary;
    DeviceLinkManager deviceLinkManager;
    DeviceLinkState deviceLinkState;
    DeviceAllInfo deviceAllInfo;
    public static final String MESSAGE_RECEIVED_ACTION =
            "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE =                  "title";
    public static final String KEY_MESSAGE =                "message";
    public static final String KEY_EXTRAS =                 "extras";
    private MessageReceiver mMessageReceiver;
    @Override
    void initMember() {
        app = this;
        SharedPreferencesDeal.getInstance(this);
        deviceLinkState = DeviceLinkState.getInstance();

        SharedPreferencesDealRemote.getInstance(app);
        // The preference helper is first given the application context, then the no-argument
        // getInstance() reads the stored version; with nothing stored the "" default leaves FwVer
        // empty.
        FwVer = SharedPreferencesDealRemote.getInstance().getKeyValue("cur_ver" , "");

        deviceAllInfo = DeviceAllInfo.getInstance();
        fileSystemManager = FileSystemManager.getInstance();
        transferFileManager = TransferFileManager.getInstance();
        mediaLibrary = MediaLibrary.getInstance();
        deviceLinkManager = DeviceLinkManager.getInstance();
        toastHandler = new ToastHandler();
        crashHandler = CrashHandler.getInstance();
        crashHandler.setDirectory(EXCEPTIONDIRECTORY);
        crashHandler.init(app);
        // br_app must exist before initReceiver, which registers it.
        br_app = new BroadCastApplication();
        initReceiver();
        // Runs last and fetches the ActivityRecord; BaseApplication.onCreate then calls init,
        // which sets this object as the record's callback.
        super.initMember();
    }

    @Override
    void init() {
        // Runs after every initMember step, so the managers used here are already fetched;
        // super.init then registers this object as the ActivityRecord callback.
        fileSystemManager.init();
        mediaLibrary.loadMediaItems(app);
        super.init();
    }

    public static Application getInstance() {
        return app;
    }

    public static String getAppString(int strId) {
        return app.getResources().getString(strId);
    }

    /**
     * Returns the top edge of the visible display frame of the newest recorded activity's window,
     * which is the height the status bar takes; 0 when no activity is recorded.
     */
    public int getNotificationHeight() {
        int statusBarHeight = 0;
        if (getLastActivity() != null) {
            Rect frame = new Rect();
            getLastActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            statusBarHeight = frame.top;
        }
        return statusBarHeight;
    }


    /**
     * Called by ActivityRecord just before an entry is added to an empty record.
     */
    @Override
    public void addFirstActivity() {
        //添加第一个Activity时 开启Wi-Fi的监视器
        DeviceWifiManager.getInstance().onResume();
    }

    /**
     * Called by ActivityRecord when deleteActivity leaves the record empty and every time
     * exitAllActivity clears it.
     */
    @Override
    public void callActivityEmpty() {
        //所有Activity为空时 停止Wi-Fi监视器 并清除Wi-Fi设置状态
        DeviceWifiManager.getInstance().onPause();
        SettingWifiSSIDOrPasswordTrace.getInstance().clearState();
    }

    /**
     * The resource id travels as the message's what and is resolved later in ToastHandler, so this
     * can be called from any thread.
     */
    public static void showToast(int strId) {
        toastHandler.sendEmptyMessage(strId);
    }

    public static void showToast(String strContent) {
        // obtainMessage gives a Message already targeted at toastHandler; what = TOAST_MSG tells
        // the handler to read the text from the Bundle instead of treating what as a resource id.
        Message msg = toastHandler.obtainMessage();
        msg.what = TOAST_MSG;
        Bundle bundle = new Bundle();
        bundle.putString(STRING_KEY, strContent);
        msg.setData(bundle);
        toastHandler.sendMessage(msg);
    }
    
    /*
     * 拍照、本地媒体及文件传输的广播接收者
     */
    class BroadCastApplication extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("TAKE_PHOTO_OVER")) {
                Logd("---------------TAKE_PHOTO_OVER--- " + intent.getStringExtra("key_string"));
                // The photo is only followed up when the download_by_takePhoto preference is on,
                // and it counts as on when unset.
                if (SharedPreferencesDeal.getInstance().getKeyValue("download_by_takePhoto", true)){
                    if (!intent.getStringExtra("key_string").equals("")) {
                        String file_name = intent.getStringExtra("key_string");
                        // Keeps the text after the last '/', e.g. "/DCIM/IMG_0001.JPG" becomes
                        // "IMG_0001.JPG"; with no '/', lastIndexOf gives -1 and the whole string
                        // is kept.
                        file_name = file_name.substring(file_name.lastIndexOf('/')+1);
                        Logd("--------"+file_name);
                        // A dialog needs a recorded activity that is not finishing, and no save
                        // dialog may already be open; a second photo arriving while one is open is
                        // neither added nor shown.
                        if (getLastActivity() != null && app.pictureSaveProgressDialog == null &&
                                !getLastActivity().isFinishing()) {
                            Logd("----getLastActivity-:" + getLastActivityName());
                            DeviceAllInfo.getInstance().addPicture(file_name);

                            pictureSaveProgressDialog = new ProgressDialog(getLastActivity());
                            pictureSaveProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            pictureSaveProgressDialog.setCancelable(false);
                            // The format shows KB, matching the byte-to-KB conversion done for the
                            // download broadcasts below.
                            pictureSaveProgressDialog.setProgressNumberFormat("%1d KB/%2d KB");
                            pictureSaveProgressDialog.setCanceledOnTouchOutside(false);
                            pictureSaveProgressDialog.setIcon(R.drawable.ic_launcher);
                            pictureSaveProgressDialog.setTitle("保存刚才拍摄的照片");
                            pictureSaveProgressDialog.setMessage(file_name);
                            pictureSaveProgressDialog.show();
                            // 10000 is only a starting maximum; a file_download_size broadcast
                            // replaces it with the real size in KB.
                            pictureSaveProgressDialog.setMax(10000);
                            // A timer left by an earlier photo would close this dialog early.
                            if(autoSaveTimer != null)
                                autoSaveTimer.cancel();
                            // After 5000 ms the task closes the dialog if still open and
                            // reconnects the command and file sockets; a localmedia_addnewmedia
                            // broadcast arriving first cancels it, so no reconnect is made from
                            // here then.
                            autoSaveTimer = new Timer();
                            autoSaveTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if(app.pictureSaveProgressDialog!=null) {
                                        app.pictureSaveProgressDialog.dismiss();
                                        app.pictureSaveProgressDialog = null;
                                    }
                                    CommandSocket.getInstance().connect();
                                    FileSocket.getInstance().Connect();
                                }
                            }, 5000);
                        }
                    }
                }
            }
            else if (intent.getAction().equals("localmedia_addnewmedia")) {
              // The saved media's arrival closes the dialog and cancels the pending timer; nulling
              // both fields lets the next TAKE_PHOTO_OVER open a fresh dialog.
              if(app.pictureSaveProgressDialog!=null){
                  app.pictureSaveProgressDialog.dismiss();
                  app.pictureSaveProgressDialog = null;
              }
                if(autoSaveTimer != null){
                    autoSaveTimer.cancel();
                    autoSaveTimer = null;
                }
            }
            else if (intent.getAction().equals("file_download_size")) {
                // key_int is a byte count turned into KB by integer division, e.g. 2,048,000 bytes
                // gives a maximum of 2000; a missing extra gives -1/1024, which is 0.
                if(app.pictureSaveProgressDialog!=null)
                    app.pictureSaveProgressDialog.setMax(intent.getIntExtra("key_int", -1)/1024);
            }
            else if (intent.getAction().equals("file_downloading")) {
                // Uses the same byte-to-KB conversion, so progress stays on the scale set by
                // file_download_size.
                if(app.pictureSaveProgressDialog!=null)
                    app.pictureSaveProgressDialog.setProgress(intent.getIntExtra("key_int", -1)/1024);
            }
            else if (intent.getAction().equals("File_Transfer_Fail")) {
                // A failed transfer closes the dialog but leaves autoSaveTimer scheduled, so its
                // task still reconnects the sockets after the 5 seconds.
                if(app.pictureSaveProgressDialog!=null) {
                    app.pictureSaveProgressDialog.dismiss();
                    app.pictureSaveProgressDialog = null;
                }
            }
        }
    }

    /**
     * Shared by the photo branch, which cancels and replaces it, and the media-added branch, which
     * cancels and clears it.
     */
    Timer autoSaveTimer;
    /**
     * 文件扫描器
     *
     * @param path 文件路径
     */

    public void scanFileAsync(String path) {
        // Asks the media scanner, by broadcast, to index the single file at path; the call returns
        // before the scan is done.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(path)));
        app.sendBroadcast(scanIntent);
    }

    public void initReceiver() {
        // These are the actions BroadCastApplication.onReceive compares against.
        IntentFilter deleteFilter = new IntentFilter();
        deleteFilter.addAction("TAKE_PHOTO_OVER");
        deleteFilter.addAction("localmedia_addnewmedia");
        deleteFilter.addAction("file_downloading");
        deleteFilter.addAction("file_download_size");
        deleteFilter.addAction("thumbnail_completely");
        deleteFilter.addAction("File_Transfer_Fail");
        registerAppReceiver(br_app, deleteFilter);

        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // In an ordered broadcast, receivers with a higher priority number get the intent earlier.
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerAppReceiver(mMessageReceiver, filter);
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Context.RECEIVER_NOT_EXPORTED exists from API 33; with it, broadcasts sent by other apps
        // don't reach these receivers, while older versions use the two-argument form without that
        // flag.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    class ToastHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // TOAST_MSG messages carry their own text; every other what is looked up as a string
            // resource through getAppString.
            if (msg.what == TOAST_MSG) {
                Toast.makeText(app, msg.getData().getString(STRING_KEY), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(app, getAppString(msg.what), Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Requests version data through AiproInternet and, on success, decides whether the firmware,
     * or the e-dog data when targetVer contains "dog", is current; isTip decides whether the
     * outcome is also shown as toasts, so false makes a silent check.
     */
    public void getDvrVersion(final boolean isTip , final String targetVer) {
        AiproInternet.getDvrVersion(
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Logd("-----getDvrVersion--onSuccess");
                        // With no stored firmware version no comparison can be made, so the check
                        // ends here.
                        if (FwVer.isEmpty()) {
                            Logd("请连接DVR以便正确获取当前固件版本号");
                            if (isTip) {
                                showToast("获取当前DVR版本号失败");
                            }
                        } else {
                        	// Only firmware versions containing "591B." go on to parse the
                        	// response; any other one ends here, with a toast when isTip is set.
                        	if(FwVer.contains("591B.")){
                        		try {
                                    JSONObject jsonObj = new JSONObject(responseString);
                                    // Expected JSON: a boolean success and a data array of objects
                                    // with product and version strings; a missing key throws
                                    // JSONException, which the catch below only prints.
                                    if (jsonObj.getBoolean("success")) {
                                        String targetProduct = targetVer;
                                        String strProduct = "";
                                        String strVersion = "";
                                        if (jsonObj.getJSONArray("data") != null && jsonObj.getJSONArray("data").length() > 0) {
                                            // Looks for the entry whose product equals targetVer;
                                            // the array is fetched again by name on each use.
                                            for (int i = 0; i < jsonObj.getJSONArray("data").length(); i++) {
                                                strProduct = jsonObj.getJSONArray("data").getJSONObject(i).getString("product");
                                                strVersion = jsonObj.getJSONArray("data").getJSONObject(i).getString("version");
                                                if (!strProduct.isEmpty() && strProduct.equals(targetProduct)) {
                                                    // Only the part after the last '.' is compared, as
                                                    // an int. For example, a FwVer ending ".120" against
                                                    // a server version ending ".118" gives 120 >= 118,
                                                    // so the firmware counts as up to date. Both tails
                                                    // must parse as integers. The e-dog data is judged
                                                    // by its own version below, not by the firmware's.
                                                    if (!targetVer.contains("dog") && Integer.valueOf(FwVer.substring(FwVer.lastIndexOf(".") + 1)) >= Integer.valueOf(strVersion.substring(strVersion.lastIndexOf(".") + 1))) {
                                                        Logd("当前已是最新版本");
                                                        if (isTip) {
                                                            showToast("当前已是最新版本");
                                                        }
                                                        SharedPreferencesDealRemote.getInstance().setKeyValue("newest_ver",strVersion.substring(strVersion.lastIndexOf(".") + 1,strVersion.length()));
                                                        return;
                                                    }
                                                    // Reached for dog targets and for firmware whose
                                                    // tail is below the server's; here the whole string
                                                    // must equal EdogVersion, e.g. "2.0.5" against
                                                    // "2.0.5" stores newest_dog and stops.
                                                    if (EdogVersion.equals(strVersion)) {
                                                        Logd("当前已是最新版本");
                                                        if (isTip) {
                                                            showToast("当前已是最新版本");
                                                        }
                                                        SharedPreferencesDealRemote.getInstance().setKeyValue("newest_dog",strVersion);
                                                        return;
                                                    }
                                                    // Leaving the loop keeps strVersion from the matched
                                                    // entry for the code after it.
                                                    break;
                                                }
                                                // Entries that don't match clear both strings, so
                                                // when no entry matches strVersion ends empty and
                                                // the empty-version log is written.
                                                strProduct = strVersion = "";
                                            }
                                        }
                                        if (strVersion.isEmpty()) {
                                            Logd("获取版本信息为空");
                                        } else {
                                            // Stores the newest version offered: the whole string
                                            // for e-dog, only the part after the last '.' for
                                            // firmware, e.g. "1.0.130" is stored as "130".
                                            if (targetVer.contains("dog")) {
                                                SharedPreferencesDealRemote.getInstance().setKeyValue("newest_dog",strVersion);
                                            } else {
                                                SharedPreferencesDealRemote.getInstance().setKeyValue("newest_ver",strVersion.substring(strVersion.lastIndexOf(".") + 1,strVersion.length()));
                                            }
                                            String result = "";
                                            // The prompt text is chosen by whether getNetStatus()
                                            // returns 1.
                                            if (new networkStatus().getNetStatus() != 1) {
                                                result = "您当前的网络不在wifi中,确定下载？";
                                            } else {
                                                result = "您当前的网络在wifi中,确定下载？";
                                            }
                                            final String final_verStr = strVersion;
                                            final String final_targetProduct = targetProduct;
                                            // The offer appears only while the newest activity's
                                            // name contains "SetCamera"; a dialog still showing is
                                            // left alone so repeated checks don't stack dialogs,
                                            // and a dismissed one is replaced.
                                            if (UpdateDialog == null && getLastActivityName().contains("SetCamera")) {
                                                Logd("UpdateDialog null");
                                                UpdateDialog = createBuilder(result, final_verStr, final_targetProduct);
                                                UpdateDialog.show();
                                            } else if (UpdateDialog != null && getLastActivityName().contains("SetCamera")) {
                                                if (UpdateDialog.isShowing()) {
                                                    Logd("UpdateDialog is showing ");
                                                } else {
                                                    Logd("UpdateDialog not show");
                                                    UpdateDialog = createBuilder(result, final_verStr, final_targetProduct);
                                                    UpdateDialog.show();
                                                }
                                            }
                                        }
                                    } else {
                                        Logd("当前已是最新版本");
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                        	}else{
                        		if(isTip){
                        			showToast("当前产品号不对，无法更新");
                        		}
                        	}
                        }
                    }

                    // Builds a two-button dialog on the top activity without showing it; the e-dog
                    // title is used only when the product is exactly "dog".
                    private AlertDialog createBuilder(String result, final String final_verStr, final String final_targetProduct) {
                        AlertDialog.Builder bulider = new AlertDialog.Builder(getLastActivity());
                        String strTitle = "检查到有新的固件版本";
                        if (final_targetProduct.equals("dog")) {
                            strTitle = "检查到有新的电子狗版本";
                        }
                        return bulider
                                .setTitle(strTitle)
                                .setMessage(result)
                                .setIcon(R.drawable.ic_launcher)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // The progress dialog is created on whichever activity is
                                        // newest when the button is pressed, and is passed to
                                        // UpdateDvrDownload with the version, the product and a
                                        // flag that is true only for "dog".
                                        final ProgressDialog dialogHint = new ProgressDialog(getLastActivity());
                                        dialogHint.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                        dialogHint.setCancelable(false);
                                        dialogHint.setCanceledOnTouchOutside(false);
                                        dialogHint.setIcon(R.drawable.ic_launcher);
                                        dialogHint.setTitle("更新");
                                        dialogHint.setMessage("下载更新包...");
                                        dialogHint.show();
                                        boolean flag = false;
                                        if (final_targetProduct.equals("dog")) {
                                            flag = true;
                                        }
                                        AiproInternet.UpdateDvrDownload(dialogHint, final_verStr, final_targetProduct, flag);
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create();
                    }

                    // Any failed request, whatever its status code, is logged and, when isTip is
                    // set, the user is asked by toast to switch network and check again.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Logd("获取服务器最新固件版本号失败");
                        if (isTip) {
                            showToast("获取服务器最新固件版本号失败，请切换网络进行检查更新");
                        }
                    }
                }
        );
    }
    /**
     * Holds the last update dialog built, so getDvrVersion can tell whether one is still on
     * screen.
     */
    AlertDialog UpdateDialog;

}
