/*
 * Tests create and modify a Generic ID through the create window and check the GID line written,
 * the temporary files, the start check and the view. Each test types the name and HW ID at
 * successive prompts and then answers one chooser per capability window, in order. Refused names
 * and IDs must be asked for again without writing GIDI.txt. Modify takes the accessory's line out
 * of the GID file while it is edited, and Cancel appends it again at the end.
 */
package CreateGID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

import TestGenerator.TestGenerator_2;
import View.View_2;
import support.GuiTest;

public class CreateGIDTest extends GuiTest {

    /**
     * OTHER already uses the name OTHER and HW ID 7. LINE is the HEADSET line that the first test
     * must produce.
     */
    static final String OTHER = "OTHER 7 1 1 1 0,\r\n", LINE = "HEADSET 12 1 2 1 4 3 0 0 0,5 6 7 0 0 0 ",
            NAME = "Set accessory model name and HW ID", TITLE = "Create a new Generic ID";

    /** Modify an existing Generic ID from the main window, on HEADSET. */
    static JFrame modifyFromMainWindow() {
        click(mainWindow(false), "Modify an existing Generic ID");
        JFrame d = frame("Modify a Generic ID or a rule");
        // Selecting HEADSET and pressing Modify opens the same window as Create, under TITLE.
        onEdt(() -> all(d, JList.class).get(0).setSelectedValue("HEADSET", false));
        click(d, "Modify");
        return frame(TITLE);
    }

    static JFrame openFromMainWindow() {
        mainWindow(false);
        click(frame("Main Window"), "Create a new Generic ID for an accessory model");
        return frame(TITLE);
    }

    static void finish(JFrame gid) {
        // OK is waited on because it becomes enabled only after the capabilities are set.
        waitFor("OK", () -> button(gid, "OK").isEnabled());
        click(gid, "OK");
        waitFor("the window to close", () -> !gid.isShowing());
    }

