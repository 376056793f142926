package BrariTro;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/* usage:   BrariTro_2 destroyer = new BrariTro_2(GIDFILE,pathToAccPol);
*/
public class BrariTro_2 extends JFrame implements ActionListener, WindowListener {

   private DefaultListModel GIDModel, toDestroyModel;
   private JFrame frame                     = null;
   private String KButtonDestroy            = "des",
                  KButtonCancel             = "can",
                  KButtonOk                 = "ok";
   private String pathToAccPol              = "";
   private String rulesFile                 = "\\Data\\rules.dat",
                  GIDFILE                   = "";
   private JList GIDList, DESList;
   private int keyLength                    = 0;
   private boolean existsRuleFile           = false;
   private final static String KFileName    = "onlyone.txt",     // make sure there is one and only one instance at any given time
                               KFileName1   = "help.tmp",
                               KFileName2   = "bckup.txt",
                               KFileName3   = "ruleBckup.tmp",
                               KFileName4   = "ruleHelp.tmp",
                               KEndLineText = "\r\n",            // end of line
                               KSelectionText = "SELECTION";

   public BrariTro_2(String GIDFILE_,String pathToAccPol_) {

      GIDFILE         = GIDFILE_;
      pathToAccPol    = pathToAccPol_;
      rulesFile       = pathToAccPol+rulesFile;
      String        line        = "";
    
      existsRuleFile = new File(rulesFile).exists();
      try { // define onlyone.txt
          // Marker file in the working directory. OK, Cancel and window closing all delete it
          // again.
          FileWriter out = new FileWriter(KFileName,true);
          out.write("Only one instance at a time");
          out.close();
      } catch (Exception e) {System.out.println(""+e+"In the beginning");}
    
      frame       = new JFrame("Destructor");
      frame.setDefaultLookAndFeelDecorated (true);

      // Closing is handled in windowClosing so the marker file can be removed, rather than letting
      // Swing dispose the frame on its own.
      frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
      frame.addWindowListener(this);

      Container contentPane = getContentPane();
      GridBagLayout layout = new GridBagLayout();

      contentPane.setLayout(layout);

      JLabel lab1 = new JLabel("GID's and rules that exist");
      JLabel lab2 = new JLabel("GID's or rules to be destroyed");     // headlines

    
      GIDModel       = new DefaultListModel();
      JList jlist        = new JList(GIDModel);

      toDestroyModel = new DefaultListModel();
      JList jlist2       = new JList(toDestroyModel);
    
      if (new File(GIDFILE).exists()) {  // read the file format and make a bckup
        try {  // read GIDFILE and the ruleFile
          initLists();
          // The backups are written only when bckup.txt is absent, so a leftover backup from an
          // earlier session is kept and not overwritten with files that were already changed.
          if (!new File(KFileName2).exists()) {
              // Runs twice (fileIndex 0 = GIDFILE, fileIndex 1 = rules file) when the rules file exists, and
              // only once otherwise. The same loop condition is used everywhere both files are
              // handled.
              for (int fileIndex=0; (fileIndex!=2 && existsRuleFile) || (fileIndex!=1 && !existsRuleFile); fileIndex++) {
                  BufferedReader reader;
                  FileReader in;
                  FileWriter out;
                  if(fileIndex==0) {
                      in              = new FileReader(GIDFILE);
                      reader          = new BufferedReader(in);
                      // Append mode: bckup.txt and ruleBckup.tmp are deleted on OK and on closing
                      // and renamed away on Cancel, so each run starts from an absent file.
                      out             = new FileWriter(KFileName2,true);
                  }
                  else {
                      in            = new FileReader(rulesFile);
                      reader        = new BufferedReader(in);
                      out           = new FileWriter(KFileName3,true);
                  }
                  while ((line = reader.readLine()) != null) {
                      out.write(line);
                      out.write(KEndLineText);
                  }
                  reader.close();
                  in.close();
                  out.close();
              }
          } // read GIDFILE and the ruleFile
      } catch (Exception e) {System.out.println("Exception caught in BrariTro (1) "+e);}
    }
    JScrollPane scrollPane1    = new JScrollPane(jlist);
    JScrollPane scrollPane2    = new JScrollPane(jlist2);
    Box buttonBox              = new Box(BoxLayout.Y_AXIS);
    JButton     DestroyButton  = new ExpandingButton(this,">>>");
              DestroyButton.setEnabled(false);
    JButton resurrectButton   = new ExpandingButton(this,"<<<");
              resurrectButton.setEnabled(false);
    JButton OKButton       = new ExpandingButton(this,"OK");
              OKButton.setEnabled(true);
    JButton CancelButton   = new ExpandingButton(this,"Cancel");
              CancelButton.setEnabled(true);
    buttonBox.add(DestroyButton);
    buttonBox.add(resurrectButton);
    buttonBox.add(OKButton);
    buttonBox.add(CancelButton);
    

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(10, 10, 10, 10);

    gbc.gridx = 0;      // headlines
    gbc.gridy = 0;
    layout.setConstraints(lab1, gbc);
    contentPane.add(lab1);

    gbc.gridx = 2;
    gbc.gridy = 0;
    layout.setConstraints(lab2, gbc);
    contentPane.add(lab2);

    // From row 1 on, the lists take all extra height, while the headline row keeps its preferred
    // height.
    gbc.weighty = 1.0;
    gbc.insets.top = 0;
    gbc.gridx = 0;        // Left column
    gbc.gridy = 1;
    layout.setConstraints(scrollPane1, gbc);
    contentPane.add(scrollPane1);

    // The middle column gets no horizontal weight, so only the two lists grow when the frame is
    // resized.
    gbc.weightx = 0.0;    // middle column
    gbc.insets.left = gbc.insets.right = 0;
    gbc.gridx = 1;
    gbc.gridy = 1;
    layout.setConstraints(buttonBox, gbc);
    contentPane.add(buttonBox);

    gbc.weightx = 1.0;    // right column
    gbc.insets.left = gbc.insets.right = 10;
    gbc.gridx = 2;
    gbc.gridy = 1;
    layout.setConstraints(scrollPane2, gbc);
    contentPane.add(scrollPane2);
                          // left to middle to right
    jlist.addListSelectionListener(new ButtonEnabler(DestroyButton));
    jlist2.addListSelectionListener(new ButtonEnabler(resurrectButton));
    DestroyButton.addActionListener(new ElementMover(jlist,jlist2));
    resurrectButton.addActionListener(new ElementMover(jlist2,jlist));
    CancelButton.setActionCommand(KButtonCancel);
    CancelButton.addActionListener(this);
    OKButton.setActionCommand(KButtonOk);
    OKButton.addActionListener(this);
        
    frame.setContentPane(contentPane);
    frame.pack();
    frame.show();
  }

