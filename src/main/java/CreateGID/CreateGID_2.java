package CreateGID;

import javax.swing.JFrame;

public class CreateGID_2 extends JFrame {
    public CreateGID_2(String accessoryStorage, String gidFile, String path) { }
}
