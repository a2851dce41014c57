/*
 * Shows pictures from the media library full screen, either as one image or as a swipeable pager,
 * under a bar with previous, next, back and share buttons. initList builds mPicItemList from the
 * intent extras, narrowing it to favourites read from a greenDAO database when asked. initWidget
 * reads that list to pick a mode, so initList must run first. mCurPicItem is the shared index used
 * by the pager listener, the bar buttons and share. A short tap, caught in dispatchTouchEvent,
 * toggles the bar after a delay unless a second tap cancels it.
 */
package com.renvevel.aiproforremote.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseActivity;
import com.renvevel.aiproforremote.appinterface.PicturePlayerBarInterface;
import com.renvevel.aiproforremote.function.AutoHideTool;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.manager.MediaLibrary;
import com.renvevel.aiproforremote.media.AiproMedia;
import com.renvevel.aiproforremote.media.Media;
import com.renvevel.aiproforremote.util.WifiUtils;
import com.renvevel.aiproforremote.widget.HackyViewPager;
import com.renvevel.aiproforremote.widget.PicPlayListAdapter;
import com.renvevel.aiproforremote.widget.PicturePlayerBar;
import com.desaysv.mn3000.R;
import com.polites.android.GestureImageByFile;

import de.greenrobot.daoexample.Collect;
import de.greenrobot.daoexample.CollectDao;
import de.greenrobot.daoexample.DaoMaster;
import de.greenrobot.daoexample.DaoSession;

import java.util.ArrayList;
import java.util.List;

public class PicturePlayerAct extends BaseActivity implements PicturePlayerBarInterface {
    // -------------------------------------------------------------------
    // data
    private PicturePlayerBar mPicturePlayerBar;
    private AiproMedia mPicItem;

    private HackyViewPager mPicturePage = null;
    PicPlayListAdapter m_PicPlayListAdapter = null;

    GestureImageByFile mPicView = null;
    /**
     * Index into mPicItemList of the shown picture. It is set from the intent, from page swipes
     * and from previous/next, and share reads it.
     */
    public int mCurPicItem = 0;
    private ArrayList<AiproMedia> mPicItemList;
    AutoHideTool mAutoHideTool;
    /**
     * These database fields are static, so all instances share them. They are filled only when the
     * intent asks for favourites.
     */
    private static SQLiteDatabase db;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    private static CollectDao collectDao;
    private static List<Collect> collectList;

    public static final int DOUBLECLICK = 0;
    /**
     * Delay before a lone tap toggles the bar; a second tap within it cancels the toggle.
     */
    public static final int DOUBLECLICK_INTERVAL = 500;//两次点击的间隔毫秒数
    /**
     * Compared only with horizontal movement between down and up, in pixels.
     */
    public static final int MOVE_INTERVAL = 100;//移动距离小于此值,认为是点击不是滑动
    ClickHandler clickHandler;
    DisplayRunnable displayRunnable;
    /**
     * Holds the X position of the last ACTION_DOWN, not a distance.
     */
    float moveDistance;
    /**
     * True while a first tap waits for its delayed toggle.
     */
    boolean bIsDoubleClick;

