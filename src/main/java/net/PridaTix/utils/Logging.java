package net.PridaTix.utils;

import java.util.Arrays;

public class Logging {
	
	/**
	 * Every Log line is held here for the whole run and grows by one entry per call. Nothing
	 * reaches disk until writeToLogFile.
	 */
	private static String[] datLog = {};
	
	/**
	 * 
	 * Prints the message to the console.
	 * 
	 * @param msg  String value to print in the console.
	 */
	public static void Console(String msg) {
		try {
			System.out.println(msg);
		} catch (NullPointerException npe) {
			
		}
	}
	
	/**
	 * 
	 * Prints the message to the console and logs to an external file.
	 * 
	 * @param msg  String value to print in the console.
	 */
	public static void Log(String msg) {
		try {
			String line = DateTime.GetStamp() + ": " + msg;
			addToLog(line);
			System.out.println(line);
		} catch (NullPointerException npe) {
			
		}
	}
	
	/**
	 * 
	 * Prints the message to the console and terminates the Java executable.
	 * 
	 * @param msg  String value to print in the console.
	 */
	public static void ConsoleThenTerminate(String msg) {
		try {
			Console(msg);
			Process.Terminate();
			
		} catch (NullPointerException npe) {
			
		}
	}
	
	/**
	 * 
	 * Prints the message to the console and terminates the Java executable.
	 * 
	 * @param msg  String value to print in the console.
	 * @param exitcode The integer value of the exit code to the operating system.
	 */
	public static void ConsoleThenTerminate(String msg, int exitcode) {
		try {
			Console(msg);
			Process.Terminate(exitcode);
			
		} catch (NullPointerException npe) {
			
		}
	}
	
	/**
	 * 
	 * Logs an exception error to console and file.
	 * 
	 * @param except  Exception object.
	 */
	public static void ExceptionError(Exception except) {
		// Frame 0 is getStackTrace and frame 1 is this method, so frame 2 names the caller that
		// caught the exception.
		Log("[" + Thread.currentThread().getStackTrace()[2].getClassName() + "-" + 
				Thread.currentThread().getStackTrace()[2].getMethodName() + "(" + except.getClass() + ")] " 
				+ except.getMessage());		
	}

	/**
	 * 
	 * Appends a value to the log variable.
	 * 
	 * @param value  String value to insert to the array.
	 */
	private static void addToLog(String value){
		try {
			int len = datLog.length;
			datLog = Arrays.copyOf(datLog, len + 1);
			datLog[len] = value;	
		} catch (NullPointerException npe) {
			
		}
	}
	
	/**
	 * 
	 * Writes to the log file.
	 */
	public static void writeToLogFile() {
		Console("Flushing log to: " + Reports.getLogPath());
		// Rewrites the whole file with everything logged so far. The path comes from
		// Reports.setReportPaths.
		Files.WriteToFile(datLog, Reports.getLogPath());
	}
		
}
