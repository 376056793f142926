/*
 * Drives GetUserInfo_2's start window through its real modal dialogs, then checks the files it
 * writes and the exits it asks for. Each test seeds users.dta and the per-user files, starts the
 * program on the event thread through start(), and answers each dialog in the order the program
 * raises it, using click, type and message from GuiTest. Afterwards it reads back users.dta,
 * user_<name>.dta and the data file. It also reads GuiTest.exits, where every System.exit status
 * is recorded and the exit ends only the calling event.
 */
package GetUserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JRadioButton;

import org.junit.Test;

import support.GuiTest;

/** Jobs 1-5 of the start window "Defining a User" and its refusals. */
public class UserJobsTest extends GuiTest {

    /**
     * Paths keep backslashes, so on a POSIX file system each one is a single file name in the
     * working folder; "Data\\Prop" and "Data\\PROP" are therefore two different names there.
     */
    private static final String REF = "adaptation\\stubs\\accessorypolicyreference";
    /**
     * The data file the program reports whenever it falls back to the reference policy.
     */
    private static final String REF_DAT = REF + "\\data\\AccPolGIDInt.dat";

    /**
     * main runs through invokeAndWait, so the start frame has been asked to show before frame()
     * polls for it by title.
     */
    private static JFrame start() {
        onEdt(() -> GetUserInfo_2.main(new String[0]));
        return frame("Defining a User");
    }

    private static void user(String name, String path, String dataFile) throws Exception {
        write("Data\\Prop\\users.dta", name + "\r\n");
        write("Data\\PROP\\user_" + name + ".dta", path + "\r\n" + dataFile);
    }

    @Test
    public void newUserIsStoredItsDataFileCreatedAndTheMainWindowOpens() throws Exception {
        write("Data\\Prop\\users.dta", "alice\r\n");
        JFrame start = start();
        // New User followed by OK asks three questions in order: the name, the policy path and the
        // data file name.
        click(start, "New User");
        click(start, "OK");
        type("carl");
        type("mypol");
        type("gids");
        // Worked example: the path "mypol" and the name "gids" give "\\mypol\\data\\gids.dat",
        // that is a backslash, the path, "\\data\\", the name and ".dat".
        assertEquals("Using file: \\mypol\\data\\gids.dat", message());
        frame("Main Window");
        assertEquals("alice\r\ncarl\r\n", read("Data\\Prop\\users.dta"));
        assertEquals("\\mypol\r\n\\mypol\\data\\gids.dat", read("Data\\PROP\\user_carl.dta"));
        // The data file is created empty.
        assertEquals("", read("\\mypol\\data\\gids.dat"));
    }

    @Test
    public void aStoredNameAndNewUserAreRefusedAndTheProgramEnds() throws Exception {
        write("Data\\Prop\\users.dta", "alice\r\n");
        JFrame start = start();
        click(start, "New User");
        // A stored name and the option's own label "New User" are both refused with the same
        // message.
        for (String name : new String[] {"alice", "New User"}) {
            click(start, "OK");
            type(name);
            assertEquals("The name you entered exists in the database or you tried to use an invalid user name",
                    message());
        }
        // Each refusal exits with status 1; the exit ends only that event, so the start window
        // stays up for the second try.
        waitFor("the exits", () -> exits.size() == 2);
        assertEquals(Arrays.asList(1, 1), exits);
        assertEquals("alice\r\n", read("Data\\Prop\\users.dta"));
        // No user file is made for the refused name.
        assertFalse(new File("Data\\PROP\\user_New User.dta").exists());
        assertFalse(showing("Main Window"));
    }

    @Test
    public void aBlankPathUsesTheReferencePolicyForNewUserAndRedefine() throws Exception {
        JFrame start = start();
        // With no stored user, OK asks for a name and then a path; a blank path skips the
        // data-file question.
        click(start, "OK");
        type("carl");
        type("");
        assertEquals("Using file: " + REF_DAT, message());
        frame("Main Window");
        // A blank path stores nothing: users.dta stays empty and no user file is written.
        assertEquals("", read("Data\\Prop\\users.dta"));
        assertFalse(new File("Data\\PROP\\user_carl.dta").exists());

        // The first run's windows are closed so that frame() finds the new start window and the
        // new main window, not the old ones.
        disposeWindows();
        user("dora", "pol", "pol\\data\\dora.dat");
        click(start(), "Redefine user information");
        type("");
        assertEquals("Using file: " + REF_DAT, message());
        frame("Main Window");
        assertEquals("pol\r\npol\\data\\dora.dat", read("Data\\PROP\\user_dora.dta"));
    }

