#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs onto the classpath, makes R.java and the
# compiled resources with Debian's aapt, and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/r
rm -rf "$T/aars" "$GEN"
mkdir -p "$T/aars" "$T/classes" "$T/test-classes/com/android/tools" "$GEN"

app_aars=" $(tr ':' ' ' < "$T/aars-app.txt" || true) "
res_args=()
packages=()
for aar in $(tr ':' ' ' < "$T/aars-all.txt" || true); do
    dir=$T/aars/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    # App AARs go with the app's classes, test-only AARs (Robolectric's own) with the tests.
    dest=$T/test-classes
    [[ "$app_aars" == *" $aar "* ]] && dest=$T/classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -q -o "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
    done
    [[ "$dest" == "$T/classes" ]] || continue
    if [ -d "$dir/res" ]; then
        # aapt v1 does not read some aapt2 syntax: rewrite it in the unpacked copy.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
            s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
            s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g;
            s/<attr format="[^"]*" (name="android:)/<attr $1/g;
            s/<dimen name="([^"]+)">([^<]*%)<\/dimen>/<item name="$1" type="dimen">$2<\/item>/g;
        ' {} +
        find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

aapt package -f -m --auto-add-overlay --max-res-version 29 \
    -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res "${res_args[@]}" -J "$GEN" -F "$T/resources.ap_"

# Library R classes inherit the app R's fields, so library bytecode finds every id.
APP_R=$GEN/com/cyrovel/videoplayer/R.java
sed -i 's/public static final class /public static class /' "$APP_R"
types=$(sed -n 's/^ *public static class \([a-z]*\) .*/\1/p' "$APP_R")
for pkg in "${packages[@]}"; do
    # androidx.cardview.R is committed with its fixed ids.
    [ "$pkg" = androidx.cardview ] && continue
    mkdir -p "$GEN/${pkg//.//}"
    {
        echo "package $pkg;"
        echo "public final class R {"
        for t in $types; do
            echo "    public static final class $t extends com.cyrovel.videoplayer.R.$t {}"
        done
        echo "}"
    } > "$GEN/${pkg//.//}/R.java"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.cyrovel.videoplayer
EOF
