/*
 * Top bar with a back button, a title, a text button, a function image button, a more toggle and
 * an optional background color, all set up from XML attributes. The base widget's hooks read the
 * attributes, create the click listener, bind the views from the layout and attach listeners.
 * initWidget applies the attribute values to the bound views. Back, text and function clicks are
 * forwarded to the TopFunctionBarInterface passed to setResponse, and toggling more reports its
 * checked state to it.
 */
package com.renvevel.aiproforremote.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvevel.aiproforremote.appinterface.TopFunctionBarInterface;
import com.desaysv.mn3000.R;

public class TopFunctionBar extends CustomGroupWidget {
	String title;
	String textBtnString;
	boolean bHaveMore;
	Drawable drawable;
	int textColor;
	int bgColor;
	
	public TopFunctionBar(Context context) {
		super(context);
	}
	public TopFunctionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void initAttributeSet(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopFunctionBar);
		title = typedArray.getString(R.styleable.TopFunctionBar_tfb0_title);
		textBtnString = typedArray.getString(R.styleable.TopFunctionBar_tfb1_textBtn);
		bHaveMore = typedArray.getBoolean(R.styleable.TopFunctionBar_tfb3_haveMore, false);
		drawable = typedArray.getDrawable(R.styleable.TopFunctionBar_tfb2_functionImage);
		textColor = typedArray.getColor(R.styleable.TopFunctionBar_tfb4_textColor, 0);
		// The defaults 0 and 1 act as not-set markers: initWidget applies textColor only when it
		// is not 0 and bgColor only when it is not 1. Those exact color values therefore cannot be
		// chosen through the attributes.
		bgColor = typedArray.getColor(R.styleable.TopFunctionBar_tfb5_bgColor, 1);
		typedArray.recycle();
	}	

	public void setResponse(TopFunctionBarInterface topUserBarInterface) {
		this.topUserBarInterface = topUserBarInterface;
	}
	
	@SuppressLint("NewApi")
    @Override
	protected void initWidget() {
		
		titleText.setText(title);
		// With the more toggle enabled, the function image and text button are left as the layout
		// defines them. Without it the toggle is hidden and a function image takes precedence; the
		// text button is configured or hidden only when no image is given.
		if(!bHaveMore) {
			toggleBtnMore.setVisibility(View.GONE);
			
			if(drawable != null) {
				imageBtnFunction.setImageDrawable(drawable);
			} else {
				if(textBtnString == null) {
					btnText.setVisibility(View.GONE);
				} else {
					if (textColor != 0) {
						btnText.setTextColor(textColor);
					}
					btnText.setText(textBtnString);
				}
			}
		}
		
		if (bgColor != 1) {
			// The layout's background drawable is removed first so the plain color replaces it.
			rl_root.setBackground(null);
			rl_root.setBackgroundColor(bgColor);
		}
	}
	
	public void hideBackBtn() {
		imageBtnBack.setVisibility(View.GONE);
	}

	@Override
	public Object getClassInstance() {
		return this;
	}

	@Override
	protected int getViewsId() {
		return R.layout.top_function_bar;
	}
	
	
	@Override
	protected void findWidget() {
		imageBtnBack = (ImageButton)findViewById(R.id.topfunctionbar_imagebtn_back);
		btnText = (Button)findViewById(R.id.topfunctionbar_btn_register);
		titleText = (TextView) findViewById(R.id.topfunctionbar_tv_title);
		toggleBtnMore = (ToggleButtonEx) findViewById(R.id.topfunctionbar_togglebtnex_more);
		imageBtnFunction = (ImageButton)findViewById(R.id.topfunctionbar_imagebtn_function);
		notificationFrameLayout = (FrameLayout)findViewById(R.id.topfunctionbar_flayout_notification);
		rl_root = (RelativeLayout)findViewById(R.id.rl_root);
		bottomView = findViewById(R.id.bottomView);
	}
	@Override
	protected void initMember() {
		topFunctionBarBtnListener = new TopFunctionBarBtnListener();
		super.initMember();
	}
	
	@Override
	protected void setBtnOnListener() {
		imageBtnBack.setOnClickListener(topFunctionBarBtnListener);
		btnText.setOnClickListener(topFunctionBarBtnListener);
		imageBtnFunction.setOnClickListener(topFunctionBarBtnListener);
		// Unlike the click listener, this path logs nothing when no interface is set.
		toggleBtnMore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(topUserBarInterface!=null) {
					topUserBarInterface.onClickMore(isChecked);
				}
			}
		});
	}
	
	public TextView getTitleView(){
		return titleText;
	}
	
	public void SetTitle(String strTitle) {
		titleText.setText(strTitle);
	}
	
	public void hideBottomView() {
		bottomView.setVisibility(View.GONE);
	}
	
	/**
	 * The value goes straight to setTextColor, so it is treated as a color, not a resource id.
	 */
	public void setTitleColor(int resId) {
		titleText.setTextColor(resId);
	}

	View bottomView;
	private RelativeLayout rl_root;
	private Button btnText;
	private ImageButton imageBtnBack;
	private TextView titleText;
	private ToggleButtonEx toggleBtnMore;
	private FrameLayout notificationFrameLayout;
	private ImageButton imageBtnFunction;
	private TopFunctionBarBtnListener topFunctionBarBtnListener;
	private TopFunctionBarInterface topUserBarInterface;
	class TopFunctionBarBtnListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// A missing interface is only logged, so clicks do nothing until setResponse is
			// called; ids not handled below are ignored.
			if(topUserBarInterface == null) {
				Loge("TopFunctionBar not set response interface");
			} else {
				switch(v.getId()) {
					case R.id.topfunctionbar_imagebtn_back:
						Logd("141117 - topUserBarInterface");
						topUserBarInterface.onClickBack();
						break;
					case R.id.topfunctionbar_btn_register:
						topUserBarInterface.onClickTextBtn();
						break;
					case R.id.topfunctionbar_imagebtn_function:
						topUserBarInterface.onClickFunctionBtn();
						break;
					default:
						break;
				}
			}
		}
	}
	
	public void hideBtnText() {
		btnText.setVisibility(View.GONE);		
	}
	
}
