#!/bin/bash
# The Android build's part that Maven lacks: each AAR in target/aar is unpacked, its classes going
# to target/classes (so they are on the compile and test class path), and Debian's aapt compiles
# src/main/res with every AAR's res into target/resources.ap_, writing R for the app and for each
# AAR's package.
set -e
cd "$(dirname "$0")/target"
res=()
packages=()
mkdir -p classes generated-sources/r
for aar in aar/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir "$dir" && (cd "$dir" && jar xf "../$(basename "$aar")")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then (cd classes && jar xf "../$jar"); fi
    done
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
