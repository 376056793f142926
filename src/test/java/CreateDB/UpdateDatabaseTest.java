/*
 * Tests press Update Accessory Database and check the messages that list the imported accessories
 * and rule indexes, then that the temporary name files under TMP are gone. The second test makes
 * the update script flood its error output and runs it on a policy path that contains a space.
 */
package CreateDB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;


import org.junit.Test;

import GetUserInfo.GetUserInfo_2;
import support.GuiTest;

public class UpdateDatabaseTest extends GuiTest {

    private static final String TMP = "\\epoc32\\WINSCW\\c\\";

    @Test
    public void updateShowsTheImportedAccessoryAndRuleAndRemovesTheTemporaryFiles() throws Exception {
        write(GID, "HEADSET 12 1 2 1 1 3 0 0 0,0 0 0 5 6 7 \r\n");
        write(RULES, "RULE 3 12 5 1 2 1 1 3 0 0 0,0 0 0 5 6 7 , ;0\r\n");
        mainWindow(false);
        click(frame("Main Window"), "Update Accessory Database");
        // The first message's text is not checked.
        message();
        // HEADSET and rule index 3 come from the GID and rules files written above.
        assertEquals("The following accessories were imported to the database:\r\n\r\nHEADSET", message());
        assertEquals("The following rule indexes were imported to the database:\r\n\r\n3", message());
        // The wait is on the rule file. The other two files are checked only after it has gone.
        waitFor("the rule file to go", () -> !new File(TMP + "RuleNameToDB.tmp").exists());
        assertFalse(new File(TMP + "AccNameToDB.tmp").exists());
        assertFalse(new File(TMP + "SelectionNameToDB.tmp").exists());
    }

    @Test
    public void aScriptWritingManyErrorsOnAPolicyPathWithASpaceStillShowsTheImportedRule() throws Exception {
        String cmd = "Data\\CMD\\updateDB.cmd";
        // 2000 lines of 43 bytes make about 86 KB of error output, written before the original
        // script runs.
        write(cmd, "#!/bin/sh\nyes 'The system cannot find the file specified.' | head -n 2000 >&2\n" + read(cmd));
        write("Data\\Prop\\users.dta", "erin\r\n");
        write("Data\\PROP\\user_erin.dta", "my pol\r\nerin.dat");
        write("erin.dat", "");
        // The rules file sits under the policy path with a space, which is where this user's
        // update reads it from.
        write("my pol\\Data\\rules.dat", "RULE 3 12 5 1 2 1 1 3 0 0 0,0 0 0 5 6 7 , ;0\r\n");
        try {
            onEdt(() -> GetUserInfo_2.main(new String[0]));
            click(frame("Defining a User"), "OK");
            message();
            click(frame("Main Window"), "Update Accessory Database");
            message();
            assertEquals("The following rule indexes were imported to the database:\r\n\r\n3", message());
        } finally {
            // a script left blocked on its full error pipe would hold the event thread for good
            ProcessHandle.current().descendants().forEach(ProcessHandle::destroy);
        }
    }
}
