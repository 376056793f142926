#!/bin/sh
# Stands for the install's Data\CMD\updateDB.cmd <policy path> <data file>, the emulator's import
# of the accessory policy into its database. Reads the GID data file and <policy path>\Data\rules.dat
# (flat file names in the working folder) and writes what it imports where CreateDB_2 reads it back:
# the accessory names (first field of each GID line) to \epoc32\WINSCW\c\AccNameToDB.tmp, the
# indexes of the RULE lines to RuleNameToDB.tmp and those of the SELECTION lines to
# SelectionNameToDB.tmp there, each file only when it has lines, and prints a line for each import.
emulator='\epoc32\WINSCW\c\'
rules="$1\\Data\\rules.dat"

# Writes the names read to the file $1 of the emulator, each on a line as cmd's "echo name>>file"
# writes it, and prints them as $2.
import() {
    while read -r name
    do
        printf '%s\r\n' "$name" >> "$emulator$1"
        printf 'Imported %s %s\n' "$2" "$name"
    done
}

rm -f "${emulator}AccNameToDB.tmp" "${emulator}RuleNameToDB.tmp" "${emulator}SelectionNameToDB.tmp"
[ -f "$2" ] && tr -d '\r' < "$2" | awk 'NF { print $1 }' | import AccNameToDB.tmp accessory
[ -f "$rules" ] && tr -d '\r' < "$rules" | awk '$1 == "RULE" { print $2 }' | import RuleNameToDB.tmp rule
[ -f "$rules" ] && tr -d '\r' < "$rules" | awk '$1 == "SELECTION" { print $2 }' | import SelectionNameToDB.tmp selection
exit 0
