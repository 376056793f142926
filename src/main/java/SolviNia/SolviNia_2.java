package SolviNia;

import FetchFile.FetchFileName;

import XML.ParsTheXML;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

public class SolviNia_2 extends JFrame implements WindowListener, ActionListener {
	
private JFrame loadingFrame; //initial frame
private JFrame frame; //frame for GUI
private JTree tree;
private JPanel topPanel;
private JProgressBar progress; //progressbar for starting
private DefaultMutableTreeNode capabilityGroup;
private DefaultMutableTreeNode capability;
private int capNumber = 0;
private int capGroPlace = 0;
private int capPlace = 0;
private JButton ok; //OK button for the treefile user
private boolean admin = false;
private static final int KMAXCAPGRO = 67; //max amount of capabilities
private static final int KHEADERSIZE = 4; //capability groups below this are shown also without admin rights
private static final int KBORDERVAL = 35; //defines the border value in which the capability group is uneditable
private static final int KSIZEOFCAPGRO = 32; //capabilities in capability group are counted to this number
private static final int KAMOUNTOFCAPGRO = 63; //value of capabilities in capgrpup4
	
	public SolviNia_2(boolean yesOrNO){ //public constructor for SolviNia_2 file
		admin = yesOrNO;
try{
	// The marker file is created in append mode. actionPerformed and windowClosing delete it, so
	// while it exists it shows that a window is open.
	FileWriter allowOnlyOneInstance = new FileWriter("onlyone.txt", true); //this creates file which is needed to be closed during the windowclosing
	allowOnlyOneInstance.write("Only one instance at a time");
	allowOnlyOneInstance.close();
	}catch(Exception e){
		System.out.println(e + "solviNia"); //some writing permission problams or canse the file incource bloking
		}
			
	DefaultMutableTreeNode top = new DefaultMutableTreeNode("Capabilities");//constructor for tree and populating it
		
		
	//progressbar
	topPanel = new JPanel();
	topPanel.setPreferredSize(new Dimension(310, 30));
	progress = new JProgressBar(0,KMAXCAPGRO);
	progress.setPreferredSize(new Dimension(300,20));
	progress.setString("Loading");
	progress.setStringPainted(true); // draw text on bar
	Rectangle r = progress.getBounds();
	r.x = 0;
	r.y = 0;
	// Forces a repaint right away, because the loading loop runs on the calling thread and the bar
	// would not update otherwise.
	progress.paintImmediately(r);
	topPanel.add(progress);
	loadingFrame = new JFrame("Loading");
	loadingFrame.setDefaultLookAndFeelDecorated(true);
	loadingFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	loadingFrame.getContentPane().add(topPanel);
	loadingFrame.pack();
	loadingFrame.show();
		
	//here starts the reading part of the xml
	String[] capSGroupNames  = new String[1000];	
	String curGimmeFal = "";
	String capVal = "";
	double dValue = 0.00;
	int titleIndex = 0;
	ParsTheXML search = new ParsTheXML();
	capGroPlace = 0; //defines the reference value for the capability group from the array of data file blocks
	while(capGroPlace < KMAXCAPGRO){//greater number of parsing data file blocks
		progress.setValue(capGroPlace);
		Rectangle r1 = progress.getBounds();
		r1.x = 0;
		r1.y = 0;
		progress.paintImmediately(r1);
		// Groups 4 to 35 are listed only for admin users. Header groups 0 to 3 and groups above 35
		// are always listed.
		if(((capGroPlace < KHEADERSIZE) || (capGroPlace > KBORDERVAL)) || admin){ //checks if the field is uneditable
			capSGroupNames = search.gimmeAllTitle(capGroPlace); //this has the all capability group names in capsGroupnames array
		// This relies on gimmeAllTitle returning an array that ends with a null entry. titleIndex is
		// incremented before gimmeFal is called, so gimmeFal gets a 1-based group index.
		while(capSGroupNames[titleIndex] != null){
			capabilityGroup = new DefaultMutableTreeNode(capSGroupNames[titleIndex]); // creates the capability group node to the tree
			top.add(capabilityGroup);
			titleIndex++;
			if(capGroPlace != 3){
				capPlace = 0;
				while(capPlace < KSIZEOFCAPGRO){
					// For groups 0 to 2, bits 0 to 15 are the common capabilities and are skipped
					// for non-admin users. The loop starts at bit 16, so only bits 16 to 31 get
					// tried.
					if((capGroPlace < 3) && (capPlace == 0) && !admin){ //if condition is true the common capabilities are not handle if admin value is false
						capPlace = capPlace + 16;
					}
					// Each capability is looked up by its bit value as a decimal string, for
					// example capPlace 5 gives "32" and capPlace 31 gives "2147483648".
					dValue = Math.pow(2, capPlace); //exponental value for finding the value
					capVal = String.valueOf((long) dValue);
					curGimmeFal = search.gimmeFal(capGroPlace, capVal, titleIndex); //finding the corresponding value in the capability field
					if(!(curGimmeFal.equals(""))){
						capability = new DefaultMutableTreeNode(curGimmeFal); //create capability node to the tree
						capabilityGroup.add(capability);
					}
					capPlace = capPlace + 1;
				}
			}else{
				capPlace = 0;
				while(capPlace < KAMOUNTOFCAPGRO){
					// Group 3 holds a wider field: bits 0 to 31 are common and are skipped without
					// admin rights, and bits 32 to 62 are still tried.
					if((capGroPlace == 3) && (capPlace == 0) && !admin){//if condition is true the common capabilities are not handle if admin value is false
						capPlace = capPlace + 32;
					}
					// The highest bit tried is 62, giving 4611686018427387904. That is a power of
					// two, so the double-to-long cast here keeps the exact value.
					dValue = Math.pow(2, capPlace); //exponental value for finding the value
					capVal = String.valueOf((long) dValue);
					curGimmeFal = search.gimmeFal(capGroPlace, capVal, titleIndex); //finding the corresponding value in the capability field
					if(!(curGimmeFal.equals(""))){
						capability = new DefaultMutableTreeNode(curGimmeFal);//create capability node to the tree
						capabilityGroup.add(capability);
					}
					capPlace = capPlace + 1;
		
				}
			}
	
		}
		// Resets the title index so the next group's array is read from its first entry.
		titleIndex = 0;
		}
		capGroPlace++;
	}
	//all is populated and we can kill the initial frame
	loadingFrame.dispose(); 
	//reading part ends

	//for GUI
	frame = new JFrame("Add new capability");
	frame.setDefaultLookAndFeelDecorated(true);
	// Closing is handled by windowClosing, which also removes the marker file.
	frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	frame.addWindowListener(this);
	tree = new JTree(top);//starts the gui
	JScrollPane jsp = new JScrollPane(tree);
	tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	tree.addTreeSelectionListener(new TreeListener());
	ok = new JButton("OK");
	ok.setActionCommand("OK");
	ok.addActionListener(this);
  	// The content pane used here is this object's own, not the one belonging to frame. It is added
  	// into frame.
  	Container content = getContentPane();
    content.setLayout(new GridBagLayout());
	content.add(jsp);
	content.add(ok);
	frame.getContentPane().add(content);
	frame.pack();
	frame.show();
	}//end of constructor

public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals("OK")) {
		File fileToDelete = new File("onlyone.txt"); //deletes the onlyone.txt
		fileToDelete.delete();
		frame.setVisible(false);
		frame.dispose();
		}
	}
	

