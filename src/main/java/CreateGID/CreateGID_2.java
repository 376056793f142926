package CreateGID;

import MiteRix.MiteRix_2;

import XML.ParsTheXML;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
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

/**
* <p>Description:<p> With this class user can create a new generic ID for an accessory model,
* or modify an existing one.
*/
public class CreateGID_2 extends JFrame implements ActionListener, WindowListener
{
	///////////////////////////////////////////////////////
	//						Variable					 //
	///////////////////////////////////////////////////////

	private JFrame framex, frameDoCaps;
	private DefaultListModel DefinedModel;
	private JButton AccModel, GIDH, OK;
	private JPanel checkPanel;

	private String ADDNAME = "addname",		//Commands
                   ADDHEA = "addhea",
                   OKD = "okd",
                   CANCEL = "cancel",
                   buttonInformation = "",
                   acceStorage = "",
                   GIDFILE = "";

	// The old values of a modified GID by dialog index: 0..3 the header groups, 4.. the four
	// subblock words of each capability group.
	private String[] oldValues = new String[67];

	private int indexToGroup = 0,
        checkBoxGroup = 0;

	// CapaSum[0..3] are the four subblock words; a capability goes to the word picked by the last
	// digit of its title. The header groups use CapaSum[0] only.
	private long[] CapaSum = new long[4];
	private long groupBits = 0;

	///////////////////////////////////////////////////////
	//                  File Definitions                 //
	///////////////////////////////////////////////////////

	private static final String
    		KFileName1			= "GIDI.txt",		//temp, gidi generation message file
    		KFileName2			= "onlyone.txt",	//temp, let's user have one GID def. at the time.
		    KFileName3			= "oneMyDia.txt",	//temp, let's user have one model name and HW ID dialog
    		KFileName4			= "addinfo.tmp",	//Temp, the additional information of the capabilities
    		KAdditionalDTA		= "Data\\Prop\\additional.dta";	//capabilities that have additional information

	///////////////////////////////////////////////////////
	//              Different Text Fields                //
	////////////////////////////////////////////////////

	private static final String
            KOnlyText			= "Only one instance at a time",
            KFrameText			= "Create a new Generic ID",
            KLabelText			= "Defined Generic ID",
            KNameButtonText		= "Set accessory model name and HW ID",
            KCapaButtonText		= "Set the capabilities",
            KOkButtonText 		= "OK",
            KCancelButtonText 	= "Cancel",
            KAddInfoText		= "Type the three values of additional information for ",
            KNoInfoText			= "0 0 0",
            KEndOfLineText      = "\r\n",
            KSpaceChar          = " ",

 		       KDeviceTypeText	 		= "Device Type",
               KPhysicalConnectionText  = "Physical Connection",
               KApplicationProtocolsText= "Application Protocols",
               KCapabilitySubblocksText = "Capabilities Groups";


	//////////////////////////////////////////////////////
	//						End of variable             //
	//////////////////////////////////////////////////////


