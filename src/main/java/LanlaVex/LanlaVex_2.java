package LanlaVex;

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
import javax.swing.WindowConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

// This class is used to modify Capability values that are stored in Header fields.

public class LanlaVex_2 extends JFrame implements WindowListener,ActionListener

{
	// Properties for the LanlaVex method
	private JFrame loadingFrame, frame;
	private JTree tree;
	private JPanel topPanel;
	private JProgressBar progress;
	private DefaultMutableTreeNode capabilityGroup;
	private int groupIndex = 0;
	private JButton cancel, ok;
	private String fileName = "";
	private boolean admin = false;
	private String GIDFILE = "";
	
	
    // These are the strings that are used to write the only one instance string, empty, loading, capabilities, cancel.xml and cancel.txt
    // The files called cancel.[] keep the original information about the xml and the additional capa data.
	// The file onlyone.txt marks that an instance is open.
	private static final String KOnlyOneTXT = "onlyone.txt";
	private static final String KOnlyOneText = "Only one instance at a time";
	private static final String KEmptyText = "EMPTY";
	private static final String KCapabilitiesText = "Capabilities";
	private static final String KLoadingText = "Loading";
	private static final String KOKCommand = "OK";
	private static final String KCancelCommand = "CANCEL";
	private static final String KCancelXML = "cancel.xml";
	private static final String KCancelTXT = "cancel.txt";
	private static final String KChangedTXT = "changed.txt";
	private static final String KAdditionalDTA = "Data\\Prop\\additional.dta";
	private static final String KDialogText = "The name cannot have the apostrophe character";
	private static final String KDialogText1 = "The name cannot have the spacebar character or apostrophe character and cannot be left empty";
	private static final String KDialogText2 = "Please add also the specific name for the capability \r\n (for exapmle KSBChargingSubblock for Charging capability group)"; 
	private static final String KBckupXML = "bckup.xml";
	private static final String KBckupTXT = "bckup.txt"; 
	
	// Capabilities are shown using a treeview and can be modified by using treelistener implementation
    
    public LanlaVex_2(boolean adm,String gidFile)

	{
    	// Builds the capability tree while a progress bar is shown. The window is built again
    	// with new data after a capability has been modified.
		GIDFILE = gidFile;
    	admin = adm;    		
    	try 
    	{
    		// Appends to onlyone.txt to mark an open instance; every way of closing the window
    		// deletes it.
    		FileWriter instanceMarker = new FileWriter(KOnlyOneTXT,true);
    		instanceMarker.write(KOnlyOneText);
    		instanceMarker.close();	
    	}
		catch (Exception E) 
		{
		System.out.println(E+"In the beginning");
		}	
    	// Show the progress bar while the nodes are created.
		topPanel = new JPanel(); 
		topPanel.setPreferredSize(new Dimension(310,30));
		// The bar maximum equals the 67 group numbers read in the loop below.
		progress = new JProgressBar(0,67);
		progress.setPreferredSize(new Dimension(300,20));
		progress.setString(KLoadingText); 
		progress.setStringPainted(true); 	
		Rectangle progressRect = progress.getBounds(); 
		progressRect.x = 0; 
		progressRect.y = 0;
		progress.paintImmediately(progressRect);
		topPanel.add(progress);
		loadingFrame = new JFrame(KLoadingText); 
		JFrame.setDefaultLookAndFeelDecorated(true); 
		loadingFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE); 
		loadingFrame.getContentPane().add(topPanel);
    
		loadingFrame.pack();
		loadingFrame.show();
    
		DefaultMutableTreeNode top = new DefaultMutableTreeNode(KCapabilitiesText);
		
		int lastHeaderGroup = 3;
		String capabilityName=KEmptyText,previousCapabilityName="";
		double power = 0;
		long bitValue = 0;
		int subGroup = 0;
		String lastGroup = "";
		
