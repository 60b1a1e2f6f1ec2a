/*
 * Selenium helper that keeps one shared current element and one element list, which test steps
 * first locate and then act on. FindElement and FindElements resolve an identifier by trying CSS,
 * XPath, name and id in turn, with one-second waits and up to three rounds, and store what they
 * find in static fields. SetElementByInstance picks one entry of the list as the current element.
 * Perform runs a named action on the current element and reports a status code: 0 for success, 2
 * for failure and 5 for a failed selection. It also passes that code to Steps.setStatus. Because
 * all state is static, each find replaces what earlier calls stored, so a find must come right
 * before the action that uses it.
 */
package net.PridaTix.utils;

import java.util.List;

import org.openqa.selenium.Alert;
import org.openqa.selenium.By;
import org.openqa.selenium.ElementNotVisibleException;
import org.openqa.selenium.InvalidElementStateException;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.Keys;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.support.ui.ExpectedCondition;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.Select;
import org.openqa.selenium.support.ui.UnexpectedTagNameException;
import org.openqa.selenium.support.ui.WebDriverWait;

@SuppressWarnings("unused")
public class Web {
	
	//Variables
	private static String mainURL = "";
	private static String adminURL = "";
	private static String CommonPagesPath;
	private static String ProjectPagesPath;
	/**
	 * The current element that Perform, the Validate methods and GetObjectAttribute act on.
	 * FindElement and FindElements both reset it to null, so it stays null until a find or
	 * SetElementByInstance succeeds.
	 */
	private static WebElement element;
	/**
	 * Last list stored by FindElements. It is not cleared at the start of a new search, only when
	 * that search fails.
	 */
	private static List<WebElement> elements;
	/**
	 * Set by the HOVER action and preferred by FocusOnObject over the current element. No shown
	 * code sets it back to null.
	 */
	private static WebElement hoverElement;

	/**
	 * Identifier that produced the last successful find. It is reset to the empty string when a
	 * search starts and when a search fails.
	 */
	private static String WebElementID;
	
	/**
	 * Number of rounds for finds, clicks, clears and focus attempts.
	 */
	private static int ctrMaxStepRetry = 3;
	/**
	 * Timeout in seconds for the clickable, visibility and alert waits.
	 */
	private static int ctrMaxStepTimeout = 30;
	
	/**
	 * Get current element
	 * @return
	 */
	public static WebElement getElement(){
		try{
			return element;
		}
		catch(NullPointerException npe){
			return null;
		}
	}
	
	/**
	 * Get elements list
	 * @return
	 */
	public static List<WebElement> getElements(){
		try{
			return elements;
		}
		catch(NullPointerException npe){
			return null;
		}
	}
	
	/**
	 * Get main URL
	 * @return
	 */
	public static String getMainURL(){
		return mainURL;
	}
	
	/**
	 * Get admin URL
	 * @return
	 */
	public static String getAdminURL(){
		return adminURL;
	}
	
	/**
	 * Get currently loaded URL
	 * @return
	 */
	public static String getCurrentURL(){
		return Browser.webdriver.getCurrentUrl();
	}
	
	/**
	 * Get current element type
	 * @return
	 */
	public static String getElementType(){
		return getElementType(getElement());
	}
	
	/**
	 * Get current element text
	 * @return
	 */
	public static String getElementText(){
		// Needs a current element; when the last find failed, getElement returns null and this
		// call throws NullPointerException.
		return getElement().getText();
	}
	
	/**
	 * Get specified WebElement's web element type
	 * @param e
	 * @return
	 */
	public static String getElementType(WebElement e){
		try{
			// nodeName is the DOM tag name, for example DIV or META. Callers compare it with
			// equalsIgnoreCase, so its letter case does not matter; a null element yields the
			// empty string.
			return e.getAttribute("nodeName");
		}
		catch(NullPointerException e1){
			return "";
		}
	}
	
