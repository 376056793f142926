/*
 * Builds a Swing window that shows accessories and their capability titles as a tree, read from a
 * GID file and, if present, a rule file. A menu command appends the selected accessory's
 * capabilities to an HTML page. The constructor turns each line into nodes, and TreeListener
 * stores the chosen node's text in selectedName. actionPerformed re-reads the same files, finds
 * the line whose name equals selectedName, and rewrites CapabilitiesInDB.html through the
 * temporary Capa.html. Both parsers share index, node, ACCName, Capabilities and capabilityCount
 * with callEvent, which turns one decimal value into one name per set bit.
 */
package View;

import XML.ParsTheXML;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

public class View_2 extends JFrame implements WindowListener, ActionListener{
	
	
	private JFrame frame;
	/**
	 * Group counter shared with callEvent, which passes it to the parser's gimme lookup; the
	 * parsing loops reset it to 0 for each line and raise it once per group, then once per bitmask
	 * bit after group 3.
	 */
	private	int index = 0;
	/**
	 * Next free slot in Capabilities; callEvent writes there as well, so it must be reset before a
	 * new collection starts.
	 */
	private int capabilityCount = 0;
	/**
	 * Decides whether a second pass over the rule file runs, both when the tree is built and when
	 * the page is written.
	 */
	private boolean existsRuleFile = false;
	
	private String GIDFILE = "";
	private DefaultMutableTreeNode root;
	private DefaultMutableTreeNode accessoryNode;
	/**
	 * The group node most recently added; callEvent with TREE hangs its leaves under it, so it
	 * must be set before that call.
	 */
	private DefaultMutableTreeNode node;
	private DefaultMutableTreeNode leaf;
	private JTree tree;
	/**
	 * Text of the last selected tree node, set by TreeListener; it can also be a group or leaf
	 * title, which no accessory line will match.
	 */
	private String selectedName = "";
	/**
	 * Lines collected for the selected accessory; the writer stops at the first null slot, so
	 * actionPerformed clears all 1000 slots before each pass.
	 */
	private String[] Capabilities = new String[1000];
	/**
	 * Name of the line being parsed; actionPerformed and callEvent compare it with selectedName to
	 * decide what is recorded.
	 */
	private String ACCName = "";
	
	private String pathToAccPol = "";
	/**
	 * Relative part that the constructor appends to the policy path, after which this field holds
	 * the full rule file path.
	 */
	private String ruleFileName = "\\Data\\rules.dat";
	
	/**
	 * Exact lines the writer searches for in the HTML page; KHeaderOfHTML contains both, so a page
	 * created at startup always has them.
	 */
	private static final String KAccessoryIndexLine = "<a href=\"#Accessory capabilities\">Accessories:</a></h2></li>";
	private static final String KAccessoryListLine = "<a NAME=\"Accessory capabilities\"></a>Accessories listed with capabilities:</h2></li>";
	/**
	 * Pieces of an index entry; for a name X they form a line a href="#X">X</a></li>, whose
	 * ten-character prefix is what checkIfExists skips.
	 */
	private static final String writableBegin ="<li>\r\n<a href=\"#";
	private static final String writableMiddle = "\">";
	private static final String writableEnd = "</a></li>";
	/**
	 * Pieces of the anchor heading written into the list section, which the index entry for the
	 * same name links to.
	 */
	private static final String writableSecondBegin ="<li>\r\n<a NAME=\"";
	private static final String writableSecondMiddle="\"></a>";
	private static final String writableSecondEnd="</h2></li>";
	private static final String KHeaderOfHTML = "<!doctype html public\"-//w3c//dtd html 4.0 transitional//en\">\r\n<html>\r\n<head>\r\n<b><font color=\"#0011CC\">Existing</font><font color=\"#FF0000\"> Generic Identifications for</font><font color=\"#000000\"> Accessories</b></h1>\t<title>Existing capabilities</title>\r\n</head>\r\n\r\n<body>\r\n\r\n<li>\r\n<a href=\"#Accessory capabilities\">Accessories:</a></h2></li>\r\n\r\n</h2><li>\r\n<a NAME=\"Accessory capabilities\"></a>Accessories listed with capabilities:</h2></li>\r\n\r\n</body>\r\n</html>\r\n";
	/**
	 * Marker file appended at startup and deleted in windowClosing.
	 */
	private static final String KFileName = "onlyone.txt";
	private static final String KFileName1 = "CapabilitiesInDB.html";
	private static final String KFileName2 = "Capa.html";
	/**
	 * Event kinds for callEvent: TREE adds leaf nodes, ACT records names into Capabilities.
	 */
	private static final String KTreeText = "TREE";
	private static final String KActText = "ACT";
	private static final String KStringZero = "0";
    private static final String KStringOne = "1";
    private static final String KEndOfLine = "\r\n";
    private static final String KDialogText = "The information about this accessory is already in the database";
    private static final String KHTMLLine = "<li>";
    private static final String KHTMLLineEnd = "</li>";
    private static final String KEOLText = "EOL";
	
