#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies, puts their classes on the
# class path, makes R with aapt for this library and every AAR that has resources, and writes the
# test config through which Robolectric loads those resources.
# Usage: android-res.sh <aar dir> <target dir> <R source dir> <framework-res.apk> [example res dir]
set -euo pipefail
aars=$1 target=$2 rdir=$3 framework=$4
base=$(cd "$(dirname "$0")" && pwd)
assets=$target/merged-assets
rm -rf "$assets" "$rdir"
mkdir -p "$assets" "$rdir" "$target/classes" "$target/test-classes/com/android/tools"
res=() packages=()
[ -n "${5:-}" ] && res+=(-S "$5")
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$assets/"
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    if [ -d "$dir/res/values" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -A "$assets" -I "$framework" -J "$rdir" --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<CONFIG
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$assets
android_custom_package=ixvorio.com.ads
CONFIG
