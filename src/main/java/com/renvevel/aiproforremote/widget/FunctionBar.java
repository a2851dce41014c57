/*
 * A vertical bar of function buttons, built either from layout attributes (image buttons plus an
 * all-select button and a divider line) or one at a time through addBtn. Every button gets an id
 * equal to its position, or BTN_ALLSELECT, and clicks go through one shared BtnOnClickListener to
 * the FunctionBarBtnInterface set with setBtnResponse. Any button other than all-select also hides
 * the bar. Buttons listed in mSingleBtn are enabled by setSelectNum only when exactly one item is
 * selected.
 */
package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.appinterface.FunctionBarBtnInterface;
import com.desaysv.mn3000.R;

import java.util.ArrayList;

public class FunctionBar extends LinearLayout{
	/**
	 * Pairs a button resource id with a flag saying whether the button only makes sense for a
	 * single selected item.
	 */
	public static class FunctionBtnProperty{
		int 	btnresID;
		boolean	btnIsSingle;
		
		public FunctionBtnProperty(int btnresID, boolean btnIsSingle){
			this.btnresID = btnresID;
			this.btnIsSingle = btnIsSingle;
		}
	}
	
	class BtnOnClickListener implements OnClickListener{
		
		@Override
		public void onClick(View v) {
			if(mFunctionBarBtnInterface != null){
				mFunctionBarBtnInterface.onClickBtn(v.getId());
				if(v.getId() != FunctionBar.BTN_ALLSELECT){
					hide();
					mFunctionBarBtnInterface.barHide();
				}
			}
		}
	}

	static final String TAG = "Aipro-FunctionBar";
	public final static int BTNNUM0 = 0;
	public final static int BTNNUM1 = 1;
	public final static int BTNNUM2 = 2;
	public final static int BTNNUM3 = 3;
	public final static int BTNNUM4 = 4;
	public final static int BTNNUM5 = 5;
	public final static int BTNNUM6 = 6;
	public final static int BTNNUM7 = 7;
	public final static int BTN_ALLSELECT = 8;
	/**
	 * Kept from the constructor because addBtn and addAllSelectBtn create child views with it
	 * later.
	 */
	Context mContext;
	Button mBtnAllSelect;
	
	/**
	 * Running count of buttons requested via addBtn, used as the next button's id; show overwrites
	 * it.
	 */
	int mTotalItemNum = 0;
	/**
	 * Ids of buttons that setSelectNum enables only when exactly one item is selected.
	 */
	ArrayList<Integer> mSingleBtn;
	BtnOnClickListener mBtnOnClickListener;
	FunctionBarBtnInterface mFunctionBarBtnInterface;
	
	
	public FunctionBar(Context context){
		super(context);
		
		// initMember runs before anything that adds buttons, because those paths use mSingleBtn
		// and mBtnOnClickListener.
		this.initMember();
		this.mContext = context;
		this.setOrientation(VERTICAL);
	}

	public FunctionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.setOrientation(VERTICAL);
		
