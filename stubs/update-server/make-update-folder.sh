#!/usr/bin/env bash
# Stand-in for the update server's content: makes FOLDER with update.json and edi.jar, the POS
# stand-in (stubs/edi) built as VERSION and signed with the key "edi" of KEYSTORE (password
# changeit). Serve FOLDER over HTTP, e.g. python3 -m http.server 8000 --directory FOLDER.
# usage: make-update-folder.sh FOLDER VERSION KEYSTORE [CODEBASE, default http://localhost:8000/]
set -euo pipefail
[ $# -ge 3 ] || { echo "usage: $0 FOLDER VERSION KEYSTORE [CODEBASE]" >&2; exit 2; }
folder=$1 version=$2 keystore=$3 codebase=${4:-http://localhost:8000/}
build=$(mktemp -d)
trap 'rm -rf "$build"' EXIT
javac -d "$build" "$(dirname "$0")/../edi/EdiStandIn.java"
printf 'Main-Class: EdiStandIn\nImplementation-Version: %s\n' "$version" > "$build/manifest"
mkdir -p "$folder"
jar cfm "$folder/edi.jar" "$build/manifest" -C "$build" EdiStandIn.class
jarsigner -keystore "$keystore" -storepass changeit "$folder/edi.jar" edi > /dev/null
cat > "$folder/update.json" <<JSON
{
  "codebase": "$codebase",
  "appVersion": "$version",
  "appRootFolderName": "EDI",
  "recoveryMessage": "Failed to start EDI $version. Start it again, or reinstall it.",
  "files": [{"name": "edi.jar", "main": true}]
}
JSON
