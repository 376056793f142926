/*
 * Shows a start window where the operator picks a new user, the administrator entry or a saved
 * user, then works out which accessory policy folder and data file to use and opens the main
 * window on them. getUserInformation reads the user list from the users file and builds one radio
 * button per name after the two default entries, and the OK and redefine buttons route back to
 * actionPerformed. actionPerformed maps the selection and button to one of four cases that create,
 * authenticate, load or rewrite a user's two-line settings file, leaving the results in GIDFILE,
 * pathToAccPol and admin. Unless doNotFinish was set, it clears read-only flags, checks the data
 * file through TestGenerator_2 and hands the three values to Controller_2.
 */
package GetUserInfo;

import Controller.Controller_2;

import TestGenerator.TestGenerator_2;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Each instance owns one start window; cancelling a dialog disposes it and builds a fresh instance
 * rather than reusing this one, so field values such as admin start over.
 */
public class GetUserInfo_2 extends JFrame implements ActionListener {
    /**
     * Never assigned, so every dialog here gets a null parent and is placed by JOptionPane's
     * default frame.
     */
    private JFrame frame = null;
    private JFrame startFrame = null;
    /**
     * Data file that is checked and passed to Controller_2; the cases of actionPerformed replace
     * it from a user settings file or from the paths typed in.
     */
    private String GIDFILE = "\\data\\AccPolGIDInt.dat";
    /**
     * Policy folder passed to Controller_2; its data subfolder also holds the rules file whose
     * read-only flag is cleared before launch.
     */
    private String pathToAccPol = "adaptation\\stubs\\accessorypolicyreference";
    /**
     * Built as the policy path plus \data\ plus the chosen name plus .dat, then copied into
     * GIDFILE.
     */
    private String dataFile = "\\data\\AccPolGIDInt.dat";

    private static final String KUsersFile = "Data\\Prop\\users.dta";
    private static final String KAccPolRefPath = "adaptation\\stubs\\accessorypolicyreference";
    private static final String KAccPolRefPathDat = "adaptation\\stubs\\accessorypolicyreference\\data\\AccPolGIDInt.dat";
    private static final String KDialogText = "Please type the path for accessory policy (In form of for example foler\\referenceaccessorypolicy) that should be used \r\n(Blank uses reference accessory policy)\r\nThe path will be saved and the saved one will be used later.";
    private static final String KDialogText1 = "Please give a new user name";
    private static final String KDialogText2 = "Please type the filename that should be used (without the file type, it will be added by the program";
    private static final String KDialogText3 = "The name you entered exists in the database or you tried to use an invalid user name";
    private static final String KDialogText4 = "Enter the password to access the adminstrator rights";
    private static final String KDialogText5 = "Wrong password, program exits";
    private static final String KDialogText6 = "The Accessory Policy isn't configured correctly to this path: ";
    private static final String KDialogText7 = "Please type the path for accessory policy (In form of for example foler\\referenceaccessorypolicy) that should be used \r\n(Blank uses reference accessory policy)\r\nThe path will be saved and the saved one will be used later.";
    private static final String KDialogText8 = "Plaese type the filename that should be used (without the file type, it will be added by the program";
    private static final int KNumberOfDefaultSelections = 2;   // This describes number of default selections, such as New User , S60 Adminstrator
    private ButtonGroup group;
    /**
     * Holds at most 100 names; a 101st line makes the store throw, which the catch in
     * getUserInformation reports, keeping the first 100.
     */
    private String userArray[] = new String[100];
    private int amountOfUsers = 0;
    /**
     * Set only after a correct administrator password and a successful read of the admin settings
     * file; passed to Controller_2.
     */
    private boolean admin = false;
    /**
     * Set by the paths that restart, cancel or fail; actionPerformed skips the launch while it is
     * true and clears it at the end.
     */
    private boolean doNotFinish = false;

    public GetUserInfo_2()
    {

    }

    public static void main(String[] args)
    {
        // Builds the start window; everything after that runs from actionPerformed on the Swing
        // event thread.
        new GetUserInfo_2().getUserInformation();
    }

