/*
 * Turns a set of images into an auto-advancing carousel inside a layout holding a ViewPager, a dot
 * strip and a text view. The bitmap and resource-ID forms of setValue convert their input to
 * drawables and pass them on. The drawable form builds one ImageView and one dot per image,
 * installs the adapter and page listener, and starts a Handler loop that moves forward one page
 * every three seconds, wrapping after the last page. On each page change the listener paints only
 * the selected dot white. stopPlay removes the pending step, and setValue starts the loop again.
 */
package cn.zendenor.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AutoScrollView extends LinearLayout{
	/**
	 * Delay in milliseconds between automatic page steps; the first step also waits this long.
	 */
	private static final int DELAY_MILLIS = 3000;
	private LinearLayout mLinearLayout;// 指示图片，点
	private TextView tv;
	private ViewPager mViewPager;
	private Context context;
	private ImageView[] ivs;
	private View[] dots;
	/**
	 * Page count, set by setValue and 0 before it. The adapter count, the wrap in MyRunnable and
	 * the dot loops all read it.
	 */
	private int size;// mViews的数量
	private Handler handler;// 轮播图片的handler
	/**
	 * The one pending auto-advance step. It is kept so it can be removed before a new one is
	 * posted; otherwise two loops would each move the pager once per period.
	 */
	MyRunnable myRunnable;
	 
	public AutoScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		// The layout is inflated without a parent and then added at the end as this view's only
		// child.
		View v = LayoutInflater.from(context).inflate(R.layout.view_layout,null);
		mViewPager = (ViewPager)v.findViewById(R.id.view_pager);
		mLinearLayout = (LinearLayout)v.findViewById(R.id.view_linear_layout);
		tv= (TextView)v.findViewById(R.id.tv);
		handler = new Handler();
		
		addView(v);
	}
	
	
	/**
	 * @param drawables 图片数组
	 */
	public void setValue(Drawable[] drawables) {
		size = drawables.length;// 点的数量
		ivs = new ImageView[size];
		dots = new View[size];
		mLinearLayout.removeAllViews();// 添加点之前，先清空
		for (int i = 0; i < size; i++) {
			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);// 设置缩放类型
			iv.setImageDrawable(drawables[i]);
			// Every image gets a listener that logs the same label, whatever its index.
			iv.setOnClickListener(new ImageViewClick("image1"));
			ivs[i] = iv;
			
			
			View dot = new View(context);
			// Sizes and margins here are in pixels, so each dot is 5 by 5 with 3 pixels on either
			// side.
			LayoutParams params = new LinearLayout.LayoutParams(5, 5);
			params.setMargins(3, 0, 3, 0);
			dot.setLayoutParams(params);
			if (i == 0) {// 第一个点被选中
				dot.setBackgroundResource(R.drawable.point_white);
			} else {
				dot.setBackgroundResource(R.drawable.point_black);
			}
			dots[i] = dot;
			mLinearLayout.addView(dots[i]);
		}

		//对viewPager进行的各种设置：滑动，滑动事件（切换背景图片，改变点的选中状态）
		mViewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
		MyPageChangeListener myPageChangeListener = new MyPageChangeListener();
		mViewPager.setOnPageChangeListener(myPageChangeListener);// 滑动事件
		
		
		//开始轮播
		handler.removeCallbacks(myRunnable);
		myRunnable = new MyRunnable();
		handler.postDelayed(myRunnable, DELAY_MILLIS);
	}
	
	/**
	 * @param bms	Bitmap[] 资源文件
	 */
	public void setValue(Bitmap[] bms){
		int size = bms.length;
		Drawable[] ds = new Drawable[size];
		for(int i=0; i<size ;i++){
			// The bitmaps are wrapped with this view's resources so the drawables take their
			// display density.
			ds[i]=new BitmapDrawable(context.getResources(),bms[i]);
		}
		setValue(ds);
	}
	
	/**
	 * @param resIds	内存工程图片ID
	 */
	public void setValue(int[] resIds){
		int size = resIds.length;
		Drawable[] ds = new Drawable[size];
		Resources resources = context.getResources();
		for(int i=0; i<size ;i++){
			ds[i]= resources.getDrawable(resIds[i]);
		}
		setValue(ds);
	}
	
	/**
	 *停止轮播
	 */
	public void stopPlay(){
		// Nothing moves again until setValue posts a new step.
		handler.removeCallbacks(myRunnable);
	}
	
	
	
	
	class MyRunnable implements Runnable {
		@Override
		public void run() {
			
			// For example, with size 3 the next item after 2 is 3, which wraps to 0. The step then
			// posts itself again, so the loop runs until it is removed.
			int currentItem = mViewPager.getCurrentItem()+1;
			if(currentItem>=size){
				currentItem=0;
			}
			mViewPager.setCurrentItem(currentItem);
			handler.postDelayed(myRunnable, DELAY_MILLIS);
		}
	}

	private class MyAdapter extends PagerAdapter {
		@Override
		public Object instantiateItem(View v, int position) {// 初始化view
			((ViewPager) v).addView(ivs[position]);
			return ivs[position];
		}
		@Override
		public void destroyItem(View v, int position, Object object) {// 销毁view
			((ViewPager) v).removeView((View) object);
		}
		@Override
		public int getCount() {
			return size;
		}
		@Override
		public boolean isViewFromObject(View v, Object object) {
			return v == object;
		}
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
		@Override
		public Parcelable saveState() {
			return null;
		}
		@Override
		public void startUpdate(View v) {
		}
		@Override
		public void finishUpdate(View v) {
		}
	}

	
	
	/**
	 * 页面改变事件
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * The last selected page, which MyViewTouchListener reads to tell whether the pager is on
		 * its first or last page.
		 */
		int position;
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * position 滚动到的页 
		 */
		@Override
		public void onPageSelected(int position) {
			this.position = position;
			// Every dot is repainted, not just the old and new ones, so the strip stays right even
			// after a jump of several pages.
			for (int j = 0; j < size; j++) {
				if(position != j){
					dots[j].setBackgroundResource(R.drawable.point_black);
				}else{
					dots[j].setBackgroundResource(R.drawable.point_white);
				}
			}
		}
 

		@Override
		public void onPageScrollStateChanged(int state) {
		}
		
		public int getPosition() {
			return position;
		}
	}
	
	
	/**
	 * 图片点击事件
	 */
	public class ImageViewClick implements OnClickListener {
		private String string;
		public ImageViewClick(String string) {
			this.string = string;
		}
		@Override
		public void onClick(View v) {
			printLog("onClick:"+string);
		}
	}

	private void printLog(String string) {
		Log.d("AutoScrollView", string);
	}
	
	public class MyViewTouchListener implements OnTouchListener {

		/**
		 * The minimum drag length in pixels for the wrap-around jump.
		 */
		private static final int Scroll_Distance = 20;
		MyPageChangeListener myPageChangeListener ;
		// The down position, kept for the up event of the same touch.
		float f = 0;
		/**
		 * Positions are updated only through this listener's onPageSelected, so it must be the
		 * instance registered on the pager.
		 */
		public MyViewTouchListener(MyPageChangeListener myPageChangeListener) {
			this.myPageChangeListener = myPageChangeListener;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) { 
			int action = event.getAction();
			printLog("action:"+action);
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				//点击了view  
				float downX = event.getX(); 
				float downY = event.getY(); 
				printLog("down ,"+downX+","+downY); 
				f = downX;
				break;
			case MotionEvent.ACTION_UP: 
				//离开View 
				float upX = event.getX(); 
				float upY = event.getY(); 
				printLog("up ,"+upX+","+upY); 
				
				//判断是否是第一张
				// A drag to the right past the first page goes round to the last one, and a drag
				// to the left past the last page back to the first.
				if(myPageChangeListener.getPosition() == 0){
					// On the first page, f becomes the rightward drag: a down at x 100 and an up
					// at x 130 give 30, which is over 20, so the pager jumps to the last page.
					// With one page, size-1 is 0 and the pager stays put.
					f = upX - f;
					printLog("f=0"+f);
					if(f > Scroll_Distance){	 
						mViewPager.setCurrentItem(size-1);
					}
				}else if(myPageChangeListener.getPosition() == size-1){
					// On the last page the drag is measured leftward, as the down x minus the up
					// x.
					f = f - upX;
					printLog("f=end"+f);
					if(f > Scroll_Distance){	 
						mViewPager.setCurrentItem(0);
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				break;	 
			}
			// Returning false leaves the event to the view's own handling, so the ViewPager still
			// swipes normally.
			return false;
		}
		
	}

}
