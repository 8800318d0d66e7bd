#!/usr/bin/env bash
# Compiles the app's resources with those of the support library's AARs:
# R.java for the app and for every AAR package into $2/generated-sources/r, the resource apk into $2/resources.ap_.
set -euo pipefail
main=$1 target=$2 aars=$3
gen="$target/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen"
args=(-S "$main/res")
packages=()
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ] && packages+=("$package")
done
packages+=(org.galvalor.sdk)  # the locker SDK's own R class, for its screen in src/main/java
[ -d "$main/assets" ] && args+=(-A "$main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -M "$main/AndroidManifest.xml" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_"
