#!/bin/sh
# usage: unpack-aars.sh <dir holding *.aar (from dependency:copy-dependencies)> <classes dir>
# Maven puts no type=aar artifact on any classpath and maven-dependency-plugin cannot unpack
# them ("No such archiver: 'aar'"), so this uses the JDK's jar tool:
#  - unpacks each X.aar into <dir>/X/ (skipped when X/ is newer than X.aar)
#  - merges X/classes.jar and X/libs/*.jar into <classes dir> (= target/classes)
#  - writes <dir>/aar.properties (only if changed): aar.packages (":pkg1:pkg2", manifest
#    packages, appended to aapt --extra-packages) and aar.resArgs ("-S <dir>/X/res ...")
set -e
mkdir -p "$1" "$2"
aars=$(cd "$1" && pwd); classes=$(cd "$2" && pwd)
pkgs=""; resargs=""
for a in "$aars"/*.aar; do
  [ -f "$a" ] || continue
  d=${a%.aar}
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && jar xf "$a")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$classes" && jar xf "$j"); fi
    done
    rm -f "$classes/META-INF/MANIFEST.MF"
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -n "$p" ]; then pkgs="$pkgs:$p"; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then resargs="$resargs -S $d/res"; fi
done
printf 'aar.packages=%s\naar.resArgs=%s\n' "$pkgs" "$resargs" > "$aars/aar.properties.tmp"
if cmp -s "$aars/aar.properties.tmp" "$aars/aar.properties"; then rm "$aars/aar.properties.tmp"
else mv "$aars/aar.properties.tmp" "$aars/aar.properties"; fi
