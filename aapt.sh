#!/usr/bin/env bash
# Build step (generate-sources): puts each AAR's classes on the class path (test AARs on the test
# class path), links the app's and the AARs' resources with Debian's aapt into R classes and a
# resources apk, and tells Robolectric where they are. Argument: the framework-res.apk to link with.
set -e
base=$(cd "$(dirname "$0")" && pwd)
cd "$base/target"
mkdir -p aar/x classes test-classes/com/android/tools generated-sources/r
res=(); pkgs=()
for a in aar/main/*.aar aar/test/*.aar; do
    [ -f "$a" ] || continue
    d=aar/x/$(basename "$a" .aar); rm -rf "$d"; unzip -qo "$a" -d "$d"
    case $a in aar/main/*) out=classes;; *) out=test-classes;; esac
    [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d $out
    if [ -d "$d/res" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$1" \
    -S "$base/src/main/res" "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J generated-sources/r -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
    "$base/src/main/AndroidManifest.xml" "$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