	/**
	 * Set Main URL
	 * @param url
	 */
	public static void setMainURL(String url){
		try{
			// "".equals(null) is false, so a null url passes this check and is stored and logged
			// as null; only the empty string reaches the terminate branch.
			if(!"".equals(url)){
				mainURL = url;
				Logging.Log("Base URL set to: " + mainURL);
			}
			else{
				Logging.ConsoleThenTerminate("Could not find the Base URL. Check the environment csv file in the " + Project.getName() + " project folder.");
			}
		}
		catch(NullPointerException e){
			
		}
	}
	
	/**
	 * Set Admin URL
	 * @param url
	 */
	public static void setAdminURL(String url){
		try{
			if(!"".equals(url)){
				adminURL = url;
				Logging.Log("Admin URL set to: " + adminURL);
			}
			else{
				Logging.ConsoleThenTerminate("Could not find the Admin URL. Check the environment csv file in the " + Project.getName() + " project folder.");
			}
		}
		catch(NullPointerException e){
			
		}
	}
	
	/**
	 * Navigate to specified URL
	 * @param url
	 */
	public static void Navigate(String url) {
		try{
			if(!"".equals(url)){
				Logging.Log("Navigating to: " + url);
				DateTime.SetTimer();
				// Navigation is skipped entirely for an empty url, including the later maximize
				// step.
				Browser.webdriver.navigate().to(url);
				
				try
				{
					// Waits up to 120 seconds for the named link to be absent or hidden, then for
					// page scripts. Any WebDriverException, including TimeoutException, is
					// swallowed, so navigation always goes on to log and maximize.
					WebDriverWait wait = new WebDriverWait(Browser.webdriver, 120);   
					wait.until(ExpectedConditions.invisibilityOfElementLocated(By.linkText("Let's browse!")));
					
					waitForJSandJQueryToLoad();
				}
				
				catch(WebDriverException e)
				{
				}
				
				Logging.Log("Navigated to: " + Browser.webdriver.getCurrentUrl());
									
				//Maximize window if running in Desktop browser mode
				if(!Browser.getBrowserName().endsWith("Android") && !Browser.getBrowserName().endsWith("iOS")){
					// Runs only when the browser name does not end with Android or iOS, so mobile
					// sessions keep their native window size.
					Browser.webdriver.manage().window().maximize();
				}
				DateTime.SetTimer();
			}
		}
		catch(NullPointerException npe){
			Logging.ExceptionError(npe);
		}
	}	
	
	/**
	 * Wait until element has been loaded
	 * @param e
	 */
	public static boolean WaitUntilVisible(WebElement e){
		//Meta elements are never rendered, treat them as visible
		if (e != null && e.getAttribute("nodeName").equalsIgnoreCase("meta")){
			// The early return needs a non-null element; a null element falls through to the final
			// false.
			return true;
		}
		
		if (e != null){
			// Makes at most Browser.MaxTimeOutSecs passes and sleeps one second after each pass
			// where the check fails. A pass that throws moves on at once without sleeping, so
			// exceptions use up passes faster. Each pass may also block inside
			// waitForJSandJQueryToLoad.
			for(int ctr = 0; ctr < Browser.MaxTimeOutSecs; ctr++){
				try{
					// Both coordinates must be 0 or more, so an element at the left or top edge counts
					// as visible.
					if (waitForJSandJQueryToLoad() && e.getLocation().getX() >= 0 && e.getLocation().getY() >= 0){
						return true;
					}
					else
					{
						Thread.sleep(1000);
					}
				}
				catch(ElementNotVisibleException | InterruptedException | TimeoutException e1){
				}
				catch (StaleElementReferenceException e1){
				}
			}
			return false;
		}
		else{
			return false;
		}
	}
	
