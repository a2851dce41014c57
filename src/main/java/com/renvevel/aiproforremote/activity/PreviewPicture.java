/*
 * Shows pictures from a shared image list in a swipeable pager, one page per list entry, each
 * entry matched by a map holding only the key "fileName". Two name sets decide what each page
 * shows: fileSet lists the download cache, and mySet lists the download directory as upper-cased
 * names. A page shows the cached full image if there is one; otherwise it shows a cached thumbnail
 * and asks DeviceAllInfo for the full picture, and a broadcast swaps the bitmap in when the file
 * arrives. Favourites are kept in a greenDAO Collect table, and the download button copies the
 * cached file into the download directory through moveFile. The receivers registered in onResume
 * are unregistered in onStop.
 */
package com.renvevel.aiproforremote.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseActivity;
import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.appinterface.TopFunctionBarInterface;
import com.renvevel.aiproforremote.data.DeviceAllInfo;
import com.renvevel.aiproforremote.factory.IntentFilterFactory;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.function.FileList;
import com.renvevel.aiproforremote.function.FileUtils;
import com.renvevel.aiproforremote.function.ThumbnailCache;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.manager.FileSystemManager;
import com.renvevel.aiproforremote.util.WifiUtils;
import com.renvevel.aiproforremote.widget.HackyViewPager;
import com.renvevel.aiproforremote.widget.TopFunctionBar;
import com.desaysv.mn3000.R;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.daoexample.Collect;
import de.greenrobot.daoexample.CollectDao;
import de.greenrobot.daoexample.DaoMaster;
import de.greenrobot.daoexample.DaoSession;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import uk.co.senab.photoview.PhotoView;

public class PreviewPicture extends BaseActivity implements TopFunctionBarInterface {

	/**
	 * Index of the shown page in FileList's image list; the page listener updates it, and clickDel
	 * uses it to pick a neighbour.
	 */
	int mCurPicItem = 0;

	HackyViewPager picturePage;

	
	PictureViewPageAdapter pageAdapter;
	
	TopFunctionBar topFunctionBar;

	private String fileName;

	private ProgressDialog progressDialog;

	FileUtils myFileUtils;

	private Button downloadBtn;

	BroadcastReceiverForFileToPreview CacheReceiver = new BroadcastReceiverForFileToPreview();

	BroadcastReceiverForFileToPreviewDownloadProgress receiverDownloading = new BroadcastReceiverForFileToPreviewDownloadProgress();
	
	BroadcastReceiverForFileToPreviewDownloadSize receiverDoanloadSize = new BroadcastReceiverForFileToPreviewDownloadSize();
	
	ProgressBar PB_loading;

	/**
	 * Upper-cased names of the files in the download directory, filled once in initMember and read
	 * to choose the download button's look.
	 */
	Set<String> mySet = new HashSet<String>();
	
	/**
	 * Exact names of the files in the download cache; the adapter reads it to decide between the
	 * full image and a thumbnail, and the completion receiver adds to it.
	 */
	Set<String> fileSet = new HashSet<String>();

	TextView tv_filename;

	Button bt_collect;

	private SQLiteDatabase db;

	private DaoMaster daoMaster;

	private DaoSession daoSession;

	private CollectDao collectDao;

	/**
	 * Snapshot of all favourite rows; onPageSelected scans it, so clickCollect reloads it after
	 * each insert or delete.
	 */
	private List<Collect> collectList;

	@Override
	protected void onStop() {
		// Unregisters the same four receivers that onResume registers; Android throws
		// IllegalArgumentException when a receiver that is not registered is unregistered, so the
		// two lists must stay paired.
		Logd("------------onStop------");
		unregisterReceiver(CacheReceiver);
		unregisterReceiver(receiverDownloading);
		unregisterReceiver(receiverDoanloadSize);
		unregisterReceiver(broadcastReceiver);
		super.onStop();
	}

