package RuleDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Dialog that asks for a new rule's index, HW model ID and HW device ID, checks the index against
 * the rules file and appends them to GIDI.txt as "RULE INDEX MODEL DEVICE ". All work happens in
 * the constructor.
 */
public class RuleDialog_2 extends JDialog{

	 private static final String KAddIndexText = "Type the rule index";
	 private static final String KAddModelText = "Type the HW model ID for this rule";
	 private static final String KAddDeviceText = "Type the HW device ID for this rule";
	 private static final String KRuleText = "RULE";
	 private static final String KDialogMessage = "This rule index is already in use, so please use another";
	 private static final String KDialogMessage1 = "The value must be in the integer form";
	 private static final String KDialogMessage2 = "Do not add spacebars in the value";
	 private static final String KFileName = "oneMyDia.txt";
	 private static final String KFileName1 = "GIDI.txt";

	 /**
	  * rulesFile holds lines "RULE INDEX MODEL DEVICE ...". A missing rules file means no index is
	  * in use yet.
	  */
	 public RuleDialog_2(JFrame frame, String rulesFile)
	 {
	     try{
			 // oneMyDia.txt works as a marker that this dialog is open. A cancel below deletes it,
			 // and CreateRule_2 deletes it on OK, Clear and Cancel.
			 FileWriter writer = new FileWriter(KFileName,true);
		     writer.write("Only one instance at a time");
		     writer.close();
		    }
		    catch(Exception e)
		    {
		    	System.out.println(e+"In the beginning");
		    };

		    // A null answer means the user cancelled, and no later prompt is shown.
		    String index = askNumber(frame, KAddIndexText, rulesFile);
		    String model = null;
		    String device = null;
		    if(index != null)
		    {
		    	model = askNumber(frame, KAddModelText, null);
		    }
		    if(model != null)
		    {
		    	device = askNumber(frame, KAddDeviceText, null);
		    }

		    if(device == null)
		    {
		    	File f1 = new File(KFileName);
		    	File f2 = new File(KFileName1);
		    	f1.delete();
		    	f2.delete();
		    	return;
		    }

		    try
		    {
		    	// Every field is followed by a space, the form CreateRule_2.initlists reads.
		    	FileWriter writeOutFile = new FileWriter(KFileName1, true);
		    	writeOutFile.write(KRuleText + " " + index + " " + model + " " + device + " ");
		    	writeOutFile.close();
		    }
		    catch(IOException exs)
		    {
		    	System.out.println(exs+" in RuleDialog ");
		    }
	 }

	 /**
	  * Asks until the answer has no space, parses as an int and, when rulesFile is given, is not
	  * the index of a rule in it. Returns null if the prompt is cancelled.
	  */
	 private String askNumber(JFrame frame, String text, String rulesFile)
	 {
		 while(true)
		 {
			 String input = JOptionPane.showInputDialog(frame, text);
			 if(input == null)
			 {
				 return null;
			 }
			 if(input.indexOf(" ") != -1)
			 {
				 JOptionPane.showMessageDialog(frame, KDialogMessage2);
				 continue;
			 }
			 try
			 {
				 Integer.parseInt(input);
			 }
			 catch(NumberFormatException eg)
			 {
				 JOptionPane.showMessageDialog(frame, KDialogMessage1);
				 continue;
			 }
			 if(rulesFile != null && checkIndex(rulesFile, input) == true)
			 {
				 JOptionPane.showMessageDialog(frame, KDialogMessage);
				 continue;
			 }
			 return input;
		 }
	 }

	 /**
	  * Returns true if a RULE line's second space-separated field equals what. Any read error,
	  * including a missing file, is logged and returns false.
	  */
	 public boolean checkIndex(String fileName, String what)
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
					if(st.startsWith(KRuleText + " "))
					{
						temp = st.substring(st.indexOf(" ")+1, st.length());
						if(temp.substring(0, temp.indexOf(" ")).equals(what) == true)
							result = true;
					}
				}

				br.close();
				fs.close();
		    }
		    catch(Exception e)
		    {
		    	System.out.println("Exception caught at checkIndex "+e);
		    }

		    return result;
	   }

}
