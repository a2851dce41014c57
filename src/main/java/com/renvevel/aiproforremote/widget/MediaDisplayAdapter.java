/*
 * Adapter for a grid of AiproMedia items, with a selection mode on top. A long click enters
 * selection mode and toggles items; a plain click toggles only while the mode is on. Each handler
 * returns a Select_State so the caller can show or hide its toolbar. Selected positions live in
 * mListSelMediaItem. getView redraws the check mark from mAllSelect, mIsOptionState and that list,
 * and removing the last selection turns the mode off.
 */
package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.media.AiproMedia;
import com.desaysv.mn3000.R;

import java.util.ArrayList;
import java.util.List;

public class MediaDisplayAdapter extends ArrayAdapter<AiproMedia> {

	/**
	 * OPEN means selection mode just started, ON that it continues, CLOSE that the last selection
	 * was removed, and OFF that a click happened outside selection mode.
	 */
	public static enum Select_State{SELECT_STATE_OPEN, SELECT_STATE_ON, SELECT_STATE_CLOSE, SELECT_STATE_OFF}
	
	private static final String TAG = "Aipro-MediaDisplayAdapter";
    private void Logd(String msg) {
        Application.Logd(TAG, msg);
    }
	
	private LayoutInflater minflater ;
	public boolean 			mIsOptionState;							// 工具栏是否显示
	public boolean 			mAllSelect;									// 当前所有Item是否全选
	public List<Integer> 	mListSelMediaItem;					// 所有选中的Item

	class ViewHolder {
		public TextView text;
		public ImageView image;
		public ImageView imageSysmbol;
		public ImageView imageSel;
	}

	public MediaDisplayAdapter(Context context) {
		super(context, 0);
		minflater = LayoutInflater.from(context);
		mListSelMediaItem = new ArrayList<Integer>();
	}
	
