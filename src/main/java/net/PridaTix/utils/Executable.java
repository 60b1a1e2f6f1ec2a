/*
 * Command-line entry point for a test run. main walks the arguments as flag/value pairs (-P
 * project, -T suite, -E environment, -B browser, -D device), passes each value to the Project,
 * Suites or Browser setters, and records the accepted pairs in parsedArgs. A missing -B or -D gets
 * Chrome or Desktop, while a missing -P, -T or -E calls Logging.ConsoleThenTerminate. With no
 * arguments it prints usage and exits. Otherwise it times Project.Initialize, Run and Cleanup,
 * logs the start and the elapsed seconds, writes the log file and ends the process.
 */
package net.PridaTix.utils;

public class Executable {
	private static Long timeStart,timeEnd;
	private static String runStarted,runEnded,runElapsed;
	private static String toolName = "Selenium TAF v1.0";

	public static void main(String[] args) {
		// Set Default Values
		String parsedArgs = "";
		
		// Set Project Root path
		Project.setRootPath();
		
		if (args.length > 0)
		{
			// A case that uses a value adds an extra ctrArgs++, so the value is not read again as
			// a flag; unrecognized arguments match no case and are passed over one at a time.
			for (int ctrArgs = 0; ctrArgs < args.length; ctrArgs++) {
				String parameter = "";
				String flag = args[ctrArgs].toUpperCase();
				
				// Ignore the arrayindexoutofbounds exception
				try {
					// On the last argument this index is out of range, so parameter stays empty
					// and the flag's own check reports it.
					if (!args[ctrArgs+1].isEmpty())
						parameter = args[ctrArgs+1];
				}
				catch (ArrayIndexOutOfBoundsException e) { }
							
				switch (flag)
				{
				case "-P":
					// A missing value, or one starting with -, is rejected, e.g. -P -T.
					if (parameter == "" || parameter.startsWith("-"))
						Logging.ConsoleThenTerminate("Project flag (-P) requires an existing <Project name>");
					else {
						// Only an existing folder under Projects sets the project name and path.
						String projectpath = Files.getRelativePathFromParent("Projects", parameter);
						if (Files.CheckIfExists(projectpath))
						{
							Project.setName(parameter);
							Project.setPath(projectpath);
						}
						else
							Logging.ConsoleThenTerminate("Project " + parameter + " not found in the Projects folder.");
						
						parsedArgs += flag + " " + parameter + " ";
						ctrArgs++;
					}
					break;
				case "-T":
					if (parameter == "" || parameter.startsWith("-"))
						Logging.ConsoleThenTerminate("Test suite flag (-T) requires an existing Test suite. See Projects/<project>/suites/ folder");
					else {
						Suites.setSuiteName(parameter);
						parsedArgs += flag + " " + parameter + " ";
						ctrArgs++;
					}
					break;
				case "-E":
					if (parameter == "" || parameter.startsWith("-"))
						Logging.ConsoleThenTerminate("Environment flag (-E) requires a specific environment: (Pick: Live, Staging, or Dev)");
					else {
						Project.setEnvironment(parameter);
						parsedArgs += flag + " " + parameter + " ";
						ctrArgs++;
					}
					break;
				case "-B":
					if (parameter == "" || parameter.startsWith("-"))
						Logging.ConsoleThenTerminate("Browser flag (-B) requires a supported browser: (Pick: Chrome, Firefox)");
					else {
						// Any value other than Chrome, ignoring case, is replaced by Chrome, so
						// Firefox or FF never reaches setBrowserName from here.
						if (!parameter.equalsIgnoreCase("Chrome")) {
							parameter = "Chrome";
						}
						Browser.setBrowserName(parameter);
						parsedArgs += flag + " " + parameter + " ";
						ctrArgs++;
					}
					break;
				case "-D":
					if (parameter == "" || parameter.startsWith("-"))
						Logging.ConsoleThenTerminate("Device flag (-D) requires a supported device: (Pick: Desktop, iOS[n/a], Android[n/a])");
					else {
						Project.setDevice(parameter);
						parsedArgs += flag + " " + parameter + " ";
						ctrArgs++;
					}
					break;
				}
			}
			
			// Set Defaults
			if (!parsedArgs.contains("-B")) {
				// Defaults go into parsedArgs too, so the start log lists them.
				parsedArgs += "-B Chrome ";
				Browser.setBrowserName("Chrome");
			}
			if (!parsedArgs.contains("-D")) {
				parsedArgs += "-D Desktop ";
				Project.setDevice("Desktop");
			}
			
			// Check for Mandatory Arguments
			if (!parsedArgs.contains("-P"))
				Logging.ConsoleThenTerminate("You must select a project to run using the -P <project> flag.");
			
			if (!parsedArgs.contains("-T"))
				Logging.ConsoleThenTerminate("You must select a test suite to run using the -T <test suite> flag.");

			if (!parsedArgs.contains("-E"))
				Logging.ConsoleThenTerminate("You must select an environment to run on using the -E <environment> flag.");
			
		}
		else
		{
			// Show help and Terminate
			CommandLineHelp();
		}

		// Start timer
		timeStart = DateTime.SetTimer();
		runStarted = DateTime.GetDateTime();
		Logging.Log(getToolName() + " started with argument(s): " + parsedArgs);

		// Load Project Data/Classes
		Project.Initialize();
		
		// Start executing the suite
		Project.Run();
		
		// Cleanup
		Project.Cleanup();
		
		// End timer
		timeEnd = DateTime.SetTimer();
		runEnded = DateTime.GetDateTime();
		// GetElapsed truncates, e.g. 90500 ms logs as 90 sec(s).
		runElapsed = DateTime.GetElapsed(timeStart, timeEnd) + " sec(s).";
		Logging.Log(getToolName() + " ended successfully - Run time: " + runElapsed);
		
		// Write log, and kill the VM		
		Logging.writeToLogFile();
		Process.TerminateSilently();
	}
	
	private static String getToolName()
	{
		return toolName;
	}
	
	/**
	 * Ends the process after printing, so main never reaches the timer when no arguments are
	 * given.
	 */
	private static void CommandLineHelp()
	{
		Logging.Console("--" + getToolName() + "--");
		Logging.Console("Usage: " + getToolName() + " -P <project name> -E <environment> -T <test suite> -B <browser name> -D <device>");
		Logging.Console("-P : Loads project <project name> from the Projects folder");
		Logging.Console("-E : Sets the environment to run the project on (Live, Staging[n/a], Dev[n/a])");
		Logging.Console("-T : Specifies the Test Suite to load in the <project name>/suites inside the project folder");
		Logging.Console("-B : Specifies which browser to run the project on (Chrome[default], Firefox/FF[Disabled for now])");
		Logging.Console("-D : Specifies which device platform to run the project on (Desktop, iOS[n/a], Android[n/a])");
		Process.TerminateSilently();
	}
}
