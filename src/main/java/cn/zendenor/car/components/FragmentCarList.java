/*
 * Shows the logged-in user's cars in a filterable list, with the total count, the online count and
 * a refresh button. onResume registers a socket listener and starts a loop that asks about cars
 * whose online state is unknown. Socket replies reach CarListHandler on the UI thread, which
 * updates the count text and the sort order. Refresh reloads the user on a worker thread, then
 * queries every car. A tap picks one car and opens the JianKong tab, while a long press enters a
 * multiple mode for picking several cars. onPause undoes the listener, the pending callbacks, the
 * mode and the filter, and the code also calls it directly before it leaves.
 */
package cn.zendenor.car.components;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.adapter.CarListAdapter;
import cn.zendenor.car.adapter.MainFragmentUtils;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.CarBeanUtils;
import cn.zendenor.car.bean.UserBean;
import cn.zendenor.car.soap.WebServiceUtils;
import cn.zendenor.car.socket.bean.MessageBean;
import cn.zendenor.car.socket.bean.MessageBeanCarIsOnLine;
import cn.zendenor.car.socket.bean.MessageBeanCarLocation;
import cn.zendenor.car.socket.bean.MessageBeanFactory;
import cn.zendenor.car.socket.tcp.SocketAdminMina;
import cn.zendenor.car.socket.tcp.SocketListener;
import cn.zendenor.car.utils.android.InputMethodUtils;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.NetUtils;
import cn.zendenor.car.utils.java.StringUtils;
import cn.zendenor.car.utils.java.ToString;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FragmentCarList extends FragmentBase {
	EditText et;
	ListView lv;
	ImageView refresh;
	TextView carnum;
	CarListAdapter adapter;
	Handler handler;
	/**
	 * True only while the list is in multiple choice mode; SocketRead drops every message while it
	 * is set, so counts and sort stay frozen during a pick.
	 */
	private boolean listViewModeMULTIPLE = false;
	/**
	 * Set once every state is known, and cleared by onPause and by a successful reload; it decides
	 * whether refresh comes back when multiple mode ends.
	 */
	private boolean onLineStateAllKnow = false;
	private ActivityMain main;
	private TextView multipleCarSubmit;
	private TextView multipleCarCancel;

	/**
	 * Message codes for CarListHandler. MultipleCarMaxNum caps how many cars multiple mode
	 * accepts.
	 */
	public static class Constanct {
		public final static int ReloadSuccess = 1;
		public final static int Reloadfail = 2;
		public final static int SocketOnLine = 3;
		public final static int SocketLocation = 4;
		public final static int MultipleCarMaxNum = 5;
		public final static String MultipleCarSuperMax = "所选车辆超过"+MultipleCarMaxNum+"台";
	}

	class ClickConstanct {
		public final static int MultipleCarSubmit = 1;
		public final static int MultipleCarCancel = 2;
	}

	/**
	 * Posted 10000 ms after a failed reload, so the button stays off for that wait.
	 */
	Runnable Refreshable = new Runnable() {

		@Override
		public void run() {
			printLog("refresh true Refreshable");
			refresh.setEnabled(true);
		}
	};

	/**
	 * Reposts itself every 3000 ms for as long as CarBeanUtils.checkCarState(cbs) returns true,
	 * each round querying the cars still unknown. Once it returns false, it marks all states known
	 * and re-enables refresh.
	 */
	Runnable ReSendSocket = new Runnable() {

		@Override
		public void run() {
			if (CarBeanUtils.checkCarState(cbs)) {
				reSendSocket();
				handler.postDelayed(this, 3000);
			} else {
				printLog("refresh true ReSendSocket");
				onLineStateAllKnow = true;
				refresh.setEnabled(true);
			}

		}

	};
	private Button back;
	private List<CarBean> cbs;

	/**
	 * Runs onPause first, so the socket listener, callbacks, mode and filter are all undone before
	 * the start page shows; always reports the back press as handled.
	 */
	public boolean back() {
		onPause();
		main.backToStartPage();
		return true;
	}

	/**
	 * SparseBooleanArray keeps entries for unchecked rows with value false, so size() alone would
	 * overcount. For example {2:true, 4:false} gives 1.
	 */
	private int getSparseBooleanArrayTrueSize(SparseBooleanArray sba) {
		int size = sba.size();
		int result = 0;
		for (int i = 0; i < size; i++) {
			boolean tag = sba.valueAt(i);
			if (tag)
				result++;
		}
		return result;
	}

	/**
	 * One ListItemClick instance serves both tap and long press. This must run after initViews, or
	 * the views are still null.
	 */
	private void initCreateListener() {
		ListItemClick lsitListener = new ListItemClick();

		refresh.setOnClickListener(new RefreshCarClick());
		et.addTextChangedListener(new ETTextWatcher());
		lv.setOnItemClickListener(lsitListener);
		lv.setOnItemLongClickListener(lsitListener);
		back.setOnClickListener(new BackClickListener());
		multipleCarSubmit.setOnClickListener(new MultipleCarClick(ClickConstanct.MultipleCarSubmit));
		multipleCarCancel.setOnClickListener(new MultipleCarClick(ClickConstanct.MultipleCarCancel));

	}

	private void initCreateValue() {
		handler = new CarListHandler();
	}

	/**
	 * A single instance, so the add in onResume and the remove in onPause target the same
	 * listener.
	 */
	private SocketRead socketRead = new SocketRead();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.carlist_fragment, null);
		// Order matters: the views must exist before listeners attach, and the handler before any
		// callback can post to it.
		initViews(view);
		initCreateValue();
		initCreateListener();
		return view;
	}

	private void initViews(View view) {
		refresh = (ImageView) view.findViewById(R.id.fht_title_carlist_right_iv);
		refresh.setVisibility(View.VISIBLE);
		et = (EditText) view.findViewById(R.id.ly_carselect_text_et);
		lv = (ListView) view.findViewById(R.id.ly_carselect_list);
		carnum = (TextView) view.findViewById(R.id.ly_carselect_textcar_tv);
		back = (Button) view.findViewById(R.id.fht_title_carlist_left);
		multipleCarlayout = (LinearLayout) view.findViewById(R.id.carlist_multiple_car_layout);
		multipleCarSubmit = (TextView) view.findViewById(R.id.carlist_multiple_car_submit);
		multipleCarCancel = (TextView) view.findViewById(R.id.carlist_multiple_car_cancel);
	}

	@Override
	public void onPause() {
		printLog("onpause");
		// Clearing this before setListViewMode(false) below leaves refresh disabled until the next
		// query round completes.
		onLineStateAllKnow = false;
		if (main != null)
			main.getSocketAdmin().removeSocketListener(socketRead);
		handler.removeCallbacks(Refreshable);
		handler.removeCallbacks(ReSendSocket);
		setListViewMode(false);
		et.setText("");
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A fragment whose view is GONE neither listens nor queries.
		if (View.GONE != getView().getVisibility()) {

			main = ((ActivityMain) getActivity());
			main.getSocketAdmin().addSocketListener(socketRead);
			handler.postDelayed(ReSendSocket, 3000);
			// cbs refers to the user's own car list, so the filter flags set by ETTextWatcher land
			// on those beans.
			cbs = FHTApplication.user.getCarMsg();
			if (adapter == null) {
				adapter = new CarListAdapter(cbs, getActivity());
				lv.setAdapter(adapter);
			} else {
				printLog("onresume adapter is not null");
				adapter.refreshValue(cbs);
			}
			// Refresh stays off until ReSendSocket or the completion toast marks all states known.
			refresh.setEnabled(false);
			setCarnumText();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void printLog(String msg) {
		LogToastUtils.printLog("carList", msg);
	}

	public void printToast(String msg) {
		LogToastUtils.printToast(getActivity(), msg);
	}

	/**
	 * The login call runs off the UI thread. cbs and FHTApplication.user are replaced here, and
	 * the adapter is updated later on the UI thread through the ReloadSuccess message.
	 */
	private void reLoadUSer() {
		new Thread() {
			public void run() {
				// Reloads the logged-in group with its own credentials. Any failure ends in
				// Reloadfail.
				UserBean user = FHTApplication.user;
				try {
					UserBean ub = WebServiceUtils.getInstance().getLoginUser(
							user.getUserName(), user.getPassWord());
					cbs = ub.getCarMsg();
					FHTApplication.user = ub;
					main.onReLoadUser();
					handler.sendEmptyMessage(Constanct.ReloadSuccess);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(Constanct.Reloadfail);
				}
			}
		}.start();
	}

	private void reSendSocket() {
		new Thread() {
			public void run() {
				SocketAdminMina admin = main.getSocketAdmin();
				// Only cars whose online state is still unKnow get a query. Writes run on a new
				// thread, not the UI thread.
				for (CarBean cb : cbs) {
					if (cb.getOnlineState() == CarBean.OnlineState.unKnow) {
						admin.write(MessageBeanFactory.getCarIsOnLine(cb
								.getTerminalID()));
					}
				}
			}
		}.start();
	}

	/**
	 * Passes the whole list to main on a worker thread; unlike reSendSocket, it does not skip
	 * known cars.
	 */
	private void sendSocket() {
		new Thread() {
			public void run() {
				main.sendAllCarSocket(cbs);
			}
		}.start();
	}

	/**
	 * The total is always cbs.size(), whatever the filter.
	 */
	private void setCarnumText() {
		carnum.setText("车辆总数：" + cbs.size() + "     在线数量："
				+ CarBeanUtils.getOnlineAndFilterNumFromArrays(cbs) + "     ");
	}

	/**
	 * true disables the filter box and refresh and shows the submit/cancel bar. false restores
	 * single choice and removes every checked position.
	 */
	private void setListViewMode(boolean b) {
		this.listViewModeMULTIPLE = b;
		if (b) {
			lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			et.setEnabled(false);
			refresh.setEnabled(false);
			multipleCarlayout.setVisibility(View.VISIBLE);
		} else {
			lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			et.setEnabled(true);
			// Refresh comes back only once every online state is known, as after a resume.
			refresh.setEnabled(onLineStateAllKnow);
			multipleCarlayout.setVisibility(View.GONE);
			SparseBooleanArray sba = lv.getCheckedItemPositions();
			printLog("setListViewMode:" + ToString.toString(sba));
			// In single mode setItemChecked(key, false) clears every entry of sba, so only the
			// first entry is ever read.
			while (sba.size() > 0) {
				int key = sba.keyAt(0);
				lv.setItemChecked(key, false);
				sba.delete(key);
			}
		}
	}

	class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			printLog("onClick");
			main.backToStartPage();
		}
	}

	class CarListHandler extends Handler {
		/**
		 * Holds the result of the last CarBeanUtils.checkCarState call; it is recomputed for each
		 * message.
		 */
		private boolean checkCarState;

		@Override
		public void handleMessage(Message msg) {
			boolean isCarMulti = false;
			switch (msg.what) {
			case Constanct.ReloadSuccess:
				adapter.refreshValue(cbs);
				onLineStateAllKnow = false;
				sendSocket();
				// After a reload all cars are queried at once, and the per-car retry starts 10000
				// ms later, in place of a retry loop still pending.
				handler.removeCallbacks(ReSendSocket);
				handler.postDelayed(ReSendSocket, 10000);
				break;

			case Constanct.Reloadfail:
				printToast("数据下载失败,稍后重试");
				handler.postDelayed(Refreshable, 10000);
				break;

			case Constanct.SocketOnLine:
				setCarnumText();
				checkCarState = CarBeanUtils.checkCarState(cbs);
				if (FHTApplication.user.getUserType() == UserBean.UserType.carMulti) {
					isCarMulti = true;
				}
				boolean carListIsshow = main.getSlidingUtils().isShow(
						getView());
				printLog("checkCarState:" + checkCarState + ",isCarMulti:"
						+ isCarMulti + ",carListIsshow:" + carListIsshow
						+ ",onLineStateAllKnow:" + onLineStateAllKnow);
				// The completion toast is shown at most once per query round. It needs all states
				// known, user type carMulti, the list visible, and the flag not yet set; onPause and a
				// reload clear the flag again.
				if (!checkCarState && !onLineStateAllKnow && isCarMulti
						&& carListIsshow) {
					printToast("在线状态查询完成");
					adapter.refreshSort();
					onLineStateAllKnow = true;
					refresh.setEnabled(true);
				}
				break;

			// Location updates re-sort only once checkCarState(cbs) is false; SocketRead already
			// limits these to one per 60000 ms.
			case Constanct.SocketLocation:
				setCarnumText();
				checkCarState = CarBeanUtils.checkCarState(cbs);
				if (!checkCarState) {
					adapter.refreshSort();
				}
				break;

			}
		}
	}

	class ETTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		/**
		 * Trims and upper-cases the input, wraps it as ".*" + FormatRegString(input) + ".*", and
		 * marks each car filter or unfilter by matching its upper-cased plate. For example, typing
		 * " a1" becomes "A1" and matches a plate containing "A1".
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s != null && (cbs) != null) {
				String st = s.toString().trim().toUpperCase();
				Pattern p = Pattern.compile(".*"
						+ StringUtils.FormatRegString(st) + ".*");
				for (CarBean cb : cbs) {
					Matcher m = p.matcher(cb.getVehicleNO().toUpperCase());
					if (m.matches()) {
						cb.setCarListSelectFilter(CarBean.CarListSelectFilter.filter);
					} else {
						cb.setCarListSelectFilter(CarBean.CarListSelectFilter.unfilter);
					}
				}
				int isHave = CarBeanUtils.getFilterNumFromArrays(cbs);
				// With no match, the text is cleared 100 ms later instead of inside this callback.
				// That later change runs the watcher again, so the full list comes back.
				if (isHave == 0) {
					LogToastUtils.ToastCacel();
					setCarnumText();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							et.setText("");
						}
					}, 100);
					printToast("没有找到符合条件的车辆");
					return;
				}
				setCarnumText();
				adapter.refreshValue();
			}
		}

	}

	public class ListItemClick implements AdapterView.OnItemLongClickListener,
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			int choiceMode = lv.getChoiceMode();
			printLog("onItemClick:" + choiceMode);
			if (choiceMode == ListView.CHOICE_MODE_MULTIPLE) {
				onItemClickChoiceMultiple(view, position, id);
			} else {
				onItemClickChoiceSingal(position);
			}
		}

		/**
		 * The ListView has already toggled the row before this runs, so size counts the new pick.
		 * With 5 checked, a sixth gives 6 > 5 and is unchecked at once. A tap that unchecks a row
		 * also passes through the checks below.
		 */
		private void onItemClickChoiceMultiple(View view, int position, long id) {
			SparseBooleanArray sba = lv.getCheckedItemPositions();
			int size = getSparseBooleanArrayTrueSize(sba);
			if(size > Constanct.MultipleCarMaxNum){
				printToast(Constanct.MultipleCarSuperMax);
				sba.put(position, false);
				lv.setItemChecked(position, false);
				return;
			}
			CarBean item = adapter.getItem(position);
			// The terminal ID must be exactly 11 digits: "13800000000" passes, while a 10-digit ID
			// is rejected and the row unchecked.
			if (!item.getTerminalID().matches("\\d{11}")) {
				printToast("手机号不正确，无法查看");
				sba.put(position, false);
				lv.setItemChecked(position, false);
				return;
			}
			if (!item.getAvailable()) {
				printToast(item.getVehicleNO() + "已被禁用");
				sba.put(position, false);
				lv.setItemChecked(position, false);
				return;
			}
			setMultipleCarSubmitText(size);
			printLog("onItemClickChoiceMultiple:" + ToString.toString(sba));
		}

		/**
		 * The adapter position is mapped back to an index in cbs by equals. If nothing matches,
		 * the current car index is left as it was, but the tab still switches.
		 */
		private void onItemClickChoiceSingal(int position) {
			CarBean item = adapter.getItem(position);
			if (!item.getTerminalID().matches("\\d{11}")) {
				printToast("手机号不正确，无法查看");
				lv.setItemChecked(position, false);
				return;
			}
			if (!item.getAvailable()) {
				printToast(item.getVehicleNO() + "已被禁用");
				lv.setItemChecked(position, false);
				return;
			}
			main.clearMap();
			int size = cbs.size();
			for (int i = 0; i < size; i++) {
				if (cbs.get(i).equals(item)) {
					FHTApplication.user.setCurrentCarIndex(i);
					main.onSetUserCurrentIndex();
					break;
				}
			}
			onPause(); // 其中会把 et 置为 ""
			main.getSlidingUtils().hide(getView());
			InputMethodUtils.setVisible(et, false);
			main.getTabOnItemClickListener().switchTab(MainFragmentUtils.FragmentIndex.JianKong);
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			printLog("onItemLongClick");
			// A long press toggles multiple mode. Entering it checks the pressed row as the first
			// pick, checked like a tapped row: a car that can't be viewed is unchecked again.
			if (lv.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
				setListViewMode(false);
			} else {
				setListViewMode(true);
				SparseBooleanArray sba = lv.getCheckedItemPositions();
				sba.put(position, true);
				lv.setItemChecked(position, true);
				// This reuses the tap checks, so a car that fails them is unchecked. The count is
				// then taken again, because the check may have removed the pick.
				onItemClickChoiceMultiple(view, position, id);
				int size = getSparseBooleanArrayTrueSize(sba);
				setMultipleCarSubmitText(size);
			}
			return true;
		}

		/**
		 * Only the last character is red and bold italic. For size 3 that is "3", but for size 10
		 * only the "0".
		 */
		private void setMultipleCarSubmitText(int size) {
			SpannableString ss = new SpannableString("确定" + size);
			int length = ss.length();
			ss.setSpan(new ForegroundColorSpan(getResources().getColor(
					cn.zendenor.view.R.color.red)), length - 1, length,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), length - 1, length,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			multipleCarSubmit.setText(ss);
		}
	}

	class RefreshCarClick implements View.OnClickListener {
		/**
		 * 0 means no refresh has been accepted yet, so the first click is never delayed.
		 */
		long lastRefreshTime;

		@Override
		public void onClick(View v) {
			// Refresh is accepted at most once every 10000 ms. lastRefreshTime is set only after the
			// network check passes, so an offline click does not start the wait.
			if (lastRefreshTime == 0 || (System.currentTimeMillis() - lastRefreshTime) >= 10000) {
				if (!NetUtils.isConnected(getActivity())) {
					printToast("无网络连接");
				} else {
					lastRefreshTime = System.currentTimeMillis();
					et.setText("");
					refresh.setEnabled(false);
					reLoadUSer();
				}
			}
		}

	}

	/**
	 * Turns socket traffic into handler messages so the UI work runs on the handler's thread.
	 * Online replies are forwarded each time; location replies at most once per 60000 ms, measured
	 * by time.
	 */
	class SocketRead implements SocketListener {
		private long time = 0;

		@Override
		public void exception(Exception e) {
		}

		@Override
		public void idle() {
		}

		@Override
		public void read(MessageBean bean, String phoneNo) {
			printLog("read:" + bean.getClass());
			if (bean instanceof MessageBeanCarIsOnLine
					&& !listViewModeMULTIPLE) {
				handler.sendEmptyMessage(Constanct.SocketOnLine);
			}
			if (bean instanceof MessageBeanCarLocation
					&& (System.currentTimeMillis() - time) > 60 * 1000
					&& !listViewModeMULTIPLE) {
				// time moves only when a message is actually sent, so dropped location replies do
				// not extend the wait.
				time = System.currentTimeMillis();
				handler.sendEmptyMessage(Constanct.SocketLocation);
			}
		}

		@Override
		public void write(MessageBean bean) {
		}

	}

	/**
	 * One class serves both bar buttons, and clickType picks the action.
	 */
	public class MultipleCarClick implements View.OnClickListener {
		int clickType;

		public MultipleCarClick(int clickType) {
			this.clickType = clickType;
		}

		@Override
		public void onClick(View v) {
			switch (clickType) {
			case ClickConstanct.MultipleCarSubmit:
				printLog("MultipleCarClick MultipleCarSubmit");
				SparseBooleanArray array = lv.getCheckedItemPositions();
				printLog("MultipleCarSubmit:" + ToString.toString(array));
				List<Integer> carsIndex = new ArrayList<Integer>(10);
				// Only true entries count, so unchecked rows left in the array cannot make up the
				// two.
				if(getSparseBooleanArrayTrueSize(array) < 2){
					printToast("请至少选择两辆");
					return;
				}
				int size = array.size();
				// Positions are visited in ascending key order, so carsIndex follows list order,
				// not the order in which the cars were picked.
				for (int i = 0; i < size; i++) {
					if(array.valueAt(i)){
						int position = array.keyAt(i);
						setCarBeanIndexs(cbs.size(), carsIndex, position);
					}
				}
				
				printLog("MultipleCarSubmit:" + ToString.toString(carsIndex));
				FHTApplication.user.setCurrentCarsIndex(carsIndex);
				onPause();
				InputMethodUtils.setVisible(et, false);
				main.getSlidingUtils().hide(getView());
				main.getTabOnItemClickListener().switchTab(MainFragmentUtils.FragmentIndex.MultipleCars);
				break;
			case ClickConstanct.MultipleCarCancel:
				setListViewMode(false);
				break;
				
			}
		}


		/**
		 * A linear search of cbs by equals adds the first matching index, or adds nothing when no
		 * bean matches.
		 */
		private void setCarBeanIndexs(int size, List<Integer> carsIndex, int position) {
			CarBean item = adapter.getItem(position);
			for (int j = 0; j < size; j++) {
				if (cbs.get(j).equals(item)) {
					carsIndex.add(j);
					break;
				}
			}
		}

	}
	/**
	 * Assigned in initViews; setListViewMode shows or hides it.
	 */
	private LinearLayout multipleCarlayout;

}
