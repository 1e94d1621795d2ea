package com.utils.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import com.example.utils.R;
import com.utils.activity.ResolverActivity;
import cn.zendenor.car.utils.java.ArrayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IntentUtils {

	public static void pingfeng(Activity activity) {
		Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Any exception from the start is logged and turned into a toast instead of propagating to
		// the caller.
		try {
			ActivityUtils.startActivity(activity, intent);
		} catch (Exception e) {
			e.printStackTrace();
			printToast(activity, "手机中未安装应用市场");
		}
	}

	private static void printLog(String msg) {
		LogToastUtils.printLog(IntentUtils.class, msg);
	}

	private static void printToast(Activity activity, String msg) {
		LogToastUtils.printToast(activity, msg);
	}

	public static void share(Activity activity, String str, File path) {
		Intent it = new Intent(Intent.ACTION_SEND);
		it.setType("text/*");
		PackageManager pm = activity.getPackageManager();
		List<ResolveInfo> resInfo = pm.queryIntentActivities(it, 0);
		// When nothing accepts a text send, only a toast appears and no list is opened.
		if (!resInfo.isEmpty()) {
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			for (ResolveInfo info : resInfo) {
				ActivityInfo activityInfo = info.activityInfo;
				String packageName = activityInfo.packageName.toLowerCase();
				String name = activityInfo.name;
				printLog(packageName + "----" + name);
				// The package name is lowercased before the lookup, and an index of -1 drops the
				// entry.
				int i = ArrayUtils.getIndexByArrayValue(shareApp, packageName);
				if (i != -1) {
					if (name.contains("QfavJumpActivity") || name.contains("AddFavoriteUI")) {
						// 跳过收藏类的入口
					} else {
						Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
						targetedShareIntent.setType("text/*");
						targetedShareIntent.setPackage(packageName);
						// Pinning the exact class makes each entry launch that one activity rather
						// than letting the package choose.
						targetedShareIntent.setClassName(packageName, name);
						targetedShareIntent.putExtra(Intent.EXTRA_TEXT, str);
						// The label resource and icon come from the matched ResolveInfo, so the
						// list shows the target's own name and icon.
						Intent LabelIntent = new LabeledIntent(targetedShareIntent, packageName, info.labelRes, info.icon);
						targetedShareIntents.add(LabelIntent);
					}
				}
			}
			Intent subShareToTimeLine = shareToTimeLine(activity, str, path);
			// Added even when the timeline target is not installed, in which case it is the plain
			// intent with no label.
			targetedShareIntents.add(subShareToTimeLine);
			printLog("targetedShareIntents:" + targetedShareIntents.size());
			Intent ci = new Intent(activity, ResolverActivity.class);
			Parcelable[] pars = targetedShareIntents.toArray(new Parcelable[] {});
			ci.putExtra(Intent.EXTRA_INITIAL_INTENTS, pars);
			try {
				activity.startActivity(ci);
				activity.overridePendingTransition(R.anim.bottom_to_top, R.anim.bottom_to_top_revesal);
			} catch (ActivityNotFoundException e) {
				printToast(activity, "找不到分享的应用");
			}
		} else
			printToast(activity, "找不到分享的应用");
	}

	/**
	 * Compared for exact equality with lowercased package names, so entries without dots match
	 * only a package with exactly that name.
	 */
	private static String[] shareApp = new String[] { "com.android.mms", "com.tencent.mobileqq", "com.tencent.mm",
			"com.tencent.wblog", "com.sina.weibo", "qzone", "renren" };

	/**
	 * 分享直接到朋友圈
	 */
	private static Intent shareToTimeLine(Activity activity, String sourve, File file) {
		Intent intent = new Intent();
		String weixinPackageName = "com.tencent.mm";
		String shareFriendActivityName = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
		ComponentName comp = new ComponentName(weixinPackageName, shareFriendActivityName);
		intent.setComponent(comp);
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

		intent.putExtra("filePath", file.getAbsolutePath());
		intent.setType("image/*");
		intent.putExtra("Kdescription", sourve);
		intent.putExtra(Intent.EXTRA_TEXT, sourve);

		// The query checks that the target is installed; only a match gets the label and the icon
		// of the found entry.
		List<ResolveInfo> infos = activity.getPackageManager().queryIntentActivities(intent, 0);
		ResolveInfo info = null;
		for (ResolveInfo inf : infos) {
			String pname = inf.activityInfo.packageName;
			String aname = inf.activityInfo.name;
			printLog("info:" + pname + "---" + aname);
			if (pname.equals(weixinPackageName) && aname.equals(shareFriendActivityName)) {
				info = inf;
				break;
			}
		}
		Intent subShareToTimeLine = info != null ? new LabeledIntent(intent, weixinPackageName, "发送给朋友圈", info.icon) : intent;
		return subShareToTimeLine;
	}
}
