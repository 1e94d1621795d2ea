/*
 * Reads, builds, rotates and writes bitmaps kept in two folders below PhoneInfo's root path, and
 * turns bitmaps into AMap BitmapDescriptors for map markers. Decoded images are saved as JPEG in
 * the camera folder by createBitMap or in the ad folder by savaToSdThread. getADPathImage,
 * getCameraFiles and getCameraBDBySDFilePath read them back. rotate returns a copy or a rotated
 * bitmap and leaves its source alone. rotateRecyle recycles the source whenever it makes a new
 * bitmap.
 */
package cn.zendenor.car.utils.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.map.amap.AMapSimpleDrawBean;
import cn.zendenor.car.utils.java.ArrayUtils;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

public class BitMapUtils {
	public static final String AD_IMAGE_PATH = "fht/adImage";
	public static final String CAMRA_IMAGE_PATH = "fht/Image";
	/**
	 * True only when the camera folder exists, is a directory and lists at least one entry of any
	 * kind.
	 */
	public static boolean checkCameraFile(Context context) {
		File f = new File(PhoneInfo.getRootPath(), CAMRA_IMAGE_PATH);
		if (f.exists() && f.isDirectory() && f.list().length != 0) {
			return true;
		}
		return false;
	}

	public static boolean checkFileISImage() {
		return false;
	}

	/**
	 * 复制位图
	 */
	public static Bitmap copyBitmap(Bitmap bm) {
		if (bm == null) {
			return null;
		}
		// The copy is immutable and stored as ARGB_4444, with 4 bits per channel.
		return bm.copy(Bitmap.Config.ARGB_4444, false);
	}

