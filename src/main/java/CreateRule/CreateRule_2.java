/*
 * Builds or edits one rule in a Swing window. The rule is assembled as one space-separated line in
 * the temporary file GIDI.txt: four header fields, then one decimal bitmask per capability group,
 * while the selection bitmask is kept in writeSelection. RuleCaps shows one check-box dialog per
 * group in turn and appends each group's sum to that line, and initlists decodes the line back
 * into list rows, naming each set bit through ParsTheXML. Change maps a selected row back to the
 * field it came from and reopens that field's dialog in modify mode. OK appends the finished line
 * to rules.dat, Cancel or closing puts an edited rule's original line back, and both delete the
 * temporary and marker files.
 */
package CreateRule;

import RuleDialog.RuleDialog_2;

import XML.ParsTheXML;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**    
* <p>Description:<p> With this class user can create new gen. ID to chosen rule.
*/
public class CreateRule_2 extends JFrame implements ActionListener, WindowListener
{
	///////////////////////////////////////////////////////
	//						Variable					 //
	///////////////////////////////////////////////////////

	private JCheckBox checkBox;
	private JFrame ruleFrame;
	private JList DefinedList;
	private DefaultListModel DefinedModel;
	private Container pane;
	private Box buttonBox;
	private JButton RuleIndexInfo, AccModel, capabilitiesButton, changeButton, OK;
	/**
	 * okButton mirrors whether OK is enabled; it turns true once a selection is recorded or an
	 * existing rule is loaded for editing. capabilitiesEnabled and ChangeValue only give the
	 * starting enabled state of their buttons.
	 */
	private boolean noTitle = false,
    				capabilitiesEnabled = false,
                    ChangeValue = false,
                    okButton = false;

	/**
	 * Length of the GIDI.txt line minus one, set when initlists reads the file; getSubBlockNum
	 * reads no further field once charPointer reaches it.
	 */
	private int lengthOfGIDs = 0;
	/**
	 * Action commands of the main window's buttons, which actionPerformed turns into case numbers;
	 * writeSelection holds ";" followed by the decimal selection sum, and storage collects the
	 * rules.dat lines that initlists keeps.
	 */
	private String ADDNAME = "addname",		//Commands
                   ADDHEA = "addhea",
                   OKD = "okd",
                   CHANGES = "changes",
                   GENERA = "genera",
                   CANCEL = "cancel",
                   writeSelection = "",
                   storage = "";

	/**
	 * Stored value of the field being edited, set by Change before the modify dialog opens; when
	 * non-empty, createButtons ticks boxes from it instead of building an empty dialog.
	 */
	private String buttonInformation = "";
	/**
	 * The full rules.dat line passed in for editing, or empty for a new rule; initlists removes
	 * that line from rules.dat and Cancel appends it back.
	 */
	private String acceStorage = "";
	/**
	 * Text of the GIDI.txt line after the field being modified; the modify dialog's OK appends it
	 * after the new value so the rest of the line is rebuilt unchanged.
	 */
	String additionalGID = "";

	/**
	 * Set once the change button is used in this window.
	 */
	private boolean 	changeFlag = false;
    /**
     * Replaced in doCreateRule by the path under the given data directory.
     */
    private String 		rulesFilePath = "rules.dat";

	private ListSelectionModel listSelectionModel; 
	/**
	 * Single-column panel that createButtons fills with check boxes; RuleCaps replaces it for each
	 * new dialog before the boxes are built.
	 */
	private JPanel checkPanel;
	/**
	 * Characters of the rule line last decoded by initlists, read with charPointer as a shared
	 * cursor by initlists and getSubBlockNum.
	 */
	private char [] ruleChars = new char[1000];

	/**
	 * charPointer must be 0 before initlists decodes a line from its start. indexToGroup is the
	 * dialog step: 0 to 3 for the four capability groups, 4 for the selections step, and -1 while
	 * the selections dialog's values are handled.
	 */
	private int charPointer =0, 
        indexToGroup = 0;

	/**
	 * Running sums of the XML values of ticked boxes, one per value number; itemStateChanged picks
	 * the sum from the last character of the box label, 1 for CapaSum, 2 for CapaSum1, 3 for
	 * CapaSum2 and 4 for CapaSum3.
	 */
	private long
        CapaSum  = 0,
        CapaSum1 = 0,
        CapaSum2 = 0, 
        CapaSum3 = 0;

	/**
	 * dialogGroup is the XML group of the dialog built last, -1 for selections. selInd is left by
	 * the list selection handler at one past the highest selected row, so a single selected row r
	 * gives r+1.
	 */
	private int dialogGroup = 0,
        selInd = 0;

	///////////////////////////////////////////////////////
	//                  File Definitions                 //
	///////////////////////////////////////////////////////

	private static final String 
            KGidFileName        = "GIDI.txt",		//Name of dialog files
			KFileName			= "rules.dat",		//rules file
    		KFileName1			= "GIDI.txt",		//temp, gidi generation message file
    		KFileName2			= "onlyone.txt",	//temp, let's user have one rule def. at the time.
		    KFileName3			= "oneMyDia.txt",	//temp, let's user have one index w/ model and id dialog
    		KFileName4			= "addinfo.tmp";	//Temp, ask additional info dialog.

	///////////////////////////////////////////////////////
	//              Different Text Fields                //
	////////////////////////////////////////////////////

	private static final String 
            KOnlyText			= "Only one instance at a time",
            KFrameText			= "Create a new rule",
            KLabelText			= "Defined Rule",
            KRuleIndexText		= "Set rule index, HW model ID and HW device ID",
            KRuleButtonText		= "Set the rule capabilities",
            KRuleOkButtonText 	= "OK",
            KRuleChangeText 	= "Change selected rule value",
            KRuleClearButton 	= "Clear",
            KRuleCancelButton 	= "Cancel",

	// modify
		    KCreateText			= "CREATE",
            KModifyText 		= "Modify",
            KEndOfLineText      = "\r\n",
            KDataPathText       = "\\Data\\",

			// Change

 		       KDeviceTypeText	 		= "Device Type",
               KPhysicalConnectionText  = "Physical Connection",
               KApplicationProtocolsText= "Application Protocols",
               KCapabilitySubblocksText = "Capabilities Groups",
               KSelectionsDialogsText   = "Set the selections for this rule",
               KNullText                = "0",
               KOneText                 = "1",
               KSpaceChar               = " ";


	//////////////////////////////////////////////////////
	//						End of variable             //
	//////////////////////////////////////////////////////



