#!/bin/sh
# Stands for the install's Data\CMD\copyComXML.cmd: copies the common capability information XML
# files from the Accessory Server into XML_FILES/COM/. The Accessory Server's stand-in is the folder
# AccessoryServer/ in the tool's folder, named only here: copyComToXML.cmd runs this script with
# "to" to copy XML_FILES/COM/*.xml the other way, to the server.
server=AccessoryServer
from=$server
to=XML_FILES/COM
if [ "$1" = to ]
then
    from=XML_FILES/COM
    to=$server
fi
mkdir -p "$to"
for file in "$from"/*.xml
do
    [ -f "$file" ] || continue
    cp "$file" "$to/" && printf '%s\n' "$to/${file##*/}"
done
exit 0