    public void getUserInformation()
    {
        // Starts at the two default buttons and grows by one per name read, so the radio button
        // array fits all entries.
        int buttonCount = KNumberOfDefaultSelections;
        String text = "";
        // With no users file the window offers only New User and S60 Adminstrator, and New User is
        // preselected.
        if(new File(KUsersFile).exists())
        {
            try
            {
                FileReader usersFile = new FileReader(KUsersFile);
                BufferedReader userBReader = new BufferedReader(usersFile);

                text ="";

                // Each line, including a blank one, becomes a user and a button; duplicate lines
                // give duplicate buttons with the same action command.
                while ((text = userBReader.readLine()) != null)
                {
                    userArray[amountOfUsers] = text;
                    amountOfUsers++;
                    buttonCount++;
                }
                userBReader.close();
                usersFile.close();
            }
            catch(Exception ex)
            {
                System.out.println("Error opening users file: " + ex);
            }
        }
        startFrame = new JFrame("Defining a User");
        startFrame.setDefaultLookAndFeelDecorated(true);
        // Closing the start window ends the whole program rather than only the dialog.
        startFrame.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        // Make a panel
        JPanel labelPanel = new JPanel();
        // Make a label
        JLabel labelText = new JLabel("Define a new user or use an existing one");
        labelPanel.setLayout(new BoxLayout(labelPanel,BoxLayout.Y_AXIS));
        labelPanel.add(labelText);

        // Add buttons to group
        group = new ButtonGroup();

        // Make radio buttons, the amount of Default values + amount of users
        JRadioButton button[] = new JRadioButton[buttonCount];
        
        // Make an counter for initializing
        int i = KNumberOfDefaultSelections;

        // If there is no users yet defined
        if( amountOfUsers== 0 )
        {
            // With no saved users the first default is preselected so the button group always has
            // a selection, which actionPerformed relies on.
            button[0] = new JRadioButton("New User",true);
            button[0].setActionCommand("New User");

            button[1] = new JRadioButton("S60 Adminstrator",false);
            button[1].setActionCommand("S60 Adminstrator");
        }
        else
        {
            button[0] = new JRadioButton("New User",false);
            button[0].setActionCommand("New User");

            button[1] = new JRadioButton("S60 Adminstrator",false);
            button[1].setActionCommand("S60 Adminstrator");

            // Builds buttons from index 2 on from userArray shifted by two, preselecting the first
            // saved user; with three users buttonCount is 5 and indices 2, 3, 4 show userArray[0],
            // [1], [2].
            while(i != amountOfUsers+KNumberOfDefaultSelections)
            {
               if(i == KNumberOfDefaultSelections)
               {
                   button[i] = new JRadioButton(userArray[i-KNumberOfDefaultSelections],true);
                   // The action command is the user name itself, which actionPerformed later turns
                   // into the settings file name.
                   button[i].setActionCommand(userArray[i-KNumberOfDefaultSelections]);
               }
               else
               {
                    button[i] = new JRadioButton(userArray[i-KNumberOfDefaultSelections],false);
                    button[i].setActionCommand(userArray[i-KNumberOfDefaultSelections]);
               }
               i++;
            }
        }

        JButton ok = new JButton("OK");
        // Both buttons report to actionPerformed; their commands tell OK from redefine, while the
        // radio choice comes from the group's selection.
        ok.setActionCommand("PRESSED_OK");
        ok.addActionListener(this);

        JButton redo = new JButton("Redefine user information");
        redo.setActionCommand("PRESSED_REDEFINE");
        redo.addActionListener(this);

        // All buttons join the one group so that exactly one is selected at a time.
        group.add(button[0]);
        group.add(button[1]);

        labelPanel.add(button[0]);
        labelPanel.add(button[1]);

        // Add buttons to group and add them to form
        i = KNumberOfDefaultSelections;
        while( i != amountOfUsers+KNumberOfDefaultSelections )
        {
          group.add(button[i]);

          labelPanel.add(button[i]);
          i++;
        }

        labelPanel.add(ok);
        labelPanel.add(redo);

        /*       main panel cannot use box layout, so create another
         *       panel to hold label and panel */
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(labelPanel, BorderLayout.NORTH);

        // set content
        Container c = startFrame.getContentPane();
        c.setLayout(new GridLayout(1,1));
        // The content pane holds labelPanel directly in a one-cell grid.
        c.add(labelPanel);

        // pack sizes the window to the buttons added above, so it has to run after all of them are
        // in place.
        startFrame.pack();
        startFrame.setLocationRelativeTo(null);
        startFrame.show();
    }

