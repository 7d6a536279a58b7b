package com.cn.velvario.games.magicmaze.cmcc.utils;

import android.content.Context;
import android.provider.Settings;

public class CommonUtils {

	// 设备标识: the Android id of this device
	public static String getDeviceToken(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
}
