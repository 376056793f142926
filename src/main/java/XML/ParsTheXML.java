package XML;

import FetchFile.FetchFileName;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Arrays;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParsTheXML extends DefaultHandler {

    private String[] subGroups = new String[100];
    private String[] buttons = new String[100];
    private String[] alltitle = new String[100];
    private String[] title = new String[100];
    				// The returning value
    private String valueText = "";
    				// The given value
    private String valueCapabilityName = "";
    			// "true" is the literal attribute value compared against in the XML files
    private String trueText = "true";
    		// "false" is the literal attribute value compared against in the XML files
    private String falseText = "false";
    		// While 'allTitleState' holds the value "do" the method "gimmeAllTitle" is collecting titles,
    		// "donot" means it is not running
    private String allTitleState = "donot";
			// Determines the return value of the method 'gimme'
	private String trueCapabilityName = "";
				// Determines the return value of the method 'gimmeCaps'
	private String trueCapabilityNameByDigit = "";
		// Determines the value of the capability which complies with the given index number
	private String capaFalse = "";
					// Is "flag" while the method "gimmeVal" is running
	private String valueSearchFlag = "noflag";
	   			   // Carries the returning value of 'gimmeSearch'method
	private String foundCapabilityNumber = "";
				// Hold the value of the name of XML file
	private String fileName = "";
				// Hold the value of the name of XML file for properties
	private String propFileName = "";
			// Determines whether it is allowed or not to commence the expression of the 'gimmeKName' method and makes the comparison with the given value
	private String KNameAcc = "noaccess";
				// Name of the K capability
	private String KName = "";
					// In the actual cases the 'message' holds the value of "notOn" or "poo" which allow the 'startElement' method to skip the unnecessary code blocks
	private String message = "";
					// This string is an indicator which will grant access to the method 'startElement', enabling the execution of the specified if blocks
					// it also determines when the expression of the method "gimmeSearch" will start
	private String search = "noaccess";
				// From the user required method 'gimme' gets assigned to 'stringOfCapabilityNum' the supplied string
				// It holds the String of capability number
	private String stringOfCapabilityNum = "";
				// Group of Capabilities
	private String CapsGroup = "";
					// Individual capability
	private String Capability = "";
						// Name of the group in use
						// It is supplied from the user via the methods gimmeTitleFal and gimmeTitleKFal
	private String capabilityGroupInUse = "";
					// Element name found by 'gimmeTitleKFal'
	private String KTitleName = "";
 					// Is equal to "off" unless the method "gimmeTitle" is called by the user 
	private String titleState = "off";
				// Holds the value of "noRights" which will make the 'startElement' method to skip the execution of the truth blocks
				// Only when they are combined with the other equal values of the IF statements
	private String titleFromKTitle = "noRights";
							// The wanted last digit of the capability name
	private int wantedDigit = 0;
					// This indicator hold the value of 0 or value higher than 0 it refers to the index in 
					// the array in which a value will be placed
	private int pointerToSubGroups = 0;
				// As above
	private int pointerToButtons = 0;
					// As above
	private int pointerToAllTitle = 0;
				// As above
	private int pointerToTitle = 0;
							// Indexes below this value have both a common and a prop XML file
	private static final int KSizeOfHeader = 4;
					// Indexes below this value are searched in the common XML files by 'gimmeSearch'
	private static final int KSizeOfCommon = 33;
						// Total amount of the XML files
	private static final int KAmountOfXMLFiles = 67;
							// This variable holds the name of the common.XML file
	private static final String KCommonText = "common";
							// This variable holds the name of the prop file
	private static final  String KPropText = "prop";
							// Name of the charset used for the output writer
	private static final String KUtfText = "UTF8";
							// This variable holds the value "TITLE" which enables the title blocks in 'startElement'
	private static final String KTitleText = "TITLE";
							// Holds the value of "notOn"
	private static final String KNotOnText = "notOn";
							// Holds the value of "do" which starts the allTitle method
	private static final String KDoText = "do";
							// Holds the value of "donot" which terminates the allTitle method
	private static final String KDoNotText = "donot";
							// Holds the value of "flag"
	private static final String KFlagText = "flag";
							// Holds the value of "noflag"
	private static final String KNoFlagText = "noflag";

					// This indicator has at first the value of false
					// True is returning if at least an XML file contains a 'title' from the k capability group
	private boolean titleFound = false;
						// Writer on the standard output, flushed at the end of each document
	private Writer out;
					// The 'factory' obtains the SAXParser
	SAXParserFactory factory = SAXParserFactory.newInstance();
	SAXParser saxParser;
					// Looks up the name of the XML file each time
	FetchFileName fileNameLookup;

	/**
	 * If the parser cannot be created, saxParser stays null and each later parse call throws
	 * inside its own try block, where the error is only printed.
	 */
	public ParsTheXML(){
					// Creates the parser that wraps the given handler object, in this case 'this',
					// handler methods (startElement and endElement methods)
		try {
			saxParser = factory.newSAXParser();
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
					// Creates the lookup for the XML file names
		fileNameLookup = new FetchFileName();
	}

	/**
	 * Parses the files for the given index and returns the name of the last element whose fourth
	 * attribute equals KTitleFor and whose second attribute is "notfalse" or "false". If nothing
	 * matches, the name kept from an earlier call is returned.
	 */
	public String gimmeTitleKFal(int value,String KTitleFor) {
								// Enables the title blocks in the 'startElement' method
		titleFromKTitle = "TITLE";
								// This Boolean is initially false.. Set in the 'startElement' method if there is a TITLE string
								// to be found in the supplied here Title parameter...
		titleFound = false;
								// setting this field KTitleFor to the supplied Title String by the user
		this.capabilityGroupInUse = KTitleFor;
		message = KNotOnText;
								// setting it to true will make a validation on the given input 
		factory.setValidating(true);
		try {
								// Calling the constructor of OutputStreamWriter class
			out = new OutputStreamWriter(System.out, KUtfText);
			// There is no lower bound here, so a negative index also takes the common/prop branch
			// and is passed to FetchFileName as it is.
			if(value < KSizeOfHeader){
											// Seeks the name of the common.XML file
				fileName = fileNameLookup.FileName(value, KCommonText);
											// Seeks the name of the prop.XML file
				propFileName = fileNameLookup.FileName(value, KPropText);
											// Parse method that contains the String given from the user
											// It's the reference to the common.XML file
				saxParser.parse(new File(fileName), this);
											// Parse method that contains the String given from the user
											// It's the reference to the prop.XML file
				saxParser.parse(new File(propFileName), this);
			}
			else{
				fileName = fileNameLookup.FileName(value, "");
											// Parse method that contains the String given from the user
											// It's the reference to the K.XML file
				saxParser.parse( new File(fileName), this);
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
								// Sets the flag for accessing the title blocks back to its initial value
		titleFromKTitle = "noRights";
								// Returning the Title name
		return KTitleName;
	}

	/**
	 * Same scan as gimmeTitleKFal, but returns the flag. The last matching element decides it:
	 * "notfalse" sets it to true and "false" sets it back to false.
	 */
	public boolean gimmeTitleFal(int value,String KTitleFor){
								// Enables the title blocks in the 'startElement' method
		titleFromKTitle = "TITLE";
								// This Boolean is initially false.. Set in the 'startElement' method if there is a TITLE string
								// to be found in the supplied here Title parameter...
		titleFound = false;
								// setting this field KTitleFor to the supplied in Title String by the user
		this.capabilityGroupInUse = KTitleFor;
		message = KNotOnText;
								// setting it to true will make a validation on the given input 
		factory.setValidating(true);

		try {
								// Calling the constructor of OutputStreamWriter class
			out = new OutputStreamWriter(System.out, KUtfText);
			if(value < KSizeOfHeader){
										// Seeks the name of the common.XML file
				fileName = fileNameLookup.FileName(value, KCommonText);
										// Seeks the name of the prop.XML file
				propFileName = fileNameLookup.FileName(value, KPropText);
										// Parse method that contains the String given from the user
										// It's the reference to the common.XML file
				saxParser.parse(new File(fileName), this);
										// Parse method that contains the String given from the user
										// It's the reference to the prop.XML file
				saxParser.parse(new File(propFileName), this);
			}
			else{
				fileName = fileNameLookup.FileName(value, "");
											// Parse method that contains the String given from the user
											// It's the reference to the K.XML file
				saxParser.parse( new File(fileName), this);
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
								// Sets the flag for accessing the title blocks back to its initial value
		titleFromKTitle = "noRights";
								// Returning whether the title was found as true
		return titleFound;
	}

	/**
	 * Collects the fourth attribute of every element that has one, across all files parsed for
	 * this index, into the shared 100-entry array.
	 */
	public String[] gimmeAllTitle(int value){
															// Setting it to its initial value...
		message = KNotOnText;
															// No title of an earlier call is kept
		Arrays.fill(alltitle, null);
															// The string "do" will indicate that the expression of the 'gimmeAllTitle' has been initiated
		allTitleState = KDoText;
															// setting it to true will make a validation on the given input 
		factory.setValidating(true);
		try {
			out = new OutputStreamWriter(System.out, KUtfText);
			// Indexes 0 to 3 parse two files, common first and then prop. Every other index parses
			// a single file.
			if(value >= 0 && value < KSizeOfHeader){
															// Seeks the name of the XML file
				fileName = fileNameLookup.FileName(value, KCommonText);
															// Seeks the name of the prop.XML file
				propFileName = fileNameLookup.FileName(value, KPropText);
															// Parse method that contains the String given from the user
															// It's the reference to the common.XML file
				saxParser.parse(new File(fileName), this);
															// Parse method that contains the String given from the user
															// It's the reference to the prop.XML file
				saxParser.parse(new File(propFileName), this);
			}
			else{
																// Seeks the name of the XML file
				fileName = fileNameLookup.FileName(value, "");
															// Parse method that contains the String given from the user
				saxParser.parse( new File(fileName), this);
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
															// The end of the expression of the method 'gimmeAllTitle'
		allTitleState = KDoNotText;
															// Needs to be reset at its initial value
		pointerToAllTitle = 0;
															// For the common files the first entry is replaced by the second one
		if(value >= 0 && value < KSizeOfHeader){
			// For the two-file indexes the first collected entry is dropped by shifting entry 1
			// into slot 0. Entries from index 2 onward stay where they are.
			alltitle[0] = alltitle[1];
			alltitle[1] = null;
		}
		// The same array object is returned on every call, so a later call overwrites what an
		// earlier caller holds.
		return alltitle;
	}

	/**
	 * Returns the distinct consecutive fourth-attribute values of elements whose second attribute
	 * is "notfalse".
	 */
	public String[] gimmeTitle(int value){

		// Every slot is cleared, so no title of an earlier call is left behind the ones collected now.
		Arrays.fill(title, null);
					// Setting it to its initial value...
		message = "notOn";
					// The string "on" will indicate that the expression of the 'gimmeTitle' has been initiated
		titleState ="on";
					// setting it to true will make a validation on the given input 
		factory.setValidating(true);
		try {
			out = new OutputStreamWriter(System.out, KUtfText);
			if(value >= 0 && value < KSizeOfHeader){
				fileName = fileNameLookup.FileName(value, KCommonText);
				propFileName = fileNameLookup.FileName(value, KPropText);
				saxParser.parse( new File(fileName), this);
				saxParser.parse( new File(propFileName), this);
			}
			else{
				fileName = fileNameLookup.FileName(value, "");
				saxParser.parse( new File(fileName), this);
			}
		}
		catch (Throwable t) {
				t.printStackTrace();
		}
					// Needs to be reset at its initial value
		pointerToTitle = 0;
					// The string "off" will indicate that the expression of the 'gimmeTitle' has terminated
		titleState ="off";
		return title;
	}

	/**
	 * Finds the element whose first attribute equals CapsName and returns its third attribute as a
	 * number. For example, a third attribute of "42" gives 42.
	 */
	public long gimmeVal(int value,String CapsName) {
		// The value that is searched for in the first attribute
		valueCapabilityName = CapsName;
		// Where it is at the time...
		message = "notOn";
		// This value is an indication that the code inside the specified if block in startElement method can be executed
		valueSearchFlag = "flag";
		// setting it to true will make a validation on the given input 
		factory.setValidating(true);

		try {
				out = new OutputStreamWriter(System.out, KUtfText);
				if(value >= 0 && value < KSizeOfHeader){
							// Seeks the name of the common.XML file
					fileName = fileNameLookup.FileName(value, KCommonText);
							// Seeks the name of the prop.XML file
					propFileName = fileNameLookup.FileName(value, KPropText);
							// Parse method that contains the String given from the user
							// It's the reference to the common.XML file
					saxParser.parse(new File(fileName), this);
							// Parse method that contains the String given from the user
							// It's the reference to the prop.XML file
					saxParser.parse(new File(propFileName), this);
				}
				else{
							// Seeks the name of the XML file
					fileName = fileNameLookup.FileName(value, "");
							// Parse method that contains the String given from the user
					saxParser.parse( new File(fileName), this);
				}
		}
		catch (Throwable t) {
			 t.printStackTrace();
		}
						// The end of the expression of the method 'gimmeVal'
		valueSearchFlag = "noflag";
						// The value of the string that will be returning is being converted to long value
		return Long.parseLong(valueText);
	}

	/**
	 * Collects the third attribute of each element whose second attribute is "true".
	 */
	public String[] gimmeTrueButtons(int index){
		// The buttons of an earlier call are dropped
		Arrays.fill(buttons, null);
		pointerToButtons = 0;
		// Enables collecting the buttons in the 'startElement' method
		message = "poo";
		// setting it to true will make a validation on the given input 
		factory.setValidating(true);

		try {
				out = new OutputStreamWriter(System.out, KUtfText);
				// Index 0 to 3 parse the common file and then the prop file. Any other index
				// parses one file.
				if(index >= 0 && index < KSizeOfHeader){
							// Seeks the name of the common.XML file
					fileName = fileNameLookup.FileName(index, KCommonText);
							// Seeks the name of the prop.XML file
					propFileName = fileNameLookup.FileName(index, KPropText);
							// Parse method that contains the String given from the user
							// It's the reference to the common.XML file
					saxParser.parse(new File(fileName), this);
							// Parse method that contains the String given from the user
							// It's the reference to the prop.XML file
					saxParser.parse(new File(propFileName), this);
				}	
				else{
							// Seeks the name of the XML file
					fileName = fileNameLookup.FileName(index, "");
							// Parse method that contains the String given from the user
					saxParser.parse( new File(fileName), this);
				}
		}
		catch (Throwable t) {
			 t.printStackTrace();
		}
						// Stops collecting the buttons
		message = "notOn";
		// The same 100-slot array is returned on every call. A 101st entry throws inside parse and
		// is only printed.
		return buttons;
	}

	/**
	 * Returns the first attribute of the last element whose third attribute equals capabilityNumber and
	 * whose second is "true". Without a match the previous result is kept.
	 */
	public String gimme(int index,String capabilityNumber) {

		this.stringOfCapabilityNum = capabilityNumber;
		message = "notOn";
		titleState = "off";
		factory.setValidating(true);

		try {
				out = new OutputStreamWriter(System.out, KUtfText);

				if(index >= 0 && index < KSizeOfHeader){
							// Seeks the name of the common.XML file
					fileName = fileNameLookup.FileName(index, KCommonText);
							// Seeks the name of the prop.XML file
					propFileName = fileNameLookup.FileName(index, KPropText);
							// Parse method that contains the String given from the user
							// It's the reference to the common.XML file
					saxParser.parse( new File(fileName), this);
							// Parse method that contains the String given from the user
							// It's the reference to the prop.XML file
					saxParser.parse( new File(propFileName), this);
				}
				else{
					fileName = fileNameLookup.FileName(index, "");
							// Parse method that contains the String given from the user
					saxParser.parse( new File(fileName), this);
				}
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
		return trueCapabilityName;
	}
							// Combination of the supplied from the user string and the index number
	public String gimmeCaps(int index,String capabilityNumber,int digit) {

		this.stringOfCapabilityNum = capabilityNumber;
		message = "notOn";
		titleState = "off";
		this.wantedDigit = digit;
		factory.setValidating(true);

		try {
			out = new OutputStreamWriter(System.out, KUtfText);

			if(index >= 0 && index < KSizeOfHeader){
						// Seeks the name of the common.XML file
				fileName = fileNameLookup.FileName(index, KCommonText);
						// Seeks the name of the prop.XML file
				propFileName = fileNameLookup.FileName(index, KPropText);
						// Parse method that contains the String given from the user
						// It's the reference to the common.XML file
				saxParser.parse( new File(fileName), this);
						// Parse method that contains the String given from the user
						// It's the reference to the prop.XML file
				saxParser.parse( new File(propFileName), this);
			}
			else{
				fileName = fileNameLookup.FileName(index, "");
										// Parse method that contains the String given from the user
										// It's the reference to the K.XML file
				saxParser.parse( new File(fileName), this);
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
		return trueCapabilityNameByDigit;
	}

	/**
	 * Same digit rule as gimmeCaps, for elements whose second attribute is "false". The result is
	 * cleared first, so "" means no match in this call.
	 */
	public String gimmeFal(int index,String capabilityNumber,int digit) {

		// equals to the empty String
		capaFalse = "";
		this.stringOfCapabilityNum = capabilityNumber;
		message = "notOn";
		this.wantedDigit = digit;
		factory.setValidating(true);

		try {
				out = new OutputStreamWriter(System.out, KUtfText);
				if(index >= 0 && index < KSizeOfHeader){
								// Seeks the name of the common.XML file
					fileName = fileNameLookup.FileName(index, KCommonText);
								// Seeks the name of the prop.XML file
					propFileName = fileNameLookup.FileName(index, KPropText);
								// Parse method that contains the String given from the user
								// It's the reference to the common.XML file
					saxParser.parse( new File(fileName), this);
								// Parse method that contains the String given from the user
								// It's the reference to the prop.XML file
					saxParser.parse( new File(propFileName), this);
				}
				else{
								// Seeks the name of the K.XML file
					fileName = fileNameLookup.FileName(index, "");
								// Parse method that contains the String given from the user
					saxParser.parse( new File(fileName), this);
				}
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
		return capaFalse;
	}

	/**
	 * Collects the fifth attribute of each element whose third attribute is "notfalse" into the
	 * shared 100-slot array, from its start on every call.
	 */
	public String[] gimmeSubGroups(int val){
		Arrays.fill(subGroups, null);
		pointerToSubGroups = 0;
								// Enables collecting the subGroups in the 'startElement' method
		message = "sub";
								// Setting it to true will make a validation on the given data that are coming from the XML file
		factory.setValidating(true);
		try {
			out = new OutputStreamWriter(System.out, KUtfText);
			if(val >= 0 && val < KSizeOfHeader){
								// Seeks the name of the common.XML file
				fileName = fileNameLookup.FileName(val, KCommonText);
								// Seeks the name of the prop.XML file
				propFileName = fileNameLookup.FileName(val, KPropText);
								// Parse method that contains the String given from the user
								// It's the reference to the common.XML file
				saxParser.parse( new File(fileName), this);
								// Parse method that contains the String given from the user
								// It's the reference to the prop.XML file
				saxParser.parse( new File(propFileName), this);
			}
			else{
					// Seeks the name of the K.XML file
				fileName = fileNameLookup.FileName(val, "");
					// Parse method that contains the String given from the user
				saxParser.parse( new File(fileName), this);
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
								// Stops collecting the subGroups
		message = KNotOnText;
						// The subGroups hold the name of the subGroups for a given capability group
		return subGroups;
	}

	/**
	 * Scans all 67 indexes, 0 to 66. Indexes 0 to 32 use the common file name and 33 to 66 use the
	 * prop file name. The last element, in file order, whose fourth attribute equals 'string'
	 * supplies its third attribute.
	 */
	public String gimmeSearch(String string, String num) {
							// This holds the value that is under investigation
		CapsGroup = string;
							// This is the holder of the String for a single capability
		Capability = num;
		message = KNotOnText;
							// This parameter allows the access to the 'startElement' method to execute its search block
		search = "access";
		int fileIndex = 0;
		// A missing or unreadable file is only printed, and the loop goes on with the next index.
		do {
			// The factory setting only applies to parsers it creates afterwards. saxParser itself
			// was created once, in the constructor.
			factory.setValidating(true);

			try {
				out = new OutputStreamWriter(System.out, KUtfText);

				if(fileIndex < KSizeOfCommon){
							// Seeks the name of the common.XML file
					fileName= fileNameLookup.FileName(fileIndex, KCommonText);
							// Parse method that contains the String given from the user
							// It's the reference to the XML file
					saxParser.parse( new File(fileName), this);
				}
				else{
							// Seeks the name of the prop.XML file
					propFileName = fileNameLookup.FileName(fileIndex, KPropText);
							// Parse method that contains the String given from the user
							// It's the reference to the prop.XML file
					saxParser.parse( new File(propFileName), this);
				}
			}
			catch (Throwable t) {
				t.printStackTrace();
			}
			// Continues with the next XML file until all of them have been searched
			fileIndex++;
		} while(fileIndex != KAmountOfXMLFiles);
							// Determines the end of the search
		search = "noaccess";
							// Return the number of the one of many values
		return foundCapabilityNumber;
	}

	/**
	 * Returns the name of the last element whose first attribute equals K. Without a match the
	 * earlier result is kept.
	 */
	public String gimmeKName(int value,String K){
		Capability = K;
		message = KNotOnText;
									// The 'access' string value will allow the access in the 'startElement' method to execute its instructions
		KNameAcc = "access";
									// setting it to true will make a validation on the given input 
		factory.setValidating(true);

		try {
				out = new OutputStreamWriter(System.out, KUtfText);
				if(value < KSizeOfHeader){
										// Seeks the name of the common.XML file
					fileName = fileNameLookup.FileName(value, KCommonText);
										// Seeks the name of the prop.XML file
					propFileName = fileNameLookup.FileName(value, KPropText);
										// Parse method that contains the String given from the user
										// It's the reference to the common.XML file
					saxParser.parse( new File(fileName), this);
										// Parse method that contains the String given from the user
										// It's the reference to the prop.XML file
					saxParser.parse( new File(propFileName), this);
				}
				else{
										// It's the reference to the K.XML file
					fileName = fileNameLookup.FileName(value, "");
										// Parse method that contains the String given from the user
										// It's the reference to the K.XML file
					saxParser.parse( new File(fileName), this);
				}
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
								// Terminates the access of 'gimmeKName' to the 'startElement' method
		KNameAcc = "noaccess";
		return KName;
	}

	public void startDocument () throws SAXException
	{
		// Nothing to do
	}

	// Callback for the end of a document; flushes the writer
	public void endDocument () throws SAXException
	{
		// 'out' is a fresh writer over System.out made by each public method before parsing, so
		// every document flushes that call's writer.
		try
		{
					// To make the buffered data is sent on further
					// which means it is to flush any buffered output to the output stream
			out.flush();
		}
		catch (IOException e)
		{
			throw new SAXException("I/O error", e);
		}
	}

	/**
	 * Every check below selects an attribute by its position, not its name, so the attribute order
	 * in the XML files matters. Several blocks can fire for the same element.
	 */
	public void startElement (String namespaceURI, String localName, String rawName, Attributes atts) throws SAXException
	{
			// Get the local name; if the local name is empty (ie, we are not in namespace aware mode)
			// use the raw name.
		String elementName = localName;
		String notFalse = "notfalse";
		if ("".equals(elementName)) 
		{
			elementName = rawName;
		}
					// If the attributes are not null, then we should process them
		if(atts != null)
		{
						// Do this once per attribute
			for (int i = 0; i < atts.getLength(); i++)
			{
							// The second attribute is "true" while 'gimmeTrueButtons' is running
				if(i == 1 && trueText.equals(atts.getValue(i)) && message.equals("poo"))
				{
							// Holds the every time the local name if a capability * call buttons *
					buttons[pointerToButtons] = atts.getValue(i + 1);
					pointerToButtons++;
				}
							// The third attribute equals the string value given from the user and the second one is "true"
				if(i == 2 && stringOfCapabilityNum.equals(atts.getValue(i)) && trueText.equals(atts.getValue(i-1)))
				{
									// String of the capability is held every time
					trueCapabilityName = (atts.getValue(i-2));
				}
									// Same condition, the value is only kept when its last digit matches 'wantedDigit'
				if(i == 2 && stringOfCapabilityNum.equals(atts.getValue(i)) && trueText.equals(atts.getValue(i-1))){
									// Holds the every time the local name if a capability * call hashtable *
					String capabilityName = atts.getValue(i-2);
									// Condition in order, that the name of the value may not be the empty String
									// and must end in a digit
					if(!capabilityName.equals("") && Character.isDigit(capabilityName.charAt(capabilityName.length()-1)))
					{
									// Gets the length of the attributes name
						int nameLength = capabilityName.length();

									// Gets the value of the String representation of the given index and compares it
									// with the one of the method
						int lastDigit = Integer.parseInt(capabilityName.substring(nameLength-1, nameLength));
						if(lastDigit == wantedDigit){
									// Keeps the value whose last digit equals 'wantedDigit'
							trueCapabilityNameByDigit = (capabilityName);
						}
					}
				}
									// Collects the distinct titles while 'gimmeTitle' is running
				if(i == 3 && notFalse.equals(atts.getValue(i-2)) && titleState.equals("on")){
										// Holds the value of the subGroups
						if(pointerToTitle != 0)
						{
									// If the next selected value isn't equal with the one that was stored previously
									// in the title object
							if (! atts.getValue (i).equals(title[pointerToTitle-1]))
							{
											// Insert some more values to the title object which can be returned
								title[pointerToTitle] = atts.getValue(i);
								// More than 100 stored titles overflow the array, and the
								// exception ends this parse.
								pointerToTitle++;
							}
						}
									// This is the initial storing value of the subGroups title object
						else
						{
									// Insert the first value to the title object which can be returned
							title[pointerToTitle] = atts.getValue(i);
							pointerToTitle++;
						}
				}
								// Contains the value of the string that has to be activated from the user
				if(i == 0 && valueSearchFlag.equals(KFlagText) && valueCapabilityName.equals(atts.getValue(i))){
										// The value is taken from the third attribute
						valueText = atts.getValue(i + 2);
				}
									// The fifth attribute is collected when the third one is "notfalse",
									// while 'gimmeSubGroups' is running
				if(i == 4 && notFalse.equals(atts.getValue(i-2)) && message.equals("sub")){
																					// Contains every time a number which will hold the groups name
					subGroups[pointerToSubGroups] = atts.getValue(i);
					pointerToSubGroups++;
				}
									// Contains the corresponding values from the XML file according to the given group
				if(i == 3 && search.equals("access") && CapsGroup.equals(atts.getValue(i))){
									// Contain every time the next value that is asked
					foundCapabilityNumber = atts.getValue(i-1);
				}
									// The first attribute equals the given capability while 'gimmeKName' is running
				if(i == 0 && KNameAcc.equals("access") && Capability.equals(atts.getValue(i))){
									// The value of the Name will be stored into a string which will be later returned to the
									// application
					KName = elementName;
				}
								// Collects the titles while 'gimmeAllTitle' is running
				if(i == 3 && allTitleState.equals (KDoText))
				{
							// Holds every time the fourth attribute of the element
					alltitle[pointerToAllTitle] = atts.getValue(i);
							// The next empty element of the alltitle object
					pointerToAllTitle++;
				}
							// The value found in third column is equal with the given value and the value in the second
							// column is equal to "false"
				if(i == 2 && stringOfCapabilityNum.equals(atts.getValue(i)) && falseText.equals(atts.getValue(i-1))){
									// Holds the every time the local name if a capability * call hashtable *
					String capabilityName = atts.getValue(i-2);
										// Condition in order, that the name of the value may not be the empty String
										// and must end in a digit
					if (!capabilityName.equals ("") && Character.isDigit (capabilityName.charAt (capabilityName.length () - 1)))
					{
										// Gets the length of the attributes name
						int nameLength = capabilityName.length ();
										// Gets the value of the String representation of the given index and compares it
										// with the one of the method
						int lastDigit = Integer.parseInt (capabilityName.substring (nameLength-1,nameLength));
										// Keeps the value whose last digit equals 'wantedDigit'
						if (lastDigit == wantedDigit)
						{
								// The digit must match exactly. For example, "x12" gives 2, not
								// 12.
								capaFalse = capabilityName;
						}
					}
				}
									// Will check the in use CapabilityGroup with the one that is succeeding and then check the
									// "notfalse" value of the capability so as to enter it, according to the instructions of
									// the method 'gimmeTitleKFal' into the executing phase
				if(i == 3 && capabilityGroupInUse.equals(atts.getValue(i)) && notFalse.equals(atts.getValue(i - 2)) && KTitleText.equals(titleFromKTitle))
				{
											// Determines whether is true or false that the given Title parameter for the string
											// corresponds to the KName
					titleFound = true;
							// Stores the one and only name of the Title/string
					KTitleName = elementName;
				}
								// Will check the in use CapabilityGroup with the one that is succeeding and then check the
								// "false" value of the capability so as to enter it, according to the instructions of
								// the method 'gimmeTitleKFal' into the executing phase
				if(i == 3 && capabilityGroupInUse.equals(atts.getValue(i)) && falseText.equals(atts.getValue(i-2)) && KTitleText.equals(titleFromKTitle)) 
				{
											// Determines whether is true or false that the given Title parameter for the string
											// corresponds to the KName
					titleFound = false;
											// Stores the one and only name of the Title/string
					KTitleName = elementName;
				}
			} 
		}
	}

							// End element
	public void endElement (String namespaceURI, String localName, String rawName) throws SAXException
	{
	}
}
