/*
 * Vibrates the device once for 500 ms through the context's system vibrator service.
 */
package cn.zendenor.car.utils.android;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtils {
    public static void Vibrator(Context context) {
        Vibrator vibrator;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500);
    }
}
