/*
 * Shows one car's live data: satellite time, latitude and longitude, speed, compass direction, a
 * geocoded address and nine status flags. Three setValue overloads fill it from placeholders, from
 * a stored GpsBean or from a live location message. Both real-data forms go through setState to
 * turn status bits into text. setShowControl hides or shows whole rows from a Boolean array. Views
 * exist only after onCreateView, so every setter needs the fragment's view to have been created
 * first.
 */
package cn.zendenor.car.components;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.GpsBean;
import cn.zendenor.car.map.geocode.GeoCode;
import cn.zendenor.car.socket.bean.MessageBeanCarLocation;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.java.NumberUtils;
import cn.zendenor.widget.MyTextView;

import java.text.DecimalFormat;

/**
 * 动态信息显示类
 */
public class FragmentCarStateDynamic extends FragmentBase {

  TextView time;
  MyTextView adderss;
  TextView direct;
  TextView speed;
  TextView lat;
  TextView lon;
  /** 油量 */
  TextView state_oil ;
  /** 电瓶 */
  TextView state_elec;
  /** 刹车 */
  TextView state_shache;
  /** 前门 */
  TextView state_frontdoor ;
  /** 车门 */
  TextView state_doorlock;
  /** 点火 */
  TextView state_enginner;
  /** 设防 */
  TextView state_shefang;
  /** 定位 */
  TextView state_dingwei;
  /** 震动 */
  TextView state_zhengdong;
  LinearLayout statelocation;
  /**
   * One shared instance, returned by getInstance and reused by the parent screen.
   */
  private static FragmentCarStateDynamic fragment  =  new FragmentCarStateDynamic();
  /**
   * 界面刷新使用到的handler
   */
  Handler handler = null;
  /**
   * Directions step every 45 degrees clockwise from north. The ninth entry repeats north so that
   * an angle of exactly 360 still maps to a valid entry.
   */
  private String[] StringDirect = { "正北", "东北", "正东", "东南", "正南", "西南", "正西", "西北", "正北" };
 
  
  private void initViews(View parent){
    time = (TextView)parent.findViewById(R.id.fm_controls_time);
    speed = (TextView)parent.findViewById(R.id.fm_controls_speed);
    lat = (TextView)parent.findViewById(R.id.fm_controls_lat);
    lon = (TextView)parent.findViewById(R.id.fm_controls_lon);
    
    state_oil  = (TextView)parent.findViewById(R.id.fm_carstate_static_car_transtypename);
    state_elec  = (TextView)parent.findViewById(R.id.fm_control_state_elec_tb);
    state_shache  = (TextView)parent.findViewById(R.id.fm_control_state_stopcar_tb);
    state_frontdoor    = (TextView)parent.findViewById(R.id.fm_control_state_frontdoorcar_tb);
    state_doorlock = (TextView)parent.findViewById(R.id.fm_control_state_doorcar_tb);
    state_enginner  = (TextView)parent.findViewById(R.id.fm_control_state_acc_tb);
    state_shefang = (TextView)parent.findViewById(R.id.fm_control_state_shefang_tv);
    state_dingwei = (TextView)parent.findViewById(R.id.fm_control_states_dingwei_tv);
    state_zhengdong  = (TextView)parent.findViewById(R.id.fm_control_state_zhengdong_tb);
    
    adderss = (MyTextView)parent.findViewById(R.id.fm_control_states_location_tv);
    direct = (TextView)parent.findViewById(R.id.fm_controls_direct);
    statelocation = (LinearLayout)parent.findViewById(R.id.carstate_dyna_state_layout);
    // Starting texts shown until a setValue call replaces them.
    speed.setText("0公里/小时");
    lat.setText("北纬:0");
    lon.setText("东经:0");
  
  }
 
 
  
  public static FragmentCarStateDynamic getInstance() {
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view  = inflater.inflate(R.layout.carstate_dynamic, null);
    initViews(view);
    // This handler is passed to GeoCode along with the address view for the address lookup.
    handler = new Handler();
    return view;
  }
  

  @Override
  public void printLog(String string) {
    Log.d("FragmentCarStateDynamic", string);
  }

