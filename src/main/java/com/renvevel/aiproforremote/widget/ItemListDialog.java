/*
 * A dialog that lists strings as radio buttons, with an optional check box and a title. Picking an
 * entry closes the dialog and reports the entry's index and the check box state to the listener.
 * The title, check-box flag and listener are read once in onCreate, so the chainable setters must
 * be called before the dialog is first shown.
 */
package com.renvevel.aiproforremote.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.desaysv.mn3000.R;

import java.util.ArrayList;

public class ItemListDialog extends Dialog {
	
	public interface ItemListDialogListener{
		public void onItemListClick(int selItemIndex, boolean isSel);
	}
	
	Context mContext;
	ArrayList<String> itemList;
	boolean bShowCheck;

	String tip;
	String title;
	
	ItemListDialogListener itemListDialogListener;
	
	RadioGroup radioGroupItem;
	CheckBox checkBox;
	TextView tvTitle;

	public ItemListDialog(Context context) {
		super(context);
	}

	/**
	 * Uses the ItemListDialog style. The list is kept by reference, and tip becomes the check box
	 * text when setCheckShow(true) is used.
	 */
	public ItemListDialog(Context context, ArrayList<String> itemArray, String tip) {
		super(context, R.style.ItemListDialog);
		this.itemList = itemArray;
		this.mContext = context;

		this.tip = tip;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view must be set before findWidget, or the lookups find nothing.
		this.setContentView(R.layout.item_list_dialog);
		
		this.findWidget();
		this.initWidget();
		
		super.onCreate(savedInstanceState);
	}
	
	void findWidget(){
		radioGroupItem = (RadioGroup) this.findViewById(R.id.radiogroup);
		checkBox = (CheckBox) this.findViewById(R.id.checkbox);

		tvTitle = (TextView) this.findViewById(R.id.title);
	}
	
	/**
	 * Each radio button's id is its index in itemList, and onItemListClick receives that id back.
	 * For example, the third string reports 2.
	 */
	void initWidget(){
		int j = 0;
		for (String item : itemList) {
		    RadioButton rb = new RadioButton(mContext);
		    rb.setPadding(80, 0, 0, 0);
		    rb.setText(item);
		    rb.setId(j);
		    rb.setTextColor(Color.BLACK);
		    this.radioGroupItem.addView(rb);
		    rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Reacts only when a button becomes checked, ignoring the uncheck of the
					// previous one. It closes the dialog before notifying the listener.
					if(isChecked){
						cancel();
						itemListDialogListener.onItemListClick(buttonView.getId(), checkBox.isChecked());
					}
				}
			});
		    
		    j ++;
		}
		
		if(bShowCheck){
			this.checkBox.setText(tip);
			this.checkBox.setTextColor(Color.BLACK);
		}else{
			this.checkBox.setVisibility(View.GONE);
		}
		
		this.tvTitle.setText(this.title);
	}
	
	public ItemListDialog setTitle(String title){
		this.title = title;
		
		return this;
	}
	
	public ItemListDialog setCheckShow(boolean bShow){
		this.bShowCheck = bShow;
		
		return this;
	}
	
	public ItemListDialog setItemListDialogListener(ItemListDialogListener itemListDialogListener){
		this.itemListDialogListener = itemListDialogListener;
		
		return this;
	}
}