	/**
	 * Wait for jQuery and the document to finish loading
	 */
	public static boolean waitForJSandJQueryToLoad() {		

        // wait for jQuery to load
        ExpectedCondition<Boolean> jQueryLoad = new ExpectedCondition<Boolean>() {
            @Override
            public Boolean apply(WebDriver driver) {
                try
                {
                    // jQuery.active counts the Ajax requests still open, so zero means idle.
                    return ((Long)((JavascriptExecutor)Browser.webdriver).executeScript("return jQuery.active") == 0);
                }
                catch (Exception e)
                {
                    // Any error, such as a page without jQuery or a result that is not a Long,
                    // counts as loaded, so pages without jQuery do not stall.
                    return true;
                }
            }
        };

        // wait for Javascript to load
        ExpectedCondition<Boolean> jsLoad = new ExpectedCondition<Boolean>() {
            @Override
            public Boolean apply(WebDriver driver) {
                return ((JavascriptExecutor)Browser.webdriver).executeScript("return document.readyState")
                        .toString().equals("complete");
            }
        };        
            
        // Timeout of 180 seconds, polling every 1000 milliseconds.
        WebDriverWait wait = new WebDriverWait(Browser.webdriver, 180, 1000);  
        
        // WebDriverWait.until returns only a true result or throws TimeoutException, so in
        // practice this method returns true or throws. The jQuery check must pass before
        // readyState is polled.
        if(wait.until(jQueryLoad) && wait.until(jsLoad))
        	return true;
        else
        	return false;
	}
	
	/**
	 * Identify web element and store internally
	 * @param identifier
	 * @return	element
	 */
	public static WebElement FindElement(String identifier){
		// Search state is reset first so that a failed search leaves no element from an earlier
		// find.
		WebElementID = "";
		WebDriver page = Browser.webdriver;
		
		element = null;
		
		int ctrRetries = 0;
		int ElementFound = 0;

		// An empty identifier returns null at once without logging; a null identifier throws here.
		if (!identifier.equals("")){
			// Each round tries CSS, then XPath, then name, then id, each with a one-second
			// visibility wait. The first match breaks out of the loop, so one round through all
			// four strategies is roughly four seconds. Example: "#login" matches as CSS in the
			// first try. "//div[@id='x']" is an invalid CSS selector, so the CSS wait throws and
			// XPath finds the element.
			while(ctrRetries < ctrMaxStepRetry){
				//Get object
				Logging.Log("Finding " + identifier + "... Tries: " + (ctrRetries + 1));
				try{
					Logging.Console("Using CSS Selector");
					WebDriverWait wait = new WebDriverWait(page, 1);
					element = wait.until(ExpectedConditions.visibilityOfElementLocated(By.cssSelector(identifier)));
					ElementFound++;
					break;
				}
				catch (Exception e){			
					try{
						Logging.Console("Using xPath");
						WebDriverWait wait2 = new WebDriverWait(page, 1);
						element = wait2.until(ExpectedConditions.visibilityOfElementLocated(By.xpath(identifier)));
						ElementFound++;
							break;
					}

					catch (Exception e1){
						try{
							//Check if name?
							Logging.Console("Using Name");
							WebDriverWait wait3 = new WebDriverWait(page, 1);
							// The name and id tries catch only WebDriverException, while the CSS
							// and XPath tries catch any Exception.
							element = wait3.until(ExpectedConditions.visibilityOfElementLocated(By.name(identifier)));
							ElementFound++;
								break;
						}

						catch (WebDriverException e2){
							try{
								Logging.Console("Using ID");
								WebDriverWait wait4 = new WebDriverWait(page, 1);
								element = wait4.until(ExpectedConditions.visibilityOfElementLocated(By.id(identifier)));
								ElementFound++;
								break;
							}
							catch (WebDriverException e3){
								// A round ends in failure only when all four strategies throw.
								// After three such rounds the loop exits with ElementFound still
								// 0.
								ctrRetries++;
							}
						}
					}
				}
			}

			// ElementFound is only ever 0 or 1, because every success breaks out of the loop.
			if (ElementFound > 0){
				WebElementID = identifier;
				Logging.Log("Element for " + Steps.getObjectName() + " set to: [" + element.getTagName() + "]" + WebElementID);
				return element;
			}
			else{
				Logging.Log("Unable to identify: " + identifier);
				element = null;
				WebElementID = "";
				return null;
			}
		}
		else{
			return null;
		}
	}
	
