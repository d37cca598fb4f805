#!/bin/sh
# Run by pom.xml at initialize: unpacks the AARs that Maven copied, links all resources with
# Debian's aapt into R classes and an apk, and tells Robolectric where that apk is.
set -e
t=target res= pkgs=
for a in $t/aar/*.aar $t/aar-test/*.aar; do
  d=${a%.aar}
  unzip -qo "$a" -d "$d"
  case $a in */aar-test/*) out=$t/test-classes ;; *) out=$t/classes ;; esac
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'
  if [ -d "$d/res" ]; then
    res="$res -S $d/res"
    pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"
  fi
done
mkdir -p $t/r $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res \
  -A src/main/assets -J $t/r -F $t/app.apk --extra-packages "${pkgs#:}"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$PWD/$t/app.apk" "$PWD/src/main/AndroidManifest.xml" br.com.ixnorio.igreja \
  > $t/test-classes/com/android/tools/test_config.properties
