/*
 * Switches the main screen between fragments placed in one container, hiding the current fragment
 * and showing or adding the requested one, keyed by an integer id. SetFragmentManager must be
 * called first: it stores the FragmentManager and container id and resets the cache and the
 * current id. addFragment reuses a fragment from the map, or else one the FragmentManager still
 * holds under the id's string as tag, or else builds one through MainFragmentFactory in
 * addNewFragment. Every switch runs the fragments' hide and show hooks and passes the new
 * fragment's title to the interface.
 */
package com.renvevel.aiproforremote.manager;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.renvevel.aiproforremote.app.BaseApplication;
import com.renvevel.aiproforremote.appinterface.MainFragmentManagerInterface;
import com.renvevel.aiproforremote.factory.MainFragmentFactory;
import com.renvevel.aiproforremote.fragment.FileResFragment;
import com.renvevel.aiproforremote.fragment.LocalPictureFragment;
import com.renvevel.aiproforremote.fragment.LocalVedioFragment;
import com.renvevel.aiproforremote.fragment.MainFragment;
import com.renvevel.aiproforremote.fragment.RemoteFragment;
import com.renvevel.aiproforremote.fragment.SettingFragment;

import java.util.HashMap;

public class MainFragmentManager {
	/** Tag*/
	static final String TAG = "Aipro-MainFragmentManager" ;
	// fragment manager 
	FragmentManager mFragmentManager;
	// current fragment id 
	int mCurrentFragmentId ;
	// view container id 
	int mViewContainerId;
	boolean mbHaveFragment;
	MainFragmentManagerInterface mainFragmentManagerInterface;
	public MainFragment mCurrentFragment ;
	/**
	 * Maps an id to its fragment; created by initMember, so it is null until SetFragmentManager
	 * has been called.
	 */
	private HashMap<Integer, MainFragment> mFragments;
	
	public  MainFragmentManager(MainFragmentManagerInterface pinterface){
		mainFragmentManagerInterface = pinterface ;
	}
	
	void Logd(String content){BaseApplication.Logd(TAG, content);}
	void Loge(String content){BaseApplication.Loge(TAG, content);}
	/**
	 * initialize member 
	 */
	void initMember(){
		mFragments = new HashMap<Integer, MainFragment>();
		mbHaveFragment = false ; 
		// -1 matches no id, so the first addFragment after setup never returns early.
		mCurrentFragmentId = -1;
		mCurrentFragment = null ; 
	}
	
	public void SetFragmentManager(FragmentManager FragManager,int viewContainerId){
		mFragmentManager = FragManager ; 
		mViewContainerId = viewContainerId ;
		initMember();
	}
	
	
 	
	
	/**
	 * add single fragment : show an existing fragment or add a new fragment 
	 * @param fragmentName
	 */
  
