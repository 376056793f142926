package BelroRel;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Runs a copy script for the capability XML files and echoes its output.
 */
public class BelroRel_2 {

   /* Update XML text */
    private static final String KFileText = "Data\\CMD\\copyComXML.cmd";
    /* Update data text */
    private static final String KFileText1 = "Data\\CMD\\copyComToXML.cmd";
    
    /* Dialog text */
    private static final String KDialogText = "The capability information XML files will be updated";
    /* File can not be found text */
    private static final String KDialogText1 = "You have destroyed the copyComXML.cmd file, please reinstall GID PC Tool.";

    public void doUpdateCommon (boolean update){
        try  {
            String[] output = runCommand(update );
            for(int i=0; i<output.length;i++) {
                System.out.println(output[i]);
            }

        }
        catch (IOException e) {
            System.err.println(e);
            JOptionPane.showMessageDialog(null, "The capability information XML files were not updated: " + e.getMessage());
        }
    }

    /**
     * Always shows a dialog first. The existence check uses the script that update selects.
     */
    public String[] runCommand(boolean update) throws IOException {
        JFrame owner = new JFrame();
        ArrayList<String> lines = new ArrayList<String>();
        JOptionPane.showMessageDialog(owner,KDialogText);
        File f = new File(update ? KFileText : KFileText1);

        if(!f.exists())
            JOptionPane.showMessageDialog(owner,KDialogText1);
        else
        { 
            String line,
            fileName = "";

            /* Check if update flag set */
            if(update == true)
                /* Update XML directory from Data folder */
                fileName = KFileText;
            else
                /* Update Data folder from XML directory */
                fileName = KFileText1;
                 

            /* Run the command script and collect its output and errors */
            Process p = new ProcessBuilder(fileName).redirectErrorStream(true).start();

            InputStream streamIn = p.getInputStream();
            InputStreamReader streamInReader = new InputStreamReader(streamIn);
            BufferedReader buffInReader = new BufferedReader(streamInReader);
            // Output, errors included, is read to the end before waitFor so the child cannot block
            // on a full pipe.
            while ((line = buffInReader.readLine()) != null) {
                lines.add(line);
            }

            try {
                p.waitFor();
            }
            catch (InterruptedException e) {
                System.err.println("Process was interrupted");
            }
            buffInReader.close();
        }

        owner.dispose();
        // Returns an empty array when the script is missing.
        return lines.toArray(new String[0]);
    }

}//end classs
