#!/bin/sh
# Stands for the install's Data\CMD\copyPropXML.cmd <policy path>: copies the proprietary
# capability information XML files XML_FILES/PROP/*.xml into the accessory policy's XML folder
# <policy path>\Data\XML\, where each file is, as all the tool's Windows names, a flat file name
# in the working folder (<policy path>\Data\XML\DeviceType.xml).
for file in XML_FILES/PROP/*.xml
do
    [ -f "$file" ] || continue
    cp "$file" "$1\\Data\\XML\\${file##*/}" && printf '%s\n' "$1\\Data\\XML\\${file##*/}"
done
exit 0