  public void actionPerformed(ActionEvent e) { // button hit
    int                                    cases   = 0;
    String action = e.getActionCommand();
    if (KButtonCancel.equals(action)) cases=1;      // Cancel was pressed.
    if (KButtonOk.equals(action)) cases=2;      // OK was pressed.
     
    switch(cases) {
    // Restores the state from before the dialog: each original that has a backup is deleted, then
    // the backups are renamed into their place. Any help files left by an earlier OK are removed
    // too.
    case 1:      // Cancel Was Pressed.
        try {
            File gidFile         = new File(GIDFILE);
            if (new File(KFileName2).exists()) gidFile.delete();
            File rule     = new File(rulesFile);
            if (new File(KFileName3).exists()) rule.delete();
            new File(KFileName).delete();
            if (new File(KFileName1).exists()) {
                new File(KFileName1).delete();
                new File(KFileName4).delete();
            }
            File gidBackup       = new File(KFileName2);
            // renameTo replaces the file just deleted. The delete that follows only matters if the
            // rename failed.
            gidBackup.renameTo(gidFile);
            gidBackup.delete();
            File ruleBackup = new File(KFileName3);
            ruleBackup.renameTo(rule);
            ruleBackup.delete();
            GIDModel.clear();
            toDestroyModel.clear();
        } catch (Exception ex) {System.out.println("Exception in BrariTro::actionPerformed(1) "+ex);}
        frame.setVisible(false);
        frame.dispose();
        break;
    // Commits the changes. The backups are discarded, so a later Cancel in a new session cannot
    // undo this.
    case 2:      // OK Pressed
        try {
            new SelectDestroyed(GIDList,DESList);
            if (new File(KFileName1).exists()) {
                new File(KFileName1).delete();
                new File(KFileName4).delete();
            }
            new File(KFileName).delete();
            new File(KFileName2).delete();
            new File(KFileName3).delete();
            GIDModel.clear();
            toDestroyModel.clear();
        }
        catch (Exception ex) {System.out.println("Exception in BrariTro::actionPerformed(2) "+ex);}
        frame.setVisible(false);
        frame.dispose();
        break;
    }
  }

