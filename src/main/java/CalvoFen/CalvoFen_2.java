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
    private static final String KFileText1 = "Data\\CMD\\copyPropToXML.cmd ";
    
    /* Dialog text */
    private static final String KDialogText = "The XML information files will be updated";
    /* File can not be found text */
    private static final String KDialogText1 = "You have destroyed the copyPropXML.cmd file, please reinstall GID PC Tool.";

    public void doUpdateProp(String path, boolean update) {
        try {
            String line;

            String[] a = runCommand(path, update);
            for(int i=0; i<a.length;i++) {
                line = a[i];
                System.out.println(line);
            }

        }
        catch (IOException e) {
            System.err.println(e);
        }
    }

    /**
     * The existence check always tests copyPropXML.cmd, whichever script update selects.
     */
    public String[] runCommand(String path, boolean update) throws IOException {
        JFrame err = new JFrame();
        ArrayList<String> lines = new ArrayList<String>();
        JOptionPane.showMessageDialog(err,KDialogText);
        File f = new File(KFileText);

        if(!f.exists())
            JOptionPane.showMessageDialog(err,KDialogText1);
        else
        { 
            String line,
            fileName = "";
            
            /* Check if update flag set */
            if(update == true)
            {
                /* Update XML directory from Data folder */
                fileName = KFileText;
                // The path is appended after a space. KFileText1 already ends with a space, so the
                // else branch adds none.
                fileName = fileName + " " + path;

                 /* Clear the read-only attribute of the XML files */
                Runtime.getRuntime().exec("attrib -R " + path + "\\Data\\XML\\*.*");
            }
            else
            {
                /* Update Data folder from XML directory */
                fileName = KFileText1;
                fileName = fileName + path;    
            }

            /* Run the command script and collect its output */
            Process p = Runtime.getRuntime().exec(fileName);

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

        return lines.toArray(new String[0]);
    }

}//end classs