	///////////////////////////////////////////////////////
	//					public void doCreateRule()       //
	///////////////////////////////////////////////////////
    /**
     * Does create rule.
     * @param AccessoryStorage - String
     * @param dataPath - String
     */   
    public void doCreateRule(String AccessoryStorage, String dataPath) {
	
    	// With dataPath C:\App this gives C:\App\Data\rules.dat, built with backslash separators.
    	rulesFilePath = dataPath + KDataPathText + KFileName;
    	acceStorage = AccessoryStorage;
    	try 
        {
			// Appends the marker text to onlyone.txt; OK, Cancel and window closing delete the
			// file.
			FileWriter writer = new FileWriter(KFileName2, true);
        		writer.write(KOnlyText);
				writer.close();
        } catch (Exception e)
        {
        	System.out.println(e + "In the beginning");
		}



		// Create and set up the window.
		ruleFrame = new JFrame(KFrameText);
        JFrame.setDefaultLookAndFeelDecorated(true);
		// Closing the window does nothing by itself; windowClosing handles it, so temporary files
		// are deleted and the Cancel path runs.
		ruleFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		ruleFrame.addWindowListener(this);

		// figure out main pane
		pane = getContentPane();
		GridBagLayout paneLayout = new GridBagLayout();
		pane.setLayout(paneLayout);

		// pane and content are the same content pane of this frame, so both layouts and all
		// additions land in one container, which becomes ruleFrame's content pane at the end.
		Container content = getContentPane();
		GridBagLayout gb = new GridBagLayout();
		content.setLayout(gb);

		// create new label
		JLabel label00 = new JLabel(KLabelText);

		// create lists
        DefinedModel = new DefaultListModel();
        DefinedList = new JList(DefinedModel);

       	// initlists reads ruleChars from charPointer onward, so decoding starts at the first
       	// character here.
       	charPointer = 0;

		// create boxes
		OK = new JButton(KRuleOkButtonText);
        // OK stays disabled until okButton turns true, which initlists does when an existing rule
        // is loaded and the selections dialog's OK does for a new one.
        OK.setEnabled(okButton);
       	OK.setActionCommand(OKD);
       	OK.addActionListener(this);

		// Must come after DefinedModel and OK are created, because initlists clears the model and
		// may enable OK; with a non-empty acceStorage it also takes that rule out of rules.dat.
		initlists(acceStorage);

        listSelectionModel = DefinedList.getSelectionModel();
        // Selecting any row enables the change button and records selInd, which Change uses to
        // find the row's field.
        listSelectionModel.addListSelectionListener(new SharedListSelectionHandler());
        JScrollPane DefinedScrollPane = new JScrollPane(DefinedList);


		GridBagConstraints c = new GridBagConstraints();
		GridBagConstraints left = new GridBagConstraints();

        	c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1.0;  
    	    c.weighty = 0.0;
    	    c.insets = new Insets(10, 10, 10, 10);
    	    c.gridx = 0;
    	    c.gridy = 0;
    	    gb.setConstraints(label00, c);
    	    content.add(label00);

    	    c.fill = GridBagConstraints.BOTH;
    	    c.weighty = 1.0;
			c.insets.top = 0;
    	    c.gridx = 0;
    	    c.gridy = 100;
    	    paneLayout.setConstraints(DefinedScrollPane, c);
			pane.add(DefinedScrollPane);

		// create buttons

		buttonBox = new Box(BoxLayout.Y_AXIS);

		Box right = new Box(BoxLayout.Y_AXIS);


       	AccModel = new JButton(KRuleIndexText);
       	AccModel.setEnabled(true);
       	AccModel.setActionCommand(ADDNAME);
       	AccModel.addActionListener(this);

       	capabilitiesButton = new JButton(KRuleButtonText);
       	// Starts disabled; case 1 of actionPerformed enables it when GIDI.txt exists.
       	capabilitiesButton.setEnabled(capabilitiesEnabled);
       	capabilitiesButton.setActionCommand(ADDHEA);
       	capabilitiesButton.addActionListener(this);

       	changeButton = new JButton(KRuleChangeText);
       	changeButton.setEnabled(ChangeValue);
       	changeButton.setActionCommand(CHANGES);
       	changeButton.addActionListener(this);

		JButton clearButton = new JButton(KRuleClearButton);
		clearButton.setEnabled(true);
		clearButton.setActionCommand(GENERA);
		clearButton.addActionListener(this);

		JButton Cancel = new JButton(KRuleCancelButton);
		Cancel.setEnabled(true);
		Cancel.setActionCommand(CANCEL);
		Cancel.addActionListener(this);

		buttonBox.add(AccModel);
		Box.createRigidArea(new Dimension(50,50));
		buttonBox.add(capabilitiesButton);
		right.add(OK);
		Box.createRigidArea(new Dimension(5,5));
		right.add(changeButton);
		Box.createRigidArea(new Dimension(5,5));
		right.add(clearButton);
		Box.createRigidArea(new Dimension(5,5));
		right.add(Cancel);
		c.ipady = 0;
   	    c.weighty = 0.0;
       	c.insets.bottom = 0;
    	   	c.gridx = 0;
    	   	c.gridy = 100;
    	   	c.fill = GridBagConstraints.BOTH;
    	   	gb.setConstraints(buttonBox, c);
    		content.add(buttonBox);



    	    left.ipady = 0;
    	    left.weighty = 8.0;
    	    left.anchor = GridBagConstraints.SOUTHWEST;
    	    left.insets = new Insets(0,0,0,0);
    	    left.gridx = 100;
    	    left.gridy = 0;
    	    gb.setConstraints(right, left);
    	    content.add(right);


		// Set up the content pane and display it.
		ruleFrame.setContentPane(pane);
		ruleFrame.setContentPane(content);
		ruleFrame.pack();
		ruleFrame.show();
	}


	///////////////////////////////////////////////////////
	//					public void initlists()       	 //
	///////////////////////////////////////////////////////