		ParsTheXML xmlParser = new ParsTheXML();
		for (int j = 0; j < 67; j++)
		{
			progress.setValue(j);
			Rectangle progressRect1 = progress.getBounds();
			progressRect1.x = 0;
			progressRect1.y = 0;
			progress.paintImmediately(progressRect1);
				
			// Groups 0 to 3 and 36 and up are always listed; the others are listed only for an
			// administrator.
			if(j < 4 || j > 35 || admin == true)
			{
				String[] capTitle = xmlParser.gimmeTitle(j);
				// The sub group number of the last group is also the index of the next title
				while(capTitle[subGroup] != null)
				{
					if(lastGroup.equals(capTitle[subGroup])==false)
					{
						lastGroup = capTitle[subGroup];
						capabilityGroup = new DefaultMutableTreeNode(capTitle[subGroup]);
						top.add(capabilityGroup);
					}
					subGroup = getSubGroubNum(lastGroup);
					if(j != lastHeaderGroup)
					{
						// Each bit value 2^bit is looked up in turn; a result equal to the previous
						// one means no new capability for that bit and adds no node.
						for(int bit = 0; bit < 32; bit++)
						{	
							// Non-admin users see only bits 16 to 31 of groups 0 to 2.
							if(j < lastHeaderGroup && bit == 0 && admin == false)
							{bit = 16;}
							power = Math.pow(2, bit);
							bitValue = (long)power;
							capabilityName= xmlParser.gimmeCaps(j, (String.valueOf(bitValue)), subGroup);
							if(capabilityName.equals(previousCapabilityName)==false)
							{
								previousCapabilityName = capabilityName;
								DefaultMutableTreeNode capa = new DefaultMutableTreeNode(capabilityName);
								capabilityGroup.add(capa);
							} 
							else 
							{capabilityName=KEmptyText;}
						}
					}
					else
					{
						// Group 3 is read as a 63-bit value, and non-admin users see only bits 32
						// to 62.
						for(int bit = 0; bit < 63; bit++)
						{
							if(bit == 0 && admin == false)
							{bit=32;}
							power = Math.pow(2,bit);
							bitValue = (long)power;
							capabilityName=xmlParser.gimmeCaps(j, (String.valueOf(bitValue)), subGroup);
							if(capabilityName.equals(previousCapabilityName)==false)
							{
								previousCapabilityName=capabilityName;
								DefaultMutableTreeNode capa = new DefaultMutableTreeNode(capabilityName);
								capabilityGroup.add(capa);
							}
							else
							{capabilityName=KEmptyText;}
						}
					}
				}
			}
			// The sub group index starts from 0 again for the next group number.
			subGroup = 0;	
		}

		loadingFrame.dispose();
		frame = new JFrame("Modify stored GID Header/Capability values");
		JFrame.setDefaultLookAndFeelDecorated(true);
		// Closing is handled in windowClosing so that the marker and backup files are removed.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(this);
		// Create a tree that allows one selection at a time.
		tree = new JTree(top);
		JScrollPane treeView = new JScrollPane(tree);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.addTreeSelectionListener(new TreeListener());
		tree.setEditable(true);
		cancel = new JButton("Cancel");
		cancel.setActionCommand("CANCEL");
		cancel.addActionListener(this);
		ok = new JButton("OK");
		ok.setActionCommand("OK");
		ok.addActionListener(this);

		// Create javax.swing.JFrames content pane and set the layout.
		Container contentPane = getContentPane();
		contentPane.setLayout(new GridBagLayout());
		contentPane.add(treeView);
		contentPane.add(cancel);
		contentPane.add(ok); 
    
