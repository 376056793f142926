/*
 * Builds a Swing window that shows capability groups and names from ParsTheXML as a tree, and lets
 * the user destroy one capability by selecting it. A confirmed selection first saves undo copies:
 * the capability's XML file goes to cancel.xml, additional.dta goes to cancel.txt, and changed.txt
 * records the XML path. It then shows the accessory identifications in GIDFILE that use the
 * capability, rewrites the element as an EMPTY slot, drops the capability's additional.dta lines,
 * and opens a new window built from the changed files. OK and window closing keep the change and
 * delete the undo copies; Cancel moves the copies back. The listener's reader, writer and line
 * fields are shared, so getElement only works inside writeBlocks' copy loop.
 */
package CalneRex;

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

/**
 * Listens to its own buttons and window; its own content pane holds the tree and buttons and is
 * placed inside frame.
 */
public class CalneRex_2 extends JFrame implements WindowListener, ActionListener{
    /**
     * Shows only the progress bar while the constructor builds the tree, and is disposed before
     * frame opens.
     */
    private JFrame loadingFrame;
    private JFrame frame;
    private JTree tree;
    private JPanel topPanel;
    private JProgressBar progress;
    /**
     * The group node created most recently; leaves are added to it until a title with different
     * text creates the next group.
     */
    private DefaultMutableTreeNode capabilityGroup;
    private int capGroNumber = 0;
    private JButton ok;
    private JButton cancel;
    /**
     * valueChanged sets this and writeBlocks reads it; Cancel reloads it from changed.txt.
     */
    private String fileName = "";
    /**
     * Both are passed on to the new instance opened after each destruction; checkAffectedGid reads
     * GIDFILE as the accessory identification list.
     */
    private boolean admin = false;
    private String GIDFILE = "";

    private static final int KMAXCAPGRO      = 67;  //67 -varsinaisia capakategorioita
    /**
     * Indexes below KHEADERSIZE are read for every user, and index KHEADERSIZE-1 is read over
     * KAMOUNTOFCAPGRO bits instead of KSIZEOFCAPGRO; indexes KHEADERSIZE through KBORDERVAL are
     * shown only to admin.
     */
    private static final int KHEADERSIZE     = 4;
    private static final int KBORDERVAL      = 35;
    private static final int KSIZEOFCAPGRO   = 32;
    private static final int KAMOUNTOFCAPGRO = 63;


