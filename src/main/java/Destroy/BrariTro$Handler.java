package Destroy;

import java.awt.event.ActionEvent;

class Handler {  
         public void actionPerformed(ActionEvent e){  
               // Hides the frame first, then releases its native resources.
               framet.setVisible(false);
               framet.dispose();
         }   
    }
