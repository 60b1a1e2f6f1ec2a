package net.PridaTix.utils;

public class Reports {
	
	private static String IndexPath;
	private static String ScenarioPath;
	private static String CommonPath;
	private static String FontPath;
	private static String ImgPath;
	private static String SShotPath;
	/**
	 * Kept relative, so report pages resolve it from their own location.
	 */
	private static String cssPath = "reports.css";
	private static String LogPath;
	private static String reportExt = ".html";
	private static String logExt = ".log";
	
	/**
	 * 
	 * Sets the log file path to the project folder on the run.
	 */
	public static void setReportPaths() {
			// Named after the time stamp when this is called, e.g. project path + "/logs/" + stamp
			// + ".log". Project.Run calls it once per run, so one run writes one file.
			LogPath = Project.getPath() + "/logs/" + DateTime.GetStamp() + logExt;
	}
	
	/**
	 * 
	 * Get the path of the log file during the runtime of the project.
	 * 
	 * @return String value of the log file.
	 */
	public static String getLogPath() {
		try {
			return LogPath;
		} catch (NullPointerException npe) {
			return "";
		}
	}
	
	/**
	 * 
	 * Get the report file extension default is ".html".
	 * 
	 * @return String value of the report extension.
	 */
	public static String getReportExt() {
		try {
			return reportExt;
		} catch (NullPointerException npe) {
			return "";
		}
	}
		
	/**
	 * 
	 * Gets the path of the screenshots folder where the images were saved.
	 * 
	 * @return String value of the screenshots path.
	 */
	public static String getSShotPath() {
		try {
			return SShotPath;
		} catch (NullPointerException npe) {
			return "";
		}
	}
	
	/**
	 * 
	 * Gets the path of the index page of the report.
	 * 
	 * @return String value of the index path.
	 */
	public static String getIndexPath() {
		try {
			return IndexPath;
		} catch (NullPointerException npe) {
			return "";
		}
	}
	
	/**
	 * 
	 * Gets the path of the Scenario page of the report.
	 * 
	 * @return String value of the Scenario path.
	 */
	public static String getScenarioPath() {
		try {
			return ScenarioPath;
		} catch (NullPointerException npe) {
			return "";
		}
	}
	
	/**
	 * 
	 * Gets the relative path of the CSS file.
	 * 
	 * @return String value of the CSS path.
	 */
	public static String getCssPath() {
		try {
			return cssPath;
		} catch (NullPointerException npe) {
			return "";
		}
	}

}
