/*
 * Pages camera image files into a ViewPager, three thumbnails per page. The constructor loads the
 * file list once and works out the page count. instantiateItem inflates a three-image layout and
 * fills it from the page's first index. Tapping a thumbnail passes its File to the ImageViewClick
 * listener, if one is set.
 */
package cn.zendenor.car.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.brarano.fht.R;
import cn.zendenor.car.utils.android.BitMapUtils;

import java.io.File;
import java.util.List;

public class RemoteDialogPagerAdapter extends PagerAdapter {

	private final int PAGER_SIZE = 3;
	Activity context;
	List<File> images;
	int page;
	int size;
	ImageViewClick imageViewClick;

	public RemoteDialogPagerAdapter(Activity context) {
		this.context = context;
		images = BitMapUtils.getCameraFiles(context);
		size = images.size();
		// Rounds up. For example, 7 files give 7/3 = 2 plus 1 for the remainder, so 3 pages. 6
		// files give 2 pages and 0 files give 0.
		page = size / PAGER_SIZE;
		page = page + (size % PAGER_SIZE == 0 ? 0 : 1);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return page;
	}

	@SuppressWarnings("deprecation")
	@Override
	public Object instantiateItem(View container, int position) {
		View v = LayoutInflater.from(context).inflate(R.layout.remoteoperate_camera_iv_dialog, null);
		ImageView iv1 = (ImageView) v.findViewById(R.id.camera_iv1);
		ImageView iv2 = (ImageView) v.findViewById(R.id.camera_iv2);
		ImageView iv3 = (ImageView) v.findViewById(R.id.camera_iv3);
		// Page 2 covers files 6, 7 and 8.
		int index = position * PAGER_SIZE;
		setImageValue(iv1, index);
		setImageValue(iv2, index + 1);
		setImageValue(iv3, index + 2);

		((ViewPager) container).addView(v);
		return v;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so identity comparison is enough.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Returns no saved state, and restoreState ignores whatever it is given.
		return null;
	}

	private void setImageValue(ImageView iv, final int index) {
		// Slots past the last file keep the layout's default image and get no listener. A file
		// that decodes to null is treated the same way.
		if (index < size) {
			Bitmap bm = BitMapUtils.getBDBySDFilePath(images.get(index));
			if (bm != null) {
				// Every thumbnail is scaled to exactly 100 by 100 pixels, whatever its aspect
				// ratio.
				bm = Bitmap.createScaledBitmap(bm, 100, 100, true);
				iv.setImageBitmap(bm);
				iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The listener is read at click time, so one set after pages are built
						// still receives clicks.
						if (imageViewClick != null) {
							imageViewClick.onImageViewClick(images.get(index));
						}
					}
				});
			}
		}
	}

	public void setImageViewClick(ImageViewClick imageViewClick) {
		this.imageViewClick = imageViewClick;
	}

	@Override
	public void startUpdate(View container) {
	}

	public interface ImageViewClick {

		void onImageViewClick(File f);

	}

}