    // -------------------------------------------------------------------
    // function override
    @Override
    protected void initMember() {
        // ShareSDK is initialised here so share() can use it later.
        ShareSDK.initSDK(this);
        initList();
        clickHandler = new ClickHandler();
        displayRunnable = new DisplayRunnable();
        super.initMember();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Logd("15031016 - dispatchTouchEvent - ev.action = " + ev.getAction());
        // Example: down at x=300 and up at x=350 gives |300-350| = 50 < 100, so it counts as a tap
        // and the bar toggles 500 ms later. Up at x=100 gives 200, so it is a swipe and nothing is
        // scheduled.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            moveDistance = ev.getX();
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Any pending toggle is cancelled first, so at most one is ever queued.
            clickHandler.removeCallbacks(displayRunnable);
            if (!bIsDoubleClick && Math.abs(moveDistance - ev.getX()) < MOVE_INTERVAL) {
                Logd("15031016 -- dispatchTouchEvent -- ");
                bIsDoubleClick = true;
                clickHandler.postDelayed(displayRunnable, DOUBLECLICK_INTERVAL);
            } else {
                // A second tap while the flag is set lands here, so a double tap leaves the bar as
                // it was.
                clickHandler.removeCallbacks(displayRunnable);
                bIsDoubleClick = false;
            }
        }
        // The event is always passed on, so the pager and the gesture image still get taps and
        // swipes.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logd("15031016 - onTouchEvent - event.action = " + event.getAction());
        return super.onTouchEvent(event);
    }

    @Override
    public void findWidget() {
        mPicturePlayerBar = (PicturePlayerBar) findViewById(R.id.act_pictureplayer_Pictureplayerbar);
    }

    @Override
    public void initWidget() {
        mPicturePlayerBar.setResponseInterface(this);
        mAutoHideTool = new AutoHideTool(mPicturePlayerBar);
        // Lists of size 0 or 1 use single-picture mode; initCtrlPicture handles the empty case.
        if (mPicItemList.size() <= 1) {
            initCtrlPicture();   //显示单张图片
        } else {
            initCtrlList();      //显示图片列表
        }

        initPublicCtrl();
    }

    public void initCtrlPicture() {
        mPicturePage = (HackyViewPager) findViewById(R.id.pictureplayer_act_picturepage);
        // The pager is hidden but stays assigned, so previous/next still reach UpdateShowPic in
        // this mode.
        mPicturePage.setVisibility(View.GONE);

        // 显示图片模式
        mPicturePlayerBar.setSimpleState();
        // An empty list (no favourite among the pictures) shows no picture.
        if (mPicItemList.isEmpty()) return;
        mPicturePlayerBar.setTitle(mPicItemList.get(0).getTitle());

        mPicView = (GestureImageByFile) findViewById(R.id.pictureplayer_act_picture);

        // Locations are URI strings; getPath takes the file path the gesture view loads.
        mPicView.setImagePath(Uri.parse(mPicItemList.get(0).getLocation()).getPath());

    }

    public void initCtrlList() {
        findViewById(R.id.pictureplayer_act_picture).setVisibility(View.GONE);
        // mCurPicItem is still 0 here, so this is item 0's title; UpdateShowPic sets the right one
        // when the intent asks for another index.
        mPicturePlayerBar.setTitle(mPicItemList.get(mCurPicItem).getTitle());
        mPicturePage = (HackyViewPager)findViewById(R.id.pictureplayer_act_picturepage);

        mPicturePage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                mPicturePlayerBar.setTitle(mPicItemList.get(mCurPicItem).getTitle());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                mPicturePlayerBar.setTitle(mPicItemList.get(mCurPicItem).getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        mPicturePage.setAdapter(m_PicPlayListAdapter);
        m_PicPlayListAdapter.notifyDataSetChanged();

        // 当前播放的图.
        Bundle PlayList = getIntent().getExtras();
        if (null != PlayList) {
            // getInt gives 0 when the key is absent.
            mCurPicItem =  PlayList.getInt("PicIndexInList");
        }
        // The pager starts on page 0, so only a non-zero index needs a jump.
        if (0 != mCurPicItem) UpdateShowPic();
        mPicturePage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the shared index in step with swipes, shows the bar again and updates the
                // title.
                mCurPicItem = position;
                mAutoHideTool.viewToShow();
                mPicturePlayerBar.setTitle(mPicItemList.get(position).getTitle());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) { }

            @Override
            public void onPageScrollStateChanged(int arg0) { }
        });
    }

    public void initPublicCtrl() {
    }

    public void initList() {
        // 选中显示的一张图片
        String strPicLoacation = getIntent().getStringExtra("PictrueLocation");
        // 1 means show only favourites; a missing extra gives 0.
        int IsCollect = getIntent().getIntExtra("IsCollect", 0);

        if (strPicLoacation != null) {
            // mPicItem becomes the first library picture whose location equals the extra, and the
            // list holds just that one.
            for (AiproMedia PicItem : MediaLibrary.getInstance().getPictureItems()) {
                if (PicItem.getLocation().equals(strPicLoacation)) {
                    mPicItem = PicItem;
                    break;
                }
            }
            mPicItemList = new ArrayList<AiproMedia>();
            mPicItemList.add(mPicItem);
        } else {
            Logd("------strPicLoacation is null");
            mPicItemList = MediaLibrary.getInstance().getPictureItems();
        }

        if (IsCollect == 1) {

            // Opens the greenDAO database named "db" through its development helper.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "db", null);
            db = helper.getWritableDatabase();

            daoMaster = new DaoMaster(db);
            daoSession = daoMaster.newSession();
            collectDao = daoSession.getCollectDao();

            //得到所有收藏图片的数组
            collectList = collectDao.loadAll();
            // The favourites are read only here.
            helper.close();

            ArrayList<AiproMedia> tempList = new ArrayList<AiproMedia>();

            // For each favourite, every picture whose title equals the favourite's name minus its
            // last four characters is added. For example, "trip01.jpg" matches title "trip01".
            // Order follows the favourites, and names shorter than four characters make substring
            // throw.
            for (Collect collect : collectList) {
                for (AiproMedia picture : mPicItemList) {
                    Logd("------getLocation:" + picture.getLocation() + ",gettitle:" + picture.getTitle());

                    if (picture.getTitle().equals(collect.getName().substring(0, collect.getName().length() - 4))) {
                        // Builds a fresh media object from the matched picture's title, size and
                        // location. It reports type 0, no default picture resource and no expand
                        // picture.
                        Media media_temp = new Media(picture.getTitle(), picture.getSize(), picture.getLocation()) {
                            @Override
                            public int getType() {
                                return 0;
                            }

                            @Override
                            public int getDefaultPictureResID() {
                                return 0;
                            }
                        };
                        AiproMedia aiproMedia = new AiproMedia(media_temp) {
                            @Override
                            public boolean isHaveExpandPicture() {
                                return false;
                            }
                        };
                        tempList.add(aiproMedia);
                    }
                }
            }
            mPicItemList = tempList;
        }
        // The adapter is built in both modes, but only the pager uses it.
        m_PicPlayListAdapter = new PicPlayListAdapter(this);
        m_PicPlayListAdapter.setLists(mPicItemList);
    }

    /**
     * Moves the pager to mCurPicItem, shows the bar and sets the title. An out-of-range index
     * skips the move but still reaches the title lookup.
     */
    private void UpdateShowPic() {
        if (null != mPicturePage) {
            if (mCurPicItem >= 0 && mCurPicItem < mPicItemList.size()) {
                // Jumps more than one page away are made without animation. For example, 0 to 5
                // gives |0-5| = 5 > 1, so there is no smooth scroll, while 2 to 3 animates.
                if(Math.abs(mPicturePage.getCurrentItem() - mCurPicItem) > 1) {
                    mPicturePage.setCurrentItem(mCurPicItem, false);
                } else {
                    mPicturePage.setCurrentItem(mCurPicItem);
                }
            }
            mAutoHideTool.viewToShow();
            mPicturePlayerBar.setTitle(mPicItemList.get(mCurPicItem).getTitle());
        }
    }

    private void nextPic() {
        if (null != mPicturePage) {
            // The index is read from the pager, so stepping starts from the visible page. Past the
            // end it wraps: with 4 pictures, 3 becomes 4, which becomes 0.
            mCurPicItem = mPicturePage.getCurrentItem();
            mCurPicItem = mCurPicItem + 1;
            if (mCurPicItem >= mPicItemList.size()) {
                mCurPicItem = 0;
            }

            UpdateShowPic();
        }
    }

    private void prePic() {
        if (null != mPicturePage) {
            // Before the start it wraps to the last item: 0 becomes -1, which becomes size - 1.
            mCurPicItem = mPicturePage.getCurrentItem();
            mCurPicItem = mCurPicItem - 1;
            if (mCurPicItem < 0) {
                mCurPicItem = mPicItemList.size() - 1;
            }

            UpdateShowPic();
        }
    }

    // 设置播放 （图片 index）
    public void setPlayPosition(int iPosition) {
        if (null != mPicturePage) {
            if (iPosition >= 0 && iPosition <= mPicItemList.size() - 1) {
                mCurPicItem = iPosition;
            }
            UpdateShowPic();
        }
    }

    // -------------------------------------------------------------------
    // interface
    @Override
    protected int getContentViewId() { return R.layout.act_pictureplayer; }

    @Override
    public Object getClassInstance() { return this; }

    @Override
    public void clickPre() {
        prePic();
    }

    @Override
    public void clickNext() {
        nextPic();
    }

    @Override
    public void clickMore(boolean moreBtnState) {
    }

    @Override
    public void clickBack() {
        finish();
    }

    /**
     * A null SSID, or one containing any listed marker, is taken as the device's own network. The
     * user is then asked to drop it before sharing; other networks share at once.
     */
    @Override
    public void clickShared() {
        // An empty list has nothing to share.
        if (mPicItemList.isEmpty()) return;
        WifiManager mWifiManager = (WifiManager) Application.getInstance().getSystemService(
                Context.WIFI_SERVICE);
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        String wifiSSID = wifiInfo.getSSID();

        if (wifiSSID == null ||
                wifiSSID.contains("Renvevel")
                || wifiSSID.contains("SV-")
                || wifiSSID.contains("SV_")) {

            AlertDialog.Builder  bulider = new AlertDialog.Builder(this);
            String strTitle = "分享";
            AlertDialog dialog = bulider.setTitle(strTitle)
                    .setMessage("是否断开当前连接进行分享？断开后需要重新连接DVR.").setIcon(R.drawable.ic_launcher)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming turns Wi-Fi off and mobile data on before sharing, so the
                            // share can reach the internet.
                            WifiUtils.getInstance(PicturePlayerAct.this).closeWifi();
                            UtilAssist.setMobileData(PicturePlayerAct.this, true);
                            share();
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing; just close the dialog box.
                            dialog.dismiss();
                        }
                    }).create();
            dialog.show();
        } else {
            share();
        }
    }

    /**
     * Runs on the thread that created it in initMember. A message whose what is DOUBLECLICK
     * toggles the bar only while a tap is pending.
     */
    class ClickHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DOUBLECLICK && bIsDoubleClick) {
                mAutoHideTool.viewShowStateChange();
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Posted by dispatchTouchEvent after a lone tap. It toggles the bar and clears the flag so the
     * next tap starts fresh.
     */
    class DisplayRunnable implements Runnable {
        @Override
        public void run() {
            if (bIsDoubleClick) {
                mAutoHideTool.viewShowStateChange();
                bIsDoubleClick = false;
            }
        }
    }

    /**
     * Shares the picture at mCurPicItem by its location path through OnekeyShare, which opens from
     * the application context. In single mode the index is 0.
     */
    private void share(){
        OnekeyShare oks = new OnekeyShare();
        oks.getCallback();

        oks.setTitle("示例应用(示例科技)");
        oks.setText("行车图片分享");
        oks.setImagePath(mPicItemList.get(mCurPicItem).getLocation());

        oks.show(getApplicationContext());
    }

}
