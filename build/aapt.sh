#!/usr/bin/env bash
# Unpacks the AARs Maven copied to target/aar-files, puts their classes into target/classes,
# then makes R.java for the app and for every AAR that has resources, and the resource
# package Robolectric loads, in one aapt call. Run by Maven (pom.xml, generate-sources).
set -euo pipefail
base=$1; target=$2
aars=$target/aars; gen=$target/generated-sources/r; classes=$target/classes
mkdir -p "$aars" "$classes"
for d in "$aars"/*/; do [ -f "$target/aar-files/$(basename "$d").aar" ] || rm -rf "$d"; done
for f in "$target"/aar-files/*.aar; do
  d=$aars/$(basename "$f" .aar)
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$classes" && jar xf "$j" && rm -rf META-INF)
    done
  fi
done
rm -rf "$gen"; mkdir -p "$gen"
args=(); pkgs=()
for d in "$aars"/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  args+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"
# the checked-in com/quavovo/Manifest.java stays the one compiled
rm -f "$gen/com/quavovo/Manifest.java"
