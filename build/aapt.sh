#!/usr/bin/env bash
# Puts the unpacked AARs' classes on the class path, makes R.java for the app and for every
# library that has resources, and packs the resources that Robolectric loads (binary mode).
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=() packages=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  dest="$target/classes"
  case $name in *.monitor|*.espresso-*) dest="$target/test-libs";; esac
  # the support-v4 umbrella's jar is empty: unzip says 11 for it
  [ -f "$dir/classes.jar" ] && { unzip -qo "$dir/classes.jar" -d "$dest" || [ $? = 11 ]; }
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/app.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.bribetix.scene.frame.slide
PROPS