	/**
	 * Store elements which match the identifier
	 * @param identifier
	 * @return	status
	 */
	public static int FindElements(String identifier){
		WebElementID = "";
		WebDriver page = Browser.webdriver;
		
		List<WebElement> elementList = null;
		// The single current element is cleared too. After this call, Perform acts on nothing
		// until SetElementByInstance picks an entry.
		element = null;
		
		int ctrRetries = 0;
		int ElementFound = 0;

		if (!identifier.equals("")){
			while(ctrRetries < ctrMaxStepRetry){
				//Get object
				Logging.Log("Finding " + identifier + " objects... Tries: " + (ctrRetries + 1));
				try{
					Logging.Console("Using CSS Selector");
					WebDriverWait wait = new WebDriverWait(page, 1);
					elementList = wait.until(ExpectedConditions.visibilityOfAllElementsLocatedBy(By.cssSelector(identifier)));
					// visibilityOfAllElementsLocatedBy succeeds only when every matching element
					// is visible, so one hidden match sends the search on to the next strategy.
					elements = elementList;
					ElementFound++;
					break;
				}
				catch (Exception e){			
					try{
						Logging.Console("Using xPath");
						WebDriverWait wait2 = new WebDriverWait(page, 1);
						elementList = wait2.until(ExpectedConditions.visibilityOfAllElementsLocatedBy(By.xpath(identifier)));
						elements = elementList;
						ElementFound++;
							break;
					}

					catch (Exception e1){
						try{
							//Check if name?
							Logging.Console("Using Name");
							WebDriverWait wait3 = new WebDriverWait(page, 1);
							elementList = wait3.until(ExpectedConditions.visibilityOfAllElementsLocatedBy(By.name(identifier)));
							elements = elementList;
							ElementFound++;
								break;
						}

						catch (WebDriverException e2){
							try{
								Logging.Console("Using ID");
								WebDriverWait wait4 = new WebDriverWait(page, 1);
								elementList = wait4.until(ExpectedConditions.visibilityOfAllElementsLocatedBy(By.id(identifier)));
								elements = elementList;
								ElementFound++;
								break;
							}
							catch (WebDriverException e3){
								ctrRetries++;
							}
						}
					}
				}
			}

			if (ElementFound > 0){
				WebElementID = identifier;
				Logging.Log("Element List for " + Steps.getObjectName() + " set to: [" + elements.get(0).getTagName() + "]" + WebElementID);
				// Unlike FindElement, this returns a status code: 0 when the list was stored, 2
				// when nothing matched or the identifier is empty.
				return 0;
			}
			else{
				Logging.Log("Unable to identify: " + identifier);
				elements = null;
				WebElementID = "";
				return 2;
			}
		}
		else{
			return 2;
		}
	}
	
	/**
	 * Set element by instance (1-based) from Element List
	 * @param count
	 * @return	status
	 */
	public static int SetElementByInstance(int count){
		try{
			
			// count is 1-based. Example: with three stored elements, count 2 selects index 1,
			// while 0 or 4 logs out of range and returns 2. The elements list must be stored
			// first, because a null list throws NullPointerException, which the WebDriverException
			// catch below does not handle.
			if (count > 0 && count <= elements.size()){
				
				element = elements.get(count - 1);
				Logging.Log("Element now set to: [" + element.getTagName() + "]" + element.getText());
				return 0;
			}
			else{
				Logging.Log("Element count " + count + " is out of range.");
				return 2;
			}
		}
		catch(WebDriverException wde){
			Logging.ExceptionError(wde);
			return 2;
		}
	}
	
