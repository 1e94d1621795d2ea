/*
 * Holds one media item's Img and Size as strings, as in the sample record below, with no
 * conversion or validation.
 */
package cn.zendenor.car.bean;

import java.io.Serializable;

public class MediaBean implements Serializable {

	//{Img: "1E680C75435021A85EB3F9ED013", Size: "34884"}
	
	String Img;
	String Size;
	public String getImg() {
		return Img;
	}
	public String getSize() {
		return Size;
	}
	public void setImg(String img) {
		Img = img;
	}
	public void setSize(String size) {
		Size = size;
	}
	
	
}
