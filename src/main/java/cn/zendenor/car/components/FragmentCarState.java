/*
 * Shows the car-state screen for the current car: a row of three tabs switches between dynamic,
 * static and display-settings child fragments held as shared singletons. On resume, visilbeTrue
 * registers a socket listener whose location messages are forwarded through a CarStateHandler to
 * the dynamic child, and it starts a background query for static data if none is cached. That
 * query posts its own message when it finishes, so each child is refreshed only while it is
 * visible. The fragment, its handler and its listener all read the same CarBean field cb.
 */
package cn.zendenor.car.components;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.CarStaticBean;
import cn.zendenor.car.soap.WebServiceHttpUtils;
import cn.zendenor.car.soap.WebServiceUtils;
import cn.zendenor.car.socket.bean.MessageBean;
import cn.zendenor.car.socket.bean.MessageBeanCarLocation;
import cn.zendenor.car.socket.tcp.SocketAdminMina;
import cn.zendenor.car.socket.tcp.SocketListener;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.SharedPreferenceUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.SocketTimeoutException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 车辆状态界面
 */
public class FragmentCarState extends FragmentBase {

	FragmentManager fragmentManager;

	TextView showDynamic;
	TextView showStatic;

	/**
	 * 界面刷新使用到的handler
	 */
	Handler handler = null;
	/**
	 * A single listener instance, so the same object that is added in visilbeTrue can be removed
	 * again in visilbeFalse.
	 */
	private CarStateSocketRead socketRead = new CarStateSocketRead();

	/**
	 * 报文刷新
	 */
	class CarStateSocketRead implements SocketListener {

		@Override
		public void exception(Exception e) {
		}

		@Override
		public void read(MessageBean meb, String terminalName) {
			// 判断返回的是否是坐标信息
			if (meb instanceof MessageBeanCarLocation) {
				MessageBeanCarLocation beanMsg = (MessageBeanCarLocation) meb;
				// Location messages for every terminal arrive on the shared socket, so only those
				// whose phone number equals this car's terminal ID are handled.
				if (!beanMsg.getPhonenum().equals(cb.getTerminalID()))
					return;
				beanMsg.getAmapLatLng();
				// Only a message code goes to the handler; the handler then reads cb.getLocation()
				// on its own thread rather than taking data from this message.
				handler.sendEmptyMessage(Constant.HandlerSocketTargetCarLocation);
				return;
			}
		}

		@Override
		public void write(MessageBean meb) {
		}

		@Override
		public void idle() {
		}

	}

