/*
 * Shows a panel of buttons that launch the accessory and capability tools. Each button carries a
 * distinct command string, which actionPerformed maps to a selection number and then to a switch
 * case that opens a tool, passing on GIDFILE, path or admin. One button builds a direction window
 * instead; its OK button feeds the selected radio button's command back into actionPerformed,
 * which runs one of four XML updates and closes that window. Most window-opening cases are skipped
 * while onlyone.txt exists in the working directory, and exit deletes that marker and other
 * scratch files before stopping the JVM.
 */
package Controller;

import CreateDB.CreateDB_2;

import CreateGID.CreateGID_2;

import CreateRule.CreateRule_2;

import CalneRex.CalneRex_2;

import BrariTro.BrariTro_2;

import LanlaVex.LanlaVex_2;

import SolviNia.SolviNia_2;

import DortaVo.DortaVo_2;

import BelroRel.BelroRel_2;

import CalvoFen.CalvoFen_2;

import View.View_2;

import ViewCapa.ViewCapa_2;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The panel is its own listener, so every button here and in the direction window reports to the
 * same actionPerformed.
 */
public class Controller_2 extends JPanel implements ActionListener {
	
	  private JButton exit;
	  private JButton create;
	  private JButton modify1;
	  private JButton modify2;
	  private JButton destroy;
	  private JButton cancel1;
	  private JButton view;
	  
	  private JButton newC;
	  private JButton desC;
	  private JButton viewC;
	  
	  private JButton createDB;
	  private JButton belroRelBut;
	  private JButton calvoFenBut;
	  private JButton createRule;

	  private JFrame frame = null;
	  /**
	   * Set only by the direction-window case and read by the OK and Cancel handling, so it holds
	   * the most recently built direction window.
	   */
	  private JFrame directionFrame = null;
	  
	  /**
	   * actionPerformed compares these with equals, so each value must stay distinct from the
	   * others and from the radio and dialog commands built in the direction window.
	   */
	  private String CREATE_GID = "cre_GID";
	  private String UPDATE_COMMON_XML = "upd_com_XML";
	  private String DESTROY_GID = "des_GID";
	  private String CREATOR = "crea";
	  private String MODIFY_GID = "mod_GID";
	  private String MODIFY_VAL = "mod_VAL";
	  private String CANCEL = "can";
	  private String VIEW_GID = "vie_GID";
	  private String NEWCA = "newca";
	  private String DESCA = "desca";
	  private String VIEWCAPA = "viewcapa";
	  /**
	   * Forwarded unchanged to most tool constructors and to CreateDB_2.
	   */
	  private String GIDFILE = "";
	  private String CREATE_DB = "cre_DB";
	  private String UPDATE_PROP_XML = "upd_prop_XML";
	  private String CREATE_RULE = "create_rule";
	  private String path = "";
	  
	  /**
	   * Controls whether the direction window offers a fourth option, and is passed to LanlaVex_2,
	   * SolviNia_2 and CalneRex_2.
	   */
	  private boolean admin = false;
	  
	  /**
	   * The trailing spaces widen each button, since a vertical Box keeps a JButton at its
	   * preferred width rather than stretching it.
	   */
	  private String createButtonText = "Create a new Generic ID for an accessory model       ";
	  private String modifyButtonText = "Modify an existing Generic ID                                       ";
	  private String modify2ButtonText = "Modify capabilities                                      ";
	  private String destroyButtonText = "Destroy an existing Generic ID or a rule                       ";
	  private String viewButtonText = "View an existing Generic ID                                         ";
	  private String exitButtonText = "EXIT                                                                     "; 
	  private String updateButtonText = "Update Accessory Database                             ";
	  private String ruleButtonText = "Create a new rule to Database                          ";
	  private String updateXMLButtonText = "Update capability information XML files              ";
	  private String createCapaButtonText = "Add New Capability                                   ";
	  private String calneRexButtonText = "Destroy Capability                                      ";
	  private String viewCapaButtonText = "View Capabilities                                       ";
	  
	  /**
	   * Rebuilt each time the direction window is built. OK reads the chosen direction from it.
	   */
	  private ButtonGroup group;
	    
