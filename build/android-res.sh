#!/usr/bin/env bash
# Compiles Android resources with aapt (v1) and wires AAR classes in (run by pom.xml).
# Env (from pom): AAPT FRAMEWORK_RES BASEDIR TARGET AAR_DIR TEST_AAR_DIR
set -euo pipefail
MAIN="$BASEDIR/src/main"
GEN="$TARGET/generated-sources/r"
CLASSES="$TARGET/classes"
TEST_CLASSES="$TARGET/test-classes"
mkdir -p "$GEN" "$CLASSES" "$TEST_CLASSES"

res_args=(-S "$MAIN/res")
pkgs=()
shopt -s nullglob
# unzip each AAR into its own folder (target/aars/x.aar -> target/aars/x/)
for a in "$AAR_DIR"/*.aar "$TEST_AAR_DIR"/*.aar; do
  d="${a%.aar}"
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"; fi
done
for d in "$AAR_DIR"/*/; do
  d=${d%/}
  # classes of the AAR (and its private libs) go straight into target/classes
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -d "$CLASSES" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]  # 11: nothing to exclude
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
  # an R class for every library whose code may use one (non-empty R.txt), as AGP does
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
for d in "$TEST_AAR_DIR"/*/; do
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -d "$TEST_CLASSES" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]  # 11: nothing to exclude
  done
done

# aapt v1 rejects a reference to an id (@id/x) that is declared later with @+id/x (aapt2 allows
# it; ConstraintLayout layouts do it a lot): declare every referenced id up front, lowest priority.
IDS_RES="$TARGET/generated-res/ids"
mkdir -p "$IDS_RES/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  { for ((i = 1; i < ${#res_args[@]}; i += 2)); do
    grep -rhoE '@\+?id/[A-Za-z0-9_]+' "${res_args[i]}" --include='*.xml' 2>/dev/null || true
  done | sed -E 's#@\+?id/##'
  # and every id the Java code names (views that code adds or finds at run time)
  grep -rhoE '\bR\.id\.[A-Za-z0-9_]+' "$BASEDIR/src/main/java" "$BASEDIR/stubs/android" 2>/dev/null | sed 's#.*\.##' || true
  } | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$IDS_RES/values/ids.xml"
res_args+=(-S "$IDS_RES")

pkgs+=(com.chinalwb.are)  # the rich-text editor files import com.chinalwb.are.R
extra=$(IFS=:; echo "${pkgs[*]}")
echo "aapt: ${#pkgs[@]} library packages: $extra"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MAIN/AndroidManifest.xml" -A "$MAIN/assets" \
  "${res_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  -F "$TARGET/resources.ap_"

# src/main/java holds com.selvitix.ltw.Manifest (aapt's output for the manifest's permission): keep that one
rm -f "$GEN/com/selvitix/ltw/Manifest.java"

# Robolectric (binary resources mode) reads this from the test class path
mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<P
android_resource_apk=$TARGET/resources.ap_
android_merged_manifest=$MAIN/AndroidManifest.xml
android_custom_package=com.selvitix.ltw
P