    /**
     * Opens the window.
     * @param accessoryStorage - "" for a new GID, or a whole line of the GID file to modify
     * @param gidFile - the GID file
     * @param path - the accessory policy path; not needed here
     */
    public CreateGID_2(String accessoryStorage, String gidFile, String path) {

    	GIDFILE = gidFile;
    	acceStorage = accessoryStorage;
    	try
        {
			// Marks the window open; OK, Cancel and window closing delete it again.
			FileWriter writer = new FileWriter(KFileName2, true);
        		writer.write(KOnlyText);
				writer.close();
        } catch (Exception e)
        {
        	System.out.println(e + "In the beginning");
		}

		framex = new JFrame(KFrameText);
		// Closing is handled by windowClosing, which removes the temporary files.
		framex.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		framex.addWindowListener(this);

        DefinedModel = new DefaultListModel();
        JList DefinedList = new JList(DefinedModel);

       	AccModel = new JButton(KNameButtonText);
       	AccModel.setActionCommand(ADDNAME);
       	AccModel.addActionListener(this);

       	GIDH = new JButton(KCapaButtonText);
       	GIDH.setEnabled(false);
       	GIDH.setActionCommand(ADDHEA);
       	GIDH.addActionListener(this);

		// OK is enabled once the last capability dialog has written its values.
		OK = new JButton(KOkButtonText);
        OK.setEnabled(false);
       	OK.setActionCommand(OKD);
       	OK.addActionListener(this);

		JButton Cancel = new JButton(KCancelButtonText);
		Cancel.setActionCommand(CANCEL);
		Cancel.addActionListener(this);

		initlists(acceStorage);

		Box buttonBox = new Box(BoxLayout.Y_AXIS);
		buttonBox.add(AccModel);
		buttonBox.add(GIDH);
		buttonBox.add(OK);
		buttonBox.add(Cancel);

		Container content = framex.getContentPane();
		content.setLayout(new BorderLayout(10, 10));
		content.add(new JLabel(KLabelText), BorderLayout.NORTH);
		content.add(new JScrollPane(DefinedList), BorderLayout.CENTER);
		content.add(buttonBox, BorderLayout.EAST);
		framex.pack();
		framex.setVisible(true);
	}


	///////////////////////////////////////////////////////
	//					public void initlists()       	 //
	///////////////////////////////////////////////////////

	public void initlists(String gidLine){
        // A non-empty gidLine is one full line of the GID file: "NAME HWID DT PC AP CG", four words
        // for each bit set in CG, then "," and three additional information fields for each
        // capability set in the words.
        try{
            DefinedModel.clear();

			if (gidLine.equals("") == false) {
				String[] old = gidLine.substring(0, gidLine.indexOf(",")).split(KSpaceChar);

				FileWriter writer = new FileWriter(KFileName1);
					writer.write(old[0] + KSpaceChar + old[1] + KSpaceChar);
					writer.close();

// Removes the edited GID from the GID file; Cancel puts it back
				String storage = "";
				BufferedReader b1 = new BufferedReader(new FileReader(GIDFILE));
					String line = b1.readLine();
					while(line != null)
					{
						if(line.equals(gidLine) == false)
						{
							storage = storage + line + KEndOfLineText;
						}
						line = b1.readLine();
					}
				b1.close();
            	FileWriter writer2 = new FileWriter(GIDFILE);
					writer2.write(storage);
					writer2.close();

				AccModel.setEnabled(false);
				GIDH.setEnabled(true);

				// Keeps the old values so that each dialog starts with their boxes checked.
				for (int group = 0; group < 4; group++) {
					oldValues[group] = old[group + 2];
				}
				long groups = Long.parseLong(old[5]);
				int word = 6;
				for (int bit = 0; bit < 63; bit++) {
					if ((groups >> bit & 1) == 1) {
						oldValues[4 + bit] = old[word] + KSpaceChar + old[word + 1] + KSpaceChar + old[word + 2] + KSpaceChar + old[word + 3];
						word += 4;
					}
				}
			}

 // Lists the GID from the GIDI file

			if(new File(KFileName1).exists()== true){
				BufferedReader b = new BufferedReader(new FileReader(KFileName1));
				String[] field = b.readLine().split(KSpaceChar);
				b.close();

				DefinedModel.addElement(field[0] + KSpaceChar + field[1] + ":");
				for (int group = 0; group < 4 && group + 2 < field.length; group++) {
					getCapabilities(field[group + 2], group, 1, true);
				}
				if (field.length > 6) {
					getSubBlockNum(Long.parseLong(field[5]), field, 6);
				}
			}
		}
		catch (Exception e) {
			System.out.println("Exception occured in initlists(2): " + e);
		}
	}


