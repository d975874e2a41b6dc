#!/usr/bin/env bash
# Helper check (not part of the build): runs aapt over src/main/res into a temp dir and prints its errors.
set -uo pipefail
B=/work/main; T=$(mktemp -d)
res=(-S "$B/src/main/res"); for d in "$B"/target/aars/*/res; do [ -n "$(ls -A "$d" 2>/dev/null)" ] && res+=(-S "$d"); done
mkdir -p "$T/ids/values" "$T/r"
{ echo '<resources>'; grep -rhoE '@\+?id/[A-Za-z0-9_]+' "$B/src/main/res" | sed -E 's#@\+?id/##' | sort -u | sed 's#.*#<item type="id" name="&"/>#'; echo '</resources>'; } > "$T/ids/values/ids2.xml"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$B/src/main/AndroidManifest.xml" "${res[@]}" -S "$T/ids" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/r" -F "$T/res.ap_" > "$T/out" 2>&1
if grep -q . "$T/out"; then cat "$T/out"; echo "aapt: see errors above"; else echo "aapt: OK"; fi
rm -rf "$T"
