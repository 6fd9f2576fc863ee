#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), after
# maven-dependency-plugin has copied the AARs to target/aars/{main,test}/<groupId>.<artifactId>.aar
# (main = compile scope; test = all scopes, reduced here to the test-only ones).
#  0. unzips each AAR into target/aars/{main,test}/<groupId>.<artifactId>/ (jar xf: no unzip needed)
#  1. aapt: app res + every AAR's res -> target/generated-sources/r/**/R.java
#     and the binary resource apk target/resources.ap_ (with assets) for Robolectric.
#  2. puts each AAR's classes.jar (and libs/*.jar) on the class path by extracting it:
#     compile-scope AARs -> target/classes, test-only AARs -> target/test-classes.
set -euo pipefail
basedir=$1
target=$2
main=$basedir/src/main
framework=/usr/share/android-framework-res/framework-res.apk

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install -y android-framework-res" >&2; exit 1; }

unpack_aars() {   # $1 = dir holding *.aar; $2 = optional dir whose AARs are skipped
  local aar dir
  for aar in "$1"/*.aar; do
    dir=${aar%.aar}
    if [ -n "${2:-}" ] && [ -f "$2/${aar##*/}" ]; then rm -f "$aar"; continue; fi
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
  done
}
shopt -s nullglob
unpack_aars "$target/aars/main"
unpack_aars "$target/aars/test" "$target/aars/main"   # test-only AARs, e.g. androidx.test:monitor

res_args=(-S "$main/res")
extra=()
for aar in "$target"/aars/main/*/; do
  aar=${aar%/}
  if [ -d "$aar/res" ]; then
    res_args+=(-S "$aar/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && extra+=("$pkg")
  fi
done
extra_packages=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)

gen=$target/generated-sources/r
rm -rf "$gen"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -A "$main/assets" \
  -I "$framework" \
  --extra-packages "$extra_packages" \
  -J "$gen" \
  -F "$target/resources.ap_"

extract_classes() {   # $1 = dir of unpacked AARs, $2 = destination class dir
  mkdir -p "$2"
  local dest; dest=$(cd "$2" && pwd)
  for jar in "$1"/*/classes.jar "$1"/*/libs/*.jar; do
    (cd "$dest" && jar xf "$jar")
  done
}
extract_classes "$target/aars/main" "$target/classes"
extract_classes "$target/aars/test" "$target/test-classes"