	/**
	 * 根据mina的ioBuffer数组获取Bitmap
	 * 
	 * @param filename
	 * @param b
	 * @return
	 */
	public static Bitmap createBitMap(String filename, IoBuffer[] b) {
		// The buffer starts at 10240 bytes and grows as chunks are put in, so the image size is
		// not bound by the starting capacity.
		IoBuffer ib = IoBuffer.allocate(10240).setAutoExpand(true)
				.setAutoShrink(true);
		for (int i = 0; i < b.length; i++) {
			printLog(b[i].toString());
			ib.put(b[i]);
		}
		// flip sets the limit to the number of bytes written. The backing array can still be
		// longer than the image, so decoding stops at limit().
		ib.flip();
		ib.shrink();
		printLog("buffer:" + ib);
		printLog("图片的字节数-->" + ib.limit());
		byte[] bs = ib.array();
		printLog("array:" + bs.length);
		printLog("" + Arrays.toString(bs));
		Bitmap bm = BitmapFactory.decodeByteArray(bs, 0, ib.limit());
		printLog("Bitmap:" + (bm == null));
		if (bm != null) {
			try {
				// A decoded image is also written to the camera folder as filename.jpeg. A save
				// failure does not change the returned bitmap.
				saveToSD(bm, filename + ".jpeg");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bm;
	}

	/**
	 * Returns null when the ad folder is missing. Otherwise returns the decoded .jpg, .jpeg and
	 * .png files in listFiles order, matched case-sensitively.
	 */
	public static Bitmap[] getADPathImage() {
		File f = new File(PhoneInfo.getRootPath(), AD_IMAGE_PATH);
		if (f.exists() && f.isDirectory()) {
			File[] ft = f.listFiles();
			int length = ft.length;
			List<Bitmap> l = new ArrayList<Bitmap>();
			for (int i = 0; i < length; i++) {
				File f2 = ft[i];

				String filename = f2.getName();
				if (filename.matches(".*\\.jpg$")
						|| filename.matches(".*\\.jpeg$")
						|| filename.matches(".*\\.png$")) {
					String filepath = f2.getAbsolutePath();
					printLog("filepath:" + filepath);
					// A file that fails to decode adds a null, so the array can hold null entries.
					Bitmap bm = BitMapUtils.getBDBySDFilePath(f2);
					l.add(bm);
				}
			}
			return ArrayUtils.getArrayByList(l);
		}
		return null;
	}

	/**
	 * 根据Bitmap获取到BitmapDescriptor
	 * 
	 * @param bm
	 * @return
	 */
	public static BitmapDescriptor getBDByBitmap(Bitmap bm) {
		return getBDByBitmap(bm, 0);
	}

	/**
	 * direct is a rotation in degrees, where 0 gives an unrotated copy. A null bitmap gives null
	 * instead of a descriptor.
	 */
	public static BitmapDescriptor getBDByBitmap(Bitmap bm, int direct) {
		if (bm == null) {
			return null;
		}
		return BitmapDescriptorFactory.fromBitmap(rotate(bm, direct));
	}

	/**
	 * Builds a marker from a layout. Type 1 picks the red car drawable and any other type the blue
	 * one, and showText fills the label.
	 */
	public static BitmapDescriptor getBDByBitmap(Context context,
			String showText, AMapSimpleDrawBean aMapSimpleDrawBean) {
		View markerView = LayoutInflater.from(context).inflate(
				R.layout.multiplecar_marker_layout, null);
		TextView tv = (TextView) markerView
				.findViewById(R.id.multiplecar_marker_tv);

		ImageView iv = (ImageView) markerView
				.findViewById(R.id.multiplecar_marker_iv);

		Drawable drawable;
		if (aMapSimpleDrawBean.getMakerBmType() == 1) {
			drawable = context.getResources().getDrawable(R.drawable.map_car_red);
		} else {
			drawable = context.getResources().getDrawable(R.drawable.map_car_blue);
		}

		// Only a positive direction rotates the car. Zero or a negative value shows the drawable
		// unchanged.
		if (aMapSimpleDrawBean.getDirect() > 0) {
			BitmapDrawable bd = (BitmapDrawable) drawable;
			Bitmap bm = bd.getBitmap();

			// rotate returns a new bitmap, so the drawable's own bitmap is not altered.
			bm = rotate(bm, aMapSimpleDrawBean.getDirect());
			iv.setImageBitmap(bm);
			

		} else {
			iv.setImageDrawable(drawable);
		}
		tv.setText(showText);
		// fromView renders the whole inflated layout, label included, into the descriptor.
		return BitmapDescriptorFactory.fromView(markerView);
	}

	public static Bitmap getBDBySDFilePath(File f) {
		return BitmapFactory.decodeFile(f.getAbsolutePath());
	}

	public static Bitmap getBDBySDFilePath(String filepath) {
		// The path is taken relative to the root path, even when it begins with a slash.
		File f = new File(PhoneInfo.getRootPath(), filepath);
		return getBDBySDFilePath(f);
	}

	/**
	 * @param filename
	 *            assets目录下的文件
	 * @return
	 * @throws IOException
	 */
	public static Bitmap getBitmapByAssetFile(Activity context, String filename)
			throws IOException {
		Bitmap bm = null;
		InputStream is = context.getAssets().open(filename);
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		String s = null;
		// Holds at most 1 MiB, that is 262144 ints, and more input throws BufferOverflowException.
		ByteBuffer bf = ByteBuffer.allocate(1024 * 1024);
		// Closing the reader closes the asset stream too, also when reading or parsing fails.
		try {
			while ((s = br.readLine()) != null) {
				// 按16进制解析
				String[] temp = s.split(" ");
				for (String t1 : temp) {

					// Each space-separated token is parsed as a long, so values up to FFFFFFFF fit
					// before the cast keeps the low 32 bits. putInt writes big-endian, so 1A2B3C4D
					// becomes bytes 1A 2B 3C 4D and FF becomes 00 00 00 FF.
					int i = (int) Long.parseLong(t1, 16);
					bf.putInt(i);
				}

			}
		} finally {
			br.close();
		}
		// flip makes the limit the count of bytes written, which is the length passed to the
		// decoder.
		bf.flip();
		System.out.println("bf-->" + bf);
		bm = BitmapFactory.decodeByteArray(bf.array(), 0, bf.limit());
		return bm;
	}
	
	/**
	 * 根据一个base64图片生成Bitmap
	 */
	public static Bitmap getBitMapByBase64String(String base64) {
		// Base64.decode throws IllegalArgumentException on malformed input. With null options the
		// decoder uses its defaults.
		byte[] bs = Base64.decode(base64, Base64.DEFAULT);
		BitmapFactory.Options opts = null;
		Bitmap bm = BitmapFactory.decodeByteArray(bs, 0, bs.length, opts);

		return bm;
	}
	public static Bitmap getCameraBDBySDFilePath(String filename) {
		File pathfile = new File(PhoneInfo.getRootPath(), CAMRA_IMAGE_PATH);
		File f = new File(pathfile, filename);
		return getBDBySDFilePath(f);
	}

	/**
	 * Creates the camera folder if it is missing. Returns null when the folder has no entries, and
	 * otherwise only the .jpeg files, a list that can be empty.
	 */
	public static List<File> getCameraFiles(Context context) {
		File path = new File(PhoneInfo.getRootPath(), CAMRA_IMAGE_PATH);
		if (!path.exists()) {
			path.mkdirs();
		}
		File[] fs = path.listFiles();
		if (fs.length == 0) {
			return null;
		} else {
			List<File> fl = new ArrayList<File>();
			for (int i = 0; i < fs.length; i++) {
				String a = fs[i].getName();
				if (a.endsWith(".jpeg")) {
					fl.add(fs[i]);
				}
			}
			return fl;
		}
	}

	private static void printLog(String msg) {
		LogToastUtils.printLog("BitMapUtils", msg);
	}

	public static Bitmap rotate(Bitmap bm, final int degrees) {
		Bitmap b = null;
		// Zero degrees or a null bitmap gives copyBitmap's result: null for null input, else an
		// ARGB_4444 copy.
		if (degrees == 0 || bm == null) {
			b = copyBitmap(bm);
		} else {
			Matrix m = new Matrix();
			// Rotates around the centre, and the result grows to the rotated bounds; e.g. 100x50
			// turned 90 degrees gives 50x100.
			m.setRotate(degrees, bm.getWidth() / 2f, bm.getHeight() / 2f);
			try {
				b = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
						bm.getHeight(), m, true);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				b = copyBitmap(bm);
			}
		}
		return b;
	}

	/**
	 * For 0 degrees or null, returns the same object, and on OutOfMemoryError the unrotated source
	 * comes back. After a successful rotation the source is recycled, so callers must drop their
	 * old reference.
	 */
	public static Bitmap rotateRecyle(Bitmap b, final int degrees) {
		if (degrees != 0 && b != null) {
			Matrix m = new Matrix();
			m.setRotate(degrees, b.getWidth() / 2f, b.getHeight() / 2f);
			try {
				Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
						b.getHeight(), m, true);
				// createBitmap can hand back the source itself, and recycling it in that case
				// would also destroy the result.
				if (b != b2) {
					b.recycle();
					b = b2;
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return b;
	}

	/**
	 * Writes to the ad folder on a new thread, and the boolean result is dropped.
	 */
	public static void savaToSdThread(final String imageName,
			final Bitmap bms) {
		new Thread() {
			@Override
			public void run() {
				saveToSD(bms, AD_IMAGE_PATH,imageName);
			}
		}.start();
	}

	public static boolean saveToSD(Bitmap bm, String filename) {
		return saveToSD(bm, CAMRA_IMAGE_PATH, filename);
	}
	public static boolean saveToSD(Bitmap bm, String filepath, String filename) {
		File path = new File(PhoneInfo.getRootPath(), filepath);

		if (!path.exists()) {

			path.mkdirs();
		}
		try {
			File file = new File(path, filename);
			// An existing file counts as success and is kept as is, so a later bitmap with the
			// same name is not written.
			if (file.exists()) {
				return true;
			}
			if (file.createNewFile()) {
				FileOutputStream fos = new FileOutputStream(file);
				// The image is written as JPEG at quality 100, whatever the file name's extension.
				bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
				return true;
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when createNewFile returns false or an exception was caught.
		return false;
	}

}