    public CalneRex_2(boolean admin, String accfile){
        this.GIDFILE = accfile;
        this.admin = admin;
        
	if(this.admin){
	} else{}
	
	// onlyone.txt is appended to on every construction, including the one after each destruction,
	// and OK, Cancel and window closing delete it; a failure here is only printed.
	try{
            FileWriter onlyOneWriter = new FileWriter("onlyone.txt", true);
	    onlyOneWriter.write("Only one instance at a time");
	    onlyOneWriter.close();
	}
	catch(Exception e) { 
	    System.out.println(e+"In the beginning");
	}
        
	DefaultMutableTreeNode top = new DefaultMutableTreeNode("Capabilities");
	topPanel = new JPanel();
	topPanel.setPreferredSize(new Dimension(310, 30));
	progress = new JProgressBar(0, KMAXCAPGRO + 1);
	progress.setPreferredSize(new Dimension(300, 20));
	progress.setString("Loading");
	progress.setStringPainted(true);
	progress.setValue(30);
	// paintImmediately takes a rectangle in the bar's own coordinates, so bounds taken relative to
	// the parent are moved to 0,0; painting at once lets progress show while the loop below is
	// still running.
	Rectangle progressRect = progress.getBounds();
	progressRect.x = 0;
	progressRect.y = 0;
	progress.paintImmediately(progressRect);
	topPanel.add(progress);
	loadingFrame = new JFrame("Loading");
	loadingFrame.setDefaultLookAndFeelDecorated(true);
	loadingFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	loadingFrame.getContentPane().add(topPanel);
	loadingFrame.pack();
	loadingFrame.show();
	
	String groupTitles[] = new String[100];
	// capabilityName and oldGroup persist across all group indexes, so a leaf or group is added
	// only when its text differs from the one just before it.
	String capabilityName = "";
	String oldGroup = "";
	String value = "";
	int i = 0;
	int j = 0;
	int subGroup = 0;
	ParsTheXML parser = new ParsTheXML();
	
	for(i = 0; i<KMAXCAPGRO; i++){ 
	    progress.setValue(i);
	    Rectangle progressBounds = progress.getBounds();
	    progressBounds.x = 0;
	    progressBounds.y = 0;
	    progress.paintImmediately(progressBounds);
	    
	    // Non-admin users skip indexes 4 through 35 entirely.
	    if(i >= KHEADERSIZE && i <= KBORDERVAL && !admin){}
	    else{
		groupTitles = parser.gimmeTitle(i);  
		// subGroup is reset to 0 only after each group index, so this loop walks the title array from the
		// index left by getSubGroubNum. It ends at the first null entry.
		while(groupTitles[subGroup] != null){	    
		    if(!oldGroup.equals(groupTitles[subGroup])){ 
			oldGroup = groupTitles[subGroup];
			capabilityGroup = new DefaultMutableTreeNode(groupTitles[subGroup]);
			top.add(capabilityGroup);       
		    } 
		    else { 
		    }
		    // The title's last digit is the sub-group passed to gimmeCaps; for example, a title
		    // ending in 2 asks for sub-group 2.
		    subGroup = getSubGroubNum(oldGroup); 
		    
		    // Index 3 asks for bit values 2^0 to 2^62; non-admin starts at bit 32, so only 2^32 to
		    // 2^62 are asked.
		    if(i == (KHEADERSIZE -1)){
			for(j = 0; j<KAMOUNTOFCAPGRO; j++){ 
			    if(j == 0 && !admin) j = KSIZEOFCAPGRO;
			    // The cast to long keeps the value as plain digits: j=40 gives "1099511627776"
			    // rather than a double in exponent form.
			    value = parser.gimmeCaps(i,String.valueOf((long)Math.pow(2,j)),subGroup);		   
			    if(!capabilityName.equals(value)){
				capabilityName = value;
				DefaultMutableTreeNode leaf =
				    new DefaultMutableTreeNode(capabilityName);
				capabilityGroup.add(leaf);
			    }
			}
		    } else{
			// Other indexes ask for 32 bits; for indexes 0 to 2, non-admin starts at bit 16, so
			// only 65536 up to 2^31 are asked.
			for(j = 0; j<KSIZEOFCAPGRO; j++){
			    if(i < (KHEADERSIZE -1) && j == 0 && !admin) j = 16;
			    value = parser.gimmeCaps(i,String.valueOf((long)Math.pow(2,j)),subGroup);		    
			    if(!capabilityName.equals(value)){
				capabilityName= value;
				DefaultMutableTreeNode leaf = 
				    new DefaultMutableTreeNode(capabilityName);
				capabilityGroup.add(leaf);
			    }
			}
		    }
		}
	    }
	    subGroup = 0;       
	}
	
	loadingFrame.dispose();
		
	frame = new JFrame("Destroy stored Capability values");
	frame.setDefaultLookAndFeelDecorated(true);
	// Closing is left to windowClosing, which also deletes the undo files.
	frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	frame.addWindowListener(this);
	
	tree = new JTree(top);
	
	JScrollPane treeScrollPane =
	    new JScrollPane(tree);
	
	tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	tree.addTreeSelectionListener(new TreeListener());
	
	cancel = new JButton("Cancel");
	cancel.setActionCommand("CANCEL");
	cancel.addActionListener(this);
	
	ok = new JButton("OK");
	ok.setActionCommand("OK");
	ok.addActionListener(this);
	
	// This frame's own content pane serves as the panel; GridBagLayout with default constraints
	// places the tree and two buttons in one row, in add order.
	Container contentPane = getContentPane();
	contentPane.setLayout(new GridBagLayout());
	
	contentPane.add(treeScrollPane);
	contentPane.add(cancel);
	contentPane.add(ok);
	
	frame.getContentPane().add(contentPane);
	frame.pack();
	frame.show();
    }
	
    /**
     * Returns the digit in the last character of title. It throws on an empty string or a non-digit
     * last character.
     */
    public int getSubGroubNum(String title){
	int length = 0;
	
	length = title.length();	
	return Integer.parseInt(title.substring(length -1, length));
    }
    