    @Test
    public void createsTheGidLineThatTheStartCheckAndViewRead() throws Exception {
        write(GID, OTHER);
        JFrame gid = openFromMainWindow();
        click(gid, NAME);
        // The name is typed in lower case and stored in upper case, as HEADSET in the list and in
        // LINE.
        type("headset");
        type("12");
        waitFor("the name", () -> button(gid, "Set the capabilities").isEnabled());
        click(gid, "Set the capabilities");
        choose("Device Type", "Headset_1");
        choose("Physical Connection", "Bluetooth_1");
        choose("Application Protocols", "Audio protocol_1");
        choose("Capabilities Groups", "Charging_1");
        choose("Charging capabilities_1", "Charging current_1", "Fast charging_1");
        // only Charging current_1 is in additional.dta; two values are asked again
        assertEquals("Type the three values of additional information for Charging current_1", type("5 6"));
        // The extra spaces in " 5  6 7" are not kept: LINE holds 5 6 7.
        type(" 5  6 7");
        waitFor("OK", () -> button(gid, "OK").isEnabled());
        // The list shows the name and each group with a colon, and each chosen value under its
        // group with a leading "-".
        assertEquals("[HEADSET 12:, Device type_1:, -Headset_1, Physical connection_1:, -Bluetooth_1, Application protocol_1:, "
                + "-Audio protocol_1, Capability groups_1:, -Charging_1, Charging capabilities_1:, -Charging current_1, "
                + "-Fast charging_1]", all(gid, JList.class).get(0).getModel().toString());
        finish(gid);

        // The new line is appended after OTHER and ends with CRLF.
        assertEquals(OTHER + LINE + "\r\n", read(GID));
        for (String f : new String[] {"GIDI.txt", "onlyone.txt", "oneMyDia.txt", "addinfo.tmp"}) {
            assertFalse(f, new File(f).exists());
        }
        // The written file has to pass the start check in TestGenerator_2.
        assertTrue(TestGenerator_2.test(GID));

        onEdt(() -> new View_2(GID, PATH));
        JTree tree = all(frame("View A GID"), JTree.class).get(0);
        // Child 0 of the root is OTHER, so HEADSET is child 1, following the order of the file.
        DefaultMutableTreeNode headset = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree.getModel().getRoot()).getChildAt(1);
        assertEquals("[HEADSET, Device type_1, Headset_1, Physical connection_1, Bluetooth_1, Application protocol_1, "
                + "Audio protocol_1, Capability groups_1, Charging_1, Charging capabilities_1, Charging current_1, "
                + "Fast charging_1]", Collections.list(headset.preorderEnumeration()).toString());
    }

    @Test
    public void refusedNameAndHwIdAreAskedAgainAndCancelLeavesTheGidFile() throws Exception {
        write(GID, OTHER);
        JFrame gid = openFromMainWindow();
        click(gid, NAME);
        // Cancelling the first name prompt leaves the name button usable again.
        answer(null, "Cancel");
        click(gid, NAME);
        // "other" is refused because OTHER exists, so the comparison ignores case.
        type("other");
        assertEquals("Invalid accessory name or this accessory allready exists in the database.\r\n"
                + "Please modify the old one or choose another name", message());
        // GIDI.txt is written only once both the name and the HW ID are accepted.
        assertFalse(new File("GIDI.txt").exists());
        click(gid, NAME);
        type("new");
        // OTHER already uses HW ID 7.
        type("7");
        assertEquals("This HW Device ID is already in use, so please use another", message());
        type("x1");
        assertEquals("The HW Device ID must be in the integer form", message());
        type("13");
        waitFor("the name", () -> button(gid, "Set the capabilities").isEnabled());
        // GIDI.txt holds the upper-case name and the ID, each followed by a space.
        assertEquals("NEW 13 ", read("GIDI.txt"));

        click(gid, "Cancel");
        waitFor("the window to close", () -> !gid.isShowing());
        assertEquals(OTHER, read(GID));
        for (String f : new String[] {"GIDI.txt", "onlyone.txt", "oneMyDia.txt"}) {
            assertFalse(f, new File(f).exists());
        }
    }

    @Test
    public void aNameTypedAgainAfterRuleOrSelectionIsCheckedToo() throws Exception {
        write(GID, OTHER);
        JFrame gid = openFromMainWindow();
        click(gid, NAME);
        type("rule");
        // "rule" is refused first, and the retyped "other" is then checked against the existing
        // names as well.
        assertEquals("The accessory model name can not be RULE or SELECTION", type("other"));
        assertEquals("Invalid accessory name or this accessory allready exists in the database.\r\n"
                + "Please modify the old one or choose another name", message());
        click(gid, NAME);
        type("selection");
        type("a b");
        assertEquals("The accessory name can't have spacebars in it's name", message());
        // A refused name leaves no GIDI.txt.
        assertFalse(new File("GIDI.txt").exists());
    }

    @Test
    public void modifyStartsFromTheOldValuesAndCancelPutsTheLineBack() throws Exception {
        write(GID, LINE + "\r\n" + OTHER);
        JFrame gid = modifyFromMainWindow();
        // While Modify is open, the HEADSET line is out of the GID file and its name and ID are in
        // GIDI.txt.
        assertEquals(OTHER, read(GID));
        assertEquals("HEADSET 12 ", read("GIDI.txt"));
        // The name and HW ID can't be changed in Modify.
        assertFalse(button(gid, NAME).isEnabled());
        click(gid, "Cancel");
        waitFor("the window to close", () -> !gid.isShowing());
        // Cancel appends the line again, so it now comes after OTHER.
        assertEquals(OTHER + LINE + "\r\n", read(GID));

        JFrame gid2 = modifyFromMainWindow();
        click(gid2, "Set the capabilities");
        assertTrue(button(frame("Device Type"), "Headset_1").isSelected());
        // A chooser with no names keeps the values it already shows, which come from the old line.
        choose("Device Type");
        choose("Physical Connection", "Bluetooth_1", "Wired_1");
        choose("Application Protocols");
        choose("Capabilities Groups");
        assertTrue(button(frame("Charging capabilities_1"), "Fast charging_1").isSelected());
        choose("Charging capabilities_1");
        type("5 6 7");
        finish(gid2);
        // Only the Physical Connection field changes, from 2 to 1.
        assertEquals(OTHER + LINE.replace("12 1 2", "12 1 1") + "\r\n", read(GID));
    }
}
