/*
 * Builds a small web project in a temporary folder (local HTML pages, environment tables, a page
 * object map, a data table, suites, scenarios and step files) and runs the Executable class in a
 * child Java process. The @BeforeClass method writes the project and runs the suite "all" once,
 * storing the combined output in a static field. Most tests only search that output with string or
 * pattern checks, so they depend on that setup run having finished. A few tests start their own
 * runs with other flags against the same folder. The helpers put, scenario and steps write the CSV
 * files, and run starts the process.
 */
package net.PridaTix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the built program as its users do: a separate java process started in a folder laid out
 * as the README says, against local pages that this class writes.
 */
public class JobsTest {
	/**
	 * The run folder: every child process uses it as its working directory, and every put path
	 * resolves against it.
	 */
	private static Path root;
	/**
	 * File URI of the site folder with any trailing slash removed, so that site + "/main.html"
	 * never has a doubled slash.
	 */
	private static String site;
	/**
	 * Console output of the one full suite run; the tests only read it.
	 */
	private static String fullRun;

	/**
	 * Joins the lines with newlines, adds a final newline and writes UTF-8, creating parent
	 * folders first and replacing any existing file.
	 */
	private static void put(String path, String... lines) throws Exception {
		Path file = root.resolve(path);
		java.nio.file.Files.createDirectories(file.getParent());
		java.nio.file.Files.write(file, (String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Gives each step name a "-" description: the join puts ",-" between names and the suffix adds
	 * it to the last one, so ("Checks", "Open", "Checks") gives the rows "Open,-" and "Checks,-"
	 * under the header.
	 */
	private static void scenario(String name, String... steps) throws Exception {
		put("Projects/web/scenarios/" + name + ".csv", "Test_Step,Description\n" + String.join(",-\n", steps) + ",-");
	}

	/**
	 * Each row is Action,Object,Parameter; an empty parameter is written as a trailing comma.
	 */
	private static void steps(String name, String... rows) throws Exception {
		put("Projects/web/steps/" + name + ".csv", "Action,Object,Parameter\n" + String.join("\n", rows));
	}

	private static String run(String... args) throws Exception {
		String[] command = new String[args.length + 4];
		// Uses the running JRE and classpath, so the child sees the same compiled classes as the
		// test.
		command[0] = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		command[1] = "-cp";
		command[2] = System.getProperty("java.class.path");
		command[3] = "net.PridaTix.utils.Executable";
		System.arraycopy(args, 0, command, 4, args.length);
		// stderr is merged into stdout, so a single stream holds every message the assertions look
		// for.
		java.lang.Process process = new ProcessBuilder(command).directory(root.toFile()).redirectErrorStream(true).start();
		// Reads to end of stream before waiting, so the child cannot block on a full output pipe.
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// Fails the calling test if the process has not exited within 60 seconds.
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		return output;
	}

	private static int count(String text, String part) {
		// Pattern.quote makes text such as "[button]" literal, and limit -1 keeps trailing empty
		// pieces so a match at the very end still counts: "a,b," split on "," gives 3 pieces, so
		// 2.
		return text.split(Pattern.quote(part), -1).length - 1;
	}

	private static String logFile(String output) throws Exception {
		// Takes the log path that the program prints and fails the test when no such line appears.
		Matcher flushed = Pattern.compile("Flushing log to: (.*/Projects/web/logs/.*\\.log)").matcher(output);
		assertTrue(flushed.find());
		return new String(java.nio.file.Files.readAllBytes(Paths.get(flushed.group(1))), StandardCharsets.UTF_8);
	}

	@BeforeClass
	public static void runFullSuite() throws Exception {
		root = java.nio.file.Files.createTempDirectory("jobs");
		site = root.resolve("site").toUri().toString().replaceAll("/$", "");
		java.nio.file.Files.createDirectories(root.resolve("extLibs"));
		// Links the system chromedriver into the run folder at extLibs/chromedriver_linux-64.
		java.nio.file.Files.createSymbolicLink(root.resolve("extLibs/chromedriver_linux-64"), Paths.get("/usr/bin/chromedriver"));
		// Every interactive element changes visible text, so a Validate step can see the effect;
		// the hide button acts after 1500 ms, so Wait Until has to wait, and confirm() answers Yes
		// or No.
		put("site/main.html", "<html><body>",
				"<input id='who'><button id='greet' onclick=\"msg.textContent='Hello '+who.value\">Greet</button><p id='msg'>Nobody</p>",
				"<input id='echo'><span id='dbl' ondblclick=\"this.textContent='Double clicked'\">Dbl</span>",
				"<span id='hov' onmouseover=\"this.textContent='Hovered'\">Hover</span>",
				"<select id='color' onchange=\"chosen.textContent='Color '+this.value\"><option value='1'>Red</option><option value='2'>Green</option></select>",
				"<ul id='menu'><li onclick=\"chosen.textContent='Menu One'\">One</li><li onclick=\"chosen.textContent='Menu Two'\">Two</li></ul><p id='chosen'>-</p>",
				"<div id='spin'>Busy</div><p id='state'>Working</p>",
				"<button id='hide' onclick=\"setTimeout(function(){spin.style.display='none';state.textContent='Done'},1500)\">Hide</button>",
				"<button class='item' onclick=\"pick.textContent='Picked A'\">A</button><button class='item' onclick=\"pick.textContent='Picked B'\">B</button>",
				"<button class='item' onclick=\"pick.textContent='Picked C'\">C</button><p id='pick'>-</p>",
				"<button id='ask' onclick=\"answer.textContent=confirm('Sure?')?'Yes':'No'\">Ask</button><p id='answer'>-</p>",
				"<button id='inc' onclick='count.textContent=+count.textContent+1'>Inc</button><p id='count'>0</p>",
				"<input type='checkbox' id='agree'>",
				"</body></html>");
		put("site/other.html", "<html><body><h1 id='other'>Other page</h1></body></html>");
		put("site/admin.html", "<html><body><h1 id='admin'>Admin page</h1></body></html>");
		// Only qa has Admin_URL; dev starts with a row whose key is empty and has no admin entry,
		// which the lower-case flag test relies on.
		put("Projects/web/qa.csv", "Site_URL," + site, "Admin_URL," + site + "/admin.html");
		put("Projects/web/dev.csv", ",Local pages", "Site_URL," + site + "/main.html");
		// 22 entries, matched by "Page objects loaded: 22". The locators mix ids, an XPath, a bare
		// "color" and a class matching three buttons. Ghost matches nothing on any page.
		put("Projects/web/pages/Desktop.csv", "Who,#who", "Greet,#greet", "Msg,#msg", "Echo,#echo", "Dbl,#dbl", "Hov,//span[@id='hov']",
				"Color,color", "Menu,#menu", "Chosen,#chosen", "Spin,#spin", "State,#state", "Hide,#hide", "Items,.item", "Pick,#pick",
				"Ask,#ask", "Answer,#answer", "Inc,#inc", "Count,#count", "Agree,#agree", "Ghost,#ghost", "Other,#other", "Admin,#admin");
		// One column per scenario, so UserName becomes Ada in Actions and Bob in Variables.
		put("Projects/web/data/qa.csv", "Key,Actions,Variables", "UserName,Ada,Bob");
		// NoSuch has no scenario file and appears twice, so each copy must give a 0,0,0,Fail row
		// while Actions still runs between them.
		put("Projects/web/suites/all.csv", "Scenario,Description", "NoSuch,-", "Actions,-", "NoSuch,-", "Checks,-", "Variables,-",
				"Instances,-", "Popups,-", "Loops,-", "Ticks,-", "Away,-");
		put("Projects/web/suites/one.csv", "Scenario,Description", "Instances");
		// Open lives under common/steps, not the project steps folder; the full run expects the
		// step path to resolve there.
		put("common/steps/Open.csv", "Action,Object,Parameter", "NavigateToURL,/main.html,");
		// Ghost has no step file. Its steps add nothing, so Actions counts Open 1 + Form 3 + Mouse
		// 4 + Choose 6 + Waits 3 = 17 steps.
		scenario("Actions", "Open", "Form", "Mouse", "Choose", "Ghost", "Waits");
		steps("Form", "Type,Who,UserName", "Click,Greet,", "Validate,Msg,Hello Ada");
		steps("Mouse", "DblClick,Dbl,", "Validate,Dbl,Double clicked", "Hover,Hov,", "Validate,Hov,Hovered");
		// Select on the menu with an empty parameter is expected to leave Chosen at Menu One.
		steps("Choose", "Select,Color,Green", "Validate,Chosen,Color 2", "Select,Menu,Two", "Validate,Chosen,Menu Two", "Select,Menu,", "Validate,Chosen,Menu One");
		steps("Waits", "Click,Hide,", "Wait Until,Spin,Invisible", "Validate,State,Done");
		scenario("Checks", "Open", "Checks");
		// Open plus these 7 rows make 8 steps. Goodbye, Wait Until Invisible on a shown element
		// and the word instance "Two" fail, giving 5 passed, 3 failed and 5/8 = 62.5.
		steps("Checks", "Validate,Msg,Nobody", "Validate,Msg,EXISTS", "Validate,Ghost,NOT EXISTS", "Validate,Msg,Goodbye", "Wait Until,Msg,Invisible",
				"ClickByInstance,Items,Two", "ClickByInstance,Items,2");
		scenario("Variables", "Open", "Variables");
		// Saved holds "Hello Bob" and Total holds the 3 Items; Pick gets a random value up to
		// Total. With Open that is 9 steps.
		steps("Variables", "Type,Who,UserName", "Click,Greet,", "StoreObjectText,Msg,Saved", "Type,Echo,Saved",
				"StoreObjectCount,Items,Total", "Type,Echo,Total", "RandomizeValueOf,Total,Pick", "Type,Echo,Pick");
		// Written directly with a single column, unlike the scenario helper.
		put("Projects/web/scenarios/Instances.csv", "Test_Step,Description", "Instances");
		steps("Instances", "ClickByInstance,Items,2", "Validate,Pick,Picked B");
		scenario("Popups", "Popups");
		steps("Popups", "Click,Ask,", "Win Pop Up,OK,", "Validate,Answer,Yes", "Click,Ask,", "Win Pop Up,Cancel,", "Validate,Answer,No");
		scenario("Loops", "Loops");
		// The first loop stops once Count reads 3, after three clicks and within its maximum of 5.
		// Count never reads 99, so the second loop fails on both of its 2 passes.
		steps("Loops", "LoopUntil,3,Pass", "Click,Inc,", "StoreObjectText,Count,Seen", "Validate,Count,3", "LoopEnd,Loop,5", "Type,Echo,Seen",
				"LoopUntil,1,Pass", "Validate,Count,99", "LoopEnd,Loop,2");
		scenario("Ticks", "Ticks");
		steps("Ticks", "Validate,Agree,IS NOT TICKED", "Validate,Agree,IS TICKED", "Toggle,Agree,true", "Validate,Agree,IS TICKED");
		scenario("Away", "Away");
		// ADMIN and MAIN are keywords taken from the environment table rather than URLs.
		steps("Away", "NavigateToURL," + site + "/other.html,", "Validate,Other,Other page", "NavigateToURL,ADMIN,",
				"Validate,Admin,Admin page", "NavigateToURL,MAIN,", "Validate,Other,Other page");
		// -B and -D are left out so the defaults can be checked.
		fullRun = run("-P", "web", "-T", "all", "-E", "qa");
	}

	private static void assertStep(String text, String scenario, String step) {
		// Step summary rows read suite,scenario,number,description,result and end with a newline.
		assertTrue(step, Pattern.compile("all," + scenario + ",\\d+," + Pattern.quote(step) + "\n").matcher(text).find());
	}

	private static void assertScenario(String name, String counts) {
		// MULTILINE lets $ match at each row end; counts reads passed,failed,percent,result.
		assertTrue(name + " " + counts, Pattern.compile("all," + name + ",[^,]+,[^,]+,\\d+," + counts + "$", Pattern.MULTILINE).matcher(fullRun).find());
	}

	@Test
	public void noArgumentsShowsUsage() throws Exception {
		String output = run();
		assertTrue(output.contains("Usage: Selenium TAF v1.0 -P <project name> -E <environment> -T <test suite>"));
		// The start banner must not appear when argument checks stop the run.
		assertFalse(output.contains("started with argument"));
	}

	@Test
	public void missingValuesAndFlagsStopBeforeTheRun() throws Exception {
		// -T is the last argument, so it has no value.
		String output = run("-P", "web", "-T");
		assertTrue(output.contains("Test suite flag (-T) requires an existing Test suite."));
		assertFalse(output.contains("started with argument"));
		output = run("-P", "web", "-T", "all");
		assertTrue(output.contains("You must select an environment to run on using the -E <environment> flag."));
		assertFalse(output.contains("started with argument"));
	}

	@Test
	public void unknownProjectStopsBeforeAnythingIsCreated() throws Exception {
		String output = run("-P", "nosuch", "-T", "all", "-E", "qa");
		assertTrue(output.contains("Project nosuch not found in the Projects folder."));
		assertFalse(output.contains("started with argument"));
		// An unknown project must not create its folder.
		assertFalse(root.resolve("Projects/nosuch").toFile().exists());
	}

	@Test
	public void fullRunReadsTheProjectAndWritesItsLog() throws Exception {
		assertTrue(fullRun.contains("Step path: " + root + "/common/steps/Open.csv"));
		assertTrue(fullRun.contains("[PASSED] Step: Type Object: Who Parameter: Ada"));
		// The same Type row logs Ada in Actions and Bob in Variables, because the data column
		// follows the scenario.
		assertTrue(fullRun.contains("[PASSED] Step: Type Object: Who Parameter: Bob"));
		assertScenario("Actions", "17,0,100,Passed");
		assertScenario("Checks", "5,3,62.5,Fail");
		assertTrue(fullRun.contains("=====Step Result Summary=====\n"));
		assertStep(fullRun, "Actions", "Type text Ada to Who.,Pass");
		String log = logFile(fullRun);
		assertStep(log, "Actions", "Type text Ada to Who.,Pass");
		assertTrue(log.contains("Selenium TAF v1.0 ended successfully"));
		// No .lock file may remain in the project folder after the run.
		assertEquals(0, root.resolve("Projects/web").toFile().list((dir, name) -> name.endsWith(".lock")).length);
	}

	@Test
	public void defaultsOpenChromeAndLoadDesktopPages() throws Exception {
		// The banner echoes Chrome and Desktop as defaults.
		assertTrue(fullRun.contains("started with argument(s): -P web -T all -E qa -B Chrome -D Desktop"));
		assertTrue(fullRun.contains("Browser set to: Chrome v."));
		assertTrue(fullRun.contains("Page objects loaded: 22\n"));
	}

	@Test
	public void pageActionsDriveThePage() {
		for (String step : new String[] {"Validate Object: Msg Parameter: Hello Ada", "Validate Object: Dbl Parameter: Double clicked",
				"Validate Object: Hov Parameter: Hovered", "Validate Object: Chosen Parameter: Color 2",
				"Validate Object: Chosen Parameter: Menu Two", "Validate Object: State Parameter: Done"})
			assertTrue(step, fullRun.contains("[PASSED] Step: " + step));
	}

	@Test
	public void validateChecksTextAndPresence() {
		assertTrue(fullRun.contains("[PASSED] Step: Validate Object: Msg Parameter: Nobody"));
		assertTrue(fullRun.contains("[PASSED] Step: Validate Object: Msg Parameter: EXISTS"));
		assertTrue(fullRun.contains("[PASSED] Step: Validate Object: Ghost Parameter: NOT EXISTS"));
		assertTrue(fullRun.contains("[FAILED] Step: Validate Object: Msg Parameter: Goodbye"));
		assertStep(fullRun, "Checks", "Wait until Msg is Invisible.,Fail");
		assertStep(fullRun, "Checks", "Click instance Two of Items.,Fail");
	}

	@Test
	public void dataVariablesFeedLaterSteps() {
		assertStep(fullRun, "Variables", "Type text Hello Bob to Echo.,Pass");
		assertStep(fullRun, "Variables", "Type text 3 to Echo.,Pass");
		// The random value is captured here so that the later Type step can be matched exactly.
		Matcher stored = Pattern.compile("Stored: (\\d+) to Pick").matcher(fullRun);
		assertTrue(stored.find());
		int pick = Integer.parseInt(stored.group(1));
		assertTrue(pick >= 1 && pick <= 3);
		assertStep(fullRun, "Variables", "Type text " + pick + " to Echo.,Pass");
		assertScenario("Variables", "9,0,100,Passed");
	}

	@Test
	public void clickByInstanceClicksThatInstance() {
		assertTrue(fullRun.contains("[PASSED] Step: Validate Object: Pick Parameter: Picked B"));
		assertStep(fullRun, "Checks", "Click instance 2 of Items.,Pass");
	}

	@Test
	public void popUpIsAcceptedOrDismissed() {
		assertTrue(fullRun.contains("[PASSED] Step: Validate Object: Answer Parameter: Yes"));
		assertTrue(fullRun.contains("[PASSED] Step: Validate Object: Answer Parameter: No"));
		assertScenario("Popups", "6,0,100,Passed");
	}

	@Test
	public void navigateToUrlOpensAbsoluteAndJoinedUrls() {
		assertTrue(fullRun.contains("Navigated to: " + site + "/main.html"));
		assertTrue(fullRun.contains("Navigated to: " + site + "/other.html"));
	}

	@Test
	public void navigateToAdminAndBackToMain() {
		assertTrue(fullRun.contains("[PASSED] Step: Validate Object: Admin Parameter: Admin page"));
		assertScenario("Away", "6,0,100,Passed");
	}

	@Test
	public void loopStopsOnMatchOrFailsAtItsMaximum() {
		// One click log line per loop pass, so 3.
		assertEquals(3, count(fullRun, "set to: [button]#inc"));
		assertTrue(fullRun.contains("[PASSED] Step: LOOPEND Object: 3 Parameter: 5"));
		assertStep(fullRun, "Loops", "Type text 3 to Echo.,Pass");
		assertEquals(2, count(fullRun, "[FAILED] Step: Validate Object: Count Parameter: 99"));
		assertTrue(fullRun.contains("[FAILED] Step: LOOPEND Object: 1 Parameter: 2"));
	}

	@Test
	public void missingStepFileIsSkipped() {
		// Ghost yields an empty step path, and the Waits steps still load afterwards.
		assertTrue(fullRun.contains("Step path: \n"));
		assertTrue(fullRun.contains("Step path: " + root + "/Projects/web/steps/Waits.csv"));
		// Choose runs only once in Actions, so its Select row appears once.
		assertEquals(1, count(fullRun, "Step: Select Object: Menu Parameter: Two"));
	}

	@Test
	public void tickValidationReadsTheTick() {
		assertStep(fullRun, "Ticks", "Validate if Agree = IS NOT TICKED,Pass");
		assertStep(fullRun, "Ticks", "Validate if Agree = IS TICKED,Fail");
		assertStep(fullRun, "Ticks", "Toggle Agree is set to true.,Pass");
		assertStep(fullRun, "Ticks", "Validate if Agree = IS TICKED,Pass");
	}

	@Test
	public void missingScenarioRunsNoSteps() {
		assertEquals(2, count(fullRun, "Could not load the scenario file."));
		// Both NoSuch rows are empty failures in suite order, with Actions between them.
		assertTrue(Pattern.compile("all,NoSuch,.*,0,0,0,Fail\n.*all,Actions,.*\n.*all,NoSuch,.*,0,0,0,Fail\n").matcher(fullRun).find());
	}

	@Test
	public void missingSuiteStillWritesTheLog() throws Exception {
		// Even with no suite file the log must still be flushed with its summary header.
		String output = run("-P", "web", "-T", "nosuite", "-E", "qa", "-B", "Chrome", "-D", "Desktop");
		assertTrue(output.contains("Could not load the test suite file."));
		assertTrue(logFile(output).contains("===Scenario Result Summary==="));
	}

	@Test
	public void lowerCaseFlagsOnEnvironmentWithoutAdminUrlRunItsSuite() throws Exception {
		String output = run("-p", "web", "-t", "one", "-e", "dev");
		// Lower-case flags are echoed in upper case.
		assertTrue(output.contains("started with argument(s): -P web -T one -E dev -B Chrome -D Desktop"));
		assertFalse(output.contains("Admin URL"));
		assertTrue(output.contains("one,Instances,"));
		// The two Instances steps both pass: 2 passed, 0 failed, 100.
		assertTrue(output.contains(",2,0,100,Passed"));
	}
}