	public void initlists(String ruleLine){
        // A non-empty ruleLine is one full line of rules.dat, as written by the OK action: the rule
        // fields, then ", ", then ";" and the selection value.
        String ruleFields = "";
        String groupDigits = "";
        String character = "", 
               characterCopy="", 
               binvalue = "";
        int firstSpace,start, 
            ruleLength = 0, 
            group = 0,
            countSpaces = 0;

        // Fills the list from GIDI.txt: the header row, then for each of the four group values a
        // title row and one row per set bit, then the selection rows. When ruleLine is given, its
        // rule fields are first written to GIDI.txt and the line is removed from rules.dat so OK
        // can write the edited version back. Any failure, including a line with too few fields, is
        // caught and printed, leaving the rows added so far.
        try{

            DefinedModel.clear();

			// New rule: only an existing GIDI.txt is read; if the file is absent ruleFields stays
			// empty and nothing is listed, so the list is just cleared.
			if (ruleLine.equals("")) {
				if(new File(KFileName1).exists() == true) {
            		FileReader reader = new FileReader(KFileName1);
					BufferedReader b = new BufferedReader(reader);
            		ruleFields = b.readLine();
            		lengthOfGIDs = ruleFields.length()-1;
            		b.close();
            		reader.close();
				}
			}
			else {
				// An existing rule can be saved again right away, so OK is enabled.
				okButton = true;
				OK.setEnabled(okButton);
				int semicolonIndex = ruleLine.indexOf(";");
				writeSelection = ruleLine.substring(semicolonIndex, ruleLine.length());
				// Steps back over the ", " that the OK action writes before the selection. For "A
				// 1 2 3 5 1 2 0, ;7", writeSelection becomes ";7" and ruleText "A 1 2 3 5 1 2 0".
				semicolonIndex=semicolonIndex-2;
				String ruleText = ruleLine.substring(0,semicolonIndex);
				// The added space ends the last value like every other value, which the decoding
				// loop below needs to close each group.
				ruleFields = ruleText + " ";

				// Overwrites GIDI.txt with the rule fields so Change and OK work on the rule being
				// edited.
				FileWriter writer = new FileWriter(KFileName1);
					writer.write(ruleFields);
					writer.close();

// Removes the edited rule from rules.dat
				FileReader reader= new FileReader(rulesFilePath);
				BufferedReader b1 = new BufferedReader(reader);
					String line= b1.readLine();
					while(line != null)
					{
						if(line.equals(ruleLine) == false)
						{
							// Keeps every line that differs from ruleLine; an identical duplicate
							// of the edited line is dropped with it.
							storage = storage+line + "\r\n";
						}
						line = b1.readLine();
					}
				b1.close();
				reader.close();
            
            	// Rewrites rules.dat without the edited line; OK later appends the new version and
            	// Cancel appends acceStorage back.
            	FileWriter writer2 = new FileWriter(rulesFilePath);
					writer2.write(storage);
					writer2.close();

		}

 // Lists the rule from the GIDI file

		if(new File(KFileName1).exists()== true){
            // ruleChars is sized to this line, so a line with too few values ends the decoding
            // loop with an index exception caught below.
            ruleChars = ruleFields.toCharArray();

			// The header is the first four space-separated fields; with fewer than four spaces
			// indexOf returns -1 and substring throws, caught below.
			firstSpace = ruleFields.indexOf(" ");
			start = 0;
			ruleLength = ruleFields.length();

// first four fields of the rule
			String header = ruleFields.substring(start,firstSpace);
			String afterRule = ruleFields.substring(firstSpace+1, ruleLength);
			int spaceIndex=0;
			spaceIndex = afterRule.indexOf(" ");
			String ruleIndex = afterRule.substring(0,spaceIndex);
			String afterIndex = afterRule.substring(spaceIndex+1, afterRule.length());
			spaceIndex =0;
			spaceIndex = afterIndex.indexOf(" ");
			String modelId = afterIndex.substring(0,spaceIndex);
			String afterModel = afterIndex.substring(spaceIndex+1, afterIndex.length());
			spaceIndex = 0;
			spaceIndex = afterModel.indexOf(" ");
			String deviceId = afterModel.substring(0,spaceIndex);
            header = header+" "+ruleIndex+" "+modelId+" "+deviceId;
			// The header becomes row 0; Change answers a selection of this row with a message
			// instead of a dialog.
			DefinedModel.addElement(header + ":");

			// Walks the line one character at a time from charPointer: the first four spaces pass
			// over the header, and each later space closes one group value, which is turned into
			// binary and listed under group 1 to 4. For "A 1 2 3 5 1 2 0 ", value 5 lists the
			// items for 1 and 4 under group 1, then 1, 2 and 0 follow, and the loop stops when
			// group reaches 5.
			do{
                character=""; 
                characterCopy=""; 

				character = String.valueOf(ruleChars[charPointer]);
				characterCopy = character;
				charPointer += 1;

				if(characterCopy.equals(" ")) 
                {
					countSpaces += 1;
				}

				// Characters of the four header fields are skipped.
				if(countSpaces == 0 || countSpaces == 1 || countSpaces == 2 || countSpaces == 3){
				}
				else 
                {
					if(characterCopy.equals(" ") && group != 0 )
                    {
						binvalue = Long.toBinaryString(Long.parseLong(groupDigits));
						
						groupDigits = "";
						characterCopy = "";
						character = "";
						getCapabilities(binvalue, group);
						group += 1;
					}
					else if(group == 0)
                    {
						// The space that completes the fourth header field arrives with group 0
						// and only starts group 1, so it is not taken as the end of a value.
						group += 1;
					}
					else {
						groupDigits = groupDigits + character;
					}
				}
            } while ( group != 5 );


			// writeSelection is set when editing or after the selections dialog; its digits after
			// the ';' are listed like a group value.
			if(writeSelection.equals("") == false)
            {
				int selectionLength = writeSelection.length();

				binvalue = Long.toBinaryString(Long.parseLong(writeSelection.substring(1,selectionLength)));

                
				// Group 0 becomes XML group -1 inside getCapabilities, the selections group.
				getCapabilities(binvalue, 0);
			}
		}
		}
		catch (Exception e) {
			System.out.println("Exception occured in initlists(2): " + e);				
		}
	}


	// Lists the capabilities of the sub blocks marked in the given value
    	public int getSubBlockNum(String binaryValue) {
        // For each set bit of binaryValue, read from the least significant end, reads the next
        // four space-ended numbers of ruleChars at charPointer and lists their bits, the first of
        // the four under a title and the rest without one. Bit k maps to group 5+k, that is XML
        // group 4+k, so for "101" four values go under group 5 and four under group 7.
        int length = 0, 
            counter=0, 
            counter2=4, 
            index =0;

		String digit="";
        String field = ""; 

		length = binaryValue.length()-1;
		char [] digits = binaryValue.toCharArray();

		int returned =0;

        try{

			for(index = length; -1 < index; index--){
                    counter2 += 1;
					digit = String.valueOf(digits[index]);
					if(digit.equals("1") == true) {
						do{
							counter += 1;
							// From the second of the four values on, noTitle suppresses the title
							// row; it is cleared again after each value.
							if(counter > 1) {
								noTitle = true;
							}
							field = "";
							// Past lengthOfGIDs the field stays empty, nothing is listed and
							// charPointer does not move.
							if(charPointer < lengthOfGIDs){
								while(String.valueOf(ruleChars[charPointer]).equals(" ") == false) {
									field = field + String.valueOf(ruleChars[charPointer]);
									charPointer += 1;
								}
							}

							if(field.equals(" ") == false && field.equals("") == false) {

								long number = Long.parseLong(field);

								// Steps over the space that ended the field.
								charPointer += 1;
								getCapabilities (Long.toBinaryString(number), counter2);
							}	noTitle =false;
						} while (counter != 4);
						counter = 0;
					}
				}
		} catch (Exception e)
		{
			System.out.println("getSubBlockNum2 " + e);
		}
		return returned;
	}

	///////////////////////////////////////////////////////
	//				public void getCapabilities()  	      //
	///////////////////////////////////////////////////////
	public void getCapabilities(String binaryValue, int group){

		// group is one above the XML group; a title row is added unless noTitle is set, then one
		// item row per set bit, read from the least significant end so exponent counts 0, 1, 2.
		// For "101" and group 1, the items for values 1 and 4 of XML group 0 are listed.
		int length=0, index=0;
		double exponent = -1.0d;
		length = binaryValue.length()-1;
    	try{
			ParsTheXML parser = new ParsTheXML();
			char [] digits = binaryValue.toCharArray();
			if(noTitle == false)
            {
				String[] titles = parser.gimmeTitle((group-1));
				DefinedModel.addElement(titles[0]+":");

			}
			for(index = length; -1 < index; index--){
				String digit = String.valueOf(digits[index]);
				exponent +=1.0d;

				if(digit.equals("1"))
                {
					getCapa((group-1), exponent);
				}

			}    } catch (Exception e)
        {
		System.out.println(e + "Exception caught in CreateRule::getCapabilities" );
        }
	}

