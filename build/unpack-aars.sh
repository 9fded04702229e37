#!/usr/bin/env bash
# Links the sources that the pom's exclusion list leaves in into target/main-src, unpacks the AARs
# that copy-dependencies put in target/aars onto the class path, runs Debian's aapt over the app's
# res/ and each AAR's res/ to make R.java and the resource package, and writes the
# test_config.properties that hands that package to Robolectric.
set -euo pipefail
target=$(cd "$1" && pwd)
base=$(dirname "$target")
exploded="$target/aars-exploded"
classes="$target/classes"
mkdir -p "$exploded" "$classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

# $2: the exclusion list, patterns separated by commas and white space.
read -r -a excluded <<< "$(echo "${2:-}" | tr ',\n' '  ')"
rm -rf "$target/main-src"
(cd "$base/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') |
while read -r file; do
    for pattern in "${excluded[@]}"; do
        [[ "$file" == ${pattern//\*\*/*} ]] && continue 2
    done
    mkdir -p "$target/main-src/$(dirname "$file")"
    ln -s "$base/src/main/java/$file" "$target/main-src/$file"
done

res_args=(-S "$base/src/main/res" -S "$base/stubs/res")
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$exploded/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
packages+=(net.lanlavia.playback)
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" --extra-packages "$extra" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=net.lanlavia.app
PROPS
