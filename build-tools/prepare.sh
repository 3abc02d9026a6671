#!/usr/bin/env bash
# Runs before compilation (maven-antrun, generate-sources):
#  1. unpacks the AARs that maven-dependency-plugin copied to target/aars: classes go into
#     target/classes, res into target/aar-res/<name> (rewritten where Debian's aapt v1 can't read it);
#  2. stages the app's own files into target/staged-src: every file under src/main/java that
#     build-tools/out-of-build.txt does not list, and everything under stubs/;
#  3. generates the kotlinx.android.synthetic accessors from src/main/res/layout*;
#  4. links the resources with aapt into R (app package, extra packages, AAR packages) and the
#     resource apk that Robolectric reads (through com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
root=$PWD
T=$root/target
mkdir -p "$T/classes" "$T/aar-x"

# 1. AARs
extra="com.liulishuo.kion.base:com.kf5.sdk:chat.sdk.core:app.chat.core:core.im.sdk:kf5.sdk.res:sdk.ui.res:com.liulishuo.lingoplayer"
extra="$extra:share.core.base:thirdparty.social.share"   # R of the share SDK modules
res_args=()
for aar in "$T"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  x=$T/aar-x/$name
  if [ ! -f "$x/.done" ]; then
    rm -rf "$x"; mkdir -p "$x"
    unzip -q -o "$aar" -d "$x"
    [ -f "$x/classes.jar" ] && unzip -q -o "$x/classes.jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
    [ -f "$x/classes.jar" ] && unzip -q -o "$x/classes.jar" 'META-INF/*.kotlin_module' -d "$T/classes" 2>/dev/null || true
    for j in "$x"/libs/*.jar; do [ -e "$j" ] && unzip -q -o "$j" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true; done
    if [ -d "$x/res" ]; then
      find "$x/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    fi
    touch "$x/.done"
  fi
  pkg=$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && extra="$extra:$pkg"
  [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ] && res_args+=(-S "$x/res")
done

# 2. staged sources
S=$T/staged-src
rm -rf "$S"; mkdir -p "$S"
python3 build-tools/stage.py "$root" "$S"

# 3. synthetic accessors
python3 build-tools/synthetic.py "$root/src/main/res" "$S"

# 4. resources
mkdir -p "$T/manifest"
cp src/main/AndroidManifest.xml "$T/manifest/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$T/manifest/AndroidManifest.xml" \
  -S src/main/res "${res_args[@]}" \
  $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$S" --extra-packages "$extra" -F "$T/resources.ap_"
mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.liulishuo.kion
PROPS