	/**
	 * The rule file is only used if pathToAccPol followed by the relative rule path exists at the
	 * moment the window is built.
	 */
	public View_2(String aGidfile, String aPathToAccessoryPolicy){
		GIDFILE = aGidfile;
		pathToAccPol = aPathToAccessoryPolicy;
		ruleFileName = pathToAccPol + ruleFileName;
		File ruleFile = new File(ruleFileName);
		existsRuleFile = ruleFile.exists();		
		String	binary1     = "",
				binary2     = "",
				binary3     = "",
				binary4     = "",
				binaryform	= "";
		
		int		subBlockStep    = 0;    // step inside the sub-block loop
	
		try{
			try{
				// Opened in append mode, so an existing marker file grows instead of failing;
				// errors in this block only print, and the window is still built.
				FileWriter markerWriter = new FileWriter(KFileName, true);
				markerWriter.write("Only one instance at a time");
				markerWriter.close();
				
				File capabilitiesFile = new File(KFileName1);
				// The header is written only when the page is missing, so entries added in earlier
				// sessions are kept.
				if(!capabilitiesFile.exists()){
					FileWriter htmlWriter = new FileWriter(KFileName1);
					htmlWriter.write(KHeaderOfHTML); 
					htmlWriter.close();
				}
					
			}catch(Exception e){
				System.out.println(e + "In the beginning");
			}
			
			frame = new JFrame("View A GID");
			JFrame.setDefaultLookAndFeelDecorated(true);
			// Closing does nothing by default; windowClosing, registered next, disposes the frame
			// and removes the marker file.
			frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			frame.addWindowListener(this);
			JMenuBar menuBar = new JMenuBar();
			JMenu fileMenu = new JMenu("File");
			menuBar.add(fileMenu);
			JMenuItem write = new JMenuItem("Write the generic id of the selected accessory to a file CapabilitiesInDB.html");
			fileMenu.add(write);
			write.addActionListener(this);
			write.setActionCommand("write");
			
			frame.setJMenuBar(menuBar);
			
			
			try{
				this.root		= new DefaultMutableTreeNode("Accessories");
				int ruleFormat = 0;
				File gidFile = new File(GIDFILE);
				// With no GID file the tree shows only the root; otherwise pass 0 reads the GID
				// file and, when the rule file exists, pass 1 reads it.
				if (gidFile.exists())
				{
					// first the GID file, then the rule file if there is one
					for (int filePass = 0; ((filePass != 2) && (existsRuleFile)) || ((filePass != 1) && (!existsRuleFile)); filePass++)
					{
						FileReader accessory;
						if (filePass == 0)
						{
							accessory = new FileReader(GIDFILE);
						}
						else
						{
							accessory = new FileReader(ruleFileName);
							// Once set to 1 the ruleFormat stays 1, so every later line is parsed as
							// a rule-file line with a three-part name.
							ruleFormat = 1;
						}
						BufferedReader accessories = new BufferedReader(accessory);				
						String st;
						
						while((st = accessories.readLine()) != null){
							// Each line restarts the group index at 0; gimmeTitle and gimme are
							// looked up by this index, so it must be reset before any group is
							// parsed. binary1 may still hold the EOL marker of the previous line.
							index = subBlockStep = 0;
							binary1 = "";
							// A line with no space makes substring throw; the outer catch then
							// ends parsing of all lines, and the tree shows what was added so far.
							int firstSpace = st.indexOf(" ");
							if (ruleFormat == 0)
							{
								ACCName = st.substring(0, firstSpace);	
								accessoryNode	= new DefaultMutableTreeNode(ACCName);
								root.add(accessoryNode);
							}
							else
							{
								// rule file lines start with a three-part name
								int lineLength = st.length();
								// For a line "A B C ..." these steps give ACCName "A" + " B " +
								// "C", that is "A B C".
								ACCName = st.substring(0, firstSpace);
								String tempStr = st.substring(firstSpace + 1, lineLength);
								int spacePos = tempStr.indexOf(" ");
								tempStr = " " + tempStr.substring(0, spacePos) + " ";
								ACCName = ACCName + tempStr;
								tempStr = st.substring(firstSpace + spacePos + 2, st.length());
								spacePos = tempStr.indexOf(" ");
								tempStr = tempStr.substring(0, spacePos);
								ACCName = ACCName + tempStr;
								accessoryNode	= new DefaultMutableTreeNode(ACCName);
								root.add(accessoryNode);
							}
							// create the children elements
							
							int commaLocation = st.indexOf(",");	// check if comma exists, if not then take all
							// Only the text before the first comma is parsed.
							if (commaLocation == -1)
								commaLocation = st.length();
							st = st.substring(0, commaLocation);
							
							// The " EOL " tail leaves every token, the marker included, followed
							// by a space, so each substring up to the next space has an end.
							String rest    = st + " EOL ";
							int endLine	   = rest.length();
							// Drops the name and one further token; rule lines then drop two more,
							// so both formats skip the name plus one token before the group
							// values.
							rest = rest.substring(rest.indexOf(" ") + 1, endLine);
							endLine			= rest.length();
							rest = rest.substring(rest.indexOf(" ") + 1, endLine);
							if (ruleFormat == 1)
							{
								endLine			= rest.length();
								rest = rest.substring(rest.indexOf(" ") + 1, endLine);
								rest = rest.substring(rest.indexOf(" ") + 1, rest.length());
							}
							int position;
							// Groups 0 to 3 each take one value: its titles become nodes and
							// callEvent adds one leaf per set bit under the last of them. Group
							// 3's value is then also read as a bitmask that selects sub-blocks.
							do{	
								endLine			= rest.length();
								position		= rest.indexOf(" ");
								String current	= rest.substring(0, position);
								binaryform		= rest.substring(position + 1, endLine);
								rest			= binaryform;
		
								ParsTheXML parser = new ParsTheXML();
								// Titles end at the first null entry; the last one added stays in
								// node for callEvent.
								String totalTitle[] = parser.gimmeTitle(index);
							
								int titleIndex = 0;
								while (totalTitle[titleIndex] != null)	
								{											
									node	= new DefaultMutableTreeNode(totalTitle[titleIndex]);
									accessoryNode.add(node);
									++titleIndex;
								}
								
								titleIndex = 0;
								// Must come before ++index, because callEvent looks names up with
								// the current group index.
								callEvent(current, KTreeText);
								++index;
								
								try{
								    // get the binary version of the decimal
	    							if (index == 4)
	    							{
	    							    // Example: current "6" is "110"; bit 0 is clear, so index
	    							    // goes from 4 to 5; bit 1 is set, so sub-block 5 reads up
	    							    // to four values; bit 2 is set, so sub-block 6 does too,
	    							    // leaving index at 7.
	    							    String input = Long.toBinaryString(Long.parseLong(current)); // turn to binary;
	    							    int bitPos = input.length() - 1; // start from the lowest bit
	    							    char tableForm[] = input.toCharArray(); // turn to table
	    								do
	    								{
	    								    if (String.valueOf(tableForm[bitPos]).equals(KStringOne))
	    								    {
	    									    totalTitle = parser.gimmeTitle(index);
	    									    // This only counts the titles; titleIndex is reset
	    									    // right after, so the count itself is not kept.
	    									    while(totalTitle[titleIndex] != null)
	    											++titleIndex;									    
	    									    titleIndex = 0;
	    									    // Each of the four values takes the next unused
	    									    // title only when it is nonzero, so titles pair with
	    									    // nonzero values in order, and callEvent adds that
	    									    // value's set-bit leaves under the current node.
	    									    do // the sub-block values that follow the bitmask
	    									    {
	    										    position = rest.indexOf(" ");
	    										    endLine  = rest.length();
	    										    if (subBlockStep == 0)
	    										    {
	    											    binary1 = rest.substring(0, position);
	    											    if (!binary1.equals(KStringZero))
	    											    {
	    												    node	= new DefaultMutableTreeNode(totalTitle[titleIndex]);
	    												    accessoryNode.add(node);
	    												    ++titleIndex;
	    											    }
	    											    callEvent(binary1, KTreeText);
	    										    }
	    										    if (subBlockStep == 1)
	    										    {
	    											    binary2 = rest.substring(0, position);
	    											    if (!binary2.equals(KStringZero))
	    											    {
	    												    node	= new DefaultMutableTreeNode(totalTitle[titleIndex]);
	    												    accessoryNode.add(node);
	    												    ++titleIndex;
	    											    }
	    											    callEvent(binary2, KTreeText);
	    										    }
	    										    if (subBlockStep == 2) 
	    										    {
	    											    binary3 = rest.substring(0, position);
	    											    if (!binary3.equals(KStringZero))
	    											    {
	    												    node	= new DefaultMutableTreeNode(totalTitle[titleIndex]);
	    												    accessoryNode.add(node);
	    												    ++titleIndex;
	    											    }
	    											    callEvent(binary3, KTreeText);
	    										    }							    
	    										    if (subBlockStep == 3) 
	    										    {
	    											    binary4 = rest.substring(0, position);
	    											    if (!binary4.equals(KStringZero))
	    											    {
	    												    node	= new DefaultMutableTreeNode(totalTitle[titleIndex]);
	    												    accessoryNode.add(node);
	    												    ++titleIndex;
	    											    }
	    											    callEvent(binary4, KTreeText);
	    										    }
	    										    rest 	= rest.substring(position + 1, endLine);
	    										    subBlockStep++;
	    										    // A sub-block ends after four values or when its
	    										    // first value is the EOL marker; the surrounding bit
	    										    // loop also stops on that marker.
	    										    if ((subBlockStep == 4) || (binary1.equals(KEOLText)))
	    										    {
	    											    subBlockStep = 0;
	    											    index++;
	    											    break;
	    										    }
	    									    }while(true);
	    								    }
	    								    else
	    								    {
	    									    index++;
	    								    }
	    								    bitPos--;
	    								}while((bitPos != -1) && (!binary1.equals(KEOLText)));
	    							}
								}
								catch (Exception e) {System.out.println(e + " in getting subblocks");}
								
							}while(index < 4); //while over 4 groups		
						}	//while there is a new line
						accessories.close();	// close opened stuff
						accessory.close();
					}
				}
			}
			catch (Exception x) {System.out.println(x + " in View()" );}
			
			// Built after parsing, so the tree holds whatever nodes were added even if parsing
			// stopped on an exception.
			tree = new JTree(root); // initialize the tree with root title
			tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			TreeListener treeListen = new TreeListener();
			tree.addTreeSelectionListener(treeListen);
			JScrollPane Scroller = new JScrollPane(tree);
			frame.getContentPane().add(Scroller, BorderLayout.CENTER);
			frame.setBounds(0,0,600,800);
			frame.show();
		}
		catch (Exception e) {}
		
	}
	

