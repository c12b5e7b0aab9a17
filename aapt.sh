#!/bin/bash
# Called by the build (generate-sources): unpacks the AARs that copy-dependencies left in
# target/aar, puts their classes on the classpath, makes R and the resource package with
# Debian's aapt, and tells Robolectric where they are.
set -e
cd target
rm -rf aar/x
mkdir -p aar/x classes gen test-classes/com/android/tools
res=()
for a in aar/*.aar; do
  d=aar/x/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d classes; done
  [ ! -d "$d/res" ] || res+=(-S "$d/res")
done
# aapt v1 spellings of what aapt2 accepts in the libraries' resources
find aar/x -path '*/res/values*' -name '*.xml' | xargs sed -i -E \
  's/<id name=/<item type="id" name=/g; s/<attr format="[^"]*" name="android:/<attr name="android:/g'
find aar/x -path '*/res/*' ! -path '*/res/values*' -name '*.xml' | xargs sed -i 's/"@id\//"@+id\//g'
pkgs=androidx.appcompat:androidx.appcompat.resources:androidx.cardview:androidx.constraintlayout.widget
pkgs=$pkgs:androidx.coordinatorlayout:androidx.core:androidx.fragment:androidx.lifecycle.runtime
pkgs=$pkgs:androidx.lifecycle.viewmodel:androidx.recyclerview:androidx.savedstate:androidx.startup
pkgs=$pkgs:androidx.transition:androidx.viewpager2:com.google.android.material
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
  --extra-packages $pkgs -J gen -F app.ap_
cat > test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/app.ap_
android_merged_manifest=$(dirname "$PWD")/src/main/AndroidManifest.xml
android_custom_package=com.ixtetra.shrk
END
