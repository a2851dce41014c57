/*
 * Feeds a ViewPager with one zoomable image page per media item, loading each page from the item's
 * location string. setLists swaps the backing list and getCount reports its size. instantiateItem
 * builds and adds a page, and destroyItem removes it. The page view itself is the key object, so
 * isViewFromObject is an identity check.
 */
package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.media.AiproMedia;
import com.polites.android.GestureImageByFile;

import java.util.List;

public class PicPlayListAdapter extends PagerAdapter {
	private static final String TAG = "Aipro-PicPlayListAdapter";

	// 全局Context，用来实例化Item视图
	private Context mContext;
	private void Logd(String str) {
		Application.Logd(TAG, str);
	}

	public PicPlayListAdapter(Context context) {
		mContext = context;
	}
	
	List<AiproMedia> mPicItemList = null;

	public void setLists(List<AiproMedia> picItemList) {
		this.mPicItemList = picItemList;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the pager asks for no pages before setLists is called.
		return mPicItemList == null ? 0 : mPicItemList.size();
	}

	// 判断View是否由Object产生
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Remove pages that are no longer visible.
	 * 
	 * 销毁项
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((GestureImageByFile) object);
	}

	/**
	 * 实例化项 布局的函数，理解为自定义适配器的GetView()
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		// 当前图片在列表中的索引
		int Item = position % mPicItemList.size();
		GestureImageByFile imageView = null;
		
		if (Item >=0 && Item < mPicItemList.size()) {
			String pathString = mPicItemList.get(Item).getLocation();
			// 实例化ImageView
			imageView = new GestureImageByFile(mContext);
			//设置路径
			imageView.setImagePath(Uri.parse(pathString).getPath());
			Logd("1499 - imageView.height = " + imageView.getHeight() + "imageView.width = " + imageView.getWidth());
			
			// 添加到viewpage中
			((ViewPager) container).addView(imageView, 0);
		}
		return imageView;
	}

	/**
	 * Sets the path on the given view from a new background thread as soon as it is constructed.
	 */
	class ViewThread {
		GestureImageByFile mView = null;
		String mPath;
		ViewThread(GestureImageByFile view, String path) {
			mView = view;
			mPath = path;
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					mView.setImagePath(Uri.parse(mPath).getPath());
				}
			};
			new Thread(runnable).start();
		}
	}
}
