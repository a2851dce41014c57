/*
 * Base class for the app's fragments. onCreateView inflates the layout given by getLayoutViewId
 * and then calls initMember, findWidget, initWidget and initOther in that order, so each step can
 * use what the one before it set up. mIsShow records whether the fragment is shown: onResume and
 * onPause go through toShowFragment and toHideFragment, which call showFragment or hideFragment
 * only when the state actually changes.
 */
package com.renvevel.aiproforremote.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvevel.aiproforremote.app.Application;

public abstract class MainFragment extends Fragment {

    // 数据成员
    // fragment标题
    public String mFragmentTitle;

    public boolean mIsShow;

    protected View mView;

    public Handler mHandler;

    public void Logd(String text) {
    	Application.Logd(this.getClass().getCanonicalName(), text);
    }
    
    public MainFragment() {
    	mIsShow = false;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logd("Fragment onCreate");
		super.onCreate(savedInstanceState);
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	Logd("Fragment onCreateView");
        // mView is set before the hooks run, so subclasses can call mView.findViewById in
        // findWidget. attachToRoot is false because the fragment framework adds the returned view
        // to the container.
        mView = inflater.inflate(getLayoutViewId(), container, false);
        
        initMember();
        
        findWidget();
        
        initWidget();
        
        initOther();
        
        return mView;
    }
    
    public abstract int getLayoutViewId();
    
    public abstract void initMember();
    public abstract void findWidget();
    public abstract void initWidget();
    public abstract void initOther();

    public MainFragment(String fragmentTitle) {
        mFragmentTitle = fragmentTitle;
        mIsShow = false;
    }
    
    /**
     * A subclass that overrides showFragment must call super, otherwise mIsShow stays false and
     * showFragment runs again on every resume.
     */
    public void toShowFragment() {
    	Logd("150123 - toShowFragment - 1 - mIsShow = " + mIsShow);
    	if (mIsShow == false) {
    		showFragment();
    	}
    	Logd("150123 - toShowFragment - 2 - mIsShow = " + mIsShow);
    }

    /**
     * Likewise, hideFragment runs only while mIsShow is true, and the base version is what sets it
     * back to false.
     */
    public void toHideFragment() {
    	Logd("150123 - toHideFragment - 1 - mIsShow = " + mIsShow);
    	if (mIsShow) {
    		hideFragment();
    	}
    	Logd("150123 - toHideFragment - 2 - mIsShow = " + mIsShow);
    }
    
    public void showFragment() {
    	mIsShow = true;
    }
    
    public void hideFragment() {
    	mIsShow = false;
    }
    
    public boolean isShowFragment() {
    	return mIsShow;
    }

    public void setFragmentTitle(String strTitle) {
        mFragmentTitle = strTitle;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public boolean onBack() {
        return false;
    }


	@Override
	public void onResume() {
		Logd("Fragment onResume");
		toShowFragment();
		super.onResume();
	}

	@Override
	public void onPause() {
		Logd("Fragment onPause");
		toHideFragment();
		super.onPause();
	}

	@Override
    public void onDestroy() {
    	Logd("Fragment onDestroy");
    	super.onDestroy();
    }
	
	public String getmFragmentTitle() {
		return mFragmentTitle;
	}

	@Override
	public void onDetach() {
		Logd("onDetach");
		super.onDetach();
	}
}
