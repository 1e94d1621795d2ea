/*
 * Handles a tap in the resolver list: the tapped position picks an intent from the array given at
 * construction, a copy of it is started, and the host activity is then closed with a slide-out
 * animation and the popup dismissed if there is one.
 */
package com.utils.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.example.utils.R;
import com.utils.android.ActivityUtils;

public class ResolverItemClick implements AdapterView.OnItemClickListener{
	private Intent[] initialIntents;
	Activity context;
	PopupWindow pw;
	
	public ResolverItemClick(Intent[] initialIntents, Activity context,PopupWindow pw) {
		super();
		this.initialIntents = initialIntents;
		this.context = context;
		this.pw=pw;
	}
	
	private void finish(){
		context.finish();
		context.overridePendingTransition(R.anim.slide_fix,R.anim.slide_out_right);
		if(pw!=null)pw.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the array directly, so the adapter must list entries in the same
		// order as initialIntents.
		Intent it = initialIntents[position];
		Intent intent = (Intent) it.clone();

		if (intent != null) {
			ActivityUtils.startActivity(context, intent);
		}
		finish();
	}

}
