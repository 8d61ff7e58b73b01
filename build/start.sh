#!/bin/bash
# The README's start command: starts the stand-in server (stubs/server), then the app under Robolectric from its
# manifest's launcher (AppRun); prints the screens it opens and the one on screen, and saves a PNG of it.
#   bash build/start.sh [PNG path, default target/screen.png]
set -euo pipefail
cd "$(dirname "$0")/.."
url=$(bash stubs/server/run.sh)
echo "stand-in server: $url"
png=$(realpath -m "${1:-target/screen.png}")
mvn -B -q test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false -Dstandin.url="$url" -Dapp.screenshot="$png" \
  | grep -oE '(Opening|On screen:|Saved) .*' || { echo "the app did not start; run it without -q to see why" >&2; exit 1; }
