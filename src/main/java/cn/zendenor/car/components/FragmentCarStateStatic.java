/*
 * Shows one vehicle's static and terminal details in text views and hides rows according to a flag
 * array. onCreateView binds the views through initViews, so setValue and setShowControl only work
 * after the view exists. setValue fills the fields from a CarStaticBean, or blanks them when the
 * bean is null. setShowControl reads flags whose indexes follow FragmentCarStateShowset.tabsStat.
 */
package cn.zendenor.car.components;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.CarStaticBean;
import cn.zendenor.car.utils.android.LogToastUtils;

public class FragmentCarStateStatic extends FragmentBase {
	/**
	 * An eager shared instance handed out by getInstance.
	 */
	private static FragmentCarStateStatic fragment = new FragmentCarStateStatic();
	TextView carColor,carType,carDepartment,carTrans,carRegeditDate,carEndTime;
	TextView terminalIDPhone,terminalSim,terminalNo,terminalType,terminalDescript;
	TextView showDynamic;

	public static FragmentCarStateStatic getInstance() {
		return fragment;
	}

	/**
	 * Every view bound here is later used by setValue and setShowControl.
	 */
	private void initViews(View v) {
		carColor = (TextView) v.findViewById(R.id.fm_carstate_static_car_vehiclecolorname);
		carType = (TextView) v.findViewById(R.id.fm_carstate_static_car_vehicletypename);
		carDepartment = (TextView) v.findViewById(R.id.fm_carstate_static_car_departmentname);
		carTrans = (TextView) v.findViewById(R.id.fm_carstate_static_car_transname);
		carRegeditDate = (TextView) v.findViewById(R.id.fm_carstate_static_car_regeditdate);
		carEndTime = (TextView) v.findViewById(R.id.fm_carstate_static_car_enddate);
		terminalIDPhone = (TextView) v.findViewById(R.id.fm_carstate_static_terminal_phone);
		terminalSim = (TextView) v.findViewById(R.id.fm_carstate_static_terminal_sim);
		terminalType = (TextView) v.findViewById(R.id.fm_carstate_static_terminal_type);
		terminalNo = (TextView) v.findViewById(R.id.fm_carstate_static_terminal_no);
		terminalDescript = (TextView) v.findViewById(R.id.fm_carstate_static_terminal_descript);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public FragmentCarStateStatic() {
		super();

	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle saveState) {
		View v = layoutInflater.inflate(R.layout.carstate_static_car, null);
		initViews(v);
		return v;
	}

	@Override
	public void printLog(String msg) {
		Log.d("FragmentCarStateStatic", msg);
	}
	public void printToast(String msg){
		LogToastUtils.printToast(getActivity(), msg);
	}
	/**
	 * The phone is set in both branches, so a null bean still shows the phone and clears every
	 * other field.
	 */
	public void setValue(CarStaticBean cb, String phone){
		printLog("setValue CarStaticBean");
		if(cb!=null){
			carColor.setText(cb.getVehicleColorName());
			carType.setText(cb.getVehicleTypeName());
			carDepartment.setText(cb.getDepartmentName());
			carTrans.setText(cb.getTransTypeName());
			carRegeditDate.setText(cb.getRegisterDate());
			carEndTime.setText(cb.getEndServerDate());
			terminalIDPhone.setText(phone);
			terminalSim.setText(cb.getSimNo());
			terminalType.setText(cb.getTerminalTypeName());
			terminalNo.setText(cb.getProductId());
			terminalDescript.setText(cb.getDescription());
		}else{
			carColor.setText("");
			carType.setText("");
			carDepartment.setText("");
			carTrans.setText("");
			carRegeditDate.setText("");
			carEndTime.setText("");
			terminalIDPhone.setText(phone);
			terminalSim.setText("");
			terminalType.setText("");
			terminalNo.setText("");
			terminalDescript.setText("");
		}
	}
	/**
	 * Index 0 is the static section header flag and is skipped, so the array needs at least 12
	 * entries. Indexes 1–11 follow tabsStat order: 9 is the product number (terminalNo) and 10 is
	 * the terminal type. Each flag shows or hides the view's parent, which must be a
	 * RelativeLayout or the cast fails.
	 */
	public void setShowControl(Boolean[] carState){
		(((RelativeLayout) carColor.getParent())).setVisibility(carState[1]?View.VISIBLE:View.GONE);
		(((RelativeLayout) carType.getParent())).setVisibility(carState[2]?View.VISIBLE:View.GONE);
		(((RelativeLayout) carDepartment.getParent())).setVisibility(carState[3]?View.VISIBLE:View.GONE);
		(((RelativeLayout) carTrans.getParent())).setVisibility(carState[4]?View.VISIBLE:View.GONE);
		(((RelativeLayout) carRegeditDate.getParent())).setVisibility(carState[5]?View.VISIBLE:View.GONE);
		(((RelativeLayout) carEndTime.getParent())).setVisibility(carState[6]?View.VISIBLE:View.GONE);
		(((RelativeLayout) terminalIDPhone.getParent())).setVisibility(carState[7]?View.VISIBLE:View.GONE);
		(((RelativeLayout) terminalSim.getParent())).setVisibility(carState[8]?View.VISIBLE:View.GONE);
		(((RelativeLayout) terminalNo.getParent())).setVisibility(carState[9]?View.VISIBLE:View.GONE);
		(((RelativeLayout) terminalType.getParent())).setVisibility(carState[10]?View.VISIBLE:View.GONE);
		(((RelativeLayout) terminalDescript.getParent())).setVisibility(carState[11]?View.VISIBLE:View.GONE);
	}

}
