#!/usr/bin/env bash
# The Android build steps that Maven has no plugin for. Run by exec-maven-plugin (phase
# generate-sources), after maven-dependency-plugin copied every AAR to target/aar/<artifactId>.aar
# (test-only AARs to target/aar-test/<artifactId>.aar).
#   1. each AAR unzipped to target/aar/<artifactId>/; its classes.jar and libs/*.jar unzipped into
#      target/classes (test-only ones into target/test-classes),
#      so javac and surefire see them with no further set-up;
#   2. aapt: R.java for the app package and for every library package that has resources,
#      and the resources APK (target/app.ap_: binary manifest, resources.arsc, res/, assets/);
#   3. com/android/tools/test_config.properties on the test class path, which Robolectric reads.
# Needs: bash, unzip, aapt (Debian package aapt), framework-res.apk (Debian package android-framework-res).
set -euo pipefail
BASE=$1       # project base directory
OUT=$2        # target/
PKG=$3        # application package (R class package)
FRAMEWORK=$4  # framework-res.apk to link against (API 29 in Debian)
APP_EXTRA=${5:-} # more packages, colon-separated, that get the app's R too

newer_than() { # <file> <paths...>: prints the first path newer than <file> (nothing if none)
  local f=$1; shift
  find "$@" -newer "$f" -print -quit 2>/dev/null || true
}

extract() { # <folder of AAR files> <destination class folder>
  local a j
  mkdir -p "$2"
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    rm -rf "${a%.aar}" && unzip -qo "$a" -d "${a%.aar}"
    # aapt 1 rejects a format on a framework attr inside <declare-styleable>
    # (constraintlayout 2.0.x: <attr format="float" name="android:alpha"/> -> "already been defined")
    if [ -d "${a%.aar}/res" ]; then
      find "${a%.aar}/res" -path '*/values*/*.xml' -exec sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
      # aapt 1 knows no <id name="x"/> element (lifecycle 2.3, savedstate 1.1): the same as <item type="id" .../>
      find "${a%.aar}/res" -path '*/values*/*.xml' -exec sed -i -E 's/<id name="/<item type="id" name="/g' {} +
      # nor a layout's reference to an id that is declared further down (material 1.4): declare it there
      find "${a%.aar}/res" -path '*/layout*/*.xml' -exec sed -i -E 's/"@id\//"@+id\//g' {} +
    fi
  done
  for j in "$1"/*/classes.jar "$1"/*/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -d "$2"
  done
}

# 1. AARs -> classes (skipped while the AAR files are the same as at the last extraction;
#    checksums, as maven-dependency-plugin copies them anew each build)
for pair in "aar:classes" "aar-test:test-classes"; do
  src="$OUT/${pair%%:*}" dst="$OUT/${pair##*:}"
  [ -d "$src" ] || continue
  sig="$(cd "$src" && cksum ./*.aar)$(cksum < "$0")"
  if [ ! -f "$dst/.aar-classes" ] || [ "$sig" != "$(cat "$dst/.aar-classes")" ]; then
    extract "$src" "$dst"
    echo "$sig" > "$dst/.aar-classes"
  fi
done

# 2./3. aapt and test_config.properties (skipped while no input changed since the last run)
STAMP="$OUT/android-prepare.stamp"
if [ -f "$STAMP" ] && [ -f "$OUT/app.ap_" ] && [ -f "$OUT/test-classes/com/android/tools/test_config.properties" ] \
   && [ -z "$(newer_than "$STAMP" "$0" "$BASE/pom.xml" "$BASE/src/main/AndroidManifest.xml" \
              "$BASE/src/main/res" "$BASE/src/main/assets" "$OUT/classes/.aar-classes")" ]; then
  echo "android-prepare: resources up to date"
  exit 0
fi

# Library res folders and their packages (read from each AAR's AndroidManifest.xml), library assets.
# The app's own res and assets come first: aapt gives the first -S (-A) the highest priority.
RES=(-S "$BASE/src/main/res")
ASSETS=()
if [ -d "$BASE/src/main/assets" ]; then ASSETS=(-A "$BASE/src/main/assets"); fi
EXTRA=(${APP_EXTRA//:/ })
for d in "$OUT"/aar/*/; do
  if [ -n "$(ls -A "${d}assets" 2>/dev/null)" ]; then ASSETS+=(-A "${d}assets"); fi
  [ -d "${d}res" ] || continue
  RES+=(-S "${d}res")
  EXTRA+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)")
done

rm -rf "$OUT/generated-sources/r"
mkdir -p "$OUT/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${RES[@]}" "${ASSETS[@]}" \
  --extra-packages "$(IFS=:; echo "${EXTRA[*]}")" \
  -J "$OUT/generated-sources/r" \
  -F "$OUT/app.ap_"

mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/app.ap_
android_custom_package=$PKG
EOF
touch "$STAMP"
