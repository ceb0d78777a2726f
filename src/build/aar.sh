#!/bin/bash
# Called by maven-antrun-plugin in generate-sources.
# $1 = ${project.basedir}  $2 = ${project.build.directory}
# 1. unzips each AAR that maven-dependency-plugin copied to target/aar-files (target/aar-test-files)
#    into target/aar/<artifact>/ and its classes.jar + libs/*.jar into target/classes (target/test-classes);
# 2. runs Debian's aapt once to make target/resources.ap_ (binary resource APK for Robolectric)
#    and R.java for the app package plus every library package whose classes use their own R;
# 3. writes target/test-classes/com/android/tools/test_config.properties.
set -euo pipefail
base=$1; out=$2
for t in aapt unzip; do
  command -v $t >/dev/null || { echo "$t not found: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
explode() { # $1 = dir of .aar files, $2 = where to unzip each AAR, $3 = class output dir
  rm -rf "$2"; mkdir -p "$2" "$3"
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d=$2/$(basename "$f" .aar)
    unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$3"; fi
    done
  done
  rm -rf "$3/META-INF"   # the jars' manifests etc.; resources plugin copies the project's own later
}
explode "$out/aar-files" "$out/aar" "$out/classes"
explode "$out/aar-androidx-files" "$out/aar-androidx" "$out/classes"   # classes only, no res
explode "$out/aar-test-files" "$out/aar-test" "$out/test-classes"
gen=$out/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
res=(-S "$base/src/main/res")
pkgs=()
for d in "$out"/aar/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "${d%/}/res"); fi
done
for d in "$out"/aar/*/ "$out"/aar-androidx/*/; do
  [ -f "$d/classes.jar" ] || continue
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # A library needs its own R class only if its bytecode names <pkg>/R$...
  # (|| true: grep -q closes the pipe early and pipefail would see unzip's SIGPIPE)
  if (unzip -p "$d/classes.jar" || true) | grep -aq "${p//./\/}/R\\$"; then pkgs+=("$p"); fi
done
assets=(); if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
echo "aapt: $(( ${#res[@]} / 2 )) res dirs; extra R packages: $extra"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res[@]}" \
  "${assets[@]}" \
  -J "$gen" --extra-packages "$extra" \
  -F "$out/resources.ap_"
# Tell Robolectric (binary resources mode) where the app's resources are.
cfg=$out/test-classes/com/android/tools
mkdir -p "$cfg"
pkg=$(grep -o 'package="[^"]*"' "$base/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=$pkg
PROPS
