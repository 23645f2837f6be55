#!/bin/bash
# Builds what the Android tool chain would: R for the app and for every library package, and the resource
# table (resources.ap_) that Robolectric reads. Maven has copied each AAR to $1/aars; their classes.jar
# go into the class output, since Maven puts no AAR on a class path.
set -e
target="$1"
base="$(cd "$(dirname "$0")" && pwd)"
mkdir -p "$target/classes" "$target/generated-sources/r"
res=(-S "$base/src/main/res")
packages=()
for file in "$target"/aars/*.aar; do
    aar="${file%.aar}"
    [ "$aar" -nt "$file" ] || { rm -rf "$aar" && unzip -qo "$file" -d "$aar"; }
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/classes"
    for jar in "$aar"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
    # AndroidX, which only easypermissions brings, repeats the support library's attributes: its classes only
    case "$aar" in */androidx.*) continue ;; esac
    [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] && res+=(-S "$aar/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -n "$package" ] && packages+=("$package")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    --extra-packages "$extra" -F "$target/resources.ap_"
