#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run in generate-sources:
# - each AAR's classes.jar (and libs/*.jar) into target/classes (androidx.* test AARs into target/aar-test-classes);
# - R sources for the app package and every package that reads its own R, by Debian's aapt;
# - the resources APK and test_config.properties that Robolectric loads.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="${1:-$base/target}"
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/aar-test-classes" "$t/aar-x" "$t/generated-sources/r" "$t/generated-test-resources/com/android/tools"

# 1. AARs: classes and resource folders (unpacked once per AAR)
packages="com.pellalio.baselib:com.pellalio.sharelib:meeting.confcloud.cn.bizaudiosdk"
res_args=()
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  x="$t/aar-x/$name"
  if [ ! -f "$x/.done" ] || [ "$aar" -nt "$x/.done" ]; then
    rm -rf "$x"; mkdir -p "$x"
    (cd "$x" && unzip -qo "$aar")
    dest="$t/classes"
    case "$name" in androidx.*) dest="$t/aar-test-classes";; esac
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -f "$jar" ] && { (cd "$dest" && unzip -qo "$jar" -x 'META-INF/*' 2>/dev/null) || [ $? -eq 11 ]; }
    done
    touch "$x/.done"
  fi
  case "$name" in androidx.*) continue;; esac
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then res_args+=(-S "$x/res"); fi
done

# 2. aapt: R for all packages, and the resources APK
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -I "$fw" "${assets[@]}" \
  --extra-packages "$packages" \
  -J "$t/generated-sources/r" \
  -F "$t/resources.ap_"

# 3. what Robolectric reads to find them
cat > "$t/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.bellarex.supersound
PROPS
