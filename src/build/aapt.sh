#!/usr/bin/env bash
# Compiles the app's resources together with those of the unpacked AARs, with Debian's aapt (Android 10).
# Writes R.java for the app package and for every library and extra package, and a resource APK for Robolectric.
# usage: aapt.sh <basedir> <builddir> <app extra packages, colon-separated>
set -euo pipefail
base=$1; build=$2; extra=$3
aars=$build/aar
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw not found: apt-get install -y android-framework-res" >&2; exit 1; }

# Debian's aapt is aapt1: it knows neither <id name=..> (aapt2 syntax, used by lifecycle 2.3 and savedstate 1.1)
# nor a format on a redeclared android: attribute (constraintlayout 2.0). Rewrite both in the unpacked copies.
find "$aars" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g'

args=(package -f -m --auto-add-overlay
      -M "$base/src/main/AndroidManifest.xml" -I "$fw" -S "$base/src/main/res")
pkgs=$extra
for d in "$aars"/*/; do
  d=${d%/}
  [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ] && args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then   # the library's code refers to <its package>.R
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="$pkgs:$p"
  fi
done
rm -rf "$build/generated-sources/r"; mkdir -p "$build/generated-sources/r"
args+=(--extra-packages "${pkgs#:}" -J "$build/generated-sources/r" -F "$build/resources.ap_")
echo "aapt ${args[*]}" > "$build/aapt-command.txt"
aapt "${args[@]}"
# src/main/java/com/zallerix/bus/R$anim.java is the app's own: drop the nested anim class that aapt wrote beside it
perl -0pi -e 's/\n    public static final class anim \{.*?\n    \}//s' "$build/generated-sources/r/com/zallerix/bus/R.java"