		frame.getContentPane().add(contentPane);
		frame.pack();
		frame.show();
    		}
	
    public int getSubGroubNum ( String groupTitle )
    {
		// The last character of the group title must be a single digit, or parseInt throws.
		int len =groupTitle.length();
		return (Integer.parseInt(groupTitle.substring(len-1, len)));
	}
    
    // All actionperfomers are used here. This can be clicked when the user wants to cancel or click OK.
    
    public void actionPerformed(ActionEvent e) 
	{
		String command = e.getActionCommand(); 
		//click on the ok button
		if (command.equals(KOKCommand)) 
		{
			File cancelXml = new File(KCancelXML);
			File cancelTxt = new File(KCancelTXT);
			File onlyOneFile = new File(KOnlyOneTXT);
			// OK keeps the changes, so the backups that Cancel would restore are deleted.
			onlyOneFile.delete();
			cancelXml.delete();
			cancelTxt.delete();
			if(new File(KChangedTXT).exists()==true)
			{
				new File(KChangedTXT).delete();
			}
			frame.setVisible(false);
			frame.dispose(); 
		}
        //click on the cancel button, the original files are restored
		if (command.equals(KCancelCommand)) 
		{      
			File onlyOneFile = new File(KOnlyOneTXT);
			onlyOneFile.delete();
			if(new File(KChangedTXT).exists()==true)
			{
				try
				{
					FileReader changedReader = new FileReader(KChangedTXT);
					BufferedReader bufferedChangedReader = new BufferedReader(changedReader);
					// changed.txt holds the name of the xml file that was modified, written before
					// its backup was made.
					fileName=bufferedChangedReader.readLine();
					bufferedChangedReader.close();
					changedReader.close();
					File cancelXml = new File(KCancelXML);
					File originalXml = new File(fileName);
					originalXml.delete();
					// The original is deleted first so the backup can be renamed onto its name.
					cancelXml.renameTo(originalXml);
					File cancelTxt = new File(KCancelTXT);
					File additionalDta = new File(KAdditionalDTA);
					additionalDta.delete();
					cancelTxt.renameTo(additionalDta);
					new File(KChangedTXT).delete();		
				}
				catch(Exception ex)
				{}			
			}
			frame.setVisible(false);
			frame.dispose();
		}
    }
    // Handles a selection in the tree. The user is asked for new names of the selected capability,
    // the xml file is copied to cancel.xml and additional.dta to cancel.txt so that cancel can restore them,
    // and the element of the capability is rewritten to the xml file through bckup.xml.
    
    private class TreeListener implements TreeSelectionListener 
    {
		// bufLine, bufLine1 and bufLine2 are buffers for the lines read from the xml file
    	FileReader xmlLines;
		BufferedReader BufferedLines;
		FileWriter bckup;	
		String bufLine = "", bufLine1="", bufLine2 = "", name="",askedValue="", askedKValue="",KName ="";
		String endMark="";
		String parent = "";
		int askedExtraValue = 1, affectedGidCount = 0;
		String[] affectedGids = new String[100];
		long capabilityValue = 0;
		boolean cancel = false;
		public void valueChanged(TreeSelectionEvent val) 
		{
		
		// Asks for the new names, modifies the xml file and additional.dta and then loads the window again
			String searchResult = "";
			try
			{ 
				DefaultMutableTreeNode node = null;
				TreeNode treeNode = null;
				try
				{
					node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
					treeNode = node.getParent();
					name = String.valueOf(node.getUserObject());
				}
				catch (Exception f)
				{
				} 
				if (name != null) 
				{
						parent = String.valueOf(treeNode);
				//This value searches capability group and capability title for the correct value
						ParsTheXML searchXML = new ParsTheXML();
						searchResult = searchXML.gimmeSearch(parent, name);
						if (!searchResult.equals("")) 
						{
							// The search result may be negative, so only its size is used; it is
							// one-based while gimmeKName and gimmeVal take a zero-based index, so
							// a result of 5 becomes 4.
							groupIndex=Integer.parseInt(searchResult);
							groupIndex = Math.abs(groupIndex);
							groupIndex -=1;
							KName=searchXML.gimmeKName(groupIndex, name);
							capabilityValue=searchXML.gimmeVal(groupIndex, name);
							int nameLength = name.length();
							// The last two characters of the name are dropped for the suggested
							// value, since the same two-character suffix is added back from
							// endMark when the element is written.
							String suggestedName = name.substring(0,nameLength-2); 
							askedValue=JOptionPane.showInputDialog(frame, "Enter new name for "+name+" (leave blanc if no changes)",suggestedName);
							if(askedValue == null)
							{cancel = true;}
							if(askedValue != null)
							{ 
								int askedIndex = askedValue.indexOf(34);
								while (askedIndex !=-1)
								{
									askedValue=JOptionPane.showInputDialog(frame, KDialogText);
									// A cancelled prompt counts as a blank name, which changes nothing.
									if(askedValue == null)
									{askedValue = "";}
									askedIndex = askedValue.indexOf(34);
								}
								askedValue = askedValue.trim();
								// A blank name means no change, so nothing is written.
								if(askedValue.equals("")==false && askedValue.equals(" ")==false && askedValue.equals("  ")==false)
								{																			
									int kNameLength = KName.length();
									String suggestedKName = KName.substring(0,kNameLength-2);
									askedKValue=JOptionPane.showInputDialog(frame, "Enter name that is specified in the header for "+KName+" (leave blanc if no changes)",suggestedKName);
									if(askedKValue == null)
									{cancel = true;}
									else
									{
									int index = -1;
									index = askedKValue.indexOf(" ");
									if(index==-1)
									{
										// The header name is asked again when it has a space or a
										// character 34.
										index = askedKValue.indexOf(34);
										if(askedKValue.equals(""))
										{ index = -1;   }
									}
									while (index !=-1)
									{
										askedKValue=JOptionPane.showInputDialog(frame, KDialogText1);
										// A cancelled prompt leaves the header name empty and changes nothing.
										if(askedKValue == null)
										{cancel = true;
										askedKValue = "";}
										index = askedKValue.indexOf(" ");
										if(index==-1)
										{
											index = askedKValue.indexOf(34);
										}
										if(askedKValue.equals(""))
										{ index = -1;}
									}
									// An empty header name shows a hint, unless the prompt was
									// cancelled, and stops; no file is changed.
									if (askedKValue.equals(""))
									{
										if(cancel == false)
										{JOptionPane.showMessageDialog(frame,KDialogText2);}
										cancel = true;
									}
									else
									{
										if(groupIndex > 3)
										{
											askedExtraValue = JOptionPane.showConfirmDialog(frame,"Could this new capability have additional information");
										}
																			FetchFileName fileNameFetcher = new FetchFileName();
										// Groups below 3 keep values below 16 in the "common" file
										// and values from 16 up in the "prop" file; group 3 splits
										// at 32 instead, as Add New Capability places them.
										if(groupIndex < 3 && capabilityValue < 16)
										{
																			fileName = fileNameFetcher.FileName(groupIndex,"common");
										}
										if(groupIndex < 3 && capabilityValue > 15)
										{
																			fileName = fileNameFetcher.FileName(groupIndex,"prop");
										}
										if(groupIndex == 3 && capabilityValue < 33)
										{
																			fileName = fileNameFetcher.FileName(groupIndex,"common");
										}
										if(groupIndex == 3 && capabilityValue > 32)
										{
																			fileName = fileNameFetcher.FileName(groupIndex,"prop");
										}
										if(groupIndex > 3)
										{
																			fileName = fileNameFetcher.FileName(groupIndex,"");
										}         
										try
										{
										
										// The xml file is copied to cancel.xml and its name stored
										// in changed.txt before anything is modified, so that
										// Cancel can put the original back.
										FileReader xmlReader = new FileReader(fileName);
										BufferedReader bufferedXmlReader = new BufferedReader(xmlReader);
										FileWriter cancelXmlWriter = new FileWriter(KCancelXML);										   
											String xmlLine = "";
											FileWriter changed = new FileWriter(KChangedTXT);
											changed.write(fileName);
											changed.close();
											while((xmlLine=bufferedXmlReader.readLine())!=null)
											{
												
												cancelXmlWriter.write(xmlLine);
												cancelXmlWriter.write("\r\n");
											}
											cancelXmlWriter.close();
											bufferedXmlReader.close();
											xmlReader.close();
											FileReader reader = new FileReader(KAdditionalDTA);
											BufferedReader bufReader = new BufferedReader(reader);
											FileWriter cancelTxtWriter = new FileWriter(KCancelTXT);								
											String additionalLine = "";
											while((additionalLine=bufReader.readLine())!=null)
											{
												cancelTxtWriter.write(additionalLine);
												cancelTxtWriter.write("\r\n");
											}
											cancelTxtWriter.close();
											bufReader.close();
											reader.close();
										}
										catch (Exception E)
										{
										System.out.println(E+" LanlaVex::ValueChanged");
										}											
										// groupIndex is zero-based here, while checkAffectedGid counts
										// groups from one.
										checkAffectedGid(name, groupIndex+1);
										writeBlocks();
										// The xml file is replaced by bckup.xml only when
										// writeBlocks has written it whole; else nothing is changed.
										File modifyFile = new File(fileName);
										File modifiedFile = new File(KBckupXML);
										if(modifiedFile.exists()==true)
										{
											modifyFile.delete();
											modifiedFile.renameTo(modifyFile);
										}
										else
										{cancel = true;}
									}
									}
								}
								else
								{cancel = true;}
							}	
						}
						
				}
			}
			catch (Exception ex)
				{
				System.out.println(ex+" LanlaVex::valueChanged (2)");
				}
			try
			{
				// Runs only when a capability was found and its element was rewritten; cancel is
				// set when a dialog was cancelled, a name left blank or the rewrite failed, and is
				// reset afterwards so the next selection starts clean.
				if(searchResult != null && searchResult.equals("")==false && cancel == false)
				{
					FileReader additionalReader = new FileReader(KAdditionalDTA);
					BufferedReader bufferedAdditionalReader = new BufferedReader(additionalReader);
					FileWriter bckupTxtWriter = new FileWriter(KBckupTXT,true);										   
					String additionalLine = "";
					String lineName = "";
					int lineLength=0,quoteIndex=0;	
					// Copies additional.dta without the lines of the selected capability
					while((additionalLine=bufferedAdditionalReader.readLine())!=null)
					{
						lineLength = additionalLine.length();
						if(lineLength>2)
						{
							// The first character is skipped and the name runs up to the next
							// character 34, so a line "Name" gives Name; lines of two characters
							// or less keep the name from the previous line.
							lineName = additionalLine.substring(1,lineLength);
							quoteIndex = lineName.indexOf(34);
						}
						if(quoteIndex!=-1)
						{
							lineName=lineName.substring(0,quoteIndex);
						}
						if(name.equals(lineName)==false)
						{
							bckupTxtWriter.write(additionalLine);
							bckupTxtWriter.write("\r\n");
						}
					}
					bckupTxtWriter.close();
					bufferedAdditionalReader.close();
					additionalReader.close();
					File additionalDta = new File(KAdditionalDTA);
					File bckupTxt = new File(KBckupTXT);
					// additional.dta is replaced only when the filtered copy exists.
					if(new File(KBckupTXT).exists()==true)
					{
						additionalDta.delete();
						bckupTxt.renameTo(additionalDta);
					}
					// A new window is built from the rewritten files before this one is closed.
					new LanlaVex_2(admin, GIDFILE);
					frame.setVisible(false);
					frame.dispose();
					//Adds the new name to additional.dta when the capability can have additional information.
					if(name!=null && askedValue!= null && askedValue.equals("")==false && askedExtraValue == 0)
					{
						FileWriter additionalWriter = new FileWriter(KAdditionalDTA,true);
						// The name is written between two characters 34 with the same endMark
						// suffix used in the xml element.
						additionalWriter.write(34);
						additionalWriter.write(askedValue);
						additionalWriter.write(endMark);
						additionalWriter.write(34);
						additionalWriter.write("\r\n");
						additionalWriter.close();
					}
				}
				// The next selection starts clean, without an earlier answer about additional information.
				cancel = false;  
				askedExtraValue = 1;
			}
			catch (Exception ex)
            {
			System.out.println("Value changed "+ex);
            }         
		}   
		// Copies the xml file to bckup.xml, rewriting the element named KName with the new names.
    	public void writeBlocks()
    	{
    		try
    		{
    			xmlLines = new FileReader(fileName);
				bckup = new FileWriter(KBckupXML);
				BufferedLines = new BufferedReader(xmlLines);
				// Each call copies or rewrites one line; this loop stops only when a line after
				// its first '<' equals KName, so KName must be the text after '<' on its opening
				// line.
				while(getElement().equals(KName)==false)
				{}
				
				while((bufLine=BufferedLines.readLine())!=null)
				{
					bckup.write(bufLine);
					bckup.write("\r\n");
				}
				xmlLines.close();
				BufferedLines.close();
				bckup.close();
    		}
    		catch (Exception e)
    		{
    		System.out.println(e+" write Blocks");
    		// A rewrite that fails leaves no bckup.xml, so the xml file is kept as it is.
    		try
    		{
    			xmlLines.close();
    			bckup.close();
    		}
    		catch (Exception e1)
    		{}
    		new File(KBckupXML).delete();
    		} 
        }
    	// Reads one element line of the xml file. The element named KName is written with the new names,
    	// other lines are copied as they are.
    	public String getElement()
    	{
    		int length = 0;
    		int tagStart;
    		int titleStart;
    		int titleEnd = 0;
    		int copiedLines = 0;
    		
    		try
    		{
    			bufLine1 = BufferedLines.readLine();
    			bufLine2 = bufLine1;
    			length = bufLine1.length();
    			tagStart = bufLine1.indexOf('<');
    			bufLine1 = bufLine1.substring(tagStart+1,length);			
    			if(bufLine1.equals(KName))
    			{
    				bufLine = BufferedLines.readLine();
    				titleStart = bufLine.indexOf(34);
    				length = bufLine.length();
    				bufLine = bufLine.substring(titleStart+1,length);
    				titleEnd = bufLine.indexOf(34);
    				bufLine = bufLine.substring(0,titleEnd);
    				// endMark is the last two characters of the old title, and it is appended to
    				// both new names so the suffix is kept; a title shorter than two characters
    				// makes this throw and the rewrite fail.
    				endMark = bufLine.substring(titleEnd-2, titleEnd);
    				bckup.write("\t");
    				bckup.write("<");	
    				bckup.write(askedKValue);	
    				bckup.write(endMark);
    				bckup.write("\r\n");
    				bckup.write("\t");
    				bckup.write("title=");	
    				bckup.write(34);
    				bckup.write(askedValue);
    				bckup.write(endMark);	
    				bckup.write(34);
    				bckup.write("\r\n");
    				copiedLines=0;
    				do
    				{
    					copiedLines++;
    					// The element block is assumed to hold a name line, a title line and then
    					// exactly four more lines that are copied unchanged before the closing tag
    					// is rewritten.
    					bufLine = BufferedLines.readLine();
    					bckup.write(bufLine);
    					bckup.write("\r\n");
    				}while(copiedLines!=4);
    				bckup.write("\t");
    				bckup.write("</");
    				bckup.write(askedKValue);
    				bckup.write(endMark);
    				bckup.write(">");
    				bckup.write("\r\n");
    				bufLine = BufferedLines.readLine(); 												
    			}
    			else
    			{
    				bckup.write(bufLine2);
    				bckup.write("\r\n");
    			}
    		}
    		catch (Exception exc)
    		{
    		// A line that cannot be read or rewritten ends the copy as a failure.
    		bufLine1 = null;
    		}
    		return bufLine1;
        }
    	//Lists the stored GIDs that use the changed capability, so that the user can regenerate them.
        public void checkAffectedGid(String name, int groupNumber)
        {
        	int j = 0;
        	//For each GID line the capability values are walked field by field up to groupNumber;
        	//if the capability value is on, checkCa records the GID when it contains the changed name.
            String gidLine = "", copy = "";
            String position ="On";
            String bitString ="", skippedField ="";
    		String fieldValue = "";
    		String gidName = "";
            int countBit = 0;
            long l = 0;
            FileReader gidReader = null;
            try
            {
            	gidReader = new FileReader(GIDFILE);
    			BufferedReader bufferedGidReader = new BufferedReader(gidReader);
    			while((gidLine = bufferedGidReader.readLine()) != null)
    			{
    				j=0; 
    				// fieldValue and position are reset for each line, so a line that reached EOL does not
    				// stop the next ones.
    				fieldValue = "";
    				position = "On";
    				int len = gidLine.length(); 
    				int comma = gidLine.indexOf(",");
    				if(comma>0)
    				{gidLine = gidLine.substring(0,comma);}
    				copy = gidLine +" EOL "; 
    				len = copy.length();
    				int spaceIndex = copy.indexOf(' ');
    				// The first field is the GID name that is reported; the second field is
    				// skipped.
    				gidName=copy.substring(0, spaceIndex); 
    				copy = copy.substring((spaceIndex+1), len); 
    				spaceIndex = copy.indexOf(' ');
    				copy= copy.substring((spaceIndex+1), copy.length());
    				while(fieldValue.equals("EOL")==false && groupNumber != j)
    				{    
    					len = copy.length();
    					spaceIndex = copy.indexOf(' ');
    					fieldValue =copy.substring(0, spaceIndex);
    					if(groupNumber != j)
    					{j++;}
    					copy = copy.substring((spaceIndex+1), len); 
    					// The fourth value is a bit mask; each set bit, starting from the lowest,
    					// means four more fields follow, and each bit moves j one group forward
    					// until it reaches groupNumber. When the capability is itself one of the capability
    					// groups (groupNumber 4), the bit mask is checked as it is.
    					if(j==4 && groupNumber != 4)
    					{
    						// Long.toBinaryString gives no leading zeros, so countBit starts at
    						// the lowest bit; 5 gives "101".
    						bitString = Long.toBinaryString(Long.parseLong(fieldValue));
    						countBit = bitString.length() -1;
    						char[] bits = bitString.toCharArray();
    						do
    						{
    							if(String.valueOf(bits[countBit]).equals("1"))
    							{
    								j++;
    								int fieldNumber = 0;
    								do
    								{
    									spaceIndex = copy.indexOf(' ');
    									len = copy.length();
    									if(fieldNumber==0)
    									{fieldValue =copy.substring(0, spaceIndex); }
    									if(fieldNumber==1)
    									{skippedField = copy.substring(0, spaceIndex);}
    									if(fieldNumber==2)
    									{skippedField = copy.substring(0, spaceIndex);}
    									if(fieldNumber==3)
    									{skippedField = copy.substring(0, spaceIndex);}
    									copy = copy.substring((spaceIndex+1), len);
    									fieldNumber++;
    									l = Long.parseLong(fieldValue); 
    								}while(fieldNumber!=4);
    								if(j == groupNumber)
    								{
    									position = "On";
    								} 
    								
    							}
    							else
    							{
    								j++;
    								if(j == groupNumber)
    								{position="notOn";}
    							}
    							countBit -=1;
    						}while(countBit != -1 && j!= groupNumber && fieldValue.equals("EOL") == false);
    					}
    					// A line that ends before the group is reached counts as not on.
    					if(fieldValue.equals("EOL")==true)
    					{position ="notOn";}
    					if(position.equals("On"))
    					{checkCa(j, fieldValue, name, gidName);}
    				}
    			}
    			bufferedGidReader.close();
    			gidReader.close();
    			String gidString = "";
    			int listedCount =0;
    			// affectedGids is filled from index 1 by checkCa, so the list is built from
    			// affectedGidCount down to 1, newest first, and affectedGidCount ends at 0 for the next
    			// search.
    			if(affectedGidCount != 0)
				{
					while (affectedGidCount != 0)
					{
						if(listedCount!=0)
						{gidString = gidString+", ";	
							gidString = gidString+(affectedGids[affectedGidCount]);
						}
						else
						{gidString = affectedGids[affectedGidCount];}
						listedCount++;
						affectedGidCount = affectedGidCount - 1;
					}
					JOptionPane.showMessageDialog(frame, "If you modified additional information for the capability that you have changed, "+
							"\r\nmight have an affect on the following Accessory Generic Identifications. "+
							"\r\nPlease regenerate them if additional information was changed for them. : "+gidString);
				}
    			
            }
            catch (Exception exc)
            {
            System.out.println(exc+" checkAffectedGid");
            try
            {gidReader.close();}
            catch (Exception e1)
            {}
            }
        }
    	// Checks whether the bits set in the capability value contain the given name,
        // and if so stores the GID as affected
        public void checkCa(int j, String capabilityBits, String name, String gidName)
    	{
            String bitValueText = ""; 
            int countBit = 0;
            double power = 0;
            long bitValue = 0;
            String bitString = ""; 
            int bitPosition = 0;
            String foundName = "";
    		try
            {
                // The value is walked from its lowest bit, and bitPosition counts the bits, so bit 3 is
                // looked up as 8 in group j-1.
                bitString = Long.toBinaryString(Long.parseLong(capabilityBits));             
                countBit = bitString.length() -1;
                char[] bits = bitString.toCharArray();
                do
                {
                	if(String.valueOf(bits[countBit]).equals("1"))
                	{			
                		power = Math.pow(2,bitPosition);
                		bitValue = (long)power;
                		bitValueText = String.valueOf(bitValue);
                		ParsTheXML xmlParser = new ParsTheXML();
                		foundName= (xmlParser.gimme(j-1, bitValueText));
                		bitPosition++;
                	}
                	else
                	{bitPosition++;}
                	countBit -=1;
                }while(countBit != -1 && foundName.equals(name)==false);
	            if(foundName.equals(name)==true)
	            {
	            // Slot 0 is never used; more than 99 matches would go past the end of the array.
	            affectedGidCount++;
	            affectedGids[affectedGidCount] = gidName;
	            }       
            }
            catch(Exception y)
            {
            System.out.println(y+" in checkCa");
            }
        }
	}
  
    	// Removes the backup files and the only one instance file when the window is closed
    
    	public void windowClosing(WindowEvent winEvent) 
    	{  
			frame.dispose();
			frame.setVisible(false);
			// Closing without OK or Cancel keeps the files as modified and only removes the
			// backups and the marker.
			File cancelXml = new File(KCancelXML);
			File cancelTxt = new File(KCancelTXT);  
			cancelXml.delete();
			cancelTxt.delete();
			File onlyOneFile = new File(KOnlyOneTXT);
			onlyOneFile.delete();
			File changedTxt = new File(KChangedTXT);
			changedTxt.delete();
		}
		public void windowClosed(WindowEvent winEvent) 
		{}
		public void windowOpened(WindowEvent winEvent) 
		{}
		public void windowIconified(WindowEvent winEvent) 
		{}
		public void windowDeiconified(WindowEvent winEvent) 
		{}
		public void windowActivated(WindowEvent winEvent) 
		{}
		public void windowDeactivated(WindowEvent winEvent) 
		{}
		public void windowGainedFocus(WindowEvent ev)
		{}
		public void windowLostFocus(WindowEvent ev)
		{}
		public void windowStateChanged(WindowEvent ev)
		{}
}
