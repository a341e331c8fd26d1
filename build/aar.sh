#!/usr/bin/env bash
# Run by Maven at generate-sources. Maven copies the AARs but can't unpack them: this puts their
# classes into target/classes (test AARs into target/test-aar-classes), runs aapt over the app's
# resources and theirs to make R for every package and the resource table, and writes the
# test_config.properties through which Robolectric finds the manifest and the resources. The app
# ships no assets; the table that Robolectric reads holds the tests' assets.
set -euo pipefail
t=$PWD/target
rm -rf "$t/aar-unpacked" "$t/generated-sources/r" "$t/test-aar-classes" "$t/test-config"
mkdir -p "$t/classes" "$t/test-aar-classes" "$t/generated-sources/r" "$t/test-config/com/android/tools"
unpack() { # $1: folder of .aar files, $2: where they unpack, $3: where their classes go
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        d=$2/$(basename "$aar" .aar)
        mkdir -p "$d"
        unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -qo "$jar" -d "$3"; fi
        done
    done
}
unpack "$t/aar" "$t/aar-unpacked/main" "$t/classes"
unpack "$t/test-aar" "$t/aar-unpacked/test" "$t/test-aar-classes"
rm -rf "$t/classes/META-INF"
res=()
packages=()
for d in "$t"/aar-unpacked/main/*/; do
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/test/assets -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$t/resources.ap_"
cat > "$t/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/test/assets
android_resource_apk=$t/resources.ap_
android_custom_package=eu.zentetix.trova_la_mia_medicina
PROPS