	public void addFragment(int fragmentName) {
		
		if (mFragmentManager == null) {
			Loge("Your forget SetFragmentManager for MainFragmentManager, So it's can work normal");
			return;
		}

		// Asking for the fragment already shown does nothing.
		if (mCurrentFragmentId == fragmentName) {
			return;
		}
		
		mCurrentFragmentId = fragmentName ; 
		if (mFragments.containsKey(fragmentName)
				&& mFragments.get(fragmentName) != null) {
			// the fragment is have exist
			FragmentTransaction fTransaction = mFragmentManager
					.beginTransaction();
			// The outgoing fragment is hidden in the same transaction that shows the new one.
			if (mCurrentFragment != null){
				fTransaction.hide(mCurrentFragment);
			    mCurrentFragment.toHideFragment();
			}
			mCurrentFragment = mFragments.get(fragmentName);
			fTransaction.show(mCurrentFragment);
			fTransaction.commit();
			mCurrentFragment.toShowFragment();
			mainFragmentManagerInterface.setTitle(mCurrentFragment.getmFragmentTitle());
			return;
		} else {
			// The FragmentManager can still hold fragments added earlier under String.valueOf(id)
			// as tag, for example after clearFragment or after the system recreates the activity,
			// so they are reused instead of being added twice.
			if (mFragmentManager.findFragmentByTag(String
					.valueOf(fragmentName)) != null) {
				// the fragment used fragmentName as a tag
				FragmentTransaction fTransaction = mFragmentManager
						.beginTransaction();
				if (mCurrentFragment != null){
					fTransaction.hide(mCurrentFragment);
				    mCurrentFragment.toHideFragment();
				}
				// The cast picks the type for ids 0, 1, 2, 4 and 5; for any other id
				// mCurrentFragment stays the fragment just hidden, and that fragment is shown
				// again below.
				switch (fragmentName) {
				case 0:
					mCurrentFragment = (FileResFragment) mFragmentManager
							.findFragmentByTag(String.valueOf(fragmentName));
					break;
				case 1:
					mCurrentFragment = (RemoteFragment) mFragmentManager
							.findFragmentByTag(String.valueOf(fragmentName));
					break;
				case 2:
					mCurrentFragment = (SettingFragment) mFragmentManager
							.findFragmentByTag(String.valueOf(fragmentName));
					break;
				case 4:
					mCurrentFragment = (LocalVedioFragment) mFragmentManager
							.findFragmentByTag(String.valueOf(fragmentName));
					break;
				case 5:
					mCurrentFragment = (LocalPictureFragment) mFragmentManager
							.findFragmentByTag(String.valueOf(fragmentName));
					break;
				default:
					break;
				}
	
				fTransaction.show(mCurrentFragment);
				fTransaction.commit();
				mCurrentFragment.showFragment();
				mainFragmentManagerInterface.setTitle(mCurrentFragment.getmFragmentTitle());
				// Caching it sends the next request for this id down the faster path above.
				mFragments.put(fragmentName, mCurrentFragment);
				return;
			}else {
				// need create new fragment
				addNewFragment(fragmentName);
				}
			
		}
	}
	
	
	/**
	 * need add new fragment : hide current fragment and add a new fragment
	 * 
	 * @param fragmentName
	 */

	public void addNewFragment(int fragmentName) {
		// Does not check mFragmentManager, so it needs SetFragmentManager to have run; the
		// fragment is tagged with String.valueOf(id) so the tag lookup in addFragment can find it
		// later.
		MainFragment FunctionItem = MainFragmentFactory
				.getFunctionItem(fragmentName);
	
		FragmentTransaction fTransaction = mFragmentManager.beginTransaction();
		if (mCurrentFragment != null){
			fTransaction.hide(mCurrentFragment);
		    mCurrentFragment.toHideFragment();
		}
	    fTransaction.add(mViewContainerId, FunctionItem, String.valueOf(fragmentName ));
	    fTransaction.commit();
	    mCurrentFragment = FunctionItem ; 
	    mCurrentFragment.toShowFragment();
	    mainFragmentManagerInterface.setTitle(mCurrentFragment.getmFragmentTitle());
	    mFragments.put(fragmentName, FunctionItem) ; 
	}
	
	
	 

	/**
	 * when back key pressed will call onBack
	 * @return
	 */
	public boolean onBack(){
		// Delegates to the current fragment, so a fragment must have been shown first.
		return mCurrentFragment.onBack() ;
	}
	
	public MainFragment getMainFragment(){
		return mCurrentFragment ;
	}
	
	public static enum Fragment_Name {
		FRAGMENT_NULL, FRAGMENT_SYNC, FRAGMENT_LOCALFILE, FRAGMENT_REMOTE, FRAGMENT_CLOUDSOURCE, FRAGMENT_SHARED
	};
	
	/**
	 * Only empties the cache; the FragmentManager keeps the fragments, so addFragment later finds
	 * them again by tag.
	 */
	public void clearFragment(){
		mFragments.clear() ; 
	}
	
}
