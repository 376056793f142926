package RuleDialog;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class RuleDialog_2 extends JDialog {
    public RuleDialog_2(JFrame frame, String rulesFile) { }
}
