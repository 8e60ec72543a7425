#!/bin/sh
# Build step run by Maven (generate-sources); $1 is the JDK's home.
# Unpacks every AAR copied to target/aar: classes.jar (+libs/*.jar) into target/classes, and runs
# one aapt over the app's res and every library's res, generating each library's R class too.
# Then builds the engine's C stand-ins (stubs/jni) into target/native.
set -e
T=target; mkdir -p $T/classes $T/generated-sources/r $T/native
S=""; P=""
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  [ -d "$d/res" ] && S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
for a in $T/aar-test/*.aar; do d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" classes.jar -d "$d"; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  --extra-packages "${P#:}" -J $T/generated-sources/r \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/classes/resources.ap_
for c in stubs/jni/*.c; do
  gcc -shared -fPIC -I"$1/include" -I"$1/include/linux" -o $T/native/lib$(basename "$c" .c).so "$c"
done