private class TreeListener implements TreeSelectionListener{
	FileReader filRead;
	BufferedReader buffRead;
	FileWriter filWrite;
	
	String stringLine = "";
	String elementName = "";
	String originalLine = "";
	
	String name = "", askedValue = "", askedKValue = "", fileName = "", KName= "", parent ="", endMark = "", KParent="", askedSubblockName = "", askedSubblockSpeName = "";
	int askedExtraValue = 1; //defines false as a default value
	long capValue = 0;
	boolean titleFound = true, cancel  = false; //if titleFound is false that means that the capabilitygroup is empty when cancel is TRUE than the user has canceled the operation or a rewrite failed
	
	
	//method for checking the jtree value change value
	public void valueChanged(TreeSelectionEvent e) { //find the value from the jtree and than checks that if the value is somehow valid
		try{
			DefaultMutableTreeNode selectedNode = null;
			TreeNode parentNode = null;
			try{
				// When nothing is selected or the root is clicked, the resulting exception sets
				// name to null, and the selection is ignored.
				selectedNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
				parentNode = selectedNode.getParent(); //get parent
				name = String.valueOf(selectedNode.getUserObject());
				parent = String.valueOf(parentNode);
			}catch(Exception exp){
				name = null;
			}
			if((name != null) && !(parent.equals("Capabilities")) && !(name.equals("Capabilities"))){
				ParsTheXML capabilityParser = new ParsTheXML();
				// gimmeSearch has to return a parseable integer. Its absolute value minus one
				// gives a 0-based block index, for example -4 gives 3.
				capNumber = Integer.parseInt(capabilityParser.gimmeSearch(parent,name));
				capNumber = Math.abs(capNumber); //fixing the value so it can be a reference to counting that starts from 0
				capNumber = capNumber - 1;
				KName = capabilityParser.gimmeKName((capNumber), name);
				capValue = capabilityParser.gimmeVal((capNumber), name);
				
				ParsTheXML groupParser = new ParsTheXML();
				titleFound = groupParser.gimmeTitleFal((capNumber), parent);
				KParent = groupParser.gimmeTitleKFal((capNumber), parent);
					
				askedValue = JOptionPane.showInputDialog(frame, "Enter name for the new capability (leave blanc if no changes)");
				if(askedValue == null){//when pressed the cancel button on the InputDialog the program go here
					cancel = true;
				}else{
				
				int quoteIndex = askedValue.indexOf('"'); //we have to test that the name does not include illegal sings, reason for this is that discripter file will loose the real sense if the sentance includes "
				while(quoteIndex != -1){
					askedValue = JOptionPane.showInputDialog(frame, "The name cannot have the apostrophe character");
					if(askedValue == null){
						cancel = true;
						askedValue = ""; //cancel ends the loop and changes nothing
						quoteIndex = -1;}else{
						quoteIndex = askedValue.indexOf('"');}
				}
				// Surrounding whitespace is trimmed, so a blank name counts as no change.
				askedValue = askedValue.trim();
				if(!(askedValue.equals("")) && !(askedValue.equals(" ")) && !(askedValue.equals("  ")) && !cancel){ // so an empty string is not handle
					askedKValue = JOptionPane.showInputDialog(frame, "Enter the capability name that is defined in header file, for " + name + " (leave blanc if no changes)");
					if(askedKValue == null){
						cancel = true;
					}else{
					// The loop below asks again while the value contains a space or a quote.
					// A value that is empty after a retry also ends the loop.
					int invalidCharIndex = askedKValue.indexOf(" "); //similar testing for KParent
					if(invalidCharIndex == -1){
						invalidCharIndex = askedKValue.indexOf('"');
						if(askedKValue.equals("")){
							invalidCharIndex = -1;}//hack to solve equal problem
					}
					while(invalidCharIndex != -1){
						askedKValue = JOptionPane.showInputDialog(frame, "The name cannot have the spacebar character or apostrophe character and cannot be left empty");
						if(askedKValue == null){
							cancel = true;
							invalidCharIndex = -1;
						}else{
						invalidCharIndex = askedKValue.indexOf(" ");
						if(invalidCharIndex == -1){
							invalidCharIndex = askedKValue.indexOf('"');}
						if((askedKValue.equals(""))){
							invalidCharIndex = -1;}//hack against the equal problem
					}
					}
					if(!cancel && askedKValue.equals("")){
						JOptionPane.showMessageDialog(frame, "Please add also name defined in the header file for the capability (for exapmle KSBChargingSubblock for Charging capability group)");
					}else if(!cancel){
						// Only blocks above 3 are asked about extra information. Otherwise
						// askedExtraValue stays 1 (no), the value each selection starts with.
						if(capNumber > 3){
							askedExtraValue = JOptionPane.showConfirmDialog(frame,"Could this new capability have additional information?");
						}
						FetchFileName fileNameFetcher = new FetchFileName();
						// Blocks 0 to 2 split common and proprietary files at value 16, and block
						// 3 splits them at 32. Note that capValue equal to 32 for block 3 falls
						// into neither branch, so fileName keeps its previous value.
						if((capNumber < 3) && (capValue < 16)){
							fileName = fileNameFetcher.FileName((capNumber), "common"); // to gait the file name
						}
						if((capNumber < 3) && (capValue > 15)){
							fileName = fileNameFetcher.FileName(capNumber, "prop"); // to gait the file name
						}
						if((capNumber == 3) && (capValue < 33)){
							fileName = fileNameFetcher.FileName(capNumber, "common"); // to gait the file name
						}
						if((capNumber == 3) && (capValue > 32)){
							fileName = fileNameFetcher.FileName(capNumber, "prop"); // to gait the file name
						}
						if(capNumber > 3){
						fileName = fileNameFetcher.FileName(capNumber, ""); // to gait the file name
						}
						// writeBlocks has to run before writeCapabilityGroup, because the latter
						// reads the bckup.xml that writeBlocks produces.
						writeBlocks();//writes the backup with new data
						if(!(titleFound)){
							writeCapabilityGroup();//if the capabilitygroup is missing that it is created
						}
						if(!cancel){
						File originalFile = new File(fileName); //deleting and renaming the backup file
						originalFile.delete();
						// The rewritten file takes the original's name: bckup.xml when the group
						// already existed, or bckup1.xml when a group title was also written.
						if(titleFound == true){
						File backupFile = new File("bckup.xml");
						backupFile.renameTo(originalFile);}else{ //2 renames neded
							File backupFile = new File("bckup.xml");
						backupFile.delete();
						backupFile = new File("bckup1.xml");
						backupFile.renameTo(originalFile);
						}	
						}	
						
						
						// The tree is rebuilt from the updated files by opening a new window. The
						// old window is hidden and disposed right after.
						new SolviNia_2(admin);//new start of solvinia
						frame.setVisible(false);//a hack to update values, cancels the old and makes it possible to make changes without the need to do restart
						frame.dispose();//note this doesn't kill the first instant
					}
					}
					}	
					
					}
				
			}
			
			
		}catch(Exception exep){
			System.out.println("Exception in solviNia::valueChanged " + exep);
		}
		try{
		if((askedValue != null) && !(askedValue.equals("")) && !cancel){
		// A value of 0 is JOptionPane.YES_OPTION. In that case the name plus endMark is appended
		// as a quoted line to additional.dta.
		if(askedExtraValue == 0){
			FileWriter filWriteAdd = new FileWriter("Data\\Prop\\additional.dta", true);
			filWriteAdd.write('"');
			filWriteAdd.write(askedValue);
			filWriteAdd.write(endMark);
			filWriteAdd.write('"');
			filWriteAdd.write("\r\n");
			filWriteAdd.close();
			}
		}
		}catch(Exception eek){
			System.out.println("solviNia::Value changed " + eek);
		}
		// Reset so the next selection starts without a cancelled state or an earlier answer about
		// additional information. The other fields keep their values between selections.
		cancel = false;
		askedExtraValue = 1;
	}
	
