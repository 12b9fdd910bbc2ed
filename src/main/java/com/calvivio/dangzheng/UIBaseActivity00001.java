/*
 * Gives subclasses a context field and a helper that adds or replaces a fragment in a given
 * container. It also declares the header, progress, toast, dialog and fragment methods that each
 * concrete activity must implement.
 */
package com.calvivio.dangzheng;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

/**
 * Base of the app's activities: the context, the header title and fragment switching.
 */
public abstract class UIBaseActivity00001 extends FragmentActivity {

	protected Context mContext;
	protected TextView mTop_main_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate, so mContext is null before that.
		mContext = this;
	}

	/**
	 * init adds f to the container, otherwise f replaces what the container holds.
	 */
	public void changeFragment(Fragment f, int containerId, boolean init) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (init) {
			ft.add(containerId, f);
		} else {
			ft.replace(containerId, f);
		}
		// commit schedules the transaction instead of running it at once, and it throws if called
		// after the activity's state has been saved.
		ft.commit();
	}

	public abstract void initHead(int choice);

	protected abstract void showProgress();

	public abstract void changeFragment(Fragment f);

	public abstract void initFragment(Fragment f);

	protected abstract void showToast(String msg);

	public abstract void showToast(int msg);

	public abstract void showAlertDialog(String msg);

	public abstract void showAlertDialog(String msg, String okMsg, String cancelMsg,
			DialogInterface.OnClickListener okClick, DialogInterface.OnClickListener cancelClick);
}
