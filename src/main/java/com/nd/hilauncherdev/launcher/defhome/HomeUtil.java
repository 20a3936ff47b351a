/*
 * Turns JSON tables of phone OS descriptions, home activity entries and enable rules into lists of
 * plain holders, and finds which listed OS the device runs by reading system properties. Each
 * json2 method reads one named array and uses opt getters, so absent fields become empty strings,
 * zero or a stated default. getOsVersion picks the first entry whose keys match the device and
 * fills in its version and build time, with getBuildTime bringing second-based values to
 * milliseconds. Dates in yyyy-MM-dd form become epoch milliseconds, or 0 when they cannot be
 * parsed.
 */
package com.nd.hilauncherdev.launcher.defhome;

import android.annotation.SuppressLint;
import android.os.SystemProperties;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeUtil {

	private HomeUtil() {

	}

	/**
	 * The four key fields come from JSON; currentVersion and buildTime are filled in only by
	 * getOsVersion on the matching entry.
	 */
	public static class PhoneOSInfo {
		public String osVersionKey;
		public String osIdentifierKey;
		public String osName;
		public String buildTimeKey;

		public String currentVersion;
		public long buildTime;
	}

	public static class HomeActivityInfo {
		String OSName;
		String phoneName;
		String action;
		String packageName;
		String className;
		int flag;
		String toastText;
		String versionStart;
		String versionEnd;
		boolean special;
		public long startBuildTime;
		public long endBuildTime;
	}

	/**
	 * forceJump and showAssist default to true when the JSON leaves them out.
	 */
	public static class EnableTable {
		public String OSName;
		public String versionStart;
		public String versionEnd;
		public long startBuildTime;
		public long endBuildTime;
		public boolean forceJump;
		public boolean showAssist;
	}

	public static ArrayList<PhoneOSInfo> json2PhoneOSTable(JSONObject dataObj) {
		ArrayList<PhoneOSInfo> list = new ArrayList<PhoneOSInfo>();
		try {
			// A missing "osList" key makes getJSONArray throw, which the catch turns into an empty
			// list; an error on a later element returns the entries added before it.
			JSONArray ary = dataObj.getJSONArray("osList");
			if (ary == null || ary.length() <= 0) {
				return list;
			}

			for (int j = 0; j < ary.length(); j++) {
				JSONObject obja = ary.getJSONObject(j);
				PhoneOSInfo osInfo = new PhoneOSInfo();

				osInfo.osVersionKey = obja.optString("OSVersionKey");
				osInfo.osIdentifierKey = obja.optString("OSIdentifierKey");
				osInfo.osName = obja.optString("OSName");
				osInfo.buildTimeKey = obja.optString("buildTimeKey");

				list.add(osInfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	public static ArrayList<HomeActivityInfo> json2HomeActivityInfo(JSONObject dataObj) {
		ArrayList<HomeActivityInfo> list = new ArrayList<HomeActivityInfo>();
		try {
			JSONArray ary = dataObj.getJSONArray("homeList");
			if (ary == null || ary.length() <= 0) {
				return list;
			}

			for (int j = 0; j < ary.length(); j++) {
				JSONObject obja = ary.getJSONObject(j);
				HomeActivityInfo homeInfo = new HomeActivityInfo();

				homeInfo.OSName = obja.optString("OSName");
				homeInfo.action = obja.optString("action");
				homeInfo.phoneName = obja.optString("phoneName");
				homeInfo.packageName = obja.optString("packageName");
				homeInfo.className = obja.optString("className");
				// An absent flag reads as 0 and an absent special as false.
				homeInfo.flag = obja.optInt("flag");
				homeInfo.toastText = obja.optString("toastText");
				homeInfo.versionStart = obja.optString("versionStart");
				homeInfo.versionEnd = obja.optString("versionEnd");
				homeInfo.special = obja.optBoolean("special", false);

				// Absent or unparseable dates become 0.
				homeInfo.startBuildTime = strToTime(obja.optString("startBuildTime"));
				homeInfo.endBuildTime = strToTime(obja.optString("endBuildTime"));

				list.add(homeInfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Returns the first entry whose checks pass, or null when none does or the list is null or
	 * empty.
	 */
	public static PhoneOSInfo getOsVersion(ArrayList<PhoneOSInfo> osList) {
		if (osList == null || osList.size() <= 0) {
			return null;
		}
		for (int i = 0; i < osList.size(); i++) {
			PhoneOSInfo osInfo = osList.get(i);

			// An entry naming an identifier property is skipped when that property is unset on the
			// device; an entry without an identifier key skips this test.
			if (!TextUtils.isEmpty(osInfo.osIdentifierKey)) {
				String osIdValue = SystemProperties.get(osInfo.osIdentifierKey);
				if (TextUtils.isEmpty(osIdValue)) {
					continue;
				}
			}
			// An entry without a version key can never match.
			if (!TextUtils.isEmpty(osInfo.osVersionKey)) {
				String osVersionValue = BaseCenterControl.getPhoneVersion(osInfo.osVersionKey);
				if ((osVersionValue != null) && (!("").equals(osVersionValue))) {
					// The list's own element is filled in and returned, so the caller's list
					// changes too.
					osInfo.currentVersion = osVersionValue;

					// 设置日期
					if (!TextUtils.isEmpty(osInfo.buildTimeKey)) {
						osInfo.buildTime = getBuildTime(osInfo.buildTimeKey);
					} else {
						// Falls back to the UTC build date property when the entry names no key of
						// its own.
						osInfo.buildTime = getBuildTime("ro.build.date.utc");
					}

					return osInfo;
				}
			}
		}

		return null;
	}

	/**
	 * Returns milliseconds since the epoch, or 0 when the property is empty, not a number or out
	 * of range.
	 */
	public static long getBuildTime(String keyAndDefault) {
		long buildTime = 0;
		String value = SystemProperties.get(keyAndDefault);
		if (TextUtils.isEmpty(value)) {
			return 0;
		}
		try {
			buildTime = Long.valueOf(value);
			// 检查时间格式
			final long BaseTime = 946684800000L; // 2000-01-01 00:00:00
			final long BaseMaxTime = 4070908800000L; // 2099-01-01 00:00:00
			// Values below the lower bound are taken as seconds, so "1400000000" becomes
			// 1400000000000. A value of 900000000000 becomes 900000000000000 and then fails the
			// upper check, giving 0.
			if (buildTime < BaseTime) { // 小于2000-01-01 00:00:00
				buildTime = buildTime * 1000;
			}

			if (buildTime > BaseMaxTime) { // 大于2099-01-01 00:00:00
				buildTime = 0;
			}
		} catch (Exception e) {
			buildTime = 0;
		}

		return buildTime;
	}

	public static ArrayList<EnableTable> json2PhoneEnableTable(JSONObject obj) {
		ArrayList<EnableTable> list = new ArrayList<EnableTable>();
		try {
			JSONArray ary = obj.getJSONArray("enableList");
			if (ary == null || ary.length() <= 0) {
				return list;
			}

			for (int j = 0; j < ary.length(); j++) {
				JSONObject obja = ary.getJSONObject(j);

				EnableTable infoItem = new EnableTable();
				infoItem.OSName = obja.optString("OSName");
				infoItem.versionStart = obja.optString("versionStart");
				infoItem.versionEnd = obja.optString("versionEnd");
				infoItem.startBuildTime = strToTime(obja.optString("startBuildTime"));
				infoItem.endBuildTime = strToTime(obja.optString("endBuildTime"));

				// Both flags default to true here, unlike special in the home list, which defaults
				// to false.
				infoItem.forceJump = obja.optBoolean("forceJump", true);
				infoItem.showAssist = obja.optBoolean("showAssist", true);

				list.add(infoItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 测试时用
	 * 
	 * @param _date
	 * @return
	 */
	long test(String _date) {
		long l = 0;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			l = formatter.parse(_date).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return l;
	}

	@SuppressLint("SimpleDateFormat")
	private static long strToTime(String _date) {
		long l = 0;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Date date = formatter.parse(_date);
			l = date.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return l;
	}

}
