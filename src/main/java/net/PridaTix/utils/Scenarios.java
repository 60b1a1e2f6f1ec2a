package net.PridaTix.utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Scenarios {
	
	private static Long timeStart;
	private static Long timeEnd;
	
	private static String scenarioStarted;
	private static String scenarioEnded;
	private static String scenarioElapsed;
	/**
	 * Set only when the scenario file exists. Initialize clears it, with the steps, so a missing
	 * file runs no steps.
	 */
	private static String ScenarioPath;

	private static int ctrPass;
	private static int ctrFail;
	private static float ctrRate;
	
	private static String scenarioExt = ".csv";
	/**
	 * Not changed by an empty name, so the previous scenario's name stays.
	 */
	private static String Name;
	
	private static List<String[]> StepList;
	/**
	 * One CSV line per finished scenario, kept for the whole run.
	 */
	private static String[] ScenarioSummary = {};

	/**
	 * 
	 * Sets the value of the runtime scenario name.
	 * 
	 * @param name The name of the scenario to run
	 */
	private static void setScenarioName(String name) {
		try {
			if (!name.isEmpty()) {
				Name = name;
			}
		} catch (NullPointerException npe) {
			
		}
	}
	
	/**
	 * 
	 * Get the name of the runtime scenario name.
	 * 
	 * @return String value of the scenario name.
	 */
	public static String getScenarioName() {
		try {
			return Name;
		} catch (NullPointerException npe) {
			return "";
		}
	}

	/**
	 * 
	 * Gets the result summary of all scenarios ran.
	 */
	public static String[] getScenarioSummary() {
		try {
			return ScenarioSummary;
		} catch (NullPointerException npe) {
			return null;
		}
	}
	
	/**
	 * 
	 * Logs the scenario result summary.
	 */
	public static void logScenarioSummary() {
		Logging.Log("===Scenario Result Summary===");
		for (String items : ScenarioSummary) {
			Logging.Log(items);
		}
		Logging.Log("=============================");
	}
	
	/**
	 * 
	 * Gets the runtime scenario path.
	 * 
	 * @return String value of the runtime scenario path.
	 */
	private static String getScenarioPath() {
		try {
			return ScenarioPath;
		} catch (NullPointerException npe) {
			return "";
		}
	}
	
	/**
	 * 
	 * Sets the run time Scenario properties.
	 * 
	 * @param name The name of the scenario
	 */
	private static void setScenario(String name) {
		setScenarioName(name);
		setScenarioPath();	
	}
	
	/**
	 * 
	 * Gets all the Scenario steps read from the csv file.
	 */
	private static void getScenarioSteps() {
		if (getScenarioPath() != "") {
			StepList = Lists.CSVToList(ScenarioPath);
			Logging.Log("Step(s) found in " + getScenarioName() + ": " + getScenarioStepsCount());
		}
	}

	/**
	 * 
	 * Gets the Scenario steps count.
	 */
	private static int getScenarioStepsCount() {
		try {
			// Minus one for the header row, e.g. a header and 5 steps give 5. No list gives 0.
			return StepList.size() - 1;
		} catch (NullPointerException npe) {
			return 0;
		}
	}
	
	/**
	 * 
	 * Sets the scenario path based on the scenario name.
	 */
	private static void setScenarioPath() {
		String path = Project.getPath() + "/scenarios/" + getScenarioName() + scenarioExt;
		try {
			if (Files.CheckIfExists(path)) {
				ScenarioPath = path;
			} else {
				Logging.Log("Could not load the scenario file. Check /scenarios in the project folder.");
			}
		} catch (NullPointerException npe) {
			
		}
	}
	
	/**
	 * 
	 * Initializes the scenario runtime component.
	 */
	private static void Initialize() {
		scenarioStarted = DateTime.GetDateTime();
		timeStart = DateTime.SetTimer();
		// Counters reset for each scenario, so every summary line counts only its own steps.
		ctrPass = 0;
		ctrFail = 0;
		ctrRate = 0;
		ScenarioPath = "";
		StepList = new ArrayList<String[]>();
	}
	
	/**
	 * 
	 * Runs the scenario using the name given.
	 * 
	 * @param name String Go to the scenarios folder in your project to obtain the name exactly.
	 * Note: There is no need to add the file extension.
	 */
	public static void Load(String name) {
		Initialize();
		setScenario(name);
		Logging.Log("Scenario: " + getScenarioName() + " is loading.");
		getScenarioSteps();	
		// A row may hold the step name alone. The "Test_Step" header row is skipped.
		for (String[] steps : StepList) {
			String sName = steps[0];
			if (!sName.equalsIgnoreCase("Test_Step")) {
				Steps.Load(sName);
			}
		}
		Cleanup();
	}
	
	/**
	 * 
	 * Cleanup the runtime resources of the scenario runtime.
	 */
	private static void Cleanup() {
		timeEnd = DateTime.SetTimer();
		scenarioEnded = DateTime.GetDateTime();
		scenarioElapsed = DateTime.GetElapsed(timeStart, timeEnd) + " sec(s).";
		addToScenarioSummary();
	}

	/**
	 * 
	 * Computes the percentile success rate of the runtime scenario.
	 * 
	 * @param pass  The number of passed steps.
	 * @param fail  The number of failed steps.
	 * @return           The percentile rate in String format.
	 */
	private static String ComputeRate(float pass, float fail) {
		// With no steps the divisor becomes 1, so the rate is 0 instead of a division by zero.
		float rate = pass + fail;
		if (rate == 0) { // prevent divide by zero error
			rate = 1;
		}
		// Float division, e.g. 3 passed and 1 failed give 0.75, and then 75.
		rate = pass / rate;
		rate = rate * 100;
		// Stored for ConvertStatus, so this must run before it.
		ctrRate = rate;
		DecimalFormat df = new DecimalFormat();
		// E.g. 2 passed and 1 failed give 66.67.
		df.setMaximumFractionDigits(2);
		return df.format(rate);
	}
	
	/**
	 * 
	 * Converts the status of the scenario based on the computed success rate.
	 * 
	 * @return String value of the status.
	 */
	private static String ConvertStatus() {
		// Only a rate of exactly 100 passes. Any failure, or a scenario with no steps, gives
		// "Fail".
		if (ctrRate < 100) {
			return "Fail";
		} else {
			return "Passed";
		}
	}
	
	/**
	 * 
	 * Increments the pass count.
	 */
	public static void addToPassCount() {
		ctrPass += 1;
		Logging.Log("[PASSED]" + " Step: " + Steps.getActionName() + " Object: " + Steps.getObjectName() + " Parameter: " + Steps.getParameter());
	}
	
	/**
	 * 
	 * Increments the fail count.
	 */
	public static void addToFailCount() {
		ctrFail += 1;
		Logging.Log("[FAILED]" + " Step: " + Steps.getActionName() + " Object: " + Steps.getObjectName() + " Parameter: " + Steps.getParameter());
	}
	
	/**
	 * 
	 * Appends the scenario summary to a list variable.
	 */
	private static void addToScenarioSummary() {
		try {
			String line = "";
			// Column order: suite, scenario, started, ended, elapsed, passed, failed, rate,
			// status.
			line += Suites.getSuiteName() + ","; // Suite Name
			line += getScenarioName() + ","; // Scenario Name
			line += scenarioStarted + ","; // Started
			line += scenarioEnded + ",";
			// Elapsed seconds without the " sec(s)." suffix that scenarioElapsed carries.
			line += DateTime.GetElapsed(timeStart, timeEnd) + ",";
			line += ctrPass + ",";
			line += ctrFail + ",";
			// Must come before ConvertStatus, which reads the rate set here.
			line += ComputeRate(ctrPass, ctrFail) + ",";
			line += ConvertStatus();
			int len = ScenarioSummary.length;
			ScenarioSummary = Arrays.copyOf(ScenarioSummary, len + 1);
			ScenarioSummary[len] = line;
		} catch (NullPointerException npe) {
				
		}
	}
	
}