	// Lists the capabilities of the sub blocks marked in the given capability groups value
    public void getSubBlockNum(long groups, String[] field, int word) {
		for (int bit = 0; bit < 63 && word + 3 < field.length; bit++) {
			if ((groups >> bit & 1) == 1) {
				for (int w = 0; w < 4; w++) {
					// The group title is listed once, with its first word.
					getCapabilities(field[word + w], 4 + bit, w + 1, w == 0);
				}
				word += 4;
			}
		}
	}

	///////////////////////////////////////////////////////
	//				public void getCapabilities()  	      //
	///////////////////////////////////////////////////////
	public void getCapabilities(String value, int group, int word, boolean title){
    	try{
			if(title == true)
            {
				String[] titles = new ParsTheXML().gimmeTitle(group);
				DefinedModel.addElement(titles[0]+":");
			}
			long number = Long.parseLong(value);
			for (int bit = 0; bit < 63; bit++) {
				if ((number >> bit & 1) == 1) {
					DefinedModel.addElement("-" + getCapa(group, 1L << bit, word));
				}
			}
		} catch (Exception e)
        {
			System.out.println(e + "Exception caught in CreateGID::getCapabilities" );
        }
	}

	// The title of the capability of the given value whose title ends in the word's digit
	public String getCapa(int group, long value, int word)
    {
		return new ParsTheXML().gimmeCaps(group, String.valueOf(value), word);
	}

	///////////////////////////////////////////////////////
	//				public void getAddInfo()  	          //
	///////////////////////////////////////////////////////

	/**
	 * Appends to addinfo.tmp three fields for every capability set in the words of group index,
	 * in the order the words are read back. A capability listed in additional.dta gets the
	 * three values the user types, any other gets "0 0 0".
	 */
	public void getAddInfo(int index)
	{
		try{
			String additional = "";
			if (new File(KAdditionalDTA).exists()) {
				BufferedReader b = new BufferedReader(new FileReader(KAdditionalDTA));
				String line;
				while ((line = b.readLine()) != null) {
					additional = additional + line + KEndOfLineText;
				}
				b.close();
			}
			FileWriter writer = new FileWriter(KFileName4, true);
			for (int word = 0; word < 4; word++) {
				for (int bit = 0; bit < 63; bit++) {
					if ((CapaSum[word] >> bit & 1) == 1) {
						String fields = KNoInfoText;
						String name = getCapa(index, 1L << bit, word + 1);
						if (additional.indexOf("\"" + name + "\"" + KEndOfLineText) != -1) {
							// Asked again until three values are given; Cancel keeps "0 0 0".
							String[] answer = new String[0];
							String input = "";
							while (input != null && answer.length != 3) {
								input = JOptionPane.showInputDialog(framex, KAddInfoText + name, KNoInfoText);
								if (input != null) answer = input.trim().split("\\s+");
							}
							if (input != null) fields = String.join(KSpaceChar, answer);
						}
						writer.write(fields + KSpaceChar);
					}
				}
			}
			writer.close();
		} catch (Exception e)
		{
			System.out.println(e + " Exception caught in CreateGID::getAddInfo");
		}
	}

	///////////////////////////////////////////////////////
	//				public void actionPerformed()  	      //
	///////////////////////////////////////////////////////