    /**
     * Listen changes in tree
     */
    private class TreeListener implements TreeSelectionListener{
	/**
	 * writeBlocks opens these, and getElement reads or writes through them on each call.
	 */
	FileReader reader;
	BufferedReader lineReader;
	FileWriter writer;
	
	/**
	 * getElement keeps its current line in these; the second loop in writeBlocks declares its own
	 * local line.
	 */
	String line = "";
	String tagText = "";
	String originalLine = "";
	/**
	 * name is the selected node's text, elementName its XML element, endMark the last two
	 * characters of its old title, slotNumber its one-based bit position.
	 */
	String name = "";
	String elementName = "";
	String parent = "";
	String endMark = "";
	String slotNumber = "";
	/**
	 * checkCa fills affectedGids from index 1 up; affectedGidCount is the last index used.
	 */
	String affectedGids[] = new String[100]; 
	int affectedGidCount = 0;
	long bitValue = 0;
	int bitPosition = 0;
	
	
       	private static final String KDialogText = 
	    "If you modified additional information for the capability that you have changed, \r\n"+
	    " it might have an affect on the following Accessory Generic Identifications. \r\n"+
	    "Please regenerate them if additional information was changed for them. : ";
	
	
	/**
	 * Runs on every selection change; an exception escaping the steps below is only printed.
	 */
	public void valueChanged(TreeSelectionEvent ev){
	       
	    try {
    
		TreeNode parentNode = null;
		DefaultMutableTreeNode selectedNode = null;
		
		// With no selection the cast gives null and getParent throws; the catch then leaves name
		// from the previous selection and parentNode null, which String.valueOf turns into "null".
		try{
		    selectedNode = (DefaultMutableTreeNode)
			tree.getLastSelectedPathComponent();
		    parentNode = selectedNode.getParent();
		    name = String.valueOf(selectedNode.getUserObject());    
		}
		catch(Exception e){}
		
		if (name != null){
		    parent = String.valueOf(parentNode);
		    ParsTheXML parser = new ParsTheXML();
		    
		    // An empty result means parent and name matched nothing, and the rest is skipped.
		    String groupNumberText = parser.gimmeSearch(parent,name);

		    if(!groupNumberText.equals("")){
			// The number may be signed; abs then minus one gives a zero-based index, so "-5" and
			// "5" both become 4.
			capGroNumber = Integer.parseInt(groupNumberText);
			capGroNumber = Math.abs(capGroNumber);       
			capGroNumber = capGroNumber - 1; 
			elementName = parser.gimmeKName(capGroNumber,name);
			bitValue = parser.gimmeVal(capGroNumber, name);
			
			FetchFileName fetcher = new FetchFileName();
			// For indexes 0 to 2, bit values below 16 use the "common" file and 16 or more "prop";
			// for index 3 the split is at 32, with 32 itself in "common"; later indexes pass an
			// empty kind.
			if(capGroNumber < (KHEADERSIZE -1) && bitValue < 16) fileName = fetcher.FileName(capGroNumber,"common");
			if(capGroNumber < (KHEADERSIZE -1) && bitValue > 15) fileName = fetcher.FileName(capGroNumber,"prop");
			
			if(capGroNumber == (KHEADERSIZE -1) && bitValue < KSIZEOFCAPGRO +1) fileName = fetcher.FileName(capGroNumber,"common");
			if(capGroNumber == (KHEADERSIZE -1) && bitValue > KSIZEOFCAPGRO) fileName = fetcher.FileName(capGroNumber,"prop");   
			if(capGroNumber > (KHEADERSIZE -1)) fileName = fetcher.FileName(capGroNumber,"");
			
			// Halving counts the bit index of a power of two: 8 goes to 4, 2, 1, giving
			// bitPosition 3 and slotNumber 4.
			while(bitValue!=1){
			    bitValue = bitValue/2;
			    bitPosition = bitPosition+1;
			}
			
			// Only Yes (0) continues; No, Cancel or closing the dialog leaves everything
			// unchanged.
			int choice = JOptionPane.showConfirmDialog(frame, "Are you sure you want to destroy Capability " + name);
			slotNumber = String.valueOf(bitPosition +1);
			bitPosition = 0;
			if (choice == 0){
			    try {
				// cancel.xml, cancel.txt and changed.txt are overwritten on each destruction, so
				// Cancel restores the state before the latest destruction only.
				FileReader reader = new FileReader(fileName);
				BufferedReader lineReader = new BufferedReader(reader);
				FileWriter writer = new FileWriter("cancel.xml");
				String line = "";
	
				FileWriter changed = new FileWriter("changed.txt");	    
				changed.write(fileName);
				changed.close();
				
				// readLine drops line endings, so each line, including the last, is written back
				// with CRLF.
				while ((line = lineReader.readLine()) != null) {	 
				    writer.write(line);
				    writer.write("\r\n");	    
				}
				writer.close();
				lineReader.close();
				reader.close();
				
				reader = new FileReader ("Data\\Prop\\additional.dta");
				lineReader = new BufferedReader(reader);
				writer = new FileWriter("cancel.txt");
				String addLine = "";
				
				while ((addLine = lineReader.readLine()) != null) {	 
				   writer.write(addLine);
				   writer.write("\r\n");	    
				}
				writer.close();
				lineReader.close();
				reader.close(); 
			    }catch(Exception e){
				System.out.println("CalneRex::valueChanged(1) "+e);
			    }
			   

			    // checkAffectedGid expects the one-based group number, unlike capGroNumber.
			    int oneBasedGroup = capGroNumber;
			    oneBasedGroup = oneBasedGroup + 1;
			    
			    checkAffectedGid(name, oneBasedGroup);
			    writeBlocks();

	
			    // bckup.xml, built by writeBlocks, replaces the original file; a failed
			    // rewrite leaves none, and the file is kept.
			    File xmlFile = new File(fileName);
			    if(new File("bckup.xml").exists()){
				xmlFile.delete();
				new File("bckup.xml").renameTo(xmlFile);
			    }
			    
		     	    // Opens a new window built from the rewritten files; dispose does not fire
		     	    // windowClosing, so onlyone.txt and the undo copies stay for the new window's
		     	    // OK or Cancel.
		     	    new CalneRex_2(admin,GIDFILE);

			    frame.dispose();
			    frame.setVisible(false);
			}   
		    }
		}
	    }catch(Exception e){System.out.println("CalneRex::valueChanged(2) "+e);}        
	    
	}
	
