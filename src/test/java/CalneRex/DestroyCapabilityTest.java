/*
 * Tests destroy a capability from the administrator's main window and check the capability XML
 * files and additional.dta. destroy writes a GID file whose accessories use the capabilities,
 * selects the capability, answers Yes, checks the message naming the GIDs that use it, and then
 * returns the Destroy window that opens next. Cancel in that window must put the files back, and
 * OK must leave the freed slot free.
 */
package CalneRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;

import javax.swing.JFrame;

import org.junit.Test;

import support.GuiTest;

public class DestroyCapabilityTest extends GuiTest {

    /**
     * CH and CG are the capability XML files that are edited, and ADD is the file of additional
     * information values.
     */
    static final String CH = "XML_FILES/COM/ChargingCapa.xml", CG = "XML_FILES/PROP/CapabilityGroups.xml",
            ADD = "Data\\Prop\\additional.dta", TITLE = "Destroy stored Capability values";

    /** Destroys the capability name and returns the message that names the GIDs using it. */
    static JFrame destroy(String name, String gids) throws Exception {
        write("adaptation\\stubs\\accessorypolicyreference\\data\\AccPolGIDInt.dat",
                "HEADSET 12 1 2 1 1 3 0 0 0,0 0 0 5 6 7 \r\nCHARGER 7 4 1 1 4 1 0 0 0,0 0 0 \r\n"
                + "CAR 7 4 1 1 5 3 0 0 0 1 0 0 0,0 0 0 5 6 7 0 0 0 \r\nPROPCG 5 1 1 1 4294967296 0 0 0 0,\r\n");
        click(mainWindow(true), "Destroy Capability");
        JFrame f = frame(TITLE);
        select(f, name);
        assertEquals("Are you sure you want to destroy Capability " + name, answer(null, "Yes"));
        // (?s) lets . match newlines, and the greedy .* removes everything up to the last ": ", so
        // only the GID list such as "CAR, CHARGER" is compared.
        assertEquals(gids, message().replaceAll("(?s).*: ", ""));
        waitFor("the new window", () -> !f.isShowing());
        onEdt(() -> {});
        return frame(TITLE);
    }

    @Test
    public void theSlotIsFreedAndCancelPutsTheFilesBack() throws Exception {
        String ch = read(CH), add = read(ADD);
        JFrame f = destroy("Charging current_1", "CAR, CHARGER");
        // A freed slot gets the element name EMPTY1_1 in both tags, the title EMPTY_1_1 and
        // used="false". Line endings are turned into \n before the compare.
        assertEquals(ch.replace("KChargingCurrent_1\n\ttitle=\"Charging current_1\"\n\tused=\"true\"",
                "EMPTY1_1\n\ttitle=\"EMPTY_1_1\"\n\tused=\"false\"").replace("KChargingCurrent_1>", "EMPTY1_1>"),
                read(CH).replace("\r\n", "\n"));
        // Destroying Charging current_1 also empties additional.dta.
        assertEquals("", read(ADD));
        click(f, "Cancel");
        onEdt(() -> {});
        assertEquals(ch, read(CH).replace("\r\n", "\n"));
        assertEquals(add, read(ADD).replace("\r\n", "\n"));
    }

    @Test
    public void aProprietaryCapabilityGroupNamesItsGidsAndOkKeepsItsSlotFree() throws Exception {
        String cg = read(CG);
        // The unused slot EMPTY33_1 is first made into a used group so that there is something to
        // destroy.
        write(CG, cg.replace("EMPTY33_1\n\ttitle=\"EMPTY_33_1\"\n\tused=\"false\"", "KGroupProp_1\n\ttitle=\"Prop group_1\"\n\tused=\"true\"")
                .replace("EMPTY33_1>", "KGroupProp_1>"));
        click(destroy("Prop group_1", "PROPCG"), "OK");
        onEdt(() -> {});
        // After OK the file equals the original, with the slot free again.
        assertEquals(cg, read(CG).replace("\r\n", "\n"));
        assertFalse(new File("cancel.xml").exists());
    }

    @Test
    public void aCapabilityWhoseElementIsNotFoundLeavesItsFileAsItWas() throws Exception {
        // The space after the element name changes the opening tag text, and the file must stay as
        // it is after the destroy.
        String ch = read(CH).replace("<KChargingCurrent_1\n", "<KChargingCurrent_1 \n");
        write(CH, ch);
        destroy("Charging current_1", "CAR, CHARGER");
        assertEquals(ch, read(CH).replace("\r\n", "\n"));
    }
}
