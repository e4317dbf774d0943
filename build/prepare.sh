#!/usr/bin/env bash
# What the Android tool chain would do, for Maven: unpacks the AARs (copied into target/aar by
# the dependency plugin) and puts their classes where javac and the tests see them, makes R and the
# resource package with Debian's aapt, and builds liby5lock with gcc.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/native
res=()
packages=()
for file in $t/aar/*.aar; do
    aar=${file%.aar}
    [ -d "$aar" ] || unzip -qo "$file" -d "$aar" 
    case "$aar" in
        */monitor-*) into=$t/test-classes ;;   # androidx.test's, for Robolectric only
        *) into=$t/classes ;;
    esac
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$into"
    [ "$into" = $t/classes ] || continue
    [ -d "$aar/res" ] && res+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
aapt package -f -m -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -F $t/y5lock.ap_
gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" src/main/c/y5lock.c -o $t/native/liby5lock.so
