#!/bin/bash
# Makes R.java for the app and for each library whose R the code imports, the resource apk that
# Robolectric loads, and unpacks the classes of every AAR onto the class path (see README).
set -euo pipefail; shopt -s nullglob
T=$1
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=src/main/AndroidManifest.xml
trap 'rm -rf "$T/aar"' EXIT
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
res=()
pkgs=()
for aar in "$T"/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  x="$T/aar-x/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$x"
  dest="$T/classes"; [ "$scope" = test ] && dest="$T/test-classes"
  for j in "$x"/classes.jar "$x"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$dest"; done
  [ "$scope" != test ] && [ -d "$x/res" ] || continue
  rm -rf "$x"/res/*-v3[0-9]*
  find "$x/res" -path '*/values*' -name '*.xml' -exec sed -i -E '
    s/<id name=/<item type="id" name=/g; s#</id>#</item>#g
    s/<attr format="[^"]*" name="android:/<attr name="android:/g
    s/(<attr name="android:[^"]*") format="[^"]*"/\1/g
    s#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g
    s#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  if grep -rqs '<macro ' "$x/res"; then
    find "$x/res" -name '*.xml' -print0 | xargs -0 perl -0pi -e 'BEGIN { for (@ARGV) { open my $h, "<", $_;
      local $/; my $t = <$h>; $m{$1} = $2 while $t =~ m{<macro name="([^"]+)">(.*?)</macro>}gs } }
      s{\s*<macro name="[^"]+">.*?</macro>}{}gs; s{\@macro/(\w+)}{$m{$1}}g'
  fi
  find "$x/res" -path '*/values*' -prune -o -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  res+=(-S "$x/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
  [ "$(unzip -p "$x/classes.jar" 2>/dev/null | grep -ac "${p//.//}/R\\$")" -gt 0 ] && pkgs+=("$p")
done
# apklibs: their sources go into the one source folder (less those on classes that Android no longer has,
# such as FloatMath), their resources into the app's, with an R for their package.
for lib in "$T"/apklib/*.apklib; do
  x="$T/aar-x/$(basename "$lib" .apklib)"
  unzip -q -o "$lib" -d "$x"
  (cd "$x/src" && grep -rL 'FloatMath\|extends PullToRefreshWebView' --include='*.java' . | xargs cp --parents -t "$T/src")
  res+=(-S "$x/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
done
# Own packages whose R the code imports (one R each, all holding the app's resources).
[ -f android-r-packages.txt ] && while read -r p; do [ -n "$p" ] && pkgs+=("$p"); done < android-r-packages.txt
extra=(); [ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -S src/main/res "${res[@]}" "${extra[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) -I "$FW" -J "$T/generated-sources/r" -F "$T/app.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(realpath "$T/app.ap_")
android_merged_manifest=$(realpath "$MANIFEST")
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
PROPS
