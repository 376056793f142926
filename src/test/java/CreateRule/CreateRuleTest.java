/*
 * Tests create rules through the rule editor, then check the rules file and the GID view.
 * createRule opens the editor, types rule index 5, HW model ID 7 and HW device ID 9, and answers
 * the group choosers in order, leaving Physical Connection empty. change is shared with the Modify
 * tests and reopens the chooser for a chosen row of the editor's list.
 */
package CreateRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.Test;

import support.GuiTest;

public class CreateRuleTest extends GuiTest {

    /** Selects the row of the rule editor's list and presses Change. */
    public static void change(JFrame rule, int row) {
        // Row numbers count the editor's list rows, one for each group title and one for each
        // chosen value.
        onEdt(() -> all(rule, JList.class).get(0).setSelectedIndex(row));
        click(rule, "Change selected rule value");
    }

    static JFrame createRule(String... selections) {
        click(mainWindow(false), "Create a new rule to Database");
        JFrame rule = frame("Create a new rule");
        click(rule, "Set rule index, HW model ID and HW device ID");
        type("5");
        type("7");
        type("9");
        waitFor("the capabilities", () -> button(rule, "Set the rule capabilities").isEnabled());
        click(rule, "Set the rule capabilities");
        choose("Device Type", "Headset_1");
        // With no names given, no physical connection is chosen, so that group has no child in the
        // view.
        choose("Physical Connection");
        choose("Application Protocols", "Audio protocol_1");
        choose("Capabilities Groups", "Audio_1", "Car Kit_1");
        // The selections are passed through, so an empty array means a rule without selections.
        choose("Set the selections for this rule", selections);
        return rule;
    }

    static String tree(TreeNode n) {
        String s = n.toString();
        for (int i = 0; i < n.getChildCount(); i++) {
            // A "[" comes before the first child, a "," before each later child and a "]" after
            // the last, so a node with children A and B prints as n[A,B] and a leaf prints as its
            // name alone.
            s += (i == 0 ? "[" : ",") + tree(n.getChildAt(i)) + (i == n.getChildCount() - 1 ? "]" : "");
        }
        return s;
    }

    @Test
    public void newRuleIsWrittenToTheRulesFileAndViewed() throws Exception {
        JFrame rule = createRule("Audio out_1");
        click(rule, "OK");
        waitFor("the editor to close", () -> !rule.isShowing());
        // The index, model and device come first. After ";" this line has 1, while the rule
        // without selections ends in ;0.
        assertEquals("RULE 5 7 9 1 0 1 3 0 0 0 0 0 0 0 0, ;1\r\n", read(RULES));
        for (String f : new String[] {"GIDI.txt", "oneMyDia.txt", "onlyone.txt"}) {
            assertFalse(f, new File(f).exists());
        }
        click(frame("Main Window"), "View an existing Generic ID");
        JFrame view = frame("View A GID");
        String[] shown = new String[1];
        // The result is moved out through a one-element array because a lambda can assign only to
        // effectively final locals.
        onEdt(() -> shown[0] = tree((TreeNode) all(view, JTree.class).get(0).getModel().getRoot()));
        assertEquals("Accessories[RULE 5 7[Device type_1[Headset_1],Physical connection_1,"
                + "Application protocol_1[Audio protocol_1],Capability groups_1[Audio_1,Car Kit_1]]]", shown[0]);
    }

    @Test
    public void usedIndexIsRefusedAndCancelEndsTheDialog() throws Exception {
        // Index 5 is already taken by this rule.
        write(RULES, "RULE 5 1 1 0 0 0 0, ;0\r\n");
        click(mainWindow(false), "Create a new rule to Database");
        JFrame rule = frame("Create a new rule");
        click(rule, "Set rule index, HW model ID and HW device ID");
        type("5");
        assertEquals("This rule index is already in use, so please use another", message());
        type("6");
        // Cancelling the HW model ID prompt ends the dialog. answer gives back the prompt's text.
        assertEquals("Type the HW model ID for this rule", answer(null, "Cancel"));
        // The oneMyDia.txt marker is removed after the cancel, and the capabilities button stays
        // disabled.
        waitFor("the marker to go", () -> !new File("oneMyDia.txt").exists());
        onEdt(() -> assertFalse(button(rule, "Set the rule capabilities").isEnabled()));
        assertFalse(new File("GIDI.txt").exists());
    }

    @Test
    public void changeOnACapabilityRowAltersThatGroupsValue() throws Exception {
        JFrame rule = createRule("Audio out_1");
        change(rule, 5); // -Audio protocol_1
        choose("Application Protocols", "HID protocol_1");
        click(rule, "OK");
        waitFor("the editor to close", () -> !rule.isShowing());
        // The Application protocol field changes from 1 to 3 once HID protocol_1 has replaced
        // Audio protocol_1.
        assertEquals("RULE 5 7 9 1 0 3 3 0 0 0 0 0 0 0 0, ;1\r\n", read(RULES));
    }

    @Test
    public void ruleWithoutSelectionsIsWritten() throws Exception {
        JFrame rule = createRule();
        click(rule, "OK");
        waitFor("the editor to close", () -> !rule.isShowing());
        assertEquals("RULE 5 7 9 1 0 1 3 0 0 0 0 0 0 0 0, ;0\r\n", read(RULES));
    }
}
