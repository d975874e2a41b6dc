#!/usr/bin/env bash
# Helper check (not part of the build): compiles a private copy of all sources and prints javac's errors.
set -uo pipefail
B=/work/main; T=$(mktemp -d)
res=(-S "$B/src/main/res"); for d in "$B"/target/aars/*/res; do [ -n "$(ls -A "$d" 2>/dev/null)" ] && res+=(-S "$d"); done
mkdir -p "$T/ids/values" "$T/r" "$T/out"
{ echo '<resources>'; { grep -rhoE '@\+?id/[A-Za-z0-9_]+' "$B/src/main/res" | sed -E 's#@\+?id/##'; grep -rhoE '\bR\.id\.[A-Za-z0-9_]+' "$B/src/main/java" "$B/stubs/android" | sed 's#.*\.##'; } | sort -u | sed 's#.*#<item type="id" name="&"/>#'; echo '</resources>'; } > "$T/ids/values/ids.xml"
pk=$(ls "$B"/target/generated-sources/r -R | grep -c . >/dev/null; find "$B/target/generated-sources/r" -name R.java | sed "s#$B/target/generated-sources/r/##; s#/R.java##; s#/#.#g" | tr '\n' ':')
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$B/src/main/AndroidManifest.xml" "${res[@]}" -S "$T/ids" \
  --extra-packages "${pk%:}" -I /usr/share/android-framework-res/framework-res.apk -J "$T/r" 2>&1 | grep -v '^$'
find "$B/src/main/java" "$B/stubs/android" "$T/r" -name '*.java' > "$T/files"
javac -nowarn -Xmaxerrs 5000 -proc:none -d "$T/out" -cp "$B/target/aarclasses:$(cat $B/target/classpath.txt)" @"$T/files" 2>&1 | grep -E '\.java:[0-9]+: error' -A2
echo "javac done"
rm -rf "$T"
