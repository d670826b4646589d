package com.seltato.app.utils;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.junit.Test;

/**
 * @ClassName AccountTime
 */
public class AccountTime {

	/**
	 * 
	 * @Title: timeStamp
	 * @Description: 计算两个时间的差值
	 */
	public static long timeStamp(long time1, long time2) {
		// Negative when time1 is later than time2.
		return time2 - time1;
	}

	/**
	 * 计算天数 <br>
	 * Description: <br>
	 * 参数：<br>
	 */
	public static long getDay(long leaverTime) {
		// leaverTime is in seconds. Example: 90061 gives 1 day, 1 hour, 1 minute and 1 second
		// across getDay, getHour, getMinute and getSecond.
		return leaverTime / 60 / 60 / 24;
	}

	/**
	 * 计算小时 <br>
	 * Description: <br>
	 * 参数：<br>
	 */
	public static long getHour(long leaverTime) {
		// This is the remainder after whole days have been removed.
		long leftDay = leaverTime - getDay(leaverTime) * 24 * 60 * 60;
		return leftDay / 60 / 60;
	}

	/**
	 * 计算分钟 <br>
	 * Description: <br>
	 * 参数：<br>
	 */
	public static long getMinute(long leaverTime) {
		long leftDay = leaverTime - getDay(leaverTime) * 24 * 60 * 60;
		long leftHour = leftDay - getHour(leaverTime) * 60 * 60;
		return leftHour / 60;
	}

	/**
	 * 计算秒 <br>
	 * Description: <br>
	 * 参数：<br>
	 */
	public static long getSecond(long leaverTime) {
		long leftDay = leaverTime - getDay(leaverTime) * 24 * 60 * 60;
		long leftHour = leftDay - getHour(leaverTime) * 60 * 60;
		return leftHour - getMinute(leaverTime) * 60;
	}

	/**
	 * 
	 * @Title: getData
	 * @Description: 将毫秒时间戳格式化为日期字符串
	 */
	public static String getData(long time, int type) {

		SimpleDateFormat sdf = null;
		if (type == EditUtils.TIME_TYPE_1)
			// 到秒
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		else if (type == EditUtils.TIME_TYPE_2)
			// 到分钟
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		else
			// 到Day
			sdf = new SimpleDateFormat("yyyy-MM-dd");
		System.out.println(time);
		// Although this is a java.sql.Date, SimpleDateFormat still prints hours and minutes taken
		// from the millisecond value.
		Date date = new Date(time);
		String tim = sdf.format(date);// 刚获取的long类型的数据放到这里
		System.out.println(tim);
		return tim;
	}

	/**
	 * 
	 * @Function: AccountTime.test
	 * @Description: 测试输出
	 */
	@Test
	private void test() {
		System.out.println("--->3625014");
	}

	/**
	 * 
	 * @Title: formatData
	 * @Description: 时间戳转换成时间
	 * @param @param timeStamp
	 * @param @return 设定文件
	 * @return String 返回类型
	 * @throws
	 */
	public static String formatData(long timeStamp) {
		String sTimeStamp = "";
		// Zero gives an empty string.
		if (timeStamp == 0) {

		} else {
			SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
			// The input is in seconds, so it is scaled to milliseconds.
			sTimeStamp = format.format(new Date(timeStamp * 1000));
		}
		return sTimeStamp;
	}

	/**
	 * 
	 * @Title: formatTimeStamp
	 * @Description: 时间转换成时间戳
	 * @param @param formatString
	 * @param @return 设定文件
	 * @return long 返回类型
	 * @throws
	 */
	public static long formatTimeStamp(String formatString) {
		long timpStamp = 0;
		// An empty string or a parse failure returns 0. A null argument throws.
		if (formatString.equals("")) {

		} else {
			// 给定时间日期字符串
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// 当前时间
			java.util.Date currentTime = new java.util.Date();
			try {
				// 日期字符串转成Date类型，再转成时间戳
				timpStamp = format.parse(formatString).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return timpStamp;
	}

	/**
	 * 
	 * @Title: getCurrentTime
	 * @Description: 取当前时间戳13位
	 * @param @return 设定文件
	 * @return long 返回类型
	 * @throws
	 */
	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	/**
	 * 
	 * @Title: getCurrentTimeMillis
	 * @Description: 取当前时间戳10位
	 * @param @return 设定文件
	 * @return long 返回类型
	 * @throws
	 */
	public static long getCurrentTimeMillis() {
		long dateLong = System.currentTimeMillis();
		Date date = new Date(dateLong);
		// Keeping the first 10 digits of the millisecond value gives seconds, but only while that
		// value has 13 digits.
		return Long.parseLong(String.valueOf(date.getTime()).substring(0, 10));
	}
}
