package cn.zendenor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.brarano.fht.R;

/**
 * 可从四个方向滑出的抽屉:一个把手(handle)和一个内容(content)子View
 * <br>direction names the way the drawer opens: bottomToTop sits at the bottom edge and opens
 * upwards, topToBottom at the top edge, leftToRight at the left edge, rightToLeft at the right
 * edge. Closed, only the handle shows at that edge (bottomOffset away from it); open, the content
 * lies at the edge with the handle on its far side, leaving at least topOffset free beyond the
 * handle. A tap on the handle opens or closes it at once (allowSingleTap, default true) unless
 * locked; animateOnClick is accepted and not used. The drawer starts closed.
 */
public class MultiDirectionSlidingDrawer extends ViewGroup {

	public static final int ORIENTATION_RTL = 0;
	public static final int ORIENTATION_BTT = 1;
	public static final int ORIENTATION_LTR = 2;
	public static final int ORIENTATION_TTB = 3;

	private int direction;
	private int handleId;
	private int contentId;
	private int bottomOffset;
	private int topOffset;
	private boolean allowSingleTap;

	private View handle;
	private View content;
	private boolean opened = false;
	private boolean locked = false;

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiDirectionSlidingDrawer, defStyle, 0);
		direction = a.getInt(R.styleable.MultiDirectionSlidingDrawer_direction, ORIENTATION_BTT);
		handleId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_handle, 0);
		contentId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_content, 0);
		bottomOffset = (int) a.getDimension(R.styleable.MultiDirectionSlidingDrawer_bottomOffset, 0);
		topOffset = (int) a.getDimension(R.styleable.MultiDirectionSlidingDrawer_topOffset, 0);
		allowSingleTap = a.getBoolean(R.styleable.MultiDirectionSlidingDrawer_allowSingleTap, true);
		a.recycle();
		if (handleId == 0) {
			throw new IllegalArgumentException("The handle attribute is required and must refer to a child view.");
		}
		if (contentId == 0) {
			throw new IllegalArgumentException("The content attribute is required and must refer to a child view.");
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handle = findViewById(handleId);
		content = findViewById(contentId);
		if (handle == null) {
			throw new IllegalArgumentException("The handle attribute must refer to an existing child.");
		}
		if (content == null) {
			throw new IllegalArgumentException("The content attribute must refer to an existing child.");
		}
		handle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!locked && allowSingleTap) {
					if (opened) {
						close();
					} else {
						open();
					}
				}
			}
		});
		// touches on the open panel stay on it instead of reaching the map below
		content.setClickable(true);
		content.setVisibility(View.GONE);
	}

	private boolean isVertical() {
		return direction == ORIENTATION_BTT || direction == ORIENTATION_TTB;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);
		int wMode = MeasureSpec.getMode(widthMeasureSpec);
		int hMode = MeasureSpec.getMode(heightMeasureSpec);
		int wSize = MeasureSpec.getSize(widthMeasureSpec);
		int hSize = MeasureSpec.getSize(heightMeasureSpec);
		LayoutParams lp = content.getLayoutParams();
		int width;
		int height;
		if (isVertical()) {
			int room = Math.max(0, hSize - handle.getMeasuredHeight() - topOffset);
			content.measure(getChildMeasureSpec(widthMeasureSpec, 0, lp.width),
					getChildMeasureSpec(MeasureSpec.makeMeasureSpec(room, hMode), 0, lp.height));
			width = Math.max(handle.getMeasuredWidth(), content.getMeasuredWidth());
			height = handle.getMeasuredHeight() + (opened ? content.getMeasuredHeight() : Math.max(0, bottomOffset));
		} else {
			int room = Math.max(0, wSize - handle.getMeasuredWidth() - topOffset);
			content.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(room, wMode), 0, lp.width),
					getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
			width = handle.getMeasuredWidth() + (opened ? content.getMeasuredWidth() : Math.max(0, bottomOffset));
			height = Math.max(handle.getMeasuredHeight(), content.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		int h = b - t;
		int hw = handle.getMeasuredWidth();
		int hh = handle.getMeasuredHeight();
		int cw = content.getMeasuredWidth();
		int ch = content.getMeasuredHeight();
		// handle is centred across the drawer, content starts at the drawer's left/top
		int hx = (w - hw) / 2;
		int hy = (h - hh) / 2;
		switch (direction) {
		case ORIENTATION_TTB:
			if (opened) {
				content.layout(0, 0, cw, ch);
				handle.layout(hx, ch, hx + hw, ch + hh);
			} else {
				handle.layout(hx, bottomOffset, hx + hw, bottomOffset + hh);
			}
			break;
		case ORIENTATION_LTR:
			if (opened) {
				content.layout(0, 0, cw, ch);
				handle.layout(cw, hy, cw + hw, hy + hh);
			} else {
				handle.layout(bottomOffset, hy, bottomOffset + hw, hy + hh);
			}
			break;
		case ORIENTATION_RTL:
			if (opened) {
				content.layout(w - cw, 0, w, ch);
				handle.layout(w - cw - hw, hy, w - cw, hy + hh);
			} else {
				handle.layout(w - hw - bottomOffset, hy, w - bottomOffset, hy + hh);
			}
			break;
		case ORIENTATION_BTT:
		default:
			if (opened) {
				content.layout(0, h - ch, cw, h);
				handle.layout(hx, h - ch - hh, hx + hw, h - ch);
			} else {
				handle.layout(hx, h - hh - bottomOffset, hx + hw, h - bottomOffset);
			}
			break;
		}
	}

	/**
	 * 立即打开抽屉(无动画)
	 */
	public void open() {
		opened = true;
		content.setVisibility(View.VISIBLE);
		requestLayout();
		invalidate();
	}

	/**
	 * 立即关闭抽屉(无动画)
	 */
	public void close() {
		opened = false;
		content.setVisibility(View.GONE);
		requestLayout();
		invalidate();
	}

	public boolean isOpened() {
		return opened;
	}

	/**
	 * 锁定后点击把手不再开关抽屉;open/close仍然可用
	 */
	public void lock() {
		locked = true;
	}

	public void unlock() {
		locked = false;
	}
}
