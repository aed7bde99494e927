#!/usr/bin/env bash
# Build step that pom.xml runs at generate-sources: unpacks each AAR that maven-dependency-plugin
# copied to target/aar, puts its classes in target/classes, makes R with Debian's aapt from the
# app's resources and the libraries', and tells Robolectric where the manifest and resources are.
set -euo pipefail
t=target
res=(-S src/main/res)
pkgs=()
for aar in "$t"/aar/*.aar; do
    d=${aar%.aar}
    rm -rf "$d"
    unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$t/classes"; fi
    if [ -d "$d/res" ]; then
        # Debian's aapt reads an id only as <item type="id">, not as the newer <id> tag.
        find "$d/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
        res+=(-S "$d/res")
    fi
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -M src/main/AndroidManifest.xml "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" \
    > "$t/test-classes/com/android/tools/test_config.properties"
