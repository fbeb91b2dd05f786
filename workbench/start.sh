#!/bin/bash
# Starts the Eclipse IDE workbench (Eclipse 4.38 bundles from Maven Central) with the Library and
# References views: builds the plug-ins, resolves the workbench's bundles for this machine's
# architecture, wraps the few plain jars as bundles with bnd, writes configuration/config.ini
# and launches. Usage: workbench/start.sh [WORKSPACE]   (default: ~/ipxact-workspace)
# Without a DISPLAY it starts Xvfb on :97.
set -euo pipefail
HERE=$(cd "$(dirname "$0")" && pwd)
WORKSPACE=$(realpath -m "${1:-$HOME/ipxact-workspace}")
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")}
BND=$HOME/.m2/repository/biz/aQute/bnd/biz.aQute.bnd/7.1.0/biz.aQute.bnd-7.1.0.jar
TARGET=$HERE/target
RAW=$TARGET/plugins-raw
PLUGINS=$TARGET/plugins
CONF=$TARGET/configuration

# 1. the plug-ins, and every bundle of the workbench
( cd "$HERE/.." && mvn -B -q install -DskipTests )
rm -rf "$RAW" "$PLUGINS" "$CONF"
mvn -B -q -f "$HERE/pom.xml" org.apache.maven.plugins:maven-dependency-plugin:3.6.1:copy-dependencies -DoutputDirectory="$RAW"
[ -f "$BND" ] || mvn -B -q dependency:get -Dartifact=biz.aQute.bnd:biz.aQute.bnd:7.1.0 -Dtransitive=false

# 2. bundles go as they are; plain jars are wrapped by bnd
mkdir -p "$PLUGINS" "$TARGET/wrap"
for j in "$RAW"/*.jar; do
  mf=$(unzip -p "$j" META-INF/MANIFEST.MF 2>/dev/null || true)
  if grep -q '^Bundle-SymbolicName:' <<<"$mf"; then
    cp "$j" "$PLUGINS/"; continue
  fi
  name=$(basename "$j" .jar); ver=${name##*-}; art=${name%-*}
  case "$art" in
    xml-apis-ext) bsn=org.w3c.css.sac; ever=1.3.4 ;;   # e4.ui.css.core imports org.w3c.css.sac;version=1.3.0
    xmlgraphics-commons) bsn=org.apache.xmlgraphics; ever=$ver ;;
    batik-*) bsn=org.apache.batik.${art#batik-}; bsn=${bsn//-/.}; ever=$ver ;;
    *) bsn=wrapped.$art; ever=$ver ;;
  esac
  osgiver() { echo "$1" | awk -F. '{printf "%d.%d.%d", $1, ($2==""?0:$2), ($3==""?0:$3)}'; }
  printf 'Bundle-SymbolicName: %s\nBundle-Version: %s\nExport-Package: *;version=%s\nImport-Package: *;resolution:=optional\n-nouses: true\n' \
    "$bsn" "$(osgiver "$ver")" "$(osgiver "$ever")" > "$TARGET/wrap/$art.bnd"
  "$JAVA_HOME/bin/java" -jar "$BND" wrap -f -b "$bsn" -v "$(osgiver "$ver")" -p "$TARGET/wrap/$art.bnd" -o "$PLUGINS/$bsn.jar" "$j"
done

# 3. config.ini: every bundle; the framework and the launcher are no bundles to install
entries=()
for j in "$PLUGINS"/*.jar; do
  bsn=$(unzip -p "$j" META-INF/MANIFEST.MF | tr -d '\r' | sed -e ':a' -e 'N' -e '$!ba' -e 's/\n //g' \
        | grep '^Bundle-SymbolicName:' | sed 's/Bundle-SymbolicName: *//; s/;.*//; s/ *$//')
  case "$bsn" in
    org.eclipse.osgi|org.eclipse.equinox.launcher) continue ;;
    org.eclipse.equinox.common|org.apache.felix.scr|org.eclipse.equinox.event) suffix='@2\:start' ;;
    org.eclipse.core.runtime) suffix='@start' ;;
    *) suffix='' ;;
  esac
  entries+=("reference\\:file\\:${j}${suffix}")
done
mkdir -p "$CONF"
{
  printf 'osgi.bundles='; (IFS=,; echo "${entries[*]}")
  echo 'osgi.bundles.defaultStartLevel=4'
  echo "osgi.framework=file\\:$(ls "$PLUGINS"/org.eclipse.osgi-*.jar | head -1)"
  echo 'eclipse.application=org.eclipse.ui.ide.workbench'
  echo 'eclipse.ignoreApp=false'
} > "$CONF/config.ini"

# 4. a display, then the workbench
if [ -z "${DISPLAY:-}" ]; then
  Xvfb :97 -screen 0 1280x900x24 >/dev/null 2>&1 &
  export DISPLAY=:97
  sleep 2
fi
export GDK_BACKEND=x11
mkdir -p "$WORKSPACE"
exec "$JAVA_HOME/bin/java" -cp "$(ls "$PLUGINS"/org.eclipse.equinox.launcher-*.jar | head -1)" org.eclipse.equinox.launcher.Main \
  -install "$TARGET" -configuration "$CONF" -data "$WORKSPACE" -consoleLog
