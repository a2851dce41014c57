/*
 * Shows one of several preset tips, each an image, a tip text and an optional execute text, and
 * lets callers switch, edit and animate them. The attribute constructor reads the tips from XML,
 * inflates the layout and binds its image and text views. It then shows tip 0 when a count was
 * given and wires the image click. A click on an image whose tip has execute text starts an
 * endless spin and shows that text, then reports the current index to the registered listener. The
 * execute-state methods change the text only while the spin runs on the matching tip, and
 * setTipType, hideTip and stopTextExecuteState end the spin.
 */
package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvevel.aiproforremote.app.Application;
import com.desaysv.mn3000.R;

public class MultiImageTextTipView  extends  TipView {
	
	         static final String TAG = "Aipro-MultiImageTextTipView";
	public void     Logd(String str) { Application.Logd(TAG, str); }
	
 	/**
 	 * Order matters: setViews has to add the layout before findWidget can find its children, and
 	 * initCtrl needs both views plus the array and color read by initAttribution.
 	 */
 	public MultiImageTextTipView(Context context, AttributeSet attrs) {
		super(context,attrs);
		initAttribution(attrs);
		setViews();
		findWidget();		
		initCtrl();
	}
	
	/**
	 * Without attributes mTipTypeNum stays 0 and initCtrl never runs, so no tip is shown and no
	 * click listener is set. The range checks in setImageResource, setText and setTipType then
	 * reject every index.
	 */
	public MultiImageTextTipView(Context context) {
		super(context);
		setViews();
		findWidget();
	}

	static final int INT_INVALID = -1;
	
	/**
	 * Built with the two-argument constructor, textExecute stays null, and clicks on that tip then
	 * skip the spin and text swap.
	 */
	public class TipContent
	{
		String  textExecute;
		String  textTip;
		Bitmap  imageTip;
		
		public TipContent(String textTip, Bitmap imageTip)
		{
			this.textTip = textTip;
			this.imageTip = imageTip;
		}
		
		public TipContent(String textTip, Bitmap imageTip, String textExecute)
		{
			this.textTip = textTip;
			this.imageTip = imageTip;
			this.textExecute = textExecute;
		}
	}
	
	TipContent tipContentArray[];
	
	int 				mTipTypeNum;
	int                 textColor;
	/**
	 * Starts at 0; setTipType stores it without a range check, and setImageResource and setText
	 * refresh the views only for this index.
	 */
	int                 mTipCurrentNo;
	boolean             bExecuteState;
	
	public static interface MultiImageTextResponse
	{
		void     clickImage(int index);
	}
	
	MultiImageTextResponse multiImageTextResponse;
	
	public void     setMultiImageTextResponse(MultiImageTextResponse multiImageTextResponse)
	{
		 this.multiImageTextResponse = multiImageTextResponse;
	}
	
	ImageView mImageView;
	TextView  mTextView;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
	
	void initAttribution(AttributeSet attrs) {
		TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.MultiImageTextTipView);
		