  public void printToast(String string) {
    LogToastUtils.printToast(getActivity(), string);
  }
  /**
   * 根据车辆状态位显示各状态
   * @param mbls  
   */
  public void setState(MessageBeanCarLocation.MessageBeanCarLocationState mbls){
    // Each status bit becomes one of two labels; for example, true on the door-lock bit shows "加锁"
    // and false shows "解锁".
    state_doorlock.setText(mbls.isCar_door_lock()?"加锁":"解锁");
    state_dingwei.setText(mbls.isCar_dingwei()?"定位":"未定位");
    state_elec.setText(mbls.isCar_elec()?"断开":"正常");
    state_enginner.setText(mbls.isCar_acc()?"开":"关");
    state_frontdoor.setText(mbls.isCar_door_front()?"开":"关");
    state_oil.setText(mbls.isCar_oid()?"断开":"正常");
    state_shefang.setText(mbls.isCar_shefangstate()?"设防":"解防");
    state_shache.setText(mbls.isCar_shache()?"刹车":"未刹车");
    state_zhengdong.setText(mbls.isCar_zhongdongstate()?"开":"关");
  }
  /**
   * Writes the same text into all nine status fields; used for the placeholder state.
   */
  private void setState(String string){
    state_doorlock.setText(string);
    state_dingwei.setText(string);
    state_elec.setText(string);
    state_enginner.setText(string);
    state_frontdoor.setText(string);
    state_oil.setText(string);
    state_shefang.setText(string);
    state_shache.setText(string);
    state_zhengdong.setText(string);
  }
  public void setValue() {
	
    time.setText("卫星时间");
    // Unlike initViews, the placeholder coordinates here have no north/east prefix.
    lat.setText("0.000000");
    lon.setText("0.000000");
    speed.setText("0公里/小时");
    adderss.setText("车辆位置");
    direct.setText("方向");
    setState("正常");
  }
  public void setValue(GpsBean gpsBean) {
    time.setText(gpsBean.getGpsTime());
    DecimalFormat df = NumberUtils.getLatLngFormat(); 
    lat.setText("北纬:"+df.format( gpsBean.getRDLat()));
    lon.setText("东经:"+ df.format (gpsBean.getRDLon()) );
    speed.setText( gpsBean.getSpeed()+"公里/小时");
    
    direct.setText(getStringDirect( gpsBean.getDirection()));
   
    GeoCode.setTextViewAddress(gpsBean.getAmapLatLng(),handler,adderss);
    // The GpsBean's raw status is parsed with the same state class that live messages use, so both
    // paths show identical labels.
    setState(new MessageBeanCarLocation.MessageBeanCarLocationState(gpsBean.getStatus()));
  }
  /**
   * 显示当前车辆的位置
   */
  public void setValue(MessageBeanCarLocation bean) {
    time.setText(bean.getGpsTime());
    DecimalFormat df = NumberUtils.getLatLngFormat(); 
    lat.setText("北纬:"+df.format( bean.getRDLat()));
    lon.setText("东经:"+ df.format (bean.getRDLon()) );
    speed.setText( bean.getSpeed()+"公里/小时");
    
    direct.setText(getStringDirect(bean.getDirect()));
    GeoCode.setTextViewAddress(bean.getAmapLatLng(),handler,adderss);
    setState(bean.getMbcs());
    // When the message carries an extended signal state, its brake bit overrides the brake label
    // that setState has just written.
    if(bean.getExtendedVehicleSignalState()!=null ){
      state_shache .setText(bean.getExtendedVehicleSignalState(). isShaChe()?"刹车":"未刹车");
    }
 
  }
  /**
   * Angles above 360 are first folded down by 360. A multiple of 90 maps to a main direction, and
   * any other angle maps to the diagonal in that quadrant with the leftover degrees appended. For
   * example, 400 becomes 40, giving index 0 and remainder 40, so it shows "东北40". An angle of 180
   * gives index 2 and remainder 0, which is "正南". An angle of 360 gives index 4, which is entry 8,
   * "正北".
   */
  private String getStringDirect(int direct) {
    while (direct > 360) {
      direct -= 360;
    }
    int index = direct / 90;
    int r = direct % 90;
    System.out.println(index + "   " + r);

    if (r == 0) {
      return StringDirect[2 * index];
    } else {
      return StringDirect[2 * index + 1] + r;
    }
  }
 

 
  /**
   * Index 0 is not read here; indexes 1 to 4 toggle the time, address, speed and direction rows.
   * Each of those views must sit directly inside a RelativeLayout, or the cast fails.
   */
  public void setShowControl(Boolean[] cd){
   ((RelativeLayout)time.getParent()).setVisibility(cd[1]?View.VISIBLE:View.GONE);
   ((RelativeLayout)adderss.getParent()).setVisibility(cd[2]?View.VISIBLE:View.GONE);
   ((RelativeLayout)speed.getParent()).setVisibility(cd[3]?View.VISIBLE:View.GONE);
   ((RelativeLayout)direct.getParent()).setVisibility(cd[4]?View.VISIBLE:View.GONE);
   // Index 5 toggles the whole status block, and index 6 toggles the latitude and longitude rows
   // together.
   statelocation.setVisibility(cd[5]?View.VISIBLE:View.GONE);
   ((RelativeLayout)lat.getParent()).setVisibility(cd[6]?View.VISIBLE:View.GONE);
   ((RelativeLayout)lon.getParent()).setVisibility(cd[6]?View.VISIBLE:View.GONE);
  }
}