	/**
	 * Perform action(s) on the retrieved element List
	 * @param action
	 * @param argument
	 * @return status
	 */
	public static int PerformOnElements(String action, String argument){
		// Starts at 0, so a null list or an action not named below returns success.
		int status = 0;
		List<WebElement> e = Web.getElements();
		
		if (e != null){
			switch(action.toUpperCase()){
				case "STOREOBJECTCOUNT":
					for(int ctrTry = 0; ctrTry < ctrMaxStepRetry; ctrTry++){
						try{
							if(!argument.equals("")){
								// The count is stored as a decimal string under the given variable
								// name. The loop has no break, so the store and its log line run
								// on each of the three passes.
								Data.addToDataList(argument, ""+e.size());
								status = 0;
								Logging.Log("Stored: " + e.size() + " to " + argument);
							}
							else{
								status = 2;
								Logging.Log("No data variable name specified!");
							}
						}
						catch(WebDriverException wde){
							status = 2;
							Logging.ExceptionError(wde);
						}
					}
					break;
				case "CLICK":
					for(int ctrTry = 0; ctrTry < ctrMaxStepRetry; ctrTry++){
						try{
							WebDriverWait wait = new WebDriverWait(Browser.webdriver, ctrMaxStepTimeout);
							// CLICK here acts on the single current element rather than on the
							// list, so SetElementByInstance must run first.
							WebElement e2 = wait.until(ExpectedConditions.elementToBeClickable(Web.getElement()));
							e2.click();
							status = 0;
							break;
						}
						catch(WebDriverException wde){
							try{
								Actions actions = new Actions(Browser.webdriver);
								actions.moveToElement(Web.getElement()).click().perform();
								status = 0;
								break;
							}
							catch(Exception ee){
								status = 2;
								Logging.ExceptionError(ee);
								Logging.ExceptionError(wde);
							}
						}
					}
					break;
			}
		}
		return status;
	}
	
