/*
 * Drives a drop-down list of saved users under a text field. Each row has a name button and a
 * delete button, and their clicks are forwarded to the ListItemButtonClickListener the caller
 * sets. SetView attaches a toggle to a button that shows or hides the list after 100 ms, and any
 * typing in the field hides it at once. A delete first reports the row's index to the listener,
 * then removes that user from the shared names list and refreshes, so the caller sees the index
 * before later rows shift. Showing is refused with a toast when no users remain.
 */
package cn.zendenor.car.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.UserBean;
import cn.zendenor.car.utils.android.LogToastUtils;

import java.util.List;

/**
 * <p>
 * User & Dropdown options
 */
public class UsersDropItemAdapter extends BaseAdapter {
	
	/**
	 * Built in the constructor on the current thread's looper, so the adapter must be created on a
	 * thread that has one, normally the UI thread.
	 */
	Handler handler;
	/**
	 * button click Listener
	 */
	public interface ListItemButtonClickListener {
		void onNameClick(View v, int index);

		void onDel(View v, int index);
	}

	Context context;
	/**
	 * user collection
	 */
	List<UserBean> names;
	/**
	 * button click callback method class
	 */
	ListItemButtonClickListener buttonClickListener;

	public UsersDropItemAdapter(List<UserBean> names, Context context) {
		super();
		this.names = names;
		this.context = context;
		
		handler = new Handler();
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shared across getView calls and overwritten on each one, so it only holds the row currently
	 * being bound.
	 */
	ViewS holder;

	@Override
	public View getView(int position, View cv, ViewGroup parent) {

		if (cv == null) {
			holder = new ViewS();
			cv = LayoutInflater.from(context).inflate(R.layout.startpage_user_select_lv_adapterr,null);
			holder.setIb((ImageButton) cv.findViewById(R.id.userload_select_lv_adapter_ib));
			holder.setTv((Button) cv.findViewById(R.id.userload_select_lv_adapter_bt));
			cv.setTag(holder);
		} else {
			holder = (ViewS) cv.getTag();
		}

		// Listeners are recreated on every bind so a recycled row reports its current position,
		// not the one it was first built for.
		holder.getIb().setOnClickListener(new IBDelClick(position));
		holder.getTv().setText(names.get(position).getUserName());
		holder.getTv().setOnClickListener(new ValueClickListener(position));

		return cv;
	}
	
	/**
	 * Hides the list after a 100 ms delay on the shared handler rather than at once.
	 */
	private void hideDropList(final View lv) {
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				lv.setVisibility(View.GONE);
			}
		}, 100);
	}

	protected void printLog(String logStr) {
		LogToastUtils.printLog("UsersLoadAdapter", logStr);
	}

	private void printToast(String toastStr) {
		LogToastUtils.printToast(context, toastStr);
	}
	
	/**
	 * set delete button and item Listener
	 * @param buttonClickListener
	 */
	public void setListItemClickListener(ListItemButtonClickListener buttonClickListener) {
		this.buttonClickListener = buttonClickListener;
	}

	/**
	 * <p>
	 * Initialize the dropdown control
	 * 
	 * @param et
	 * @param dropButton
	 * @param lv
	 * @param activity
	 */
	public void SetView(EditText et, View dropButton, ListView lv,Activity activity) {
		// Both listeners act on the same list view, so the toggle and the typing watcher always
		// agree on what they show or hide.
		dropButton.setOnClickListener(new DropButtonClickListener(lv));
		et.addTextChangedListener(new EditTextWatcher(lv));
	}

	/**
	 * <p>
	 * display Dropdown Menu
	 * 
	 * @param lv
	 */
	private void showDropList(final View lv) {

		// An empty names list never opens, so no empty drop-down is shown; the user gets a toast
		// instead.
		if (names.size() > 0)
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					lv.setVisibility(View.VISIBLE);
				}
			},100);
		else
			printToast("没有登录历史记录");
	}

	class ViewS {
		ImageButton delImageButton;
		Button nameButton;

		public ImageButton getIb() {
			return delImageButton;
		}

		public TextView getTv() {
			return nameButton;
		}

		public void setIb(ImageButton ib) {
			this.delImageButton = ib;

		}

		public void setTv(Button bt) {
			this.nameButton = bt;

		}
	}

	/**
	 * Sends a name-button click to the caller, with the row position captured when the row was
	 * bound.
	 */
	class ValueClickListener implements View.OnClickListener {
		private int position;

		UserBean user;

		public ValueClickListener(int position) {
			this.position = position;
		}

		public ValueClickListener(UserBean user) {
			this.user = user;
		}

		@Override
		public void onClick(View v) {

			if (buttonClickListener != null)
				buttonClickListener.onNameClick(v, position);
		}

	}

	class IBDelClick implements View.OnClickListener {

		int position;

		public IBDelClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View ib) {

			if (buttonClickListener != null)
				buttonClickListener.onDel(ib, position);
			
			// The removal comes after the callback so the listener still sees the user at this
			// index; notifyDataSetChanged then rebinds rows so later positions close the gap.
			names.remove(position);
			notifyDataSetChanged();
		}

	}
	/**
	 * <p>The drop-down button click listener
	 */
	class DropButtonClickListener implements View.OnClickListener {
		private View lv;

		public DropButtonClickListener(View lv) {
			this.lv = lv;
		}

		@Override
		public void onClick(View v) {
			printLog("onclick");

			// isShown is false if the list or any of its parents is hidden, so this toggles on
			// what the user can actually see.
			if (!lv.isShown()) {
				showDropList(lv);
			} else {
				hideDropList(lv);
			}

		}

	}
	/**
	 * <p>Edittext input box listener
	 */
	class EditTextWatcher implements TextWatcher {

		ListView lv;

		public EditTextWatcher(ListView lv) {
			this.lv = lv;
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Any edit in the field closes an open list so it does not cover the typing.
			if (lv.isShown()) {
				lv.setVisibility(View.GONE);
			}

		}

	}
}
