#!/bin/sh
# Run by the build with target/ and the AARs: puts their classes in target/classes, and makes R
# and the resource APK with aapt.
set -e
cd "$(dirname "$0")"
t=$1; shift
rm -rf "$t/aar" "$t/gen"
mkdir -p "$t/aar" "$t/gen"
res=""; packages=""; n=0
for aar in "$@"; do
    # Numbered folders: two AARs may share a file name.
    n=$((n + 1)); d=$t/aar/$n
    unzip -qo "$aar" -d "$d"
    [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d "$t/classes"
    [ ! -d "$d/res" ] || res="$res -S $d/res"
    [ ! -s "$d/R.txt" ] || packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    --extra-packages "${packages#:}" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/gen" -F "$t/pellenix.apk"
javac -nowarn --release 8 -d "$t/classes" $(find "$t/gen" -name R.java)
