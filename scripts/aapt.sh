#!/bin/bash
# Puts the unpacked AARs' classes on the classpath (target/classes) and makes R and the resource
# package with Debian's aapt from the app's and the libraries' resources (NOTES: three text fixes).
set -e
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/generated-sources/r $T/libres $T/test-classes/com/android/tools
pkgs=""
res=""
for a in $T/aar/*.aar; do
  n=$(basename "$a" .aar)
  d=$T/aar/$n/
  [ "$d" -nt "$a" ] || { rm -rf "$d"; unzip -qo "$a" -d "$d"; }
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes
  done
  if [ -d "$d"res ] && [ -n "$(ls "$d"res)" ]; then
    rm -rf $T/libres/$n && cp -r "$d"res $T/libres/$n
    find $T/libres/$n -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g; s#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
    find $T/libres/$n -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res="$res -S $T/libres/$n"
  fi
  p=$(grep -o 'package="[^"]*"' "$d"AndroidManifest.xml | cut -d'"' -f2)
  pkgs=$pkgs:$p
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res $res -I $FW -F $T/resources.ap_ --extra-packages ${pkgs#:}
# aapt refuses asset names that are not ASCII (the catalogs are named by category): add them as is.
jar uf $T/resources.ap_ -C src/main assets
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=ksjiooe.xin.skjew
P
