/*
 * Abstract support-library fragment that builds its view from a subclass layout id and four hooks,
 * always called in the same order. It keeps an mIsShow flag: onResume calls toShowFragment and
 * onPause calls toHideFragment. These call the overridable showFragment or hideFragment only when
 * the flag must change. Each log line is tagged with the canonical name of the runtime class.
 */
package com.renvevel.aiproforremote.app;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * to modify the fragment life
 */
public abstract class MainFragment extends Fragment {
	public void Logd(String msg) {
		Application.Logd(this.getClass().getCanonicalName() , msg);
	}
	/**
	 * Null until setHandler is called; subclasses must check it before posting.
	 */
	public Handler mHandler;
	/**
	 * Root of the inflated layout, null before onCreateView runs; findWidget should look up views
	 * on it.
	 */
	protected View mView;
	public boolean mIsShow;
	public String mFragmentTitle;
	public MainFragment(String fragmentTitle){
		 this.mFragmentTitle= fragmentTitle;
		 this.mIsShow = false;
	}
	public MainFragment() {
		this.mIsShow = false;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logd("Fragment onCreateView");
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mView = inflater.inflate(getLayoutViewId(), container, false);
		// Members are set up before widgets are found, and widgets are found before they are
		// configured.
		initMember();
		findWidget();
		initWidget();
		initOther();
		return mView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logd("Fragment onCreate");
		super.onCreate(savedInstanceState);
	}
	
	 public void toShowFragment(){
		 Logd("150123 - toShowFragment - 1 - mIsShow = " + mIsShow);
			// Makes repeated resumes harmless. An override of showFragment that skips super leaves
			// mIsShow false, so every later call runs it again.
			if (!mIsShow) {
				showFragment();
			}
			Logd("150123 - toShowFragment - 2 - mIsShow = " + mIsShow);
	}
	 public void toHideFragment(){
		 Logd("150123 - toHideFragment - 1 - mIsShow = " + mIsShow);
			// Mirror of toShowFragment: hideFragment runs only while the fragment counts as shown.
			if (mIsShow) {
				hideFragment();
			}
			Logd("150123 - toHideFragment - 2 - mIsShow = " + mIsShow);
	}
	 public  void showFragment(){
		 this.mIsShow = true;
	 }
	 public void hideFragment(){
		 this.mIsShow = false;
	 }
	 public boolean isShowFragment(){
		 return this.mIsShow;
	 }
	 public void setFragmentTitle(String strTitle) {
			this.mFragmentTitle = strTitle;
		}
	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

	/**
	 * @return whether can go to previous fragment or not
	 */
	public boolean onBack() {
		 // Default is false; subclasses return true when they handle the back press themselves.
		 return false;
	}

	@Override
	public void onResume() {
		//对应与回到页面
		Logd("Fragment onResume");
		// The flag is set before super.onResume, so the override runs ahead of the base fragment's
		// resume work.
		toShowFragment();
		super.onResume();
		
	}

	@Override
	public void onPause() {
		//隐藏到后台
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
	public abstract int getLayoutViewId();

	public abstract void initMember();

	public abstract void findWidget();

	public abstract void initWidget();

	public abstract void initOther();
	
}
