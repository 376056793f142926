/*
 * Parses a text file of capability records, one accessory per line, and can write a test
 * description file for each accessory under testGenerator. Each line is split at its first comma:
 * the part before holds space-separated fields in fixed order (name, a skipped field, device type,
 * physical connection, application protocol, capability group, then sub-capability lists), and the
 * part after holds subblock fields taken three at a time. Set bits of the capability group are
 * paired with set bits of each sub-capability list to form "group#pass#subcap" lines. Errors are
 * printed and recorded in the static flag system, which test returns.
 */
package TestGenerator;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;


/**
 * All state is static, so test is called without an instance, and system and accName keep their
 * values between calls.
 */
public class TestGenerator_2 {

     /* Processing performed and information retrieved, if true */
    public static boolean system = true;
      /* accessory name variable */
    public static String accName = "";

    /* Device Type Data */
    private static final String KDevTypeText = "Device Type:";
    /* Physical Connection Data */
    private static final String KPhyConText = "Physical Connection:";
    /* Application Protocol Data */
    private static final String KAppProText = "Application Protocols:";
    /* Capability Group Data */
    private static final String KCapGroText = "Capability Groups:";
    /* Subblock Capability Data */
    private static final String KSubCapsText = "Subblock Caps:";
    /* End of line */
    private static final String KEndOfLineText = "\r\n";
    /* EOL */
    private static final String KEOLText = "EOL";
    /* Test Generator */
    private static final String KTestGeneratorText = "Test Generator ";

