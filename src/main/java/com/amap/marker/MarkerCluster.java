package com.amap.marker;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚合点:当前缩放级别下在屏幕上相互靠近的一组点
 * <br>The first member fixes where the group sits on screen; the marker is drawn at the centre
 * of all members.
 */
public class MarkerCluster {

	private List<MarkerOptionsExtern> members = new ArrayList<MarkerOptionsExtern>();
	/** 第一个点的世界像素坐标,用于判断后面的点是否归入本组 */
	private double originX;
	private double originY;

	MarkerCluster(MarkerOptionsExtern first, double originX, double originY) {
		members.add(first);
		this.originX = originX;
		this.originY = originY;
	}

	void add(MarkerOptionsExtern moe) {
		members.add(moe);
	}

	/**
	 * True when the point (world pixels) lies within gridSize of this group's first point on
	 * both axes.
	 */
	boolean isNear(double x, double y, double gridSize) {
		return Math.abs(x - originX) <= gridSize && Math.abs(y - originY) <= gridSize;
	}

	public List<MarkerOptionsExtern> getMembers() {
		return members;
	}

	public int getCount() {
		return members.size();
	}

	/**
	 * 所有点的中心(经纬度平均值)
	 */
	public LatLng getCenter() {
		double lat = 0;
		double lng = 0;
		for (MarkerOptionsExtern moe : members) {
			LatLng p = moe.getMarkerOptions().getPosition();
			lat += p.latitude;
			lng += p.longitude;
		}
		return new LatLng(lat / members.size(), lng / members.size());
	}

	/**
	 * 包含本组所有点的范围,点击聚合点时地图缩放到此范围
	 */
	public LatLngBounds getBuildbounds() {
		LatLngBounds.Builder builder = LatLngBounds.builder();
		for (MarkerOptionsExtern moe : members) {
			builder.include(moe.getMarkerOptions().getPosition());
		}
		return builder.build();
	}
}
