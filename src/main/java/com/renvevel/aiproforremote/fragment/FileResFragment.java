/*
 * Shows five album tiles for local media (mini videos, pictures, urgent videos, collected items
 * and normal videos) and opens the matching list screen when one is tapped. On every resume,
 * onResume asks the FileUtils singleton for each category's file paths. An empty category keeps
 * the plain album image. A non-empty one gets a thumbnail built on a background thread by
 * createThumb, which posts the bitmap with a type code to handler. The handler composes it onto
 * the album frame through generateThumbAlbum and sets it on the tile. createThumb relies on
 * thumbUtils and point, which are set in initMember.
 */
package com.renvevel.aiproforremote.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.renvevel.aiproforremote.activity.Collect;
import com.renvevel.aiproforremote.activity.LocalResAct;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.appinterface.MainFragmentManagerInterface;
import com.renvevel.aiproforremote.function.FileUtils;
import com.renvevel.aiproforremote.function.ThumbUtils;
import com.renvevel.aiproforremote.manager.MainFragmentManager;
import com.desaysv.mn3000.R;

import java.util.ArrayList;

/**
 * 文件资源管理界面
 */
public class FileResFragment extends MainFragment implements MainFragmentManagerInterface
{
	/**
	 * Created in initMember around this fragment; the collect tile reads its mCurrentFragment to
	 * stop a remote view before leaving.
	 */
	MainFragmentManager mainFragmentManager;

	/**
	 * Path lists, one per tile, recreated and refilled on every onResume; only the first entry of
	 * each is turned into a thumbnail.
	 */
	ArrayList<String> videoList;
	ArrayList<String> PictureList;
	ArrayList<String> UrgentList;
	ArrayList<String> CollectList;
	ArrayList<String> NormalVideoList;

	/**
	 * Bound checked inside createThumb's loop. The counters below grow by one for each thumbnail
	 * the handler receives and are never reset, so they keep counting across resumes.
	 */
	int ShowThumbCount = 5;
	int localVideoThumbCount = 0;
	int localPictureThumbCount = 0;
	int localUrgentThumbCount = 0;
	int localCollectThumbCount = 0;

	ImageView lv_item_localVideo;
	ImageView lv_item_localPicture;
	ImageView lv_item_UrgentVideo;
	ImageView lv_item_CollectPicture;
	ImageView lv_item_normalVideo;

	ThumbUtils thumbUtils;
	/**
	 * Pixel size of the album drawable from sumBaseSize; while it is null, createThumb falls back
	 * to a 125x70 thumbnail.
	 */
	Point point = null;

	public FileResFragment()
	{
		super("本地文件");
	}

	public FileResFragment(int layoutId)
	{
		super("本地文件");
	}

	@Override
	public void initMember()
	{
		mainFragmentManager = new MainFragmentManager(this);
		thumbUtils = new ThumbUtils();
		// Measured once here; every thumbnail size in createThumb is derived from it.
		point = sumBaseSize();
	}

	@Override
	public int getLayoutViewId()
	{
		return R.layout.album_show;
	}

