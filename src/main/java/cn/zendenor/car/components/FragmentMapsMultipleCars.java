/*
 * Shows several cars at once on the activity's AMap as clustered markers. visilbeTrue reads the
 * user's current car list and draws each car. It uses the car's socket location if it has one,
 * otherwise its stored GPS fix, otherwise a last-known fix fetched on a background thread. It then
 * subscribes to socket reads, and visilbeFalse undoes the subscription and UI changes. Every
 * drawing path ends in drawAMapSimpleDrawBean, which replaces the car's entry in markerOptionsList
 * and asks MarkerClusterUtils to recluster. onResumeValue must run before visilbeTrue, since it
 * sets activity, socketAdmin, al, handler and utils; background and socket results reach the map
 * through Runnables posted to handler.
 */
package cn.zendenor.car.components;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.GpsBean;
import cn.zendenor.car.map.amap.AMapDrawUtils;
import cn.zendenor.car.map.amap.AMapListener;
import cn.zendenor.car.map.amap.AMapSimpleDrawBean;
import cn.zendenor.car.map.utils.HttpMapME;
import cn.zendenor.car.soap.WebServiceUtils;
import cn.zendenor.car.socket.bean.MessageBean;
import cn.zendenor.car.socket.bean.MessageBeanCarLocation;
import cn.zendenor.car.socket.bean.MessageBeanFactory;
import cn.zendenor.car.socket.tcp.SocketAdminMina;
import cn.zendenor.car.socket.tcp.SocketListener;
import cn.zendenor.car.utils.android.BitMapUtils;
import cn.zendenor.car.utils.android.LogToastUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.marker.MarkerClusterUtils;
import com.amap.marker.MarkerOptionsExtern;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 监控车辆的fragment
 *
 */
public class FragmentMapsMultipleCars extends FragmentBase {

    public class HandlerConstant {

    }

    //车辆信息bean
    private List<CarBean> ccbs;
    private TextView showAllCar;
    private TextView sendAllCar;
    //地图绑定活动
    private ActivityMain activity;

    private Handler handler;
    private SocketAdminMina socketAdmin;

    private AMapListener al;
    private FHTApplication fht;
    private MarkerClusterUtils utils;
    /**
     * The list handed to MarkerClusterUtils in onResumeValue; it is only changed in place (add,
     * remove, clear), never reassigned, so the cluster helper keeps the same list object.
     */
    private ArrayList<MarkerOptionsExtern> markerOptionsList = new ArrayList<MarkerOptionsExtern>();
    /**
     * A single listener instance, so the object removed in visilbeFalse is the same one added in
     * visilbeTrue.
     */
    private MultipleCarsScoketReadData socketReadDate = new MultipleCarsScoketReadData();

    /**
     * Created eagerly once; getInstance always returns this object, so its fields outlive each
     * view and resume.
     */
    private static FragmentMapsMultipleCars fragment = new FragmentMapsMultipleCars();

    /**
     * 返回单例fragment
     *
     * @return 返回fragment的链接
     */
    public static FragmentBase getInstance() {
        return fragment;
    }


    /**
     * 返回地图显示主界面的方法
     */
    public void back() {
        // Shows the car list again and then runs the same teardown as hiding: socket unsubscribe,
        // car number shown, marker-click zoom off.
        activity.setCarListLayoutVisible(true);
        visilbeFalse();
    }

    /**
     * 根据sbd绘制车辆的bean
     *
     * @param sbd    绘制车辆的bean
     * @param carbean 车辆bean
     */
    private void drawAMapSimpleDrawBean(AMapSimpleDrawBean sbd, CarBean carbean) {
        // At most one old entry per car is removed, matched by equals on the stored CarBean; the
        // break also stops iterating right after the list was modified.
        for (MarkerOptionsExtern moe : markerOptionsList) {
            if (moe.getObject().equals(carbean)) {
                markerOptionsList.remove(moe);
                break;
            }
        }
        MarkerOptions mo = new MarkerOptions();
        mo.icon(BitMapUtils.getBDByBitmap(activity,carbean.getVehicleNO(),sbd));
        mo.snippet(sbd.getSnippet());
        mo.title(sbd.getTitle());
        mo.position(sbd.getAMapLatLng());
        // Centers the icon on the car's position instead of hanging it from its bottom edge.
        mo.anchor(0.5f,0.5f);
        markerOptionsList.add(new MarkerOptionsExtern(mo, carbean));
        printLog("markerOptionsList:" + markerOptionsList.size());
        // Reclusters after every single change, so each new or moved car shows up at once.
        utils.resetMarks();
    }