	/**
	 * Runs for the single write menu item. If checkIfExists finds selectedName already indexed in
	 * the page, only a dialog is shown.
	 */
	public void actionPerformed(ActionEvent events)
	{
		String	binary1     = "",
				binary2     = "",
				binary3     = "",
				binary4     = "",
				binaryform	= "";
		
		int		subBlockStep    = 0;    // step inside the sub-block loop
	
		// Overwritten at the start of each pass before it is read.
		int ruleFormat = 1;
		if (checkIfExists())
		{
		    JOptionPane.showMessageDialog(frame, KDialogText);
		}
		else
		{
		    try{
			    boolean accessoryFound = false;
			    // Same file order as the constructor, but the loop always runs twice and skips a
			    // pass when the rule file is missing or the accessory was already found (accessoryFound).
			    for (int filePass = 0; filePass != 2; filePass++)
			    {
				// first the GID file, then the rule file if the accessory was not found yet
				if ((((filePass != 2) && (existsRuleFile)) || ((filePass != 1) && (!existsRuleFile))) && (!accessoryFound))
				{
				    // Each pass recreates Capa.html and reads the page from its start, so when
				    // pass 0 finds nothing, pass 1 replaces what pass 0 wrote.
				    FileWriter tempWriter = new FileWriter(KFileName2); // temporary
				    FileReader htmlFileReader = new FileReader(KFileName1); // real one
				    BufferedReader htmlReader = new BufferedReader(htmlFileReader);
				    
				    FileReader accessory;
					if (filePass == 0)
					{
					    accessory = new FileReader(GIDFILE);
					    ruleFormat = 0;
					}
					else
					{
					    accessory = new FileReader(ruleFileName);
					    ruleFormat = 1;
					}
				    BufferedReader accessories = new BufferedReader(accessory);
				    capabilityCount = 0;
				    while(capabilityCount != 1000){
					    Capabilities[capabilityCount] = null;
					    capabilityCount++;
				    }
				    capabilityCount = 0;
				    ACCName = ""; // start the search from a clean name
				    String st;
				    // Reading stops at the line after the match, because ACCName then equals
				    // selectedName.
				    while(((st = accessories.readLine()) != null) && (!ACCName.equals(selectedName)))
				    {
					    index = 0;
					    // Sub-block state left by the previous line, as in the constructor
					    subBlockStep = 0;
					    binary1 = "";
					    if (ruleFormat != 0)
					    {
						    // rule file lines start with a three-part name
						    int position;
						    int lineLength = st.length();
						    position = st.indexOf(" ");
						    ACCName = st.substring(0, position);
						    String tempStr = st.substring(position + 1, lineLength);
						    int spacePos = tempStr.indexOf(" ");
						    tempStr = " " + tempStr.substring(0, spacePos) + " ";
						    ACCName = ACCName + tempStr;
						    tempStr = st.substring(position + spacePos + 2, st.length());
						    spacePos = tempStr.indexOf(" ");
						    tempStr = tempStr.substring(0, spacePos);
						    ACCName = ACCName + tempStr;
					    }
					    else
					    {
						    int position = st.indexOf(" ");
						    ACCName = st.substring(0, position);
					    }
					    // On the match the page is copied up to and including the index line, then
					    // the entry is inserted; copying continues to the list line, after which
					    // the anchor and heading follow. If either line is absent, readLine
					    // returns null, equals throws, and the catch shows the error dialog.
					    if (ACCName.equals(selectedName)) // compares to the name we got from tree selection
					    {
						    accessoryFound = true;
						    String htmlLine;
						    while (!(htmlLine = htmlReader.readLine()).equals(KAccessoryIndexLine))
							    tempWriter.write(htmlLine+KEndOfLine);
						    tempWriter.write(htmlLine+KEndOfLine);
						    tempWriter.write(writableBegin);
						    tempWriter.write(selectedName);
						    tempWriter.write(writableMiddle);
						    tempWriter.write(selectedName);
						    tempWriter.write(writableEnd+KEndOfLine);
						    while (!(htmlLine = htmlReader.readLine()).equals(KAccessoryListLine))
							    tempWriter.write(htmlLine+KEndOfLine);
						    tempWriter.write(htmlLine+KEndOfLine);
						    tempWriter.write(writableSecondBegin);
						    tempWriter.write(selectedName);
						    tempWriter.write(writableSecondMiddle);
						    String ending = "<b><DT><font color=\"#999999\">The accessory "+selectedName+" has the following capabilities:</font> </DT>";
						    tempWriter.write(ending);
						    tempWriter.write(writableSecondEnd+KEndOfLine);
					    }
					    // create the children elements
					    int commaLocation = st.indexOf(",");	// check if comma exists, if not then take all
					    if (commaLocation == -1)
						    commaLocation = st.length();
					    st = st.substring(0, commaLocation);
					    String rest = st + " EOL ";
					    int endLine = rest.length();
					    int position = rest.indexOf(" ");
					    rest = rest.substring(position + 1, endLine);
					    endLine = rest.length();
					    position = rest.indexOf(" ");
					    rest = rest.substring(position + 1, endLine);
					    if (ruleFormat == 1)
					    {
						endLine			= rest.length();
						rest = rest.substring(rest.indexOf(" ") + 1, endLine);
						rest = rest.substring(rest.indexOf(" ") + 1, rest.length());
					    }
					    do{	// reads each number of the line and collects the matching capability titles
						    endLine 	= rest.length();
						    position	= rest.indexOf(" ");
						    String current	= rest.substring(0, position);
						    binaryform	= rest.substring(position + 1, endLine);
						    rest		= binaryform;
    
						    ParsTheXML parser = new ParsTheXML();
						    String totalTitle[] = parser.gimmeTitle(index);
					
						    int titleIndex = 0;
						    // This count is not used: only the first title of each group is
						    // recorded, while the tree adds them all.
						    while(totalTitle[titleIndex] != null)	
							    ++titleIndex;
						    // Lines before the match are parsed in full but record nothing, here
						    // or in callEvent.
						    if (ACCName.equals(selectedName))
						    {
							    Capabilities[capabilityCount] = "<li>" + totalTitle[0] + ":" + KHTMLLineEnd;
							    capabilityCount++;
						    }
						    titleIndex = 0;
						    // Called before ++index, as in the constructor, so the names come from
						    // the current group.
						    callEvent(current, KActText);
						    ++index;
						
						    try{
							    // Same bitmask walk as in the constructor; each nonzero sub-block
							    // value records its title, and callEvent adds the names of that
							    // value's set bits.
							    if (index == 4)
							    {
								    String input = Long.toBinaryString(Long.parseLong(current)); // turn to binary;
								    int bitPos = input.length() - 1; // start from the lowest bit
								    char tableForm[] = input.toCharArray(); // turn to table
								    do
								    {
									    if (String.valueOf(tableForm[bitPos]).equals(KStringOne))
									    {
										    totalTitle = parser.gimmeTitle(index);
										    titleIndex = 0;
										    do // the sub-block values that follow the bitmask
										    {
											    position = rest.indexOf(" ");
											    endLine  = rest.length();
											    if (subBlockStep == 0)
											    {
												    binary1 = rest.substring(0, position);
												    if (ACCName.equals(selectedName) && !binary1.equals(KStringZero))
												    {
													    Capabilities[capabilityCount] = "<li>" + totalTitle[titleIndex] + ":" + KHTMLLineEnd;
													    capabilityCount++;
													    ++titleIndex;
												    }
												    callEvent(binary1, KActText);
											    }
											    if (subBlockStep == 1)
											    {
												    binary2 = rest.substring(0, position);
												    if (ACCName.equals(selectedName) && !binary2.equals(KStringZero))
												    {
													    Capabilities[capabilityCount] = "<li>" + totalTitle[titleIndex] + ":" + KHTMLLineEnd;
													    capabilityCount++;
													    ++titleIndex;
												    }
												    callEvent(binary2, KActText);
											    }
											    if (subBlockStep == 2) 
											    {
												    binary3 = rest.substring(0, position);
												    if (ACCName.equals(selectedName) && !binary3.equals(KStringZero))
												    {
													    Capabilities[capabilityCount] = "<li>" + totalTitle[titleIndex] + ":" + KHTMLLineEnd;
													    capabilityCount++;
													    ++titleIndex;
												    }
												    callEvent(binary3, KActText);
											    }							    
											    if (subBlockStep == 3) 
											    {
												    binary4 = rest.substring(0, position);
												    if (ACCName.equals(selectedName) && !binary4.equals(KStringZero))
												    {
													    Capabilities[capabilityCount] = "<li>" + totalTitle[titleIndex] + ":" + KHTMLLineEnd;
													    capabilityCount++;
													    ++titleIndex;
												    }
												    callEvent(binary4, KActText);
											    }
											    rest 	= rest.substring(position + 1, endLine);
											    subBlockStep++;
											    if ((subBlockStep == 4) || (binary1.equals(KEOLText)))
											    {
												    subBlockStep = 0;
												    index++;
												    break;
											    }
										    }while(true);
									    }
									    else
									    {
										    index++;
									    }
									    bitPos--;
								    }while((bitPos != -1) && (!binary1.equals(KEOLText)));
							    }
						    }
						    catch (Exception e) {System.out.println(e + " in getting subblocks");}
					    }while(index < 4); //while over 4 groups		
				    }	//while there is a new line
				    accessories.close();
				    accessory.close();
				
				    // Writes the collected lines in order, each prefixed with "<b>": a group title
				    // as a list item, then the names callEvent added after it.
				    capabilityCount = 0;
				    while (Capabilities[capabilityCount] != null)
				    {
					    tempWriter.write("<b>" + Capabilities[capabilityCount] + KEndOfLine);
					    capabilityCount++;
				    }
				    tempWriter.write("<br>\r\n");
				    tempWriter.write("<br>");
				    // Copies the rest of the page, so the new heading and capabilities sit just
				    // after the list line.
				    while ((st = htmlReader.readLine()) != null)
					tempWriter.write(st+KEndOfLine);
				    tempWriter.close();
				    htmlReader.close();
				    htmlFileReader.close();
				}
			    }
			    // After both passes the old HTML is deleted and the temporary file renamed over
			    // it, when the selected name was found; with a missing rule file the second pass
			    // is skipped but the swap still happens.
			    File htmlFile = new File(KFileName1);
			    File tempFile = new File(KFileName2);
			    // The page is replaced only when the accessory was found; deleting it first lets
			    // the rename move Capa.html into its place.
			    if (accessoryFound)
			    {
				    htmlFile.delete(); // delete old file
				    tempFile.renameTo(htmlFile);	// rename the new file
			    }
			    else
			    {
				    tempFile.delete(); // nothing to add, the temporary file goes
			    }
		    }
		    catch (Exception e) {
			    System.out.println(e + " in actionPerformed view()");
			    JOptionPane.showMessageDialog(frame, "Could not write " + KFileName1 + ": " + e);
		    }
		}
	}
		
		
	/**
	 * The tree allows single selection, so the last selected component is the one node chosen, and
	 * its text becomes selectedName. When the selection is cleared that component is null, the
	 * call throws, and the catch leaves selectedName unchanged.
	 */
	private class TreeListener implements TreeSelectionListener	// does the tree listening
	{
		public void valueChanged(TreeSelectionEvent event)
		{
			try{
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
				TreeNode parent		= treeNode.getParent();
				Object userObject	= treeNode.getUserObject();
				selectedName		= String.valueOf(userObject);		// remember the selected name
				String parentName = String.valueOf(parent);
			}
			catch (Exception e) {}
		}
	}
	
