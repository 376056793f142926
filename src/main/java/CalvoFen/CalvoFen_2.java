package CalvoFen;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Runs a copy script for the property XML files, passing the installation path as an argument.
 */
public class CalvoFen_2 {

    /* Update XML text */
    private static final String KFileText = "Data\\CMD\\copyPropXML.cmd";
    /* Update data text */
    private static final String KFileText1 = "Data\\CMD\\copyPropToXML.cmd";
    
    /* Dialog text */
    private static final String KDialogText = "The XML information files will be updated";
    /* File can not be found text */
    private static final String KDialogText1 = "You have destroyed the copyPropXML.cmd file, please reinstall GID PC Tool.";

    public void doUpdateProp(String path, boolean update) {
        try {
            String[] output = runCommand(path, update);
            for(int i=0; i<output.length;i++) {
                System.out.println(output[i]);
            }

        }
        catch (IOException e) {
            System.err.println(e);
            JOptionPane.showMessageDialog(null, "The XML information files were not updated: " + e.getMessage());
        }
    }

    /**
     * The existence check tests the script that update selects.
     */
    public String[] runCommand(String path, boolean update) throws IOException {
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
            {
                /* Update XML directory from Data folder */
                fileName = KFileText;

                 /* Clear the read-only attribute of the XML files */
                try {
                    Runtime.getRuntime().exec(new String[] {"attrib", "-R", path + "\\Data\\XML\\*.*"}).waitFor();
                }
                catch (InterruptedException e) {
                    System.err.println("Process was interrupted");
                }
            }
            else
            {
                /* Update Data folder from XML directory */
                fileName = KFileText1;
            }

            /* Run the command script on the path and collect its output and errors */
            Process p = new ProcessBuilder(fileName, path).redirectErrorStream(true).start();

            InputStream streamIn = p.getInputStream();
            InputStreamReader streamInReader = new InputStreamReader(streamIn);
            BufferedReader buffInReader = new BufferedReader(streamInReader);
            // Reading the output to the end before waitFor keeps the child from blocking on a full
            // pipe.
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
        return lines.toArray(new String[0]);
    }

}//end classs
