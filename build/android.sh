#!/bin/bash
# The Android part of the Maven build (see ../shared/build-notes.md): puts the classes of each unpacked AAR
# on the classpath, makes R with Debian's aapt and tells Robolectric where the compiled resources are.
set -e
T=$1
B=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
RES=(-S "$B/src/main/res")
PACKAGES=()
for a in "$T"/aar/*.aar; do
    d=${a%.aar}
    [ -d "$d" ] || unzip -qo "$a" -d "$d"
    if [ ! -f "$d/.unzipped" ]; then
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -qqo "$j" -d "$T/classes" -x 'META-INF/*'
        done
        touch "$d/.unzipped"
    fi
    [ -d "$d/res" ] && RES+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # androidx.fragment's classes use no R: the app's own androidx/fragment/R$drawable.java stays that class
    if [ -s "$d/R.txt" ] && [ -n "$pkg" ] && [ "$pkg" != androidx.fragment ]; then PACKAGES+=("$pkg"); fi
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" "${RES[@]}" -A "$B/src/main/assets" \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" ${EXTRA:+--extra-packages "$EXTRA"}
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_custom_package=velsatia.blackfeather.instastorysaver
PROPS