	public void getCapa(int group, double exponent)
    {
		long power = 0;

		try{
			ParsTheXML parsing = new ParsTheXML();
			// A set bit at exponent 2 looks up the name stored under "4" in the given XML group
			// and lists it prefixed with "-".
			power = (long)(Math.pow(2,exponent));
			String name = parsing.gimme(group,String.valueOf(power));

			DefinedModel.addElement("-"+name);
        } catch (Exception e)
        {
            System.out.println(e + " exception caught in CreteRule::getCapa");
        }
	}

	///////////////////////////////////////////////////////
	//				public void actionPerformed()  	      //
	///////////////////////////////////////////////////////

    public void actionPerformed(ActionEvent e) 
    {
      	// Maps the command to a case: 1 header dialog, 2 capability dialogs, 3 OK, 4 change, 5
      	// clear, 6 cancel; an unknown command leaves state 0 and does nothing.
      	String addNameCommand = "addname";
 		String command = e.getActionCommand();
		int state = 0;
		String addinfo = "";
    	if(addNameCommand.equals(command)) state = 1;
    	if(ADDHEA.equals(command)) state = 2;
     	if(OKD.equals(command)) state = 3;
     	if(CHANGES.equals(command)) state = 4;
 		if(GENERA.equals(command)) state = 5;
		if(CANCEL.equals(command)) state = 6;

		switch(state){

			case 1:

			boolean indexDialogOpen = false;
			// The index dialog is not opened again while oneMyDia.txt exists.
			indexDialogOpen = new File(KFileName3).exists();

				boolean addInfoExists = false;
					if(indexDialogOpen == false) {
						new RuleDialog_2(ruleFrame, rulesFilePath);
					}
					// When GIDI.txt exists after the dialog call, its first line becomes a row and
					// the index button gives way to the capabilities button.
					if(new File(KFileName1).exists() == true)
                    {
						try
                        {
							FileReader reader = new FileReader(KFileName1);
							BufferedReader b = new BufferedReader(reader);
							String buf = b.readLine();
							DefinedModel.addElement(buf+":");
							b.close();
							reader.close();
						}
						catch (Exception r)
                        {
							System.out.println(r + " Addname button");
						}
						AccModel.setEnabled(false);
						capabilitiesButton.setEnabled(true);
						buttonBox.add(AccModel);
				pane.add(buttonBox);
                     }

				break;

			case 2:
				// Starts the capability dialogs at Device Type; each dialog's OK opens the next.
				indexToGroup = 0;
				RuleCaps newDoRule = new RuleCaps(this);
				newDoRule.doRules (0,KCreateText);
				break;
			case 3:
				try{
					if(new File(KFileName1).exists() == true)
                    {
						FileReader reader= new FileReader(KFileName1);
						BufferedReader b = new BufferedReader(reader);
						String ruleLine = b.readLine();
						// Drops the last character, the space written after the final value.
						ruleLine = ruleLine.substring(0, ruleLine.length()-1);
						if(changeFlag == true)
                        {
							addInfoExists = new File(KFileName4).exists();
							if(addInfoExists == true){
								FileReader reader2= new FileReader(KFileName4);
								BufferedReader b2 = new BufferedReader(reader2);
								addinfo = b2.readLine();
								// The first line of addinfo.tmp, when the file exists, goes right
								// after the rule fields and before the ", ".
								ruleLine = ruleLine+addinfo;
								b2.close();
								reader2.close();
							}
						}
						else{
							if(new File(KFileName4).exists() == true)
                            {
									FileReader reader2= new FileReader(KFileName4);
									BufferedReader b2 = new BufferedReader(reader2);
									addinfo = b2.readLine();

									ruleLine = ruleLine+addinfo;

									b2.close();
									reader2.close();
							}
						}


						// Appends in the form fields, ", ", ";" plus selection, which is the form
						// initlists splits when this rule is edited later.
						FileWriter writer = new FileWriter(rulesFilePath, true);
							writer.write(ruleLine);
							writer.write(", ");
							writer.write(writeSelection);
							writer.write("\r\n");

							writer.close();
							reader.close();
							b.close();
					}
			} catch (Exception r)
            {
			System.out.println("actionPerformed"+r);
            }
			// Runs after the catch, so the temporary files are deleted and the window closed even
			// when reading or writing failed.
			new File(KFileName1).delete();
			if (new File(KFileName3).exists()==true) new File(KFileName3).delete();
			new File(KFileName2).delete();
			if(new File(KFileName4).exists()==true) new File(KFileName4).delete();



			ruleFrame.setVisible(false);
			ruleFrame.dispose();
				break;

			case 4:
				// changeFlag is set before doChange so it is already true if OK follows the modify
				// dialog.
				Change changeDialog = new Change(this);
				changeFlag = true;
				changeDialog.doChange();
				break;

			case 5:
				// Clear resets the dialog step and deletes the rule being built; with GIDI.txt
				// gone initlists only empties the list.
				indexToGroup = 0;
				if(new File(KFileName1).exists()==true)new File(KFileName1).delete();
				if (new File(KFileName3).exists()==true) new File(KFileName3).delete();
				if(new File(KFileName4).exists()==true) new File(KFileName4).delete();
				AccModel.setEnabled(true);
				initlists("");
				break;
		case 6:

				try{
					new File(KFileName1).delete();
					if(new File(KFileName4).exists()==true) new File(KFileName4).delete();

					// An edited rule was taken out of rules.dat by initlists; appending
					// acceStorage puts the original line back unchanged.
					if (acceStorage.equals("") == false){
						FileWriter writer = new FileWriter(rulesFilePath, true);
							writer.write(acceStorage);
							writer.write("\r\n");
							writer.close();
					}
				}
				catch (Exception r)
                {
					System.out.println("CreateRule::ActionPerformed " + r);
                }
				if (new File(KFileName3).exists()==true) new File(KFileName3).delete();
				new File(KFileName2).delete();
				ruleFrame.setVisible(false);
				ruleFrame.dispose();
			break;
		}
	}


	///////////////////////////////////////////////////////
	//					class SharedListSelection()   	 //
	///////////////////////////////////////////////////////

    class SharedListSelectionHandler implements ListSelectionListener 
    {
        public void valueChanged(ListSelectionEvent e) 
        {
            // Whenever the selection is non-empty the change button is enabled.
            ListSelectionModel lsm = (ListSelectionModel)e.getSource();

            int firstIndex = e.getFirstIndex();
            int lastIndex = e.getLastIndex();
            boolean isAdjusting = e.getValueIsAdjusting(); 


            if (!lsm.isSelectionEmpty()) {

               	int minIndex = lsm.getMinSelectionIndex();
               	int maxIndex = lsm.getMaxSelectionIndex();

                // selInd is the outer field, so after the loop it holds maxIndex+1; selecting list
                // row 3 alone leaves 4, which Change reads as a 1-based row number.
                for (selInd = minIndex; selInd <= maxIndex; selInd++) {

                    if (lsm.isSelectedIndex(selInd)) {
						changeButton.setEnabled(true);
                    }
                }

            }
       }
    }


	/////////////////////////////////////////////////////////
	//				internal class doRules	  			   //
	/////////////////////////////////////////////////////////