    public void actionPerformed(ActionEvent event)
    {
        // The radio choice is read from the group, not the event; it is a displayed user name or
        // one of the two default commands.
        String command = group.getSelection().getActionCommand();
        String actionCommand = event.getActionCommand();
        String name = "";

        int selection = 0;

        // Check if pressed ok and create new user
        if(command.equals("New User") && actionCommand.equals("PRESSED_OK"))
        {
            // OK with New User gives case 1, OK with the administrator gives case 2, OK with a
            // saved user gives case 3, and the redefine button gives case 4.
            selection = 1;
        }
        if(command.equals("S60 Adminstrator") && actionCommand.equals("PRESSED_OK"))
        {
            selection = 2;
        }

        // Use an existing user
        if(selection == 0 && actionCommand.equals("PRESSED_OK"))
        {
            selection = 3;
        }

        // Redefine has an effect only when an existing user is selected. With a default button
        // selected, selection stays 0 and the switch does nothing.
        if(selection == 0 && actionCommand.equals("PRESSED_REDEFINE"))
        {
            selection = 4;
        }

        switch(selection)
        {
            case 1:
            try
            {
                String text = "";

                // Ask for name as long as a name is given
                while(name.equals(""))
                {
                    // An empty answer asks again; Cancel returns null, and then the window is
                    // disposed, doNotFinish blocks the launch and a new instance shows the start
                    // window again.
                    name = JOptionPane.showInputDialog(frame,KDialogText1);
                    if(name == null)
                    {
                        doNotFinish = true;
                        startFrame.dispose();
                        startFrame.setVisible(false);

                        new GetUserInfo_2().getUserInformation();
                    }
                }

                // Check if user exists in the database
                boolean fileExists = new File(KUsersFile).exists();
                // A name already in the users file, or equal to one of the two default commands,
                // is refused, since it would clash with an existing button command or settings
                // file.
                boolean userExists = false;

                if(fileExists)
                {
                    FileReader usersFile = new FileReader(KUsersFile);
                    BufferedReader userBReader = new BufferedReader(usersFile);

                    // Check if the name exists in the database
                    while ((text = userBReader.readLine()) != null)
                    {
                        if(name.equals(text))
                        {
                            userExists = true;
                        }
                    }

                    userBReader.close();
                    usersFile.close();
                }

                if(name.equals("New User")||name.equals("S60 Adminstrator"))
                {
                    userExists = true;
                }

                // If user isn't stored to database so store it and report ok.
                if((userExists == false) && doNotFinish == false)
                {
                    // Opened in append mode so names already stored are kept.
                    FileWriter usersFile = new FileWriter(KUsersFile,true);
                    text = "";
                    text = JOptionPane.showInputDialog(frame,KDialogText,KAccPolRefPath);

                    // The typed path gets a leading backslash; proj\pol becomes \proj\pol, and a
                    // blank entry becomes a lone backslash, which selects the reference policy
                    // below.
                    pathToAccPol = "\\"+text;

                    if(text != null)
                    {
                        // On the blank-path branch, nothing is written to the users file.
                        if(pathToAccPol.equals("\\"))
                        {
                            // Path to project and its data file, used for this session
                            pathToAccPol = KAccPolRefPath;
                            // No settings file is written on this branch, so the user does not
                            // appear in the list next time.
                            dataFile = KAccPolRefPathDat;
                            GIDFILE = dataFile;
                        }
                        else
                        {
                            text = "";

                            text = JOptionPane.showInputDialog(frame,KDialogText2,"AccPolGIDInt");

                            if(text !=null)
                            {
                                // Path \proj\pol with name AccPolGIDInt gives
                                // \proj\pol\data\AccPolGIDInt.dat.
                                dataFile = pathToAccPol+"\\data\\"+text+".dat";

                                // Store data to gateway tool database
                                usersFile.write(name+"\r\n");
                                usersFile.close();

                                //Store data user database
                                FileWriter userFile = new FileWriter("Data\\PROP\\user_"+name+".dta");
                                // The settings file stores the policy path on its first line and
                                // the data file on its second, the order case 3 reads back.
                                userFile.write(pathToAccPol+"\r\n");

                                userFile.write(dataFile);
                                userFile.close();

                                // Use the following file automatically
                                GIDFILE = dataFile;

                                // Create the file to gidi project
                                FileWriter dataFileWriter = new FileWriter(GIDFILE,true);
                                // Opening in append mode creates an empty data file if none exists
                                // and keeps an existing one unchanged; a missing data folder makes
                                // it throw, which the catch reports.
                                dataFileWriter.close();
                            }
                            else
                            {
                                doNotFinish = true;
                                startFrame.dispose();
                                startFrame.setVisible(false);

                                new GetUserInfo_2().getUserInformation();
                            }
                        }
                    }
                    else
                    {
                        doNotFinish = true;
                        startFrame.dispose();
                        startFrame.setVisible(false);

                        new GetUserInfo_2().getUserInformation();
                    }
                    // Closes the users file on the branches that did not close it above; a second
                    // close has no effect.
                    usersFile.close();
                }
                else
                {
                    // A refused name ends the program rather than asking again.
                    JOptionPane.showMessageDialog(frame,KDialogText3);
                    System.exit(1);
                }
            }
            catch(Exception ex)
            {
                System.out.println("Error with user.dta: "+ex);
                doNotFinish = true;
            }
            break;

            case 2:
            // S60 Adminstrator
            String askPassword = "CHANGE_ME";
            String answer = "";
            // The loop ends on a correct answer, on Cancel, or after the third wrong answer;
            // wrong, wrong, wrong leaves amountOfLoginTries at 3 and falls through to the exit
            // branch.
            int amountOfLoginTries = 0;

            // Allows at most three tries. Cancel returns null and goes back to the start window.
            while(answer != null && !answer.equals(askPassword) && amountOfLoginTries != 3)
            {
                answer = "";
                answer = JOptionPane.showInputDialog(frame,KDialogText4);
                amountOfLoginTries++;
            }

            if(answer == null)
            {
                doNotFinish = true;
            }
            else if(answer.equals(askPassword))
            {
                try
                {
                    // The admin settings file is read with the data file on its first line and the
                    // policy path on its second, the reverse of the per-user files written in case
                    // 1.
                    FileReader userFile = new FileReader("Data\\PROP\\user_s60admin.dta");
                    BufferedReader userFileReader = new BufferedReader(userFile);

                    // Read userfile
                    GIDFILE = userFileReader.readLine();
                    pathToAccPol = userFileReader.readLine();

                    userFileReader.close();
                    userFile.close();
                    // User is admin
                    admin = true;
                }
                catch(Exception e)
                {
                    System.out.println("Error opening the users file "+e);
                    doNotFinish = true;
                }
            }
            else
            {
                JOptionPane.showMessageDialog(frame,KDialogText5);
                // Three wrong answers end the program.
                System.exit(1);
            }
            break;

            case 3:
            try
            {
                // The selected button's command is the user name, so it names the settings file
                // written when that user was created.
                FileReader usersFile = new FileReader("Data\\PROP\\user_"+command+".dta");
                BufferedReader userBReader = new BufferedReader(usersFile);

                // Read the data file for chosen user
                pathToAccPol = userBReader.readLine();
                GIDFILE = userBReader.readLine();

                // Clear a possible readonly attribute from the file
                // NOTE WORKS ONLY WITH WINDOWS
                try
     			{
      				// Uses the Windows attrib tool; where it cannot be started, the exception is
      				// printed and loading goes on.
      				Process attrib = Runtime.getRuntime().exec(new String[] {"attrib", "-R", GIDFILE});
      			   	try
      			   	{
      					attrib.waitFor();
      			   	}
				    catch(InterruptedException e)
                    {
						System.err.println("Process was interrupted");
      			   	}
                }
			    catch(Exception ex)
                {
                	System.out.println(ex);
                }

                // Open the data file to see all right
                FileWriter dataFileWriter = new FileWriter(GIDFILE,true);
                // Opening for append creates the data file if missing without changing its
                // content, and throws when its folder is missing, which goes to the catch and
                // blocks the launch.
                dataFileWriter.close();

                if(new File(GIDFILE).exists())     // ok, continue reading
                {

                }
                else
                {
                    // Reached only if the file still does not exist after the open above.
                    JOptionPane.showMessageDialog(frame,KDialogText6+pathToAccPol);
                    System.exit(1);
                }

                userBReader.close();
                usersFile.close();
            }
            catch(Exception ex)
            {
                System.out.println("Error opening the users file "+ex);
                doNotFinish = true;
            }
            break;

            case 4:
            try
            {
                // Settings file of the selected user; it is deleted and rewritten only once both
                // new entries are given.
                File user = new File("Data\\PROP\\user_"+command+".dta");

                String text = "";
                text = JOptionPane.showInputDialog(frame,KDialogText7,KAccPolRefPath);

                // New path to file
                pathToAccPol = "\\"+text;

                if(text != null)
                {
                    if(pathToAccPol.equals("\\"))
                    {
                        // Path to project and its data file, used for this session
                        pathToAccPol = KAccPolRefPath;
                        dataFile = KAccPolRefPathDat;
                        GIDFILE = dataFile;
                    }
                    else
                    {
                        text = "";
                        text = JOptionPane.showInputDialog(frame,KDialogText8,"AccPolGIDInt");

                        // New path to gidi
                        dataFile = pathToAccPol+"\\data\\"+text+".dat";

                        if(text !=null)
                        {
                            // Deleting and then writing replaces both lines with the new policy
                            // path and data file.
                            user.delete();

                            // Create new entry to existing user
                            FileWriter userFile = new FileWriter("Data\\PROP\\user_"+command+".dta");

                            userFile.write(pathToAccPol+"\r\n");

                            userFile.write(dataFile);
                            userFile.close();

                            // Use the following file automatically
                            GIDFILE = dataFile;

                            // Create the file to gidi project
                            FileWriter dataFileWriter = new FileWriter(GIDFILE,true);
                            dataFileWriter.close();
                        }
                        else
                        {
                            doNotFinish = true;
                            startFrame.dispose();
                            startFrame.setVisible(false);

                            new GetUserInfo_2().getUserInformation();
                        }
                    }
                }
                else
                {
                    doNotFinish = true;
                    startFrame.dispose();
                    startFrame.setVisible(false);

                    new GetUserInfo_2().getUserInformation();
                }
            }
            catch(Exception ex)
            {
                System.out.println("Error opening the users file "+ex);
            }
            break;
        }

        // doNotFinish is set whenever the dialog was restarted, was cancelled or could not read or
        // save the user. Skipping the launch keeps the abandoned instance from opening a main
        // window, and a failed one from opening it on the wrong data file.
        if(doNotFinish == false)
        {
            // Clear a possible readonly attribute from the file
            // NOTE WORKS ONLY WITH WINDOWS
            try
            {
                // Clears the read-only flag on the chosen data file before it is handed on; on
                // systems without attrib the exec throws and only the message is printed.
                Process attrib = Runtime.getRuntime().exec(new String[] {"attrib", "-R", GIDFILE});
                try
                {
                    attrib.waitFor();
                }
                catch(InterruptedException e)
                {
                    System.err.println("Process was interrupted");
                }
            }
            catch(Exception ex)
            {
                System.out.println(ex);
            }

            // Clear a possible readonly attribute from the rules file
            // NOTE WORKS ONLY WITH WINDOWS
            try
            {
                // The rules file lives in the data folder of the chosen policy path, for example
                // \proj\pol\data\rules.dat.
                Process attrib = Runtime.getRuntime().exec(new String[] {"attrib", "-R", pathToAccPol+"\\data\\rules.dat"});
                try
                {
      		 	    attrib.waitFor();
                }
                catch(InterruptedException e)
                {
                    System.err.println("Process was interrupted");
                }
      		}
            catch(Exception ex)
            {
                System.out.println(ex);
            }

            // Load file and test is it good or not
            if(!TestGenerator_2.test(GIDFILE))
            {
                // A false result from TestGenerator_2.test ends the program before any main window
                // opens.
                JOptionPane.showMessageDialog(startFrame,"The file: "+GIDFILE+" is corrupted and could not be used. System exits.");
                System.exit(1);
            }

            // The dialog blocks until acknowledged, so the start window stays up until the user
            // confirms the file.
            JOptionPane.showMessageDialog(startFrame,"Using file: "+GIDFILE);

            // Get rid of the frame
            startFrame.dispose();
            startFrame.setVisible(false);

            //Create the frame.
            JFrame frame = new JFrame("Main Window");

            //Make window look dumb
            frame.setDefaultLookAndFeelDecorated(false);

            //Add content to the window.
            Controller_2 controller = new Controller_2(GIDFILE,pathToAccPol,admin);

            controller.setOpaque(true); //content panes must be opaque

            // Controller_2, built from the data file, policy path and admin flag worked out above,
            // becomes the whole content of the main window.
            frame.setContentPane(controller);

            //Exit the program when the window is closed
            frame.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

            frame.pack();
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        }
        // Reset so a later button press on this same window starts from a clean state.
        doNotFinish = false;
    }

    /**
     * Disposes frame and removes temporary files from the working directory; File.delete returns
     * false without error for a file that is absent.
     */
    public void windowClosing(WindowEvent event)
    {
        //Get rid of the frame
        frame.dispose();
        frame.setVisible(false);

        //Delete those useless tmp files
        new File("onlyone.txt").delete();
        if(new File("GIDI.txt").exists())
        {
            new File("GIDI.txt").delete();
        }
        if(new File("addinfo.tmp").exists())
        {
            new File("addinfo.tmp").delete();
        }
        new File("oneMyDia.txt").delete();
    }

    /**
     * Empty handlers for the remaining window events.
     */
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
