/*
 * Makes RadioButtons anywhere in the subtree mutually exclusive. Every button reached through
 * addView gets the shared listener, and the group tracks a single checked id. When a button
 * becomes checked, the listener records its id and unchecks the previous button; check() changes
 * the same state from code. The protect flag mutes the listener while the group flips a button
 * itself, so those changes don't loop back into setCheckedId.
 */
package cn.zendenor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组：与RadioGroup相同，但RadioButton可以放在子布局（如每行两个的LinearLayout）中，
 * 组内所有层级的RadioButton互斥。
 */
public class MyRadioGroup extends LinearLayout {

	/** 当前选中的RadioButton的id，无选中时为-1 */
	private int checkedId = -1;
	/** check()取消旧按钮时，不让监听再次处理 */
	private boolean protectFromCheckedChange = false;

	private CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (protectFromCheckedChange) {
				return;
			}
			if (isChecked) {
				setCheckedId(buttonView.getId());
			} else if (buttonView.getId() == checkedId) {
				checkedId = -1;
			}
		}
	};

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 布局加载时子布局已带有其中的按钮，因此在加入时遍历整个子树
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		bindRadioButtons(child);
	}

	private void bindRadioButtons(View view) {
		if (view instanceof RadioButton) {
			RadioButton rb = (RadioButton) view;
			if (rb.getId() == View.NO_ID) {
				// The group finds buttons again by id when unchecking them, so a button without an
				// id gets its hashCode as its id.
				rb.setId(rb.hashCode());
			}
			rb.setOnCheckedChangeListener(childListener);
			// A button that is already checked in XML becomes the current one; if several are
			// checked, each later one unchecks the one before it.
			if (rb.isChecked()) {
				setCheckedId(rb.getId());
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			for (int i = 0; i < vg.getChildCount(); i++) {
				bindRadioButtons(vg.getChildAt(i));
			}
		}
	}

	/**
	 * 选中另一个按钮时取消原来选中的按钮
	 */
	private void setCheckedId(int id) {
		if (checkedId != -1 && checkedId != id) {
			setCheckedStateForView(checkedId, false);
		}
		checkedId = id;
	}

	private void setCheckedStateForView(int viewId, boolean checked) {
		View v = findViewById(viewId);
		if (v instanceof RadioButton) {
			protectFromCheckedChange = true;
			((RadioButton) v).setChecked(checked);
			protectFromCheckedChange = false;
		}
	}

	/**
	 * 选中id对应的RadioButton，-1表示全部不选
	 */
	public void check(int id) {
		if (id != -1 && id == checkedId) {
			return;
		}
		if (checkedId != -1) {
			setCheckedStateForView(checkedId, false);
		}
		if (id != -1) {
			setCheckedStateForView(id, true);
		}
		// checkedId becomes -1 when the id names no RadioButton in the group, e.g. check(-1) or an
		// unknown id.
		checkedId = (id != -1 && findViewById(id) instanceof RadioButton) ? id : -1;
	}

	/**
	 * 选中的RadioButton的id，无选中时返回-1
	 */
	public int getCheckedRadioButtonId() {
		return checkedId;
	}
}
