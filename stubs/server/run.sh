#!/usr/bin/env bash
# Builds (when its sources changed) and starts the stand-in server in the background, waits until it
# answers, and prints its URL on stdout (nothing else goes there). Already running and up to date:
# just prints the URL; started by this script but built from older sources: restarts it.
#   bash stubs/server/run.sh          start (or find) it
#   bash stubs/server/run.sh stop     stop the one this script started
# Settings (environment): STANDIN_HOST (127.0.0.1), STANDIN_PORT (17800), STANDIN_SOCKET_PORT (port+1).
set -euo pipefail
dir=$(cd "$(dirname "$0")" && pwd)
host=${STANDIN_HOST:-127.0.0.1}
port=${STANDIN_PORT:-17800}
url="http://$host:$port"
jar="$dir/target/standin-server.jar"
pidfile="$dir/target/server-$port.pid"
logfile="$dir/target/server-$port.log"

mkdir -p "$dir/target"
exec 9>"$dir/target/run-$port.lock"
flock 9

up() { curl -fs -m 2 "$url/_standin/ping" >/dev/null 2>&1; }
stop() {
  if [ -f "$pidfile" ]; then
    local pid
    pid=$(cat "$pidfile")
    kill "$pid" 2>/dev/null || true
    for _ in $(seq 1 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
    rm -f "$pidfile"
  fi
}
stale() { [ ! -f "$jar" ] || [ -n "$(find "$dir/src" "$dir/pom.xml" "$dir/../../src/main/res/raw/region" -newer "$jar" -print -quit)" ]; }

if [ "${1:-}" = stop ]; then
  stop
  exit 0
fi

if up; then
  if ! stale && { [ ! -f "$pidfile" ] || [ ! "$jar" -nt "$pidfile" ]; }; then
    echo "$url"
    exit 0
  fi
  stop
fi

if stale; then
  mvn -q -B -f "$dir/pom.xml" package >&2
fi

nohup java -Dstandin.host="$host" -Dstandin.port="$port" \
  ${STANDIN_SOCKET_PORT:+-Dstandin.socketPort="$STANDIN_SOCKET_PORT"} \
  -jar "$jar" >"$logfile" 2>&1 </dev/null 9>&- &
echo $! >"$pidfile"

for _ in $(seq 1 150); do
  if up; then
    echo "$url"
    exit 0
  fi
  kill -0 "$(cat "$pidfile")" 2>/dev/null || break
  sleep 0.2
done
echo "stand-in server did not start; the end of its log ($logfile):" >&2
tail -n 30 "$logfile" >&2
exit 1
