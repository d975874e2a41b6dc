#!/usr/bin/env bash
# Helper check (not part of the build): compiles stubs/server against the app's compiled classes.
set -uo pipefail
B=/work/main; T=$(mktemp -d)
find "$B/stubs/server" -name '*.java' > "$T/files"
javac -nowarn -proc:none -d "$T" -cp "$B/target/classes:$(cat $B/target/classpath.txt)" @"$T/files" 2>&1 | grep -E 'error' -A2
echo "javac done"; rm -rf "$T"
