#!/bin/bash
# Unpacks the .aar libraries that Maven copied into target/aars: their classes go to target/classes,
# their res/ folders and the app's own go through aapt into R.java and an apk for Robolectric.
set -e
cd "$(dirname "$0")/.."
root=$PWD
cd target
res=(); pk=()
for a in aars/*.aar; do
  n=$(basename "$a" .aar); mkdir -p aar/$n; unzip -qo "$a" -d aar/$n
  if [ -f aar/$n/classes.jar ]; then unzip -qo aar/$n/classes.jar -d classes; fi
  if [ -n "$(ls aar/$n/res 2>/dev/null)" ]; then res+=(-S aar/$n/res); pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar/$n/AndroidManifest.xml)); fi
done
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
  -A "$root/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pk[*]}"):com.zalvoza.ui" -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/target/resources.ap_
android_custom_package=com.quanebex.track
P
