/*
 * Parses dates, formats them, and turns timestamps or day counts into short Chinese display
 * strings. The parsing helpers build a new SimpleDateFormat on each call, while the formatting
 * helpers reuse static formatter instances. None of them sets a time zone, so all of them work in
 * the default one. friendDate and the day-count methods compare a timestamp against the current
 * clock and against local midnight.
 */
package com.dormevio.zhiyue.android.utils;

import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtils {

	public static long genTimeMillis(String day) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime();
	}

	public static long genTimeMillisForDateTime(String dateTime) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime).getTime();
	}

	public static Date nextDay(Date date) {
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, 1);
		return calendar.getTime();
	}

	/**
	 * Returns midnight at the start of the day after day, which is the exclusive end of that day.
	 */
	public static long genDayMaxMillis(String day) throws ParseException {
		return nextDay(new SimpleDateFormat("yyyy-MM-dd").parse(day)).getTime();
	}

	/**
	 * A day counts as expired only once the whole day has passed. A string that cannot be parsed
	 * counts as not expired.
	 */
	public static boolean expire(String day) {
		try {
			if (genDayMaxMillis(day) < new Date().getTime()) {
				return true;
			}
		} catch (Exception ex) {
		}

		return false;
	}

	/**
	 * nowMiss is the age of timeMillis, and nowMS is the time since local midnight today. A time
	 * older than yesterday's midnight gives the date. A time older than today's midnight that is
	 * also at least a day old gives 昨天. Anything else gives a relative age. For example, at 10:00
	 * a time from 20:00 yesterday is 14h old: that is past midnight but under a day, so it gives
	 * 14小时前. A future time gives 刚刚.
	 */
	public static String friendDate(long timeMillis) {
		long nowMiss = System.currentTimeMillis() - timeMillis;

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);

		long nowMS = System.currentTimeMillis() - calendar.getTimeInMillis();
		if (nowMiss > (nowMS + 24 * 60 * 60 * 1000)) {

			return DateFormat.format("yyyy-MM-dd", timeMillis).toString();

		}

		if (nowMiss > nowMS && nowMiss >= 24 * 60 * 60 * 1000) {

			return "昨天";
		}

		if (nowMiss <= 0) {
			return "刚刚";
		} else if (nowMiss < 1000 * 60) {
			return nowMiss / 1000 + "秒前";
		} else if (nowMiss < 1000 * 60 * 60) {
			return nowMiss / (1000 * 60) + "分钟前";
		} else if (nowMiss <= nowMS) {
			return nowMiss / (1000 * 60 * 60) + "小时前";
		} else {
			return nowMiss / (1000 * 60 * 60) + "小时前";

		}
	}

	final static SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	final static SimpleDateFormat dateFormater = new SimpleDateFormat("MM月dd日 HH:mm");
	final static SimpleDateFormat dateFormater1 = new SimpleDateFormat("yyyy-MM-dd");
	final static SimpleDateFormat dateFormater2 = new SimpleDateFormat("HH:mm");
	final static SimpleDateFormat dateyyyy_MM_dd_HH_mm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	final static SimpleDateFormat dot_Dateyyyy_MM_dd_HH_mm = new SimpleDateFormat("yyy.MM.dd HH:mm");
	final static SimpleDateFormat MM_dd = new SimpleDateFormat("MM-dd");

	public static String format(long longTime) {

		return formater.format(new Date(longTime));

	}

	public static String dateFormat(long longTime) {

		return dateFormater.format(new Date(longTime));

	}

	public static String dateFormat1(long longTime) {

		return dateFormater1.format(new Date(longTime));
	}

	public static String dateFormat2(long time) {

		// time is an offset in seconds from now, so 90 formats the clock time a minute and a half
		// ahead.
		long now = System.currentTimeMillis() + time * 1000;

		return dateFormater2.format(new Date(now));
	}

	public static String dateyyyy_MM_dd_HH_mm(long longTime) {
		return dateyyyy_MM_dd_HH_mm.format(new Date(longTime));
	}

	public static String dotDateyyyy_MM_dd_HH_mm(long longTime) {
		return dot_Dateyyyy_MM_dd_HH_mm.format(new Date(longTime));
	}

	public static String dateFormatMM_dd(long longTime) {
		return MM_dd.format(new Date(longTime));
	}

	/**
	 * 获取两者相差的天数
	 */
	public static long getBetweenDays(long dateTime) {
		long betweenDays = 0;
		try {
			// Both timestamps are first formatted with seconds. They are then parsed with a
			// date-only pattern, which stops reading after the day, so each one becomes local
			// midnight and the result counts calendar days. For example, a time late yesterday
			// gives 1. A parse failure returns 0.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String beginDateStr = format(dateTime);
			String endDateStr = format(System.currentTimeMillis());
			Date beginDate = sdf.parse(beginDateStr);
			Date endDate = sdf.parse(endDateStr);
			long diff = endDate.getTime() - beginDate.getTime();
			betweenDays = diff / (1000 * 60 * 60 * 24);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return betweenDays;
	}

	/**
	 * 将 两者相差的天数格式化成 1天 1个月零4天 1年3个月 等
	 */
	public static String formatBetweenDays(long dateTime) {
		// Months count as 30 days and years as 365. For example, 45 gives 1个月零15天. 400 gives 1
		// year with 35 days left, and 35 days is one month, so the result is 1年零1个月.
		long betweenDays = getBetweenDays(dateTime);
		if (betweenDays <= 30) {
			return betweenDays + "天";
		} else if (betweenDays > 30 && betweenDays <= 365) {
			long existMonths = betweenDays / 30;
			long existDates = betweenDays % 30;
			if (existDates > 0) {
				return existMonths + "个月零" + existDates + "天";
			} else {
				return existMonths + "个月";
			}
		} else if (betweenDays > 365) {
			long existYears = betweenDays / 365;
			long extDates = betweenDays % 365;

			if (extDates > 0) {
				// 余下天数转化月
				long existMonths = extDates / 30;
				if (existMonths < 10) {
					return existYears + "年零" + existMonths + "个月";
				} else {
					return existYears + "年" + existMonths + "个月";
				}
			} else if (extDates <= 0) {
				return existYears + "年";
			}
		}
		return null;
	}

	/**
	 * 根据年份和月份获取月份的天数
	 */
	public static int getMonthDays(int year, int month) {
		int days = -1;
		// month is zero-based, as in Calendar, so 1 means February. A value outside 0 to 11
		// returns -1. February has 29 days in a year divisible by 400, or in one divisible by 4
		// but not by 100.
		switch (month + 1) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			days = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			days = 30;
			break;
		case 2:
			if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)) {
				days = 29;
			} else {
				days = 28;
			}
			break;
		}
		return days;
	}

	final static SimpleDateFormat formaterPerformance = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");

	public static String formatPerformance(long longTime) {
		return formaterPerformance.format(new Date(longTime));
	}

	public static String formatBetweenTime(long time) {
		long rest = time;
		String str = "";
		int[] unitSizes = { 1000, 60, 60, 24, Integer.MAX_VALUE };
		String[] unitNames = { "毫秒", "秒", "分", "小时", "天" };
		// Takes units off from the smallest up, puts each one in front of the string, and stops
		// once rest reaches 0. For example, 3723004 gives 1小时.2分.3秒.4毫秒. with a trailing dot. A
		// zero or negative time gives an empty string.
		for (int i = 0; i < unitSizes.length; i++) {
			if (rest > 0) {
				str = rest % unitSizes[i] + unitNames[i] + "." + str;
				rest /= unitSizes[i];
			}
		}
		return str;
	}
}