	/**
	 * 线程中网络查询获得的数据
	 */
	private void getCarStateBean() {
		// The web-service call runs off the UI thread, and results come back only through handler
		// messages.
		new Thread() {
			public void run() {
				try {
					// A null result is ignored silently: no toast and no message is sent.
					CarStaticBean csb = WebServiceUtils.getInstance().getVehicleInfo(cb.getTerminalID());
					if (csb != null) {
						printLog("staticbean:" + csb.toString());
						cb.setStaticBean(csb);
						cb.setVehiclePermission(csb.getVehiclePermission());
						handler.sendEmptyMessage(Constant.HandlerLoadCarStaticBean);
					}

				} catch (SocketTimeoutException e1) {
					// 超时后重试一次
					try {
						// One retry, made only after a timeout; the toast is shown only if this
						// second attempt also fails, while any other failure of the first attempt
						// is just printed.
						CarStaticBean csb = WebServiceUtils.getInstance().getVehicleInfo(cb.getTerminalID());
						if (csb != null) {
							printLog("staticbean:" + csb.toString());
							cb.setStaticBean(csb);
							cb.setVehiclePermission(csb.getVehiclePermission());
							handler.sendEmptyMessage(Constant.HandlerLoadCarStaticBean);
						}
					} catch (SocketTimeoutException e) {
						e.printStackTrace();
						printToast("获静态信息失败");
					} catch (IOException e) {
						e.printStackTrace();
						printToast("获静态信息失败");
					} catch (XmlPullParserException e) {
						e.printStackTrace();
						printToast("获静态信息失败");
					} catch (Exception e) {
						e.printStackTrace();
						printToast("获静态信息失败");
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * The handler codes (1, 2) and the click codes (1, 2, 3) overlap in value but never meet,
	 * because each set is switched on in a different place.
	 */
	class Constant {
		public final static int HandlerLoadCarStaticBean = 2;
		/** 动态显示按钮的控制编号 */
		private static final int DynamicClick = 1;
		/** 静态信息显示按钮的控制编号 */
		public static final int StaticClick = 2;
		public static final int ShowSetClick = 3;
		/** 接受动态信息控制编号 */
		private static final int HandlerSocketTargetCarLocation = 1;
	}

	/**
	 * Shared instances: every FragmentCarState uses the same three children, and they keep their
	 * state between visits.
	 */
	private static FragmentCarStateDynamic dynamic = FragmentCarStateDynamic.getInstance();
	private static FragmentCarStateShowset showset = FragmentCarStateShowset.getInstance();
	private static FragmentCarState fragment = new FragmentCarState();
	private static FragmentCarStateStatic stat = FragmentCarStateStatic.getInstance();

	/**
	 * Returns the one shared instance created at class load, not a new fragment.
	 */
	public static FragmentBase getInstance() {
		return fragment;
	}

	private void initListener() {
		showStatic.setOnClickListener(new ShowFragmentListener(Constant.StaticClick));

		showDynamic.setOnClickListener(new ShowFragmentListener(Constant.DynamicClick));
		showSet.setOnClickListener(new ShowFragmentListener(Constant.ShowSetClick));
	}

	private void initViews(View parent) {
		showDynamic = (TextView) parent.findViewById(R.id.carstate_show_dynamic);
		showStatic = (TextView) parent.findViewById(R.id.carstate_show_static);
		showSet = (TextView) parent.findViewById(R.id.carstate_show_set);

	}

	private ActivityMain activity;

	/**
	 * Runs on the thread that created it in visilbeTrue and pushes data into a child only while
	 * that child is visible.
	 */
	class CarStateHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case Constant.HandlerSocketTargetCarLocation:// 得到指定车辆的坐标
				if (dynamic.isVisible()) {
					dynamic.setValue(cb.getLocation());// 显示动态信息的控制
				}

				break;

			case Constant.HandlerLoadCarStaticBean:// 加载静态数据
				if (stat.isVisible()) {
					stat.setValue(cb.getStaticBean(), cb.getTerminalID());// 显示静态数据的控制
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * 显示动态信息、静态信息或是设置
	 */
	public class ShowFragmentListener implements View.OnClickListener {

		int type;

		public ShowFragmentListener(int type) {
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			switch (type) {
			case Constant.DynamicClick:
				showDynaFragment();
				break;
			case Constant.StaticClick:
				// The static tab opens only after the static bean has loaded; before that, a click
				// just shows the failure toast.
				if (cb.getStaticBean() != null) {
					showStatFragment();
				} else {
					printToast("获静态信息失败");
				}
				break;
			case Constant.ShowSetClick:
				showShowSet();
				break;
			}

		}

	}

	/**
	 * Each show method follows the same pattern: add the target if needed, hide whichever one of
	 * the other two children is visible, then show and commit.
	 */
	private void showShowSet() {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (!showset.isAdded()) {
			fragmentTransaction.add(R.id.carstate_total_layout, showset);
		}
		if (stat.isVisible()) {
			fragmentTransaction.hide(stat);
		} else if (dynamic.isVisible()) {
			fragmentTransaction.hide(dynamic);
		}

		fragmentTransaction.show(showset).commit();
		// Values are pushed straight after commit here, whereas the other two tabs wait 100 ms
		// before filling in their values.
		showset.setValue(cb);
	}

	private void showDynaFragment() {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (!dynamic.isAdded()) {
			fragmentTransaction.add(R.id.carstate_total_layout, dynamic);
		}
		if (stat.isVisible()) {
			fragmentTransaction.hide(stat);
		} else if (showset.isVisible()) {
			fragmentTransaction.hide(showset);
		}

		fragmentTransaction.show(dynamic).commit();
		// commit() runs the transaction asynchronously, so the value refresh is delayed 100 ms to
		// let the child fragment's views exist before they are written.
		handler.postDelayed(new Runnable() {
			public void run() {
				setDynaValue();
			}
		}, 100);
	}

	private void showStatFragment() {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (!stat.isAdded()) {
			fragmentTransaction.add(R.id.carstate_total_layout, stat);
		}
		if (dynamic.isVisible()) {
			fragmentTransaction.hide(dynamic);
		} else if (showset.isVisible()) {
			fragmentTransaction.hide(showset);
		}

		fragmentTransaction.show(stat).commit();
		handler.postDelayed(new Runnable() {
			public void run() {
				setStaticValue();
			}
		}, 100);
	}

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.carstate_fragment, null);
		initViews(view);
		initListener();

		return view;
	}

	@Override
	public void onResume() {
		// The order matters: the child manager and visilbeTrue (which creates handler) must be
		// ready before showDynaFragment, because it uses both.
		activity = (ActivityMain) getActivity();
		fragmentManager = getChildFragmentManager();
		visilbeTrue();
		showDynaFragment();
		super.onResume();
	}

	@Override
	public void onStop() {
		// Unregisters the socket listener so location messages stop reaching this fragment once it
		// is no longer shown.
		visilbeFalse();
		super.onStop();
	}

	@Override
	public void onSetUserCurrentIndex() {
		cb = FHTApplication.user.getCurrentCarBean();
		super.onSetUserCurrentIndex();
	}

	@Override
	public void printLog(String string) {
		Log.d("Carstate", string);
	}

	public void printToast(String string) {
		LogToastUtils.printToast(getActivity(), string);
	}

	@Override
	public void visilbeFalse() {
		if (activity != null) {
			printLog("activity is not null");
			SocketAdminMina admin = activity.getSocketAdmin();
			if (admin != null) {
				admin.removeSocketListener(socketRead);
			}
		}
	}

	private CarBean cb;

	@Override
	public void visilbeTrue() {
		printLog("visilbeTrue");
		// A new handler is created on every call, so messages already queued on an older handler
		// go to that older instance.
		handler = new CarStateHandler();
		cb = FHTApplication.user.getCurrentCarBean();
		activity = (ActivityMain) getActivity();
		activity.getSocketAdmin().addSocketListener(socketRead);// 注册报文监听
		// The saved display settings are loaded before any child refresh, since setDynaValue and
		// setStaticValue read them.
		cb.setCarSetateShowSet(SharedPreferenceUtils.readCarStateShowSet(activity, cb.getTerminalID()));
		if (dynamic.isVisible()) {
			setDynaValue();
		} else if (stat.isVisible()) {
			setStaticValue();
		}
		int index = FHTApplication.user.getUrlIndex();

		// With no cached static data, the query starts only if the user's URL index is inside
		// URL_LOAD; otherwise the static tab is disabled.
		if (cb.getStaticBean() == null) {// 如果静态信息没有查询
			if (index < WebServiceHttpUtils.URL_LOAD.length) {
				getCarStateBean();
				if (stat.isVisible()) {
					printToast("静态数据查询中");
				}
				showStatic.setEnabled(true);
			} else {
				showStatic.setEnabled(false);
			}
		}
	}

	/**
	 * Index 0 of the show-settings array controls the dynamic view. The data source is chosen in
	 * priority order: live location, then the stored GPS bean, then placeholder text.
	 */
	private void setDynaValue() {
		dynamic.setShowControl(cb.getCarStateShowSet()[0]);
		if (cb.getLocation() != null) {
			dynamic.setValue(cb.getLocation());
		} else if (cb.getGpsBean() != null) {
			dynamic.setValue(cb.getGpsBean());
		} else {
			dynamic.setValue();
		}
	}

	private void setStaticValue() {
		// Index 1 of the show-settings array controls the static view; with no static bean the
		// view still receives the terminal ID.
		stat.setShowControl(cb.getCarStateShowSet()[1]);
		if (cb.getStaticBean() != null) { // 是否有静态数据存在
			stat.setValue(cb.getStaticBean(), cb.getTerminalID());// 显示静态数据的控制
		} else {
			stat.setValue(null, cb.getTerminalID());// 显示静态数据的空
		}
	}

	private TextView showSet;

	@Override
	public void onDetach() {
		super.onDetach();
		Field f;
		try {
			// The support Fragment keeps its child manager after a detach, bound to the old
			// activity. Clearing it means onResume always fetches a fresh child manager.
			f = android.support.v4.app.Fragment.class.getDeclaredField("mChildFragmentManager");
			f.setAccessible(true);
			f.set(this, null);
		} catch (NoSuchFieldException e) {
			// If the field is not found, the detach fails with a RuntimeException rather than
			// leaving the old child manager in place.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
