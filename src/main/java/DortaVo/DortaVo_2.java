package DortaVo;

import CreateGID.CreateGID_2;

import CreateRule.CreateRule_2;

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
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/* usage:   DortaVo_2 modifier = new DortaVo_2(GIDFILE,pathToAccPol);
*/
public class DortaVo_2 extends JFrame implements ActionListener, WindowListener {

   private DefaultListModel GIDModel;
   private ArrayList lines                  = new ArrayList();   // the whole line of each entry of GIDModel
   private JFrame frame                     = null;
   private JList jlist                      = null;
   private String KButtonModify             = "mod",
                  KButtonCancel             = "can";
   private String pathToAccPol              = "";
   private String rulesFile                 = "\\Data\\rules.dat",
                  GIDFILE                   = "";
   private boolean existsRuleFile           = false;
   private final static String KFileName    = "onlyone.txt",     // make sure there is one and only one instance at any given time
                               KSelectionText = "SELECTION",
                               KRuleText    = "RULE";

   public DortaVo_2(String GIDFILE_,String pathToAccPol_) {

      GIDFILE         = GIDFILE_;
      pathToAccPol    = pathToAccPol_;
      rulesFile       = pathToAccPol+rulesFile;

      existsRuleFile = new File(rulesFile).exists();
      try { // define onlyone.txt
          // Marker file in the working directory. Modify, Cancel and window closing all delete it
          // again.
          FileWriter out = new FileWriter(KFileName,true);
          out.write("Only one instance at a time");
          out.close();
      } catch (Exception e) {System.out.println(""+e+"In the beginning");}

      frame       = new JFrame("Modify a Generic ID or a rule");
      frame.setDefaultLookAndFeelDecorated (true);

      // Closing is handled in windowClosing so the marker file can be removed.
      frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
      frame.addWindowListener(this);

      Container contentPane = getContentPane();
      GridBagLayout layout = new GridBagLayout();

      contentPane.setLayout(layout);

      JLabel lab1 = new JLabel("GID's and rules that exist");

      GIDModel       = new DefaultListModel();
      jlist          = new JList(GIDModel);
      jlist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      initLists();

      JScrollPane scrollPane1    = new JScrollPane(jlist);
      Box buttonBox              = new Box(BoxLayout.Y_AXIS);
      JButton ModifyButton       = new JButton("Modify");
              ModifyButton.setMaximumSize(new Dimension(1000, 1000));
              ModifyButton.setEnabled(false);
      JButton CancelButton       = new JButton("Cancel");
              CancelButton.setMaximumSize(new Dimension(1000, 1000));
              CancelButton.setEnabled(true);
      buttonBox.add(ModifyButton);
      buttonBox.add(CancelButton);

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.fill = GridBagConstraints.BOTH;
      gbc.weightx = 1.0;
      gbc.weighty = 0.0;
      gbc.insets = new Insets(10, 10, 10, 10);

      gbc.gridx = 0;      // headline
      gbc.gridy = 0;
      layout.setConstraints(lab1, gbc);
      contentPane.add(lab1);

      gbc.weighty = 1.0;
      gbc.insets.top = 0;
      gbc.gridx = 0;        // left column
      gbc.gridy = 1;
      layout.setConstraints(scrollPane1, gbc);
      contentPane.add(scrollPane1);

      gbc.weightx = 0.0;    // right column
      gbc.gridx = 1;
      gbc.gridy = 1;
      layout.setConstraints(buttonBox, gbc);
      contentPane.add(buttonBox);

      jlist.addListSelectionListener(new ButtonEnabler(ModifyButton));
      ModifyButton.setActionCommand(KButtonModify);
      ModifyButton.addActionListener(this);
      CancelButton.setActionCommand(KButtonCancel);
      CancelButton.addActionListener(this);

      frame.setContentPane(contentPane);
      frame.pack();
      frame.show();
  }

  public void actionPerformed(ActionEvent e) { // button hit
    int    cases  = 0;
    String action = e.getActionCommand();
    if (KButtonCancel.equals(action)) cases=1;      // Cancel was pressed.
    if (KButtonModify.equals(action)) cases=2;      // Modify was pressed.

    switch(cases) {
    // Nothing has been changed, so only the marker goes.
    case 1:      // Cancel Was Pressed.
        frame.setVisible(false);
        frame.dispose();
        new File(KFileName).delete();
        break;
    // The marker is deleted first, because the editor writes its own.
    case 2:      // Modify Pressed
        String line = String.valueOf(lines.get(jlist.getSelectedIndex()));
        frame.setVisible(false);
        frame.dispose();
        new File(KFileName).delete();
        try {
            if (line.substring(0,line.indexOf(" ")).equals(KRuleText)) {
                new CreateRule_2().doCreateRule(line, pathToAccPol);
            }
            else {
                new CreateGID_2(line, GIDFILE, pathToAccPol);
            }
        } catch (Exception ex) {System.out.println("Exception in DortaVo::actionPerformed(2) "+ex);}
        break;
    }
  }

  /**
   * Fills the list from GIDFILE and the rules file as BrariTro_2 does: a GID by its name, a rule
   * as its whole line, SELECTION lines left out. lines keeps the whole line of every entry.
   */
  private void initLists() { // fill the list from GIDFILE and the rules file
    String     line = "";
    GIDModel.clear();
    lines.clear();
    try {
        if (new File(GIDFILE).exists()) {
            for (int fileIndex=0; (fileIndex!=2 && existsRuleFile) || (fileIndex!=1 && !existsRuleFile); fileIndex++) {
                FileReader in;
                if(fileIndex==0)  {
                    in          = new FileReader(GIDFILE);
                }
                else {
                    in = new FileReader(rulesFile);
                }
                BufferedReader reader = new BufferedReader(in);
                while ((line = reader.readLine()) != null) {
                    // Lines holding a single space, empty lines and lines with no space are
                    // skipped.
                    if (!line.equals(" ") && line.indexOf(" ") != -1) {
                        String GIDRule = line.substring(0,line.indexOf(" "));
                        if(!GIDRule.equals(KSelectionText)) {
                            if(GIDRule.equals(KRuleText)) {
                                GIDModel.addElement(line);
                            }
                            else {
                                GIDModel.addElement(GIDRule);
                            }
                            lines.add(line);
                        }
                    }
                }
                reader.close();
                in.close();
            }
        }
    } catch (Exception e) {System.out.println("Exception in DortaVo::initLists "+e);}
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

    /**
     * Removes the marker file and changes nothing else.
     */
    public void windowClosing(WindowEvent e) {
    	  frame.dispose();
    	  frame.setVisible(false);
        new File(KFileName).delete(); // get this one out of the files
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
}
