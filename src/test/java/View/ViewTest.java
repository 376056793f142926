/*
 * Checks the "View A GID" window. Its tree shows each GID line of the data file and each rule line
 * of the rules file with their capabilities, and the first menu item writes the selected entry
 * into CapabilitiesInDB.html only once. Tests seed the reference data and rules files, open the
 * non-admin main window, and compare the tree through text() and the HTML against edits of its
 * earlier text.
 */
package View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.Test;

import support.GuiTest;

public class ViewTest extends GuiTest {

    static final String HTML = "CapabilitiesInDB.html";

    /**
     * Renders a leaf as its name and any other node as its name followed by its children's
     * renderings in brackets, for example "A[B[C], D]".
     */
    static String text(TreeNode n) {
        List<String> children = new ArrayList<String>();
        for (TreeNode c : Collections.list(n.children())) {
            children.add(text(c));
        }
        return children.isEmpty() ? n.toString() : n + children.toString();
    }

    @Test
    public void treeShowsGidAndRuleAndWriteAddsTheSelectedRuleOnce() throws Exception {
        write(GID, "HEADSET 12 1 2 1 1 3 0 0 0,0 0 0 5 6 7 \r\n");
        write(RULES, "RULE 1 12 3 4 1 2 4 2 0 0 0, ;5\r\n");
        mainWindow(false);
        click(frame("Main Window"), "View an existing Generic ID");
        JFrame v = frame("View A GID");
        JTree tree = all(v.getContentPane(), JTree.class).get(0);
        // Pairs: each even entry is a category and the entry after it is that category's value in
        // the rule.
        String[] caps = {"Device type_1", "Charger_1", "Physical connection_1", "Wired_1", "Application protocol_1",
            "HID protocol_1", "Capability groups_1", "Charging_1", "Charging capabilities_1", "Fast charging_1"};
        String rule = "", html = "";
        for (int i = 0; i < caps.length; i += 2) {
            rule += ", " + caps[i] + "[" + caps[i + 1] + "]";
            html += "<b><li>" + caps[i] + ":</li>\r\n<b><br><b><font color=\"#0011CC\">- " + caps[i + 1] + "</font>\r\n";
        }
        String shown = "Accessories[HEADSET[Device type_1[Headset_1], Physical connection_1[Bluetooth_1], "
                + "Application protocol_1[Audio protocol_1], Capability groups_1[Audio_1], "
                + "Audio capabilities_1[Stereo_1, Mono_1]], RULE 1 12[" + rule.substring(2) + "]]";
        // The tree model is read on the event thread.
        onEdt(() -> assertEquals(shown, text((TreeNode) tree.getModel().getRoot())));

        String before = read(HTML);
        // Row 2 is the rule entry, which the HTML edits below expect.
        onEdt(() -> tree.setSelectionRow(2));
        // invokeLater is used because the menu item can open a modal dialog; the empty onEdt that
        // follows waits for the write to finish.
        SwingUtilities.invokeLater(v.getJMenuBar().getMenu(0).getItem(0)::doClick);
        onEdt(() -> { });
        // The write adds a link in the index and a section for the entry after "listed with
        // capabilities".
        assertEquals(before.replace("Accessories:</a></h2></li>\r\n",
                "Accessories:</a></h2></li>\r\n<li>\r\n<a href=\"#RULE 1 12\">RULE 1 12</a></li>\r\n")
                .replace("listed with capabilities:</h2></li>\r\n", "listed with capabilities:</h2></li>\r\n"
                        + "<li>\r\n<a NAME=\"RULE 1 12\"></a><b><DT><font color=\"#999999\">The accessory RULE 1 12 "
                        + "has the following capabilities:</font> </DT></h2></li>\r\n" + html + "<br>\r\n<br>"),
                read(HTML));
        // Writing the same entry a second time is refused with a message.
        SwingUtilities.invokeLater(v.getJMenuBar().getMenu(0).getItem(0)::doClick);
        assertEquals("The information about this accessory is already in the database", message());
    }

    @Test
    public void aLineAfterOneThatEndsEarlyKeepsItsSubBlockInTreeAndFile() throws Exception {
        // The first line ends early; the second line must still be read in full.
        write(GID, "EARLY 12 1 2 1 1,\r\nCHARGER 12 1 2 1 4 2 0 0 0,\r\n");
        mainWindow(false);
        click(frame("Main Window"), "View an existing Generic ID");
        JFrame v = frame("View A GID");
        JTree tree = all(v.getContentPane(), JTree.class).get(0);
        onEdt(() -> assertEquals("CHARGER[Device type_1[Headset_1], Physical connection_1[Bluetooth_1], "
                + "Application protocol_1[Audio protocol_1], Capability groups_1[Charging_1], "
                + "Charging capabilities_1[Fast charging_1]]", text(((TreeNode) tree.getModel().getRoot()).getChildAt(1))));

        select(v, "CHARGER");
        SwingUtilities.invokeLater(v.getJMenuBar().getMenu(0).getItem(0)::doClick);
        onEdt(() -> { });
        // The sub-block of the line read after the short one still reaches the file.
        assertTrue(read(HTML).contains("<b><li>Charging capabilities_1:</li>\r\n<b><br><b><font color=\"#0011CC\">- Fast charging_1</font>\r\n"));
    }
}
