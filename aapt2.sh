#!/bin/bash
# Unpacks the libraries' classes and links all resources (target/app.ap_).
set -e
[ -d node_modules ] || npm ci
mkdir -p target/res
cd target
C=../node_modules/@capacitor/android/capacitor/src/main
awk '/class/ { t = $5 } / int / { n = $4; if (t == "style") gsub("_", ".", n); printf "com.taltatia.palmvoice:%s/%s = 0x%x\n", t, n, $6 }' \
    ../src/main/java/com/taltatia/palmvoice/R.java > ids.txt
for f in lib/*.jar; do [[ $f == *all* ]] || unzip -qo $f -d classes -x 'META-INF/*'; done
for f in lib/*.aar; do
    d=res/$(basename $f .aar)
    unzip -qo $f -d $d
    unzip -qo $d/classes.jar -d classes -x 'META-INF/*'
    P=$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -d'"' -f2)
    [ ! -d $d/res ] || aapt2 compile --dir $d/res -o $d.zip
done
aapt2 compile --dir $C/res -o res/capacitor.zip
aapt2 compile --dir ../src/main/res -o app.zip
aapt2 link -o app.ap_ -I lib/android-all-*.jar --manifest ../src/main/AndroidManifest.xml --auto-add-overlay \
    -A ../src/main/assets -A $C/assets --java gen --custom-package com.getcapacitor.android --extra-packages ${P#:} --stable-ids ids.txt res/*.zip -R app.zip
