/*
 * Formats the current time, or a date shifted by a number of days, as text, and measures run time
 * from millisecond stamps taken with SetTimer; each formatter stores a fresh SimpleDateFormat in
 * the shared DT field.
 */
package net.PridaTix.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTime {
	private static String fmtDate = "MM/dd/yyyy";
	private static String fmtTime = "HH:mm:ss";
	/**
	 * Day comes before month here, unlike fmtDate, and dots replace the time colons.
	 */
	private static String fmtDT = "yyyy-dd-MM_HH.mm.ss";
	private static DateFormat DT;
	
	/**
	 * days may be negative; days * 86400000L is computed in long, so large counts do not overflow
	 * int.
	 */
	public static String GetDate(int days)
	{
		DT= new SimpleDateFormat(fmtDate);
		// Today's date shifted by the given number of days
		Date dt = new Date(System.currentTimeMillis() + days * 86400000L);
		return DT.format(dt);
	}
	
	public static String GetDate()
	{
		return GetDate(0);
	}
	
	public static String GetTime()
	{
		DT= new SimpleDateFormat(fmtTime);
		Date dt = new Date();
		return DT.format(dt);
	}

	public static String GetStamp()
	{
		DT= new SimpleDateFormat(fmtDT);
		Date dt = new Date();
		return DT.format(dt);
	}	
	
	public static String GetDateTime()
	{
		DT= new SimpleDateFormat(fmtDate + " " + fmtTime);
		Date dt = new Date();
		return DT.format(dt);
	}
	
	public static Long SetTimer()
	{
		return System.currentTimeMillis();
	}
	
	/**
	 * Whole seconds, truncated: 2500 ms gives 2.
	 */
	public static Long GetElapsed(Long start, Long end)
	{
		return ((end - start) / 1000);
	}
	
	/**
	 * Each unit wraps at its limit, so full days are dropped and zero parts are left out: 3725000
	 * ms gives "1 h 2 m 5 s " with a trailing space, and anything under one second gives an empty
	 * string.
	 */
	public static String getElapsedString(Long start, Long end)
	{	
		Long millis = end - start;
		Long second = (millis / 1000) % 60;
		Long minute = (millis / (1000 * 60)) % 60;
		Long hour = (millis / (1000 * 60 * 60)) % 24;
		
		String Elapsed = "";
		if (hour > 0)
			Elapsed = Elapsed + hour + " h ";
		if (minute > 0)
			Elapsed = Elapsed + minute + " m ";
		if (second > 0)
			Elapsed = Elapsed + second + " s ";

		return Elapsed;
	}
}
