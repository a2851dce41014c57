/*
 * Shows a spinner progress dialog whose title and message come from the arguments Bundle set by
 * newInstance. The dialog cannot be dismissed by back or by an outside touch. Its message can be
 * changed later through changeDialogMessage.
 */
package com.renvevel.aiproforremote.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.desaysv.mn3000.R;

public class PromptDialogFragment extends DialogFragment {

	ProgressDialog mProgressDialog;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Arguments are null when the fragment is made without newInstance; the dialog is then
		// shown with no title or message.
		Bundle mArgs = getArguments();

		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		if (mArgs != null) {
			mProgressDialog.setTitle(mArgs.getString("Title"));
			mProgressDialog.setMessage(mArgs.getString("Message"));
		}
		mProgressDialog.setIcon(R.drawable.ic_launcher);
		// The fragment's flag is applied to the dialog when it is shown, so it is the one set here.
		setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);

		return mProgressDialog;
	}

	/**
	 * 改变提示信息
	 * 
	 * @param msg 新的提示信息
	 * @throws NullPointerException
	 */
	public void changeDialogMessage(String msg) throws NullPointerException {
		// mProgressDialog is assigned only in onCreateDialog, so a call made before the dialog is
		// created reaches a null field; hence the declared exception.
		mProgressDialog.setMessage(msg);
	}

	public static PromptDialogFragment newInstance(String title, String msg) {
		// Keys "Title" and "Message" must match the ones onCreateDialog reads; arguments survive
		// fragment re-creation, unlike fields.
		Bundle mBundle = new Bundle();
		mBundle.putString("Title", title);
		mBundle.putString("Message", msg);
		PromptDialogFragment mFragment = new PromptDialogFragment();
		mFragment.setArguments(mBundle);

		return mFragment;
	}
}