	/**
	 * Perform action on current element
	 * @param action
	 * @param argument
	 * @return
	 */
	public static int Perform(String action, String argument){
		
		// An action name not matched in the switch leaves status at 0, and that success is passed
		// to Steps.setStatus.
		int status = 0;
		int ctrTry;
		WebElement e = Web.getElement();
		
		if (e != null){
			switch(action.toUpperCase()){
				case "TYPE":
					//Clear textbox before typing
					for(int typeCtr = 0; typeCtr < ctrMaxStepRetry; typeCtr++){
						try{
							// The loop has no break, so clear runs on all three passes. Only a
							// pass where the field refuses to clear is followed by a one-second
							// pause.
							e.clear();
						}
						catch(InvalidElementStateException iese){
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e1) {
								
							}
						}
					}
					// With an empty argument the field is left cleared and status stays 0.
					if (!"".equals(argument)){
						//Type specified value
						try{
							e.sendKeys(argument);
							status = 0;
						}
						catch(InvalidElementStateException iese){
							Logging.ExceptionError(iese);
							status = 2;
						}
					}
					break;
				case "VALIDATE":
					if (!argument.equals("")){
						// The EXISTS check runs first, so any argument containing EXISTS is
						// checked only for display, never for text. An empty argument leaves
						// status 0.
						if(argument.toUpperCase().contains("EXISTS")){
							if (ValidateObjectExists()){
								status = 0;
							}
							else{
								status = 2;
							}
						}
						else{
							// The tick state is read through isSelected.
							if(argument.toUpperCase().contains("IS TICKED")){
								if (e.isSelected()){
									status = 0;
								}
								else{
									status = 2;
								}
							}
							else if(argument.toUpperCase().contains("IS NOT TICKED")){
								if (!e.isSelected()){
									status = 0;
								}
								else{
									status = 2;
								}
							}
							else{
								//Validate Text
								if (ValidateObjectText(argument)){
									// ValidateObjectText accepts an exact match ignoring case, a
									// meta content match, or a substring, so a part of the text is
									// enough for success.
									status = 0;
								}
								else{
									status = 2;
								}
							}
						}
					}
					break;
				case "TOGGLE":
					try{
						// true and false change the state only when it differs from the wanted
						// state. On the mobile platform the toggle is a click; elsewhere it is a
						// space key press.
						if (argument.equalsIgnoreCase("true")){
							if (!e.isSelected()){
								if (Project.platform.equalsIgnoreCase("mobile")){
									e.click();
								}
								else{
									e.sendKeys(" ");
								}
							}
						}
						else if (argument.equalsIgnoreCase("false")){
							if (e.isSelected()){
								if (Project.platform.equalsIgnoreCase("mobile")){
									e.click();
								}
								else{
									e.sendKeys(" ");
								}
							}
						}
						else if(!e.getAttribute("className").toUpperCase().contains(argument.toUpperCase())){
							if (Project.platform.equalsIgnoreCase("mobile")){
								e.click();
							}
							else{
								e.sendKeys(" ");
							}
						}
						else{
							Logging.Console("Will not enable because " + argument + "is already in" + e.getAttribute("className"));
						}
						status = 0;
					}
					catch(Exception ee){
						Logging.ExceptionError(ee);
						status = 2;
					}
					break;
				case "SELECT":
					// A ul list is handled by clicking its li items; any other tag goes through
					// the Select helper.
					if (Web.getElementType(e).equalsIgnoreCase("ul")){
						try{
							List<WebElement> listItems = e.findElements(By.tagName("li"));
							
							if (listItems.size() > 0){
								int ctrFound = 0;
								if (!"".equals(argument)){
									for(int ctr = 0; ctr < listItems.size(); ctr++){
										// The comparison ignores case and there is no break, so
										// every item whose text matches is clicked. An empty
										// argument clicks the first item instead.
										if (listItems.get(ctr).getText().equalsIgnoreCase(argument)){
											listItems.get(ctr).click();
											ctrFound++;
										}
									}
								}
								else{
									listItems.get(0).click();
									ctrFound++;
								}
								
								if (ctrFound > 0){
									status = 0;
								}
								else{
									Logging.Log("Select value: " + argument + " not found in list.");
									status = 5;
								}
							}
							else{
								Logging.Log("Select object has no items!");
								status = 5;
							}
						}
						catch(Exception ee){
							Logging.Log("Select object could not be accessed!");
							status = 5;
						}
					}
					else{
						try{
							Select select = new Select(e);
							
							// If value is not specified, select first value
							if(!"".equals(argument)){
								// Try to select by value
								try{
									// The match is tried first against the option value attribute,
									// then against the visible text. If both fail, the
									// NoSuchElementException from selectByVisibleText reaches the
									// outer catch and gives status 5.
									select.selectByValue(argument);
									status = 0;
								}
								// Try to select by text
								catch(Exception ee){
									select.selectByVisibleText(argument);
									status = 0;
								}
							}
							else{
								// Only reads the first selected option and changes nothing. If no
								// option is selected this throws NoSuchElementException, which
								// gives status 5.
								select.getFirstSelectedOption();
								status = 0;
							}
						}
						catch(UnexpectedTagNameException utne){
							try{
								// Select refuses elements that are not select tags. For those, the
								// value is typed and TAB is pressed to commit it, with a plain
								// click as a last resort.
								e.sendKeys(argument);
								e.sendKeys(Keys.TAB);
								status = 0;
							}
							catch(Exception ee){
								e.click();
								status = 0;
							}
						}
						catch(NoSuchElementException nsee){
							Logging.Log("Select value: " + argument + " not found in list.");
							status = 5;
						}
					}
					break;
				case "STOREOBJECTTEXT":
					// The text is read twice, once to store it and once to log it.
					if(!argument.equals("")){
						Data.addToDataList(argument, e.getText());
						status = 0;
						Logging.Log("Stored: " + e.getText() + " to " + argument);
					}
					else{
						status = 2;
						Logging.Log("No data variable name specified!");
					}
					break;
				case "WAIT UNTIL":
					// Wait until values : Invisible || Visible
					if(!argument.equals("")){
						// Only Invisible or Visible are accepted, ignoring case. Every branch
						// below ends in a break, so this case does not fall through into HOVER.
						WebDriverWait wait = new WebDriverWait(Browser.webdriver, ctrMaxStepTimeout); // ctrMaxStepTimeout is in seconds
						if(argument.equalsIgnoreCase("Invisible")){
							try{
								wait.until(ExpectedConditions.invisibilityOf(e));
								status = 0;
								break;
							}
							catch(WebDriverException e1){
								status = 2;
								break;
							}
						}
						else if(argument.equalsIgnoreCase("Visible")){
							try{
								wait.until(ExpectedConditions.visibilityOf(e));
								status = 0;
								break;
							}
							catch(WebDriverException e1){
								status = 2;
								break;
							}
						}
						else{
							status = 2;
							Logging.Log("Could not recognize the condition set for Wait Until!");
							break;
						}
					}
					else{
						status = 2;
						Logging.Log("No condition set for Wait Until!");
						break;
					}
				case "HOVER":
					// Storing the element first makes FocusOnObject move to it instead of the
					// current element.
					hoverElement = e;
					FocusOnObject();
					status = 0;
					break;
				case "CLICK":
					for(ctrTry = 0; ctrTry < ctrMaxStepRetry; ctrTry++){
						try{
							// Up to three passes, each waiting up to ctrMaxStepTimeout seconds for
							// the element to be clickable. A failed wait or click falls back to
							// moving the mouse there and clicking. A pass fails only when both
							// ways throw, so the worst case is about three times 30 seconds.
							WebDriverWait wait = new WebDriverWait(Browser.webdriver, ctrMaxStepTimeout);
							WebElement e2 = wait.until(ExpectedConditions.elementToBeClickable(e));
							e2.click();
							status = 0;
							break;
						}
						catch(WebDriverException wde){
							try{
								Actions actions = new Actions(Browser.webdriver);
								actions.moveToElement(e).click().perform();
								status = 0;
								break;
							}
							catch(Exception ee){
								status = 2;
								Logging.ExceptionError(ee);
								Logging.ExceptionError(wde);
							}
						}
					}
					break;
				case "DBLCLICK":
					// Double-click through Actions only, with up to three tries before status 2.
					for(ctrTry = 0; ctrTry < ctrMaxStepRetry; ctrTry++){
						try{
							Actions actions = new Actions(Browser.webdriver);
							actions.moveToElement(e).doubleClick().perform();
							status = 0;
							break;
						}
						catch(WebDriverException wde){
							status = 2;
							Logging.ExceptionError(wde);
						}
					}
					break;
			}
		}
		else{
			//Could not find element to perform action to
			status = 2;
		}
		