	@Override
	protected void onResume() {

		// The completion receiver handles "localmedia_addnewmedia" and "File_Transfer_Fail"; the
		// second is added to the factory filter here.
		IntentFilter intentFilter = IntentFilterFactory
				.getIntentFilter(IntentFilterFactory.INTENTFILTER_LOCALFILEUPDATE);
		intentFilter.addAction("File_Transfer_Fail");
		registerReceiver(CacheReceiver, intentFilter);

		IntentFilter intentFilterDownloading = new IntentFilter();
		intentFilterDownloading
				.addAction("file_downloading");
		registerReceiver(receiverDownloading, intentFilterDownloading);

		IntentFilter intentFilterDownloadSize = new IntentFilter();
		intentFilterDownloadSize
				.addAction("file_download_size");
		registerReceiver(receiverDoanloadSize, intentFilterDownloadSize);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.renvevel.aiproforremote.image.success");
		registerReceiver(broadcastReceiver, filter);

		super.onResume();
	}

	@Override
	public Object getClassInstance() {
		return this;
	}

	@Override
	protected void initMember() {
		Logd("------------initMember------");
		// fileName is read before the widgets are bound, since findWidget writes it into
		// tv_filename.
		fileName = getIntent().getStringExtra("file_name");
		pageAdapter = new PictureViewPageAdapter(this);
		// Directory names are upper-cased so that the lookups against fileName ignore case.
		FileUtils myFileUtils = FileUtils.getInstance();
		if (myFileUtils.externalIsExist()) {
			File dir = new File(FileSystemManager.getInstance().getFileDownDirectory());
			// The directory is created when it is missing so that listFiles runs on an existing
			// directory.
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File myFile[] = dir.listFiles();
			for (int i = 0; i < myFile.length; i++) {
				mySet.add(myFile[i].getName().toUpperCase());
			}
		}
		super.initMember();
	}

	@Override
	protected void initOther() {
		myFileUtils = FileUtils.getInstance();
		if (myFileUtils.externalIsExist()) {
			File dir = new File(FileSystemManager.getInstance().getFileDownCacheDirectory());
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// Without external storage fileSet stays empty.
			fileSet = new HashSet<String>();
			File myFile[] = dir.listFiles();
			for (int i = 0; i < myFile.length; i++) {
				fileSet.add(myFile[i].getName());
			}
		}

		// 创建收藏数据库
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "db", null);
		// Opens the database that onDestroy closes.
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		collectDao = daoSession.getCollectDao();

		collectList = collectDao.loadAll();
		// bt_collect and downloadBtn must already be bound by findWidget. collectList is read
		// here and again after each change clickCollect makes.
		for (Collect collect : collectList) {
			// Marks the favourite button only when a row matches; the button keeps its layout
			// background otherwise.
			if (collect.getName().equals(fileName)) {
				bt_collect.setBackgroundResource(R.drawable.collect_sel);
			}
		}