    public void actionPerformed(ActionEvent e)
    {
 		String command = e.getActionCommand();

		if(ADDNAME.equals(command)) {
			// The oneMyDia.txt marker prevents a second model name and HW ID dialog.
			if(new File(KFileName3).exists() == false) {
				new MiteRix_2(framex, GIDFILE);
			}
			if(new File(KFileName1).exists() == true) {
				initlists("");
				// The name can be set only once per GID.
				AccModel.setEnabled(false);
				GIDH.setEnabled(true);
			}
		}

		if(ADDHEA.equals(command)) {
			try{
				// The capabilities always restart from group 0, after the model name and HW ID.
				BufferedReader b = new BufferedReader(new FileReader(KFileName1));
				String[] field = b.readLine().split(KSpaceChar);
				b.close();
				FileWriter writer = new FileWriter(KFileName1);
					writer.write(field[0] + KSpaceChar + field[1] + KSpaceChar);
					writer.close();
				new File(KFileName4).delete();
				OK.setEnabled(false);
				new GIDCaps(this).doCaps(0);
			} catch (Exception r)
			{
				System.out.println("CreateGID::actionPerformed " + r);
			}
		}

		if(OKD.equals(command)) {
			try{
				BufferedReader b = new BufferedReader(new FileReader(KFileName1));
				String gidString = b.readLine();
				b.close();
				// Removes the trailing space that each dialog leaves after its value.
				gidString = gidString.substring(0, gidString.length()-1);
				String addinfo = "";
				if(new File(KFileName4).exists() == true)
				{
					BufferedReader b2 = new BufferedReader(new FileReader(KFileName4));
					String fields = b2.readLine();
					b2.close();
					if (fields != null) addinfo = fields;
				}
				FileWriter writer = new FileWriter(GIDFILE, true);
					writer.write(gidString + "," + addinfo + KEndOfLineText);
					writer.close();
			} catch (Exception r)
			{
				System.out.println("actionPerformed" + r);
			}
			removeTemps();
		}

		if(CANCEL.equals(command)) {
			doCancel();
		}
	}

	// Cancel and window closing: a modified GID goes back to the GID file as it was.
	private void doCancel()
	{
		try{
			if (acceStorage.equals("") == false){
				FileWriter writer = new FileWriter(GIDFILE, true);
					writer.write(acceStorage + KEndOfLineText);
					writer.close();
			}
		}
		catch (Exception r)
		{
			System.out.println("CreateGID::doCancel " + r);
		}
		removeTemps();
	}

	private void removeTemps()
	{
		if (frameDoCaps != null) frameDoCaps.dispose();
		new File(KFileName1).delete();
		new File(KFileName2).delete();
		new File(KFileName3).delete();
		new File(KFileName4).delete();
		framex.setVisible(false);
		framex.dispose();
	}


	/////////////////////////////////////////////////////////
	//				internal class GIDCaps	  			   //
	/////////////////////////////////////////////////////////

	protected static class GIDCaps implements ActionListener
	{
	    private JFrame capsFrame;

		private final CreateGID_2 mainClass;

        public GIDCaps (CreateGID_2 mainClass) {
            this.mainClass = mainClass;
        }

        // Opens the check box dialog of group indToGroup: 0..3 the header groups, 4 + bit the
        // capability group of a bit set in the capability groups value.
        public void doCaps (int indToGroup) {
            String title = "";
            mainClass.indexToGroup = indToGroup;

            if(indToGroup == 0) title = KDeviceTypeText;
            if(indToGroup == 1) title = KPhysicalConnectionText;
            if(indToGroup == 2) title = KApplicationProtocolsText;
            if(indToGroup == 3) title = KCapabilitySubblocksText;
            if(indToGroup > 3) title = new ParsTheXML().gimmeTitle(indToGroup)[0];

        	capsFrame = new JFrame(title);
        	capsFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        	mainClass.frameDoCaps = capsFrame;

            mainClass.checkPanel = new JPanel(new GridLayout(0, 1));
			JButton button = new JButton(KOkButtonText);
			button.addActionListener(this);

			// An old value of a modified GID checks its boxes.
			mainClass.buttonInformation = mainClass.oldValues[indToGroup] == null ? "" : mainClass.oldValues[indToGroup];
			mainClass.new createButtons(indToGroup);

			Container contentPane = capsFrame.getContentPane();
			contentPane.setLayout(new BorderLayout());
            contentPane.add(mainClass.checkPanel, BorderLayout.CENTER);
            contentPane.add(button, BorderLayout.SOUTH);
			capsFrame.pack();
        	capsFrame.setVisible(true);
		}

