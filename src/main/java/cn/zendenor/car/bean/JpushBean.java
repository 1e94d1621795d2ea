/*
 * Maps a push message: a title, an ALERT text and an extra object carrying a vehicle plate, speed,
 * state and a coordinate pair, as in the sample below. The nested bean converts units. LonLat's
 * setters divide the scaled integers by 1000000 on the way in, and getSpeed divides by ten on the
 * way out.
 */
package cn.zendenor.car.bean;

public class JpushBean {

	/**
	 { title: "声纹报警"倾斜报警"
	 ALERT: "赣C000001-127.0.0.1:1234-2015-12-23 09:47:42声纹报警'倾斜报警'"
	 extra:
	 { Vehicle: "赣C000001"
	 Speed: 350
	 State: 3
	 LonLat:
	 { Lon: 152555555
	 Lat: 25500000 } }
	 }
	 */

	private String title;

	private String ALERT;

	JpushExtraBean extra;

	public String getALERT() {
		return ALERT;
	}

	public JpushExtraBean getExtra() {
		return extra;
	}

	public String getTitle() {
		return title;
	}

	public void setALERT(String aLERT) {
		ALERT = aLERT;
	}

	public void setExtra(JpushExtraBean extra) {
		this.extra = extra;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return "JpushBean [title=" + title + ", ALERT=" + ALERT + ", jeb=" + extra + "]";
	}

	public static class JpushExtraBean {

		LonLat LonLat;

		int Speed;

		private int State;

		String Vehicle;

		/**
		 * An inner, non-static class, so creating one needs an enclosing JpushExtraBean instance.
		 */
		public class LonLat {

			double Lat;

			double Lon;

			public double getLat() {

				return Lat;
			}

			public double getLon() {

				return Lon;
			}

			public void setLat(int lat) {

				// Scales on write, e.g. 25500000 becomes 25.5; getLat then returns the already
				// divided value.
				Lat = (double) lat / 1000000;
			}

			public void setLon(int lon) {

				Lon = (double) lon / 1000000;
			}

			@Override
			public String toString() {

				return "LonLat [Lat=" + Lat + ", Lon=" + Lon + "]";
			}

		}

		public LonLat getLonLat() {
			return LonLat;
		}

		public int getSpeed() {

			// Integer division drops the remainder: a stored 350 returns 35, and 359 also returns
			// 35.
			return Speed / 10;
		}

		public int getState() {
			return State;
		}

		public String getVehicle() {

			return Vehicle;
		}

		public void setLonLat(LonLat lonLat) {
			LonLat = lonLat;
		}

		public void setSpeed(int speed) {

			Speed = speed;
		}

		public void setState(int state) {
			State = state;
		}

		public void setVehicle(String vehicle) {

			Vehicle = vehicle;
		}

		@Override
		public String toString() {
			return "JpushExtraBean [LonLat=" + LonLat + ", Speed=" + Speed + ", State=" + State + ", Vehicle=" + Vehicle
					+ "]";
		}

	}
}