	public MediaDisplayAdapter(Context context, List<AiproMedia> objects) {
		super(context, 0, objects);
		minflater = LayoutInflater.from(context);
		mListSelMediaItem = new ArrayList<Integer>();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Stays null for a position at or beyond getCount.
		View view = null;
		ViewHolder holder = null;
		if(position<getCount()) {
			Logd("--------------getView---" + position);
			if (convertView == null) {
				convertView = minflater.inflate(R.layout.gridview_adapter_layout,
						null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.gridviewlayout_text);
				holder.image = (ImageView) convertView.findViewById(R.id.gridviewlayout_image);
				holder.imageSel = (ImageView) convertView.findViewById(R.id.gridviewlayout_selimage);
				holder.imageSysmbol = (ImageView) convertView.findViewById(R.id.gridviewlayout_selsymbol);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AiproMedia mdata = getItem(position);
			holder.text.setText(mdata.getTitle());
			Bitmap bmp = mdata.getPicture();
			if (bmp == null)
			{
				holder.image.setImageResource(mdata.getDefaultPictureResID());
			} 
			else 
			{
				holder.image.setImageBitmap(bmp);
			}

			if (mdata.isHaveExpandPicture()) 
			{
				holder.imageSysmbol.setImageResource(mdata.getExpandPictureResID());
				holder.imageSysmbol.setVisibility(View.VISIBLE);
			} 
			else 
			{
				holder.imageSysmbol.setVisibility(View.GONE);
			}
			
			// Check-mark image: all-select, or selection mode with this position listed, shows the
			// checked image; otherwise the disabled image. Visibility is then decided only by
			// mIsOptionState, so outside the mode no mark shows even when mAllSelect is set.
			if(this.mAllSelect){
				holder.imageSel.setVisibility(View.VISIBLE);
				holder.imageSel.setBackgroundResource(R.drawable.skyblue_platform_checked);
			}else if(mIsOptionState && mListSelMediaItem.contains(position)){
				holder.imageSel.setVisibility(View.VISIBLE);
				holder.imageSel.setBackgroundResource(R.drawable.skyblue_platform_checked);
			}else{
				holder.imageSel.setBackgroundResource(R.drawable.skyblue_platform_checked_disabled);
			}
			
			if(mIsOptionState){
				holder.imageSel.setVisibility(View.VISIBLE);
			}else{
				holder.imageSel.setVisibility(View.GONE);
			}
			view = convertView;
		}
		return view;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Removes only the first item whose title equals the argument. It notifies listeners even when
	 * nothing matched.
	 */
	public void removeFromTitle(String title) {
		for (int a = 0; a < getCount(); a++) {
			if (getItem(a).getTitle().equals(title)) {
				remove(getItem(a));
				break;
			}
		}
		notifyDataSetInvalidated();
		notifyDataSetChanged();
	}

	/**
	 * Outside selection mode the pressed item is selected, the mode starts, and OPEN is returned.
	 * Inside the mode it toggles like onItemClick.
	 */
	public Select_State onItemLongClick(View view, int position){
		Select_State	result = null;
		if(this.mIsOptionState){
			if(this.mAllSelect){
				this.mAllSelect = false;
			}
			
			if(mListSelMediaItem.contains(position)){
				// Removing by indexOf is needed because remove(position) with an int would remove
				// by list index rather than by the stored position value.
				mListSelMediaItem.remove(mListSelMediaItem.indexOf(position));
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.imageSel.setBackgroundResource(R.drawable.skyblue_platform_checked_disabled);
				this.notifyDataSetChanged();
				
				// Unselecting the last item leaves selection mode. For example, with [4],
				// unselecting 4 empties the list and returns CLOSE.
				if(mListSelMediaItem.size() == 0){
					holder.imageSel.setVisibility(View.GONE);
					this.mIsOptionState = false;
					
					result = Select_State.SELECT_STATE_CLOSE;
				}else{
					result = Select_State.SELECT_STATE_ON;
				}
			}else{
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.imageSel.setVisibility(View.VISIBLE);
				holder.imageSel.setBackgroundResource(R.drawable.skyblue_platform_checked);
				mListSelMediaItem.add(position);
				this.notifyDataSetChanged();
				
				result = Select_State.SELECT_STATE_ON;
			}
		}else{
			this.mIsOptionState = true;

			ViewHolder holder = (ViewHolder) view.getTag();
			holder.imageSel.setVisibility(View.VISIBLE);
			holder.imageSel.setBackgroundResource(R.drawable.skyblue_platform_checked);
			mListSelMediaItem.add(position);
			this.notifyDataSetChanged();
			
			result = Select_State.SELECT_STATE_OPEN;
		}
		
		return result;
	}
	
	/**
	 * Toggles the item only while selection mode is on and clears the all-select flag. Outside the
	 * mode it changes nothing and returns OFF.
	 */
	public Select_State onItemClick(View view, int position){
		Select_State	result = null;
		if(this.mIsOptionState){
			if(this.mAllSelect){
				this.mAllSelect = false;
			}
			
			if(mListSelMediaItem.contains(position)){
				mListSelMediaItem.remove(mListSelMediaItem.indexOf(position));
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.imageSel.setBackgroundResource(R.drawable.skyblue_platform_checked_disabled);
				this.notifyDataSetChanged();
				
				if(mListSelMediaItem.size() == 0){
					holder.imageSel.setVisibility(View.GONE);
					this.mIsOptionState = false;

					result = Select_State.SELECT_STATE_CLOSE;
				}else{
					result = Select_State.SELECT_STATE_ON;
				}
			}else{
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.imageSel.setVisibility(View.VISIBLE);
				holder.imageSel.setBackgroundResource(R.drawable.skyblue_platform_checked);
				mListSelMediaItem.add(position);
				this.notifyDataSetChanged();
				
				result = Select_State.SELECT_STATE_ON;
			}
		}else{
			result = Select_State.SELECT_STATE_OFF;
		}
		
		return result;
	}
	
	/**
	 * Returns the adapter's own list, not a copy, so changes by the caller alter the selection.
	 */
	public List<Integer> getSelectItemList(){
		return this.mListSelMediaItem;
	}
	
	public int getSelectItemNum(){
		return this.mListSelMediaItem.size();
	}
	
	/**
	 * Has no effect outside selection mode.
	 */
	public void clearSelect(){
		if(mIsOptionState){
			this.mAllSelect = false;
			this.mIsOptionState = false;
			mListSelMediaItem.clear();
			
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Toggles all-select and returns the new state. Turning it on fills the list with every
	 * position: for 3 items it becomes [0, 1, 2]. Turning it off empties the list but leaves
	 * selection mode on.
	 */
	public boolean setAllSelect(){
		if(!this.mAllSelect){
			this.mAllSelect = true;
			this.mListSelMediaItem.clear();
			
			for(int j = 0; j < this.getCount(); j ++){
				mListSelMediaItem.add(j);
			}
			
			this.notifyDataSetChanged();
			this.notifyDataSetInvalidated();
			return true;
		}else{
			this.mAllSelect = false;
			this.mListSelMediaItem.clear();
			
			this.notifyDataSetChanged();
			this.notifyDataSetInvalidated();
			return false;
		}
	}

	/**
	 * Swaps a matching item for the given one at the same position, keeping grid order. Items not
	 * found are ignored.
	 */
	public synchronized void update(AiproMedia item) {
		int index;
	        if((index = this.getPosition(item)) != -1) {
	            this.remove(item);
	            this.insert(item, index);
	            this.notifyDataSetChanged();
	        }
	}
}
