package net.PridaTix.utils;

public class Project {

	private static String Name;
	private static String Environment;
	private static String RootPath;
	private static String ProjectPath;
	private static String Device;

	private static Long timeStart;
	private static Long timeEnd;
	
	private static String projectStarted;
	private static String projectEnded;
	private static String projectElapsed;
	
	public static String platform = "";
	
	/**
	 * 
	 * Sets the Project Name to be ran.
	 */
	public static void setName(String name) {
		Name = name;
	}
	
	/**
	 * 
	 * Sets the path of the project.
	 * 
	 * @param path String path location.
	 */
	public static void setPath(String path) {
		ProjectPath = path;
	}
	
	/**
	 * 
	 * Sets the device suffix eg. "android" or "windows" for the page object csv file.
	 * Note: The suffix is the same name of the environment variable 
	 * of the Suites.csv
	 * 
	 * @param device String device name
	 */
	public static void setDevice(String device) {
		Device = device;
	}
	
	/**
	 * 
	 * Sets the RootPath of the project from the working directory.
	 */
	public static void setRootPath() {
		String path = System.getProperty("user.dir");
		 // Removes four characters, the separator and "bin", e.g. "/home/u/proj/bin" becomes
		 // "/home/u/proj".
		 if (path.endsWith("bin")) {
			 path = path.substring(0, path.length()-4);
		 }
		RootPath = path;
	}

	/**
	 * 
	 * Gets the project path.
	 * 
	 * @return String path of the project name.
	 */
	public static String getPath() {
		return ProjectPath;
	}
	
	/**
	 * 
	 * Gets the project root path.
	 * 
	 * @return String path of the project root path.
	 */
	public static String getRootPath() {
		return RootPath;
	}
	
	/**
	 * 
	 * Get the project name.
	 * 
	 * @return String name of the project.
	 */
	public static String getName() {
		return Name;
	}
	
	/**
	 * 
	 * Get the device suffix eg. "android" or "windows" for the page object csv file
	 * 
	 * @return String device name
	 */
	public static String getDevice() {
		return Device;
	}
	
	/**
	 * 
	 * Gets the project start time.
	 * 
	 * @return String time when the project was started running.
	 */
	public static String getStarted() {
		return projectStarted;
	}
	
	/**
	 * 
	 * Gets the time elapsed.
	 * 
	 * @return String value of the elapsed time.
	 */
	public static String getElapsed() {
		// Needs timeStart from Initialize and timeEnd from Cleanup. It is only meaningful after
		// both have run.
		return DateTime.getElapsedString(timeStart, timeEnd);
	}
	
	/**
	 * 
	 * Gets the project end time.
	 * 
	 * @return String time value.
	 */
	public static String getEnded() {
		return projectEnded;
	}
	
	/**
	 * 
	 * Sets the current environment of the project to be ran.
	 * 
	 * @param environment string value of the environment.
	 */
	public static void setEnvironment(String environment) {
		Environment = environment;
	}
	
	/**
	 * 
	 * Gets the current environment of the project to be ran.
	 * 
	 * @return string value of the environment.
	 */
	public static String getEnvironment() {
		return Environment;
	}
	
	/**
	 * 
	 * Initializes the project.
	 */
	public static void Initialize() {
		projectStarted = DateTime.GetDateTime();
		// Must run before Cleanup, which measures from this start time.
		timeStart = DateTime.SetTimer();
		Logging.Log("Loading project " + Name);	
	}
	
	/**
	 * 
	 * Starts the project.
	 */
	public static void Run() {
		// The lock is created first and removed last. Any exit in between through Process leaves
		// it on disk.
		Files.CreateLockFile();
		// Sets the log path before anything can flush the in-memory log to file.
		Reports.setReportPaths();
		Browser.Load();
		Settings.Load(Environment);
		Pages.Load();
		// Settings and page objects are already in memory when this runs.
		Suites.Load();
		Browser.Cleanup();
		Files.DeleteLockFile();
	}
	
	/**
	 * 
	 * Get the project result summary.
	 */
	public static void Cleanup() {
		// The end time is taken here, so getElapsed and getEnded are only valid after this call.
		timeEnd = DateTime.SetTimer();
		projectEnded = DateTime.GetDateTime();
		projectElapsed = DateTime.GetElapsed(timeStart, timeEnd) + " sec(s).";
	
		Logging.Log(Name + " ran for " + projectElapsed);
		Scenarios.logScenarioSummary();
		Steps.logStepSummary();
	}
	
}