	public void writeCapabilityGroup(){ //method for creating the missing capgroup
		

		askedSubblockName = JOptionPane.showInputDialog(frame, "The capability group where you wanted to add a new capability was empty. \r\n Please add a new capability group name.");
		if(askedSubblockName != null){	
			int quoteIndex = askedSubblockName.indexOf('"');
			// The extra prompt shown here is reached only when the name is both empty and contains
			// a quote, so it never appears.
			if(quoteIndex != -1){
				if(askedSubblockName.equals("")){
					askedSubblockName = JOptionPane.showInputDialog(frame, "You can not give apostrophe character to the capability group name or leave it empty");
				}
			}
			while(quoteIndex != -1){
				askedSubblockName = JOptionPane.showInputDialog(frame, "You can not give apostrophe character to the capability group name or leave it empty");
				if(askedSubblockName == null){
					cancel = true;
					quoteIndex = -1;
				}else{
					quoteIndex = askedSubblockName.indexOf('"');
				}
			}
		
		askedSubblockSpeName = JOptionPane.showInputDialog(frame, "Please enter the name defined in header for the capability group");
		if(askedSubblockSpeName == null){
			cancel = true;
		}else{ //this is handle launguaje for cancel button
		int invalidCharIndex = askedSubblockSpeName.indexOf('"');
			if(invalidCharIndex == -1){
				invalidCharIndex = askedSubblockSpeName.indexOf(" ");
			}
			if(!(invalidCharIndex == -1)){
				if(askedSubblockSpeName.equals("")){
					askedSubblockSpeName = JOptionPane.showInputDialog(frame, "You can not give apostrophe character or space character to the capability group name or leave it empty");
				}
			}
			// The loop asks again while the name contains a quote or a space, and stops when
			// the user cancels.
			while(!(invalidCharIndex == -1) && !(cancel)){
				askedSubblockSpeName = JOptionPane.showInputDialog(frame, "You can not give apostrophe character or space character to the capability group name or leave it empty");
				if(askedSubblockSpeName == null){
					cancel = true;
				}else{
					invalidCharIndex = askedSubblockSpeName.indexOf('"');
					if(invalidCharIndex == -1){
						invalidCharIndex = askedSubblockSpeName.indexOf(" ");
					}
				}
			}
		}
		if(!(cancel)){
		try{
		filRead = new FileReader("bckup.xml");
		filWrite = new FileWriter("bckup1.xml"); //filenamew is used to store the changing file and other file rewrites the old find also for backup
		buffRead = new BufferedReader(filRead);
		// Scans line by line until getElementSub returns KParent; every call copies or rewrites
		// one line into bckup1.xml. If KParent never appears, the end of the file ends the loop
		// with an exception, and cancel keeps the original file.
		while(!(getElementSub().equals(KParent))){} //the purpose of this while loop is to force new instant of getElementSub() call
		while((stringLine = buffRead.readLine()) != null){
			if(stringLine != null){
				filWrite.write(stringLine);
				filWrite.write("\r\n");}
		}
		buffRead.close();
		filRead.close();
		filWrite.close();
		}catch(Exception exception){
		System.out.println(exception + " solviNia::writeCapabilityGroup");
		cancel = true; //the original file is kept
		try{
		buffRead.close();
		filWrite.close();
		}catch(Exception exep){
		System.out.println(exep + " solviNia::writeCapabilityGroup");
		}
		}
		}
	
	}
	else{
		cancel = true;}
	
	}
	