		// Every path, including an unrecognized action, records its status here before returning.
		Steps.setStatus(status);
		return status;
	}
	
	/**
	 * Find and perform action on an object from a specified screen
	 * @param action
	 * @param identifier
	 */
	public static void PerformOnObject(String action, String identifier){
		FindElement(identifier);
		// If the find failed, the current element is null and Perform reports status 2.
		Perform(action, "");
	}

	/**
	 * Handle OS alert popup
	 * @param action
	 * @return
	 */
	public static int HandleAlertPopup(String action){
		try{
			WebDriverWait wait = new WebDriverWait(Browser.webdriver, ctrMaxStepTimeout);		
			Alert alert = wait.until(ExpectedConditions.alertIsPresent());
			// Only OK, ignoring case, accepts the alert; any other action dismisses it. If no
			// alert appears within ctrMaxStepTimeout seconds, the wait throws and 2 is returned.
			if (action.equalsIgnoreCase("OK")){
				alert.accept();
			}	
			else{
				alert.dismiss();
			}
			return 0;
		}
		catch(Exception e){
			Logging.ExceptionError(e);
			return 2;
		}
	}
	
	/**
	 * Focus on specific object
	 */
	public static int FocusOnObject(){
		// hoverElement takes priority whenever it has been set by HOVER.
		WebElement e = element;
		if (hoverElement != null){
			e = hoverElement;
		}
		
		// Only stale references are retried, up to three times. Any other exception from the move
		// leaves this method uncaught.
		for(int ctrTry = 0; ctrTry < ctrMaxStepRetry; ctrTry++){
			try{
				Actions builder = new Actions(Browser.webdriver);
				builder.moveToElement(e).build().perform();
				break;
			}
			catch(StaleElementReferenceException e1){
			}
		}
		// Returns 0 even when all three tries hit stale references.
		return 0;
	}
	
	/**
	 * Validate object is accessible
	 * @return accessibility
	 */
	public static boolean ValidateObjectAccessible(){
		// Short-circuits, so the enabled check runs only for a displayed element.
		if(ValidateObjectExists() && ValidateObjectEnabled()){
			return true;
		}
		else{
			return false;
		}
	}
	
	/**
	 * Validate if object exists (using Accessible method)
	 * @return
	 */
	public static boolean ValidateObjectExists(){
		try{
			WebElement e = element;
			// Needs a current element; a null element throws NullPointerException, which the
			// stale-reference catch does not handle.
			if (!e.isDisplayed()){
				return false;
			}
			else{
				return true;
			}
		}
		catch(StaleElementReferenceException e){
			// A reference detached from the page counts as not existing.
			return false;
		}
	}
	
	/**
	 * Validate if object is enabled (using Accessible method)
	 * @return
	 */
	public static boolean ValidateObjectEnabled(){
		try{
			WebElement e = element;
			if (!e.isEnabled()){
				return false;
			}
			else{
				return true;
			}
		}
		catch(StaleElementReferenceException e){
			return false;
		}
	}
	
	/**
	 * Validate Object text
	 * @param text
	 * @return validation success
	 */
	public static boolean ValidateObjectText(String text){ //Check based on responsive version for meta objects. If has ";", replace with "," before validating
		// Checks run in order: exact text ignoring case, then meta content, then a
		// case-insensitive substring. Example: "sign" against the text "Sign in" fails the exact
		// check but passes the substring check.
		if (element.getText().equalsIgnoreCase(text)){
			return true;
		}
		else{
			// Meta tags have no visible text, so their content attribute is compared instead,
			// after each semicolon in the expected text is turned into a comma.
			if (Web.getElementType(element).equalsIgnoreCase("meta")
					&& element.getAttribute("content").equalsIgnoreCase(text.replace(";", ","))){
				return true;
			}
			else if (element.getText().toUpperCase().indexOf(text.toUpperCase()) >= 0){
				return true;
			}
			else{
				Logging.Console("Text validation failed: " + text + " is not in " + element.getText());
				return false;
			}
		}
	}
	
	/**
	 * Validate if object class match
	 * @param className to validate
	 * @return
	 */
	public static boolean ValidateObjectClass(String className){
		// Compares the HTML class attribute, ignoring case.
		if (element.getAttribute("class").equalsIgnoreCase(className)){
			// The whole class attribute must match, ignoring case, so "btn" does not match an
			// element whose class is "btn primary".
			return true;
		}
		else{
			return false;
		}
	}
	
	/**
	 * Get specified attribute
	 * @param attrib
	 * @return attribute value
	 */
	public static String GetObjectAttribute(String attrib){
		// Any failure, including a null current element, is logged and returns the empty string.
		try{
			return element.getAttribute(attrib);
		}
		catch(Exception e){
			Logging.ExceptionError(e);
			return "";
		}
	}
}
