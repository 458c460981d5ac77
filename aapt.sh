#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar (classes to target/classes, or for test-scope ones
# to target/aar-test-classes, which surefire adds; res to aapt), then makes R and the resource apk
# that Robolectric loads, with Debian's aapt.
set -e
t=target
mkdir -p $t/aar-x $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=()
pkgs=()
for a in $t/aar/*/*.aar; do
  d=$t/aar-x/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  out=$t/classes
  case $a in
    */test/*) out=$t/aar-test-classes ;;
    *)
      [ -d "$d/res" ] && res+=(-S "$d/res")
      [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
      ;;
  esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  $t/resources.ap_ src/main/AndroidManifest.xml com.renmeren.mbpp > $t/test-classes/com/android/tools/test_config.properties
