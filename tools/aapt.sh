#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks each AAR in target/aar, puts its classes in
# target/classes, links src/main/res with every AAR's res/ through Debian's aapt into the resource
# APK Robolectric reads, writes R.java for the app and each AAR package, and points Robolectric at
# the APK through com/android/tools/test_config.properties.
set -euo pipefail
base=$(cd "$1" && pwd)
t=$base/target
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=() pkgs=()
for aar in "$t"/aar/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar)
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -J "$t/generated-sources/r" -F "$t/app-res.apk" --extra-packages "$extra"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/app-res.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.vellario.app
PROPS
