/*
 * Checks "Add New Capability": choosing a free EMPTY slot and naming it rewrites DeviceType.xml or
 * Capa33.xml, and when the group was empty the group also gets a new title. Each test waits for
 * the window to be rebuilt, then compares the file with its earlier text after the expected edits
 * have been applied by string replacement.
 */
package SolviNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JFrame;

import org.junit.Test;

import support.GuiTest;

public class AddCapabilityTest extends GuiTest {

    static final String DT = "XML_FILES/PROP/DeviceType.xml", CAPA = "XML_FILES/PROP/Capa33.xml";

    /** Waits until the window f is replaced by the one built from the rewritten files. */
    static JFrame rebuilt(JFrame f) {
        // The old window is disposed first; the empty onEdt then lets the new window show, so
        // frame() returns the rebuilt window with the same title.
        waitFor("the new window", () -> !f.isShowing());
        onEdt(() -> {});
        return frame(f.getTitle());
    }

    @Test
    public void freeSlotsGetTheTypedNamesAndAnEmptyGroupItsTitle() throws Exception {
        String dt = read(DT), capa = read(CAPA);
        click(mainWindow(false), "Add New Capability");
        JFrame f = frame("Add new capability");
        select(f, "EMPTY_18_1");
        type("Big");
        type("KBig");
        f = rebuilt(f);
        // Worked example: "Big" and "KBig" in slot EMPTY_18_1 become "Big_1" and "KBig_1", and
        // used goes from false to true; the rewrite also adds a space before "\tused" and a blank
        // line after the closing tag.
        assertEquals(dt.replace("EMPTY18_1\n\ttitle=\"EMPTY_18_1\"\n\tused=\"false\"", "KBig_1\n\ttitle=\"Big_1\"\n \tused=\"true\"")
                .replace("</EMPTY18_1>\n", "</KBig_1>\n\n"), read(DT).replace("\r\n", "\n"));

        select(f, "EMPTY_1_1");
        type("Fancy");
        type("KFancy");
        answer(null, "Yes");
        // For an empty group the program asks for a group title as well; "Fancy group" becomes
        // "Fancy group_1", both in the title and in Identy, and the group's used becomes
        // "notfalse".
        assertTrue(type("Fancy group").contains("capability group where you wanted to add a new capability was empty"));
        type("KFancyGroup");
        rebuilt(f);
        assertEquals(capa.replace("\"Capability group 33_1\"\n\tused=\"false\"", "\"Fancy group_1\"\n\tused=\"notfalse\"")
                .replace("Identy=\"Capability group 33_1\"", "Identy=\"Fancy group_1\"")
                .replace("EMPTY1_1\n\ttitle=\"EMPTY_1_1\"\n\tused=\"false\"", "KFancy_1\n\ttitle=\"Fancy_1\"\n \tused=\"true\"")
                .replace("</EMPTY1_1>\n", "</KFancy_1>\n\n"), read(CAPA).replace("\r\n", "\n"));
        assertEquals("\"Charging current_1\"\n\"Fancy_1\"\r\n", read("Data\\Prop\\additional.dta"));
    }

    @Test
    public void headerNamesWithAQuoteOrASpaceAreAskedAgain() throws Exception {
        click(mainWindow(false), "Add New Capability");
        JFrame f = frame("Add new capability");
        select(f, "EMPTY_1_1");
        type("Fancy");
        type("K\"Fancy");
        // A header name with a quote is asked again; the prompt of that second question holds the
        // error.
        assertTrue(type("KFancy").contains("cannot have the spacebar character or apostrophe character"));
        // No answers the question that follows.
        answer(null, "No");
        type("Fancy group");
        type("K Fancy group");
        assertTrue(type("KFancyGroup").contains("can not give apostrophe character or space character"));
        rebuilt(f);
        // The accepted header name is the one written.
        assertTrue(read(CAPA).contains("<KFancy_1\r\n"));
    }

    @Test
    public void aSlotWhoseTitleTheRewriteCannotReadLeavesTheFileAsItWas() throws Exception {
        // Single quotes around the title stop the rewrite from reading it, so the file must stay
        // byte for byte the same; no line ends are changed before the compare.
        String dt = read(DT).replace("title=\"EMPTY_18_1\"", "title='EMPTY_18_1'");
        write(DT, dt);
        click(mainWindow(false), "Add New Capability");
        JFrame f = frame("Add new capability");
        select(f, "EMPTY_18_1");
        type("Big");
        type("KBig");
        rebuilt(f);
        assertEquals(dt, read(DT));
    }
}
