/*
 * Tests the window that copies capability XML files in a chosen direction. choices opens it and
 * returns its radio buttons, and update selects one, presses OK, takes the message and waits for
 * the window to close. By the assertions, direction 0 copies the PROP file to the policy path, 1
 * copies it back, 3 copies the COM file to the server folder and 2 copies the server file back. A
 * plain user gets three choices and the administrator four.
 */
package CalvoFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JRadioButton;

import org.junit.Test;

import GetUserInfo.GetUserInfo_2;
import support.GuiTest;

public class UpdateXmlFilesTest extends GuiTest {

    /**
     * The policy copy of the file lies under PATH, the policy path that the tests use.
     */
    private static final String POLICY = PATH + "\\Data\\XML\\Capa33.xml";
    private static final String PROP = "XML_FILES/PROP/Capa33.xml";
    private static final String SERVER = "AccessoryServer/AudioCapa.xml";
    private static final String COM = "XML_FILES/COM/AudioCapa.xml";
    private static final String DIRECTION = "Select the direction for XML files update";

    /** Opens the direction window, once the last one is closed, and returns its choices. */
    private static JRadioButton[] choices(JFrame main) {
        // The wait stops frame(DIRECTION) from finding a window that is still closing from an
        // earlier call.
        waitFor("the direction window to close", () -> !showing(DIRECTION));
        click(main, "Update capability information XML files");
        return all(frame(DIRECTION), JRadioButton.class).toArray(new JRadioButton[0]);
    }

    private static void update(JFrame main, int direction) {
        // direction is an index into the radio buttons in the order the window holds them.
        JRadioButton choice = choices(main)[direction];
        JFrame window = frame(DIRECTION);
        onEdt(() -> choice.setSelected(true));
        click(window, "OK");
        // The message that follows OK is taken without checking its text.
        message();
        waitFor("the copy", () -> !window.isShowing());
    }

    @Test
    public void eachDirectionCopiesTheFilesAndOnlyTheAdministratorUpdatesTheServer() throws Exception {
        JFrame user = mainWindow(false);
        assertEquals(3, choices(user).length);
        click(frame(DIRECTION), "CANCEL");
        // The user's window is disposed so that the administrator's main window is the only one in
        // use from here on.
        onEdt(user::dispose);

        JFrame admin = mainWindow(true);
        assertEquals(4, choices(admin).length);
        click(frame(DIRECTION), "CANCEL");
        update(admin, 0);
        assertEquals(read(PROP), read(POLICY));
        // The policy file is overwritten with a marker so that direction 1 can be seen copying it
        // over PROP.
        write(POLICY, "from policy");
        update(admin, 1);
        assertEquals("from policy", read(PROP));
        update(admin, 3);
        assertEquals(read(COM), read(SERVER));
        // The same check is made the other way, from the server folder back into COM.
        write(SERVER, "from server");
        update(admin, 2);
        assertEquals("from server", read(COM));
    }

    @Test
    public void aPolicyPathWithASpaceIsPassedWholeToTheCopyScripts() throws Exception {
        write("Data\\Prop\\users.dta", "erin\r\n");
        // erin's user file names "my pol", a policy path with a space, and the data file erin.dat.
        write("Data\\PROP\\user_erin.dta", "my pol\r\nerin.dat");
        write("erin.dat", "");
        onEdt(() -> GetUserInfo_2.main(new String[0]));
        click(frame("Defining a User"), "OK");
        message();
        JFrame main = frame("Main Window");
        update(main, 0);
        // The file arrives under "my pol\\Data\\XML", so the path reached the copy script in one
        // piece.
        assertEquals(read(PROP), read("my pol\\Data\\XML\\Capa33.xml"));
        write("my pol\\Data\\XML\\Capa33.xml", "from policy");
        update(main, 1);
        assertEquals("from policy", read(PROP));
    }

    @Test
    public void aSecondDirectionWindowReplacesTheFirstAndClosingItLeavesTheProgramRunning() throws Exception {
        JFrame main = mainWindow(false);
        click(main, "Update capability information XML files");
        // The second click replaces the first window, so one Cancel must be enough to leave no
        // direction window showing.
        click(main, "Update capability information XML files");
        onEdt(() -> {});
        click(frame(DIRECTION), "CANCEL");
        waitFor("the direction window to close", () -> !showing(DIRECTION));

        click(main, "Update capability information XML files");
        JFrame window = frame(DIRECTION);
        onEdt(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
        // An empty exits list means no exit was recorded when the window was closed.
        assertEquals("[]", exits.toString());
        assertFalse(window.isShowing());
        assertTrue(main.isShowing());
    }
}