	protected static class RuleCaps extends JFrame implements ActionListener
	{
	    /**
	     * RuleCaps works on the outer window's state through mainClass, reading and setting
	     * indexToGroup, CapaSum, checkPanel, writeSelection and OK; frameDoRule is the window
	     * shown for one step.
	     */
	    private JFrame frameDoRule;

		private final CreateRule_2 mainClass;
                                

        public RuleCaps (CreateRule_2 mainClass) {
        
            this.mainClass = mainClass;
        }
        

        public void doRules (int indToGroup, String gidCommand) {
            String title = "";

			// In modify mode the caller's group is used; in create mode the step already stored in
			// indexToGroup decides the dialog.
			if (gidCommand.equals(KModifyText)) {
            	mainClass.indexToGroup = indToGroup;
            }

            // Steps map to titles from 0 Device Type to 4 selections; any other value leaves the
            // title empty.
            if(mainClass.indexToGroup == 0) title = KDeviceTypeText;
            if(mainClass.indexToGroup == 1) title = KPhysicalConnectionText;
            if(mainClass.indexToGroup == 2) title = KApplicationProtocolsText;
            if(mainClass.indexToGroup == 3) title = KCapabilitySubblocksText;
            if(mainClass.indexToGroup == 4) title = KSelectionsDialogsText;

        	frameDoRule = new JFrame(title);
        	frameDoRule.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			JFrame.setDefaultLookAndFeelDecorated(true);

			// The content pane of this RuleCaps frame is filled and then set on frameDoRule, which
			// is the frame shown.
			Container contentPane = getContentPane();
			contentPane.setLayout(new GridBagLayout());

            // A fresh panel is stored on the outer object before createButtons runs, because
            // createButtons adds its boxes to checkPanel.
            mainClass.checkPanel = new JPanel(new GridLayout(0, 1));
			JButton button = new JButton(KRuleOkButtonText);
			button.setEnabled(true);
			// The command tells actionPerformed whether this dialog belongs to the create sequence
			// or edits one field.
			if(gidCommand.equals(KCreateText)) {
				button.setActionCommand(KRuleOkButtonText);
			}
			else {
				button.setActionCommand(KModifyText);
			}
			button.addActionListener(this);

			if(mainClass.indexToGroup != 4) {
				mainClass.new createButtons(mainClass.indexToGroup);}
			else {
				// Group 4 is the selections dialog, which the XML handles as group -1;
				// itemStateChanged and this dialog's OK then copy -1 into indexToGroup through
				// dialogGroup.
				mainClass.new createButtons(-1);
			}

            contentPane.add(mainClass.checkPanel);
            contentPane.add(button);
			
			frameDoRule.setContentPane(contentPane);
			frameDoRule.pack();
        	frameDoRule.show();

		}


        /**
         * Handles the dialog's OK: in create mode it records the group's sum and opens the next
         * step; in modify mode it writes the new value into GIDI.txt followed by the rest of the
         * line. The dialog is then closed, CapaSum reset for the next dialog, and the list rebuilt
         * after the selections step or any modify.
         */
        public void actionPerformed(ActionEvent theAction) {
            try
            {
                String fileWrite = "";
				String command = theAction.getActionCommand();
				// dialogGroup is the group of the dialog last built, as in itemStateChanged, so the
				// selections dialog counts as -1 even when no box was toggled.
				mainClass.indexToGroup = mainClass.dialogGroup;

				if (command.equals(KRuleOkButtonText)) {

					// Groups 0 to 2: the sum becomes the next value and the following group's
					// dialog opens.
					if(mainClass.indexToGroup < 3 && mainClass.indexToGroup > -1) {
						fileWrite = Long.toString(mainClass.CapaSum);
						mainClass.indexToGroup += 1;
						RuleCaps nextDialog = new RuleCaps(mainClass);
						nextDialog.doRules (mainClass.indexToGroup, KCreateText);
					}

					else {

						// After Capabilities Groups, four zero placeholders per set bit follow the
						// sum and the selections dialog opens; that dialog runs with dialogGroup
						// -1.
						if(mainClass.indexToGroup == 3) {
							String zeros = getTheZeros();
							fileWrite = Long.toString(mainClass.CapaSum)+zeros;
							mainClass.indexToGroup += 1;
							RuleCaps nextDialog = new RuleCaps(mainClass);
							nextDialog.doRules (mainClass.indexToGroup, KCreateText);
						}

						// Only the selections dialog reaches here with -1; its sum goes to
						// writeSelection rather than GIDI.txt, and OK in the main window becomes
						// usable.
						if(mainClass.indexToGroup == -1) {
							mainClass.writeSelection = ";" + Long.toString(mainClass.CapaSum);

							if (command.equals(KRuleOkButtonText)) {
								mainClass.okButton = true;
								mainClass.OK.setEnabled(mainClass.okButton);
							}
						}	
					}

					// Each group's value is appended with a space after it, which the decoding in
					// initlists uses to end each value.
					if (mainClass.indexToGroup != -1) {

						FileWriter writer = new FileWriter(KFileName1, true);
							writer.write(fileWrite);
							writer.write(" ");
							writer.close();
					}

				} else {
				
					if (mainClass.indexToGroup != -1) {

                        fileWrite = Long.toString(mainClass.CapaSum);

                        FileWriter writer = new FileWriter(KFileName1, true);

                        writer.write(fileWrite);
                        writer.write(" ");

                        // Appending the saved remainder after the new value rebuilds the full line
                        // that getStrings cut at this field.
                        writer.write(mainClass.additionalGID);
                        writer.close();
                    } else {
                        mainClass.writeSelection = ";" + Long.toString(mainClass.CapaSum);
                    }
                }

                frameDoRule.dispose();
                frameDoRule.setVisible(false);

                // Resetting after the next dialog is built leaves that dialog starting from zero;
                // fileWrite was taken before.
                mainClass.CapaSum = 0;

		// A selections OK or any modify ends with the list rebuilt from GIDI.txt from its first
		// character.
		if(mainClass.indexToGroup == -1 || command.equals(KModifyText)) {
				mainClass.charPointer = 0;
                mainClass.initlists("");
            }
					
        	} catch (Exception del) {
				System.out.println("Exception caught in CreateRule " + theAction);
            }
        }

	/////////////////////////////////////////////////////////
	//	        Private String getTheZeros	  			   //
	/////////////////////////////////////////////////////////

            private String getTheZeros() {

               	// Returns " 0 0 0 0" once for every set bit of CapaSum, one zero per value of each
               	// chosen capability group; CapaSum 5, binary 101, gives eight zeros in two sets of
               	// four.
               	int index = 0, nblength=0;
            	String zeros = "", 
                       binary = "";

				binary = Long.toBinaryString(mainClass.CapaSum);

                char[] digits = binary.toCharArray();

                nblength = binary.length() -1;

				for(index=nblength; index != -1; index--) {

					if(String.valueOf(digits[index]).equals("1") ) {
                    	zeros += " 0 0 0 0";
                	}
                }

				return zeros;
			}
        }

	/////////////////////////////////////////////////////////
	//	        Private class CreatePanels	  			   //
	/////////////////////////////////////////////////////////

   	protected class createButtons implements ItemListener
   	{

   		/**
   		 * Keys returned by the XML parser for this group, read until the first null entry.
   		 */
   		private String [] buttons = new String[100];