  /**
   * Rebuilds the left list from the files on disk and empties the right list, so it reflects
   * whatever SelectDestroyed has just written.
   */
  private void initLists() { // fill the list from GIDFILE and the rules file
    String     line = "";
    BufferedReader reader = null;
    GIDModel.clear();
    toDestroyModel.clear();
    try {
        if (new File(GIDFILE).exists()) {
            for (int fileIndex=0; (fileIndex!=2 && existsRuleFile) || (fileIndex!=1 && !existsRuleFile); fileIndex++) {
                int isRulesFile = 0;
                FileReader in;
                if(fileIndex==0)  {
                    in          = new FileReader(GIDFILE);
                }
                else {
                    in = new FileReader(rulesFile);
                    isRulesFile=1;
                }
                reader = new BufferedReader(in);
                while ((line = reader.readLine()) != null) {
                    // Lines holding a single space, empty lines and lines with no space are
                    // skipped.
                    if (!line.equals(" ") && line.indexOf(" ") != -1) {
                        char[] lineChar = line.toCharArray();
                        keyLength               = 0;
                        int firstSpaceSkipped   = 0;
                        String character        = "";
                        // Scans up to the first space, or up to the second space for rule-file
                        // lines. keyLength ends one past that space. Example: "OZ0D8
                        // x" gives 6, so key is "OZ0D8 " with its trailing space.
                        do {
                            character = String.valueOf(lineChar[keyLength]);
                            keyLength++;
                            if (character.equals(" ") && isRulesFile!=0 && firstSpaceSkipped==0) {
                                firstSpaceSkipped = 2;
                                keyLength++;
                                character = String.valueOf(lineChar[keyLength]);
                            }
                        } while (!character.equals(" ") || (firstSpaceSkipped != 2 && isRulesFile != 0));
                        // The first word decides the entry type. SELECTION lines are never listed,
                        // RULE lines are listed whole, and anything else is listed by its key
                        // prefix.
                        String GIDRule                = line.substring(0,line.indexOf(" "));
                        String key                    = line.substring(0,keyLength);
                        if(!GIDRule.equals(KSelectionText)) {
                            if(GIDRule.equals("RULE")) {
                                GIDModel.addElement(line);
                            }
                            else {
                                // The trailing space kept in the key stops "OZ0D " from
                                // prefix-matching "OZ0D8 ..." when SelectDestroyed searches the
                                // files.
                                GIDModel.addElement(key); // considering there are 2 ways .E.g "  check"
                            }
                        }
                    }
                }
                reader.close();
                in.close();
            }
        }
    } catch (Exception e) {
        System.out.println("Exception in BrariTro::initLists "+e);
        try {reader.close();} catch (Exception ignored) {}
    }
  }

  /**
   * Writes every entry still in the left list back to GIDFILE or the rules file, then reloads the
   * lists. Entries moved to the right list are thereby dropped from the files.
   */
  protected class SelectDestroyed {

