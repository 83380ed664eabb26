#!/bin/sh
# Unpacks each AAR that Maven copied to target/aar: its classes go into target/classes (on every
# class path) and its resources are linked with the app's by aapt, which writes the R classes of
# the app and of each library to target/generated-sources/r and the resources to
# target/resources.ap_ (what Robolectric loads).
set -e
cd "$(dirname "$0")/.."
rm -rf target/aar-unpacked target/generated-sources/r
mkdir -p target/aar-unpacked target/classes target/generated-sources/r
libraryRes=""
libraryPackages=""
for aar in target/aar/*.aar; do
  dir="target/aar-unpacked/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d target/classes
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    libraryRes="$libraryRes -S $dir/res"
    libraryPackages="$libraryPackages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  fi
done
aapt package -f -m --auto-add-overlay -J target/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res $libraryRes \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${libraryPackages#:}" -F target/resources.ap_
