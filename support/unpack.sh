#!/usr/bin/env bash
# Unzips each AAR under $1/aars: its classes.jar into $1/classes, its res/ and manifest into $1/aar/<name>.
set -euo pipefail
target=$1
mkdir -p "$target/classes" "$target/aar"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  out="$target/aar/$name"
  rm -rf "$out" && mkdir -p "$out"
  unzip -q -o "$aar" -d "$out"
  if [ -f "$out/classes.jar" ]; then unzip -q -o "$out/classes.jar" -d "$target/classes" -x 'META-INF/*'; fi
done
