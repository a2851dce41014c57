/*
 * Shows local video files in a grid, lets the user select and delete them, and opens a player when
 * a thumbnail is tapped. initOther reads the "videoType" extra to pick which FileUtils loader
 * fills listData, then wraps that list in ChildAdapter. On a cache miss, getView starts a thread
 * that extracts a frame and caches it. The thread then posts a what=1 message with the position,
 * and handler draws the frame into the row if that row is still on screen. The select-all button,
 * each row's checkbox and clickDel all share the adapter's SelectItem list.
 */
package com.renvevel.aiproforremote.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvevel.aiproforremote.activity.CloudLivePayerAct;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.function.FileUtils;
import com.renvevel.aiproforremote.function.ThumbnailCache;
import com.clov4r.moboplayer.android.nil.codec.ScreenShotLibJni;
import com.desaysv.mn3000.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalVedioFragment extends MainFragment {
	public Button btnSelectAll;
	GridView fileListView;
	ArrayList<String> listData;
	public ChildAdapter adapter;
	public Button ib_del;
	public LinearLayout rl_functionBar;
	private ThumbnailCache thumbnailCache;
	private int showCollect = 0;
	public static final int FUNCTION_SHARED = 0;
	public static final int FUNCTION_INFO = 1;
	public static final int FUNCTION_DELETE = 2;

	public void Logd(String text) {
		Application.Logd(this.getClass().getCanonicalName(), text);
	}

	/**
	 * Deletes every selected path from disk. A path leaves listData only when File.delete
	 * succeeds, so a file that could not be deleted stays in the grid. SelectItem itself is not
	 * changed here.
	 */
	public void clickDel(View view) {
		for (String filename : adapter.SelectItem) {
			File mFile = new File(filename);

			if (mFile.delete()) {
				// listData is the list handed to the ChildAdapter constructor, so removing from it
				// and then calling notifyDataSetChanged removes the cell from the grid.
				listData.remove(filename);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void initMember() {
		// This must run in initMember because MainFragment calls it before initOther, which fills
		// this list and builds the adapter on it.
		listData = new ArrayList<String>();
		thumbnailCache = ThumbnailCache.getInstance();
	}

	@Override
	public int getLayoutViewId() {
		return R.layout.fragment_localres;
	}

	@Override
	public void findWidget() {
		fileListView = (GridView) mView.findViewById(R.id.gv_pic);
		rl_functionBar = (LinearLayout) mView.findViewById(R.id.rl_functionBar);
		ib_del = (Button) mView.findViewById(R.id.local_checkboxDel);
		ib_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clickDel(arg0);

			}
		});
		btnSelectAll = (Button) mView.findViewById(R.id.local_select_all_btn);
		btnSelectAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each press flips selectAllBoolean. When it turns on, every item not already in
				// SelectItem is added; the contains check keeps paths from being added twice. When
				// it turns off, the selection is cleared. notifyDataSetChanged makes getView set
				// every checkbox again from SelectItem.
				int count = adapter.getCount();

				adapter.selectAllBoolean = !adapter.selectAllBoolean;
				if (adapter.selectAllBoolean) {
					for (int i = 0; i < count; ++i) {
						String fileName = adapter.getItem(i);
						if (!adapter.SelectItem.contains(fileName))
							adapter.SelectItem.add(fileName);
					}
					adapter.notifyDataSetChanged();
				} else {
					adapter.SelectItem.clear();
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void showFragment() {
		Logd("150123 - showFragment -- 1");
		super.showFragment();
	}

	@Override
	public void hideFragment() {
		Logd("150123 - hideFragment -- 1");
		super.hideFragment();
	}

	@Override
	public void initOther() {
		// Values 0, 1 and 2 each choose a different FileUtils loader, and a missing extra counts
		// as 0. Any other value leaves listData empty, so the grid shows nothing.
		switch (getActivity().getIntent().getIntExtra("videoType", 0)) {
		case 0:
			FileUtils.getInstance().getLocalMiniVideo(listData);
			break;
		case 1:
			FileUtils.getInstance().getLocalUrgentVideo(listData);
			break;
		case 2:
			FileUtils.getInstance().getLocalNormalVideo(listData);
			break;

		default:
			break;
		}
		// The delete and select-all listeners use adapter, which exists only after this line;
		// onCreateView runs findWidget before initOther, so the buttons can be pressed only once
		// this has happened.
		adapter = new ChildAdapter(getActivity(), listData);
		fileListView.setAdapter(adapter);
	}

	@Override
	public void initWidget() {

	}

	public LocalVedioFragment() {
		super("微视频");
	}

	public LocalVedioFragment(int layoutId) {
		super("微视频");
	}

	/**
	 * The Handler is built with no Looper argument, so it runs on the looper of the thread that
	 * constructs the fragment. Thumbnail threads send it messages so that only that thread touches
	 * the row views.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message mes) {
			switch (mes.what) {
			case 1: {
				try {
					// arg1 is an adapter position, and subtracting the first visible position
					// gives the child index. For example, position 12 with first visible 9 gives
					// child 3. A row that has scrolled off gives null and the message is dropped,
					// but the bitmap is already cached for the next bind.
					View view = fileListView.getChildAt(mes.arg1
							- fileListView.getFirstVisiblePosition());
					if (view == null) {
						Logd("----handleMessage---view is null,msg.arg1="
								+ mes.arg1);
						return;
					}
					ViewHolder viewholder = (ViewHolder) view.getTag();
					// A null obj means frame extraction returned nothing, so the broken-picture
					// drawable is shown in place of a thumbnail.
					if (mes.obj == null)
						viewholder.iv_resource_picture
								.setImageResource(R.drawable.pic_broken);
					else
						viewholder.iv_resource_picture
								.setImageBitmap((Bitmap) mes.obj);
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.handleMessage(mes);
			}
				break;
			}
		}
	};

	public class ChildAdapter extends ArrayAdapter<String> {
		String filename;
		/**
		 * Counts back-to-back getView calls for position 0. A call for any other position resets
		 * it to 0.
		 */
		int mCount = 0;
		int prePosition;
		public boolean showCheckBox = false;
		public boolean selectAllBoolean = false;
		public ArrayList<String> SelectItem = new ArrayList<String>();

		public ChildAdapter(Context context) {
			super(context, 0);
		}

		public ChildAdapter(Context context, List<String> resourceInfoList) {
			super(context, 0, resourceInfoList);
		}

		public int getCount() {
			return super.getCount();
		}

		@SuppressLint("InflateParams")
		public View getView(final int position, View convertView, ViewGroup parent) {

			Logd("150326 -- getView -- ChildPosition = " + position);
			// A new row is inflated on every call and convertView is ignored, so each row gets a
			// fresh ViewHolder tag and fresh listeners.
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_video_list, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.tv_resouce_name = (TextView) convertView
					.findViewById(R.id.lvlayout_item_resourcelist_name);
			viewHolder.iv_resource_picture = (ImageView) convertView
					.findViewById(R.id.lvlayout_item_resourcelist_imageview);
			convertView.setTag(viewHolder);
			viewHolder.cb_select = (CheckBox) convertView
					.findViewById(R.id.cb_select);
			Logd("150326 -- getView2 -- ChildPosition = " + position);
			final String fileName = getItem(position);
			// The box is unchecked before its listener is attached, so this reset does not remove
			// the path from SelectItem. The later setChecked(true) does fire the listener, but the
			// path is already selected, so nothing changes.
			viewHolder.cb_select.setChecked(false);
			if (showCheckBox) {
				viewHolder.cb_select.setVisibility(View.VISIBLE);
			} else {
				viewHolder.cb_select.setVisibility(View.GONE);
			}
			viewHolder.cb_select
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton arg0,
								boolean arg1) {
							// Unchecking one box also clears selectAllBoolean. The next select-all
							// press then selects everything again instead of clearing the
							// selection.
							if (SelectItem.contains(fileName) && !arg1) {
								SelectItem.remove(fileName);
								selectAllBoolean = false;
							} else if (!SelectItem.contains(fileName) && arg1) {
								SelectItem.add(fileName);
							}

						}
					});
			for (String sel_filename : SelectItem) {
				BaseApplication.Logd("yzy", "---------SelectItem.lenght:"
						+ SelectItem.size() + ",sel_filename" + sel_filename);
				if (sel_filename.equals(fileName)) {
					viewHolder.cb_select.setChecked(true);
					break;
				}
			}
			Logd("---------------getItem(position)" + getItem(position));
			// Takes the text after the last "/". For example, "/sdcard/v/a.mp4" gives "a.mp4".
			// With no "/", lastIndexOf is -1 and the whole path is kept.
			filename = getItem(position).substring(
					getItem(position).lastIndexOf("/") + 1,
					getItem(position).length());
			Logd("thumb     " + filename);
			viewHolder.tv_resouce_name.setText(filename);
			viewHolder.tv_resouce_name.setVisibility(View.VISIBLE);
			viewHolder.iv_resource_picture
					.setImageResource(R.drawable.thumb_loading);
			viewHolder.iv_resource_picture
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Logd("------onclick-----");
							// The player receives the tapped path, its file name, the whole
							// listData and a not-live flag.
							Intent int_CallRtmpPlayer = new Intent(
									getActivity(), CloudLivePayerAct.class);
							String url = getItem(position);
							int_CallRtmpPlayer.putExtra("intent-extra_playurl",
									url);
							int_CallRtmpPlayer.putExtra(
									"intent-extra_playfilename",
									url.substring(
											url.lastIndexOf("/") + 1,
											url.length()));
							int_CallRtmpPlayer.putStringArrayListExtra(
									"intent-extra_playurl_all", listData);
							int_CallRtmpPlayer.putExtra(
									"intent-extra_islive", false);
							getActivity().startActivity(int_CallRtmpPlayer);
						}
					});
			// Repeated layout passes for position 0 only reuse cached thumbnails
			if (position == 0) {
				// For example, if a first layout pass binds position 0, mCount becomes 1 and a
				// thumbnail load may start. A second pass that binds 0 again makes mCount 2, so
				// only the cache is read. Binding position 5 in between would reset mCount to 0.
				mCount = mCount + 1;
			} else
				mCount = 0;
			if (mCount > 1) {
				Logd("<getView> drop !!!");
				if (ThumbnailCache.getInstance().getThumbFromCache(fileName) != null)
					viewHolder.iv_resource_picture
							.setImageBitmap(ThumbnailCache.getInstance()
									.getThumbFromCache(fileName));
			} else {
				try {
					if (ThumbnailCache.getInstance()
							.getThumbFromCache(fileName) != null)
						viewHolder.iv_resource_picture
								.setImageBitmap(ThumbnailCache.getInstance()
										.getThumbFromCache(fileName));
					else {
						// Here the cache key is the video path itself. getVideoThumbnail caches
						// the same bitmap again under its own "_thumb.jpg" key.
						new Thread(new Runnable() {
							@Override
							public void run() {
								Looper.prepare();
								final Bitmap bitmap = getVideoThumbnail(
										getItem(position), 180, 120,
										MediaStore.Images.Thumbnails.MICRO_KIND);
								if (bitmap != null)
									ThumbnailCache.getInstance()
											.addThumbToCache(fileName, bitmap);

								Logd("---------getview   -new thread show bitmap------------position:"
										+ position);

								Message msg = new Message();

								msg.what = 1;
								msg.arg1 = position;
								// The bitmap may be null; the handler then shows the
								// broken-picture image.
								msg.obj = bitmap;
								handler.sendMessage(msg);
								Looper.myLooper().quit();
							}
						}).start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return convertView;
		}
	}

	/**
	 * Set as each row's tag so that handler can reach the row's ImageView from a child view.
	 */
	class ViewHolder {
		public TextView tv_resouce_name;
		public ImageView iv_resource_picture;
		public String id = "";
		public CheckBox cb_select;
	}

	/**
	 * Being synchronized, at most one thumbnail thread of this fragment runs the frame extraction
	 * at a time. Every extraction writes to the same fixed output file.
	 */
	private synchronized Bitmap getVideoThumbnail(String videoPath, int width,
			int height, int kind) {
		// The cache key is the path up to its last ".", plus "_thumb.jpg". For example,
		// "/sdcard/v/a.mp4" gives "/sdcard/v/a_thumb.jpg". A path with no "." makes substring
		// throw.
		int tempIndex = videoPath.lastIndexOf(".");
		StringBuffer videoThumbnailName = new StringBuffer(
				videoPath.substring(0, tempIndex)).append("_thumb.jpg");
		Bitmap bitmap = null;
		FileUtils myFileUtils = FileUtils.getInstance();

		bitmap = thumbnailCache.getThumbFromCache(
				videoThumbnailName.toString());
		if (bitmap == null) {
			BaseApplication.Logd("yzy", "---bitmap  is null---");
			// On a miss, a frame is taken from the video, written to the fixed "1.jpg" path under
			// the SD cache folder, and scaled to width by height. The result is then cached under
			// the "_thumb.jpg" key.
			bitmap = ScreenShotLibJni.getInstance().getIDRFrameThumbnail(
					videoPath,
					myFileUtils.getSDPATH() + "ExampleVendor/cache/" + "1.jpg",
					width, height);

			thumbnailCache.addThumbToCache(
					videoThumbnailName.toString(), bitmap);

		}

		return bitmap;
	}
}