	/**
	 * Walks the binary form of aDecimal from the lowest bit, with exponent as that bit's weight,
	 * and asks the parser for the name at index and 2 to that power for each set bit. Example: "5"
	 * is "101", so gimme(index, "1") and gimme(index, "4") are called. A value that is not a
	 * number, such as EOL, throws at parseLong; the exception is swallowed and nothing is added.
	 */
	public void callEvent(String aDecimal, String aEvent)
	{
		
		int		bitPos = 0,
				exponent = 0;
		
			
		try {
			String input = Long.toBinaryString(Long.parseLong(aDecimal));
			bitPos = input.length() - 1; // start from the lowest bit
			char tableForm[] = input.toCharArray(); // turn to table
			do{
				if (String.valueOf(tableForm[bitPos]).equals(KStringOne))
				{
					// The weight goes to the parser as a decimal string, for example "8" for
					// exponent 3.
					String power = String.valueOf((long)Math.pow(2, exponent));
					ParsTheXML parser = new ParsTheXML();
					String capabilityName = parser.gimme(index, power);
					if (aEvent.equals(KTreeText))
					{
						leaf = new DefaultMutableTreeNode(capabilityName);		
						node.add(leaf);
					}
					// Records only while the line being parsed is the selected one;
					// capabilityCount is shared with actionPerformed.
					if ((aEvent.equals(KActText)) && (ACCName.equals(selectedName)))
					{
						Capabilities[capabilityCount] = "<br>"+
												"<b>"+
												"<font color=\"#0011CC\">"+
												
												"- " + capabilityName + "</font>";
						capabilityCount++;
					}
				}
				exponent++;
				bitPos--;
			}while(bitPos != -1);
		}
		catch (Exception e) {}
	}
	
