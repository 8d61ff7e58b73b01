#!/bin/bash
# Unpacks the AARs that Maven copied, runs Debian's aapt over the app's and the AARs' resources, writes R for
# every R package the code imports (and ButterKnife's R2 where it is imported), and Robolectric's test config.
#   build/make-r.sh BUILD_DIR
set -euo pipefail
cd "$(dirname "$0")/.."
out=${1:-target}
aars=$out/aars; unpacked=$out/aar; gen=$out/generated-sources/r; classes=$out/classes
mkdir -p "$unpacked" "$gen" "$classes" "$out/test-aar"
res_args=() pkgs=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir=$unpacked/$name
  if [[ ! -f $dir/.done || $aar -nt $dir/.done ]]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    case $name in
      androidx.test*) cp "$dir/classes.jar" "$out/test-aar/$name.jar" ;;
      *) unzip -qq -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*' || [[ $? == 11 ]] ;;  # 11: an empty jar
    esac
    touch "$dir/.done"
  fi
  [[ $name == androidx.test* ]] && continue
  # AndroidX core and appcompat repeat the support library's resources under the same names: their R is made
  # from those
  if [[ $name != androidx.core.core-* && $name != androidx.appcompat.* && -d $dir/res ]] && [[ -n $(ls -A "$dir/res") ]]; then res_args+=(-S "$dir/res"); fi
  p=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [[ -n $p ]] && pkgs+=("$p")
done
# R packages that the project's files import, save the two whose R the first commit holds
for p in $(grep -rhoE '^import [a-z][a-zA-Z0-9_.]*\.R2?;' src/main/java stubs/java 2>/dev/null | sed -E 's/import (.*)\.R2?;/\1/' | sort -u); do
  case $p in cn.evterix.lib.okhttp|com.veltavio.imbase|com.veltavio.zenraren) ;; *) pkgs+=("$p");; esac
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --extra-packages "$extra" \
  -F "$out/resources.ap_"
# ButterKnife's R2: a copy of R in each package that imports R2
for p in $(grep -rhoE '^import [a-z][a-zA-Z0-9_.]*\.R2;' src/main/java | sed -E 's/import (.*)\.R2;/\1/' | sort -u); do
  d=$gen/${p//.//}
  sed -e 's/public final class R {/public final class R2 {/' "$d/R.java" > "$d/R2.java"
done
# Robolectric reads the resources from here
cfg=$out/test-classes/com/android/tools
mkdir -p "$cfg"
abs=$(cd "$out" && pwd)
cat > "$cfg/test_config.properties" <<CFG
android_resource_apk=$abs/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.veltavio.zenraren
CFG
