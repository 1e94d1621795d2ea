/*
 * A tab-bar cell that inflates a layout holding an image view and a text view and adds it as its
 * only child. The constructor looks up both child views once and keeps them in fields. Each setter
 * then forwards to one of them, so the constructor must finish before any setter runs.
 */
package cn.zendenor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brarano.fht.R;

public class MainBarItem extends LinearLayout{

	private TextView tv;
	private ImageView iv;

	public MainBarItem(Context context) {
		this(context,null);
	}

	MainBarItem(Context context, AttributeSet attrs) {
		super(context,attrs);
		// The layout is inflated with no parent, so its root's layout attributes are not applied;
		// addView then attaches it with default params.
		View v = LayoutInflater.from(context).inflate(R.layout.main_tab_item_adapter, null);
		iv=(ImageView) v.findViewById(R.id.ly_main_bar_item_iv);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		tv = (TextView) v.findViewById(R.id.ly_main_bar_item_tv);
		this.addView(v);
	}

	public void printflog(String str){
		Log.d("Main",str);
	}



	@Override
	public void setBackgroundResource(int resid) {
		super.setBackgroundResource(resid);
	}


	public void setImageViewResource(Bitmap bm) {
		iv.setImageBitmap(bm);

	}

	public void setImageViewResource(Drawable drawable) {
		iv.setImageDrawable(drawable);

	}

	public void setImageViewResource(int id) {
		iv.setImageResource(id);

	}

	/**
	 * 设置文字提示
	 * @param id
	 */
	public void setTextView(int id){
		tv.setText(id);
	}
	/**
	 * 设置文字提示
	 * @param text
	 */
	public void setTextView(String text){
		tv.setText(text);
	}


	/**
	 * 设置文字背景图片
	 * @param rID
	 */
	public void setTextViewBg(int rID){
		// A zero id means no background and is replaced by the black00 color resource instead of
		// being passed on.
		if(rID==0){
			tv.setBackgroundResource(R.color.black00);
		}else{
			tv.setBackgroundResource(rID);
		}
	}



}