	public void writeBlocks(){
		try{
		filRead = new FileReader(fileName);
		filWrite = new FileWriter("bckup.xml"); //filenamew is used to store the changing file and other file rewrites the old find also for backup
		buffRead = new BufferedReader(filRead);
		// Same scan as writeBlocks uses for KName: each getElement call copies one line into
		// bckup.xml until the matching element is found and rewritten. A file without KName ends
		// this loop with an exception at its end, and cancel keeps the original file.
		while(!(getElement().equals(KName))){} //the purpose of this while loop is to force new instant of getElement() call
		}catch(Exception exception){
		System.out.println(exception + " solviNia::writeBlocks (1)");
		cancel = true; //the original file is kept
		}
		try{
		while((stringLine = buffRead.readLine()) != null){
			if(stringLine != null){
				filWrite.write(stringLine);
				filWrite.write("\r\n"); //backup is written when the change place is done
			}
		}
		filRead.close();
		buffRead.close();
		filWrite.close();
		}catch(Exception exception){
		System.out.println(exception + " solviNia::writeBlocks (2)");
		cancel = true; //the original file is kept
		}
	}
	
	
	public String getElementSub()
	{
	int i=0;
	
	
	try{
		elementName = buffRead.readLine();
		originalLine = elementName;
		if(!(elementName.equals(""))){
		int length = elementName.length();
		int tagStart = elementName.indexOf('<');
		if(!(tagStart == -1)){
		elementName = elementName.substring(tagStart+1, length);
		}
	}
	}catch(Exception e){
			System.out.println(e + " solviNia::getElementSub(1)");
			cancel = true;} //the original file is kept
	
	try{
		// After the matching group line, the next lines are rewritten in a fixed order: title,
		// used, the attribute line copied as it is, Identy, and then three more lines copied
		// unchanged. The input must follow this layout.
		if(elementName.equals(KParent)){
			filWrite.write(originalLine);
			filWrite.write("\r\n");
			stringLine = buffRead.readLine();
			if(!(stringLine.equals(""))){
			int quoteIndex = stringLine.indexOf('"');
			int length = stringLine.length();
			if(!(quoteIndex == -1)){
			stringLine = stringLine.substring(quoteIndex+1, length);
			}
			int closingQuoteIndex = stringLine.indexOf('"');
			if(!(quoteIndex == -1)){
			stringLine = stringLine.substring(0, closingQuoteIndex);
			// endMark holds the two characters just before the closing quote. It is appended to
			// every new title and Identy value so they end with the same suffix as the block being
			// replaced.
			endMark = stringLine.substring(closingQuoteIndex-2, closingQuoteIndex); //last two characters before the closing quote
			}}
			
			filWrite.write("	");
			filWrite.write("title=");
			filWrite.write('"');
			filWrite.write(askedSubblockName);
			filWrite.write(endMark);
			filWrite.write('"');
			filWrite.write("\r\n");
			buffRead.readLine();
			filWrite.write("	");
			filWrite.write("used=");
			filWrite.write('"');
			filWrite.write("notfalse");
			filWrite.write('"');
			filWrite.write("\r\n");
			stringLine = buffRead.readLine(); //shift <attribute
			filWrite.write(stringLine);
			filWrite.write("\r\n");
			filWrite.write("	");
			filWrite.write("Identy=");
			filWrite.write('"');
			filWrite.write(askedSubblockName);
			filWrite.write(endMark);
			filWrite.write('"');
			filWrite.write("\r\n");
			buffRead.readLine();
			
			do{
				i++;
			
			stringLine = buffRead.readLine();
			filWrite.write(stringLine);
			filWrite.write("\r\n");
			
			
			}while(!(i == 3));
			
			
			
		}else{
			filWrite.write(originalLine);
			filWrite.write("\r\n");
			
		}
	}
	
	catch(Exception e){
			System.out.println(e + " solviNia::getElementSub(2)");
			cancel = true;} //the original file is kept
	return elementName;
	}
	
