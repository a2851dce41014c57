package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.renvevel.aiproforremote.appinterface.BottomNavigationBarInterface;
import com.desaysv.mn3000.R;

/**
 * Bottom bar of the main page. Its items are the children declared inside it in the layout
 * (fragment_item_file, _remote, _setting, _brower); a click selects the item and reports its id.
 * Browse opens another screen and is no tab, so it is never selected.
 */
public class BottomNavigationBar extends LinearLayout {
	BottomNavigationBarInterface mResponse;

	public BottomNavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int a = 0; a < getChildCount(); a++) {
			getChildAt(a).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (v.getId() != R.id.fragment_item_brower) {
						selectItem(v.getId());
					}
					if (mResponse != null) {
						mResponse.onClickNavigationBtn(v.getId());
					}
				}
			});
		}
	}

	public void setResponse(BottomNavigationBarInterface response) {
		mResponse = response;
	}

	/**
	 * Selects the item without reporting a click.
	 */
	public void setInitBtn(int viewId) {
		selectItem(viewId);
	}

	void selectItem(int viewId) {
		for (int a = 0; a < getChildCount(); a++) {
			View item = getChildAt(a);
			item.setSelected(item.getId() == viewId);
		}
	}
}