	/**
	 * Copies fileName into bckup.xml with the elementName element replaced, then rewrites additional.dta
	 * without lines whose first quoted field equals name.
	 */
	public void writeBlocks(){
	    
	    try {
		reader = new FileReader(fileName);
		// Opened for appending; valueChanged renames each run's bckup.xml away, and a failed run
		// deletes it.
		writer = new FileWriter("bckup.xml", true);
		lineReader = new BufferedReader(reader);

		// getElement copies one line for each call and replaces the matching block. If elementName
		// never appears, the end of the file ends the copy as a failure.
		while(!getElement().equals(elementName)){}

		// Copies the rest of the file after the replaced block, with CRLF endings.
		do{
		    line = lineReader.readLine();
		    if(line != null){
			writer.write(line);
			writer.write("\r\n");
		    }
		}while(line != null);
		
		lineReader.close();
		reader.close();
		writer.close();

		reader = new FileReader("Data\\Prop\\additional.dta");
		writer = new FileWriter("bckup.txt", true);
		lineReader = new BufferedReader(reader);
		String wholeLine = "";
		String line = "";
		int checkSize = 0;
		int quoteIndex = 0;

		while ((line = lineReader.readLine()) != null) {	    
		    checkSize = line.length();
		    wholeLine = line;

		    // A line such as "Flash" 1 2 loses its opening quote and is cut at the next quote,
		    // leaving Flash to compare with name; a line with no further quote is compared whole.
		    if(checkSize > 2) line = line.substring(1,checkSize);
		    quoteIndex = line.indexOf('\"');

		    if(quoteIndex>0) line = line.substring(0,quoteIndex);       
		    if(line.equals(name)) line = "";
		    else{
			writer.write(wholeLine);
			writer.write("\r\n");
			line = "";
		    }
		}
		reader.close();
		writer.close();
		lineReader.close();
		// Deletes the old file first, then renames bckup.txt into its place.
		File additionalFile = new File("Data\\Prop\\additional.dta");
         	additionalFile.delete();
		new File("bckup.txt").renameTo(additionalFile);
	    }catch(Exception e){
		System.out.println(e+" in writing bckup.xml");
		// A rewrite that fails leaves no bckup.xml nor bckup.txt, so both files are kept.
		try{
		    reader.close();
		    writer.close();
		}catch(Exception x){}
		new File("bckup.xml").delete();
		new File("bckup.txt").delete();
	    }
	}
	