		// Index 0 is the tip count, each tip uses three entries (text, image, execute text), 19 is the text color
		mTipTypeNum = t.getInt(R.styleable.MultiImageTextTipView_mit00_count, INT_INVALID);
		if(mTipTypeNum != INT_INVALID)
		{
			tipContentArray = new TipContent[mTipTypeNum];
			
		    textColor = t.getColor(R.styleable.MultiImageTextTipView_mit19_textColor, 0);
			
			// Cases fall through without break until case 1, so a count of n fills entries n-1
			// down to 0; a count of 3 runs cases 3, 2 and 1 and fills indices 2, 1 and 0. A count
			// outside 1 to 6 fills no entry.
			switch(mTipTypeNum)
			{
				case 6:
					String textTip6 = t.getString(R.styleable.MultiImageTextTipView_mit16_tip6Text);
					BitmapDrawable bd6 = (BitmapDrawable) t.getDrawable(R.styleable.MultiImageTextTipView_mit17_tip6Image);
					Bitmap bmp6 = bd6.getBitmap();
					String textExecute6 = t.getString(R.styleable.MultiImageTextTipView_mit18_tip6Execute);
					tipContentArray[5] = new TipContent(textTip6, 
							                                     bmp6, 
							                                     textExecute6);   
				case 5:
					String textTip5 = t.getString(R.styleable.MultiImageTextTipView_mit13_tip5Text);
					BitmapDrawable bd5 = (BitmapDrawable) t.getDrawable(R.styleable.MultiImageTextTipView_mit14_tip5Image);
					Bitmap bmp5 = bd5.getBitmap();
					String textExecute5 = t.getString(R.styleable.MultiImageTextTipView_mit15_tip5Execute);
					tipContentArray[4] = new TipContent(textTip5, 
							                                     bmp5, 
							                                     textExecute5);  
				case 4:
					String textTip4 = t.getString(R.styleable.MultiImageTextTipView_mit10_tip4Text);
					BitmapDrawable bd4 = (BitmapDrawable) t.getDrawable(R.styleable.MultiImageTextTipView_mit11_tip4Image);
					Bitmap bmp4 = bd4.getBitmap();
					String textExecute4 = t.getString(R.styleable.MultiImageTextTipView_mit12_tip4Execute);
					tipContentArray[3] = new TipContent(textTip4, 
							                                     bmp4, 
							                                     textExecute4);   
				case 3:
					String textTip3 = t.getString(R.styleable.MultiImageTextTipView_mit07_tip3Text);
					BitmapDrawable bd3 = (BitmapDrawable) t.getDrawable(R.styleable.MultiImageTextTipView_mit08_tip3Image);
					Bitmap bmp3 = bd3.getBitmap();
					String textExecute3 = t.getString(R.styleable.MultiImageTextTipView_mit09_tip3Execute);
					tipContentArray[2] = new TipContent(textTip3, 
							                                     bmp3, 
							                                     textExecute3);  
				case 2:
					String textTip2 = t.getString(R.styleable.MultiImageTextTipView_mit04_tip2Text);
					BitmapDrawable bd2 = (BitmapDrawable) t.getDrawable(R.styleable.MultiImageTextTipView_mit05_tip2Image);
					Bitmap bmp2 = bd2.getBitmap();
					String textExecute2 = t.getString(R.styleable.MultiImageTextTipView_mit06_tip2Execute);
					tipContentArray[1] = new TipContent(textTip2, 
							                                     bmp2, 
							                                     textExecute2);
				case 1:
					String textTip1 = t.getString(R.styleable.MultiImageTextTipView_mit01_tip1Text);
					BitmapDrawable bd1 = (BitmapDrawable) t.getDrawable(R.styleable.MultiImageTextTipView_mit02_tip1Image);
					Bitmap bmp1 = bd1.getBitmap();
					String textExecute1 = t.getString(R.styleable.MultiImageTextTipView_mit03_tip1Execute);
					tipContentArray[0] = new TipContent(textTip1, 
							                                     bmp1, 
							                                     textExecute1);
					break;
			}
		}
		t.recycle();
	}
	
	
	void setViews() {
		View v = LayoutInflater.from(getContext())
				.inflate(R.layout.view_imagetext_tipview_layout, null);
		addView(v);
	}

	void findWidget() {
		mImageView = (ImageView) findViewById(R.id.view_imagetext_tipview_iv_image);
		mTextView = (TextView) findViewById(R.id.view_imagetext_tipview_tv_texttip);
	}

	void initCtrl() {
		if(mTipTypeNum != INT_INVALID)
		{
			mImageView.setImageBitmap(tipContentArray[0].imageTip);
			mTextView.setText(tipContentArray[0].textTip);
		}

		mImageView.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				// The spin and execute text need execute text on the current tip, while the
				// listener is told the index on every click, whether or not they ran.
				if(mTipTypeNum != INT_INVALID && tipContentArray[mTipCurrentNo].textExecute != null)
				{
					startAnimal();			
					mTextView.setText(tipContentArray[mTipCurrentNo].textExecute);
				}
				
				if(multiImageTextResponse != null)
					multiImageTextResponse.clickImage(mTipCurrentNo);
			}
		});
		
		// textColor stays 0 when the count attribute is missing, since initAttribution reads the
		// color only inside that branch.
		mTextView.setTextColor(textColor);
	}


    /**
     * Use this method to change Image resource
     */
	public void    setImageResource(Bitmap bmp, int index)
	{
		// Accepts 0 through mTipTypeNum - 1, so with a count of 3 the indices -1 and 3 are
		// ignored; the image view changes only when index is the displayed tip.
		if(index > -1 && index < mTipTypeNum)
		{
			tipContentArray[index].imageTip = bmp;
			
			if(index == mTipCurrentNo)
				mImageView.setImageBitmap(bmp);
		}
	}
	
	  /**
     * Use this method to change Text resource
     */
	public void    setText(String strText, int index)
	{
		if(index > -1 && index < mTipTypeNum)
		{
			tipContentArray[index].textTip = strText;
			
			if(index == mTipCurrentNo)
				mTextView.setText(strText);
		}
	}
	
	public void changeTextExecuteState(int index, String strExecute)
	{
		// Takes effect only while the spin runs on the given tip, so updates for a tip that was
		// switched away from or stopped are dropped.
		if(mTipCurrentNo == index && bExecuteState)
 		{
			mTextView.setText(strExecute);
		}
	}
	
	public void stopTextExecuteState(int index, String strExecute)
	{
		if(mTipCurrentNo == index && bExecuteState)
		{			
			mTextView.setText(strExecute);

		}
		
		  // The spin stops for any index, even when the text was left unchanged.
		  stopAnimal();
	}
	
	
     /**
     * Use this method to change the displayed tip type
     */
	public void   setTipType(int index)
	{
		// The index is stored and the tip shown before the range check, so an out-of-range index
		// still becomes current while the image and text keep their old content.
		mTipCurrentNo = index;
		showTip();
		
		stopAnimal();
		
		if(index > -1 && index < mTipTypeNum)
		{
			mImageView.setImageBitmap(tipContentArray[index].imageTip);
			mTextView.setText(tipContentArray[index].textTip);
		}
	}
	
	@Override
	public void hideTip() {
		
		stopAnimal();
		
		super.hideTip();
	}
	
	/**
	 * start Animal
	 */
	public void startAnimal()
	{
		bExecuteState = true;
		
		// Pivots at the centre of the image view, one full turn per 1000 ms, repeating until
		// stopAnimal clears it.
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360, 
				                                              RotateAnimation.RELATIVE_TO_SELF, 0.5F, 
				                                              RotateAnimation.RELATIVE_TO_SELF, 0.5F);
		rotateAnimation.setDuration(1000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		mImageView.startAnimation(rotateAnimation);
	}
	
	/**
	 * stop Animal
	 */
	public void stopAnimal()
	{
		bExecuteState = false;
		
		mImageView.clearAnimation();
	}
}
