/*
 * Runs an external update script with two path arguments, collects the lines it writes to standard
 * output and error, and then reports any names listed in up to three temporary files in message
 * dialogs. doCreate calls runCommand and prints each returned line; an IOException is printed and
 * shown in a dialog instead. runCommand first shows an info dialog; if the script file is absent
 * it shows a warning and returns an empty array. The temporary files are read only after the
 * script's output has ended and it has been waited for, and each is deleted once its dialog
 * closes.
 */
package CreateDB;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * this class is handling the external updateDB.cmd file
 */

public class CreateDB_2 {

	private static final String KDialogText = "The database is generated of all the .dat files that exist in \\epoc32\\WINSCW\\PRIVATE\\102050A\\";
	
	private static final String KDialogText1 = "You have destroyed the createDB.cmd file, please reinstall GID PC Tool.";

	/**
	 * Relative path, resolved against the working directory; it serves both as the existence check
	 * and as the program that ProcessBuilder starts.
	 */
	private static final String KFileName = "Data\\CMD\\updateDB.cmd";

	/**
	 * Sets the command and reads the result.
	 */
	public void doCreate(String aToDb, String aDriveAndDir) {

		try {
			String[] outputLines;
			// Empty when the script file was missing, so nothing is printed.
			outputLines = runCommand(aToDb, aDriveAndDir);

			//show the output
			for (int i = 0; i < outputLines.length; i++) {
				System.out.println(outputLines[i]);
			}
		} catch (IOException e) {
			// IO failures are printed and shown, not rethrown.
			System.err.println(e);
			JOptionPane.showMessageDialog(null, "The database was not updated: " + e.getMessage());
		}
	}

