/*
 * Draws the caller's points on an AMap and merges points that lie close together at the current
 * zoom into one cluster marker. resetMarks destroys the previous markers, groups the list with
 * getClusters and adds one marker per group. A lone point gets its own options and object; a group
 * gets a count icon, the cluster title and the MarkerCluster as its object.
 * moveMutltipleCarsCenter fits the camera to all points and checks once more after a delay.
 */
package com.amap.marker;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendenor.car.map.amap.AMapUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.demo.markercluster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 点聚合:把列表中在当前缩放级别下相互靠近的点合成一个"聚合点"
 * <br>The list is the caller's live list: the caller changes it and then calls resetMarks.
 * Nearness is measured in the map's world pixels at the current zoom (256 px per tile, 2^zoom
 * tiles around the world, Web Mercator), so it does not depend on the rendered view.
 */
public class MarkerClusterUtils {

	/** 聚合点标题,AMapListener点击时据此缩放到该组范围 */
	public static final String CLUSTER_TITLE = "聚合点";
	/** 两点在x和y方向都小于此像素距离时合为一组 */
	private static final double GRID_SIZE = 60;

	private Activity context;
	private AMap aMap;
	private ArrayList<MarkerOptionsExtern> list;
	private List<Marker> markers = new ArrayList<Marker>();
	private Handler handler = new Handler();

	public MarkerClusterUtils(Activity context, AMap aMap, ArrayList<MarkerOptionsExtern> list) {
		this.context = context;
		this.aMap = aMap;
		this.list = list;
	}

	/**
	 * 清除上次画的点,按当前缩放级别重新聚合并绘制
	 */
	public void resetMarks() {
		for (Marker marker : markers) {
			marker.destroy();
		}
		markers.clear();

		// Grouping uses the zoom at the time of this call; the markers are not regrouped when the
		// camera zooms later.
		float zoom = aMap.getCameraPosition().zoom;
		for (MarkerCluster cluster : getClusters(list, zoom)) {
			if (cluster.getCount() == 1) {
				MarkerOptionsExtern moe = cluster.getMembers().get(0);
				Marker marker = aMap.addMarker(moe.getMarkerOptions());
				marker.setObject(moe.getObject());
				markers.add(marker);
			} else {
				MarkerOptions mo = new MarkerOptions()
						.position(cluster.getCenter())
						.title(CLUSTER_TITLE)
						.snippet("共" + cluster.getCount() + "辆车")
						.anchor(0.5f, 0.5f)
						.icon(BitmapDescriptorFactory.fromView(getClusterView(cluster.getCount())));
				Marker marker = aMap.addMarker(mo);
				// Storing the MarkerCluster on the marker lets a tap reach the group's bounds
				// through getBuildbounds.
				marker.setObject(cluster);
				markers.add(marker);
			}
		}
	}

	/**
	 * Groups the points in list order: each point joins the first group whose first point is
	 * within GRID_SIZE world pixels on both axes, otherwise it starts a new group.
	 */
	static List<MarkerCluster> getClusters(List<MarkerOptionsExtern> list, float zoom) {
		List<MarkerCluster> clusters = new ArrayList<MarkerCluster>();
		// At zoom 10 the world is 256 * 1024 = 262144 px wide, so GRID_SIZE 60 spans about 0.08°
		// of longitude.
		double worldSize = 256 * Math.pow(2, zoom);
		for (MarkerOptionsExtern moe : list) {
			LatLng p = moe.getMarkerOptions().getPosition();
			double x = (p.longitude + 180) / 360 * worldSize;
			double sinLat = Math.sin(Math.toRadians(p.latitude));
			// Web Mercator y runs from 0 at the north edge to worldSize at the south edge; the
			// equator maps to worldSize/2, because sinLat = 0 makes the log term 0.
			double y = (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * worldSize;
			MarkerCluster target = null;
			for (MarkerCluster c : clusters) {
				// Only the first point of each group is compared, so members of one group can be
				// up to twice GRID_SIZE apart, and the grouping depends on list order.
				if (c.isNear(x, y, GRID_SIZE)) {
					target = c;
					break;
				}
			}
			if (target == null) {
				clusters.add(new MarkerCluster(moe, x, y));
			} else {
				target.add(moe);
			}
		}
		return clusters;
	}

	/**
	 * 聚合点图标:数量写在my_car_num上,背景随数量变化
	 */
	private View getClusterView(int count) {
		// The view is inflated without a parent because it is only turned into a bitmap by
		// fromView and is never attached.
		View view = LayoutInflater.from(context).inflate(R.layout.my_car_cluster_view, null);
		ImageView bg = (ImageView) view.findViewById(R.id.my_car_bg);
		TextView num = (TextView) view.findViewById(R.id.my_car_num);
		int res;
		// e.g. a count of 25 picks marker_cluster_30; 50 and above all use marker_cluster_100.
		if (count < 10) {
			res = R.drawable.marker_cluster_10;
		} else if (count < 20) {
			res = R.drawable.marker_cluster_20;
		} else if (count < 30) {
			res = R.drawable.marker_cluster_30;
		} else if (count < 50) {
			res = R.drawable.marker_cluster_50;
		} else {
			res = R.drawable.marker_cluster_100;
		}
		bg.setImageResource(res);
		num.setText(String.valueOf(count));
		return view;
	}

	/**
	 * 移动地图使所有点都在可视范围内;200ms后若仍有点在可视范围外则缩小一级。列表为空时不动
	 */
	public void moveMutltipleCarsCenter() {
		if (list.isEmpty()) {
			return;
		}
		LatLngBounds.Builder builder = LatLngBounds.builder();
		for (MarkerOptionsExtern moe : list) {
			builder.include(moe.getMarkerOptions().getPosition());
		}
		AMapUtils.moveCenter(aMap, builder.build());

		// The delay lets the camera move take effect before the visible region is read; at most
		// one shrink step is taken.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				LatLngBounds bounds = aMap.getProjection().getVisibleRegion().latLngBounds;
				if (bounds == null) {
					return;
				}
				for (MarkerOptionsExtern moe : list) {
					if (!bounds.contains(moe.getMarkerOptions().getPosition())) {
						AMapUtils.moveCenterShrink1(aMap);
						break;
					}
				}
			}
		}, 200);
	}
}