	/**
	 * Counts the '1' characters of a binary string, for example 3 for "1011". An empty string
	 * makes the first index -1, and the caught exception leaves the result at 0.
	 */
	int fetchNum(String binary) // counts the set bits
	{
		int number = 0;
		try{
			int bitPos = binary.length()-1; // start from the lowest bit
			char tableForm[] = binary.toCharArray(); // turn to table
			do
			{
				if (String.valueOf(tableForm[bitPos]).equals(KStringOne))
				{
					number++;
				}
				bitPos--;
			}while(bitPos != -1);
		}
		catch (Exception x) {System.out.println(x + " Exception caught in View::fetchNum");}
		return(number);
	}
	
	/**
	 * Looks for an index entry of selectedName. Each line longer than ten characters loses its
	 * first ten, is cut at the first double quote, and is then compared whole. For a line a
	 * href="#X">X</a></li> the skipped prefix is a href="#, leaving X. Shorter lines are compared
	 * unchanged. A missing page prints the exception and returns false.
	 */
	public boolean checkIfExists()
	{
	    String compareWith = selectedName;
	    int quotePos, counter1 = 0, length;
	    try
	    {
		FileReader fileToCheck = new FileReader(KFileName1);
		BufferedReader readerToCheck = new BufferedReader(fileToCheck);
		String st;
		while ((st = readerToCheck.readLine()) != null)
		{
		    counter1 = 0;
		    quotePos = 0;
		    length = st.length();
		    if (length > 10)
		    {
			st = st.substring(10, length);
			quotePos = st.indexOf(34); // 34 is the double quote
		    }
		    if (quotePos > 0)
		    {
			st = st.substring(0, quotePos);
		    }
		    if (st.equals(compareWith))
		    {
			readerToCheck.close();
			fileToCheck.close();
			return(true);
		    }
		}
		readerToCheck.close();
		fileToCheck.close();
	    }
	    catch (Exception e) {System.out.println(e + " Exception caught in View::checkIfExists");}
	    return(false);
	}

	   /**
	    * The only way the window closes, since the default close action is disabled; it also
	    * deletes the marker file written at startup.
	    */
	   public void windowClosing(WindowEvent event)
	   {
		    frame.dispose();
		    frame.setVisible(false);
		    File markerFile = new File(KFileName);
   			markerFile.delete();
	   }
	   public void windowClosed(WindowEvent event){}
	   public void windowOpened(WindowEvent event){}
	   public void windowIconified(WindowEvent event){}
	   public void windowDeiconified(WindowEvent event){}
	   public void windowActivated(WindowEvent event){}
	   public void windowDeactivated(WindowEvent event){}
	   public void windowGainedFocus(WindowEvent event){}
	   public void windowLostFocus(WindowEvent event){}
	   public void windowStateChanged(WindowEvent event){}
}
