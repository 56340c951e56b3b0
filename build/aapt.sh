#!/usr/bin/env bash
# Makes R (the app's and each AAR's, which the libraries' classes refer to) and resources.ap_.
# usage: build/aapt.sh <build dir> <framework-res.apk>
set -euo pipefail
out=$1; framework=$2; base=$(cd "$(dirname "$0")/.." && pwd)
args=(-S "$base/src/main/res" -A "$base/src/main/assets"); pkgs=()
for aar in "$out"/aars/main/*.aar; do
  dir="$out/aar-res/$(basename "$aar" .aar)"; rm -rf "$dir"; mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar" AndroidManifest.xml res)
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then args+=(-S "$dir/res"); pkgs+=("$pkg"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} -J "$out/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" "${args[@]}" -I "$framework" -F "$out/resources.ap_"
# aapt writes Manifest.java for the custom permissions; the sources hold that class already.
rm -f "$out/generated-sources/r/com/jd/mrd/jingming/Manifest.java"
