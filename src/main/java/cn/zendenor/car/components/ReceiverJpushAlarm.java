/*
 * Handles JPush notification broadcasts. It builds a JpushBean from the alert text, the JSON
 * extras and the title, then converts it to an AlarmBean and opens ActivityAlarmMap with that
 * alarm. Only the received and opened actions are handled; any other action is logged and ignored.
 */
package cn.zendenor.car.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.zendenor.car.bean.AlarmBean;
import cn.zendenor.car.bean.AlarmBeanUtils;
import cn.zendenor.car.bean.JpushBean;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.VibratorUtils;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;

/**
 * 极光推送的报警信息接收器
 *
 */
public class ReceiverJpushAlarm extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		final String action = intent.getAction();
		printLog("action---"+action);
		final Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action) || JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
			JpushBean jb=new JpushBean();
			jb.setALERT(bundle.getString("cn.jpush.android.ALERT"));
			String extra=bundle.getString(JPushInterface.EXTRA_EXTRA);
			printLog("extra:"+extra);
			// fastjson parses the extras string into a JpushExtraBean.
			jb.setExtra(JSON.parseObject(extra,JpushBean.JpushExtraBean.class));
			String title=bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"); //标题
			jb.setTitle(title);
			printLog("JpushBean:"+jb.toString());
			AlarmBean ab=AlarmBeanUtils.getAlarmBean(jb); 
			printLog("ab:"+ab);
			// If no AlarmBean can be built from the push, nothing is opened.
			if(ab!=null){
				// The phone vibrates only when the push arrives, not when the user opens it.
				if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
					VibratorUtils.Vibrator(context);
				}
		        Intent intentMapShow = new Intent(context,ActivityAlarmMap.class);
		        // A receiver context is not an activity, so a new task is needed to start the map
		        // screen.
		        intentMapShow.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        intentMapShow.setPackage("aa.aa"+System.currentTimeMillis());
		        // The alarm is passed to ActivityAlarmMap under the key "ab".
		        intentMapShow.putExtra("ab", ab);
		        context.startActivity(intentMapShow);
			}
		}
	}
	
	/**
	 * 打印日志到控制台
	 * @param msg 要打印的消息
	 */
	private void printLog(String msg){
		LogToastUtils.printLog("JpushAlarmReceiver",msg);
	}
}
