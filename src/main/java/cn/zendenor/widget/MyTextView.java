package cn.zendenor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字
 * <p>
 * A marquee TextView scrolls only while it has focus. This one always reports focus, so a long
 * single line set with ellipsize="marquee" keeps scrolling without taking the focus from others.
 */
public class MyTextView extends TextView {

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
