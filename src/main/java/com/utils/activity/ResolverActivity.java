/*
 * Shows a share chooser built from the Intent array passed as EXTRA_INITIAL_INTENTS. onCreate
 * keeps only the entries that are Intents resolving to an installed activity. It takes the label
 * and icon from a LabeledIntent when there is one, otherwise from the resolved activity, and fills
 * a GridView with them. The kept intents and their display entries are appended together, so both
 * lists share one index per app. When nothing is left to show, a toast appears and the activity
 * finishes.
 */
package com.utils.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.utils.R;
import com.utils.android.LogToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享选择界面: 列出 Intent.EXTRA_INITIAL_INTENTS 中各目标应用的名称和图标, 点击启动该应用
 */
public class ResolverActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resolve_layout);
		PackageManager pm = getPackageManager();
		List<Intent> intents = new ArrayList<Intent>();
		List<DisplayResolveInfo> infos = new ArrayList<DisplayResolveInfo>();
		Parcelable[] pars = getIntent().getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
		if (pars != null) {
			for (Parcelable par : pars) {
				if (!(par instanceof Intent)) {
					continue;
				}
				Intent it = (Intent) par;
				// 没有安装的应用不列出
				ActivityInfo ai = it.resolveActivityInfo(pm, 0);
				if (ai == null) {
					continue;
				}
				CharSequence label = null;
				Drawable icon = null;
				if (it instanceof LabeledIntent) {
					LabeledIntent li = (LabeledIntent) it;
					label = li.loadLabel(pm);
					icon = li.loadIcon(pm);
				}
				// Label and icon fall back separately, so a LabeledIntent that lacks either one
				// still gets the resolved activity's.
				if (label == null) {
					label = ai.loadLabel(pm);
				}
				if (icon == null) {
					icon = ai.loadIcon(pm);
				}
				intents.add(it);
				infos.add(new DisplayResolveInfo(label, icon));
			}
		}
		if (infos.isEmpty()) {
			LogToastUtils.printToast(this, "找不到分享的应用");
			finish();
			// finish() does not end onCreate itself, so the return is needed to skip setting up
			// the grid.
			return;
		}
		GridView gv = (GridView) findViewById(R.id.gv);
		gv.setAdapter(new ResolveListAdapter(infos));
		// 点击位置与 intents 的下标一致
		gv.setOnItemClickListener(new ResolverItemClick(intents.toArray(new Intent[intents.size()]), this, null));
	}

	private class ResolveListAdapter extends BaseAdapter {
		private final List<DisplayResolveInfo> infos;

		ResolveListAdapter(List<DisplayResolveInfo> infos) {
			this.infos = infos;
		}

		@Override
		public int getCount() {
			return infos.size();
		}

		@Override
		public Object getItem(int position) {
			return infos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as they are; every row sets both its icon and its text, so
			// no old content stays in a reused view.
			View view = convertView != null ? convertView : LayoutInflater.from(ResolverActivity.this).inflate(R.layout.resolve_list_item, parent, false);
			DisplayResolveInfo info = infos.get(position);
			((ImageView) view.findViewById(R.id.icon)).setImageDrawable(info.displayIcon);
			((TextView) view.findViewById(R.id.text1)).setText(info.label);
			return view;
		}
	}
}
