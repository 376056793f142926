package ViewCapa;

import XML.ParsTheXML;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

// This class shows the capabilities stored in the capability information XML files. It only reads
// them: no file and no marker is written, so more than one window may be open.

public class ViewCapa_2 extends JFrame

{
	// Properties for the ViewCapa method
	private JTree tree;
	private DefaultMutableTreeNode capabilityGroup;

	private static final String KWindowText = "View Capabilities";
	private static final String KCapabilitiesText = "Capabilities";

	// Capabilities are shown using a treeview, the information of the selected one is shown by the treelistener

    public ViewCapa_2()

	{
		super(KWindowText);
		DefaultMutableTreeNode top = new DefaultMutableTreeNode(KCapabilitiesText);

		int bits = 0;
		String capability = "", lastCapability = "";
		long value = 0;
		int subGr = 0;
		String lastGroup = "";

		ParsTheXML parser = new ParsTheXML();
		// Every group number is listed, and every bit of it: there is no user whose bits are left out.
		for (int j = 0; j < 67; j++)
		{
			String[] capTitle = parser.gimmeTitle(j);
			// The sub group number of the last group is also the index of the next title
			while(capTitle[subGr] != null)
			{
				if(lastGroup.equals(capTitle[subGr])==false)
				{
					lastGroup = capTitle[subGr];
					capabilityGroup = new DefaultMutableTreeNode(capTitle[subGr]);
					top.add(capabilityGroup);
				}
				subGr = getSubGroubNum(lastGroup);
				// Group 3 is read as a 63-bit value, the other groups as 32-bit values.
				bits = 32;
				if(j == 3)
				{bits = 63;}
				// Each bit value 2^bit is looked up in turn; a result equal to the previous one
				// means no new capability for that bit and adds no node.
				for(int bit = 0; bit < bits; bit++)
				{
					value = (long)Math.pow(2, bit);
					capability = parser.gimmeCaps(j, String.valueOf(value), subGr);
					if(capability.equals(lastCapability)==false)
					{
						lastCapability = capability;
						capabilityGroup.add(new DefaultMutableTreeNode(capability));
					}
				}
			}
			// The sub group index starts from 0 again for the next group number.
			subGr = 0;
		}

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Create a tree that allows one selection at a time.
		tree = new JTree(top);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.addTreeSelectionListener(new TreeListener());
		getContentPane().add(new JScrollPane(tree));
		pack();
		setVisible(true);
	}

    public int getSubGroubNum ( String Gr )
    {
		// The last character of the group title must be a single digit, or parseInt throws.
		int len =Gr.length();
		return (Integer.parseInt(Gr.substring(len-1, len)));
	}

    // Handles a selection in the tree. The selected capability is looked up in the xml files of its
    // group and its title, header name, value and group are shown.

    private class TreeListener implements TreeSelectionListener
    {
		public void valueChanged(TreeSelectionEvent val)
		{
			try
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
				if (node != null)
				{
					String name = String.valueOf(node.getUserObject());
					String parent = String.valueOf(node.getParent());
					// The search gives the value of the group element, minus (index + 1), or ""
					// when the parent is no group, so the root and the groups show nothing.
					ParsTheXML searchXML = new ParsTheXML();
					String holder = searchXML.gimmeSearch(parent, name);
					if (!holder.equals(""))
					{
						int num = Math.abs(Integer.parseInt(holder)) - 1;
						JOptionPane.showMessageDialog(ViewCapa_2.this, "Capability: "+name
								+"\nName in the header: "+searchXML.gimmeKName(num, name)
								+"\nValue: "+searchXML.gimmeVal(num, name)
								+"\nGroup: "+parent);
					}
				}
			}
			catch (Exception ex)
			{
			System.out.println("Value changed "+ex);
			}
		}
	}
}
