/*
 * Creates and holds one static Selenium WebDriver for the run. setBrowserName sets the display
 * name and the driver base name. Load, through Initialize, then finds the driver executable under
 * extLibs for the current OS, points the matching webdriver system property at it, builds a Chrome
 * driver when Chrome is chosen, and sets its implicit wait. getCurrentURL, getBrowserVersion and
 * Cleanup all act on the shared webdriver field, so setBrowserName must run before Load and
 * Cleanup after the last use.
 */
package net.PridaTix.utils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.openqa.selenium.Capabilities;
import org.openqa.selenium.Proxy;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.htmlunit.HtmlUnitDriver;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;

public class Browser {
	public static WebDriver webdriver;
	
	/**
	 * Name and DriverName come from setBrowserName, DriverPath from setDriver once the file is
	 * found, and Version from getBrowserVersion.
	 */
	private static String Name,Version,DriverName,DriverPath;
	
	/**
	 * Read once in createDriver, so changing it afterwards does not affect a driver already
	 * created.
	 */
	public static long MaxTimeOutSecs = 1;
	
	/**
	 * Keyed by status code as text; LinkedHashMap keeps codes in the order they are put, and each
	 * populate method fills only its own map.
	 */
	private static LinkedHashMap<String,String> HTTPOKResponses = new LinkedHashMap<String,String>();
	private static LinkedHashMap<String,String> HTTPErrorResponses = new LinkedHashMap<String,String>();
		
	/**
	 * Each listed 2xx and 3xx code maps to the label OK; calling this again only replaces the same
	 * entries.
	 */
	private static void populateOKResponses()
	{
		HTTPOKResponses.put("200","OK");
		HTTPOKResponses.put("201","OK");
		HTTPOKResponses.put("203","OK");
		HTTPOKResponses.put("204","OK");
		HTTPOKResponses.put("205","OK");
		HTTPOKResponses.put("206","OK");
		HTTPOKResponses.put("300","OK");
		HTTPOKResponses.put("301","OK");
		HTTPOKResponses.put("302","OK");
		HTTPOKResponses.put("303","OK");
		HTTPOKResponses.put("304","OK");
		HTTPOKResponses.put("305","OK");
		HTTPOKResponses.put("306","OK");
		HTTPOKResponses.put("307","OK");
		HTTPOKResponses.put("308","OK");
	}
	
	private static void populateErrorResponses()
	{
		HTTPErrorResponses.put("400","Bad Request");
		HTTPErrorResponses.put("401","Unauthorized");
		HTTPErrorResponses.put("402","Payment Required");
		HTTPErrorResponses.put("403","Forbidden");
		HTTPErrorResponses.put("404","Not Found");
		HTTPErrorResponses.put("405","Method Not Allowed");
		HTTPErrorResponses.put("406","Not Acceptable");
		HTTPErrorResponses.put("407","Proxy Authentication Required");
		HTTPErrorResponses.put("408","Request Timeout");
		HTTPErrorResponses.put("409","Conflict");
		HTTPErrorResponses.put("410","Gone");
		HTTPErrorResponses.put("411","Length Required");
		HTTPErrorResponses.put("412","Precondition Required");
		HTTPErrorResponses.put("413","Request Entry Too Large");
		HTTPErrorResponses.put("414","Request-URI Too Long");
		HTTPErrorResponses.put("415","Unsupported Media Type");
		HTTPErrorResponses.put("416","REquested Range Not Satisfiable");
		HTTPErrorResponses.put("417","Expectation Failed");
		HTTPErrorResponses.put("418","I'm a teapot");
		HTTPErrorResponses.put("422","Unprocessable Entity");
		HTTPErrorResponses.put("428","Precondition Required");
		HTTPErrorResponses.put("429","Too Many Requests");
		HTTPErrorResponses.put("431","Request Header Fields Too Large");
		HTTPErrorResponses.put("451","Unavailable For Legal Reasons");
		HTTPErrorResponses.put("500","Internal Server Error");
		HTTPErrorResponses.put("501","Not Implemented");
		HTTPErrorResponses.put("502","Bad Gateway");
		HTTPErrorResponses.put("503","Service Unavailable");
		HTTPErrorResponses.put("504","Gateway Timeout");
		HTTPErrorResponses.put("505","HTTP Version Not Supported");
		HTTPErrorResponses.put("511","Network Authentication Required");
		HTTPErrorResponses.put("520","Web server is returning an unknown error");
		HTTPErrorResponses.put("522","Connection timed out");
		HTTPErrorResponses.put("524","A timeout occurrred");
	}
	
	public static String getBrowserName()
	{
		return Name;
	}
	
	
	/**
	 * Matching ignores case: FIREFOX or FF in any case gives Firefox with geckodriver, while
	 * CHROME and any other text fall through to Chrome with chromedriver; a null name throws
	 * NullPointerException from toUpperCase.
	 */
	public static void setBrowserName(String name)
	{
		switch (name.toUpperCase())
		{
		case "FIREFOX":
		case "FF":
			Name = "Firefox";
			DriverName = "geckodriver";
			break;
		case "CHROME":
		default:
			Name = "Chrome";
			DriverName = "chromedriver";
			break;
		}
	}
	
