package DortaVo;

import javax.swing.JFrame;

public class DortaVo_2 extends JFrame {
    public DortaVo_2(String gidFile, String path) { }
}
