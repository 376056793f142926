package ViewCapa;

import javax.swing.JFrame;

public class ViewCapa_2 extends JFrame {
    public ViewCapa_2() { }
}
