package com.ralnoro.console.plugins.GridManager;

import com.ralnoro.console.plugins.GridManager.Interface.GridGUIConstants;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class GridStringTool {

	/**
	 * The bundle loads when the class is initialised, so a missing bundle fails that
	 * initialisation.
	 */
	private static final String BUNDLE_NAME =  "com.ralnoro.console.plugins.GridManager.PropertyBundle"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	private GridStringTool() {
	}

	/**
	 * getString method : Gets the translated string for the passed key
	 * 
	 * @param key
	 * @return 	A translated string from the bundle
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key is returned wrapped in '!' so it stands out on screen, e.g.
			// "!GridManager.X.txt!".
			return '!' + key + '!';
		}
	}
	
	/**
	 * removeSpace method : Remove any spaces from the passed string
	 * 
	 * @param s	String to be trimmed of spaces - i.e. "Closing a file"
	 * @return  Trimmed string - i.e. "Closingafile"
	 */
	public static String removeSpaces(String s) 
		{
	  // Only the space character is removed; tabs and other whitespace stay.
	  StringTokenizer st = new StringTokenizer(s," ",false);
	  String t="";
	  while (st.hasMoreElements()) t += st.nextElement();
	  return t;
		}

	/**
	 * createResourceString method: Adds "GridManager." prefix and ".txt" suffix to the
	 * passed string to create a resource string key
	 * 
	 * @param key
	 * @return	String to be used as a resource bundle key
	 */
	protected static String createResourceString(String key)  
	{
		// Example: "Job View" gives "GridManager.JobView.txt".
		return new String("GridManager" + "."+ removeSpaces(key) + ".txt");
	}
	
	/**
	 * Given extract e.g. ":ABC:CDEF:ZZ"
	 * return ArrayList with {"ABC", "CDEF", "ZZ"}
	 * 
	 * @param origString
	 * @return The list of extracted values
	 */
	public static ArrayList<String> extractDataFromString(String origString)
	{
		ArrayList<String> result = new ArrayList<String>();
		
		// Remove leading ":"
		String s = origString.substring(1);
		
		int strLen = s.length();
		
		while (strLen > 0)
		{
			int separatorIndex = s.indexOf(":");
			// A separator at index 0 takes the else branch, so ":A::B" gives {"A", ":B"}. A
			// trailing separator adds no empty value: ":A:" gives {"A"}.
			if (separatorIndex > 0)
			{		
				String key = s.substring(0, separatorIndex);
				
				result.add(key);
				
				strLen = strLen - (separatorIndex+1);
				
				s = s.substring(separatorIndex+1);
			}
			else
			{
				// No further separator: the remainder is the last value
				result.add(s);
				strLen = 0;
			}
		}
		
		return result;
			
		
	}
	
	/**
	 * getRealConnectID to get connectID
	 * 
	 * @param s
	 * @return String to be used as a connectID 
	 */
	public static String getRealConnectID(String s){
		
		// Returns the part from '@' inclusive, minus the last character: "ab@cde" gives "@cd".
		// Without an '@' the substring call throws.
		int separatorIndex = s.indexOf("@");
		return s.substring(separatorIndex,s.length()-1);
		
	}
	
	/**
	 * isUnique checks if a value exists in a list of host resources
	 * 
	 * @param value, list
	 * @return boolean, to indicate whether value exists in list
	 */
	@SuppressWarnings("unchecked")
	public static boolean isUnique(Object value, ArrayList list){
		// Returns true when no element equals value. A null value throws NullPointerException.
		for (int i=0; i< list.size(); i++)
			if (value.equals(list.get(i))){
				return false;
			}
	return true;
	}
	
	/**
	 * Utility to give digits from string
	 * for example, host1 will be 1
	 */
	public static String filterString(String s, boolean isLong) 
	{
		
		String newString = new String(s);
		
		//for localhost with port, return digits of port
		if (isLong && isInterger(s))
			return newString;
		// Anything Double accepts, such as "-5", "1e3" or "NaN", is returned unchanged.
		if(isDouble(s)){
			// if it can be parsed as a double or a long value no need to remove any characters
			return newString;
		}
		for (int i=0; i< newString.length(); i++)
		{
			char c = newString.charAt(i);
			if (!Character.isDigit(c))
			{
				String front = newString.substring(0, i);
				String back = newString.substring(i+1, newString.length());
				newString = front + back;
				// Steps back so the character that shifted into position i is checked too.
				// Example: "host12" gives "12"; a string with no digits gives "".
				i--;
			}
			
		}
		return newString;
	}
	
	public static boolean isDouble(String string) {
	    try {
	        Double.parseDouble(string);
	        return true;
	    } catch(NumberFormatException e) {
	        return false;
	    }
	}
	
	public static boolean isInterger(String string) 
	{
		try { 
			int i = Integer.parseInt(string);
			// Negative values and values outside int range count as not an integer.
			if (i >= 0)
				return true;
			else 
				return false;
			} 
		catch (NumberFormatException e) { 
			return false; 
			} 

	}

	/**
	 * Convert a given java date into a SAS DATETIME string
	 */
	public static String convertToTimeDate(Date dateToConvert)
	{
		SASFormat format = SASFormat.getInstance("DATETIME");
		// The DATETIME format must be a SASDateTimeFormat, or this cast throws ClassCastException.
		SASDateTimeFormat fmtInst = (SASDateTimeFormat) (Object) format;

		double d = fmtInst.convertFromJavaDate(dateToConvert.getTime());

		StringBuffer strBuf = fmtInst.format(d);
			
		return strBuf.toString();

	}

	public static double getInformatValue(String informatValue, String informatName){
		SASFormat fmt = SASFormat.getInstance(informatName);
		return ((SASDateTimeFormat) (Object) fmt).informat(informatValue);
	}
	
	/**
	 * Gets the current date and time.
	 * 
	 * @return The current date.
	 */
	public static Date getCurrentDate(){
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		return calendar.getTime();
	}
	
	/**
	 * Converts a "[days:]hours:minutes:seconds.millis" string into milliseconds.
	 */
	public static long getTimeInterval(String s){
		
		 long time = 0;
		 String[] timeArray = new String[4];
		 int colonIndex = 0;
		 int beginIndex = 0;
		 int colonCount = 0;
		 // Example: "1:02:03:04.005" is split into {"1","02","03","04.005"}.
		 while (s.length()>0&&colonIndex >= 0){
			 colonIndex = s.indexOf(":");
			 if (colonIndex > 0){
				 timeArray[colonCount]=s.substring(beginIndex,colonIndex);
				 colonCount++;
				 s = s.substring(colonIndex+1,s.length());
			 }else{
				 timeArray[colonCount]=s;
			 }
		 }
		 // Worked example: 86400000 + 7200000 + 180000 + 4000 + 5 = 93784005 ms. The seconds field
		 // must contain '.', and the digits after it count as milliseconds as written, so ".5"
		 // adds 5 ms. Other field counts return 0.
		 if (colonCount ==3){
			 int dotIndex = timeArray[3].indexOf(".");
			 String second = timeArray[3].substring(0,dotIndex);
			 String msecond = timeArray[3].substring(dotIndex+1,timeArray[3].length());
			 time=Long.valueOf(timeArray[0])*24*3600*1000 + Long.valueOf(timeArray[1]) * 60 * 60*1000 + Long.valueOf(timeArray[2]) * 60 * 1000+ Long.valueOf(second) * 1000+ Long.valueOf(msecond);
		 }else if (colonCount ==2){
			 int dotIndex = timeArray[2].indexOf(".");
			 String second = timeArray[2].substring(0,dotIndex);
			 String msecond = timeArray[2].substring(dotIndex+1,timeArray[2].length());
			 time= Long.valueOf(timeArray[0]) * 60 * 60*1000 + Long.valueOf(timeArray[1]) * 60 *1000+ Long.valueOf(second) * 1000+ Long.valueOf(msecond);
		 }
		return time;
	}

		public static boolean columnInKeyList(ArrayList keyList, String columnName){
			boolean keyIsExisted = false;
			for (int i=0; i<keyList.size(); i++){
				// The match is case-insensitive and calls toString on each element, so a null
				// element throws.
				if (keyList.get(i).toString().equalsIgnoreCase(columnName)){
					return true;
				}
			}
			return keyIsExisted;
		}
	
		public static boolean columnInKeyList(String[] keyList, String columnName){
			boolean keyIsExisted = false;
			for (int i=0; i<keyList.length; i++){
				if (keyList[i].toString().equalsIgnoreCase(columnName)){
					return true;
				}
			}
			return keyIsExisted;
		}

		/**
		 * Maps a view type to its view name.
		 * 
		 * @param viewType JOBVIEW, HOSTVIEW or QUEUEVIEW
		 * @return String the view name, empty for any other value
		 */
		public static String getViewName(int viewType) {
			// Any value other than JOBVIEW, HOSTVIEW or QUEUEVIEW returns an empty string.
			String viewName="";
			switch (viewType)
			{			
				case GridGUIConstants.JOBVIEW:
					viewName = "JobView";
					break;
				case GridGUIConstants.HOSTVIEW:
					viewName = "HostView";				
					break;
				case GridGUIConstants.QUEUEVIEW:
					viewName = "QueueView";				
			}
			return viewName;
			
		}
		
		
		/**
		 * getPixelWidthFromString
		 * @param s string representation of font e.g. "Arial bold italic"
		 * @return int value in pixels of width of font
		 */
		public static int getPixelWidthFromString(String s)
		{
			int widthInPixels = 0;
			
			Font font = Font.decode(s);
						
			// FontMetrics has a protected constructor, so an empty anonymous subclass is used to
			// get an instance.
			FontMetrics metrics = new FontMetrics(font)
			{
				private static final long serialVersionUID = 1L;
			};
			
			// Measures the description string itself in the decoded font. The width is truncated
			// to an int.
			Rectangle2D bounds = metrics.getStringBounds(s, null);
			widthInPixels = (int) bounds.getWidth();
			
			return widthInPixels;
		}

	
}
