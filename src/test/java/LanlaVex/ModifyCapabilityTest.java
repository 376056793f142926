/*
 * Checks the window that "Modify capabilities" opens: renaming a capability rewrites
 * ChargingCapa.xml and additional.dta and names the GIDs in the data file that use it, while
 * blank, refused or cancelled names leave both files alone. Each test seeds the reference data
 * file inside modify() and compares the files with the text read before the change, with line ends
 * set to \n.
 */
package LanlaVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JFrame;

import org.junit.Test;

import support.GuiTest;

public class ModifyCapabilityTest extends GuiTest {

    /**
     * The two files that a rename rewrites.
     */
    static final String CH = "XML_FILES/COM/ChargingCapa.xml", ADD = "Data\\Prop\\additional.dta";

    /** Selects the capability name in the window opened from the main window, and names it anew. */
    static JFrame modify(String name, String title, String header) throws Exception {
        // Two GID lines are seeded so that the message after a rename can be checked to name only
        // the matching one: HEADSET for Audio_1, CHARGER for Charging current_1.
        write("adaptation\\stubs\\accessorypolicyreference\\data\\AccPolGIDInt.dat",
                "HEADSET 12 1 2 1 1 3 0 0 0,0 0 0 5 6 7 \r\nCHARGER 7 4 1 1 4 1 0 0 0,0 0 0 \r\n");
        click(mainWindow(true), "Modify capabilities");
        JFrame f = frame("Modify stored GID Header/Capability values");
        select(f, name);
        type(title);
        // A null header skips the header question, for the cases where no header question follows
        // the title.
        if (header != null) {
            type(header);
        }
        return f;
    }

    @Test
    public void aCapabilityGetsTheNewNamesAndCancelPutsTheFilesBack() throws Exception {
        String ch = read(CH), add = read(ADD);
        JFrame f = modify("Charging current_1", "Current", "KCurrent");
        // Yes confirms the rename.
        answer(null, "Yes");
        // With DOTALL the regex removes everything up to the last ": ", even across lines, which
        // leaves only the list of GID names.
        assertEquals("CHARGER", message().replaceAll("(?s).*: ", ""));
        waitFor("the new window", () -> !f.isShowing());
        onEdt(() -> {});
        // Worked example: "Current" and "KCurrent" become "Current_1" and "KCurrent_1", because
        // the old "_1" suffix is kept; both the opening tag and the closing tag ending in ">" are
        // renamed.
        assertEquals(ch.replace("KChargingCurrent_1\n\ttitle=\"Charging current_1\"", "KCurrent_1\n\ttitle=\"Current_1\"")
                .replace("KChargingCurrent_1>", "KCurrent_1>"), read(CH).replace("\r\n", "\n"));
        assertEquals("\"Current_1\"\r\n", read(ADD));
        // The rebuilt window has the same title; its Cancel puts both files back to the text read
        // at the start.
        click(frame(f.getTitle()), "Cancel");
        onEdt(() -> {});
        assertEquals(ch, read(CH).replace("\r\n", "\n"));
        assertEquals(add, read(ADD).replace("\r\n", "\n"));
    }

    @Test
    public void aCapabilityGroupNamesTheGidsThatUseIt() throws Exception {
        modify("Audio_1", "Sound", "KGroupSound");
        assertEquals("HEADSET", message().replaceAll("(?s).*: ", ""));
    }

    @Test
    public void blankOrCancelledNamesChangeNothingAndAHeaderNameWithASpaceIsAskedAgain() throws Exception {
        String ch = read(CH), add = read(ADD);
        JFrame f = modify("Charging current_1", "", null);
        select(f, "Fast charging_1");
        type("Fast");
        // A blank header name is refused with a message.
        type("");
        message();
        select(f, "Charging current_1");
        type("Cur\"rent");
        answer(null, "Cancel");
        select(f, "Fast charging_1");
        type("Fast");
        // A header name with a space is asked again with the error message; Cancel then drops the
        // rename.
        type("K Fast");
        assertEquals("The name cannot have the spacebar character or apostrophe character and cannot be left empty",
                answer(null, "Cancel"));
        onEdt(() -> {});
        assertTrue(f.isShowing());
        assertEquals(ch, read(CH).replace("\r\n", "\n"));
        assertEquals(add, read(ADD).replace("\r\n", "\n"));
    }

    @Test
    public void aCapabilityWhoseElementIsNotFoundLeavesTheFilesAsTheyWere() throws Exception {
        // A space after the element name keeps the rewrite from finding it, so neither file
        // changes.
        String ch = read(CH).replace("<KChargingCurrent_1\n", "<KChargingCurrent_1 \n"), add = read(ADD);
        write(CH, ch);
        JFrame f = modify("Charging current_1", "Current", "KCurrent");
        answer(null, "Yes");
        assertEquals("CHARGER", message().replaceAll("(?s).*: ", ""));
        onEdt(() -> {});
        // The window is not rebuilt and stays showing.
        assertTrue(f.isShowing());
        assertEquals(ch, read(CH).replace("\r\n", "\n"));
        assertEquals(add, read(ADD).replace("\r\n", "\n"));
    }
}