		// mySet stores upper-cased names, so fileName is upper-cased for the lookup.
		if (mySet.contains(fileName.toUpperCase())) {
			downloadBtn.setBackgroundResource(R.drawable.download_sel);
		} else {
			downloadBtn.setBackgroundResource(R.drawable.download);
		}

	}

	@Override
	protected void initWidget() {

		topFunctionBar.hideBottomView();
		topFunctionBar.hideBackBtn();

		changeTitle();

		// 底部控制条下按键监听
		downloadBtn.setOnClickListener(new MyButtonListener());

		// indexOf relies on Map.equals, so it matches only list entries whose map is exactly
		// {"fileName": name}; if nothing matches the result is -1.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("fileName", fileName);
		mCurPicItem = FileList.getInstance().getImageList().indexOf(map);
		Logd("--------mCurPicItem:" + mCurPicItem);
		// 显示图片的ViewPager
		picturePage.setOffscreenPageLimit(1);
		picturePage.setAdapter(pageAdapter);
		picturePage.setCurrentItem(mCurPicItem);
		picturePage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				Logd("--------------onPageSelected--------" + arg0);
				mCurPicItem = arg0;
				fileName = FileList.getInstance()
						.getImageList().get(mCurPicItem).get("fileName")
						.toString();
				changeTitle();
				tv_filename.setText(fileName);

				// Resets to the plain icon first, because the loop below only ever sets the
				// selected one.
				bt_collect.setBackgroundResource(R.drawable.collect);
				for (Collect collect : collectList) {
					if (collect.getName().equals(fileName)) {
						bt_collect.setBackgroundResource(R.drawable.collect_sel);
					}
				}

				if (mySet.contains(fileName.toUpperCase())) {
					downloadBtn.setBackgroundResource(R.drawable.download_sel);
				} else {
					downloadBtn.setBackgroundResource(R.drawable.download);
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		topFunctionBar.setResponse(this);
		super.initWidget();
	}

	/**
	 * Builds the "position/total" title from the list; for example, the third of ten entries gives
	 * "3/10", and a name missing from the list gives "0/10" because indexOf returns -1.
	 */
	private  void changeTitle() {
		int count = FileList.getInstance().getImageList().size();
		Map<String, Object> mapFileName = new HashMap<String, Object>();
		mapFileName.put("fileName", fileName);
		int cur = FileList.getInstance().getImageList().indexOf(mapFileName)+1;
		Logd("---------fileName:" + fileName);
		topFunctionBar.SetTitle(cur + "/" + count);
		topFunctionBar.setTitleColor(getResources().getColor(R.color.gray));
	}

	@Override
	protected void findWidget() {
		picturePage = (HackyViewPager) findViewById(R.id.act_cloud_picture_player_picturepage);
		topFunctionBar = (TopFunctionBar) findViewById(R.id.act_main_topfunctionbar);
		downloadBtn = (Button) findViewById(R.id.preview_pricture_bar_download_btn);
		PB_loading = (ProgressBar) findViewById(R.id.PB_loading);
		tv_filename = (TextView) findViewById(R.id.tv_filename);
		bt_collect = (Button) findViewById(R.id.bt_collect);
		tv_filename.setText(fileName);

		super.findWidget();
	}

	@Override
	protected void onDestroy() {
		db.close();
		super.onDestroy();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.preview_picture;
	}

	/**
	 * Asks for confirmation, then sends a delete command for the device path and drops the entry
	 * from the shared image list.
	 */
	public void clickDel(View v) {
		new AlertDialog.Builder(this).setTitle("确定删除？").setMessage("您确定删除" + fileName + "?")
				.setIcon(R.drawable.ic_launcher)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						AmbaDeviceCommand.deleteFile("/tmp/fuse_d/NORMAL/media001/" + fileName);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("fileName", fileName);
						int size = FileList.getInstance().getImageList().size();
						// Deleting the only picture empties the list, so the activity finishes
						// instead of showing an empty pager.
						if (size == 1) {
							FileList.getInstance().getImageList()
									.remove(map);
							finish();
						} else {
							// The neighbour is chosen before removal: with five entries and the
							// last one shown (index 4), the previous entry (index 3) becomes
							// current; otherwise the next entry is taken, and after removal it
							// moves into the current index.
							if (mCurPicItem == size - 1) {
								fileName=FileList.getInstance().getImageList().get(
										mCurPicItem-1).get("fileName").toString();
							} else {
								fileName=FileList.getInstance().getImageList().get(
										mCurPicItem+1).get("fileName").toString();
							}
							FileList.getInstance().getImageList()
									.remove(map);
							// Since getItemPosition returns POSITION_NONE, this makes the pager
							// rebuild every page from the shortened list.
							pageAdapter.notifyDataSetChanged();
							changeTitle();
							tv_filename.setText(fileName);
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * Toggles the favourite state of the current file: it inserts a row when no row has this name
	 * and deletes the first match when one does, updating the clicked view's background to match.
	 */
	public void clickCollect(View v) {

		// The id is left null and only the name and the value 1 are given.
		Collect collect = new Collect(null, fileName, 1);

		QueryBuilder<Collect> queryCollect = collectDao.queryBuilder().where(
				CollectDao.Properties.Name.eq(fileName));

		if (queryCollect.list().size() == 0) {
			collectDao.insert(collect);
			v.setBackgroundResource(R.drawable.collect_sel);
			Application.showToast("收藏成功");

		} else {
			collectDao.delete(queryCollect.list().get(0));
			v.setBackgroundResource(R.drawable.collect);
			Application.showToast("已取消收藏");
		}
		// Reloads the snapshot so that later page changes show the new state.
		collectList = collectDao.loadAll();

		try {
			moveFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds both paths by appending fileName to the directories that FileSystemManager returns,
	 * then hands them to FileUtils.copyFile; the download button treats true as a finished copy
	 * and false as already downloaded.
	 */
	public boolean moveFile() throws IOException {
		String fromFile = FileSystemManager.getInstance()
				.getFileDownCacheDirectory() + fileName;
		String toFile = FileSystemManager.getInstance().getFileDownDirectory()
				+ fileName;
		Logd("toFile:" + toFile + " ;" + "fromFile:" + fromFile);
		return FileUtils.getInstance().copyFile(new File(toFile),
				new File(fromFile));
	}
	
	/**
	 * Checks the exact name plus its lower- and upper-case US-locale forms against the cache set;
	 * a file found in any form only hides the loading bar, and one not found is requested from
	 * DeviceAllInfo.
	 */
	public void loadLargetImage() {
		if (myFileUtils.externalIsExist()) {
			if (fileSet.contains(fileName)||fileSet.contains(fileName.toLowerCase(Locale.US))||fileSet.contains(fileName.toUpperCase(Locale.US))) {
				Logd("----------本地已经存在该文件-----");
				PB_loading.setVisibility(View.GONE);
			} else {
				Logd("----------正在下载请稍后-----" + fileName);
					DeviceAllInfo.getInstance().addPictureNoTip(fileName);
			}
		} else {
			Toast.makeText(this, "没有SD卡无法下载原图", Toast.LENGTH_LONG).show();
		}
	}
	
	BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	/**
	 * When the SSID is null or contains one of the listed markers, the user must agree to turn
	 * Wi-Fi off and mobile data on before sharing; any other network shares at once.
	 */
	public void clickShared(View view) {

	     WifiManager mWifiManager = (WifiManager) Application.getInstance().getSystemService(Context.WIFI_SERVICE);
	     WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
	     String wifiSSID=wifiInfo.getSSID();
	     
		if (wifiSSID==null||wifiSSID.contains("Renvevel")||wifiSSID.contains("SV-")||wifiSSID.contains("SV_")) {
			
			AlertDialog.Builder bulider = new AlertDialog.Builder(this);
			String strTitle = "分享";
			final AlertDialog dialog = bulider
					.setTitle(strTitle)
					.setMessage("是否断开当前连接进行分享？断开后会退出远程文件界面，需要重新连接DVR.")
					.setIcon(R.drawable.ic_launcher)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									WifiUtils.getInstance(PreviewPicture.this).closeWifi();
									UtilAssist.setMobileData(PreviewPicture.this, true);
									share();
									dialog.dismiss();
								}
							})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
			dialog.show();
		}else {
			share();
		}
	}

	/**
	 * Shares the cached copy of the current file through OnekeyShare, using the application
	 * context for the share UI.
	 */
	private void share() {
		OnekeyShare oks = new OnekeyShare();
		oks.getCallback();
		oks.setTitle("行车记录仪");
		oks.setText("行车图片分享");
		oks.setImagePath(FileSystemManager.getInstance()
				.getFileDownCacheDirectory() + fileName); 
		oks.show(Application.getInstance());
	}

	/**
	 * Each progress helper does nothing while progressDialog is null; dismissProgressDialog nulls
	 * it, so calling it again has no effect.
	 */
	public void updateProgressDialog(int progress) {
		if (progressDialog != null) {
			progressDialog.setProgress(progress);
		}
	}

	public void setMaxProgressDialog(int max) {
		if (progressDialog != null) {
			progressDialog.setMax(max);
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Pager adapter over FileList's image list; its page count and the file for each position are
	 * read from that list every time they are needed.
	 */
	public class PictureViewPageAdapter extends PagerAdapter {

		Context mcontext;

		public PictureViewPageAdapter(Context context) {

			this.mcontext = context;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(View arg0, int position) {
			Logd("150402 -- instantiateItem -- position = " + position);

			return initData(arg0, position);

		}

		/**
		 * Builds one page: a PhotoView centred in a RelativeLayout that fills the pager and is
		 * added at child index 0 and returned as the page key.
		 */
		private Object initData(View arg0, final int position) {
			PhotoView image = null;
			String filename = FileList.getInstance()
					.getImageList().get(position).get("fileName").toString();
			image = new PhotoView(PreviewPicture.this);
			// The position is used as the view id so that the completion receiver can find this
			// page with findViewById.
			image.setId(position);
			if (fileSet.contains(filename)) {
				image.setImageBitmap(UtilAssist.getLoacalBitmap(FileSystemManager
						.getInstance().getFileDownCacheDirectory() + filename));
			} else {
				Bitmap thumb = ThumbnailCache.getInstance().getThumbFromCache(
						filename);
				// With no cached thumbnail the view starts empty; the full picture is requested
				// either way and set by the completion receiver.
				if (thumb != null) {
					image.setImageBitmap(thumb);
				}
					DeviceAllInfo.getInstance().addPictureNoTip(filename);
			}

			RelativeLayout rl_image = new RelativeLayout(mcontext);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

			RelativeLayout.LayoutParams image_param = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			image_param.addRule(RelativeLayout.CENTER_IN_PARENT);

			rl_image.addView(image, image_param);
			((ViewPager) arg0).addView(rl_image, 0, param);
			return rl_image;

		}

		@Override
		public int getCount() {
			return FileList.getInstance().getImageList().size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The key returned by initData is the page layout itself, so identity comparison is
			// enough.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			// Forces every page to be rebuilt on notifyDataSetChanged, which clickDel needs after
			// removing an entry.
			return POSITION_NONE;
		}
	}

	/**
	 * Download button handler: copies the cached file with moveFile and reports the result; an
	 * exception shows a retry message.
	 */
	class MyButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				if (moveFile()) {
					Application.showToast("下载完成！");
				} else {
					Application.showToast("已下载过！");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Application.showToast("请稍后再试！");
			}

		}
	}

	/**
	 * Runs the same copy-and-report steps as the download button when a dialog button is clicked;
	 * the name and dialog given to the constructor are stored.
	 */
	class AlertDialogDownloadListener implements DialogInterface.OnClickListener {

		private String fileName;
		ProgressDialog gDialogHint;

		AlertDialogDownloadListener(String name, ProgressDialog dialoghint) {
			this.fileName = name;
			gDialogHint = dialoghint;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			try {
				if (moveFile()) {
					Application.showToast("下载完成！");
				} else {
					Application.showToast("已下载过！");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Application.showToast("请稍后再试！");
			}
		}
	}

	/**
	 * Handles a finished transfer by recording the file in fileSet and loading its bitmap into the
	 * matching page, or closes the progress dialog when a transfer fails.
	 */
	class BroadcastReceiverForFileToPreview extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(
					"localmedia_addnewmedia")) {

				String filename = intent
						.getStringExtra("key_string");
				BaseApplication.Logd("yzy", "下载完！dismiss:" + filename);

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("fileName", filename);
				// Added before the lookup so that a page built later for this file loads it from
				// the cache instead of asking for it again.
				fileSet.add(filename);

				int pos = FileList.getInstance().getImageList().indexOf(map);
				Logd("-------------pos:" + pos);
				// Returns null when the page lies outside the kept range; the file is then shown
				// when that page is next built.
				PhotoView image = (PhotoView) picturePage.findViewById(pos);

				if (image != null) {
					try {
						Logd("---------------find file pos-----------");
						image.invalidate();
						image.setImageBitmap(UtilAssist.getLoacalBitmap(FileSystemManager
								.getInstance().getFileDownCacheDirectory()
								+ filename));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Logd("-------------image is null-------");
				}

				dismissProgressDialog();

			} else if (intent.getAction().equals(
					"File_Transfer_Fail")) {
				BaseApplication.Logd("yzy", "下载失败！dismiss");
				dismissProgressDialog();
			}
		}
	}

	/**
	 * Passes the "key_int" extra to updateProgressDialog as the current progress, with -1 when the
	 * extra is absent.
	 */
	class BroadcastReceiverForFileToPreviewDownloadProgress extends
			BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"file_downloading")) {
				updateProgressDialog(intent.getIntExtra(
						"key_int", -1));
			}
		}
	}

	/**
	 * Passes the "key_int" extra to setMaxProgressDialog as the dialog maximum, with -1 when the
	 * extra is absent.
	 */
	class BroadcastReceiverForFileToPreviewDownloadSize extends
			BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"file_download_size")) {
				setMaxProgressDialog(intent.getIntExtra(
						"key_int", -1));
			}
		}
	}

	@Override
	public void onClickTextBtn() {

	}

	@Override
	public void onClickMore(boolean istextmode) {

	}

	/**
	 * The top bar's function button closes the preview.
	 */
	@Override
	public void onClickFunctionBtn() {
		finish();
	}

	@Override
	public void onClickBack() {

	}
}