	/**
	 * Reads one line and returns the text after its first '<'. If that text equals elementName, it
	 * writes an EMPTY<slotNumber><endMark> block in its place; otherwise it copies the line unchanged.
	 */
	public String getElement(){
	    int leng = 0;
	    int quoteIndex = 0;
	    int tagStart = 0;
	    int y = 0;
	    
	    try {
		// At end of file the line is null, so length() throws and the catch returns null.
		tagText = lineReader.readLine();
	    	originalLine = tagText;
	    	leng = tagText.length();
	    	// With no '<', indexOf gives -1 and the whole line is compared.
	    	tagStart = tagText.indexOf('<');
	    	tagText = tagText.substring(tagStart +1,leng);
	    	
		if(tagText.equals(elementName)){
		    // Takes the text between the first two quotes of the title line; for example,
		    // title="Camera_01" leaves Camera_01 and endMark 01.
		    line = lineReader.readLine();
		    quoteIndex = line.indexOf('"');
	    	    leng = line.length();
	    	    line = line.substring(quoteIndex +1,leng);
	    	    quoteIndex = line.indexOf('"');
	    	    line = line.substring(0,quoteIndex);
		    endMark = line.substring(quoteIndex -2,quoteIndex);
		    // With slot 4 and endMark 01, this writes <EMPTY401 and then title="EMPTY_401".
		    writer.write("\t");
		    writer.write("<");
		    writer.write("EMPTY");
		    writer.write(slotNumber);
		    writer.write(endMark);		    
		    writer.write("\r\n");
		    writer.write("\t");
		    writer.write("title=");
		    writer.write((int)'\"');
		    writer.write("EMPTY");
		    writer.write("_");
		    writer.write(slotNumber);
		    writer.write(endMark);		    
		    writer.write((int)'\"');
		    writer.write("\r\n");
		    
		    // Drops the line after the title; used="false" is written in its place.
		    lineReader.readLine();
		    
		    writer.write("\t");
		    writer.write("used=");
		    writer.write((int)'\"');
		    writer.write("false");
		    writer.write((int)'\"');
		    writer.write("\r\n");
		    // Copies the next three lines unchanged.
		    do{
			y++;
		    	line = lineReader.readLine();
	            	writer.write(line);
		    	writer.write("\r\n");
		    }while(y != 3);
		    writer.write("\t");
		    writer.write("</");
		    writer.write("EMPTY");
		    writer.write(slotNumber);
		    writer.write(endMark);
		    writer.write(">");
		    writer.write("\r\n");
		    // Drops the old closing line, since the new closing tag replaces it; the block is
		    // seven lines in and seven lines out.
		    lineReader.readLine();
	    	    	    	    	    	    	    	    
		}else{
		    writer.write(originalLine);
		    writer.write("\r\n");
		}
                
	    }catch(Exception e){
		System.out.println(e+" in get Element");
		// A line that cannot be read or rewritten ends the copy as a failure.
		tagText = null;
	    }
	    
	    return tagText;
	}
	
