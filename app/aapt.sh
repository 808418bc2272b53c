#!/usr/bin/env bash
# Makes R (app, library pinned by public.xml, and the AARs' packages) and the resource table with
# Debian's aapt, and tells Robolectric where they are (com/android/tools/test_config.properties).
# $1 project root, $2 android-libs/target, $3 this module's target.
set -euo pipefail
root=$(cd "$1" && pwd); libs=$2; target=$3
res_args=(-S "$root/src/main/res")
for res in "$libs"/aar/*/res; do
    [ -n "$(ls -A "$res")" ] && res_args+=(-S "$res")
done
mkdir -p "$target/generated-sources/r" "$target/generated-test-resources/com/android/tools"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    --extra-packages "$(cat "$libs/aar-packages")" -F "$target/resources.ap_"
cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.torlanix.momitshd
PROPS