    public SelectDestroyed(JList jlist, JList jlist2) {
        String linePrefix     = "",
               selectionLines = "";   // for rules=isSelection...
        int fileIndex      = 0,
            i              = 0,
            found          = 0,
            copiedLines    = 0;
        int size           = GIDModel.getSize();
        try {
            for (; i != size; i++) { // eg. GID=MIN2A someplaces making a reverse search will cost us
                 // one iteration for eg. OZ0D8,OZ0E4,OZ0E5 and would result in returning more
                 // valid values as expected when eg.OZ0D would be the wanted result
                String entry = String.valueOf(GIDModel.getElementAt(i));
                // found stops the search once the entry is found, so a key found in GIDFILE
                // is not also looked up in the rules file.
                for (fileIndex=0,found=0; ((fileIndex!=2 && existsRuleFile) || (fileIndex!=1 && !existsRuleFile)) && found==0; fileIndex++) {
                    BufferedReader reader;
                    FileWriter out;
                    FileReader in;
                    if(fileIndex==0) {
                        in  = new FileReader(GIDFILE);
                        out = new FileWriter(KFileName1,true);
                    }
                    else {
                        in = new FileReader(rulesFile);
                        out = new FileWriter(KFileName4,true);
                    }
                    reader = new BufferedReader(in);
                    int length = entry.length();
                    String line;
                    // Copies only the first line whose prefix equals the list entry. Lines shorter
                    // than the entry cannot match and are skipped.
                    while ((line = reader.readLine()) != null && !linePrefix.equals(entry)) {
                        if(length > line.length()) continue;
                        else {
                            linePrefix = line.substring(0,length);
                        }
                        if (linePrefix.equals(entry)) {
                            out.write(line);
                            out.write(KEndLineText);
                            found=1;
                        }
                    }
                    out.close();
                    reader.close();
                    in.close();
                }
            }
            // Collects every SELECTION line of the rules file. They never appear in the lists, so
            // they are appended to the rewritten rules file unchanged.
            if (existsRuleFile) {
              FileReader in = new FileReader(rulesFile);
              BufferedReader rulesReader = new BufferedReader(in);
              String ruleLine = "";
              boolean isSelection = false;
              do { // bckup isSelection
                  String firstWord="";
                  // ruleLine still holds the line that was just found to be a SELECTION line, so that
                  // line itself is appended before the next read.
                  if (isSelection==true) selectionLines+=ruleLine+KEndLineText;
                  if ((ruleLine = rulesReader.readLine()) != null) {
                      firstWord = ruleLine.substring(0,Math.max(ruleLine.indexOf(" "),0));
                      if (firstWord.equals(KSelectionText)) {
                          isSelection=true;
                      }
                      else isSelection=false;
                  }
              } while (ruleLine != null);
              rulesReader.close();
              in.close();
            }
        } catch (Exception e) {System.out.println("Exception caught in BrariTro(2) "+e); return;}
        try {
            // Reached only when the search above ran without an error. The originals are deleted
            // before being rebuilt from help.tmp and ruleHelp.tmp. Both are made first, so a file
            // with no entry left is rebuilt empty (the rules file with its SELECTION lines) instead
            // of staying deleted.
            new FileWriter(KFileName1,true).close();
            new FileWriter(KFileName4,true).close();
            new File(GIDFILE).delete();
            new File(rulesFile).delete();
            if (new File(KFileName1).exists()) {
                for (fileIndex=0; (fileIndex!=2 && existsRuleFile) || (fileIndex!=1 && !existsRuleFile); fileIndex++) {
                    File     helpFile,
                             dataFile;
                    BufferedReader reader;
                    FileWriter     out;
                    if (fileIndex==0) {
                        helpFile      = new File(KFileName1);
                        FileReader in = new FileReader(helpFile);
                        reader        = new BufferedReader(in);
                        dataFile      = new File(GIDFILE);
                        out           = new FileWriter(dataFile);
                    }
                    else {
                        helpFile              = new File(KFileName4);
                        FileReader in         = new FileReader(helpFile);
                        reader                = new BufferedReader(in);
                        dataFile              = new File(rulesFile);
                        out                   = new FileWriter(dataFile);
                    }
                    String line = "";
                    // copiedLines is shared by both passes, so at most size lines in total (the
                    // number of kept entries) are copied across the two files.
                    while (((line=reader.readLine())!=null) && (copiedLines!=size)) {
                        if (!line.equals("")) {
                            out.write(line);
                            out.write(KEndLineText);
                        }
                        copiedLines++;
                    }
                    // SELECTION lines go only at the end of the rules file.
                    if (fileIndex!=0) out.write(selectionLines);
                    out.close();
                    reader.close();
                }
            }
        } catch (Exception error) {System.out.println("Exception occurred in destroying the GID: "+error);}
        initLists();
    }
  }
    
