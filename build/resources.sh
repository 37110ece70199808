#!/usr/bin/env bash
# Resource step of the build (run by Maven in generate-sources): unpacks the AARs (classes into
# target/classes, res to aapt), makes the plug-in APKs into the app's assets, runs aapt for R and
# the resource APK, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/aar" "$T/assets" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

res_args=(); pkgs=()
for aar in "$T"/aars/*.aar; do
    d="$T/aar/$(basename "$aar" .aar)"
    if [ ! -d "$d" ]; then
        mkdir -p "$d" && unzip -qo "$aar" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res_args+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done

# Plug-in APKs, named by the class PlugManager loads.
plugin() { aapt package -f -M "$1/src/main/AndroidManifest.xml" -I "$FW" -F "$T/assets/$2.apk"; }
plugin 002_cibn com.selnolix.cloudsearch.cibn.CIBN
plugin 003_cibnHikeen com.selnolix.cloudsearch.cibnHikeen.CIBN
plugin 004_onedot com.selnolix.cloudsearch.onedot.OneDot
plugin 005_tencent com.selnolix.cloudsearch.tencent.Tencent
plugin 006_cloudsearch com.selnolix.cloudsearch.youku.YouKu
plugin 006_cloudsearch com.selnolix.cloudsearch.voole.Voole
[ -d 001_com/src/main/assets ] && cp -r 001_com/src/main/assets/. "$T/assets/"

M=$PWD/001_com/src/main/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M "$M" -S 001_com/src/main/res \
    "${res_args[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I "$FW" -A "$T/assets" \
    -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$M
android_resource_apk=$T/resources.ap_
android_merged_assets=$T/assets
android_custom_package=com.selnolix.cloudsearch
PROPS
