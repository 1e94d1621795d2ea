package cn.zendenor.car.map.geocode;

import android.os.Handler;
import android.widget.TextView;

import cn.zendenor.car.map.amap.AMapSimpleDrawBean;
import cn.zendenor.car.map.amap.AMapTraceDrawBean;

import com.amap.api.maps.model.LatLng;

/**
 * Each method resolves the address on a new worker thread, which keeps it in its own field, so
 * lookups running at once do not show each other's address. The TextView is changed only inside
 * handler.post, so the view is updated on the handler's thread, not the worker.
 */
public class GeoCode {
	/**
	 * 设置Text界面的地址信息,先判断text的内容是否含有地址,如果含有就不换行添加了
	 * @param bean
	 * @param handler
	 * @param tv
	 */
	public static void appendTextViewAddress(final AMapSimpleDrawBean bean,
			final Handler handler, final TextView tv) {
		new Thread() {
			String address;

			@Override
			public void run() {
				try {
					address = getAddress(bean.getAMapLatLng());
					bean.setAddress(address);
				} catch (Exception e) {
					// On failure the bean's address is left unchanged and the view shows "转换异常".
					address = "转换异常";
					e.printStackTrace();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Skips the append when the text already contains "地址", so repeated calls
						// do not add a second address line.
						if (!tv.getText().toString().contains("地址")) {
							tv.setText(tv.getText() + "\n地址:" + address);	
						}
					}
				});
			}
		}.start();
	}
	/**
	 * 设置Text界面的地址信息
	 * @param bean
	 * @param handler
	 * @param mapInfoWindowTv
	 */
	public static void appendTextViewAddress(final AMapTraceDrawBean bean,
			final Handler handler, final TextView mapInfoWindowTv) {
		new Thread() {
			String address;

			@Override
			public void run() {
				try {
					address = getAddress(bean.getLatLngAMap());
					bean.setAddress(address);
				} catch (Exception e) {
					address = "转换异常";
					e.printStackTrace();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// This overload has no "地址" check, so every call appends another line.
						mapInfoWindowTv.setText(mapInfoWindowTv
								.getText() + "\n地址:" + address);

					}
				});
			}
		}.start();
	}

	/**
	 * 设置Text界面的地址信息,先判断text的内容是否含有地址,如果含有就不换行添加了
	 * @param latlng
	 * @param handler
	 * @param tv
	 */
	public static void appendTextViewAddress(final LatLng latlng,
			final Handler handler, final TextView tv) {
		new Thread() {
			String address;

			@Override
			public void run() {
				try {
					// LatLng overloads only update the view; there is no bean to store the address
					// on.
					address = getAddress(latlng.latitude, latlng.longitude);
				} catch (Exception e) {
					address = "转换异常";
					e.printStackTrace();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!tv.getText().toString().contains("地址")) {
							tv.setText(tv.getText() + "\n" + "地址:" + address);	
						}
					}
				});
			}
		}.start();
	}
	
	/**
	 * 反地址
	 * 
	 * @param lat
	 * @param lng
	 * @return
	 * @throws Exception
	 */
	public static String getAddress(double lat, double lng) throws Exception{
		// Tencent is tried only when Aliyun returns an empty string. An exception from the Aliyun
		// call propagates, so Tencent is not tried in that case.
		String string = ALiYunGeoCode.getAddress(lat, lng);
		if(string.length()<=0){
			string=TencentGeocoding.getAddress(lat, lng);
			if(string.length()<=0){
				string = "经纬度转换异常";
			}			
		}
		return string;
	}
	/**
	 * 反地址
	 * 
	 * @param latlng
	 * @return
	 * @throws Exception
	 */
	public static String getAddress(LatLng latlng) throws Exception {
		return getAddress(latlng.latitude,latlng.longitude);
	}

	/**
	 * 设置Text界面的地址信息
	 * @param latlng
	 * @param handler
	 * @param tvSet
	 * @param tvAppend
	 */
	public static void setAndAppendTextViewAddress(final LatLng latlng,
			final Handler handler, final TextView tvSet, final TextView tvAppend) {
		new Thread() {
			String address;

			@Override
			public void run() {
				try {
					address = getAddress(latlng.latitude, latlng.longitude);
				} catch (Exception e) {
					address = "转换异常";
					e.printStackTrace();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Either view may be null. tvSet is replaced with the address, while
						// tvAppend gets it appended with no prefix or newline.
						if (tvSet != null) {
							tvSet.setText(address);
						}
						if (tvAppend != null) {
							tvAppend.setText(tvAppend.getText() + address);
						}
					}
				});
			}
		}.start();
	}
	
	/**
	 * 设置Text界面的地址信息
	 * @param bean
	 * @param handler
	 * @param tv
	 */
	public static void setTextViewAddress(final AMapSimpleDrawBean bean,
			final Handler handler, final TextView tv) {
		new Thread() {
			String address;

			@Override
			public void run() {
				try {
					address = getAddress(bean.getAMapLatLng());
					bean.setAddress(address);
				} catch (Exception e) {
					address = "转换异常";
					e.printStackTrace();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						tv.setText("地址:" + address);
					}
				});
			}
		}.start();
	}
	
	/**
	 * 设置Text界面的地址信息
	 * @param bean
	 * @param handler
	 * @param tv
	 */
	public static void setTextViewAddress(final AMapTraceDrawBean bean,
			final Handler handler, final TextView tv) {
		new Thread() {
			String address;

			@Override
			public void run() {
				try {
					address = getAddress(bean.getLatLngAMap());
					bean.setAddress(address);
				} catch (Exception e) {
					address = "转换异常";
					e.printStackTrace();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						tv.setText("地址:" + address);
					}
				});
			}
		}.start();
	}
	
	/**
	 * 设置Text界面的地址信息
	 * @param latlng
	 * @param handler
	 * @param tv
	 */
	public static void setTextViewAddress(final LatLng latlng,
			final Handler handler, final TextView tv) {
		new Thread() {
			String address;

			@Override
			public void run() {
				try {
					address = getAddress(latlng.latitude, latlng.longitude);
				} catch (Exception e) {
					address = "转换异常";
					e.printStackTrace();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Unlike the bean overloads, this sets the bare address without the "地址:"
						// prefix.
						tv.setText(address);
					}
				});
			}
		}.start();
	}

}
