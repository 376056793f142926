/*
 * Adds one accessory entry in a sequence of input dialogs run entirely from the constructor. It
 * first appends to the marker file oneMyDia.txt, then asks for a name. It rejects RULE, SELECTION,
 * names containing a space and names already first on a line of dataBase. It appends an accepted
 * name and a space to GIDI.txt, then keeps asking for a hardware ID until it has no space, parses
 * as an int and is not already a second field in dataBase (checked through checkHWID). A cancel or
 * failure removes the marker and, on most paths, GIDI.txt as well.
 */
package MiteRix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class MiteRix_2 extends JDialog{

	 /**
	  * Set when the user cancels a name prompt. Once set, the remaining steps are skipped.
	  */
	 private boolean endGame = false;
	 
	 private static final String  KAddAccessoryText = "Type the accessory model name";
	 private static final String KAddAccessoryText1 = "The accessory model name can not be RULE or SELECTION"; 
     private static final String ADDHWID = "Type the HW Identification code for this accessory";
	 private static final String KSelectionText = "SELECTION";
	 private static final String KRuleText = "RULE";
	 private static final String KDialogMessage = "Invalid accessory name or this accessory allready exists in the database.\r\nPlease modify the old one or choose another name";
	 private static final String KDialogMessage1 = "The accessory name can't have spacebars in it's name";
	 private static final String KDialogMessage2 = "This HW Device ID is already in use, so please use another";
	 private static final String KDialogMessage3 = "The HW Device ID must be in the integer form";
	 private static final String KDialogMessage4 = "Do not add spacebars in the HWID";
	 /**
	  * Marker file created in append mode at the start, and deleted on cancellation and rejection
	  * paths.
	  */
	 private static final String KFileName = "oneMyDia.txt";
	 /**
	  * Output file that collects "NAME HWID " for the new accessory across the two appends.
	  */
	 private static final String KFileName1 = "GIDI.txt";	 
    	
	 /**
	  * dataBase is a file whose lines start with "NAME HWID ", each field ended by a space. A line
	  * with no space is taken as a name alone.
	  */
	 public MiteRix_2(JFrame frame, String dataBase)
	 { 
		 
		 // create a new file dummy method			 
	     try{
			 // Append mode means repeated runs add to the marker instead of failing if it already
			 // exists.
			 FileWriter writer = new FileWriter(KFileName,true);
		     writer.write("Only one instance at a time"); 
		     writer.close();
		    }
		    catch(Exception e)
		    {
		    	System.out.println(e+"In the beginning");
		    };

		    String inputAcc = "";
		    String accessoryName = "";

		    try
		    {  	 
		       inputAcc = JOptionPane.showInputDialog(frame, KAddAccessoryText);
		       if(inputAcc != null)
		       {
		          accessoryName = inputAcc.toUpperCase();
		       }
		    }
		    catch(Exception e)
	        {
		    	new File(KFileName).delete();
	        }

		    if(inputAcc == null)
		    {
		    	endGame = true;
		    	new File(KFileName).delete();
		    }
		    
		    int index = 0;    
		    String storedName = "";
		    String inAccName = ""; 

		    if(endGame == false)
		    {
		       try
		       {    	   
					   // Repeats while the name is reserved. Cancelling sets the name to "", which
					   // ends the loop because it no longer matches either word.
					   while((accessoryName.equals(KSelectionText) || accessoryName.equals(KRuleText)))
					   {
						    String inputAcc1 = JOptionPane.showInputDialog(frame, KAddAccessoryText1);
						    if(inputAcc1 != null)
						    {
						       accessoryName = inputAcc1.toUpperCase();
						    }
						    else 
						    {
						    	accessoryName = "";
						    	endGame = true;
						    }
					   }
					   
		           // With no database file the duplicate check is skipped, so any name passes it.
		           if(new File(dataBase).exists())
		           {
				       FileReader fs = new FileReader(dataBase);
					   BufferedReader br = new BufferedReader(fs);
					   String st = "";
					   while((st = br.readLine()) != null)
					   {
						   // Taking field 0 of the split gives the name. A line with no space
						   // yields the whole line.
						   storedName = st.split(" ", -1)[0];
						   if(storedName.equals(accessoryName))
						   {
							   inAccName = storedName;
						   }
					   }
					   br.close();
					   fs.close();
		           }    
			       
					   index = accessoryName.indexOf(" ");    
					   
					   // An empty name already matches the initial empty inAccName below, so it is
					   // rejected as a duplicate before this value is checked.
					   if(accessoryName.equals(""))
					   {
						   index = 0;
					   }
				
					   String hwId = "";
					   
					   if(endGame == false)
					   {    	  
						  
						  if(accessoryName.equals(inAccName))
						  {    		  
				   		    JOptionPane.showMessageDialog(frame, KDialogMessage);
				   		    new File(KFileName).delete(); 
				   		    return;
						  }
						  
						  if(index != -1)
						  {
							  JOptionPane.showMessageDialog(frame, KDialogMessage1);
							  new File(KFileName).delete();
							  return;
						  } 
						  
						    // The name is written before the hardware ID is asked for. Cancelling
						    // the ID prompt returns null, toUpperCase throws, and the catch below
						    // deletes both files.
						    FileWriter writeOutFile = new FileWriter(KFileName1, true);
							writeOutFile.write(accessoryName); 
							writeOutFile.write(" ");
							writeOutFile.close();
							try
							{			   
							     String inputHWID = JOptionPane.showInputDialog(frame, ADDHWID);
							     hwId = inputHWID.toUpperCase();					       
							 
							     // index is a status code from here on: -1 means valid so far, -2
							     // means an error message was already shown, and 0 or more means a
							     // space is present.
							     index = hwId.indexOf(" ");
							    
							     if(checkHWID(dataBase, hwId) == true)
							     {
									   JOptionPane.showMessageDialog(frame, KDialogMessage2);
									   index = -2;
							     }
							    
							     if(index == -1)
							     {
							       try
							       {
								       Integer.parseInt(hwId);	           
							       }
							       catch(NumberFormatException eg)
							       {
									   JOptionPane.showMessageDialog(frame, KDialogMessage3);
									   index = -2;
							       } 
						       
							     }
							     
							     // An empty ID first fails parseInt (message 3), then gets index 0
							     // here, so the space message is shown as well before the retry
							     // loop.
							     if(hwId.equals(""))
							     {
							    	 index = 0;
							     }
							     
							     
							     if(index != -1)
							     {
								    if(index != -2)
								    {	   
							           JOptionPane.showMessageDialog(frame, KDialogMessage4);
								    }
								    
								    // Exits only when an entry has no space, is not in the
								    // database and parses as an int. For example, "12 A" gives
								    // index 2 and asks again, while "007" is accepted and stored
								    // as "007".
								    while(index != -1)
								    {    	    
										   String inputHWID1 = JOptionPane.showInputDialog(frame, ADDHWID);
										   
										   hwId = inputHWID1.toUpperCase();
										   index = hwId.indexOf(" ");
										   
										   if(checkHWID(dataBase, hwId) == true)
										   {
												   JOptionPane.showMessageDialog(frame, KDialogMessage2);
												   index = -2;
										   }
										    
										   if(index == -1)
										   {
										       try
										       {
										         Integer.parseInt(hwId);	           
										       }
										       catch(NumberFormatException eg)
										       {
												   JOptionPane.showMessageDialog(frame, KDialogMessage3);
												   index = 0;
										       }			       
										   }    	    
								    }
								
							    }
							     
							     FileWriter writeOutFile1 = new FileWriter(KFileName1, true);
					             writeOutFile1.write(hwId);
					             writeOutFile1.write(" ");
					             writeOutFile1.close();     
				        }catch(Exception exx){ File f1 = new File(KFileName);File f2 = new File(KFileName1);f1.delete();f2.delete();}
					}
					else
					{
						// Reached when the reserved-name prompt was cancelled. It removes both
						// files and ends the constructor.
						File f1 = new File(KFileName);
	            		File f2 = new File(KFileName1);
	            		f1.delete();
	            		f2.delete();
	            		return;
					}
					 
		    }
		    
			catch(IOException exs)
			{
				System.out.println(exs+" in MyDialog ");
			}
			
		   }
    }
    	

	 /**
	  * Returns true if any line's second space-separated field equals what. A missing or
	  * unreadable file is caught and gives false.
	  */
	 public boolean checkHWID(String fileName, String what)
	   { 
		   boolean result = false;  
		   try
		    {  	 
		    	FileReader fs = new FileReader(fileName);
				BufferedReader br = new BufferedReader(fs);
				String temp = "";
				String st = "";
				while((st = br.readLine()) != null)
				{ 
					// The first field is skipped. The second field ends at the next space or at
					// the end of the line.
					temp = st.substring(st.indexOf(" ")+1, st.length());
				   // For a line with no space, indexOf gives -1 and the substring is the whole
				   // line, so the name is compared instead. For example, the line "ABC" matches
				   // what equal to "ABC".
				   if(temp.split(" ", -1)[0].equals(what) == true)	
					   	result = true;
				}
				
				br.close();
				fs.close();
		    }
		    catch(Exception e)
		    {
		    	System.out.println("Exception caught at checkHWID "+e);
		    }
			
		    return result;		     
	   }

}
