/*
 * Checks the "View Capabilities" window: its tree lists the groups and capabilities of the XML
 * files laid out with the tool, and selecting a capability shows its header name, value and group.
 * The test also checks that viewing neither creates nor removes files in the working folder.
 */
package ViewCapa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import support.GuiTest;

public class ViewCapaTest extends GuiTest {

    /**
     * Renders a node as its name followed by its children in brackets, the same way as the text()
     * in ViewTest.
     */
    private static String text(TreeNode n) {
        List<String> c = new ArrayList<String>();
        for (int i = 0; i < n.getChildCount(); i++) {
            c.add(text(n.getChildAt(i)));
        }
        return c.isEmpty() ? n.toString() : n + c.toString();
    }

    @Test
    public void viewCapabilitiesShowsTheShippedGroupsAndACapabilityOfTheSelectedGroup() throws Exception {
        mainWindow(false);
        String[] files = new File(".").list();
        click(frame("Main Window"), "View Capabilities");
        JTree tree = all(frame("View Capabilities"), JTree.class).get(0);
        DefaultMutableTreeNode top = (DefaultMutableTreeNode) tree.getModel().getRoot();
        assertEquals("Capabilities[Device type_1[Headset_1, Car kit_1, Charger_1, Loopset_1, Prop device_1],"
                + " Physical connection_1[Wired_1, Bluetooth_1, USB_1, Infrared_1],"
                + " Application protocol_1[Audio protocol_1, HID protocol_1, Serial protocol_1, OBEX protocol_1],"
                + " Capability groups_1[Audio_1, Car Kit_1, Charging_1, Bluetooth_1],"
                + " Audio capabilities_1[Stereo_1, Mono_1, Microphone_1],"
                + " Car kit capabilities_1[Hands free_1, Radio mute_1],"
                + " Charging capabilities_1[Charging current_1, Fast charging_1],"
                + " Bluetooth capabilities_1[Hands free profile_1, Stereo profile_1, Remote control_1]]", text(top));
        // Bluetooth_1 is also a physical connection (KBluetooth_1, 2): the group decides.
        DefaultMutableTreeNode bt = (DefaultMutableTreeNode) top.getChildAt(3).getChildAt(3);
        // invokeLater is used because the selection opens a modal message, which message() then
        // answers.
        SwingUtilities.invokeLater(() -> tree.setSelectionPath(new TreePath(bt.getPath())));
        // Bluetooth_1 under the groups reports its group's header name, not that of the physical
        // connection.
        assertEquals("Capability: Bluetooth_1\nName in the header: KGroupBluetooth_1\nValue: 8\n"
                + "Group: Capability groups_1", message());
        assertArrayEquals(files, new File(".").list());
    }
}
