#!/bin/sh
# Run by exec-maven-plugin in generate-sources, right after dependency:copy-dependencies
# has copied every AAR (direct and transitive, all scopes) to target/aars/<groupId>.<artifactId>.aar.
#  1. unzips each AAR to target/aars/<groupId>.<artifactId>/ and copies the contents of its
#     classes.jar (+ libs/*.jar) into target/classes, which is on javac's and surefire's class path;
#  2. runs Debian's aapt over src/main/res + every AAR's res/: R.java for the app package and,
#     via --extra-packages, for com.caltevan and every library package (the AARs' code needs
#     e.g. android.support.v7.appcompat.R at run time), plus the resources apk Robolectric loads.
set -eu
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "need Debian packages: apt-get install aapt android-framework-res" >&2; exit 1
fi

mkdir -p $T/classes $T/generated-sources/r
res_args=""
pkgs="com.caltevan"
for aar in $T/aars/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"; unzip -q "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
  done
  if [ -d "$d/res" ]; then res_args="$res_args -S $d/res"; fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
pkgs=$(echo "$pkgs" | tr ':' '\n' | grep . | sort -u | paste -sd: -)
assets=""
if [ -d src/main/assets ]; then assets="-A src/main/assets"; fi

# -S: the first directory wins on a duplicate resource; --auto-add-overlay adds the rest.
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK" \
  -S src/main/res $res_args $assets \
  -J $T/generated-sources/r \
  --extra-packages "$pkgs" \
  -F $T/sandbox.ap_
