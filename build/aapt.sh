#!/usr/bin/env bash
# Makes the AARs usable and packages the Android resources with Debian's aapt:
# each AAR's classes.jar is merged into target/aar-classes, R classes for the project and every
# AAR package are generated into target/generated-sources/r, and Robolectric is pointed at the
# resource apk through com/android/tools/test_config.properties.
set -euo pipefail
target=$1; framework=$2; classpath=$3
root=$(pwd)
rm -rf "$target/aar-x" "$target/generated-sources/r"
mkdir -p "$target/aar-x" "$target/aar-classes" "$target/generated-sources/r" "$target/test-config/com/android/tools"
res_args=()
[ -d "$root/src/main/res" ] && res_args+=(-S "$root/src/main/res")
packages=()
for aar in "$target"/aar/*.aar; do
  [ -e "$aar" ] || continue
  dir="$target/aar-x/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$target/aar-classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" ${extra:+--extra-packages "$extra"} \
  $([ -d "$root/src/main/assets" ] && echo -A "$root/src/main/assets") -I "$framework" -F "$target/resources.apk"
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.apk
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.zalnovio.sdk
PROPS
echo "$classpath:$target/aar-classes" > "$target/cp.txt"
