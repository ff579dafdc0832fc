#!/usr/bin/env bash
# usage: aapt.sh <target dir>. Unzips the AARs' jars into classes (test AARs: test-classes), then
# aapt 1 writes R for the app and each library with res (but pictureselector's and material's).
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/../.." && pwd)"
aars="$target/aars"; rdir="$target/generated-sources/r"; out="$target/android"

unzip_classes() { # <dir of .aar files> <dest>
  [ -d "$1" ] || return 0
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    d="${aar%.aar}"; rm -rf "$d"; unzip -q -o "$aar" -d "$d"
    # aapt 1 does not know the <id name="x"/> shorthand (lifecycle 2.3, savedstate 1.1)
    [ -d "$d/res" ] && find "$d/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/*' 2>/dev/null -d "$2"; fi
    done
  done
}
unzip_classes "$aars" "$target/classes"
unzip_classes "$target/test-aars" "$target/test-classes"

res_args=(-S "$base/src/main/res" -A "$base/src/main/assets"); pkgs=()
for d in "$aars"/*/; do
  d="${d%/}"
  case "$d" in */pictureselector-v*|*/material-[0-9]*) continue;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$rdir" "$out"; mkdir -p "$rdir" "$out"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$rdir" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$out/resources.ap_"
