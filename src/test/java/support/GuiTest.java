package support;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;

import Controller.Controller_2;
import TestGenerator.TestGenerator_2;

/**
 * Base of the tests: each test runs in a fresh copy of the tool's folder, laid out by run.sh in
 * the JVM's working folder, drives the program's real windows and answers its modal dialogs from
 * the test thread. System.exit is kept from ending the test run: it is recorded in exits and ends
 * only the event that called it.
 */
public abstract class GuiTest {

    public static final List<Integer> exits = new ArrayList<Integer>();

    /** Thrown in place of an exit. As a ThreadDeath it passes the program's catch (Exception). */
    static class Exited extends ThreadDeath {
    }

    static {
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(java.security.Permission perm) {
            }

            public void checkExit(int status) {
                // JFrame.setDefaultCloseOperation(EXIT_ON_CLOSE) asks too, and surefire ends the
                // test JVM with an exit: only the program's own exits are stopped.
                boolean exit = false;
                for (StackTraceElement e : new Throwable().getStackTrace()) {
                    if (e.getClassName().startsWith("org.apache.maven.surefire")) {
                        return;
                    }
                    exit |= e.getClassName().equals("java.lang.Runtime") && e.getMethodName().equals("exit");
                }
                if (exit) {
                    exits.add(status);
                    throw new Exited();
                }
            }
        });
    }

    @Before
    public void layOutFolder() throws Exception {
        File here = new File(".").getCanonicalFile();
        for (File f : here.listFiles()) {
            delete(f);
        }
        Process p = new ProcessBuilder("sh", System.getProperty("project.dir") + "/run.sh", "--lay", here.getPath())
                .inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("run.sh --lay failed");
        }
        exits.clear();
        TestGenerator_2.system = true;
    }

    @After
    public void disposeWindows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    private static void delete(File f) {
        if (f.isDirectory()) {
            for (File c : f.listFiles()) {
                delete(c);
            }
        }
        f.delete();
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The showing frame with this title, once it is there. */
    public static JFrame frame(String title) {
        JFrame[] found = new JFrame[1];
        waitFor("frame " + title, () -> {
            for (Frame f : Frame.getFrames()) {
                if (f.isShowing() && title.equals(f.getTitle()) && f instanceof JFrame) {
                    found[0] = (JFrame) f;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    public static boolean showing(String title) {
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing() && title.equals(f.getTitle())) {
                return true;
            }
        }
        return false;
    }

    /** All components of the given type below c, in order. */
    public static <T extends Component> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }

    /** The button or check box below c whose text, trimmed, is text. */
    public static AbstractButton button(Container c, String text) {
        for (AbstractButton b : all(c, AbstractButton.class)) {
            if (b.getText() != null && b.getText().trim().equals(text)) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** Presses the button on the event thread without waiting for what it opens. */
    public static void click(Container c, String text) {
        AbstractButton b = button(c, text);
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Runs r on the event thread and waits for it. */
    public static void onEdt(Runnable r) {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JDialog optionDialog() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && !all((JDialog) w, JOptionPane.class).isEmpty()) {
                return (JDialog) w;
            }
        }
        return null;
    }

    /**
     * Waits for the program's next option dialog, types input into it (null types nothing),
     * presses the button and returns the dialog's message.
     */
    public static String answer(String input, String buttonText) {
        waitFor("a dialog", () -> optionDialog() != null);
        JDialog d = optionDialog();
        JOptionPane pane = all(d, JOptionPane.class).get(0);
        String message = String.valueOf(pane.getMessage());
        if (input != null) {
            onEdt(() -> all(d, JTextComponent.class).get(0).setText(input));
        }
        click(d, buttonText);
        waitFor("the dialog to close", () -> !d.isShowing());
        return message;
    }

    /** Answers the next input dialog with text and OK. */
    public static String type(String text) {
        return answer(text, "OK");
    }

    /** Closes the next message dialog with OK and returns its message. */
    public static String message() {
        return answer(null, "OK");
    }

    public static String read(String file) throws Exception {
        return new String(Files.readAllBytes(Path.of(file)), StandardCharsets.UTF_8);
    }

    public static void write(String file, String text) throws Exception {
        Files.write(Path.of(file), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The reference accessory policy, its data file and its rules file. */
    public static final String PATH = "adaptation\\stubs\\accessorypolicyreference";
    public static final String GID = PATH + "\\data\\AccPolGIDInt.dat";
    public static final String RULES = PATH + "\\Data\\rules.dat";

    /** The main window on the reference accessory policy, as GetUserInfo_2 builds it. */
    public static JFrame mainWindow(boolean admin) {
        onEdt(() -> {
            JFrame f = new JFrame("Main Window");
            f.setContentPane(new Controller_2(GID, PATH, admin));
            f.pack();
            f.setVisible(true);
        });
        return frame("Main Window");
    }

    /** Selects the first node named name in the tree below c, without waiting for what it opens. */
    public static void select(Container c, String name) {
        JTree t = all(c, JTree.class).get(0);
        for (Object n : Collections.list(((DefaultMutableTreeNode) t.getModel().getRoot()).preorderEnumeration())) {
            if (name.equals(((DefaultMutableTreeNode) n).getUserObject())) {
                SwingUtilities.invokeLater(() -> t.setSelectionPath(new TreePath(((DefaultMutableTreeNode) n).getPath())));
                return;
            }
        }
        throw new AssertionError("no node " + name);
    }

    /** Ticks the boxes in the capability dialog with this title and presses its OK. */
    public static void choose(String title, String... boxes) {
        JFrame f = frame(title);
        for (String b : boxes) {
            click(f, b);
        }
        click(f, "OK");
    }
}