	/**
	 * Fields are space-separated: accessory name, version, groups 1 to 3, a bitmask as field four,
	 * then four fields for each set mask bit; matching accessories are collected by checkCa and
	 * shown in one dialog.
	 */
	public void checkAffectedGid(String capabilityName, int groupNumber){
	    
	    String line = "";
	    String bits = "";
	    String s = "";
	    String value = "";
	    String accessoryLine = "";
	    String onOrNot = "On";
	    int i = 0;
	    int separatorIndex = 0;
	    long bitmask = 0;
	    long cGroup = 0;
	    FileReader gidReader = null;

	    try {
		gidReader = new FileReader(GIDFILE); 
		BufferedReader gidLines = new BufferedReader(gidReader);
			
		while ((accessoryLine = gidLines.readLine()) != null) {
		    int crtIndex = 0;
		    i = 0;
		    // value and onOrNot are reset for each line, so a line that reached EOL does not
		    // stop the next ones.
		    value = "";
		    onOrNot = "On";
		    // Only the text before the first comma is scanned.
		    separatorIndex = accessoryLine.indexOf(",");
		  
		    if(separatorIndex > 0){
		    	accessoryLine = accessoryLine.substring(0,separatorIndex);
		    }

		    // The " EOL " marker gives the scan a last field to stop on.
		    accessoryLine = accessoryLine + " EOL ";
		    separatorIndex = accessoryLine.indexOf(" ");
		    i = accessoryLine.length();
		    String accessoryName = accessoryLine.substring(0,separatorIndex);
		    line = accessoryLine.substring(separatorIndex +1,i);
		    //skipataan accessory version field
		    separatorIndex = line.indexOf(" ");
		    i = line.length();
		    line = line.substring(separatorIndex +1, i);
			
		    // Reads one field per pass, with crtIndex counting group fields from 1; for
		    // groupNumber 2 and fields 7 12, it checks group 1 with 7, then group 2 with 12, and
		    // stops.
		    while (!value.equals("EOL") && groupNumber != crtIndex){		
			separatorIndex = line.indexOf(" ");
			i = line.length();
			value = line.substring(0,separatorIndex);
			line = line.substring(separatorIndex +1,i);
					    
			if(crtIndex != groupNumber)
			    crtIndex++;
						
			// The fourth field is a bitmask; each set bit, read from the lowest, is followed by
			// four more fields, the first being that group's value. When the capability is itself
			// one of the capability groups (group 4), the bitmask is checked as it is.
			if(crtIndex == 4 && groupNumber != 4){
			    i = 0;
			    bitmask = Long.parseLong(value);
			    bits = Long.toBinaryString(bitmask);
			    i = bits.length() -1;
			    char ch[] = bits.toCharArray();
			    
			    // Bitmask 5 is "101": set bit 0 consumes four fields and gives crtIndex 5, unset
			    // bit 1 gives 6, and set bit 2 consumes four more and gives 7. So groupNumber 7
			    // ends On with that group's field, and groupNumber 6 ends notOn.
			    do{	    
				s = String.valueOf(ch[i]);
			
				if(s.equals("1")){
				    int 	j = 0;
		
				    do{
					separatorIndex = line.indexOf(" ");
			
					if(j == 0)
					    value = line.substring(0,separatorIndex);
						    
					if(j == 1)
					    s = line.substring(0,separatorIndex);
						    
					if(j == 2)
					    s = line.substring(0,separatorIndex);
						    
					if(j == 3)
					    s = line.substring(0,separatorIndex);
						    
					line = line.substring(separatorIndex +1,line.length());
		    			    j++;
					// If EOL is reached inside these four fields, parseLong throws and the catch
					// ends the scan of the whole file.
					cGroup = Long.parseLong(value); 
				    }while(j != 4);
				    
				    crtIndex++;
						
				    if(crtIndex == groupNumber) onOrNot = "On";	
		    
				}else {
				    crtIndex++;
						
				    if(crtIndex == groupNumber) onOrNot = "notOn";	
		    		}
				i--; 		    
			    }while(i != -1 && crtIndex != groupNumber && !value.equals("EOL")); 
			}		    
			if(value.equals("EOL")) onOrNot = "notOn";
			// onOrNot starts as On, so checkCa also runs for each field before the target group,
			// with that field's own index.
			if(onOrNot.equals("On")) checkCa(crtIndex, value, capabilityName ,accessoryName); 	 
		    }
		}
	     	gidLines.close();
		gidReader.close();
		String accessories = "";
		
		int listedCount = 0;
	
		// affectedGids is filled from index 1, and read here from the highest index down.
		if(affectedGidCount != 0){
		    // Lists names in reverse of the order they were found and counts affectedGidCount back
		    // to 0, so the next selection starts with an empty list.
		    while(affectedGidCount != 0){
			if(listedCount != 0) accessories = accessories +", "+affectedGids[affectedGidCount];
			else accessories = affectedGids[affectedGidCount];
			listedCount++;
			affectedGidCount--;
		    }
		    JOptionPane.showMessageDialog(frame,KDialogText+accessories);}
	    }catch(Exception e){
		System.out.println(e+" checkAffectedGid");
		try{
		    gidReader.close();
		}catch(Exception x){}
	    }    
	}
	
