#!/bin/sh
# Starts the GID PC Tool.
#   ./run.sh            builds the classes if they are missing, lays out the tool's folder run/
#                       on first start and starts the tool there (needs a display)
#   ./run.sh --lay DIR  only lays out DIR (the tests lay out their working folder with it)
# The tool opens its files by Windows names such as Data\Prop\users.dta, which on Linux are flat
# file names in its working folder: every file under Data/ and adaptation/ gets a copy under that
# name. The folder is first on PATH, so the stand-in commands of stubs/ are found by name.
set -e
top=$(cd "$(dirname "$0")" && pwd)

lay() {
    mkdir -p "$1"
    cp -R "$top/app/." "$top/stubs/." "$1/"
    (cd "$1" && find Data adaptation -type f | while read -r f; do
        cp -p "$f" "$(printf '%s' "$f" | tr / '\\')"
    done)
}

if [ "$1" = "--lay" ]; then
    lay "$2"
    exit 0
fi

[ -f "$top/target/classes/GetUserInfo/GetUserInfo_2.class" ] || (cd "$top" && mvn -q compile)
[ -d "$top/run" ] || lay "$top/run"
cd "$top/run"
PATH="$top/run:$PATH" exec java -cp "$top/target/classes" GetUserInfo.GetUserInfo_2
