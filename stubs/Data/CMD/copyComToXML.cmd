#!/bin/sh
# Stands for the install's Data\CMD\copyComToXML.cmd: copies the common capability information XML
# files XML_FILES/COM/*.xml to the Accessory Server, by running copyComXML.cmd (which names the
# server's stand-in folder) the other way. Found by name, as the tool finds it.
exec 'Data\CMD\copyComXML.cmd' to