   		/**
   		 * Builds the check boxes for one XML group into checkPanel and listens to them. With no
   		 * buttonInformation the boxes start unticked; otherwise they are ticked from the stored
   		 * value or values, and the sums are loaded from those values so unticking subtracts from
   		 * them. dialogGroup is set to group in each branch.
   		 */
   		public createButtons(int group){
            	int count = 0;


   		try	{
            		ParsTheXML parser = new ParsTheXML();
            		if(buttonInformation.equals(""))
					{
						buttons = parser.gimmeTrueButtons(group);
						dialogGroup = group;

						while (buttons[count] != null)
						{
							String previousKey = "";
                    		if(count >0){
								previousKey = buttons[count-1];
                        	}
                        	String key = buttons[count];
                        	count += 1;

                        // A key equal to the one just before it gets no second box; only
                        // neighbouring duplicates are skipped.
                        if(previousKey.equals(key) == false)
                        {
							String label = parser.gimme(group, key);

							checkBox = new JCheckBox(label);

							checkBox.setSelected(false);
							checkPanel.add(checkBox);
							checkBox.addItemListener(this);

                     		}
                    }
               	} else {

					int firstSpace = buttonInformation.indexOf(" ");
					int nblength = 0;
					String binary = "";
					String value1="";
					String storedValues = buttonInformation;

					String rest="";

					// One value with no spaces: every box is checked against it as value number 1.
					if(firstSpace == -1){
                    	binary = getBinary(storedValues);
							nblength = binary.length();
						char [] digits = binary.toCharArray();

						buttons = parser.gimmeTrueButtons(group);

						dialogGroup = group;

						while (buttons[count] != null)
						{
							String key = buttons[count];
							count += 1;
							String label = parser.gimme(group, key);
							checkBox = new JCheckBox(label);

							boolean selected = getOnOrOff(group, nblength, label, digits, 1);
							// Ticking before the listener is added keeps the stored selection out
							// of itemStateChanged; CapaSum is set from the stored value instead.
							checkBox.setSelected(selected);
							checkPanel.add(checkBox);
							checkBox.addItemListener(this);

							CapaSum = Long.parseLong(storedValues);
						}
					} else {

                		// Four values split on spaces, with the character after the fourth
                		// dropped; "3 0 1 2 " gives 3, 0, 1 and 2.
                		int thirdSpace= 0, secondSpace=0, valuesLength=1;
						value1 = storedValues.substring(0,firstSpace) ;
                		valuesLength = storedValues.length();
						rest = storedValues.substring(firstSpace + 1, valuesLength);

						String binary1 = getBinary(value1);
						
                		char[] digits1 = binary1.toCharArray();
               			secondSpace = rest.indexOf(" ");

                		String value2 = rest.substring(0, secondSpace);
                		rest = rest.substring(secondSpace + 1, rest.length());
						String binary2 = getBinary(value2);
                		char[] digits2 = binary2.toCharArray();

						thirdSpace = rest.indexOf(" ");

               			String value3 = rest.substring(0, thirdSpace);
               			rest = rest.substring(thirdSpace + 1, rest.length()-1);			

						String binary3 = getBinary(value3);

                		char[] digits3 = binary3.toCharArray();

                		String value4 = rest.substring(0, rest.length());

						String binary4 = getBinary(value4);

                		char[] digits4 = binary4.toCharArray();

						buttons = parser.gimmeTrueButtons(group);
						dialogGroup = group;

						while (buttons[count] != null)
						{
							String key = buttons[count];
							count += 1;
							String label = parser.gimme(group, key);
							checkBox = new JCheckBox(label);

							int nblength1 = binary1.length();
							int nblength2 = binary2.length();
							int nblength3 = binary3.length();
							int nblength4 = binary4.length();

							// A box is ticked if any of the four values has its bit set under the
							// value number its label ends with.
							boolean selected = getOnOrOff(group, nblength1, label, digits1, 1);
							if (selected != true)
								selected = getOnOrOff(group, nblength2, label, digits2, 2);
							if (selected != true)
								selected = getOnOrOff(group, nblength3, label, digits3, 3);
							if (selected != true)
								selected = getOnOrOff(group, nblength4, label, digits4, 4);

							checkBox.setSelected(selected);
							checkPanel.add(checkBox);
							checkBox.addItemListener(this);

							// The sums take the stored values so later toggles adjust them.
							CapaSum = Long.parseLong(value1);

							CapaSum1 = Long.parseLong(value2);

							CapaSum2 = Long.parseLong(value3);

							CapaSum3 = Long.parseLong(value4);
                    }
                }
            }
        } catch (Exception e)
        {
            System.out.println("Exception caught in CreateRule::createButtons " + e);

          }
   }

   /**
    * Decimal text to binary digits, such as "6" to "110"; text that is not a number throws
    * NumberFormatException to the caller.
    */
   public String getBinary(String decimal)
   {
       	long number=0;
      	String binary = "";

        number = Long.parseLong(decimal);
        binary = Long.toBinaryString(number);

		return binary;
    }

	/////////////////////////////////////////////////////////
	//			Public boolean getOnOrOff				   //
	/////////////////////////////////////////////////////////
    public boolean getOnOrOff(int group, int binaryLength, String label, char[] digits, int valueNumber)
    {
	// True when the box's XML value is a power of two whose bit is set in digits and the label's
	// last character equals valueNumber. Returns false on any exception, for example a label not
	// ending in a digit.
	int nblength = 0;
		double buttonValue = 0.0d;
		double exponent = 0.0d;
		String digit="";

	try{
		ParsTheXML parser = new ParsTheXML();

        	nblength = label.length();
		int index = binaryLength -1;

		buttonValue = parser.gimmeVal(group, label);
    		String lastChar = label.substring(nblength-1, nblength);
        long labelNumber = Long.parseLong(lastChar);

		// Bits are read from the least significant end with exponent 0, 1, 2; for digits 110 a
		// label worth 4 and ending in 1 gives true when valueNumber is 1.
		do{
		digit = String.valueOf(digits[index]);
	        if(digit.equals("1"))
        	{
			if(Math.pow(2,exponent)  == buttonValue)
			{
				if(labelNumber == valueNumber)
				{
					return true;
				}
			}
        	}

			exponent+=1.0d;
           	index -=1;
	} while (index != -1  );
    }
    	catch(Exception e){
			System.out.println("Exception in getOnOrOff " + e);
    	}



	return false;
	}


	/////////////////////////////////////////////////////////
	//			Public void itemStateChanged()  		   //
	/////////////////////////////////////////////////////////