		this.initMember();
		this.initAttribution(context, attrs);
		this.initView();
	}
	
	void Logd(String msg){
        Application.Logd(TAG, msg);
	};
	
	/**
	 * Adds at most seven buttons, with ids 0 to 6, while mTotalItemNum is below BTNNUM7. The
	 * counter still increases on every call, so for example an eighth call adds no view and
	 * records no single flag but moves the count to 8.
	 */
	public void addBtn(int resID, boolean isSingleBtn){
		if(mTotalItemNum < BTNNUM7){
			Button btnAdd = new Button(mContext);
			btnAdd.setId(mTotalItemNum);
	    	btnAdd.setOnClickListener(this.mBtnOnClickListener);
	    	btnAdd.setText("删    除");
	    	btnAdd.setBackgroundResource(R.drawable.selector_btn_background);
	    	btnAdd.setTextColor(Color.BLACK);
	    	// Turns the text white while the button is pressed and back to black on release. It
	    	// returns false so the normal click handling still runs.
	    	btnAdd.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						((Button) v).setTextColor(Color.WHITE);
					}else if(event.getAction() == MotionEvent.ACTION_UP){
						((Button) v).setTextColor(Color.BLACK);
					}
					return false;
				}
			});
	    	addView(btnAdd);
		}
		if(isSingleBtn && mTotalItemNum < BTNNUM7){
			mSingleBtn.add(mTotalItemNum);
		}
		
		mTotalItemNum ++ ;
	}
	
	@Override
	protected void onFinishInflate() {
		// Gives the shared click listener to every child present once inflation finishes,
		// including the buttons added from attributes in the constructor.
		for(int a = 0; a < this.getChildCount(); a ++){
			getChildAt(a).setOnClickListener(mBtnOnClickListener);
		}
		
		super.onFinishInflate();
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		
		switch(event.getAction()){
		// Consuming ACTION_DOWN makes this view receive the rest of the gesture, so touches on
		// empty parts of the bar don't pass to views underneath.
		case MotionEvent.ACTION_DOWN:
			result = true;
			break;
		default:
			result = super.onTouchEvent(event);
			break;
		}
		
		return result;
	}
	
	public void setBtnResponse(FunctionBarBtnInterface inter){
		this.mFunctionBarBtnInterface = inter;
	}
	
	void initMember(){
		this.mSingleBtn = new ArrayList<Integer>();
		this.mBtnOnClickListener = new BtnOnClickListener();
	}
	
	/**
	 * Reads the button count from styleable index BTNNUM0, defaulting to -1 so no buttons are made
	 * when it is absent. Button a takes its background from its own drawable attribute and its
	 * single flag from index a+1. For example, button 2 reads its flag at BTNNUM3.
	 */
	void initAttribution(Context context, AttributeSet attrs){
		TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.FunctionBar);

		int iBtnNum = arr.getInt(BTNNUM0, -1);
		for(int a = 0; a < iBtnNum; a++){
			ImageButton mFunButton = new ImageButton(context);
			switch(a){
			case BTNNUM0:
				mFunButton .setBackgroundDrawable(arr.getDrawable(R.styleable.FunctionBar_fb09_bg0));
				if(arr.getBoolean(BTNNUM1, false)){
					mSingleBtn.add(a);
				}
				break;
			
			case BTNNUM1:
				mFunButton .setBackgroundDrawable(arr.getDrawable(R.styleable.FunctionBar_fb10_bg1));
				if(arr.getBoolean(BTNNUM2, false)){
					mSingleBtn.add(a);
				}
				break;
				
			case BTNNUM2:
				mFunButton .setBackgroundDrawable(arr.getDrawable(R.styleable.FunctionBar_fb11_bg2));
				if(arr.getBoolean(BTNNUM3, false)){
					mSingleBtn.add(a);
				}
				break;
				
			case BTNNUM3:
				mFunButton .setBackgroundDrawable(arr.getDrawable(R.styleable.FunctionBar_fb12_bg3));
				if(arr.getBoolean(BTNNUM4, false)){
					mSingleBtn.add(a);
				}
				break;
				
			case BTNNUM4:
				mFunButton .setBackgroundDrawable(arr.getDrawable(R.styleable.FunctionBar_fb13_bg4));
				if(arr.getBoolean(BTNNUM5, false)){
					mSingleBtn.add(a);
				}
				break;
				
			case BTNNUM5:
				mFunButton .setBackgroundDrawable(arr.getDrawable(R.styleable.FunctionBar_fb14_bg5));
				if(arr.getBoolean(BTNNUM6, false)){
					mSingleBtn.add(a);
				}
				break;
				
			case BTNNUM6:
				mFunButton .setBackgroundDrawable(arr.getDrawable(R.styleable.FunctionBar_fb15_bg6));
				if(arr.getBoolean(BTNNUM7, false)){
					mSingleBtn.add(a);
				}
				break;
				
			case BTNNUM7:
				mFunButton .setBackgroundDrawable(arr.getDrawable(R.styleable.FunctionBar_fb16_bg7));
				if(arr.getBoolean(BTN_ALLSELECT, false)){
					mSingleBtn.add(a);
				}
				break;
	
			// Counts above eight fall through here: the button is still added with its id but gets
			// no background or single flag.
			default:
	
			break;
			}

			mFunButton.setId(a);
			addView(mFunButton);
		}
		// The all-select button and then the divider follow the numbered buttons, so they always
		// sit at the bottom of the bar.
		this.addAllSelectBtn(arr.getDrawable(R.styleable.FunctionBar_fb17_allSelectBg));
		arr.recycle();

		View myView = new View(context);
		myView.setBackgroundResource(R.color.gray_line);
		
		// Converts 2 dp to pixels with rounding. For example, density 1.5 gives 2*1.5+0.5 = 3.5,
		// cast to 3 px.
		float scale = context.getResources().getDisplayMetrics().density;
		RelativeLayout.LayoutParams l = 
	            new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (2 * scale + 0.5f));
			myView.setLayoutParams(l);
			this.addView(myView);
	}
	
	void addAllSelectBtn(){
		mBtnAllSelect = new Button(mContext);
		mBtnAllSelect.setText("全    选");
		mBtnAllSelect.setBackgroundResource(R.drawable.selector_functionitembar_imagetextbtn_allselect);
		mBtnAllSelect.setId(BTN_ALLSELECT);
		mBtnAllSelect.setOnClickListener(this.mBtnOnClickListener);
		mBtnAllSelect.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					((Button) v).setTextColor(Color.WHITE);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					((Button) v).setTextColor(Color.BLACK);
				}
				return false;
			}
		});
    	mBtnAllSelect.setTextColor(Color.BLACK);
    	addView(mBtnAllSelect);
	}
	
	/**
	 * Unlike the no-argument variant, this one uses the given drawable and sets no click listener
	 * itself. In the attribute path the listener comes from onFinishInflate.
	 */
	void addAllSelectBtn(Drawable drawable){
		mBtnAllSelect = new Button(mContext);
		mBtnAllSelect.setText("全    选");
		mBtnAllSelect.setBackgroundDrawable(drawable);
		mBtnAllSelect.setId(BTN_ALLSELECT);
		mBtnAllSelect.setTextColor(Color.BLACK);
		mBtnAllSelect.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					((Button) v).setTextColor(Color.WHITE);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					((Button) v).setTextColor(Color.BLACK);
				}
				return false;
			}
		});
		mBtnAllSelect.setVisibility(View.VISIBLE);
		addView(mBtnAllSelect);
	}
	
	void initView(){
		this.setGravity(Gravity.CENTER);
		Logd("1492 - initView - getChildCount() = " + getChildCount());
	}
	
	public boolean isShow(){
		return (this.getVisibility() == VISIBLE);
	}
	public void hide(){
		this.setVisibility(GONE);
	}
	
	/**
	 * Stores the caller's item count in mTotalItemNum, which is also the next id addBtn would use.
	 */
	public void show(int iItemNum){
		this.mTotalItemNum = iItemNum;
		this.setVisibility(VISIBLE);
	}
	
	/**
	 * Looks each single button up by its numeric id. With num 1 they are enabled. With 0 or with
	 * several items selected they are disabled, since they only apply to exactly one item.
	 */
	public void setSelectNum(int num){
		if(num == 1){
			for (Integer iBtnNo : this.mSingleBtn) {
				this.findViewById(iBtnNo).setEnabled(true);
			}
		}else{
			for (Integer iBtnNo : this.mSingleBtn) {
				this.findViewById(iBtnNo).setEnabled(false);
			}
		}
	}

}