	private static String getDriverFolder()
	{
		return Files.getRelativePath("extLibs");
	}
	
	/**
	 * Joins the extLibs folder, DriverName and an OS suffix: chromedriver becomes
	 * <extLibs>/chromedriver.exe on Windows, chromedriver_mac on Mac and chromedriver_linux-64 on
	 * 64-bit Linux. For any other OS name the path stays empty, so the existence check fails and
	 * the terminate message is logged.
	 */
	private static void setDriver() 
	{		
		String path = "";

		// Set path to driver according to OS
		switch (OS.getName())
		{
		case "Windows":
			path = getDriverFolder() + "/" + DriverName + ".exe";
			break;
		case "Mac":
			path = getDriverFolder() + "/" + DriverName + "_mac";
			break;
		case "Linux":
			path = getDriverFolder() + "/" + DriverName + "_linux";
			// Adjust for 32bit vs 64bit
			if (OS.getArch() == "32-bit")
				path = path + "-32";
			else
				path = path + "-64";
		}
		
		if (Files.CheckIfExists(path)) {
			DriverPath = path;
			Logging.Log("Browser driver found: " + path);
		}
		else
			Logging.ConsoleThenTerminate("Could not find the browser driver in the extLibs folder.");
	}
	
	/**
	 * Order matters: the driver file must be found before the system property points at it, and
	 * the property must be set before createDriver creates the driver.
	 */
	public static void Initialize()
	{
		setDriver();
		setSystemProperty();
		createDriver();
	}
	
	/**
	 * Initialize must finish first because getBrowserVersion reads the capabilities of the driver
	 * it creates.
	 */
	@SuppressWarnings("static-access")
	public static void Load()
	{
		Initialize();
		Logging.Log("Browser set to: " + Name + " " + getBrowserVersion());
	}
	
	/**
	 * Switches on the display name, so a name never set (null) throws NullPointerException here.
	 */
	private static void setSystemProperty() 
	{		
		switch (getBrowserName())
		{
		case "Firefox":
			System.setProperty("webdriver.gecko.driver", DriverPath);
			break;
		case "Chrome":
			System.setProperty("webdriver.chrome.driver", DriverPath);
			break;
		}
	}
	
	/**
	 * Chrome gets prefs that turn off the credential service and password manager, the
	 * disable-infobars argument and an autodetected proxy, all handed to ChromeDriver through one
	 * capabilities object.
	 */
	private static void createDriver()
	{
		switch (getBrowserName())
		{
		case "Firefox":
			
			break;
		case "Chrome":
			ChromeOptions cOpt = new ChromeOptions();
			Map<String,Object> prefs = new HashMap<String,Object>();
			prefs.put("credentials_enable_service",false);
			prefs.put("profile.password_manager_enabled", false);
			cOpt.addArguments("disable-infobars");
			cOpt.setExperimentalOption("prefs", prefs);

			DesiredCapabilities capabilities = DesiredCapabilities.chrome();
			
			Proxy proxy = new Proxy();
			proxy.setAutodetect(true);
			capabilities.setCapability("proxy", proxy);
			capabilities.setCapability("chromeOptions", cOpt);
		
			webdriver = new ChromeDriver(capabilities);
			break;
		}
		
		// Every element lookup on this driver then waits up to MaxTimeOutSecs, 1 by default,
		// before failing.
		webdriver.manage().timeouts().implicitlyWait(MaxTimeOutSecs, TimeUnit.SECONDS);
	}
	
	/**
	 * Tries RemoteWebDriver first and falls back to an HtmlUnitDriver cast when that cast fails,
	 * then keeps only the major version, e.g. 58.0.3029.110 becomes v.58, which is also stored in
	 * Version.
	 */
	private static String getBrowserVersion()
	{
		Capabilities cap = null;
		try
		{
			 cap = ((RemoteWebDriver) webdriver).getCapabilities();
		}
		catch (ClassCastException cce)
		{
			cap = ((HtmlUnitDriver) webdriver).getCapabilities();
		}

		// split takes a regex, so the dot is quoted; an unquoted dot matches every character and
		// leaves no element for browserVer[0].
		String[] browserVer = cap.getVersion().split(Pattern.quote("."));
		
		Version = "v." + browserVer[0];
		return Version;
	}
	
	public static String getCurrentURL()
	{
		return webdriver.getCurrentUrl();
	}

	/**
	 * Any exception from quit, including one from a null webdriver, is logged instead of thrown.
	 */
	public static void Cleanup()
	{
		try {
			webdriver.quit();
		}
		catch (Exception e)
		{
			Logging.ExceptionError(e);
		}
	}
}
