#!/bin/bash
# Run by Maven in target/: unpacks the AARs that Maven copied to aars/ onto the class paths,
# makes R with Debian's aapt from the app's and the AARs' res, and tells Robolectric where they are.
set -e
for a in aars/*/*.aar; do
  d=$(dirname $a); unzip -qo $a -d $d; out=classes
  case $a in */monitor-*|*/espresso-*) out=test-classes;; esac  # Robolectric's own AARs
  if [ $out = classes ] && [ -d $d/res ]; then
    res="$res -S $d/res"
    pkgs=$pkgs$sep$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2); sep=:
  fi
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d $out
done
mkdir -p gen test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res $res \
  --extra-packages $pkgs -J gen -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.prinovik.prinovik\n' \
  $PWD/../src/main/AndroidManifest.xml $PWD/resources.ap_ > test-classes/com/android/tools/test_config.properties