   		public void itemStateChanged(ItemEvent event){
        		// Adds the toggled box's XML value to the sum chosen by the label's last character
        		// on select and subtracts it on deselect; a label ending in anything but 1 to 4
        		// changes no sum.
        		int lastIndex= 0;
            	long value = 0;


			// dialogGroup is the group last built by createButtons, so toggles are read against that
			// group's XML values.
			indexToGroup = dialogGroup;

   		try	{
        		// The selectable is the JCheckBox, and its toString ends with the button text
        		// followed by a closing bracket.
        		String checkBoxText = String.valueOf(event.getItemSelectable());
        		char[] chars = checkBoxText.toCharArray();
        		lastIndex = chars.length-1;

	                int i=lastIndex;
        		String character;

				// the check box text follows the last '=' of its description
				do{
                		character = String.valueOf(chars[i]);
					i -= 1;
				} while(character.equals("=") == false);
					// i ends one before the last '='; adding two points at the label's first
					// character, and the end index drops the bracket. A label that itself contains
					// '=' is cut at its last one.
					i +=2;
                    String label = checkBoxText.substring(i,lastIndex);

					ParsTheXML parser = new ParsTheXML();

	    			value = parser.gimmeVal(indexToGroup, label);

				// The character before the bracket is the label's last character, its value
				// number.
				String labelNumber = checkBoxText.substring(lastIndex-1, lastIndex);

				if(labelNumber.equals("1")){
					if(event.getStateChange() == event.SELECTED)
                	{

						CapaSum = (CapaSum+value);
					}
					if(event.getStateChange() == event.DESELECTED)
                	{
						CapaSum = (CapaSum-value);
					}
            	}

				if(labelNumber.equals("2")){
					if(event.getStateChange() == event.SELECTED)
                	{
						CapaSum1 = (CapaSum1+value);
					}
					if(event.getStateChange() == event.DESELECTED)
                	{
						CapaSum1 = (CapaSum1-value);
					}
            	}

				if(labelNumber.equals("3"))
                {
					if(event.getStateChange() == event.SELECTED)
                	{
						CapaSum2 = (CapaSum2+value);
					}
					if(event.getStateChange() == event.DESELECTED)
                	{
						CapaSum2 = (CapaSum2-value);
					}
	            }

				if(labelNumber.equals("4")){
					if(event.getStateChange() == event.SELECTED)
                	{
						CapaSum3 = (CapaSum3+value);
					}
					if(event.getStateChange() == event.DESELECTED)
                	{
						CapaSum3 = (CapaSum3-value);
					}
            	}

		} catch (Exception e)
		{
			System.out.println(e + " Exception caught in CreateGID");
    		}
    	}
    }


	/////////////////////////////////////////////////////////
	//				internal class Change	  			   //
	/////////////////////////////////////////////////////////


    protected static class Change extends JFrame
    {

		/**
		 * GroNum is the group reached while walking the line, counter the 1-based list row
		 * reached, stringofGenID the GIDI.txt line and lineToHandle the text doOneGroup consumes.
		 */
		int GroNum, counter = 1, groupNumPointer = 0;
		String stringofGenID ="", lineToHandle="";

		private final CreateRule_2 mainClass;

        protected Change (CreateRule_2 mainClass) {
        
            this.mainClass = mainClass;

			GroNum = 0;
            counter = 1;
            groupNumPointer = 0;
            stringofGenID = lineToHandle = "";

        }

		void Change() { 
		}

		/**
		 * Finds which field the selected row selInd belongs to by replaying how initlists lists
		 * the line: each group adds a title row and one row per set bit, and the selections part
		 * adds its own title. getStrings then cuts the line at that field and opens its dialog.
		 * selInd 1, the header row, only shows a message.
		 */
		void doChange() {
			int firstIndex =0, spaceCount=0, lastIndex = 0;

			counter = 1;
            GroNum = 0;

        	try{
				//Locates Card Selection from File
        		if(new File(KFileName1).exists() == true)       			{
        		
        				FileReader reader1= new FileReader(KFileName1);
        				BufferedReader b1 = new BufferedReader(reader1);
        				stringofGenID = b1.readLine();
        				b1.close();
						reader1.close();

					char[] genIdChars = stringofGenID.toCharArray();
                    lastIndex = stringofGenID.length()-1;


					if(mainClass.selInd == 1)
                    {
						JOptionPane.showMessageDialog(mainClass.ruleFrame, "Not available yet");
					}
					else {
						// Skips the first four space separated fields
						do
                        {
                            String toCompare = "";
                    		// Skips the header; firstIndex ends on the fourth space, so the next
                    		// read is the first group value.
                    		firstIndex += 1;
                        toCompare = String.valueOf(genIdChars[firstIndex]);
                        if(toCompare.equals(KSpaceChar) == true)
                        {
							spaceCount +=1;
                    	    }
                       	}
                        while (spaceCount != 4);

						if(counter == mainClass.selInd)
                        {
							GroNum += 1;
						}
						// Reads value by value until counter equals selInd. For a first group
						// value of 5 (binary 101) and selInd 4, its closing space makes GroNum 1
						// and counter 2 for the title row, and deCo counts its two set bits to
						// reach 4, so group 1 is chosen.
						while(counter != mainClass.selInd)
                        {
							String capaValue = "";
						 String temp = "";
							do
                            {
								firstIndex += 1;
                        	if(firstIndex <= lastIndex)
							{

							temp = String.valueOf(genIdChars[firstIndex]);
							}

						// A space closes the value just read; the title row of that group is
						// counted first.
						if(temp.equals(KSpaceChar) == true)
                        {
                            if (GroNum < 6) {
	                            GroNum += 1;
								counter += 1;
                            }
							// For the four group values deCo counts item rows; past them the
							// selection in writeSelection is used and kept in buttonInformation
							// for the selections dialog.
							if (GroNum < 5) {
								deCo(capaValue);
								capaValue = "";
                        	}	else {
                            
                				int nblength = mainClass.writeSelection.length();
								String longCapaSelect = mainClass.writeSelection.substring(1,nblength);
								deCo(longCapaSelect);

								mainClass.buttonInformation = longCapaSelect;
								capaValue = "";
							}
						}
						else
                        {
							capaValue = capaValue + temp;
						}
		
						// The selections title row is a list row too.
						if((GroNum == 4 ) && (counter != mainClass.selInd))
                        {
                			GroNum += 1;
                			counter += 1;
                			int nblength = mainClass.writeSelection.length();
							String longCapaSelect = mainClass.writeSelection.substring(1,nblength);
                			deCo(longCapaSelect);

							mainClass.buttonInformation = longCapaSelect;
							capaValue = "";
						}

    				  } while((temp.equals(KSpaceChar) == false) && (GroNum < 5));
						
					}
				}
			}
			
        	} catch (Exception e)
            {
                System.out.println(e + " in CreateRule::Change");
            }


			// The header row opens no dialog.
			if(mainClass.selInd != 1) {
        		getStrings(GroNum);
			}
		}




	/////////////////////////////////////////////////////////
	//  	        Private void deCo()  		    	   //
	/////////////////////////////////////////////////////////


		private void deCo(String checkCardSelection){
            // Adds one to counter per set bit of the decimal value, from the most significant bit,
            // stopping when counter reaches selInd; only how many rows the group holds matters,
            // not their order. Text that is not a number is caught and leaves counter as it was.
            String digit = "";
            int index=0;

	        try
            {
	            String binary = Long.toBinaryString(Long.parseLong(checkCardSelection));
	            int stringLength = binary.length();

	            char[] digits = binary.toCharArray();

				if(counter != mainClass.selInd)
                {
					while(index != stringLength && counter != mainClass.selInd)
                    {
                		digit = String.valueOf(digits[index]);
						index +=1;
						if(digit.equals("1") == true)
                        {
							counter += 1;
                    	}
                	}
               	}

        	} catch (Exception e)
	        {
				System.out.println("Exception caught in CreateRule::deCo " + e );
        	}
		}