	public String getElement()
	{
	int i=0;
	
	
	try{
		elementName = buffRead.readLine();
		originalLine = elementName;
		int length = elementName.length();
		int tagStart = elementName.indexOf('<');
		elementName = elementName.substring(tagStart+1, length);
		
		// The matched element is rewritten as a new element named askedKValue plus endMark, with a
		// new title, used set to "true", three lines copied unchanged, and a closing tag. Two
		// original lines are skipped, the title line and the line after used.
		if(elementName.equals(KName)){
			stringLine = buffRead.readLine();;
			int quoteIndex = stringLine.indexOf('"');
			length = stringLine.length();
			stringLine = stringLine.substring(quoteIndex+1, length);
			quoteIndex = stringLine.indexOf('"');
			stringLine = stringLine.substring(0, quoteIndex);
			// Example: for title="Charging01" the quoted part is Charging01, quoteIndex is 10, and
			// endMark is "01". A quoted value shorter than two characters makes substring throw
			// here, and cancel keeps the original file.
			endMark = stringLine.substring(quoteIndex-2, quoteIndex); //last two characters before the closing quote
			
			filWrite.write("	");
			filWrite.write("<");
			filWrite.write(askedKValue);
			filWrite.write(endMark);
			filWrite.write("\r\n");
			filWrite.write("	");
			filWrite.write("title=");
			filWrite.write('"');
			filWrite.write(askedValue);
			filWrite.write(endMark);
			filWrite.write('"');
			filWrite.write("\r\n ");
			buffRead.readLine();
			filWrite.write("	");
			filWrite.write("used=");
			filWrite.write('"');
			filWrite.write("true");
			filWrite.write('"');
			filWrite.write("\r\n");
			
			do{
				i++;
			
			stringLine = buffRead.readLine();
			filWrite.write(stringLine);
			filWrite.write("\r\n");
			
			
			}while(!(i == 3));
			
			filWrite.write("	");
			filWrite.write("</");
			filWrite.write(askedKValue);
			filWrite.write(endMark);
			filWrite.write(">");
			filWrite.write("\r\n");
			filWrite.write("\r\n");
			
			
			
			
			
			
			
			// Skips one more original line, which the closing tag written above replaces.
			buffRead.readLine();
		}else{
			filWrite.write(originalLine);
			filWrite.write("\r\n");
			
		}
	}
	
	catch(Exception e){
			System.out.println(e + " solviNia::getElement");
			cancel = true; //the original file is kept
			}
	return elementName;
	}
	
	
	}
	
	public void windowClosing(WindowEvent e) { //filw onlyone is deleted and watch is closed when the GUI is closed
		frame.dispose();
		frame.setVisible(false);
		File fileToDelete = new File("onlyone.txt");
		fileToDelete.delete();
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
	public void windowGainedFocus(WindowEvent e) {

	}
	public void windowLostFocus(WindowEvent e) {

	}
	public void windowStateChanged(WindowEvent e) {

	}
}