    /**
     * Returns system after reading the lines of fileName; a failure inside one field block sets
     * system false, but parsing of that line goes on with the text left. An exception outside the
     * inner try blocks, such as failing to open the file or a line without a space, jumps to the
     * outer catch and stops reading the rest of the file.
     */
    public static boolean test(String fileName) {

        try
        {
            // Output is written only when printOut is true; every write below is guarded by it,
            // and out stays null otherwise.
            boolean printOut = false;

            FileWriter out = null;

            /* Buffered to caps info is read */
            BufferedReader inBuf = new BufferedReader(new FileReader(fileName));

            String line;
            // These are declared outside the read loop, so a field that fails to parse on one line
            // keeps the previous line's value.
            String deviceType = "";
            String phyConnect = "";
            String appProtocol = "";
            String capGroup = "";
            String subCapList = "";
            String subblockCapability = "";


            while ((line = inBuf.readLine()) != null)
            {
                // Each line holds space-separated fields before a comma and subblock fields after
                // it. With no comma, commaIndex is -1 and substring(0,-1) throws, ending the whole
                // file.
                int firstSpace = line.indexOf(" ");
                int commaIndex = line.indexOf(",");
                int lineLength = line.length();

                /* Fields following the comma */
                if(lineLength>commaIndex)
                    subblockCapability = line.substring(commaIndex+1,lineLength);

                // Keeps only the text before the comma; appending " EOL" adds a sentinel so the
                // last real field is still followed by a space, for example "ACC X T P A 3 5"
                // becomes "ACC X T P A 3 5 EOL".
                line = line.substring(0,commaIndex);
                String remainingFields = line + " EOL";

                int length = remainingFields.length();
                // firstSpace was measured on the full line, so the name is everything before the
                // first space; in the example above accName is "ACC".
                accName = remainingFields.substring(0, firstSpace);

                // Each input line opens its own file named after accName, replacing any earlier
                // file of that name; it is closed after the line is processed.
                if(printOut == true)
                    out = new FileWriter("testGenerator\\" + accName + ".txt");

                try{
                if(printOut == true)
                    out.write(KDevTypeText + KEndOfLineText);
                // Drops the name; the next step drops the second field without storing it.
                remainingFields = remainingFields.substring(firstSpace + 1,length);
                /* Skip the next field */
                remainingFields = remainingFields.substring(remainingFields.indexOf(" ") + 1,remainingFields.length());

                /* Get next space */
                int spaceIndex = remainingFields.indexOf(" ");
                length = remainingFields.length();
                // Each field is taken up to the next space and then cut off remainingFields, so
                // fields must come in this order; a missing space makes indexOf return -1 and
                // substring throw into the catch below.
                deviceType = remainingFields.substring(0,spaceIndex);
                remainingFields = remainingFields.substring(spaceIndex + 1,length);

                if(printOut == true)
                {
                    out.write(deviceType + KEndOfLineText);
                    out.write(KPhyConText + KEndOfLineText);
                }

                /* Get next space */
                spaceIndex = remainingFields.indexOf(" ");
                length = remainingFields.length();
                phyConnect = remainingFields.substring(0,spaceIndex);
                remainingFields = remainingFields.substring(spaceIndex + 1,length);
                if(printOut == true)
                    out.write(phyConnect + KEndOfLineText);
                }
                catch(Exception e){
                    // The failure is printed and recorded, and the next block still runs on the
                    // text left, so one bad field does not stop the line.
                    System.out.println(KTestGeneratorText + e);

                    /* Mark processing as failed */
                    system = false;
                }
                try
                {
                if(printOut == true)
                    out.write(KAppProText + KEndOfLineText);
                // This block and the next two each remove one field, reading the application
                // protocol, the capability group and the first sub-capability list in that order.
                int spaceIndex = remainingFields.indexOf(" ");
                length = remainingFields.length();
                appProtocol = remainingFields.substring(0,spaceIndex);
                remainingFields = remainingFields.substring(spaceIndex + 1,length);
                if(printOut == true)
                    out.write(appProtocol + KEndOfLineText);
                }
                catch(Exception e){
                    System.out.println(KTestGeneratorText + e);

                    /* Mark processing as failed */
                    system = false;
                }
                try
                {
                if(printOut == true)
                out.write(KCapGroText + KEndOfLineText);
                int spaceIndex = remainingFields.indexOf(" ");
                length = remainingFields.length();
                capGroup = remainingFields.substring(0,spaceIndex);
                remainingFields = remainingFields.substring(spaceIndex + 1,length);
                if(printOut == true)
                out.write(capGroup + KEndOfLineText);
                }
                catch(Exception e){
                    System.out.println(KTestGeneratorText + e);

                    /* Mark processing as failed */
                    system = false;
                }
                try
                {
                if(printOut == true)
                out.write(KSubCapsText + KEndOfLineText);
                int spaceIndex = remainingFields.indexOf(" ");
                length = remainingFields.length();
        
                // When remainingFields is exactly "EOL" no sub-capability list follows and subCapList keeps
                // its previous value.
                if(!remainingFields.equals(KEOLText))
                {
                    subCapList = remainingFields.substring(0,spaceIndex);
                    remainingFields = remainingFields.substring(spaceIndex + 1,length);
                }
                }
                catch(Exception e){
                    System.out.println(KTestGeneratorText + e);

                    /* Mark processing as failed */
                    system = false;
                }
                // passCount counts lists handled since the last group bit was chosen, and
                // groupBitPosition starts at -1 so the first step of the bit search lands on
                // position 0.
                long passCount = 0;
                int groupBitsLeft = 0;
                char[] groupBits = new char[100];
                long groupBitPosition = -1;

                /* Convert the capability group to binary */
                if(!remainingFields.equals(KEOLText))
                {
                    try
                    {
                        passCount = 0;
                        // capGroup is parsed in base 10 and its binary digits are stored most
                        // significant first, so the search below walks the array from its end;
                        // groupBitsLeft starts one past the last index.
                        String groupBinary = Long.toBinaryString(Long.parseLong(capGroup,10));
                        groupBitsLeft = groupBinary.length();
                        groupBits = groupBinary.toCharArray();
        
                        if(groupBitsLeft == 0)
                            passCount = -1;
                    }
                    catch(Exception e)
                    {
                        System.out.println(KTestGeneratorText + e);

                        /* Mark processing as failed */
                        system = false;
                    }
                }
                // Handles one sub-capability list per pass until only the EOL sentinel is left; a
                // new group bit is chosen each time passCount is 0, so each set group bit covers
                // four consecutive lists.
                while(!remainingFields.equals(KEOLText) )
                {
                   
                    try
                    {
                    String groupBit = "";
                    // When passCount is 0, steps left through groupBits to the next '1' bit;
                    // groupBitPosition becomes that bit's position. For group 10 (binary 1010), the first
                    // search stops at position 1, giving line3 = 2.
                    if(passCount == 0)
                    {
                        do
                        {
                            // If no further '1' bit remains, groupBitsLeft goes below zero and the
                            // array access throws; the catch sets system false, passCount is not
                            // incremented and the previous groupBitPosition is reused.
                            groupBitsLeft--;
                            groupBit = String.valueOf(groupBits[groupBitsLeft]);
                        
                            groupBitPosition++;
                        }
                        while(!groupBit.equals("1"));
                    }
                    // passCount counts passes since the last bit search and is written as line2.
                    passCount++;
                }
                catch(Exception e)
                {
                    System.out.println(KTestGeneratorText + e + remainingFields + accName);

                    /* Mark processing as failed */
                    system = false;
                }


                    int subCapBitPosition = 0;
                    // This parse sits outside the try, so a list that is not a base-10 number
                    // throws to the outer catch and abandons the rest of the file.
                    String subCapBinary = Long.toBinaryString(Long.parseLong(subCapList,10));
                    int size = subCapBinary.length()-1;
                    char[] capabilityChars = subCapBinary.toCharArray();
                    String subCapBit = "";
                try
                {
                    // A list of 0 has no set bits and writes nothing, but the next list is still
                    // taken below.
                    if(!subCapBinary.equals("0"))
                    {
                          // Walks bits from least significant; subCapBitPosition is the bit position, so for
                          // 5 (binary 101) lines are written for values 1 and 4.
                          for(int i=size; i > -1; i--)
                          {
                            subCapBit = String.valueOf(capabilityChars[i]);
                            if(subCapBit.equals("1"))
                            {
                                try
                                {
        
                                String line1 = "";
                                String line2 = "";
                                String line3 = "";
                               
                                    int subblockSpace = 0;
                                    int subblockLength = 0;
        
                                    String line4 = "";
                                    String line5 = "";
                                    String line6 = "";

                                    // line1 is the value of the set sub-capability bit, line2 the
                                    // pass number and line3 the group bit value; with group bit
                                    // value 2, pass 1 and sub-capability bit value 4 the written
                                    // line is "2#1#4".
                                    line1 = String.valueOf((long) Math.pow(2, subCapBitPosition));
                                    line2 = String.valueOf(passCount);
                                    // Math.pow gives a double; the cast gives the group bit value,
                                    // e.g. groupBitPosition 3 gives 8.
                                    line3 = String.valueOf((long)Math.pow(2,groupBitPosition));

                                 
                                if(printOut == true)
                                    out.write(line3 + "#" + line2 + "#" +  line1 + KEndOfLineText);

                                // Each set sub-capability bit consumes the next three subblock
                                // fields, which are shared by all lists on the line; every field
                                // must be followed by a space, otherwise substring throws and the
                                // catch below sets system false.
                                subblockSpace = subblockCapability.indexOf(" ");
                                subblockLength = subblockCapability.length();
                                line4 = subblockCapability.substring(0,subblockSpace);
                                subblockCapability = subblockCapability.substring(subblockSpace + 1,subblockLength);
        
                                subblockSpace = subblockCapability.indexOf(" ");
                                subblockLength = subblockCapability.length();
                                line5 = subblockCapability.substring(0,subblockSpace);
                                subblockCapability = subblockCapability.substring(subblockSpace + 1,subblockLength);

                                subblockSpace = subblockCapability.indexOf(" ");
                                subblockLength = subblockCapability.length();
                                line6 = subblockCapability.substring(0,subblockSpace);
                                subblockCapability = subblockCapability.substring(subblockSpace + 1,subblockLength);
        
                                    if(printOut == true)
                                    out.write(line4 + KEndOfLineText);
                                    if(printOut == true)
                                    out.write(line5 + KEndOfLineText);
                                    if(printOut == true)
                                    out.write(line6 + KEndOfLineText);
                                }
                                catch(Exception e)
                                {
                                    System.out.println("Write nums " + e);

                                    /* Mark processing as failed */
                                    system = false;
                                }
                            }
                            subCapBitPosition++;
                        }
                    }
        
                    // Takes the next list for the following pass; when only EOL is left
                    // afterwards, the loop ends.
                    int spaceIndex = remainingFields.indexOf(" ");
                    length = remainingFields.length();
                    subCapList = remainingFields.substring(0,spaceIndex);
                    remainingFields = remainingFields.substring(spaceIndex + 1,length);
                }
                catch(Exception e){
                    System.out.println(KTestGeneratorText + e);
                }
                // Resetting after the fourth list makes the next pass search for the next set
                // group bit.
                if(passCount == 4)
                    passCount = 0;


                }

                    /* Close output stream, if true */
                if(printOut == true)
                    out.close();
            }

            /* Close the read file */
            inBuf.close();
        }
        catch (Exception e) {
            // Reached for errors not caught inside the loop, including failure to open fileName;
            // accName is the last name parsed before the error.
            System.out.println (e + " TestGenerator(2) with accessory: " + accName);

            /* Mark processing as failed */
            system = false;
        }

        /* Return true if information retrieved without error */
        return system;
    }

}