	/////////////////////////////////////////////////////////
	//  	        Private void getStrings() 		       //
	/////////////////////////////////////////////////////////
		private void getStrings(int fieldNumber)
        {
        	// Rewrites GIDI.txt with the part of the line before the chosen field, stores that
        	// field in buttonInformation and the part after it in additionalGID, and opens the
        	// field's dialog in modify mode. Field 5, the selections, keeps the whole line and
        	// leaves additionalGID empty.
        	int fieldStart = 0;
            int length = 0, 
                counter3 = 0, 
                spaceCount = 0,
                charIndex = 0;

			String character="", prefix="";

			try
            {


           			try{
						new File(KFileName1).delete();
					} catch (Exception e2)
					{
						System.out.println(e2 + "GetStrings" );
					}

				char[] genIdChars = stringofGenID.toCharArray();
				length = stringofGenID.length();

				// For field 2 of "A 1 2 3 5 1 2 0 " five spaces are counted, giving prefix "A 1 2
				// 3 5 ", field value "1" and remainder "2 0 ".
				if(fieldNumber < 5) {
					// Counts fieldNumber+3 spaces, which gives the four header fields plus the groups
					// before the chosen one.
					while(spaceCount < fieldNumber+3) {

						if(String.valueOf(genIdChars[charIndex]).equals(KSpaceChar) == true) {
							if(spaceCount < 8) {
								spaceCount += 1;
							}
							else if(counter3 < 3) {
								counter3 += 1;
							}
							else {
								spaceCount +=1;
								counter3 = 0;
                        	}
						}
						charIndex +=1;
					}

					prefix = stringofGenID.substring(0, charIndex);
				}
				else{
					prefix = stringofGenID;
				}

				fieldStart = charIndex;

				try {
					// GIDI.txt was just deleted, so appending starts a new file holding only the
					// prefix; the modify dialog's OK appends the new value and the remainder.
					FileWriter writer = new FileWriter(KFileName1, true);
					writer.write(prefix);
					writer.close();
					}
				catch(IOException e) {
					System.out.println(e + " Exception caught in CreteRule");
				}


                    if(fieldNumber < 5) {
						do
                        {
							character = String.valueOf(genIdChars[charIndex]);
							charIndex +=1;
                	} while (character.equals(KSpaceChar) == false);

						mainClass.buttonInformation = stringofGenID.substring(fieldStart,charIndex-1);

						RuleCaps morePanels = new RuleCaps(mainClass);

						// Field number fieldNumber is group fieldNumber-1 in dialog numbering.
						morePanels.doRules (fieldNumber-1, KModifyText);

						// Set while still inside this event, before the new dialog's OK can be
						// handled, so that handler sees it.
						mainClass.additionalGID = stringofGenID.substring(charIndex, length);
					}
					else {
						RuleCaps morePanels = new RuleCaps(mainClass);
						// Dialog step 4 builds the selections dialog, whose OK replaces
						// writeSelection.
						morePanels.doRules (4, KModifyText);
						mainClass.additionalGID = "";
					}

        	} catch (Exception e){
       			System.out.println("Exception caught in CreateGID::getStrings() " + e );
            }
        }

	////////////////////////////////////////////////////////
	//  	        Public int handleBin() 		      	  //
	////////////////////////////////////////////////////////


        public int handleBin(String binary, int number)
        {
            // Reads number minus four bits of binary from the least significant end and, for each
            // set bit, adds the set-bit count of the next four values taken from lineToHandle. If
            // the loop runs past the first digit, the index exception is caught and the count so
            // far is returned.
            int nblength = 0, 
                counter2=0,
                buttonCount =0;

			char toCompare;

			nblength = binary.length()-1;

			try
            {
                char[] digits = binary.toCharArray();
                counter2 = 0;
                number -= 4;


                while(counter2 != number)
                {
                    toCompare = digits[nblength];
                    nblength -=1;
                    if(String.valueOf(toCompare).equals("1") == true)
                    {
                    	buttonCount += doOneGroup();
                        counter2 +=1;
		     		} else{
						counter2 += 1;
					}
                }


        } catch (Exception e)
        {
             System.out.println("Exception caught in CreateGID::handleBin " + e);

       }

		return buttonCount;
	}

	////////////////////////////////////////////////////////
	//  	        Public int doOneGroup() 		      //
	////////////////////////////////////////////////////////

       public int doOneGroup()
       {
            // Consumes four space-ended decimal values from the front of lineToHandle and returns
            // the total of their set bits; "5 0 3 1 x" gives 2+0+2+1 = 5 and leaves "x". With
            // fewer than four spaces the substring call throws and the count so far is returned.
            int space = 0, 
                valueCount = 0,  
                nblength=0,  
                setBits=0; 

            long value = 0;
			String binary = "";

			try
            {
				while(valueCount != 4)
                {
					space = lineToHandle.indexOf(" ");

             		value = Long.parseLong(lineToHandle.substring(0, space));

			  		nblength = lineToHandle.length();
                   	lineToHandle = lineToHandle.substring(space+1, nblength );

                    binary = Long.toBinaryString(value);
                    nblength = binary.length()-1;

                    char[] digits = binary.toCharArray();

					// A zero has no set bits, so its digits are not scanned.
					if(value != 0)
					{
						do
                        {
   							String toCompare = String.valueOf(digits[nblength]);
                       		nblength -= 1;
							if(toCompare.equals("1") == true)
                            {
                        		setBits += 1;
                        	}
                       	} while (nblength != -1);
                    }
					valueCount += 1;
				}


        } catch (Exception e)
        {
              System.out.println("Exception caught in CreateGID::doOneGroup " + e);
       }

       return setBits;
	   	}
	}

	///////////////////////////////////////////////////////////////
	//public void windowClosing, windowOpened() 	             //
	///////////////////////////////////////////////////////////////

    public void windowClosing(WindowEvent e) {
     	// Removes the marker and temporary files first; the Cancel action that follows deletes
     	// them again, which for a missing file only returns false.
     	ruleFrame.dispose();                
     	ruleFrame.setVisible(false);


     	new File(KFileName2).delete();
     	if(new File(KFileName1).exists() == true){
	     	new File(KFileName1).delete();
		}
     	if(new File(KFileName4).exists() == true){
	     	new File(KFileName4).delete();
		}
     	new File(KFileName3).delete();

		// Closing acts as Cancel, which puts an edited rule back into rules.dat.
		actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, CANCEL));
	}


        /**
         * The remaining window events need no handling.
         */
        public void windowClosed(WindowEvent e) {
        }

	    public void windowOpened(WindowEvent e) {
        }

        public void windowIconified(WindowEvent e) {
        }

        public void windowDeiconified(WindowEvent e) {
        }

        public void windowActivated(WindowEvent e) {
        }

        public void windowDeactivated(WindowEvent e) {
        }

        public void windowGainedFocus(WindowEvent e) {
        }

        public void windowLostFocus(WindowEvent e) {
        }

        public void windowStateChanged(WindowEvent e) {
        }

    
////////////////////////////////////////////////

} // End of Create Rule
