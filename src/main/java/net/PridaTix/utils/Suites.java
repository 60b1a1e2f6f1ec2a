package net.PridaTix.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * All state is static. Every Run, including the "Site Load" pass, appends one line to
 * SuiteSummary.
 */
public class Suites {
	private static Long timeStart, timeEnd;
	private static String suiteStarted, suiteEnded, suiteElapsed;
	private static String[] SuiteSummary = new String[] {};
	/**
	 * Empty until a suite file is read, so a missing suite file runs no scenario.
	 */
	private static List<String[]> ScenarioList = new ArrayList<String[]>();
	private static String SuitePath;
	private static String suiteExt = ".csv";
	/**
	 * This value is written as the last column of each summary line.
	 */
	private static String Status = "Run";
	private static String Name;

	/** Set the suite name to run
	 * @param name the name of the suite to run
	 */
	public static void setSuiteName(String name) {
		try {
			if (name != "") {
				Name = name;
			}
		}
		catch(NullPointerException npe) {
			;
		}
	}

	public static void setSuiteStatus(String stat) {
		try {
			if (stat != "") {
				Status = stat;
			}
		}
		catch(NullPointerException npe) {
			;
		}
	}
	
	public static String[] getSuiteSummary() {
		try {
			return SuiteSummary;
		}
		catch(NullPointerException npe) {
			return null;
		}
	}
	
	public static String getSuiteName() {
		return Name;
	}
	
	/**
	 * Sets the suite path from the current suite name
	 * @return the suite file path, or an empty string if it does not exist
	 */
	private static String setSuitePath() {
		// The suite file is expected at suites/<name>.csv under the project path.
		String path = Project.getPath() + "/suites/" + getSuiteName() + suiteExt;
		try {
			if (Files.CheckIfExists(path)) {
				SuitePath = path;
				return SuitePath;
			}
			else {
				Logging.Log("Could not load the test suite file. Check /suites in the project folder.");
				return "";
			}
		}
		catch(NullPointerException npe) {
			return "";
		}
	}
	
	private static String getSuitePath() {
		try {
			return SuitePath;
		}
		catch(NullPointerException npe) {
			return "";
		}
	}
	
	private static String getSuiteStatus() {
		try {
			return Status;
		}
		catch(NullPointerException npe) {
			return "";
		}
	}

	private static void getSuiteScenarios() {
		if (setSuitePath() != "") {
			ScenarioList = Lists.CSVToList(getSuitePath());
			Logging.Log("Scenario(s) found in " + getSuiteName() + ": " + getSuiteScenarioCount());
		}
	}

	private static int getSuiteScenarioCount() {
		try {
			// The header row is excluded, and a list that was never loaded gives 0.
			return ScenarioList.size() - 1;
		}
		catch(NullPointerException npe)
		{
			return 0;
		}		
	}

	private static void Initialize() {
		suiteStarted = DateTime.GetDateTime();
		timeStart = DateTime.SetTimer();
		Logging.Log("Test suite: " + getSuiteName() + " is loading.");
	}

	/**
	 * Run the scenarios from the .csv file of the current test
	 * suite, updates the summary and prints result time elapsed
	 */
	public static void Run(){
		String suite = getSuiteName();
		
		Initialize();
		// "Site Load" only opens the main URL and reads no suite file.
		if (suite != "Site Load"){
			getSuiteScenarios();
			for (String[] keyVal : ScenarioList){
				String name = keyVal[0];
				// The header row starting with "Scenario" is skipped. Each scenario's data is
				// loaded before the scenario runs.
				if (!name.equalsIgnoreCase("Scenario")){
					Data.getDataList(name);
					Scenarios.Load(name);
				}
			}
		}
		else {
			setSuiteName(suite);
			Web.Navigate(Web.getMainURL());
		}
		Cleanup();
	}
	
	/**
	 * Runs at project start to load the site
	 */
	@SuppressWarnings("static-access")
	public static void Load() {
		// Runs the "Site Load" pseudo-suite first, then restores the configured name and runs it.
		// This makes the "Site Load" line always the first entry that Load adds to SuiteSummary.
		String originalSuite = getSuiteName();
		Suites.setSuiteName("Site Load");
		Suites.Run();
		setSuiteName(originalSuite);
		Suites.Run(); //run actual first suite
	}
	
	/**
	 * Cleans up processes after the test suite has been completed
	 */
	private static void Cleanup(){
		timeEnd = DateTime.SetTimer();
		suiteEnded = DateTime.GetDateTime();
		suiteElapsed = DateTime.GetElapsed(timeStart, timeEnd) + " sec(s).";
		Logging.Log("Test Suite: " + getSuiteName() + " took " + suiteElapsed);
		addToSuiteSummary();
	}
	
	private static void addToSuiteSummary() {
		try {
			String line = "";
			line+= getSuiteName() + ",";
			line+= suiteStarted + ",";
			line+= suiteEnded + ",";
			line+= DateTime.GetElapsed(timeStart, timeEnd) + ",";
			line+= getSuiteStatus();
	
	
			// The array grows by one copy per finished suite.
			int len = SuiteSummary.length;
			SuiteSummary = Arrays.copyOf(SuiteSummary, len + 1);
			SuiteSummary[len] = line;
		}
		catch (NullPointerException npe) {
			;
		}
	}
}
