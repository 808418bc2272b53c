#!/usr/bin/env bash
# Unpacks every AAR in $1/aars into $1/aar/<name>, puts its classes (and bundled jars) into
# $1/classes, and lists the manifest packages of the AARs that carry resources in $1/aar-packages.
set -euo pipefail
target=$1
if [ -f "$target/aar-packages" ] && [ -z "$(find "$target/aars" -newer "$target/aar-packages")" ]; then
    exit 0
fi
rm -rf "$target/aar" && mkdir -p "$target/aar" "$target/classes"
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
(IFS=:; echo "${packages[*]}") > "$target/aar-packages"
