#!/bin/sh
# Stands for the install's Data\CMD\copyPropToXML.cmd <policy path>: copies the proprietary
# capability information XML files back from the accessory policy's XML folder <policy path>\Data\XML\
# (flat file names in the working folder, see copyPropXML.cmd) into XML_FILES/PROP/.
folder="$1\\Data\\XML\\"
for file in "$folder"*.xml
do
    [ -f "$file" ] || continue
    cp "$file" "XML_FILES/PROP/${file#"$folder"}" && printf '%s\n' "XML_FILES/PROP/${file#"$folder"}"
done
exit 0
