package com.renvevel.aiproforremote.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.desaysv.mn3000.R;

/**
 * A title-less, cancelable dialog that shows one line of tip text in a centred, partly transparent
 * window.
 */
public class LockDialog extends Dialog {
	private Button b1;
	private Window window = null;
	private TextView tv_tip;
	
	public LockDialog(Context context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCancelable(true);
        this.setContentView(R.layout.dialog_lock); 
        tv_tip = (TextView) findViewById(R.id.tv_tip);
	}
	
	/**
	 * Sets the text, reapplies the window layout and shows the dialog in one call.
	 */
	public void setDisplay(String showTxt){
		tv_tip.setText(showTxt);
        this.setProperty();
        this.show();
	}
	public void setProperty(){
		window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 0;
		// Window alpha 0.6 draws the whole dialog at 60% opacity.
		wl.alpha = 0.6f;
		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl);
	}
}
