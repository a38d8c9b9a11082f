#!/usr/bin/env bash
# Build step (pom.xml, generate-sources): unpacks each support-library AAR that Maven copied into
# target/aar, puts its classes.jar on the class path (target/classes), and runs Debian's aapt over
# src/main/res and each AAR's res/ to make the final R classes and target/resources.ap_ (with
# src/main/assets).
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target/classes target/generated-sources/r
res=(-S src/main/res)
packages=wq.com.maplib:com.welvivik.hybrid
for file in target/aar/*.aar; do
  aar=${file%.aar}
  rm -rf "$aar" && unzip -qo "$file" -d "$aar"
  if [ -f "$aar/classes.jar" ]; then unzip -qo "$aar/classes.jar" -x "META-INF/*" -d target/classes || [ $? = 11 ]; fi
  if [ -d "$aar/res" ]; then res+=(-S "$aar/res"); fi
  packages="$packages:$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  -F target/resources.ap_ --extra-packages "$packages"