  protected static class ExpandingButton extends JButton {

    private final BrariTro_2 owner;

    ExpandingButton(BrariTro_2 owner, String label) {
        super(label);
        this.owner = owner;
        // A large maximum size lets the vertical Box stretch each button to the full width of the
        // middle column.
        setMaximumSize(new Dimension(1000, 1000));
    }
  }

  protected class ButtonEnabler implements ListSelectionListener {

    private JButton btn;
      
  	 ButtonEnabler(JButton button) {
  	     btn = button;
  	 }

    public void valueChanged(ListSelectionEvent e) {
	      JList list = (JList)e.getSource();
        btn.setEnabled(!list.isSelectionEmpty());
  	 }
  }

  // Responsible for moving elements in either direction
  protected class ElementMover implements ActionListener {

    private JList  source,
                   target;
    int[] arrayOfSelections = new int[1000];

    ElementMover(JList source, JList target) {
  	     this.source = source;
  	     this.target = target;

  	 }

    public void actionPerformed(ActionEvent e) {
        try {
            int[] selections = source.getSelectedIndices();
            source.clearSelection();
            target.clearSelection();
            int     j = 0, lastToRemove = selections.length-1,
                    lastSlot=selections.length-1;
            int ij = 0;
            // Nothing is moved when the source list has no selection.
            if (selections.length==0) return;
            Object obj;

            String stringObj;
            int amount,																				 // amount of elements to add
                amountOfSize;

            // Counts the slots needed for the moved items, using getAmountOfSize for each selected
            // entry.
            for (j=0; j != lastSlot+1; j++) {
                stringObj=String.valueOf(((DefaultListModel)source.getModel()).getElementAt(selections[j]));
             	  amountOfSize = getAmountOfSize(stringObj);
             	  if(amountOfSize>1) {
             	  	  lastSlot += amountOfSize;
                  for (ij=amountOfSize; ij!=0; ij--) {
                      j++;
                  }
             	  }
              }

              Object objs[] = new Object[lastSlot+1];
              for (j=0; j != lastToRemove+1; j++) {
                  // Each selected element is removed from the source list and collected in order.
                  // All of them are then appended to the end of the target list.
                  // The j elements removed before sit below this one, so it has moved up by j.
                  obj = ((DefaultListModel)source.getModel()).remove(selections[j]-j);
                  stringObj = String.valueOf(obj);
                  amount = getAmount(stringObj);
                  objs[j] = obj;
                  if (amount>1) {   // remove amount
                      lastToRemove+=amount;
                      for (ij=amount; ij!=0; ij--) {
                          obj = ((DefaultListModel)source.getModel()).remove(arrayOfSelections[amount-ij]);
                          j++;
                          objs[j] = obj;
  	                 	  }
  	                 }
              }
              for (int kk = 0;  kk < objs.length; kk++) {
                  ((DefaultListModel)target.getModel()).addElement (objs[kk]);
              }
        } catch (Exception ex) {
                   System.out.println("Exception caught in BrariTro::actionPerformed "+ex);
        }
    }

    /**
     * Always returns 1, so each entry moves on its own.
     */
    private int getAmountOfSize(String stringObj) {
        // number of elements that stringObj adds to the target list; always 1
        int amountOfSize = 1;

        return amountOfSize;

    }

    /**
     * Always 1, so the removal of extra follow-up entries below never runs.
     */
    private int getAmount(String stringObj) {

        int amount = 1;
        return amount;
      }
    }
    /**
     * Removes the marker file and the backups, and keeps the data files unchanged.
     */
    public void windowClosing(WindowEvent e) {
    	  frame.dispose();
    	  frame.setVisible(false);
        new File(KFileName).delete(); // get this one out of the files
        new File(KFileName2).delete();
        new File(KFileName3).delete();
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

    class Handler {  
         public void actionPerformed(ActionEvent e){  
               // Hides the frame first, then releases its native resources.
               frame.setVisible(false);
               frame.dispose();
         }   
    }
}
