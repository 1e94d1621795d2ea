package cn.zendenor.car.components;

import android.support.v4.app.Fragment;
import android.util.Log;

/**
 * 主界面所有页面的基类
 * <p>
 * ActivityMain only hides and shows the tab fragments, so onResume does not run again when a tab
 * comes back. onHiddenChanged hands the change on to visilbeTrue / visilbeFalse while the
 * fragment is resumed; before that, the subclasses' own onResume / onPause / onStop do it.
 * The default members do nothing, so they are safe on a fragment that was never added
 * (ActivityMain calls visilbeFalse and onSetUserCurrentIndex on every tab fragment).
 */
public class FragmentBase extends Fragment {

	/**
	 * 显示到该页面
	 */
	public void visilbeTrue() {
	}

	/**
	 * 离开该页面
	 */
	public void visilbeFalse() {
	}

	/**
	 * 当前车辆改变
	 */
	public void onSetUserCurrentIndex() {
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only a resumed fragment with a view is handed on. A fragment that is not resumed yet
		// gets visilbeTrue from its own onResume, so it must not run twice here.
		if (isResumed() && getView() != null) {
			if (hidden) {
				visilbeFalse();
			} else {
				visilbeTrue();
			}
		}
	}

	protected void printLog(String msg) {
		Log.d(getClass().getSimpleName(), msg);
	}
}