    @Test
    public void administratorReachesTheMainWindowWithTheFourthXmlChoice() throws Exception {
        JFrame start = start();
        // The label is spelled as it is on the button, because button() matches the trimmed text
        // exactly.
        click(start, "S60 Adminstrator");
        click(start, "OK");
        // type() returns the prompt of the dialog it answered.
        assertEquals("Enter the password to access the adminstrator rights", type("CHANGE_ME"));
        assertEquals("Using file: " + REF_DAT, message());
        click(frame("Main Window"), "Update capability information XML files");
        JFrame direction = frame("Select the direction for XML files update");
        assertEquals(4, all(direction, JRadioButton.class).size());
        // button() throws an AssertionError when no such label exists, so this line is itself the
        // check on the fourth choice.
        button(direction, "Update common XML files to Accessory Server(Do not perform this action unless you are the s60 admin)");
    }

    @Test
    public void cancellingThePasswordGoesBackToTheStartWindowWithoutAnError() throws Exception {
        List<Throwable> thrown = new ArrayList<Throwable>();
        // Catches exceptions that escape any thread, the event thread included, so an error raised
        // by cancelling lands in thrown.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        try {
            JFrame start = start();
            click(start, "S60 Adminstrator");
            click(start, "OK");
            answer(null, "Cancel");
            // The empty invokeAndWait lets the events queued by Cancel finish before the asserts
            // run.
            onEdt(() -> { });
            assertEquals("[]", thrown.toString());
            assertTrue(exits.isEmpty());
            assertTrue(start.isShowing());
            click(start, "OK");
            type("CHANGE_ME");
            assertEquals("Using file: " + REF_DAT, message());
            frame("Main Window");
        } finally {
            // Puts back the default handler so that later tests are not affected.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }

    @Test
    public void aWrongPasswordThreeTimesEndsTheProgram() throws Exception {
        JFrame start = start();
        click(start, "S60 Adminstrator");
        click(start, "OK");
        // After the third wrong password the program shows a message and exits with status 1.
        type("a");
        type("b");
        type("c");
        assertEquals("Wrong password, program exits", message());
        waitFor("the exit", () -> !exits.isEmpty());
        assertEquals(Arrays.asList(1), exits);
        assertFalse(showing("Main Window"));
    }

    @Test
    public void anExistingUserOpensTheMainWindowOnItsDataFileKeptAsItWasAndWritable() throws Exception {
        String gid = "acc 1 2 3 4 1 5,\r\n";
        user("erin", "pol", "erin 1.dat");
        write("erin 1.dat", gid);
        // The data file is made read-only; the program must make it owner-writable again without
        // changing its content.
        new File("erin 1.dat").setWritable(false);
        click(start(), "OK");
        assertEquals("Using file: erin 1.dat", message());
        frame("Main Window");
        assertEquals(gid, read("erin 1.dat"));
        assertTrue(Files.getPosixFilePermissions(Path.of("erin 1.dat")).contains(PosixFilePermission.OWNER_WRITE));
    }

    @Test
    public void aDataFileTheTestGeneratorRejectsEndsTheProgram() throws Exception {
        user("erin", "pol", "erin.dat");
        // A line that is not in GID form makes the program report the file as corrupted and exit
        // with status 1.
        write("erin.dat", "not a GID line\r\n");
        click(start(), "OK");
        assertEquals("The file: erin.dat is corrupted and could not be used. System exits.", message());
        waitFor("the exit", () -> !exits.isEmpty());
        assertEquals(Arrays.asList(1), exits);
        assertFalse(showing("Main Window"));
    }

    @Test
    public void redefineRewritesTheUsersFileWithTheNewPathAndDataFile() throws Exception {
        // The user starts on the reference policy, so the new path and data file must replace both
        // stored lines.
        user("dora", REF, REF_DAT);
        click(start(), "Redefine user information");
        type("newpol");
        type("g2");
        assertEquals("Using file: \\newpol\\data\\g2.dat", message());
        frame("Main Window");
        assertEquals("\\newpol\r\n\\newpol\\data\\g2.dat", read("Data\\PROP\\user_dora.dta"));
        // Redefine leaves the list of users as it was.
        assertEquals("dora\r\n", read("Data\\Prop\\users.dta"));
        assertEquals("", read("\\newpol\\data\\g2.dat"));
    }
}
