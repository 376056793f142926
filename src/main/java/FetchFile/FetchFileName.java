package FetchFile;

/*  Purpose of this class is to fetch correct files from hard disk when
*   opening them to the program
*/
public class FetchFileName
{
    /*  Description:
    *   This class is used to seek certain files from hard disk. File references
    *   are placed in this class to minimize confusion which files are used and
    *   where they are located.
    */
    public FetchFileName()
    {

    }

    /**
     * Maps a dialog level and a type to a relative XML file path. Levels -1 to 7 are fixed names.
     * Levels 8 and above build the name "Capa<level-3>". Any other combination returns an empty
     * string.
     */
    public String FileName(int level,String type)
    {
        /* Important files that needs references
        *   Dialog order on screen
        *   For common type:
        *       "COM//DeviceType.xml",
        *       "COM//PhysicalConnection.xml",
        *       "COM//ApplicationProtocol.xml"
        *   For user defined property type:
        *       "PROP//DeviceType.xml",
        *       "PROP//PhysicalConnection.xml",
        *       "PROP//ApplicationProtocol.xml"
        */

        // Set file name to nothing
        String file_path = "";

        // Every check below is a separate if with no else, so at most one path is set for a given
        // level and type. A type other than "common" or "prop" at levels 0 to 3 leaves the path
        // empty.
        if(level < 8)
        {
            // This is for selectiondialog val file
            if(level == -1)
            {
                // Level -1 ignores type, and so do levels 4 to 7. Any other negative level returns
                // "".
                file_path = "XML_FILES//COM//SelectionDialogVal.xml";
            }

            // This is is for device type xml file
            if(level == 0 && type.equals("common"))
            {
                file_path = "XML_FILES//COM//DeviceType.xml";
            }

            // This is is for device type xml file
            if(level == 0 && type.equals("prop"))
            {
                file_path = "XML_FILES//PROP//DeviceType.xml";
            }

            // This is is for Physical connection xml file
            if(level == 1 && type.equals("common"))
            {
                file_path = "XML_FILES//COM//PhysicalConnection.xml";
            }

            // This is is for Physical connection xml file
            if(level == 1 && type.equals("prop"))
            {
                file_path = "XML_FILES//PROP//PhysicalConnection.xml";
            }

            // This is is for Application Protocol xml file
            if(level == 2 && type.equals("common"))
            {
                file_path = "XML_FILES//COM//ApplicationProtocol.xml";
            }

            // This is is for Application Protocol xml file
            if(level == 2 && type.equals("prop"))
            {
                file_path = "XML_FILES//PROP//ApplicationProtocol.xml";
            }

            // This is is for Capability Groups xml file
            if(level == 3 && type.equals("common"))
            {
                file_path = "XML_FILES//COM//CapabilityGroups.xml";
            }

            // This is is for Capability Groups xml file
            if(level == 3 && type.equals("prop"))
            {
                file_path = "XML_FILES//PROP//CapabilityGroups.xml";
            }

            // This is is for Audio Capability xml file
            if(level == 4)
            {
                // Levels 4 to 7 always come from the COM folder, whatever the type.
                file_path = "XML_FILES//COM//AudioCapa.xml";
            }

            // This is is for CarKit Capability xml file
            if(level == 5)
            {
                file_path = "XML_FILES//COM//CarKitCapa.xml";
            }

            // This is is for Charging Capability xml file
            if(level == 6)
            {
                file_path = "XML_FILES//COM//ChargingCapa.xml";
            }

            // This is is for Bluetooth Capability xml file
            if(level == 7)
            {
                file_path = "XML_FILES//COM//BTCapa.xml";
            }

        }
        else    // This part concatenates correct xml file to be used
        {
            // This is used to show correct file names to be used
            String Showlevel = String.valueOf(level-3);

            // If file is located in COM folder
            if(level < 36)
            {
                // The offset is 3, so level 8 gives Capa5.xml and level 35 gives Capa32.xml.
                file_path = "XML_FILES//COM//"+"Capa"+Showlevel+".xml";
            }
            else    // not located in COM, located in PROP folder
            {
                // From level 36 on, files come from PROP, so level 36 gives PROP//Capa33.xml.
                file_path = "XML_FILES//PROP//"+"Capa"+Showlevel+".xml";
            }
        }

        // returns file name to be used in GUI building
        return file_path;
    }
}