	/**
	 * Decodes groupValue as a bitmask and looks up each set bit's name in group groupNumber-1. It
	 * stops at the first name equal to capabilityName and records accessoryName.
	 */
	public void checkCa(int groupNumber, String groupValue, 
			    String capabilityName, String accessoryName){
	    
	    String bits = "";
	    int j = 0;
	    long currentBitValue = 0;

	    int bitIndex = 0;
	    String answer = "";
		    
	    try{   	    
		// groupValue is read as a long, as the proprietary capability groups use bits 32 to 62.
		bits = Long.toBinaryString(Long.parseLong(groupValue));
		// Walks the binary text from its lowest bit: "6" is "110", so bit 0 is skipped and the
		// values "2" and "4" are looked up.
		j = bits.length() -1;
		char ch[] = bits.toCharArray();
						
		do{		    
		    if(String.valueOf(ch[j]).equals("1")){
			currentBitValue = (long)Math.pow(2,bitIndex);
			answer = String.valueOf(currentBitValue);
			ParsTheXML parser = new ParsTheXML();   
			answer = parser.gimme(groupNumber -1,answer);	
			bitIndex = bitIndex +1;
		    }else{
			bitIndex++;
		    }
		    j--;    
		}while(j != -1 && !answer.equals(capabilityName));
					       
		// A value with no set bits leaves answer empty, which matches only an empty name.
		if(answer.equals(capabilityName)){
		    affectedGidCount = affectedGidCount+1;	   
		    affectedGids[affectedGidCount] = accessoryName;	    
		}
	    }catch(Exception e){
		System.out.println(e+" in checkCa");
	    }
	}
    }
    
    /** Listen to the WindowEvents.
     */
    public void windowClosing(WindowEvent e) {
	// Keeps the destruction, as OK does, and deletes the marker, the undo copies and changed.txt.
	frame.dispose();
	frame.setVisible(false);
	File onlyOneFile = new File("onlyone.txt");
	onlyOneFile.delete();
	File cancelXml = new File("cancel.xml");
	File cancelTxt = new File("cancel.txt");
	cancelXml.delete();
	cancelTxt.delete();
	
	File changedFile = new File ("changed.txt");
	changedFile.delete();
    }
    public void windowClosed(WindowEvent e) {}
    public void windowOpened(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}
    public void windowGainedFocus(WindowEvent e) {}
    public void windowLostFocus(WindowEvent e) {}
    public void windowStateChanged(WindowEvent e) {}

    /** Listen to the actionEvents. Only buttons.
     */
    public void actionPerformed(ActionEvent e) {
	String command = "";
	command = e.getActionCommand();
	
	// OK keeps the rewritten files and discards the undo copies.
	if(command.equals("OK")){
	    
	  
	    
	    File cancelXml = new File("cancel.xml");
	    File cancelTxt = new File("cancel.txt");
	    
	    File onlyOneFile = new File("onlyone.txt");
	    onlyOneFile.delete();
	    cancelXml.delete();
	    cancelTxt.delete();
	    
	    File changedFile = new File ("changed.txt");
	    if(changedFile.exists()){
		
		changedFile.delete();
	    }
	    frame.setVisible(false);
	    frame.dispose();
	}

	if(command.equals("CANCEL")){
	    File onlyOneFile = new File("onlyone.txt");
	    onlyOneFile.delete();
	    File changedFile = new File ("changed.txt");
	    // Without changed.txt no undo copies are pending, so only the marker is removed.
	    if(changedFile.exists()){
	

		try{
		    FileReader reader = new FileReader("changed.txt");
		    BufferedReader lineReader = new BufferedReader(reader);
		    // The first line of changed.txt names the XML file to restore; each target is deleted
		    // before the copy is renamed over it, because renameTo may not replace an existing
		    // file.
		    fileName = lineReader.readLine();
		    lineReader.close();
		    reader.close();
		    
		    
		    File cancelXml = new File("cancel.xml");	    
		    File xmlFile = new File(fileName);
		    xmlFile.delete();    
		    cancelXml.renameTo(xmlFile);
		    
		    File cancelTxt = new File("cancel.txt");	    
		    File additionalFile = new File("Data\\Prop\\additional.dta");
		    additionalFile.delete();    
		    cancelTxt.renameTo(additionalFile);
		    changedFile.delete();
		  
		}catch(Exception x){System.out.println("Exception caught in calneRex "+x);}

	    }
	    frame.setVisible(false);
	    frame.dispose();
	}
    }
    
}
