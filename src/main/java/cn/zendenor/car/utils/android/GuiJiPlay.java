/*
 * Plays back a list of GPS points at a set interval on a background thread. Each point goes to a
 * listener, and the seek bar and list are disabled during play. setState drives it: PLAY starts
 * the current thread, while PASUE and STOP flag it to end and make a fresh thread, and STOP also
 * rewinds to 0. The thread updates point as it runs, so a later PLAY resumes where play stopped. A
 * Thread starts only once, so each PLAY must follow construction, PASUE or STOP.
 */
package cn.zendenor.car.utils.android;

import android.widget.ListView;
import android.widget.SeekBar;

import cn.zendenor.car.bean.GpsBean;
import cn.zendenor.car.bean.LocationCheckUtils;
import cn.zendenor.car.map.amap.AMapListener;

import java.util.List;

/**
 * 轨迹播放
 *
 */
public class GuiJiPlay {
	public enum State {
		PASUE, PLAY, SEEK, STOP
	}

	int interval;
	List<GpsBean> gbs;
	/**
	 * Index of the current point. The playback thread writes it, and getPoint and the next
	 * thread's loop start read it.
	 */
	int point = 0;
	ThreadPlay pt;
	PlayListener playListener;
	State state = State.STOP;
	private int size;

	private SeekBar sb;
	private ListView playDataListView;

	/**
	 * Reports the first point at once with index 0, whatever point is passed, so gs must not be
	 * empty.
	 */
	public GuiJiPlay(int interval, List<GpsBean> gs, PlayListener listener, int point,
			AMapListener al, SeekBar sb, ListView playDataListView) {
		this.interval = interval;
		gbs = gs;
		this.point = point;
		playListener = listener;
		size = gs.size();
		this.sb = sb;
		this.playDataListView = playDataListView;
		initThread();
		if (playListener != null) {
			playListener.onPlay(gs.get(0), 0);
		}
	}

	/**
	 * 获取播放点
	 * 
	 * @return
	 */
	public int getPoint() {
		return point;
	}

	public int getSize() {
		return size;
	}

	/**
	 * 获取当前的状态
	 * 
	 * @return
	 */
	public State getState() {
		return state;
	}

	private void initThread() {
		pt = new ThreadPlay();
	}

	private void printLog(String str) {
		LogToastUtils.printLog("GuiJiPlayThread", str);
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	/**
	 * 设置播放的起始点
	 * 
	 * @param point
	 */
	public void setPoint(int point) {
		// An index past the end wraps to 0; e.g. size 10 and point 12 give 0. Negative values are
		// kept.
		if (point > size - 1) {
			this.point = 0;
		} else {
			this.point = point;
		}
	}

	private void setSeekBackEnable(final boolean b) {
		// Posted to the seek bar's thread, because the playback thread also reaches this through
		// setState.
		sb.post(new Runnable() {
			@Override
			public void run() {
				sb.setEnabled(b);
				playDataListView.setEnabled(b);
			}
		});
	}

	/**
	 * 修改播放状态
	 * 
	 * @param state
	 */
	public void setState(State state) {

		switch (state) {
		case PASUE:
			// This only sets a flag, so the old thread ends after its current sleep. The new
			// thread waits for the next PLAY.
			pt.stopThread();
			initThread();
			setSeekBackEnable(true);
			break;
		case PLAY:
			// Calling PLAY twice without PASUE or STOP in between makes start throw
			// IllegalThreadStateException.
			pt.start();
			setSeekBackEnable(false);
			break;
		case SEEK:
			break;
		case STOP:
			point = 0;
			pt.stopThread();
			initThread();
			setSeekBackEnable(true);
			break;

		default:
			break;
		}
		this.state = state;
	}

	/**
	 * 播放事件监听
	 * 
	 */
	public interface PlayListener {
		void onPlay(GpsBean gpsbean, int point);

		void onOver();
	}

	/**
	 * 播放线程
	 * 
	 */
	class ThreadPlay extends Thread {
		// Set false from the UI thread (stopThread), so volatile for the playback thread to see it.
		volatile boolean play = true;

		public void run() {
			// Resuming replays the stored point. Once play is false the remaining iterations do
			// nothing, so the thread ends quickly.
			for (int i = point; i < size; i++) {
				if (play) {
					GpsBean gb = gbs.get(i);
					point = i;
					if (playListener != null) {
						if (i == 0) {
							playListener.onPlay(gb, i);
						} else {
							GpsBean lastgps = gbs.get(i - 1);
							// A point that fails the check against the one before it is reported
							// as null and skips the sleep.
							boolean valid = LocationCheckUtils.isValid(lastgps, gb);
							if (valid) {
								playListener.onPlay(gb, i);
							} else {
								playListener.onPlay(null, i);
								continue ;
							}
						}
						// The sleep runs only when a listener is set, so without one the list
						// passes with no delay.
						try {
							Thread.sleep(interval);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					printLog("run->point:" + point);
				}
			}
			printLog("run->play:" + play);
			// Only a run that reached the end while still playing resets to STOP and calls onOver.
			// A stopped run ends silently.
			if (playListener != null && play) {
				printLog("run->playover");
				setState(GuiJiPlay.State.STOP);
				playListener.onOver();
			}
		}

		void stopThread() {
			play = false;
		}
	}
}