        public void actionPerformed(ActionEvent theAction) {
            try
            {
            	int group = mainClass.indexToGroup;
				long[] sum = mainClass.CapaSum;
				// A header group writes one value, a capability group its four words.
				String fileWrite = Long.toString(sum[0]);
				if (group > 3) {
					fileWrite = sum[0] + KSpaceChar + sum[1] + KSpaceChar + sum[2] + KSpaceChar + sum[3];
				}
				FileWriter writer = new FileWriter(KFileName1, true);
					writer.write(fileWrite);
					writer.write(KSpaceChar);
					writer.close();

				if (group == 3) mainClass.groupBits = sum[0];
				if (group > 3) mainClass.getAddInfo(group);

                capsFrame.dispose();
                mainClass.frameDoCaps = null;

				// Next: the following header group, then the group of each set bit, lowest first.
				int next = -1;
				if (group < 3) next = group + 1;
				for (int bit = group - 3; group > 2 && bit < 63 && next == -1; bit++) {
					if ((mainClass.groupBits >> bit & 1) == 1) next = 4 + bit;
				}
				if (next != -1) {
					new GIDCaps(mainClass).doCaps(next);
				}
				else {
					mainClass.initlists("");
					mainClass.OK.setEnabled(true);
				}
        	} catch (Exception e) {
				System.out.println("Exception caught in CreateGID " + e);
            }
        }
    }

	/////////////////////////////////////////////////////////
	//	        Private class CreatePanels	  			   //
	/////////////////////////////////////////////////////////

   	protected class createButtons implements ItemListener
   	{
   		public createButtons(int number){
   			try	{
        		ParsTheXML parser = new ParsTheXML();
				checkBoxGroup = number;
				// Totals start from nothing in every dialog, so a value never carries into the
				// next group.
				CapaSum = new long[4];

				// buttonInformation holds the old value, or the old four words, to preselect.
				if (buttonInformation.equals("") == false) {
					String[] old = buttonInformation.split(KSpaceChar);
					for (int w = 0; w < old.length; w++) {
						CapaSum[w] = Long.parseLong(old[w]);
					}
				}

				String[] buttons = parser.gimmeTrueButtons(number);
				for (int count = 0; buttons[count] != null; count++)
				{
					// Skips a key that is the same as the one just before it, so a repeated
					// entry makes only one check box.
					if (count > 0 && buttons[count].equals(buttons[count-1])) continue;

					String label = parser.gimme(number, buttons[count]);
					JCheckBox checkBox = new JCheckBox(label);
					int word = Integer.parseInt(label.substring(label.length()-1)) - 1;
					checkBox.setSelected((CapaSum[word] & parser.gimmeVal(number, label)) != 0);
					checkPanel.add(checkBox);
					checkBox.addItemListener(this);
				}
			} catch (Exception e)
			{
				System.out.println("Exception caught in CreateGID::createButtons " + e);
			}
		}

	/////////////////////////////////////////////////////////
	//			Public void itemStateChanged()  		   //
	/////////////////////////////////////////////////////////

   		public void itemStateChanged(ItemEvent event){
   			try	{
   				// The last character of the label picks which of the four words changes.
   				String label = ((JCheckBox) event.getItemSelectable()).getText();
				long value = new ParsTheXML().gimmeVal(checkBoxGroup, label);
				int word = Integer.parseInt(label.substring(label.length()-1)) - 1;

				if(event.getStateChange() == ItemEvent.SELECTED)
				{
					CapaSum[word] = CapaSum[word] + value;
				}
				if(event.getStateChange() == ItemEvent.DESELECTED)
				{
					CapaSum[word] = CapaSum[word] - value;
				}
			} catch (Exception e)
			{
				System.out.println(e + " Exception caught in CreateGID");
			}
		}
	}

	///////////////////////////////////////////////////////////////
	//public void windowClosing, windowOpened() 	             //
	///////////////////////////////////////////////////////////////

    public void windowClosing(WindowEvent e) {
    	doCancel();
	}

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

} // End of Create GID
