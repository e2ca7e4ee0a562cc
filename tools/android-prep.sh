#!/usr/bin/env bash
# Android part of the Maven build, run by exec-maven-plugin in generate-sources. Args: basedir, build dir.
# In:  target/aar-files (compile AARs + apklibs), target/aar-test-files (test-only AARs),
#      copied there by maven-dependency-plugin:copy-dependencies.
# Out: library classes unpacked into target/classes (test-only ones into target/test-classes),
#      apklib sources (target/generated-sources/apklib),
#      R.java for the app and each library package (target/generated-sources/r),
#      target/resources.ap_ (aapt -F), target/merged-assets, and Robolectric's
#      target/test-classes/com/android/tools/test_config.properties.
set -euo pipefail
base=$1 out=$2
manifest=$base/src/main/AndroidManifest.xml
package_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
lib=$out/aar r=$out/generated-sources/r src=$out/generated-sources/apklib assets=$out/merged-assets
rm -rf "$lib" "$r" "$src" "$assets"
mkdir -p "$lib" "$r" "$src" "$assets" "$out/classes" "$out/test-classes/com/android/tools"

res=(-S "$base/src/main/res")   # app first: for aapt the first -S wins on duplicate resources
pkgs=()
for f in "$out"/aar-files/*; do
  d=$lib/$(basename "${f%.*}")
  unzip -qo "$f" -d "$d"
  if [[ $f == *.apklib ]]; then    # sources only (its libs/ has an old support-v4 jar: skipped)
    cp -r "$d/src/." "$src/"
  else
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$out/classes"; fi
    done
  fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$assets/"; fi
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ] || [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    pkgs+=("$(package_of "$d/AndroidManifest.xml")")   # its classes read its own R class
  fi
done
for f in "$out"/aar-test-files/*.aar; do
  if [ -f "$f" ]; then
    unzip -p "$f" classes.jar > "$out/tmp-classes.jar"
    unzip -qo "$out/tmp-classes.jar" -d "$out/test-classes"
    rm "$out/tmp-classes.jar"
  fi
done
rm -rf "$out/classes/META-INF" "$out/test-classes/META-INF"   # the libraries' jar manifests
# Fix-up: compiled against android-all (not the SDK's android.jar), ViewPagerIndicator's private
# IcsLinearLayout.hasDividerBeforeChildAt(int) clashes with LinearLayout's @hide protected one.
vpi=$src/com/viewpagerindicator/IcsLinearLayout.java
if [ -f "$vpi" ]; then sed -i 's/hasDividerBeforeChildAt/vpiHasDividerBeforeChildAt/g' "$vpi"; fi
if [ -d "$base/src/main/assets" ]; then cp -r "$base/src/main/assets/." "$assets/"; fi

aapt package -f -m --auto-add-overlay \
  -M "$manifest" -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A "$assets" \
  -J "$r" -F "$out/resources.ap_" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_merged_assets=$assets
android_resource_apk=$out/resources.ap_
android_custom_package=$(package_of "$manifest")
PROPS
