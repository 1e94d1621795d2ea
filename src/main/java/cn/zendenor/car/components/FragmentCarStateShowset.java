/*
 * Lets the user pick which dynamic and static car-state fields are shown for the car held in cb,
 * as one checkbox list. The list shows tabsDyna then tabsStat, and the first entry of each is a
 * section header row. The flags come from SharedPreferenceUtils for the car's terminal ID and are
 * merged into one Boolean array indexed by list position. The adapter owns that array: row clicks
 * and the all/none buttons change it, and save writes it back and stores the result on cb.
 * setValue must be called before onCreateView or visilbeTrue, because both read
 * cb.getTerminalID().
 */
package cn.zendenor.car.components;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.utils.android.AbsListViewUtils;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.SharedPreferenceUtils;
import cn.zendenor.car.utils.java.ArrayUtils;
import cn.zendenor.car.utils.java.ToString;

import java.util.Arrays;

public
class FragmentCarStateShowset extends FragmentBase{

	/**
	 * Created eagerly when the class loads, and returned by getInstance, so every caller shares
	 * this one fragment and its cb.
	 */
	static FragmentCarStateShowset fragment = new FragmentCarStateShowset();
	private CarStateShowSetAdapter adapter;
	ListView lv;
	Button all;
	Button none;
	Button save;
	CarBean cb;
	/**
	 * Element 0 of each array is the section header, so list positions 0–6 are dynamic and 7–18
	 * are static.
	 */
	public static final String[] tabsDyna={"动态信息","卫星时间","车辆位置","行驶速度","行驶方向","车辆状态","经纬度"};
	public static final String[] tabsStat={"静态信息","车辆颜色","车牌类型","所属车队","运输行业","注册日期","到期日期","终端手机","SIM卡号","产品编号","终端类型","终端描述"};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.carstate_showset, null);
		lv = (ListView)v.findViewById(R.id.carstate_lv_showset);
		save = (Button)v.findViewById(R.id.carsetate_save_showset);
		all = (Button)v.findViewById(R.id.carsetate_all_showset);
		none = (Button) v.findViewById(R.id.carsetate_none_showset);
		Boolean[][] state= SharedPreferenceUtils.readCarStateShowSet(getActivity(), cb.getTerminalID());
		printLog(Arrays.toString(state));
		// The merged array is read as isSelected[position] for every row index, so it must hold at
		// least tabsDyna.length + tabsStat.length (19) entries.
		Boolean[] merged = ArrayUtils.mergeBoolen(state[0], tabsDyna.length, state[1]);		
		adapter = new CarStateShowSetAdapter(getActivity(),tabsDyna,tabsStat,merged);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new ListViewItemClick());
		// The saved flags come from the adapter's array, not from the ListView's own checked
		// positions.
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// Called after setAdapter so the measured height can take in the rows.
		AbsListViewUtils.setAbsListViewHeightBasedOnChildren(lv);
		save.setOnClickListener(new CarStateShowSetClick(Const.SAVE));
		all.setOnClickListener(new CarStateShowSetClick(Const.ALL));
		none.setOnClickListener(new CarStateShowSetClick(Const.NONE));
		return v;
	}
	
	public void printToast(String msg) {
		LogToastUtils.printToast(getActivity(), msg);
	}
	public static FragmentCarStateShowset getInstance() {
		return fragment;
	}
	
	/**
	 * Rereads the stored flags each time the fragment becomes visible, replacing the adapter's
	 * array, so toggles not yet saved are dropped.
	 */
	@Override
	public void visilbeTrue() {
		Boolean[][] state = SharedPreferenceUtils.readCarStateShowSet(getActivity(), cb.getTerminalID());
		printLog(Arrays.toString(state));
		Boolean[] merged = ArrayUtils.mergeBoolen(state[0], tabsDyna.length, state[1]);
		printLog(Arrays.toString(merged));
		adapter.setIsSelected(merged);
		adapter.notifyDataSetChanged();
		super.visilbeTrue();
	}
	@Override
	protected void printLog(String msg) {
		LogToastUtils.printLog("FragmentCarStateShowset", msg);
	}

	public void setValue(CarBean cb) {
		this.cb = cb;
	}

	/**
	 * Maps one flat position range across both string arrays and uses two recyclable row layouts:
	 * header and checkbox row.
	 */
	class CarStateShowSetAdapter extends BaseAdapter implements ListAdapter{
		final int tabTypeTitle=0;
		final int tabTypeContent=1;
		String[] tabsDyna;
		String[] tabsStat;
		LayoutInflater inflater;
		Boolean[] isSelected;
		public CarStateShowSetAdapter(Context context,String[] tabsDyna,String[] tabsStat,Boolean[] selected) {
			this.tabsDyna = tabsDyna;
			this.tabsStat = tabsStat;
			this.inflater = LayoutInflater.from(context);
			isSelected=selected;
		}
		@Override
		public int getCount() {
			return tabsDyna.length+tabsStat.length;
		}

		@Override
		public Object getItem(int position) {
			if(position< tabsDyna.length){
				return tabsDyna[position];
			}else{
				return tabsStat[position-tabsDyna.length];
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public int getItemViewType(int position) {
			// With 7 dynamic entries, positions 0 and 7 are headers and every other position is a
			// checkbox row.
			if(position==0||position==tabsDyna.length){
				return tabTypeTitle;
			}else 
			{
				return tabTypeContent;
			}
		}
		@Override
		public int getViewTypeCount() {
			return 2;
		}
		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			int type = getItemViewType(position);
			CarsetShowViewHolderTitle vhTitle=null;
			CarsetShowViewHolderContent vhContent=null;
			// Recycled views always match the row's type, because the type comes from
			// getItemViewType and getViewTypeCount is 2, so the tag cast below holds.
			if (cv == null) {
				switch (type) {
				case tabTypeTitle:
					cv = inflater.inflate(R.layout.carstate_showset_title, null);
					vhTitle = new CarsetShowViewHolderTitle();
					vhTitle.textView = (TextView) cv.findViewById(R.id.carstate_showset_title);
					cv.setTag(vhTitle);
					break;
				case tabTypeContent:
					cv = inflater.inflate(R.layout.carstate_showset_content, null);
					vhContent = new CarsetShowViewHolderContent();
					vhContent.cb = (CheckBox) cv.findViewById(R.id.item_cb);
					vhContent.textView = (TextView) cv.findViewById(R.id.item_tv);
					cv.setTag(vhContent);
					break;
				}
			} else {
				switch (type) {
				case tabTypeTitle:
					vhTitle = (CarsetShowViewHolderTitle) cv.getTag();
					break;
				case tabTypeContent:
					vhContent = (CarsetShowViewHolderContent) cv.getTag();
					break;
				}
			}
			switch (type) {
			case tabTypeTitle:
				printLog("title:"+(vhTitle==null));
				printLog("textView:"+(vhTitle.textView==null));
				vhTitle.textView.setText((String)getItem(position));
				break;
			case tabTypeContent:
				vhContent.textView.setText((String)getItem(position));
				// Header positions also have slots in the array, but no checkbox ever shows them.
				Boolean selected = isSelected[position];
				vhContent.cb.setChecked(selected);
				break;
			}
			return cv;
		}
		public void setItemClick(int position,boolean clicked){
			isSelected[position]=clicked;
		}
		public Boolean[] getIsSelected() {
			return isSelected;
		}
		public void setIsSelected(Boolean[] isSelected) {
			this.isSelected = isSelected;
		}


	}
	public class CarsetShowViewHolderTitle{
		TextView textView;
	}
	public class CarsetShowViewHolderContent{
		TextView textView;
		CheckBox cb;
	}
	/**
	 * Toggles the tapped row's checkbox through its view holder, then copies the new state into
	 * the adapter array so the two stay in step; header rows are ignored.
	 */
	public class ListViewItemClick implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			printLog("FragmentCarStateShowset:"+position);
			int type = adapter.getItemViewType(position);
			// only content rows carry a checkbox
			if (type == adapter.tabTypeContent) {
				CarsetShowViewHolderContent cvc =(CarsetShowViewHolderContent) view.getTag();
				CheckBox cb= cvc.cb;
				cb.toggle();
				adapter.setItemClick(position, cb.isChecked());
			}
		}
	}
	public class CarStateShowSetClick implements View.OnClickListener{
		int type;

		public CarStateShowSetClick(int type) {
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			switch (type) {
			case Const.SAVE:					
					SparseBooleanArray array = lv.getCheckedItemPositions();
					printLog(ToString.toString(array));
					printLog(adapter.getIsSelected().toString());
					// Passes the whole position-indexed array plus the dynamic count, so the
					// stored data can be split into the two groups; the returned pair is also
					// pushed into cb.
					Boolean stat[][] =SharedPreferenceUtils.writeCarStateShowSet(getActivity(), cb.getTerminalID(), adapter.getIsSelected(), tabsDyna.length);
					cb.setCarSetateShowSet(stat);
					printToast("显示定制保存成功");
				break;
			case Const.ALL:
				// Edits the shared array in place, including the two header slots, then redraws;
				// nothing is stored until SAVE.
				for(int i=0;i<adapter.getCount();i++){
					adapter.getIsSelected()[i]=true;
				}
				printLog(adapter.getIsSelected().toString());
				adapter.notifyDataSetChanged();
				break;
			case Const.NONE:
				for(int i=0;i<adapter.getCount();i++){
					adapter.getIsSelected()[i]=false;
				}
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}
	/**
	 * Action codes given to CarStateShowSetClick to choose what a button does.
	 */
	public class Const{
		public static final int SAVE=0;
		public static final int NONE=1;
		public static final int ALL=2;
	}

}
