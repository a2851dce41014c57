/*
 * Shows the files on a remote recording device as list rows, one adapter per category: pictures,
 * short videos, emergency videos or normal videos, picked by index. Each row can start a download,
 * toggle a favourite stored in a local database through the Collect DAO, ask to delete the file on
 * the device, or be picked in multi-select mode. Downloads and picture thumbnails are only queued
 * on DeviceAllInfo. Video thumbnails are grabbed from the device's RTSP URLs on background threads
 * when the list stops scrolling, cached in memory and on disk, and handed back through handler,
 * which also drives a progress dialog. The scroll hooks only exist after setFragmentVideo or
 * setFragmentEmergency, and setTextView must come before any notifyDataSetChanged call.
 */
package com.renvevel.aiproforremote.widget;

import com.renvevel.aiproforremote.app.GlobalConstant;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvevel.aiproforremote.activity.CloudLivePayerAct;
import com.renvevel.aiproforremote.activity.PreviewPicture;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.data.DeviceAllInfo;
import com.renvevel.aiproforremote.fragment.PreviewEmergencyTitle;
import com.renvevel.aiproforremote.fragment.PreviewVideoTitle;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.function.DiskLruCache;
import com.renvevel.aiproforremote.function.FileUtils;
import com.renvevel.aiproforremote.function.ThumbnailCache;
import com.renvevel.aiproforremote.manager.FileSystemManager;
import com.renvevel.aiproforremote.manager.CommandControl;
import com.renvevel.aiproforremote.manager.TransferFileManager;
import com.clov4r.moboplayer.android.nil.codec.ScreenShotLibJni;
import com.desaysv.mn3000.R;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.daoexample.Collect;
import de.greenrobot.daoexample.CollectDao;
import de.greenrobot.daoexample.DaoMaster;
import de.greenrobot.daoexample.DaoSession;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class PreviewAdapter extends ArrayAdapter<Map<String, Object>> {
	private LayoutInflater listContainer; // 视图容器
	private Context context;
	/**
	 * The same list object is handed to the ArrayAdapter superclass, so getItem, getCount and the
	 * removals done by DeleteDialogListener all see one list.
	 */
	public List<Map<String, Object>> dataList; // 列表数据
	private int showCollect;
	/**
	 * Category of this adapter, compared against the four *_INDEX constants; it picks icons,
	 * download queues, device paths and preview behaviour.
	 */
	private int index = 0;
	private SQLiteDatabase db;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	public AlertDialog.Builder gBuilder;
	private CollectDao collectDao;
	public ProgressDialog dialogHint;
	private List<Collect> collectList;
	/**
	 * File names checked in multi-select mode; getView reads it to restore check marks on rows it
	 * rebuilds.
	 */
	public ArrayList<String> SelectItem;
	/**
	 * Thumbnail threads started (before) and finished (after); the handler resets both to zero
	 * once they are equal.
	 */
	volatile int beforeThread = 0;
	volatile int afterThread = 0;
	/**
	 * When true, rows show a checkbox and PreViewListener ignores clicks.
	 */
	public boolean showCheckBox = false;
	public boolean selectAllBoolean = false;
	private TextView textView;

	public PreviewVideoTitle fragment;

	/**
	 * Last scroll position reported by onScroll, used when the list becomes idle because
	 * onScrollStateChanged does not receive positions.
	 */
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	/**
	 * Allows one initial thumbnail load, since no idle scroll event arrives until the user first
	 * scrolls; shared by both scroll listeners.
	 */
	public boolean isFirstEnter = true;
	public PreviewEmergencyTitle fragEmergencyTitle;

	/**
	 * Names of files already in the local download folders; a row whose name matches is marked as
	 * downloaded and cannot be downloaded again.
	 */
	Set<String> mySet = new HashSet<String>();
	/**
	 * Stays null if opening the cache fails in the constructor.
	 */
	DiskLruCache mDiskLruCache = null;

	/**
	 * Row holder stored as the row view's tag so the handler can reach the thumbnail view of a
	 * finished row.
	 */
	class Item {
		private TextView textView;
		private ImageView thumbBtn;
		private ImageButton previewBtn;
		private ImageButton downloadBtn;
		private ImageView delBtn;
		private ImageView collectBtn;
		private CheckBox cb_select;
	}

	/**
	 * These values serve both as the adapter's index and as Message.what codes for the thumbnail
	 * handler.
	 */
	private final int PICTURE_INDEX = 0;
	private final int VIDEO_INDEX = 1;
	private final int EMERGENCY_INDEX = 2; // 紧急视频
	private final int NORMALV_INDEX = 3; // 普通视频
	public ProgressDialog dialogHint2;
	LockDialog lDialog;
	/**
	 * Set to false when collecting a file that is not yet local starts its download.
	 */
	boolean allowCollect;
	Handler handler;

	/**
	 * true：代表当前正在加载视频缩略图，false 视频缩略图加载完毕
	 */
	private volatile boolean loadingVideoThumb = false;

	/**
	 * Sets only the inflater and context; the list, DAO, caches and handler used by getView and
	 * the listeners stay unset.
	 */
	public PreviewAdapter(Context context) {
		super(context, 0);
		// 创建视图容器并设置上下文
		listContainer = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Order of setup: favourites database, selection list, local file scan, disk cache, progress
	 * dialog, then the handler. The Handler is created on the calling thread, so this constructor
	 * has to run on a thread with a Looper for thumbnail results to reach the UI.
	 */
	public PreviewAdapter(Context context, List<Map<String, Object>> data, int index,
			int showCollect, boolean allowCollect, LockDialog lDialog) {
		super(context, 0, data);
		this.showCollect = showCollect;
		// 创建视图容器并设置上下文
		listContainer = LayoutInflater.from(context);
		this.context = context;
		this.index = index;
		dataList = data;

		// Opens or creates the database named "db" and gets the DAO for favourite rows.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "db", null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		collectDao = daoSession.getCollectDao();

		SelectItem = new ArrayList<String>();

		this.allowCollect = allowCollect;
		this.lDialog = lDialog;

		searchLocalFile(); // 搜索本地所下载文件

		try {
			// Disk cache of video thumbnails: one value per entry, keyed by app version, limited
			// to 10 * 1024 * 1024 = 10485760 bytes.
			File cacheDir = getDiskCacheDir(context, "bitmap");
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			mDiskLruCache = DiskLruCache.open(cacheDir, getAppVersion(context), 1,
					10 * 1024 * 1024);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Progress for video thumbnail grabs; its maximum grows with each thread started in
		// loadVideoThumb and its progress with each result.
		dialogHint2 = new ProgressDialog(context);
		dialogHint2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialogHint2.setTitle("加载视频中...");
		dialogHint2.setCancelable(false);
		dialogHint2.setCanceledOnTouchOutside(false);
		dialogHint2.setIcon(R.drawable.ic_launcher);

		// Runs on the constructor's thread, once per finished thumbnail thread.
		handler = new Handler() {
			public void handleMessage(Message msg) {

				// Example: three threads started set max to 3; the third message makes afterThread
				// 3, equal to beforeThread, so the dialog closes, both counters reset and
				// loadingVideoThumb is cleared so the next idle scroll can load again.
				afterThread++;
				dialogHint2.setProgress(afterThread);
				if (beforeThread == afterThread) {
					dialogHint2.dismiss();
					beforeThread = 0;
					afterThread = 0;

					loadingVideoThumb = false;
				}

				try {

					View view = null;
					// arg1 is the adapter position; adding 1 and subtracting the first visible
					// position gives the child index. Example: arg1 5, first visible 4 gives child
					// 2. A row scrolled off screen gives null.
					if (msg.what == VIDEO_INDEX) {
						view = fragment.myPullRefreshListView.getRefreshableView().getChildAt(
								msg.arg1 + 1
										- fragment.myPullRefreshListView.getRefreshableView()
												.getFirstVisiblePosition());
					} else if (msg.what == EMERGENCY_INDEX) {
						view = fragEmergencyTitle.myPullRefreshListView.getRefreshableView()
								.getChildAt(
										msg.arg1
												+ 1
												- fragEmergencyTitle.myPullRefreshListView
														.getRefreshableView()
														.getFirstVisiblePosition());
					}

					if (view == null) {
						return;
					}

					// The tag is the Item set in getView, so thumbBtn is this row's thumbnail
					// view.
					Item viewholder = (Item) view.getTag();
					// A null bitmap means the grab failed; the row gets the broken-picture icon
					// and a toast.
					if (msg.obj == null) {
						Toast.makeText(PreviewAdapter.this.context, "获取缩略图失败", Toast.LENGTH_SHORT)
								.show();
						viewholder.thumbBtn.setImageResource(R.drawable.pic_broken);
					} else {
						viewholder.thumbBtn.setImageBitmap((Bitmap) msg.obj);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Marks a file as downloaded without rescanning the folders.
	 */
	public void addLocalList(String fileName) {
		mySet.add(fileName);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	/**
	 * Hooks the emergency list's scrolling so thumbnails from the event folder load once scrolling
	 * stops, while no batch is still running.
	 */
	public void setFragmentEmergency(PreviewEmergencyTitle fragEmergencyTitle) {
		this.fragEmergencyTitle = fragEmergencyTitle;
		fragEmergencyTitle.myPullRefreshListView.getRefreshableView().setOnScrollListener(
				new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
								&& !loadingVideoThumb) {
							loadVideoThumb(mFirstVisibleItem, mVisibleItemCount, EMERGENCY_INDEX);
							BaseApplication.Logd("loadVideoThumb", "-------loadVideoThumb---------");
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						mFirstVisibleItem = firstVisibleItem;
						mVisibleItemCount = visibleItemCount;

						BaseApplication.Logd("loading", mFirstVisibleItem + "---------------"
								+ mVisibleItemCount);
						// Fires the first load as soon as more than two rows are laid out.
						if (isFirstEnter && visibleItemCount > 2) {
							loadVideoThumb(mFirstVisibleItem, mVisibleItemCount, EMERGENCY_INDEX);
							isFirstEnter = false;
							BaseApplication.Logd("loading", "------------loading--------");
						}
					}

				});
	}

	/**
	 * Rebuilds mySet from the three download folders, creating any that are missing. Without
	 * external storage it returns early and leaves mySet as it was. A name found in several
	 * folders is stored once.
	 */
	public void searchLocalFile() {

		FileUtils myFileUtils = FileUtils.getInstance();
		if (!myFileUtils.externalIsExist()) {
			return;
		}

		File dir = new File(FileSystemManager.getInstance().getFileDownDirectory());
		if (!dir.exists()) {
			dir.mkdirs();
		}

		File dir_emer = new File(FileSystemManager.getInstance().getEmerFileDownDirectory());
		if (!dir_emer.exists()) {
			dir_emer.mkdirs();
		}

		File dir_normal = new File(FileSystemManager.getInstance().getNormalFileDownDirectory());
		if (!dir_normal.exists()) {
			dir_normal.mkdirs();
		}

		File[] myFile = null;
		myFile = dir.listFiles();
		File[] myFile_emer = dir_emer.listFiles();
		File[] myFile_normal = dir_normal.listFiles();
		int i;
		// Cleared only after the folders are listed, so the set is replaced in one pass.
		mySet.clear();
		for (i = 0; i < myFile.length; i++) {
			mySet.add(myFile[i].getName());
		}

		for (i = 0; i < myFile_emer.length; i++) {
			mySet.add(myFile_emer[i].getName());
		}

		for (i = 0; i < myFile_normal.length; i++) {
			mySet.add(myFile_normal[i].getName());
		}

	}

	/**
	 * Same scroll hookup as setFragmentEmergency, but for the short-video list and the share
	 * folder.
	 */
	public void setFragmentVideo(PreviewVideoTitle fragment) {
		this.fragment = fragment;
		fragment.myPullRefreshListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !loadingVideoThumb) {
					loadVideoThumb(mFirstVisibleItem, mVisibleItemCount, VIDEO_INDEX);
					BaseApplication.Logd("loadVideoThumb", "-------loadVideoThumb---------");
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {

				mFirstVisibleItem = firstVisibleItem;
				mVisibleItemCount = visibleItemCount;

				BaseApplication.Logd("loading", mFirstVisibleItem + "---------------"
						+ mVisibleItemCount);
				if (isFirstEnter && visibleItemCount > 2) {
					loadVideoThumb(mFirstVisibleItem, mVisibleItemCount, VIDEO_INDEX);
					isFirstEnter = false;
					BaseApplication.Logd("loading", "------------loading--------");
				}
			}

		});
	}

	/**
	 * Counts the shared dataList, which is the same list the superclass holds.
	 */
	public int getCount() {

		return dataList.size();// 返回数组的长度
	}

	/**
	 * 删除cell动画
	 * 
	 * @param view
	 */
	public static void mulDeleteAnimation(View view) {

		if (view != null) {

			final int originHeight = view.getMeasuredHeight();

			Animation.AnimationListener al = new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			};

			Animation animation = new Animation() {

				@Override
				protected void applyTransformation(float interpolatedTime, Transformation t) {
					// At the final frame the view is set GONE instead of to height zero, so it
					// takes no space after the animation.
					if (interpolatedTime == 1) {
						view.setVisibility(View.GONE);
					} else {
						// 通过time的变化来获取高度，并设置主页面上item相对应的高度
						view.getLayoutParams().height = originHeight
								- (int) (originHeight * interpolatedTime);
						view.requestLayout();
					}
				}

				@Override
				public boolean willChangeBounds() {
					return true;
				}
			};
			if (al != null) {
				animation.setAnimationListener(al);
			}
			animation.setDuration(300);
			view.startAnimation(animation);
		}
	}

	/**
	 * ListView Item设置
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView, so each holder is fresh. It
		// also reloads every favourite from the database for each row.
		final Map<String, Object> map = getItem(position);
		final String fileName = map.get("fileName").toString();
		collectList = collectDao.loadAll();
		Item item = null;
		convertView = listContainer.inflate(R.layout.preview_title_list_item, null);
		item = new Item();
		/* 获取list_item布局文件的视图 */
		// 获取控件对象
		item.textView = (TextView) convertView.findViewById(R.id.preview_title);
		item.previewBtn = (ImageButton) convertView.findViewById(R.id.preview_preview_btn);
		item.downloadBtn = (ImageButton) convertView.findViewById(R.id.preview_download_btn);
		item.thumbBtn = (ImageView) convertView.findViewById(R.id.preview_thumb);
		item.delBtn = (ImageView) convertView.findViewById(R.id.preview_del_btn);
		item.collectBtn = (ImageView) convertView.findViewById(R.id.preview_collect_btn);
		item.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
		convertView.setTag(item);
		// The position tag lets loadVideoThumb find this thumbnail with findViewWithTag(i).
		item.thumbBtn.setTag(Integer.valueOf(position));

		if (showCheckBox) {
			item.cb_select.setVisibility(View.VISIBLE);
		} else {
			item.cb_select.setVisibility(View.GONE);
		}

		// 收藏
		item.collectBtn.setBackgroundResource(R.drawable.collect);
		BaseApplication.Logd("yzy", "---------getView:" + position);
		// 设置文件名
		item.textView.setText(map.get("fileName").toString());
		// 设置监听事件
		item.previewBtn.setOnClickListener(new PreViewListener(item.textView.getText().toString()));
		// 紧急视频和普通视频下载前提示停止录像
		if (index == EMERGENCY_INDEX || index == NORMALV_INDEX) {
			item.downloadBtn.setOnClickListener(new StopRecordListener(item.textView.getText()
					.toString()));
		} else {
			item.downloadBtn
					.setOnClickListener(new DownloadListener(item.textView.getText().toString()));
		}

		item.collectBtn.setOnClickListener(new CollectListener(map.get("fileName").toString()));
		item.delBtn.setOnClickListener(new DeleteListener(map.get("fileName").toString(), position,
				convertView));

		final String fileName1 = map.get("fileName").toString();
		// 给Checkbox增加监听事件，选中时存入list中，取消时移除list
		item.cb_select.setOnCheckedChangeListener((new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (SelectItem.contains(fileName1) && arg1 == false) {
					SelectItem.remove(fileName1);
					selectAllBoolean = false;
				} else if (!SelectItem.contains(fileName1) && arg1 == true) {
					SelectItem.add(fileName1);
				}

			}
		}));

		item.previewBtn.setVisibility(View.GONE);
		item.downloadBtn.setBackgroundResource(R.drawable.download);
		item.cb_select.setChecked(false);

		// Tries the name as given, in lower case and in upper case. Example: device name "ABC.MP4"
		// matches a local "abc.mp4"; other mixed spellings do not match.
		if (mySet.contains(fileName) || mySet.contains(fileName.toLowerCase(Locale.US))
				|| mySet.contains(fileName.toUpperCase(Locale.US))) {
			item.downloadBtn.setBackgroundResource(R.drawable.download_sel);
		}

		// 恢复已选中项的勾选状态
		for (String sel_filename : SelectItem) {
			BaseApplication.Logd("yzy", "---------SelectItem.lenght:" + SelectItem.size()
					+ ",sel_filename" + sel_filename);
			if (sel_filename.equals(fileName)) {
				item.cb_select.setChecked(true);
				break;
			}
		}

		// 设置收藏标记
		for (Collect collect : collectList) {
			if (collect.getName().equals(map.get("fileName").toString())) {
				BaseApplication.Logd("yzy", "positon:" + position + " ,fileName:"
						+ map.get("fileName").toString());
				item.collectBtn.setBackgroundResource(R.drawable.collect_sel);

			}

		}
		BaseApplication.Logd("yzy", "------------getView:" + position);
		// 设置缩略图
		if (index == PICTURE_INDEX) {
			if (ThumbnailCache.getInstance().getThumbFromCache(map.get("fileName").toString()) == null
					&& !TransferFileManager.getInstance().getTransferState()) {
				if (CommandControl.getInstance().getMsgSending() || position < 10) {

				} else {
					DeviceAllInfo.getInstance().addThumb(map.get("fileName").toString());
					BaseApplication.Logd("yzy",
							"--------getView start download thumb:" + map.get("fileName").toString());
				}
			} else {
				if (ThumbnailCache.getInstance().getThumbFromCache(map.get("fileName").toString()) != null) {

					BaseApplication.Logd("yzy2", "-----------getView has Thumb--------" + fileName1
							+ ", bitmap:" + ThumbnailCache.getInstance().getThumbFromCache(fileName));
					item.thumbBtn.setImageBitmap(ThumbnailCache.getInstance().getThumbFromCache(
							map.get("fileName").toString()));
				}
			}

			item.thumbBtn.setVisibility(View.VISIBLE);
			item.delBtn.setVisibility(View.VISIBLE);
		} else {
			item.textView.setVisibility(View.VISIBLE);
			// Video rows start with a generic icon; loadVideoThumb replaces it later with a real
			// thumbnail.
			if (index == VIDEO_INDEX || index == NORMALV_INDEX) {
				item.thumbBtn.setVisibility(View.VISIBLE);
				item.thumbBtn.setImageResource(R.drawable.icon_video);

				if (index == NORMALV_INDEX) {
					item.collectBtn.setVisibility(View.GONE);
				}

			} else if (index == EMERGENCY_INDEX) {
				item.thumbBtn.setVisibility(View.VISIBLE);
				item.collectBtn.setVisibility(View.GONE);
				item.thumbBtn.setImageResource(R.drawable.icon_lock);
			}
		}
		convertView.setOnClickListener(new PreViewListener(item.textView.getText().toString()));
		return convertView;
	}

	/**
	 * Opens a picture in PreviewPicture (queueing its thumbnail if it is not cached yet) or plays
	 * a short video over RTSP from the share folder; other categories only show a toast.
	 */
	class PreViewListener implements View.OnClickListener {
		private String fileName = "";

		PreViewListener(String fileName) {
			this.fileName = fileName;
		}

		public void onClick(View v) {
			if (showCheckBox) {
				return;
			}

			if (index == PICTURE_INDEX) {
				if (ThumbnailCache.getInstance().getThumbFromCache(fileName) == null) {
					DeviceAllInfo.getInstance().addThumb(fileName);
				}

				Intent intent = new Intent(PreviewAdapter.this.context, PreviewPicture.class);
				intent.putExtra("file_name", fileName);
				PreviewAdapter.this.context.startActivity(intent);
			} else if (index == VIDEO_INDEX) {
				Intent int_CallRtmpPlayer = new Intent(PreviewAdapter.this.context,
						CloudLivePayerAct.class);
				String url = "rtsp://" + GlobalConstant.CAMERA_HOST + "/tmp/fuse_d/SHARE/" + fileName;
				int_CallRtmpPlayer.putExtra("intent-extra_playurl", url);

				// Every row's URL, in list order, so the player gets the whole playlist along with
				// the clicked URL.
				ArrayList<String> Urls = new ArrayList<String>();
				for (Map<String, Object> map : dataList) {
					Urls.add("rtsp://" + GlobalConstant.CAMERA_HOST + "/tmp/fuse_d/SHARE/" + (String) map.get("fileName"));
				}

				int_CallRtmpPlayer.putStringArrayListExtra("intent-extra_playurl_all",
						Urls);

				int_CallRtmpPlayer.putExtra("intent-extra_playfilename",
						Application.getAppString(R.string.aipro_title_view));
				int_CallRtmpPlayer.putExtra("intent-extra_islive", false);
				PreviewAdapter.this.context.startActivity(int_CallRtmpPlayer);
			} else {
				Toast.makeText(PreviewAdapter.this.context, "不支持播放事件或普通的视频", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Builds the progress dialog without showing it. It has to be assigned before
	 * createAlertDialog, which captures the current dialogHint into the confirm listener that
	 * later shows it.
	 */
	class DownloadListener implements View.OnClickListener {

		private String fileName;

		DownloadListener(String fileName) {
			this.fileName = fileName;
		}

		public void onClick(View v) {
			dialogHint = new ProgressDialog(PreviewAdapter.this.context);
			dialogHint.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialogHint.setProgressNumberFormat("%1d KB/%2d KB");
			dialogHint.setCancelable(false);
			dialogHint.setCanceledOnTouchOutside(false);
			dialogHint.setIcon(R.drawable.ic_launcher);
			dialogHint.setTitle("下载");
			dialogHint.setMessage(fileName);
			PreviewAdapter.this.createAlertDialog(fileName);

		}
	}

	/**
	 * Same as DownloadListener, but the confirm dialog offers to stop recording first.
	 */
	class StopRecordListener implements View.OnClickListener {

		private String fileName;

		StopRecordListener(String fileName) {
			this.fileName = fileName;
		}

		public void onClick(View v) {

			dialogHint = new ProgressDialog(PreviewAdapter.this.context);
			dialogHint.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialogHint.setProgressNumberFormat("%1d KB/%2d KB");// 比例中数字显示效果
			dialogHint.setCancelable(false);
			dialogHint.setCanceledOnTouchOutside(false);
			dialogHint.setIcon(R.drawable.ic_launcher);
			dialogHint.setTitle("下载");
			dialogHint.setMessage(fileName);

			PreviewAdapter.this.createAlertEmergencyDialog(fileName);
		}
	}

	/**
	 * Download confirmed from a dialog. It is refused, in this order, when there is no external
	 * storage (alert closed by a Timer after 2000 ms), when the file is already local, or when a
	 * transfer is running. Otherwise it shows the progress dialog and queues the file by category.
	 */
	class AlertDialogDownloadListener implements DialogInterface.OnClickListener {

		private String fileName;
		AlertDialog.Builder gBuilder;
		ProgressDialog gDialogHint;
		boolean isStopRecord;

		AlertDialogDownloadListener(String fileName, AlertDialog.Builder gBuilder,
				ProgressDialog gDialogHint, boolean isStopRecord) {
			this.fileName = fileName;
			this.gBuilder = gBuilder;
			this.gDialogHint = gDialogHint;
			this.isStopRecord = isStopRecord;
		}

		public void onClick(DialogInterface dialog, int which) {

			FileUtils myFileUtils = FileUtils.getInstance();
			if (!myFileUtils.externalIsExist()) {
				AlertDialog.Builder builer = new AlertDialog.Builder(PreviewAdapter.this.context);
				builer.setTitle("下载提示");
				builer.setIcon(R.drawable.ic_launcher);
				builer.setMessage("没有SD卡无法进行下载");
				final Dialog dialogHint = builer.create();
				dialogHint.show();
				Timer time = new Timer();
				time.schedule(new TimerTask() {

					@Override
					public void run() {
						dialogHint.dismiss();
					}
				}, 2000);

				return;
			}

			if (mySet.contains(fileName) || mySet.contains(fileName.toLowerCase(Locale.US))
					|| mySet.contains(fileName.toUpperCase(Locale.US))) {
				Application.showToast("已下载过该文件");
				return;
			}

			// 传递下载文件的文件名
			boolean flag = TransferFileManager.getInstance().getTransferState();
			if (!flag) {
				gDialogHint.show();
				// Stop and start recording commands are sent around the enqueue call within this
				// same click.
				if (isStopRecord) {
					AmbaDeviceCommand.stopRecord();
				}
				switch (index) {
				case PICTURE_INDEX:
					DeviceAllInfo.getInstance().addPicture(fileName);
					break;
				case VIDEO_INDEX:
					DeviceAllInfo.getInstance().addMicroVideo(fileName);
					break;
				case EMERGENCY_INDEX:
					DeviceAllInfo.getInstance().addEmergencyVideo(fileName);
					break;
				case NORMALV_INDEX:
					DeviceAllInfo.getInstance().addNormalVideo(fileName);
					break;
				}
				if (isStopRecord) {
					AmbaDeviceCommand.startRecord();
				}
			} else {
				Application.showToast("当前有任务正在进行下载，请等当前任务结束,再按下载键进行下载");
				return;
			}

		}
	}

	/**
	 * Positive button downloads without stopping recording; negative only closes the dialog.
	 */
	public void createAlertDialog(String fileName) {
		AlertDialog.Builder gAlertDialog = new AlertDialog.Builder(PreviewAdapter.this.context)
				.setTitle("确定下载？")
				.setMessage("您确定下载 " + fileName + "?")
				.setIcon(R.drawable.ic_launcher)
				.setPositiveButton(
						"确定",
						new AlertDialogDownloadListener(fileName, gBuilder, dialogHint, false))
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		gAlertDialog.create().show();

	}

	/**
	 * Both buttons download the file: the positive one stops recording first, the negative one
	 * leaves recording running.
	 */
	public void createAlertEmergencyDialog(String fileName) {
		AlertDialog.Builder gAlertDialog = new AlertDialog.Builder(PreviewAdapter.this.context)
				.setTitle("下载").setMessage("为快速下载此视频，建议停止录像").setIcon(R.drawable.ic_launcher)
				.setPositiveButton(
						"确定",
						new AlertDialogDownloadListener(fileName, gBuilder, dialogHint, true))
				.setNegativeButton(
						"取消",
						new AlertDialogDownloadListener(fileName, gBuilder, dialogHint, false));
		gAlertDialog.create().show();

	}

	/**
	 * Toggles the file's favourite row. Type is 1 when the name contains ".jpg" (case-sensitive),
	 * otherwise 0. Adding a file that is not yet local also starts its download.
	 */
	class CollectListener implements View.OnClickListener {

		private String fileName;

		CollectListener(String fileName) {
			this.fileName = fileName;
		}

		public void onClick(View v) {
			ImageView img = (ImageView) v;

			int type = 0;
			if (fileName.contains(".jpg")) {
				type = 1;
			}
			Collect collect = new Collect(null, fileName, Integer.valueOf(type));
			QueryBuilder<Collect> queryCollect = collectDao.queryBuilder().where(
					CollectDao.Properties.Name.eq(fileName));

			// The favourite is added only when no row with this name exists yet.
			if (queryCollect.list().size() == 0) {

				collectDao.insert(collect);
				img.setBackgroundResource(R.drawable.collect_sel);

				FileUtils myFileUtils = FileUtils.getInstance();
				if (myFileUtils.externalIsExist()) {
					File dir = new File(FileSystemManager.getInstance().getFileDownDirectory());
					if (!dir.exists()) {
						dir.mkdirs();
					}

					// A local set that hides the mySet field; it scans only the main download
					// folder, not the emergency or normal folders.
					Set<String> mySet = new HashSet<String>();
					File[] myFile = null;
					myFile = dir.listFiles();
					for (int i = 0; i < myFile.length; i++) {
						mySet.add(myFile[i].getName());

					}

					if (mySet.contains(fileName) || mySet.contains(fileName.toLowerCase(Locale.US))
							|| mySet.contains(fileName.toUpperCase(Locale.US))) {
						Application.showToast("收藏成功");
						return;
					}
				}

				// 文件未下载到本地时，收藏同时下载该文件
				allowCollect = false;
				dialogHint = new ProgressDialog(PreviewAdapter.this.context);
				dialogHint.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				dialogHint.setCancelable(false);
				dialogHint.setProgressNumberFormat("%1d KB/%2d KB");
				dialogHint.setCanceledOnTouchOutside(false);
				dialogHint.setIcon(R.drawable.ic_launcher);
				dialogHint.setTitle("收藏");
				dialogHint.setMessage(fileName);
				dialogHint.show();

				// 传递下载文件的文件名
				switch (index) {
				case PICTURE_INDEX:
					DeviceAllInfo.getInstance().addPicture(fileName);
					break;
				case VIDEO_INDEX:
					DeviceAllInfo.getInstance().addMicroVideo(fileName);
					break;
				case EMERGENCY_INDEX:
					DeviceAllInfo.getInstance().addEmergencyVideo(fileName);
					break;
				case NORMALV_INDEX:
					DeviceAllInfo.getInstance().addNormalVideo(fileName);
					break;
				}

			} else {

				// Removes the first matching row.
				collectDao.delete(queryCollect.list().get(0));
				img.setBackgroundResource(R.drawable.collect);
				Application.showToast("已取消收藏");

			}
		}
	}

	/**
	 * 点击删除时弹出确认对话框
	 */
	class DeleteListener implements View.OnClickListener {
		private View view;
		private String fileName;
		int postion;

		DeleteListener(String fileName, int position, View view) {
			this.fileName = fileName;
			this.postion = position;
			this.view = view;
		}

		public void onClick(View v) {
			new AlertDialog.Builder(PreviewAdapter.this.context).setTitle("确定删除？")
					.setMessage("您确定删除 " + fileName + "?").setIcon(R.drawable.ic_launcher)
					.setPositiveButton("确定", new DeleteDialogListener(view, fileName, postion))
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
		}
	}

	/**
	 * After the collapse animation ends, sends a delete to the device path for this category,
	 * removes the row's map from dataList and refreshes the list. Pictures and normal videos use
	 * the same folder; short videos use SHARE and emergency videos use EVENT.
	 */
	class DeleteDialogListener implements DialogInterface.OnClickListener {
		private View view;
		private String fileName;
		int postion;

		public DeleteDialogListener(View view, String fileName, int postion) {
			this.view = view;
			this.fileName = fileName;
			this.postion = postion;
		}

		public void onClick(DialogInterface dialog, int which) {
			// 执行删除动画
			Animation.AnimationListener al = new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				// 动画结束后应该执行的操作
				@Override
				public void onAnimationEnd(Animation animation) {
					switch (index) {
					case PICTURE_INDEX:
						AmbaDeviceCommand.deleteFile("/tmp/fuse_d/NORMAL/media001/" + fileName);
						// getItem(postion) gets the map, and the list removes that object;
						// notifyDataSetChanged also updates the count label.
						dataList.remove(getItem(postion));
						notifyDataSetChanged();
						break;
					case VIDEO_INDEX:
						AmbaDeviceCommand.deleteFile("/tmp/fuse_d/SHARE/" + fileName);
						dataList.remove(getItem(postion));
						notifyDataSetChanged();
						break;
					case EMERGENCY_INDEX:
						AmbaDeviceCommand.deleteFile("/tmp/fuse_d/EVENT/" + fileName);
						dataList.remove(getItem(postion));
						notifyDataSetChanged();
						break;
					case NORMALV_INDEX:
						AmbaDeviceCommand.deleteFile("/tmp/fuse_d/NORMAL/media001/" + fileName);
						dataList.remove(getItem(postion));
						notifyDataSetChanged();
						break;
					default:
						break;
					}

				}
			};
			collapse(view, al);

		}

		/**
		 * item删除动画
		 * 
		 * @param view
		 *            需要进行动画的item view
		 * @param al
		 *            动画监听
		 */
		public void collapse(View view, Animation.AnimationListener al) {

			final int originHeight = view.getMeasuredHeight();

			Animation animation = new Animation() {

				@Override
				protected void applyTransformation(float interpolatedTime, Transformation t) {
					if (interpolatedTime == 1) {
						// 当动画结束后，设置需要进行动画的view的状态为GONE
						view.setVisibility(View.GONE);
					} else {
						// 通过time的变化来获取高度，并设置主页面上item相对应的高度
						view.getLayoutParams().height = originHeight
								- (int) (originHeight * interpolatedTime);
						view.requestLayout();
					}
				}

				@Override
				public boolean willChangeBounds() {
					return true;
				}
			};
			if (al != null) {
				animation.setAnimationListener(al);
			}
			animation.setDuration(300);
			view.startAnimation(animation);
		}
	}

	/**
	 * Synchronized, so background threads grab frames one at a time. The result is stored in the
	 * memory cache under the full RTSP URL, the same key loadVideoThumb reads.
	 */
	private synchronized Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
		Bitmap bitmap = null;
		// 获取视频的缩略图
		bitmap = ScreenShotLibJni.getInstance().getIDRFrameThumbnail(videoPath, "", width, height);
		ThumbnailCache.getInstance().addThumbToCache(videoPath, bitmap);

		return bitmap;
	}

	/**
	 * 加载视频缩略图
	 * 
	 * @param index
	 *            参数“ 1 为 share 目录 2 为 event 目录”
	 */
	public void loadVideoThumb(int mFirstVisibleItem, int mVisibleItemCount, int index) {
		String pathInDVR = null;

		if (index == VIDEO_INDEX) {
			pathInDVR = "/tmp/fuse_d/SHARE";
		} else if (index == EMERGENCY_INDEX) {
			pathInDVR = "/tmp/fuse_d/EVENT";
		}

		// Starts one row back except at the top, where there is no earlier row.
		int i = (mFirstVisibleItem == 0) ? mFirstVisibleItem : mFirstVisibleItem - 1;
		for (; i < mFirstVisibleItem + mVisibleItemCount - 1 && i < getCount(); i++) {

			final int position = i;
			Map<String, Object> map = getItem(i);

			final String name = "rtsp://" + GlobalConstant.CAMERA_HOST
					+ pathInDVR
					+ "/"
					+ map.get("fileName").toString();

			// The lookup key is the full RTSP URL, matching what getVideoThumbnail stores.
			if (ThumbnailCache.getInstance().getThumbFromCache(name) == null) {

				try {
					// Disk entries use the hashed URL as key.
					String key = hashKeyForDisk(name);
					DiskLruCache.Snapshot snapShot = mDiskLruCache.get(key);
					if (snapShot != null) {
						// 从磁盘缓存读取缩略图
						InputStream is = snapShot.getInputStream(0);
						Bitmap bitmap = BitmapFactory.decodeStream(is);
						is.close();

						ImageView view = null;
						if (index == VIDEO_INDEX) {
							view = (ImageView) fragment.myPullRefreshListView.findViewWithTag(i);
						} else if (index == EMERGENCY_INDEX) {
							view = (ImageView) fragEmergencyTitle.myPullRefreshListView
									.findViewWithTag(i);
						}
						if (view != null) {
							view.setImageBitmap(bitmap);
						}
					} else {
						// Marks a batch as running, so idle scroll events do not start another
						// until the handler finishes it.
						loadingVideoThumb = true;
						beforeThread++;
						dialogHint2.setMax(beforeThread);
						dialogHint2.show();

						new Thread(new Runnable() {

							public void run() {
								// Grabs a 180x120 frame off the UI thread.
								Bitmap bitmap = getVideoThumbnail(name, 180,
										120,
										MediaStore.Images.Thumbnails.MICRO_KIND);
								Message msg = new Message();

								// Only a non-null frame is written to disk, as a JPEG at quality
								// 100; a null frame still sends a message so the counters stay
								// balanced.
								if (bitmap != null) {
									try {
										String key = hashKeyForDisk(name);
										DiskLruCache.Editor editor = mDiskLruCache.edit(key);
										if (editor != null && bitmap != null) {
											OutputStream outputStream = editor.newOutputStream(0);
											bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
											outputStream.close();
											editor.commit();
										}

										mDiskLruCache.flush();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								if (index == VIDEO_INDEX) {
									msg.what = VIDEO_INDEX;
								} else if (index == EMERGENCY_INDEX) {
									msg.what = EMERGENCY_INDEX;
								}

								// Carries the adapter position so the handler can find the row.
								msg.arg1 = position;
								msg.obj = bitmap;
								handler.sendMessage(msg);
							}
						}).start();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {

				ImageView view = null;
				if (index == VIDEO_INDEX) {
					view = (ImageView) fragment.myPullRefreshListView.findViewWithTag(i);
				} else if (index == EMERGENCY_INDEX) {
					view = (ImageView) fragEmergencyTitle.myPullRefreshListView.findViewWithTag(i);
				}
				if (view != null) {
					view.setImageBitmap(ThumbnailCache.getInstance().getThumbFromCache(
							"rtsp://" + GlobalConstant.CAMERA_HOST + pathInDVR + "/"
									+ map.get("fileName").toString()));
				}

			}
		}
	}

	/**
	 * Uses the app's external cache folder when external storage is mounted or cannot be removed;
	 * otherwise uses the parent of the internal cache folder. uniqueName is added as a subfolder.
	 */
	public File getDiskCacheDir(Context context, String uniqueName) {
		String cachePath;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) {
			cachePath = context.getExternalCacheDir().getPath();
		} else {
			cachePath = context.getCacheDir().getParent();
		}
		return new File(cachePath + File.separator + uniqueName);
	}

	/**
	 * The version code passed to the disk cache; 1 if the package cannot be found.
	 */
	public int getAppVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					0);

			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 1;
	}

	/**
	 * 将字节数组转换成十六进制字符串
	 * 
	 * @param bytes
	 * @return
	 */
	private String byteToHexString(byte bytes[]) {

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; ++i) {
			String hex = Integer.toHexString(bytes[i] & 0xFF);

			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}

		return sb.toString();
	}

	/**
	 * Turns a URL, which contains ':' and '/', into an MD5 hex string of only 0-9 and a-f, using
	 * the platform's default charset. If MD5 is missing it falls back to the decimal hashCode,
	 * which can be negative, such as "-42".
	 */
	public String hashKeyForDisk(String key) {
		String cacheKey = null;

		try {
			final MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(key.getBytes());
			cacheKey = byteToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			cacheKey = String.valueOf(key.hashCode());
		}

		return cacheKey;
	}

	/**
	 * Also refreshes the file-count label, so setTextView must have been called before any data
	 * change.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		textView.setText("当前文件数量为:" + getCount());
	}

}
