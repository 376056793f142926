/*
 * Tests Modify on rules. modify writes a GID file and a rules file with two rules and a SELECTION
 * line, selects one list row and opens the rule editor. While the editor is open, the selected
 * rule's line is out of the rules file and onlyone.txt exists. OK writes the changed rule at the
 * end. Cancel or closing the window appends the old line at the end, and after both onlyone.txt is
 * gone.
 */
package DortaVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JList;

import org.junit.Test;

import CreateRule.CreateRuleTest;
import support.GuiTest;

public class DortaVoTest extends GuiTest {

    static final String RULE1 = "RULE 1 2 3 1 0 0 3 0 0 0 0 0 0 0 0, ;1\r\n";
    static final String RULE2 = "RULE 4 5 6 2 0 0 0, ;2\r\n";

    /** Opens Modify an existing Generic ID from the main window, selects the row and presses Modify. */
    static JFrame modify(int row) throws Exception {
        write(GID, "HEADSET 12 1 0 0 0\r\n\r\n"); // the lines after an empty one are listed too
        // The SELECTION line is not listed, so row 1 is RULE1 and row 2 is RULE2.
        write(RULES, RULE1 + "SELECTION 1 2\r\n" + RULE2);
        click(mainWindow(false), "Modify an existing Generic ID");
        JFrame d = frame("Modify a Generic ID or a rule");
        // onlyone.txt already exists while the Modify window is open.
        assertTrue(new File("onlyone.txt").exists());
        JList list = all(d, JList.class).get(0);
        Object[] rows = new Object[3];
        onEdt(() -> {
            list.setSelectedIndex(row);
            // The rows are read on the event thread and copied into an array for the assertion
            // outside it.
            for (int i = 0; i < 3; i++) {
                rows[i] = list.getModel().getElementAt(i);
            }
        });
        assertEquals("[HEADSET, " + RULE1.trim() + ", " + RULE2.trim() + "]", Arrays.toString(rows));
        click(d, "Modify");
        return frame("Create a new rule");
    }

    @Test
    public void selectionOfARuleIsChangedAndTheOtherRulesKept() throws Exception {
        JFrame rule = modify(2);
        // RULE2 is out of the file while its editor is open.
        assertEquals(RULE1 + "SELECTION 1 2\r\n", read(RULES));
        CreateRuleTest.change(rule, 7); // -Loudspeaker_1 of a rule without capability groups
        choose("Set the selections for this rule", "Audio out_1");
        click(rule, "OK");
        waitFor("the editor to close", () -> !rule.isShowing());
        // Choosing Audio out_1 changes only the number after ";", from 2 to 3.
        assertEquals(RULE1 + "SELECTION 1 2\r\nRULE 4 5 6 2 0 0 0, ;3\r\n", read(RULES));
        assertFalse(new File("onlyone.txt").exists());
    }

    @Test
    public void cancelInTheRuleEditorPutsTheLineBack() throws Exception {
        JFrame rule = modify(1);
        click(rule, "Cancel");
        waitFor("the editor to close", () -> !rule.isShowing());
        // RULE1 had been row 1 and is now appended after RULE2.
        assertEquals("SELECTION 1 2\r\n" + RULE2 + RULE1, read(RULES));
        assertFalse(new File("onlyone.txt").exists());
    }

    @Test
    public void closingTheRuleEditorPutsTheLineBack() throws Exception {
        JFrame rule = modify(1);
        onEdt(() -> rule.dispatchEvent(new WindowEvent(rule, WindowEvent.WINDOW_CLOSING)));
        // The check runs straight after the closing event, with no wait.
        assertEquals("SELECTION 1 2\r\n" + RULE2 + RULE1, read(RULES));
        assertFalse(new File("onlyone.txt").exists());
    }
}
