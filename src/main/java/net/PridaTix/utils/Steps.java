/*
 * Reads a CSV file of step rows by name and runs each row as an action on a web page object,
 * keeping a status code, pass and fail counts in Scenarios, and one summary line per row. Load
 * drives the flow: Initialize starts the timer and empties the list, getStepList finds the file
 * (steps folder first, then common folder) and reads it, and each non-header row goes through
 * setStepDetails and then PerformOnObject. All state is held in static fields that each row
 * overwrites, and the description and status methods read them later. Rows between LoopUntil and
 * LoopEnd are only recorded, then PerformLoop replays them.
 */
package net.PridaTix.utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class Steps {
	private static int StepNo;
	private static String Name;
	private static String Action;
	private static String ActionDescription;
	private static String StatusDescription;
	/**
	 * Numeric result of the last performed action, turned into text by setStatusDescription: 0
	 * Pass, 1 Warning, 2 Fail, 3 Skip, 4 object not found, 5 item not in list.
	 */
	private static int Status=0;
	private static String Object;
	private static String ObjectPath;
	private static String Parameter;
	private static String CommonPath;
	private static String StepsPath;
	private static String stepExt = ".csv";
	/**
	 * Rows of the current step file; the first row is a header whose first cell is "Action".
	 */
	private static List<String[]> ListSteps;
	/**
	 * Grows by one line per processed row and keeps lines across Load calls until clearStepSummary
	 * empties it.
	 */
	private static String[] StepSummary = new String[0];
	private static Long timeStart, timeEnd;
	private static String stepStarted, stepEnded, stepElapsed;
	
	/**
	 * Set the steps directory and common folder path
	 */
	private static void setPaths() {
		// Rebuilt on each getStepPath call, so the paths follow whatever Project.getPath returns
		// at that moment.
		StepsPath = Project.getPath() + "/steps/";
		CommonPath = Files.getRelativePathFromParent("common", "steps");
	}
	
	/**
	 * Returns the step file name in relation to the value of steps row +1 
	 * @param name steps row value 
	 * @return string containing the step file path
	 */
	private static String getStepPath(String name){
		setPaths();
		String path;
		try {
			// Only the exact spelling "Test_Step" matches here, but getStepList already returns
			// early for any letter case.
			if (name == null || name.equals("Test_Step")){
				return "";
			}
			else { 
				// For the name "Login", the steps folder is tried for Login.csv first, then the
				// common folder; the empty string means neither exists.
				path = StepsPath + name + stepExt;
				if (Files.CheckIfExists(path)) {
					return path;
				}
				else
				{
					path = CommonPath + "/" + name + stepExt;
					if (Files.CheckIfExists(path)){
						return path;
					}
					else
					{
						return "";
					}
				}
			}
		}
		catch(NullPointerException npe) {
			Logging.ExceptionError(npe);
			return "";
		}
	}

	/**
	 * Gets the content of the steps csv file and assigns it to ListSteps 
	 * @param step step file name to open
	 */
	private static void getStepList(String step) {
		try {
			// A "Test_Step" name in any case loads nothing, so Load iterates the list as
			// Initialize left it.
			if (step.equalsIgnoreCase("Test_Step")) {
				return;
			}
			String path = getStepPath(step);
			Logging.Log("Step path: " + path);
			// The empty string is how getStepPath signals that no file was found.
			if (path == "") {
				return;
			}
			else
			{
				ListSteps = Lists.CSVToList(path);
				// Name changes only when a file is found, so getStepName can still report the
				// previous file after a failed lookup.
				Name = step;
				Logging.Log("Action(s) found: " + getStepCount() + " in " + Name);
				return;
			}

		}
		catch(NullPointerException npe) {
			Logging.Log("Could not find the step file: " + step);
			return;
		}
	}
	
	/**
	 * Returns the number of steps loaded, excluding the header row
	 * @return the step count
	 */
	private static int getStepCount() {
		try {
			// A header plus three rows gives 3; a list that was never loaded throws and gives 0.
			return ListSteps.size() - 1;
		}
		catch(NullPointerException npe)
		{
			return 0;
		}		
	}
	
	public static String getStepName() {
		try {
			return Name;
		}
		catch(NullPointerException npe)
		{
			return "";
		}		
	}
	
	/**
	 * Clears the list containing step details
	 */
	private static void clearStepList() {
		try {
			ListSteps.clear();
		}
		catch(NullPointerException npe)
		{
			;
		}		
	}
	
	/**
	 * Clears the array containing step summary
	 */
	public static void clearStepSummary() {
		try {
			StepSummary = new String[] {};
		}
		catch(NullPointerException npe)
		{
			;
		}
	}

	/**
	 * Gets and returns the details of each step
	 * @return array of string containing step details
	 */
	public static String[] getStepSummary() {
		try {
			return StepSummary;
		}
		catch(NullPointerException npe) {
			return null;
		}
	}
	
	private static void Initialize() {
		stepStarted = DateTime.GetDateTime();
		timeStart = DateTime.SetTimer();
		clearStepList();
	}

	public static void Load(String step) {
		// A step named "steps", in any case, runs nothing and skips Cleanup.
		if (!step.equalsIgnoreCase("steps")){
			Initialize();
			getStepList(step);
			try{
				/* LoopUntil variables*/
				boolean InALoop = false;
				ArrayList<String[]> LoopCommands = new ArrayList<String[]>(); 
				String LoopCriteria = "";
				int LoopEvaluateStepNo = 0;
				int LoopStopOnCount = 0;
				/*           end           */
							
				for (String[] skv : ListSteps){
					// Header rows get no timing and no summary line.
					if (!skv[0].equalsIgnoreCase("Action")){
						// Restarted for each row, so each summary line times only that row.
						timeStart = DateTime.SetTimer();
						setStepDetails(skv);
						if (Action.equalsIgnoreCase("LoopUntil")){
							InALoop = true;
							LoopCommands.clear(); //clean up from previous loop commands if any
							Logging.Log("Looping until step " + Object + " status is: " + Parameter);
							LoopCriteria = Parameter;
							// Object holds the 1-based position, inside the recorded rows, of the
							// row whose status ends the loop. A non-numeric value throws
							// NumberFormatException, which the NullPointerException handler below
							// does not catch.
							LoopEvaluateStepNo = Integer.parseInt(Object);
						}
						else if (Action.equalsIgnoreCase("LoopEnd")){
							InALoop = false;
							Logging.Log("Loop commands recorded " + LoopCommands.size() + " step(s)");
							// Parameter is the maximum number of passes over the recorded rows.
							LoopStopOnCount = Integer.parseInt(Parameter);
						}

						/* Start of looping the steps */
						if (InALoop){
							//Add steps to loop repeater
							if (!Action.equalsIgnoreCase("LoopUntil")){ //exclude LoopUntil step details on commands
								// While inside a loop, rows are only recorded, as written, and not
								// run. The LoopUntil row itself is never recorded.
								LoopCommands.add(skv);
							}
						} else {
							// LoopUntil and recorded rows never reach this point. Their summary
							// lines therefore carry the status left by the last action that was
							// performed.
							if (!Action.equalsIgnoreCase("LoopEnd")){
								PerformOnObject(Action, ObjectPath, Parameter);
							} else {
								// PerformLoop returns 0 when the criterion is met and 2 when the
								// passes run out. The LoopEnd row adds one pass or fail on top of
								// the counts that each replayed action adds.
								if (PerformLoop(LoopCommands,LoopStopOnCount,LoopEvaluateStepNo,LoopCriteria) == 0){
									Scenarios.addToPassCount();
								} else {
									Scenarios.addToFailCount();
								}
							}
						}
						/* End of looping the steps */						
						
						timeEnd = DateTime.SetTimer();
						stepElapsed = DateTime.GetElapsed(timeStart, timeEnd) + "";
						addToStepSummary();
					}
				}
				
			} catch (NullPointerException npe){
				// Raised when ListSteps was never loaded or by any row; all remaining rows are
				// skipped.
				Logging.ExceptionError(npe);
				Logging.Log("Steps file: " + step + " does not exist. Skipping.");
			}
			Cleanup();
		}
	}
	
	/**
	 * Example: with 3 recorded rows, maxCount 5, stepCrit 2 and stat "Pass", each pass runs rows 1
	 * to 3. As soon as row 2 ends with status text "Pass", it returns 0 without running row 3 of
	 * that pass. Otherwise it stops after 5 passes (15 actions) and returns 2. A maxCount of 0 or
	 * less runs nothing and returns 2. A stepCrit outside 1..size never matches.
	 */
	private static int PerformLoop(ArrayList<String[]> commands, int maxCount, int stepCrit, String stat) {
		int ctrLoopCmds;
		int maxCommands = commands.size();

		for (int ctr=1; ctr <= maxCount; ctr++){
			for (ctrLoopCmds=0; ctrLoopCmds < maxCommands; ctrLoopCmds++){
				// The recorded row is read again on every pass, so its parameter is looked up in the
				// data once, with the values stored so far, as on any other row.
				setStepDetails(commands.get(ctrLoopCmds));
				PerformOnObject(Action, ObjectPath, Parameter);
				if (ctrLoopCmds + 1 == stepCrit) {
					setStatusDescription();
					if (stat.equalsIgnoreCase(getStatusDescription())) {
						// Rewrites the shared fields so the LoopEnd summary line is described as
						// LOOPEND with the maximum pass count.
						Action = "LOOPEND";
						Object = stepCrit + "";
						ObjectPath = stepCrit + ""; 
						Parameter = maxCount + "";
						return 0; //loop ends before reaching max
					}
				}
			}
		}
		//Perform final LoopEnd step
		Action = "LOOPEND";
		Object = stepCrit + "";
		ObjectPath = stepCrit + ""; 
		Parameter = maxCount + "";
		return 2;
	}

	/**
	 * Peforms the action based on the object defined in repo and stored data value
	 * @param action action to be performed on the object
	 * @param identifier the object identifier defined in repo
	 * @param argument the stored data value
	 */
	private static void PerformOnObject(String action, String identifier, String argument) {
		// A non-null argument is replaced by the Parameter field; both callers pass that field
		// anyway.
		if (argument == null) {
			argument = "";
		}
		else {
			argument = getParameter();
		}
		int returnStat;
		// A row with fewer than two cells leaves Action as the empty literal from setStepDetails;
		// it gets status 4 and changes neither count.
		if (action == "") {
			setStatus(4);
		}
		else if (action.equalsIgnoreCase("NAVIGATETOURL") && identifier.length() > 0) {
			try {
				switch(identifier.toUpperCase())
				{
				case "MAIN":
					Web.Navigate(Web.getMainURL());
					setStatus(0);
					Scenarios.addToPassCount();
					break;
				case "ADMIN":
					// Saves the current page as the main URL before going to the admin URL, so a
					// later MAIN row returns to that page.
					Web.setMainURL(Web.getCurrentURL());
					Logging.Log("Navigating to: " + Web.getAdminURL());
					Web.Navigate(Web.getAdminURL());
					setStatus(0);
					Scenarios.addToPassCount();
					break;
				default:
					try {
						// The URL object only tests the format. A relative value fails here and is
						// retried with the main URL placed in front of it.
						new URL(identifier);
						Web.Navigate(identifier);
						setStatus(0);
						Scenarios.addToPassCount();
					}
					catch (MalformedURLException murle) {
						identifier = Web.getMainURL() + identifier;
						try {
							new URL(identifier);
							Web.Navigate(identifier);
							setStatus(0);
							Scenarios.addToPassCount();
						}
						catch (MalformedURLException murlee) {
							Logging.Log("Could not navigate to: " + identifier + ". Invalid URL format.");
							setStatus(2);
							Scenarios.addToFailCount();
						}
					}
				}
			}
			catch (Exception e) {
				// Any other error during navigation counts as a plain fail.
				Logging.ExceptionError(e);
				setStatus(2);
				Scenarios.addToFailCount();
			}
		}
		else if (action.equalsIgnoreCase("Win Pop Up") && identifier.length() > 0) {
			// The pop-up handler's return code becomes the status directly, so 0 is a pass and any
			// other code a fail.
			returnStat = Web.HandleAlertPopup(identifier);
			setStatus(returnStat);
			if (returnStat == 0) {
				Scenarios.addToPassCount();
			}
			else {
				Scenarios.addToFailCount();
			}
		}
		else if (action.equalsIgnoreCase("Validate")) {
			// An empty argument marks the row Skip and changes neither count.
			if (argument.isEmpty()) {
				setStatus(3);
			}
			else {
				if (argument.equalsIgnoreCase("NOT EXISTS")) {
					// "NOT EXISTS" passes only when the element lookup returns null.
					if (Web.FindElement(identifier) == null) {
						setStatus(0);
						Scenarios.addToPassCount();
					}
					else {
						setStatus(2);
						Scenarios.addToFailCount();
					}
				}
				else  {
					try {
						Web.FindElement(identifier);
						// Any exception while finding or validating fails the row with status 2.
						int validateStat = Web.Perform("Validate", argument);
						setStatus(validateStat);
						if (validateStat == 0) {
							Scenarios.addToPassCount();
						}
						else {
							Scenarios.addToFailCount();
						}
					}
					catch (Exception e) {
						setStatus(2);
						Scenarios.addToFailCount();
					}
				}
			}
		}
		else if (action.equalsIgnoreCase("RandomizeValueOf")) {
			if (argument.isEmpty()) {
				setStatus(3);
			}
			else {
				Random rand = new Random();
				// The data value stored under the identifier is the upper bound: "10" stores a
				// number from 1 to 10 under the argument. A bound of 0 or less, or one that is not
				// a number, throws and fails the row.
				String idText = Data.getDataValue(identifier);
				try {
					int randomInt = rand.nextInt(Integer.parseInt(idText)) + 1;
					Data.addToDataList(argument, randomInt + "");
					Logging.Log("Stored: " + randomInt + " to " + argument);
					setStatus(0);
					Scenarios.addToPassCount();
				}
				catch (Exception e) {
					setStatus(2);
					Scenarios.addToFailCount();
				}
			}
		}
		else {
			try {
				if (action.equalsIgnoreCase("StoreObjectCount")) {
					// A result of 0 means the lookup succeeded; any other value is reported as
					// object not found.
					int result = Web.FindElements(identifier);
					if (result == 0) {
						if (Web.PerformOnElements(action, argument) == 0) {
							setStatus(0);
							Scenarios.addToPassCount();
						}
						else {
							setStatus(2);
							Scenarios.addToFailCount();
						}
					}
					else {
						setStatus(4);
						Scenarios.addToFailCount();
					}
				}
				else if (action.equalsIgnoreCase("ClickByInstance")) {
					int result = Web.FindElements(identifier);
					if (result == 0) {
						// The argument is the instance number. A non-numeric value throws
						// NumberFormatException, which fails the step below.
						if (Web.SetElementByInstance(Integer.parseInt(argument)) == 0
								&& Web.PerformOnElements("Click", Web.getElementText()) == 0) {
							setStatus(0);
							Scenarios.addToPassCount();
						}
						else {
							setStatus(2);
							Scenarios.addToFailCount();
						}
					}
					else {
						setStatus(4);
						Scenarios.addToFailCount();
					}
				}
				else if (Web.FindElement(identifier) != null) {
					if (Web.Perform(action, argument) == 0) {
						setStatus(0);
						Scenarios.addToPassCount();
					}
					else {
						setStatus(2);
						Scenarios.addToFailCount();
					}
				}
				else {
					setStatus(4);
					Scenarios.addToFailCount();
				}
			}
			catch (NullPointerException npe) {
				// A NullPointerException in these branches is reported as object not found, and a
				// NumberFormatException as a plain fail.
				setStatus(4);
				Scenarios.addToFailCount();
			}
			catch (NumberFormatException nfe) {
				setStatus(2);
				Scenarios.addToFailCount();
			}
		}
	}

	/**
	 * Performs cleanup after step file completion
	 */
	private static void Cleanup() {
		// timeStart was last reset for the final row, so stepElapsed spans from that row's start
		// to the end of the file.
		timeEnd = DateTime.SetTimer();
		stepEnded = DateTime.GetDateTime();
		stepElapsed = DateTime.GetElapsed(timeStart, timeEnd) + " sec(s).";
	}
	
	/**
	 * Adds each step details to the step summary array
	 */
	private static void addToStepSummary() {
		try {
			// The line holds suite, scenario, row seconds, action text and status text, joined by
			// commas.
			String line = "";
			line+= Suites.getSuiteName() + ",";
			line+= Scenarios.getScenarioName() + ",";
			line+= DateTime.GetElapsed(timeStart, timeEnd) + ",";
			line+= getActionDescription() + ",";
			line+= getStatusDescription();
	
			int len = StepSummary.length;
			// Copies the array to make room for one more line on every row.
			StepSummary = Arrays.copyOf(StepSummary, len + 1);
			StepSummary[len] = line;
		}
		catch (NullPointerException npe) {
			;
		}
	}
	
	/**
	 * Get the value of each element of the array containing the step details
	 * @param step the step details array
	 */
	private static void setStepDetails(String[] step) {
		// Cleared first so that values from the previous row cannot carry over; a one-cell row
		// leaves all four fields empty.
		Action = "";
		Object = "";
		ObjectPath = "";
		Parameter = "";
		if (step.length > 1){
			Action = step[0];
			Object = step[1];
			try {
				// The third cell is optional; without it the parameter is empty.
				Parameter = step[2];
			} catch (ArrayIndexOutOfBoundsException aioobe){
				Parameter = "";
			}		
		}
		// Object is looked up as a page object name. When the lookup returns null, the raw Object
		// is used as the path, which NAVIGATETOURL relies on for literal URLs.
		ObjectPath = Pages.getPageObjectValue(Object);
		// For StoreObjectText the parameter stays as the variable name to write to; every other
		// action gets the stored data value.
		if (Parameter != "" && !Action.equalsIgnoreCase("StoreObjectText")){
			Parameter = Data.getDataValue(Parameter);
		}
		if (ObjectPath == null){
			ObjectPath = Object;
		}
		if (Parameter == null){
			Parameter = "";
		}
	}
	
	private static void setActionDescription() {
		// Built after the action has run, so the STORE and RANDOMIZE texts show the value that is
		// now stored under Parameter.
		switch(Action.toUpperCase())
		{
			case "CLICK":
				ActionDescription = "Click object " + Object + ".";
				break;
			case "TYPE":
				ActionDescription = "Type text " + Parameter + " to " + Object + ".";
				break;
			case "DBLCLICK":
				ActionDescription = "Double Click object " + Object + ".";
				break;
			case "HOVER":
				ActionDescription = "Place mouse over " + Object + " object.";
				break;
			case "SELECT":
				ActionDescription = "Select option " + Parameter + " on " + Object + ".";
				break;
			case "TOGGLE":
				ActionDescription = "Toggle " + Object + " is set to " + Parameter +".";
				break;
			case "NAVIGATETOURL":
				ActionDescription = "Navigate to URL: " + Object;
				break;
			case "STOREOBJECTTEXT":
				ActionDescription = "Store text \"" + Data.getDataValue(Parameter) + "\" to variable: " + Parameter + ".";
				break;
			case "STOREOBJECTCOUNT":
				ActionDescription = "Store instance count (" + Data.getDataValue(Parameter) + ") of " + Object + " to variable: " + Parameter + ".";
				break;
			case "RANDOMIZEVALUEOF":
				ActionDescription = "Set a random value of " + Data.getDataValue(Parameter) + " based on the value from " + Object + " to a new variable: " + Parameter;
				break;
			case "VALIDATE":
				ActionDescription = "Validate if " + Object + " = " + Parameter;
				break;
			case "WIN POP UP":
				ActionDescription = "Click " + Parameter + " from JavaScript pop-up.";
				break;
			case "CLICKBYINSTANCE":
				ActionDescription = "Click instance " + Parameter + " of " + Object + ".";
				break;
			case "LOOPUNTIL":
				ActionDescription = "Start recording actions to loop until step " + Object + " returns " + Parameter + " status.";
				break;
			case "LOOPEND":
				ActionDescription = "Stop recording actions and start the loop execution until " + Parameter + " times maximum.";
				break;
			case "WAIT UNTIL":
				ActionDescription = "Wait until " + Object + " is " + Parameter + ".";
				break;
			default:
				// LoopEnd rows get the LOOPEND text because PerformLoop sets Action to that value.
				ActionDescription = "Action could not be identified.";
		}
	}
	
	private static String getActionDescription() {
		// Rebuilt on every call; before any row is read, Action is null and the result is "".
		try {
			setActionDescription();
			return ActionDescription;
		}
		catch (NullPointerException npe) {
			return "";
		}
	}

	public static String getActionName() {
		try {
			return Action;
		}
		catch (NullPointerException npe) {
			return "";
		}
	}

	public static String getObjectName() {
		try {
			return Object;
		}
		catch (NullPointerException npe) {
			return "";
		}
	}
	
	public static String getParameter() {
		try {
			return Parameter;
		}
		catch (NullPointerException npe) {
			return "";
		}
	}
	
	public static void setStatus(int stat) {
		try {
			Status = stat;
		}
		catch (NullPointerException npe) {
			;
		}
	}
	
	private static void setStatusDescription() {
		// PerformLoop compares these texts, ignoring case, with the loop criterion, so the
		// criterion must match one of them, such as "Fail - Object not found".
		switch (Status) {
			case 0:
				StatusDescription = "Pass";
				break;
			case 1:
				StatusDescription = "Warning";
				break;
			case 2:
				StatusDescription = "Fail";
				break;
			case 3:
				StatusDescription = "Skip";
				break;
			case 4:
				StatusDescription = "Fail - Object not found";
				break;
			case 5:
				StatusDescription = "Fail - Item not found in list";
				break;
			default:
				StatusDescription = "Unknown Status Error";
		}
	}
	
	public static void logStepSummary() {
		Logging.Log("=====Step Result Summary=====");
		// Logs every line gathered since the last clearStepSummary, across all Load calls.
		for (String items : StepSummary) {
			Logging.Log(items);
		}
		Logging.Log("=============================");
	}
	
	private static String getStatusDescription() {
		try {
			setStatusDescription();
			return StatusDescription;
		}
		catch (NullPointerException npe) {
			return "";
		}
	}
}
