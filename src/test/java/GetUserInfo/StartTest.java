/*
 * Tests the start window: it must offer the two default choices plus one radio button for each
 * stored user, and EXIT from the main window must remove the temporary files and end with code 0.
 */
package GetUserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JFrame;

import org.junit.Test;

import support.GuiTest;

public class StartTest extends GuiTest {

    @Test
    public void startWindowOffersTheDefaultChoicesAndTheStoredUsers() throws Exception {
        // users.dta lists the stored users, one name per line.
        write("Data\\Prop\\users.dta", "alice\r\n");
        onEdt(() -> GetUserInfo_2.main(new String[0]));
        JFrame start = frame("Defining a User");
        // The two default choices are looked up by label, and their state is not checked.
        button(start, "New User");
        button(start, "S60 Adminstrator");
        assertTrue(button(start, "alice").isSelected());
    }

    @Test
    public void exitRemovesTheTemporaryFilesAndEndsWithZero() throws Exception {
        // A user file holds the policy path on its first line and the data file name on its
        // second, which the message then names.
        write("Data\\PROP\\user_bob.dta", "adaptation\\stubs\\accessorypolicyreference\r\nbob.dat");
        write("Data\\Prop\\users.dta", "bob\r\n");
        // The files are created first so that EXIT can be seen removing each of them.
        for (String f : new String[] {"onlyone.txt", "oneMyDia.txt", "help.tmp", "bckup.txt"}) {
            write(f, "x");
        }
        onEdt(() -> GetUserInfo_2.main(new String[0]));
        click(frame("Defining a User"), "OK");
        assertEquals("Using file: bob.dat", message());
        click(frame("Main Window"), "EXIT");
        waitFor("the exit", () -> !exits.isEmpty());
        // The first exit code recorded must be 0.
        assertEquals(Integer.valueOf(0), exits.get(0));
        for (String f : new String[] {"onlyone.txt", "oneMyDia.txt", "help.tmp", "bckup.txt"}) {
            assertFalse(f, new File(f).exists());
        }
    }
}