	  /**
	   * Builds all the buttons, registers this panel as their listener and stacks them in vertical
	   * boxes. No tool opens until a button is pressed.
	   */
	  public Controller_2(String gidFile, String path, boolean admin)
	  {
		this.admin = admin;
			
		// path of the file
		GIDFILE = gidFile;
		this.path = path;
	    Box controllerBox = new Box(BoxLayout.Y_AXIS);
	    
	    Box controllerBox1 = new Box(BoxLayout.Y_AXIS);
	    Box controllerBox2 = new Box(BoxLayout.Y_AXIS);
	    // Added to the panel but given no buttons.
	    Box controllerBox3 = new Box(BoxLayout.Y_AXIS);
	    
	    
	    create = new JButton(createButtonText);
	    create.setMnemonic(KeyEvent.VK_M);
	    create.setEnabled(true);      
	    create.setToolTipText("Click this button to open the create GID window"); 
	    create.setActionCommand(CREATE_GID);
	    create.addActionListener(this);
	    
	    modify1 = new JButton(modifyButtonText);
	    modify1.setMnemonic(KeyEvent.VK_M);
	    modify1.setEnabled(true);    
	    modify1.setToolTipText("Click this button to Modify an existing Generic ID"); 
	    modify1.setActionCommand(MODIFY_GID);
	    modify1.addActionListener(this);
	    
	    modify2 = new JButton(modify2ButtonText);
	    modify2.setMnemonic(KeyEvent.VK_M);
	    modify2.setEnabled(true);    
	    modify2.setToolTipText("Click this button to Modify something");
	    modify2.setActionCommand(MODIFY_VAL);
	    modify2.addActionListener(this);
	    
	    destroy = new JButton(destroyButtonText);
	    destroy.setMnemonic(KeyEvent.VK_M);
	    destroy.setEnabled(true);       
	    destroy.setToolTipText("Click this button to Destroy an existing Generic ID or a rule"); 
	    destroy.setActionCommand(DESTROY_GID);
	    destroy.addActionListener(this);
	    
	    
	    view = new JButton(viewButtonText);
	    view.setMnemonic(KeyEvent.VK_M);
	    view.setEnabled(true);       
	    view.setToolTipText("Click this button to view an existing Generic ID"); 
	    view.setActionCommand(VIEW_GID);
	    view.addActionListener(this);
	    
	    
	    exit = new JButton(exitButtonText);
	    exit.setMinimumSize(new Dimension(300,300));
	    exit.setMnemonic(KeyEvent.VK_M);
	    exit.setEnabled(true);       
	    exit.setToolTipText("Click this close window."); 
	    exit.setActionCommand(CANCEL);
	    exit.addActionListener(this);
	    
	    createDB = new JButton(updateButtonText);
	    createDB.setMnemonic(KeyEvent.VK_M);
	    createDB.setEnabled(true);       
	    createDB.setToolTipText("Click this button to update database in accessory policy(creates a new list of accessories to the database)"); 
	    createDB.setActionCommand(CREATE_DB);
	    createDB.addActionListener(this);
	    
	    createRule = new JButton(ruleButtonText);
	    createRule.setMnemonic(KeyEvent.VK_M);
	    createRule.setEnabled(true);       
	    createRule.setToolTipText("Click this button to create a new rule to database in accessory policy"); 
	    createRule.setActionCommand(CREATE_RULE);
	    createRule.addActionListener(this);
	    
	    calvoFenBut = new JButton(updateXMLButtonText);
	    calvoFenBut.setMnemonic(KeyEvent.VK_M);
	    calvoFenBut.setEnabled(true);       
	    calvoFenBut.setToolTipText("Click this button to open a menu where you can update capability information XML files"); 
	    calvoFenBut.setActionCommand(UPDATE_PROP_XML);
	    calvoFenBut.addActionListener(this);
	    
	    newC = new JButton(createCapaButtonText);
	    newC.setMnemonic(KeyEvent.VK_M);
	    newC.setEnabled(true);        
	    newC.setToolTipText("Click this to add a new capability."); 
	    newC.setActionCommand(NEWCA);
	    newC.addActionListener(this);
	    
	    desC = new JButton(calneRexButtonText);
	    desC.setMnemonic(KeyEvent.VK_M);
	    desC.setEnabled(true);        
	    desC.setToolTipText("Click this to destroy a capability."); 
	    desC.setActionCommand(DESCA);
	    desC.addActionListener(this);
	    
	    viewC = new JButton(viewCapaButtonText);
	    viewC.setMnemonic(KeyEvent.VK_M);
	    viewC.setEnabled(true);        
	    viewC.setToolTipText("Click this to view a capability's information"); 
	    viewC.setActionCommand(VIEWCAPA);
	    viewC.addActionListener(this);
	    
	    // Buttons appear top to bottom in the order added, with a 5-pixel strut after each.
	    controllerBox2.add(exit);  
	    controllerBox2.add(Box.createVerticalStrut(5));      
	    controllerBox2.add(createDB);   
	    controllerBox2.add(Box.createVerticalStrut(5));   
	    controllerBox2.add(calvoFenBut);    
	    controllerBox2.add(Box.createVerticalStrut(5));   
	   
	    controllerBox2.add(createRule);   
	    controllerBox2.add(Box.createVerticalStrut(5));  
	    
	     
	    
	    // add buttons to view
	    controllerBox.add(create);    
	    controllerBox.add(Box.createVerticalStrut(5));    
	    controllerBox.add(modify1);  
	    controllerBox.add(Box.createVerticalStrut(5));      
	    controllerBox.add(destroy);  
	    controllerBox.add(Box.createVerticalStrut(5));      
	    controllerBox.add(view);    
	    controllerBox.add(Box.createVerticalStrut(5)); 
	    
	    // add buttons to view
	    controllerBox1.add(newC);
	    controllerBox1.add(Box.createVerticalStrut(5));    
	    controllerBox1.add(desC);
	    controllerBox1.add(Box.createVerticalStrut(5));    
	    controllerBox1.add(viewC);
	    controllerBox1.add(Box.createVerticalStrut(5)); 
	    controllerBox1.add(modify2);  
	    controllerBox1.add(Box.createVerticalStrut(5)); 	    
	    
	    
	    // JPanel's default FlowLayout places the four boxes side by side from left to right.
	    add(controllerBox);    
	    add(controllerBox1);    
	    add(controllerBox2);  
	    add(controllerBox3);
	   
	  }
  
