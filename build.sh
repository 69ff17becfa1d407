#!/bin/sh -e
npm install
mvn -q dependency:copy-dependencies -DoutputDirectory=target/lib
cd target
C=../node_modules/@capacitor/android/capacitor/src/main
S=; P=; J=
for a in lib/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d
  [ -d $d/res ] && S="$S -S $d/res"
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  J=$J:$d/classes.jar
done
# for Debian's aapt
sed -i 's/<id name=/<item type="id" name=/g' lib/*/res/values/values.xml
mkdir -p gen classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res -S $C/res $S \
  -A ../src/main/assets -A $C/assets -I lib/android-all-*.jar -J gen -F app.apk \
  --custom-package com.getcapacitor.android --extra-packages ${P#:}
javac -d classes -cp "lib/*$J" $(find ../src gen $C/java -name '*.java')
echo android_resource_apk=$PWD/app.apk > classes/com/android/tools/test_config.properties
java -cp "classes:lib/*$J" org.junit.runner.JUnitCore com.callario.protectthefox.MainActivityTest
