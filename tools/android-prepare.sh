#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin has copied
# every AAR dependency (any scope) to target/aar/<artifactId>-<version>.aar
# Usage: android-prepare.sh <basedir> [extra R packages, colon separated] [folders of src/main/java to build]
set -euo pipefail

base=$1
extra_pkgs=${2:-}
folders=${3:-}
t=$base/target

# 0. the source root of the build: links to the folders of src/main/java that are built so far
rm -rf "$t/app-src"
for f in $folders; do
  mkdir -p "$t/app-src/$(dirname "$f")"
  ln -s "$base/src/main/java/$f" "$t/app-src/$f"
done
framework=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml

# 1. explode the AARs; classes.jar (+ libs/*.jar) of every AAR are unpacked into target/classes
mkdir -p "$t/classes"
for aar in "$t"/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$t/classes"; fi
  done
done

# 2. aapt: R.java for the app package, the extra packages and every AAR package,
#    plus the binary resource APK that Robolectric loads
res_args=(-S "$base/src/main/res")          # first -S wins on conflicts, AAR dirs are overlays
pkgs=()
if [ -n "$extra_pkgs" ]; then IFS=: read -ra pkgs <<< "$extra_pkgs"; fi
for d in "$t"/aar/*/; do
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
  if [ -d "$d/res" ]; then
    # AAR values are written for aapt2; rewrite what aapt (v1) rejects:
    #   <id name="x"/>                        -> <item type="id" name="x"/>
    #   <attr format="..." name="android:x"/> -> <attr name="android:x"/>  (aapt1: "already defined")
    #   <attr name="android:lStar"/>          -> dropped: API 31 attr, not in the API 29 framework-res.apk
    find "$d/res" -path '*/values*/*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"#<attr name="\1"#g' \
      -e '/<attr name="android:lStar"\/>/d' {} +
    # aapt (v1) rejects a layout's @id/x that is declared further down: declare it where it is used
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$d/res")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)

rm -rf "$t/generated-sources/r" "$t/android"
mkdir -p "$t/generated-sources/r" "$t/android/assets"
if [ -d "$base/src/main/assets" ]; then cp -r "$base/src/main/assets/." "$t/android/assets/"; fi
aapt package -f -m --auto-add-overlay \
  -M "$manifest" \
  -I "$framework" \
  "${res_args[@]}" \
  -A "$t/android/assets" \
  --extra-packages "$extra" \
  -J "$t/generated-sources/r" \
  -F "$t/android/resources.ap_"
# androidx.core reads R.styleable.ColorStateListItem_android_lStar (dropped above): alias it to
# the index of the library's own lStar attr so that the field exists.
find "$t/generated-sources/r" -name R.java -exec sed -i \
  's/^\( *\)public static final int ColorStateListItem_lStar = \([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' {} +

# 3. Robolectric (binary resources mode) reads this file from the test class path,
#    the same one the Android Gradle plugin writes for unit tests
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/android/resources.ap_
android_merged_manifest=$manifest
android_merged_assets=$t/android/assets
EOF