	/**
	 * Works in two steps: a chain of ifs turns the command, or the direction chosen in the
	 * direction window, into a selection number, then the switch acts on that number.
	 */
	public void actionPerformed(ActionEvent e) 
	{   
		String command = e.getActionCommand();
		// Stays 0 when no constant matches, as with PRESSED_CANCEL. The switch has no case 0, so
		// nothing further runs.
		int selection = 0;
		String direction = "";
		
		if(command.equals("PRESSED_OK"))
		{
	      // group is only set once case 12 has built the direction window. A press of OK before
	      // that would throw. The selected radio button's command becomes direction.
	      direction = group.getSelection().getActionCommand();
	    }   
		
		if(command.equals("PRESSED_CANCEL"))
		{ 
			 // directionFrame keeps its reference after disposal, and building the window again
			 // disposes it once more before replacing it.
			 directionFrame.dispose(); 
		     directionFrame.setVisible(false);  
		}
		
		// These are separate ifs, not else-ifs, but since the constants differ, at most one of
		// them matches any command.
		if(DESTROY_GID.equals(command))   
		{
			selection = 1;		 
		} 

	    if(CREATE_GID.equals(command))
		{
	    	selection = 2;
		}
	    
	    if(MODIFY_GID.equals(command))
		{
            selection = 3;
		}
	    
	    if(MODIFY_VAL.equals(command))
	    {
	    	selection = 4;   
	    }
	    
	    if(CANCEL.equals(command))
		{  
	    	selection = 5;
		}
	   
		if(NEWCA.equals(command))
		{
			selection = 6;    
		}
		
		if(VIEW_GID.equals(command))
		{
           selection = 7;	
		}
		
		if(DESCA.equals(command))
		{
           selection = 8;	
		}
		if(VIEWCAPA.equals(command))
		{
           selection = 9;	
		}	
		
		if(CREATE_DB.equals(command))
		{
           selection = 10;	
		}
		
		if(UPDATE_COMMON_XML.equals(command))
		{
           selection = 11;	
		}
		
		if(UPDATE_PROP_XML.equals(command))
		{
           selection = 12;	
		}
		if(CREATE_RULE.equals(command))
		{
           selection = 13;	
		}
		
		// selections made in the XML update direction window
		if(direction.equals("updatePropToAccPol"))
		{
          selection = 14;	
		}
		
	    if(direction.equals("updatePropFromAccPol"))
		{
          selection = 15;	
		}
	    
	    if(direction.equals("updateComFromAccSrv"))
		{
          selection = 16;	
		}
	    
	    if(direction.equals("updateComToAccSrv"))
		{
          selection = 17;	
		}
	    
	    // Cases 10, 12, 13 and 9 run without the onlyone.txt check, so they open even while
	    // another tool window holds the marker.
	    switch(selection)  
	    {
	      case 10: 
	         // Rebuilds the database from GIDFILE under path each time it is pressed.
	         new CreateDB_2().doCreate(GIDFILE, path);
	         break;
	         
	      case 11: 
		         new BelroRel_2().doUpdateCommon(true);
		         break;  
	       
	       case 12: 	
	    	    // A direction window still open is replaced, so OK and Cancel always act on the one
	    	    // that directionFrame and group describe.
	    	    if(directionFrame != null)
	    	    {
	    	    	directionFrame.dispose();
	    	    }
			    // This static setting applies to every JFrame created after it, not only to
			    // directionFrame.
			    JFrame.setDefaultLookAndFeelDecorated(true);
	    	    directionFrame = new JFrame("Select the direction for XML files update");
			    directionFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);    
			
		        JPanel labelPanel = new JPanel();
		         
		        JLabel label = new JLabel("Define a new user or use an existing one"); 
			  	
			    labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.PAGE_AXIS));
		
		        labelPanel.add(label);
		          
		        group = new ButtonGroup();   
		        
		        // Sizes the array: 3 entries for non-admins, 4 for admins. Every access to
		        // radioButton[3] sits behind the same admin test, so it is never read when the
		        // array has 3 entries.
		        int buttonsNumber = 3;
		        
		        if(admin)
		        {   
		        	 buttonsNumber = 4;
		        }
		        
		        JRadioButton[] radioButton = new JRadioButton[buttonsNumber];   
			     
		        // Starting with this button selected means group has a selection when OK is
		        // pressed, so getSelection is not null then.
		        radioButton[0] = new JRadioButton("Update proprietary XML files to Accessory Policy", true);
		        radioButton[0].setActionCommand("updatePropToAccPol");
			        
			    radioButton[1] = new JRadioButton("Update proprietary XML files from Accessory Policy to GID PC Tool",false);
			    radioButton[1].setActionCommand("updatePropFromAccPol");
			    
			    radioButton[2] = new JRadioButton("Update common XML files from Accessory Server to GID PC Tool", false);
			    radioButton[2].setActionCommand("updateComFromAccSrv");
			        
			    if(admin)
			    { 
			  	   radioButton[3] = new JRadioButton("Update common XML files to Accessory Server(Do not perform this action unless you are the s60 admin)", false);
			  	   radioButton[3].setActionCommand("updateComToAccSrv");
			    }
			  	// OK and Cancel send their commands back into this same actionPerformed, which is
			  	// how the chosen direction reaches the switch.
			  	JButton dialogButtonOk = new JButton("OK");    
			    dialogButtonOk.setActionCommand("PRESSED_OK"); 
			    dialogButtonOk.addActionListener(this);
			  	JButton dialogButtonCancel = new JButton("CANCEL");   
			    dialogButtonCancel.setActionCommand("PRESSED_CANCEL"); 	
			    dialogButtonCancel.addActionListener(this);
			    
			    group.add(radioButton[0]);   
			    group.add(radioButton[1]);  
			    group.add(radioButton[2]);     
			      
			    labelPanel.add(radioButton[0]);  
			    labelPanel.add(radioButton[1]);     
			    labelPanel.add(radioButton[2]);    
			      
			    if(admin)
			    {
			        group.add(radioButton[3]);     
			        labelPanel.add(radioButton[3]);    
			         
			    }
			
			    group.add(dialogButtonOk);     
			    labelPanel.add(dialogButtonOk);  
		        
		        group.add(dialogButtonCancel);     
			    labelPanel.add(dialogButtonCancel);  
			
			    JPanel mainPanel = new JPanel(new BorderLayout());  
			    
			    Container content = directionFrame.getContentPane();    
				// A 1x1 grid makes the single added component fill the whole content pane.
				content.setLayout(new GridLayout(1,1));
				
				mainPanel.add(labelPanel,BorderLayout.NORTH);
				// labelPanel ends up in the content pane. Adding it there removes it from mainPanel, so
				// mainPanel is left unused.
				content.add(labelPanel);    
				
				directionFrame.pack(); 
				// A null argument centres the window on the screen.
				directionFrame.setLocationRelativeTo(null);   
				directionFrame.show();
	    	    
	    	    break;  
	       case 13: 
	         // Unlike the other tools, this one gets an empty string as its first argument instead
	         // of GIDFILE.
	         new CreateRule_2().doCreateRule("", path);
		     break;
	       case 14:
	    	 new CalvoFen_2().doUpdateProp(path, true);
		     // directionFrame is not null here, because these cases can only be reached through
		     // the OK button, which exists only inside that window.
		     directionFrame.dispose();  
		      directionFrame.setVisible(false);  
		     break;
	       case 15:
	    	 new CalvoFen_2().doUpdateProp(path, false);
		     directionFrame.dispose();  
		     directionFrame.setVisible(false);  
		     break;
	       case 16: 
		     new BelroRel_2().doUpdateCommon(true);
		     directionFrame.dispose();  
		     directionFrame.setVisible(false);  
		     break;
	      case 17: 
			     new BelroRel_2().doUpdateCommon(false);
			     directionFrame.dispose();  
			     directionFrame.setVisible(false);  
			     break;  
		     
	       case 1:   
	    	 // The marker is looked up relative to the working directory. While it exists the
	    	 // press does nothing and shows nothing, so only one of these tool windows opens at a
	    	 // time.
	    	 if(!new File("onlyone.txt").exists()) 
			 {  	  
	           new BrariTro_2(GIDFILE, path);  
			 }	               
	         break;	      

             
	      case 2:     
	    	if(!new File("onlyone.txt").exists()) 
			{	    	
	    	   new CreateGID_2("", GIDFILE, path);
	    	}
	    	break;
	    	
	      case 3:   
	    	if(!new File("onlyone.txt").exists()) 
			{
	    	  new DortaVo_2(GIDFILE, path);				 
			}
	    	break;
	      case 4:   
	    	if(!new File("onlyone.txt").exists()) 
			{
	    		 new LanlaVex_2(admin, GIDFILE);				 
			}
	    	break;
	      // On exit, the marker files and temporary files are deleted first so they don't block
	      // the next run, then the JVM stops.
	      case 5:   
	    	// Each delete is guarded by exists, so a missing file is skipped and the rest are
	    	// still removed.
	    	if(new File("onlyone.txt").exists()) 
			{   
	    		new File("onlyone.txt").delete();
			}
	    
        	if(new File("oneMyDia.txt").exists()) 
			{   
	    		new File("oneMyDia.txt").delete();
			}
        	
        	if(new File("help.tmp").exists())
        	{
        		new File("help.tmp").delete();
        	}
        	
        	if(new File("bckup.txt").exists())
        	{
        		new File("bckup.txt").delete();
        	}
		    // The JVM stops here, so the break after it is never reached.
		    System.exit(0);  
		    
		    break;
		    
        case 6:
        	if(!new File("onlyone.txt").exists()) 
    		{	   
        		new SolviNia_2(admin);  		 
    		} 
        	break;
        case 7:
        	if(!new File("onlyone.txt").exists()) 
    		{	   
    			new View_2(GIDFILE, path);  
    		} 
        	break;  
        case 8:   
        	if(!new File("onlyone.txt").exists()) 
    		{	    	
        	   new CalneRex_2(admin, GIDFILE);  	  
    		}
        	break;
        case 9:   
     	   // The only tool-opening case with no marker check, so capability viewing stays
     	   // available while another tool is open.
     	   new ViewCapa_2();  	  
    		break;
        
          
	    }
	}
}
