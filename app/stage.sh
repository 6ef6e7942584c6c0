#!/bin/bash
# Stages src/main/java less the files listed in build-excludes.txt, then makes R for
# cn.lorriren.lite, every AAR package and every staged project package that reads an R (imported or
# its own), and the resource apk Robolectric reads. Args: project root, target dir.
set -e -o pipefail
root=$1 target=$2 aar=$root/libs/target/aar staged=$target/staged-src
rm -rf "$staged"; mkdir -p "$staged"
(cd "$root/src/main/java" && find . -type f | sed 's|^\./||' | grep -vxFf "$root/build-excludes.txt" \
  | tar -cf - -T -) | tar -xf - -C "$staged"
set +o pipefail  # the greps below may find nothing
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
res=(-S "$root/src/main/res")
for d in "$aar"/*/res; do res+=(-S "$d"); done
# aapt1 reads no <id name=".."/> tag (aapt2 form, newer AARs): the same id as an item.
sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#' "$aar"/*/res/values/values.xml
pkgs=$( { grep -ho 'package="[^"]*"' "$aar"/*/AndroidManifest.xml | cut -d'"' -f2
  grep -rhoE '^import [a-zA-Z0-9_.]+\.R(\.[a-z]+)?( as [A-Za-z_]+)?;?\s*$' "$staged" | sed -E 's/import ([a-zA-Z0-9_.]+)\.R[^a-zA-Z_].*|import ([a-zA-Z0-9_.]+)\.R$/\1\2/'
  grep -rlE '\bR\.[a-z]+\.' "$staged" | xargs -r grep -LE '^import .*\.R(\.[a-z]+)?(;|\s|$)' | xargs -r grep -hm1 -oE '^package [a-zA-Z0-9_.]+' | cut -d' ' -f2
} | sort -u | grep -vx cn.lorriren.lite | paste -sd: )
assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" --extra-packages "$pkgs"