    /**
     * 根据gpsBean绘制车辆的bean
     *
     * @param gpsBean gpsBean
     * @param carbean       车辆bean
     */
    private void drawGpsBean(GpsBean gpsBean, CarBean carbean) {
        drawAMapSimpleDrawBean(AMapDrawUtils.getAMapSimpleDrawBean(gpsBean,0,0), carbean);
    }

    /**
     * 绘制车辆最后一次的位置
     *
     * @param carbean 绘制车辆的bean
     */
    private void drawLastGps(CarBean carbean) {
        // Nothing is drawn here; drawing happens later, if a fix is found, via GpsBeanRunable on
        // the handler.
        getLastGps(carbean);
    }

    /**
     * 根据MessageBeanCarLocation绘制车辆
     *
     * @param mbcl    mbcl
     * @param carbean 车辆bean
     */
    private void drawLocation(MessageBeanCarLocation mbcl, CarBean carbean) {
        drawAMapSimpleDrawBean(AMapDrawUtils.getAMapSimpleDrawBean(mbcl,0), carbean);
    }

    /**
     * 获得车辆上一次的位置
     *
     * @param cb 车辆bean
     */
    private void getLastGps(final CarBean cb) {

        // The web-service lookup runs off the main thread; its result is brought back with
        // handler.post.
        Thread t = new Thread() {

            @Override
            public void run() {

                try {
                    GpsBean gb = WebServiceUtils.getInstance().getLastGps(cb.getTerminalID(), cb.getPHHost());
                    if (gb != null) {
                        printLog("getlatgps:" + gb.toString());
                        HttpMapME.getGBLatlng(gb);
                        // Caching the fix on the car means the next visilbeTrue draws it through
                        // drawGpsBean instead of fetching again.
                        cb.setGpsBean(gb);
                        // Posting moves the marker work onto the handler's thread, the one that
                        // created it in onResumeValue.
                        handler.post(new GpsBeanRunable(gb,cb));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                super.run();
            }

        };

        t.start();

    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        showAllCar.setOnClickListener(new MoveMapClick());
        sendAllCar.setOnClickListener(new SendAllCarLocationClick());
    }

    /**
     * 查找和转换view
     *
     * @param layout view所在的布局
     */
    private void initViews(View layout) {
        showAllCar = (TextView) layout.findViewById(R.id.multiplecar_show_all_car);
        sendAllCar = (TextView) layout.findViewById(R.id.multiplecar_send_all_car);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        printLog("onCreateView");
        View layout = inflater.inflate(R.layout.multiplecar_fragment, null);
        initViews(layout);
        initListener();
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Unsubscribing on pause stops socket positions from being drawn while the fragment is not
        // in front.
        visilbeFalse();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Must come first, because visilbeTrue uses activity, al, socketAdmin and utils set here.
        onResumeValue();
        // A hidden tab (another tab is showing) must not hide the title or draw its markers.
        if (!isHidden()) {
            visilbeTrue();
        }
        super.onResume();
    }

    private void onResumeValue() {
        activity = (ActivityMain) getActivity();

        socketAdmin = activity.getSocketAdmin();
        al = activity.getAl();
        fht = (FHTApplication) activity.getApplication();

        handler = new ViewHandler();
        // A fresh cluster helper is built on each resume, tied to the current map and to the same
        // markerOptionsList.
        utils = new MarkerClusterUtils(activity,activity.getAMap(),markerOptionsList);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("test", 100);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    protected void printLog(String text) {
        LogToastUtils.printLog("FragmentMapsMultipleCars",text);
    }

    private void printToast(String text) {
        LogToastUtils.printToast(activity,text);
    }

    private void VisibleTruedraw() {
        // Order of preference: live socket location, then cached GPS fix, then an async fetch. For
        // example, a car with neither location nor fix starts a thread and appears later.
        for (CarBean cb : ccbs) {
            if (cb.getLocation() != null) {
                drawLocation(cb.getLocation(), cb);
            } else if (cb.getGpsBean() != null) {
                drawGpsBean(cb.getGpsBean(), cb);
            } else {
                drawLastGps(cb);
            }
        }
        // Centers using what is drawn so far; cars still waiting on getLastGps are re-centered on
        // in GpsBeanRunable.
        utils.moveMutltipleCarsCenter();
    }

    @Override
    public void visilbeFalse() {

        printLog("visilbeFalse");
        // These checks let visilbeFalse run from onPause or back before onResumeValue has set the
        // fields; al is set together with activity.
        if (socketAdmin != null) {
            socketAdmin.removeSocketListener(socketReadDate);
        }

        if (activity != null) {
            activity.getCarNo().setVisibility(View.VISIBLE);
            al.setMarkerClickMapZoom(false, null);
        }
    }

    @Override
    public void visilbeTrue() {
        printLog("visilbeTrue");
        // The car set is reread on every show, and the list is cleared so markers of a previously
        // shown set do not remain. If the set is null, nothing is drawn or subscribed, but the
        // title is still hidden and the zoom listener still set.
        ccbs = FHTApplication.user.getCurrentCarBeans();
        markerOptionsList.clear();
        if (ccbs != null) {
            VisibleTruedraw();
            socketAdmin.addSocketListener(socketReadDate);
        }

        activity.getCarNo().setVisibility(View.GONE);
        // The listener starts from the current zoom, so a camera move that ends at that zoom does
        // not recluster.
        al.setMarkerClickMapZoom(true, new MyOnCameraChangeListener(activity.getAMap().getCameraPosition().zoom));
    }

    class GpsBeanRunable implements Runnable{
        GpsBean gb;
        CarBean cb;
        public GpsBeanRunable(GpsBean gb,CarBean cb){
            this.gb = gb;
            this.cb = cb;
        }
        @Override
        public void run() {
            // A fix that comes back after the screen was left, or after another car set was
            // chosen without this car, is not drawn.
            if (isHidden() || !isResumed() || !ccbs.contains(cb)) {
                return;
            }
            drawGpsBean(gb, cb);
            // Centers again 1000 ms later, now that this car is in the list.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    utils.moveMutltipleCarsCenter();
                }
            },1000);
        }
    }