	/**
	 * Runs the command.
	 */
	public String[] runCommand(String aToDb, String aDriveAndDir)
		throws IOException {
		// Invisible frame used only as the parent of every dialog below; it is disposed before the
		// method returns normally.
		JFrame parentFrame = new JFrame();
		
		//the output list
		ArrayList list = new ArrayList();

		//show the description
		JOptionPane.showMessageDialog(parentFrame, KDialogText);

		//initialize the updateDB command
		if (!(new File(KFileName)).exists())
			JOptionPane.showMessageDialog(parentFrame, KDialogText1);
		else {

			//pass the path where the new file should be created
			String[] commandLine = {KFileName, aDriveAndDir, aToDb};

			//run it, its errors read with its output
			Process process =
				new ProcessBuilder(commandLine).redirectErrorStream(true).start();
			// Because the error stream is redirected, this one reader sees both streams
			// interleaved in the order the script wrote them.
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			//add the output to the list and return it
			String line;
			// Draining the output fully before waitFor keeps the script from blocking on a full
			// pipe buffer; the loop ends when the script closes its output.
			while ((line = reader.readLine()) != null) {
				list.add(line);
			}
			try {
				// An interruption is only logged; the lines already collected are still returned.
				process.waitFor();
			} catch (InterruptedException e) {
				System.err.println("Process was interrupted");
			}

			reader.close();
          
            //CHECK THE IMPORTED ACC NAMES; IF THE BAAPGID DID ACC IMPORT
            if((new File("\\epoc32\\WINSCW\\c\\AccNameToDB.tmp")).exists()){
            
                FileReader fr = new FileReader("\\epoc32\\WINSCW\\c\\AccNameToDB.tmp");
                BufferedReader br = new BufferedReader(fr);
            
                String accName = "";
                String accNames = "";

                while((accName = br.readLine())!=null) {
                    // Each line is prefixed with "\r\n", so lines "A","B" become "\r\nA\r\nB" and
                    // the list starts on its own line in the dialog.
                    accNames = accNames + "\r\n" + accName;
                }
            
                String accNamesOut = "";
                char[] charbuff = accNames.toCharArray();
                int accNamesLength = accNames.length();
                
                for(int i=0; i<accNamesLength; i++) {
                    
                    // Every character below 0x1F, including the CR and LF just added, becomes
                    // "\r\n"; tracing "\r\nA" gives "\r\n\r\nA", so names appear separated by
                    // blank lines.
                    if(!(charbuff[i] < '\u001f')) {
                        accNamesOut = accNamesOut + String.valueOf(charbuff[i]);
                    }
                    else
                        accNamesOut = accNamesOut + "\r\n";
                }
            
            
                JOptionPane.showMessageDialog(parentFrame,"The following accessories were imported to the database:" + accNamesOut);
            
	            br.close();
	            fr.close();
            
	           //DELETE THE TEMP FILE
	           File tempFile = new File("\\epoc32\\WINSCW\\c\\AccNameToDB.tmp");
	           // Removing the file means a later run reports only names written after this one;
	           // the boolean result of delete is ignored.
	           tempFile.delete();
            }

            
           //CHECK THE IMPORTED RULE NAMES; IF THE BAAPGID DID IMPORT
           if((new File("\\epoc32\\WINSCW\\c\\RuleNameToDB.tmp")).exists()){
           
               // Same read, reformat, show and delete steps as the accessory block, for rule
               // indexes.
               FileReader fr = new FileReader("\\epoc32\\WINSCW\\c\\RuleNameToDB.tmp");
               BufferedReader br = new BufferedReader(fr);
            
	           String ruleName = "";
	           String ruleNames = "";
            
	           while((ruleName = br.readLine()) != null) {
	                ruleNames = ruleNames + "\r\n" + ruleName;
	           }
            
	           String ruleNamesOut = "";
	           char[] charbuff = ruleNames.toCharArray();
	           int ruleNamesLength = ruleNames.length();
                
	           for(int i = 0; i < ruleNamesLength; i++) {
	               
	               if(!(charbuff[i] < '\u001f')) {
	                   ruleNamesOut = ruleNamesOut + String.valueOf(charbuff[i]);
	               }
	               else
	                   ruleNamesOut = ruleNamesOut + "\r\n";
	            }
            
	           JOptionPane.showMessageDialog(parentFrame,"The following rule indexes were imported to the database:" + ruleNamesOut);
            
	           br.close();
	           fr.close();
            
	           //DELETE THE TEMP FILE
	           File tempFile = new File("\\epoc32\\WINSCW\\c\\RuleNameToDB.tmp");
	           // Deleted after the dialog is closed, as for the accessory file.
	           tempFile.delete();
	        }


	        //CHECK THE IMPORTED SELECTION NAMES; IF THE BAAPGID DID IMPORT
	        if((new File("\\epoc32\\WINSCW\\c\\SelectionNameToDB.tmp")).exists()){
	        
	           // Same steps again for selection indexes; the three files are handled
	           // independently, so any subset may be reported.
	           FileReader fr = new FileReader("\\epoc32\\WINSCW\\c\\SelectionNameToDB.tmp");
	           BufferedReader br = new BufferedReader(fr);
	            
	            String selectionName = "";
	            String selectionNames = "";
	            
	            while((selectionName = br.readLine()) != null) {
	                selectionNames = selectionNames + "\r\n" + selectionName;
	            }
	            
	            String selectionNamesOut = "";
	            char[] charbuff = selectionNames.toCharArray();
	            int selectionNamesLength = selectionNames.length();
	                
	            for(int i = 0; i < selectionNamesLength; i++) {
	                    
	                   if(!(charbuff[i] < '\u001f')) {
	                       selectionNamesOut = selectionNamesOut + String.valueOf(charbuff[i]);
	                   }
	                   else
			               selectionNamesOut = selectionNamesOut + "\r\n";
	           }
	            
	           JOptionPane.showMessageDialog(parentFrame,"The following selection indexes were imported to the database:" + selectionNamesOut);
	            
	           br.close();
	           fr.close();
	            
	           //DELETE THE TEMP FILE
	           File tempFile = new File("\\epoc32\\WINSCW\\c\\SelectionNameToDB.tmp");
	           tempFile.delete();
	        }

       }

       parentFrame.dispose();
       // Converts the raw list to a String array sized to the number of collected lines, zero when
       // the script was not run.
       return (String[])list.toArray(new String[0]);
    }
}
