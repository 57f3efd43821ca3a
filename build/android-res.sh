#!/usr/bin/env bash
# Unpacks the Android libraries (aar) that Maven copied to target/aars: their classes go on the
# class path, their resources are linked with the project's by Debian's aapt2 against the
# framework's resources, with the ids that the first commit's R table gives (package id 0x21).
# The build directory is the first argument (default target/).
# Robolectric finds the linked resources through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-$PWD/target}
FW=/usr/share/android-framework-res/framework-res.apk
R_TABLE=src/main/java/com/fenvolin/weishop/account/R.java
rm -rf "$T/aar" "$T/res" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/res/flat" "$T/res/java" "$T/generated-sources/r" "$T/classes/com/android/tools"

links=() pkgs=()
for f in "$T"/aars/*.aar; do
  n=$(basename "$f" .aar) d=$T/aar/$(basename "$f" .aar)
  unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$T/res/flat/$n.zip"
    links+=(-R "$T/res/flat/$n.zip")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

aapt2 compile --dir src/main/res -o "$T/res/flat/project.zip"

# stable ids: one line per resource of the first commit's R table
awk '/static final class /{t=$5} t!="styleable" && /static final int .* = 0x/{
  gsub(/;/,""); print "com.fenvolin.weishop.account:" t "/" $5 " = " $7 }' "$R_TABLE" > "$T/res/stable-ids.txt"

aapt2 link -I "$FW" --manifest src/main/AndroidManifest.xml "${links[@]}" -R "$T/res/flat/project.zip" \
  -A src/main/assets \
  --auto-add-overlay --package-id 0x21 --allow-reserved-package-id \
  --stable-ids "$T/res/stable-ids.txt" --java "$T/res/java" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -o "$T/res/resources.apk"

# the project's own R classes stay as written; keep only the libraries'
rm "$T/res/java/com/fenvolin/weishop/account/R.java"
cp -r "$T/res/java/." "$T/generated-sources/r/"

cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/res/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.fenvolin.weishop.account
PROPS
