#!/usr/bin/env bash
# Unpacks the AAR dependencies (copied to target/aar by Maven) so that kotlinc, javac and Robolectric
# see their classes, and makes every R class and the resource package with Debian's aapt.
set -euo pipefail
target=$1
base=$(dirname "$target")
classes=$target/classes res=$target/aar-res gen=$target/generated-sources/r
rm -rf "$res" "$gen" && mkdir -p "$classes" "$res" "$gen"
packages=se.obrebex.bmadsdk
libres=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  work=$target/aar-unpacked/$name
  rm -rf "$work" && mkdir -p "$work" && unzip -q -o "$aar" -d "$work"
  for jar in "$work"/classes.jar "$work"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/AndroidManifest.xml" | head -1)
  if [ -s "$work/R.txt" ] && [ "$pkg" != androidx.viewpager ]; then packages=$packages:$pkg; fi
  if [ ! -d "$work/res" ]; then continue; fi
  # aapt v1 knows the Android 10 framework only: copy the resources in a form it reads.
  cp -r "$work/res" "$res/$name"
  rm -rf "$res/$name"/*-v3[0-9]*
  # material's <macro> entries are inlined wherever @macro/ is used.
  export MACROS=$work/res/values/values.xml
  find "$res/$name" -name '*.xml' -exec perl -0pi -e '
    BEGIN { local $/; open(my $f, "<", $ENV{MACROS}) or return; my $t = <$f>; %m = $t =~ /<macro name="([^"]*)">([^<]*)<\/macro>/g }
    s/<macro name="[^"]*">[^<]*<\/macro>\s*//g;
    s/\@macro\/([\w.]+)/$m{$1}/g;
    s/^.*android:lStar.*\n//mg;
    s/<id name=/<item type="id" name=/g;
    s/(<attr name="android:[^"]*") format="[^"]*"/$1/g;
    s/<attr format="[^"]*" (name="android:[^"]*")/<attr $1/g;
    s/<dimen name="([^"]*)">([^<]*%)<\/dimen>/<item type="dimen" name="$1">$2<\/item>/g;' {} +
  find "$res/$name" -name '*.xml' -path '*/layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  libres+=(-S "$res/$name")
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${libres[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --extra-packages "$packages" \
  -F "$target/resources.ap_"
# android:lStar is left out above; androidx.core still reads its styleable index.
find "$gen" -name R.java -exec sed -i \
  's/^\(\s*\)public static final int ColorStateListItem_lStar = \([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' {} +
mkdir -p "$classes/com/android/tools"
cat > "$classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=se.di
EOF
