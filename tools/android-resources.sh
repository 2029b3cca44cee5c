#!/bin/bash
# Called by exec-maven-plugin in the initialize phase, after maven-dependency-plugin has copied
# the AARs to target/aar/main (compile+runtime scope) and target/aar/all (all scopes).
#  1. unpack each AAR's classes.jar (+ libs/*.jar) into target/classes (test-only AARs into
#     target/test-classes), so kotlinc, kapt, javac and surefire all see them with no extra config;
#  2. aapt: app res + every AAR's res -> target/resources.ap_ + the app's R.java; a stub R per AAR
#     package; javac compiles all R classes straight into target/classes;
#  3. write target/test-classes/com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
BASE=$1; T=$2; FRAMEWORK_RES=$3
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }
X=$T/aar/x; GEN=$T/generated-sources/r
rm -rf "$X" "$GEN"; mkdir -p "$X" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

RES_ARGS=(); PKGS=()
for f in "$T"/aar/all/*.aar; do
  n=$(basename "$f" .aar); d=$X/$n
  mkdir -p "$d"; unzip -qo "$f" -d "$d"
  if [ -f "$T/aar/main/$n.aar" ]; then dest=$T/classes; else dest=$T/test-classes; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$dest"
  done
  [ -f "$T/aar/main/$n.aar" ] || continue            # test-only AARs: classes only
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

# Make AAPT2-era AAR resources acceptable to Debian's aapt (v1, Android 10, links against API 29):
#  - androidx.core >= 1.7 declares <attr name="android:lStar"/> (API 31): rename it to a private
#    attr whose R field name is the same (ColorStateListItem_android_lStar), so core's code links;
#  - <id name="x"/> (aapt2 syntax)  ->  <item type="id" name="x"/>;
#  - <attr format="..." name="android:..."/> inside declare-styleable (constraintlayout): aapt v1
#    says "already defined" -> drop the format of framework attrs.
find "$X" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' \
  -e 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"/>#<attr name="\1"/>#g'

PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
aapt package -f --auto-add-overlay --no-version-vectors -m -J "$GEN" \
  -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${RES_ARGS[@]}" -A "$BASE/src/main/assets" \
  -I "$FRAMEWORK_RES" -F "$T/resources.ap_"

# The app's R holds every id. Each library package gets an R whose inner classes merely extend
# the app's (JVM field lookup walks superclasses), instead of 37 full copies (~55 MB of Java).
APP_R=$GEN/${PKG//.//}/R.java
sed -i -E 's/^    public static final class ([a-z_]+) \{/    public static class \1 {/' "$APP_R"
TYPES=$(sed -n -E 's/^    public static class ([a-z_]+) \{.*/\1/p' "$APP_R")
for p in $(printf '%s\n' "${PKGS[@]}" | grep -vx "$PKG" | sort -u); do
  mkdir -p "$GEN/${p//.//}"
  { echo "package $p;"; echo "public final class R {"
    for t in $TYPES; do echo "  public static final class $t extends $PKG.R.$t {}"; done
    echo "}"; } > "$GEN/${p//.//}/R.java"
done

JAVAC=javac; [ -n "${JAVA_HOME:-}" ] && [ -x "$JAVA_HOME/bin/javac" ] && JAVAC=$JAVA_HOME/bin/javac
find "$GEN" -name R.java > "$T/r-sources.txt"
"$JAVAC" -nowarn -encoding UTF-8 --release 17 -d "$T/classes" @"$T/r-sources.txt"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
EOF
