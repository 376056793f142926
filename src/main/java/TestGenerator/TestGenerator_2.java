package TestGenerator;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;


/**
 * Reads a caps text file, one accessory per line, and walks its space-separated fields. Output
 * files are only written when printOut is true, which the shown code never sets.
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
     * Returns the static system flag, which is never reset to true here, so one failed call makes
     * every later call return false.
     */
    public static boolean test(String fileName) {

        try
        {
            boolean printOut = false;

            FileWriter out = null;

            /* The open file */
            FileReader txtFile = new FileReader(fileName);

            /* Buffered to caps info is read */
            BufferedReader inBuf = new BufferedReader(txtFile);

            String line;
            String deviceType = "";
            String phyConnect = "";
            String appProtocol = "";
            String capGroup = "";
            String subCapList = "";
            String subCap = "";
            String subblockCapability = "";


            while ((line = inBuf.readLine()) != null)
            {
                // Each line holds space-separated fields before a comma and subblock fields after
                // it. With no comma, number is -1 and substring(0,-1) throws, ending the whole
                // file.
                int firstSpace = line.indexOf(" ");
                int number = line.indexOf(",");
                int lineLength = line.length();

                /* Fields following the comma */
                if(lineLength>number)
                    subblockCapability = line.substring(number+1,lineLength);

                // Only the part before the comma is parsed; the " EOL" suffix marks the end of
                // fields for the loops below.
                line = line.substring(0,number);
                String temp = line + " EOL";

                int length = temp.length();
                // The first field becomes accName; with no space in the line, firstSpace is -1 and
                // this throws.
                accName = temp.substring(0, firstSpace);

                if(printOut == true)
                    out = new FileWriter("testGenerator\\" + accName + ".txt");

                try{
                if(printOut == true)
                    out.write(KDevTypeText + KEndOfLineText);
                // Drops the name and then one more field before the device type.
                temp = temp.substring(firstSpace + 1,length);
                /* Skip the next field */
                temp = temp.substring(temp.indexOf(" ") + 1,temp.length());

                /* Get next space */
                int num = temp.indexOf(" ");
                length = temp.length();
                // Each step takes text up to the next space and keeps the rest. A missing space
                // gives -1 and throws into the catch below, leaving later fields stale.
                deviceType = temp.substring(0,num);
                temp = temp.substring(num + 1,length);

                if(printOut == true)
                {
                    out.write(deviceType + KEndOfLineText);
                    out.write(KPhyConText + KEndOfLineText);
                }

                /* Get next space */
                num = temp.indexOf(" ");
                length = temp.length();
                phyConnect = temp.substring(0,num);
                temp = temp.substring(num + 1,length);
                if(printOut == true)
                    out.write(phyConnect + KEndOfLineText);
                }
                catch(Exception e){
                    System.out.println(KTestGeneratorText + e);

                    /* Mark processing as failed */
                    system = false;
                }
                try
                {
                if(printOut == true)
                    out.write(KAppProText + KEndOfLineText);
                int num = temp.indexOf(" ");
                length = temp.length();
                appProtocol = temp.substring(0,num);
                temp = temp.substring(num + 1,length);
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
                int num = temp.indexOf(" ");
                length = temp.length();
                capGroup = temp.substring(0,num);
                temp = temp.substring(num + 1,length);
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
                int num = temp.indexOf(" ");
                length = temp.length();
        
                // When temp is exactly "EOL" no sub-capability list follows and subCapList keeps
                // its previous value.
                if(!temp.equals(KEOLText))
                {
                    subCapList = temp.substring(0,num);
                    temp = temp.substring(num + 1,length);
                }
                }
                catch(Exception e){
                    System.out.println(KTestGeneratorText + e);

                    /* Mark processing as failed */
                    system = false;
                }
                long myValue = 0;
                double exponent = 0;
                long w =0;
                long y =0;
                String hexWord = "";
                int length2 = 0;
                char[] binaryChars = new char[100];
                long theCount = -1;
                String theLine1 = "";
                String theLine2 = "";
                String theLine3 = "";

                /* Convert the capability group to binary */
                if(!temp.equals(KEOLText))
                {
                    try
                    {
                        myValue = 0;
                        exponent = 0;
                        w = 0;
                        // Capability group must be a base-10 long; its binary digits are scanned
                        // from the least significant end below.
                        long s =Long.parseLong(capGroup,10);
                        String binary1 = Long.toBinaryString(s);
                        length2 = binary1.length();
                        binaryChars = binary1.toCharArray();
        
                        // toBinaryString never returns an empty string, so this branch does not
                        // run.
                        if(length2 == 0)
                            myValue = -1;
                    }
                    catch(Exception e)
                    {
                        System.out.println(KTestGeneratorText + e);

                        /* Mark processing as failed */
                        system = false;
                    }
                }
                // One pass per remaining space-separated subCapList value until only "EOL" is
                // left.
                while(!temp.equals(KEOLText) )
                {
                   
                    try
                    {
                    String addThis = "";
                    // When myValue is 0, steps left through binaryChars to the next '1' bit;
                    // theCount becomes that bit's position. For group 10 (binary 1010), the first
                    // search stops at position 1, giving line3 = 2.
                    if(myValue == 0)
                    {
                        do
                        {
                            length2--;
                            addThis = String.valueOf(binaryChars[length2]);
                        
                            theCount++;
                        }
                        while(!addThis.equals("1"));
                    }
                    // myValue counts passes since the last bit search and is written as line2.
                    myValue++;
                }
                catch(Exception e)
                {
                    System.out.println(KTestGeneratorText + e + temp + accName);

                    /* Mark processing as failed */
                    system = false;
                }


                    int struct3 = 0;
                    // subCapList must parse as a base-10 long or the exception is uncaught here
                    // and ends processing of the file.
                    String struct1 = Long.toBinaryString(Long.parseLong(subCapList,10));
                    int size = struct1.length()-1;
                    char[] capabilityChars = struct1.toCharArray();
                    String scString = "";
                try
                {
                    if(!struct1.equals("0"))
                    {
                          // Walks bits from least significant; struct3 is the bit position, so for
                          // 5 (binary 101) lines are written for values 1 and 4.
                          for(int i=size; i > -1; i--)
                          {
                            scString = String.valueOf(capabilityChars[i]);
                            if(scString.equals("1"))
                            {
                                try
                                {
        
                                long temp1 = (long) Math.pow(2, struct3);
                                String line1 = "";
                                String line2 = "";
                                String line3 = "";
                               
                                    int temp5 = 0;
                                    int temp7 = 0;
        
                                    String line4 = "";
                                    String line5 = "";
                                    String line6 = "";

                                    line1 = String.valueOf(temp1);
                                    line2 = String.valueOf(myValue);
                                    // Math.pow gives a double; the cast gives the group bit value,
                                    // e.g. theCount 3 gives 8.
                                    line3 = String.valueOf((long)Math.pow(2,theCount));

                                 
                                if(printOut == true)
                                    out.write(line3 + "#" + line2 + "#" +  line1 + KEndOfLineText);

                                // Each set bit consumes three space-separated subblock fields from
                                // the comma part, in order.
                                temp5 = subblockCapability.indexOf(" ");
                                temp7 = subblockCapability.length();
                                line4 = subblockCapability.substring(0,temp5);
                                subblockCapability = subblockCapability.substring(temp5 + 1,temp7);
        
                                temp5 = subblockCapability.indexOf(" ");
                                temp7 = subblockCapability.length();
                                line5 = subblockCapability.substring(0,temp5);
                                subblockCapability = subblockCapability.substring(temp5 + 1,temp7);

                                temp5 = subblockCapability.indexOf(" ");
                                temp7 = subblockCapability.length();
                                line6 = subblockCapability.substring(0,temp5);
                                subblockCapability = subblockCapability.substring(temp5 + 1,temp7);
        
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
                            struct3++;
                        }
                    }
        
                    // Moves the next list value into subCapList for the following pass.
                    int num = temp.indexOf(" ");
                    length = temp.length();
                    subCapList = temp.substring(0,num);
                    temp = temp.substring(num + 1,length);
                }
                catch(Exception e){
                    System.out.println(KTestGeneratorText + e);
                }
                // After four passes the next pass searches for the next set group bit.
                if(myValue == 4)
                    myValue = 0;


                }

                    /* Close output stream, if true */
                if(printOut == true)
                    out.close();
            }

            /* Close the read file */
            inBuf.close();
        }
        catch (Exception e) {
            // Any uncaught error, such as a missing file, stops the whole run.
            System.out.println (e + " TestGenerator(2) with accessory: " + accName);

            /* Mark processing as failed */
            system = false;
        }

        /* Return true if information retrieved without error */
        return system;
    }

}