    class LocationRunable implements Runnable{
        CarBean cb;
        MessageBeanCarLocation location;
        public LocationRunable(MessageBeanCarLocation location,CarBean cb){
            this.cb = cb;
            this.location = location;
        }

        @Override
        public void run() {
            // Runs on the handler's thread, which was posted from the socket listener's read.
            drawLocation(location, cb);
        }
    }

    /**
     * 改变camera的zoom时的监听
     *
     */
    class MyOnCameraChangeListener implements AMap.OnCameraChangeListener {

        private float oldZoom;

        public MyOnCameraChangeListener(float initZoom) {
            this.oldZoom = initZoom;
        }

        @Override
        public void onCameraChange(CameraPosition position) {
        }

        @Override
        public void onCameraChangeFinish(CameraPosition position) {
            // Only zoom changes recluster: going from zoom 10 to 12 calls resetMarks, while
            // panning at 12 does not.
            if (position.zoom != oldZoom) {
                oldZoom = position.zoom;
                utils.resetMarks();
            }
        }

    }
    /**
     * 点击显示所有车辆的点击事件
     *
     */
    public class MoveMapClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Posted to the handler, not called directly, so centering runs as a separate step on
            // the handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    utils.moveMutltipleCarsCenter();
                }
            });
        }

    }
    /**
     * 点击发送位置请求的点击事件
     *
     */
    public class SendAllCarLocationClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Sends one location request per car, keyed by terminal ID; replies come back through
            // MultipleCarsScoketReadData. The toast is shown even when ccbs is null and nothing
            // was sent.
            if (ccbs != null) {
                for (CarBean cb : ccbs) {
                    MessageBean mb = MessageBeanFactory.getLocation(cb.getTerminalID());
                    socketAdmin.write(mb);
                }
            }
            printToast("监控车辆定位信息已发出");
        }

    }
    /**
     * socket读取数据的监听
     *
     */
    public class MultipleCarsScoketReadData implements SocketListener {

        @Override
        public void write(MessageBean mb) {

        }

        @Override
        public void idle() {

        }

        @Override
        public void read(MessageBean mb, String phone) {

            printLog(mb.getClass().toString());
            //socket数据的解析
            if (mb instanceof MessageBeanCarLocation) {
                MessageBeanCarLocation mbcl = (MessageBeanCarLocation) mb;
                // The sender's phone is matched against each car's terminal ID, and only the first
                // match is drawn. Locations from terminals not in the current set are dropped.
                for (CarBean cb : ccbs) {
                    if (phone.equals(cb.getTerminalID())) {
                        printLog("read: MessageBeanCarLocation");
                        handler.post(new LocationRunable(mbcl,cb));
                        break;
                    }
                }
            }
        }

        @Override
        public void exception(Exception e) {

        }

    }

    /**
     * handler的内部类
     *
     */
    class ViewHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // All work reaches this handler through post and postDelayed, so there are no message
            // cases and everything falls through to the default handling.
            switch (msg.what) {

            }
            super.handleMessage(msg);
        }

    }
}