	@Override
	public void findWidget()
	{
		// Normal-video tile uses the same type 2 as the other video tiles; videoType 2 tells it
		// apart from local (0) and urgent (1).
		lv_item_normalVideo = (ImageView) mView.findViewById(R.id.lv_item_normalVideo);
		lv_item_normalVideo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FileResFragment.this.getActivity(),LocalResAct.class);
				intent.putExtra("type", 2);
				intent.putExtra("videoType", 2);
				FileResFragment.this.getActivity().startActivity(intent);
			}
		});

		// Picture tile passes only type 1, with no videoType extra.
		lv_item_localPicture = (ImageView) mView.findViewById(R.id.lv_item_localPicture);
		lv_item_localPicture.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) {
				Intent intent = new Intent(FileResFragment.this.getActivity(),LocalResAct.class);
				intent.putExtra("type", 1);
				FileResFragment.this.getActivity().startActivity(intent);
			}
		});

		lv_item_localVideo = (ImageView) mView.findViewById(R.id.lv_item_localVideo);
		lv_item_localVideo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(FileResFragment.this.getActivity(),LocalResAct.class);
				intent.putExtra("type", 2);
				intent.putExtra("videoType", 0);
				FileResFragment.this.getActivity().startActivity(intent);
			}
		});

		// Collect tile opens Collect instead of LocalResAct, then asks the manager's current
		// fragment to stop.
		lv_item_CollectPicture = (ImageView) mView.findViewById(R.id.lv_item_CollectPicture);
		lv_item_CollectPicture.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(FileResFragment.this.getActivity(),Collect.class);
				intent.putExtra("showCollect",1);
				startActivity(intent);

				// A null current fragment or one that is not a RemoteFragment throws here and is
				// only printed, so the Collect screen has already been started either way.
				try
				{
					RemoteFragment fragment = (RemoteFragment)mainFragmentManager.mCurrentFragment;
					fragment.onClickStop();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}

			}
		});


		lv_item_UrgentVideo = (ImageView) mView.findViewById(R.id.lv_item_UrgentVideo);
		lv_item_UrgentVideo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FileResFragment.this.getActivity(),LocalResAct.class);
				intent.putExtra("type", 2);
				intent.putExtra("videoType", 1);
				FileResFragment.this.getActivity().startActivity(intent);
			}
		});
	}

	@Override
	public void showFragment()
	{
		Logd("150123 - showFragment -- 1");
		super.showFragment();
	}

	@Override
	public void hideFragment()
	{
		Logd("150123 - hideFragment -- 1");
		super.hideFragment();
	}

	@Override
	public void Logd(String message)
	{
		Application.Logd(this.getClass().getCanonicalName(), message);
	}

	/**
	 * Decodes the album drawable into a mutable ARGB_8888 copy only to read its width and height.
	 */
	public Point sumBaseSize()
	{
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.album).copy(Bitmap.Config.ARGB_8888, true);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		return new Point(w, h);
	}

	/**
	 * Returns a new bitmap the size of the album drawable, with fragmentBitmap drawn centred on
	 * it.
	 */
	public Bitmap generateThumbAlbum(Bitmap BaseBitmap, Bitmap fragmentBitmap, int Degree)
	{
		Bitmap newBitmap = null;
		Bitmap bitmap = null;
		if (bitmap == null)
		{
			// A fresh album copy is decoded on each call, so every composite starts from the clean
			// frame.
			bitmap =BitmapFactory.decodeResource(this.getResources(), R.drawable.album).copy(Bitmap.Config.ARGB_8888, true);
		}
		Bitmap fragment = fragmentBitmap;

		newBitmap = Bitmap.createBitmap(bitmap);
		Canvas canvas = new Canvas(newBitmap);
		Paint paint = new Paint();
		int w = bitmap.getWidth();		// Bitmap width
		int h = bitmap.getHeight();		// Bitmap height
		int fragmentWidth = fragment.getWidth();	// fragment width
		int fragmentHeight = fragment.getHeight();	// fragment height
		paint.setAlpha(0);
		canvas.drawRect(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight(), paint);

		Point Point_Start = new Point(w / 2, h / 2);	// circle center point
		Paint bitmapPaint = new Paint();
		// Offsets centre the thumbnail: a 200x150 album with a 184x120 thumbnail (sized by
		// createThumb as album minus 16 and 30) puts it at (8, 15).
		canvas.drawBitmap(fragment, Math.abs(w - fragmentWidth) / 2, Math.abs(h - fragmentHeight) / 2, bitmapPaint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return newBitmap;
	}


	@Override
	public void initOther()
	{

	}

	@Override
	public void onResume()
	{
		// Every list is rebuilt here, so tiles follow files added or removed while the fragment
		// was paused.
		videoList = new ArrayList<String>();
		FileUtils.getInstance().getLocalMiniVideo(videoList);// mini video
		if (videoList != null && videoList.size() > 0)
		{
			createThumb(videoList, 2);
		}
		else
		{
			// An empty category resets the tile to the plain album image, replacing any thumbnail
			// shown from an earlier resume.
			lv_item_localVideo.setImageResource(R.drawable.album);
		}

		PictureList = new ArrayList<String>();
		// Pictures come from getLocalFile with the suffix .JPG.
		FileUtils.getInstance().getLocalFile(PictureList, ".JPG");
		if (PictureList != null && PictureList.size() > 0)
		{
			createThumb(PictureList, 1);
		}
		else
		{
			lv_item_localPicture.setImageResource(R.drawable.album);
		}

		UrgentList = new ArrayList<String>();
		FileUtils.getInstance().getLocalUrgentVideo(UrgentList);
		if (UrgentList != null & UrgentList.size() > 0)
		{
			createThumb(UrgentList, 3);
		}
		else
		{
			lv_item_UrgentVideo.setImageResource(R.drawable.album);
		}

		CollectList = new ArrayList<String>();
		// Collected items are the only lookup that needs the activity as context.
		FileUtils.getInstance().getCollectFile(CollectList,getActivity());
		if (CollectList != null && CollectList.size() > 0)
		{
			createThumb(CollectList, 4);
		}
		else
		{
			lv_item_CollectPicture.setImageResource(R.drawable.album);
		}

		NormalVideoList = new ArrayList<String>();
		FileUtils.getInstance().getLocalNormalVideo(NormalVideoList);
		if(NormalVideoList != null && NormalVideoList.size()>0)
		{
			createThumb(NormalVideoList,5);
		}
		else
		{
			lv_item_normalVideo.setImageResource(R.drawable.album);
		}
		super.onResume();
	}

	/**
	 * Starts a worker thread per thumbnail; with the loop bound of 1 only dataList.get(0) is used.
	 * type picks both the decoder and the target tile: 1 picture, 2 mini video, 3 urgent, 4
	 * collected, 5 normal video.
	 */
	public void createThumb(final ArrayList<String> dataList, final int type)
	{
		try
		{
			for (int i = 0; i < 1; i++)
			{
				if (i <= ShowThumbCount)
				{
					// j copies the loop index because the anonymous Runnable can only capture
					// final locals.
					final int j=i;
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							// Gives this new worker thread its own looper, which is quit once the
							// bitmap has been sent.
							Looper.prepare();
							Bitmap bitmap = null;

							// Thumbnail size is the album size minus 16 wide and 30 high, e.g. a
							// 200x150 album gives 184x120; without point, 125x70 is used.
							android.graphics.Point tempPoint = new android.graphics.Point(125 , 70);
							if (point != null)
							{
								tempPoint.x = point.x - 16;
								tempPoint.y = point.y - 30;
							}
							if (type == 2 || type == 3 || type ==5)
							{
								bitmap = thumbUtils.getVideoThumbnail(dataList.get(j), tempPoint.x, tempPoint.y, MediaStore.Video.Thumbnails.MICRO_KIND);
							}
							else if(type ==1)
							{

								bitmap = thumbUtils.getImageThumbnail(dataList.get(j), tempPoint.x, tempPoint.y);
							}
							else if(type == 4)
							{
								bitmap = thumbUtils.getImageThumbnail(dataList.get(j), tempPoint.x, tempPoint.y);
								if(bitmap == null)
								{
									bitmap = thumbUtils.getVideoThumbnail(dataList.get(j), tempPoint.x, tempPoint.y, MediaStore.Video.Thumbnails.MICRO_KIND);
								}
							}

							Logd("---------getview   -new thread show bitmap-----------"+"type="+type+", "+"index="+j);
							// what 1 marks a thumbnail result, arg1 carries the type to route it
							// to a tile, and obj may be null when decoding failed.
							Message msg = new Message();
							msg.what = 1;
							msg.arg1 = type;
							msg.obj = bitmap;
							handler.sendMessage(msg);
							Looper.myLooper().quit();
						}
					}).start();
				}
				else
				{
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Built without an explicit Looper, so messages are handled on the thread that created the
	 * fragment, where the ImageViews are updated.
	 */
	final Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if (1 == msg.what)
			{
				try
				{
					// A failed decode leaves the tile as it was: the placeholder or the thumbnail
					// from a previous resume.
					if (msg.obj == null)
					{
						return;
					}
					if (msg.arg1 == 2)//local video
					{
						// The counter is passed scaled by 15 as Degree, so the third video
						// thumbnail received passes 45.
						localVideoThumbCount++;
						lv_item_localVideo.setImageBitmap(generateThumbAlbum
								(drawableToBitmap(lv_item_localVideo.getDrawable()), (Bitmap) msg.obj, localVideoThumbCount * 15));
					}
					else if (msg.arg1 == 1) //picture
					{
						localPictureThumbCount++;
						lv_item_localPicture.setImageBitmap(generateThumbAlbum(drawableToBitmap(lv_item_localPicture.getDrawable()),
								(Bitmap) msg.obj, localPictureThumbCount * 15));
					}
					else if (msg.arg1 == 3)
					{
						localUrgentThumbCount++;
						lv_item_UrgentVideo.setImageBitmap(generateThumbAlbum(drawableToBitmap(lv_item_UrgentVideo.getDrawable()),
								(Bitmap) msg.obj, localUrgentThumbCount * 15));
					}
					else if (msg.arg1 == 4)
					{
						localCollectThumbCount++;
						lv_item_CollectPicture.setImageBitmap(generateThumbAlbum
								(drawableToBitmap(lv_item_CollectPicture.getDrawable()), (Bitmap) msg.obj, localCollectThumbCount * 15));
					}
					else if(msg.arg1 ==5)
					{
						lv_item_normalVideo.setImageBitmap(generateThumbAlbum
								(drawableToBitmap(lv_item_normalVideo.getDrawable()), (Bitmap) msg.obj, localCollectThumbCount * 15));
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				super.handleMessage(msg);
			}
		}
	};

	// Drawable convert to bitmap
	public Bitmap drawableToBitmap(Drawable drawable)
	{
		// Renders the drawable at its intrinsic size, using ARGB_8888 for translucent drawables
		// and RGB_565 for opaque ones. A drawable without an intrinsic size reports -1,
		// createBitmap then throws, and the handler's catch absorbs it.
		Logd("drawable.getIntrinsicWidth():" + drawable.getIntrinsicWidth()
				+ ""+",drawable.getIntrinsicHeight():" + drawable.getIntrinsicHeight() + "");
		Bitmap bitmap = Bitmap.createBitmap(
				drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// The drawable paints into its bounds, so they are set to the bitmap's full size before
		// drawing.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	@Override
	public void initWidget()
	{

	}

	@Override
	public void setTitle(String title)
	{

	}


}
