/*
 * Tests drive the Destroy window opened from the main window, using GID and rules files written
 * beforehand, and then read the files back. destroyHeadsetAndRule moves HEADSET and the first rule
 * to the right-hand list, and each test ends with Cancel, OK or a window-closing event. Cancel
 * must leave both files as they were. OK must remove the moved GID line and the moved rule while
 * keeping the SELECTION line and any entry that was not moved.
 */
package BrariTro;

import static org.junit.Assert.assertEquals;

import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JList;

import org.junit.Test;

import support.GuiTest;

public class DestroyTest extends GuiTest {

    /**
     * GIDS holds two accessories, HEADSET and CARKIT. SELECTION always follows the rule, so the
     * tests can check that it survives a destroy.
     */
    static final String GIDS = "HEADSET 12 1 2 1 1 3 0 0 0,0 0 0 5 6 7 \r\nCARKIT 13 2 1 1 0,\r\n",
            SELECTION = "SELECTION 1 2 3\r\n";

    /** Opens Destroy from the main window and moves HEADSET, then the rule, to the right. */
    static JFrame destroyHeadsetAndRule() {
        click(frame("Main Window"), "Destroy an existing Generic ID or a rule");
        JFrame d = frame("Destructor");
        JList<?> left = all(d, JList.class).get(0);
        // The left list starts as HEADSET, CARKIT, rule, which the second test's indices 0 and 2
        // confirm. Once row 0 has moved, the rule shifts to row 1, so selecting 0 and then 1 takes
        // HEADSET and the rule.
        for (int i : new int[] {0, 1}) {
            // The selection is set through onEdt because Swing components are meant to be touched
            // only on the event dispatch thread.
            onEdt(() -> left.setSelectedIndex(i));
            click(d, ">>>");
        }
        // The list's toString shows GID entries by name with a trailing space and rules as their
        // whole line.
        onEdt(() -> assertEquals("[HEADSET , RULE 1 12 3 1 2 1 0, ;5]", all(d, JList.class).get(1).getModel().toString()));
        return d;
    }

    @Test
    public void cancelKeepsBothFilesAndOkDestroysTheMovedGidAndTheLastRule() throws Exception {
        write(GID, GIDS);
        write(RULES, "RULE 1 12 3 1 2 1 0, ;5\r\n" + SELECTION);
        mainWindow(false);
        JFrame d = destroyHeadsetAndRule();
        click(d, "Cancel");
        waitFor("Cancel", () -> !d.isShowing());
        assertEquals(GIDS, read(GID));
        assertEquals("RULE 1 12 3 1 2 1 0, ;5\r\n" + SELECTION, read(RULES));

        // The second round reopens Destroy from the same main window, which is still showing after
        // the first window was cancelled.
        JFrame d2 = destroyHeadsetAndRule();
        click(d2, "OK");
        waitFor("OK", () -> !d2.isShowing());
        // Only the unmoved CARKIT line is left in the GID file.
        assertEquals("CARKIT 13 2 1 1 0,\r\n", read(GID));
        assertEquals(SELECTION, read(RULES));
    }

    @Test
    public void entriesSelectedTogetherMoveAndALineAfterABlankOneIsKept() throws Exception {
        // The blank line gives no list row, so CARKIT becomes row 1 and the rule row 2.
        write(GID, "HEADSET 12 1 2 1 1 3 0 0 0,0 0 0 5 6 7 \r\n\r\nCARKIT 13 2 1 1 0,\r\n");
        write(RULES, "RULE 1 12 3 1 2 1 0, ;5\r\n" + SELECTION);
        click(mainWindow(false), "Destroy an existing Generic ID or a rule");
        JFrame d = frame("Destructor");
        JList<?> left = all(d, JList.class).get(0);
        onEdt(() -> left.setSelectedIndices(new int[] {0, 2}));
        click(d, ">>>");
        onEdt(() -> {
            assertEquals("[CARKIT ]", left.getModel().toString());
            assertEquals("[HEADSET , RULE 1 12 3 1 2 1 0, ;5]", all(d, JList.class).get(1).getModel().toString());
        });
        click(d, "OK");
        waitFor("OK", () -> !d.isShowing());
        // The blank line is not written back either.
        assertEquals("CARKIT 13 2 1 1 0,\r\n", read(GID));
        assertEquals(SELECTION, read(RULES));
    }

    @Test
    public void cancelKeepsTheRulesWithoutAGidFileAndWhatChangedSinceAWindowWasClosed() throws Exception {
        String rules = "RULE 1 12 3 1 2 1 0, ;5\r\n" + SELECTION;
        write(RULES, rules);
        // With no GID file, Destroy still opens and lists the rules alone.
        new File(GID).delete();
        JFrame main = mainWindow(false);
        click(main, "Destroy an existing Generic ID or a rule");
        JFrame d = frame("Destructor");
        click(d, "Cancel");
        waitFor("Cancel", () -> !d.isShowing());
        assertEquals(rules, read(RULES));

        write(GID, GIDS);
        click(main, "Destroy an existing Generic ID or a rule");
        JFrame d2 = frame("Destructor");
        // The second window is closed by a window-closing event rather than by Cancel.
        onEdt(() -> d2.dispatchEvent(new WindowEvent(d2, WindowEvent.WINDOW_CLOSING)));
        // The GID file changes after that close, and the third window's Cancel must keep this
        // newer content, not what the closed window had read.
        write(GID, "CARKIT 13 2 1 1 0,\r\n");
        click(main, "Destroy an existing Generic ID or a rule");
        JFrame d3 = frame("Destructor");
        click(d3, "Cancel");
        waitFor("Cancel", () -> !d3.isShowing());
        assertEquals("CARKIT 13 2 1 1 0,\r\n", read(GID));
        assertEquals(rules, read(RULES));
    }
}
