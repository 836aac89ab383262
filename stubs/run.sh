#!/usr/bin/env bash
# Starts the stand-ins for the app's outside services on this machine: firebase-server for Firebase
# (127.0.0.1:5000, data from firebase.json, REST API on) and youtube.js for the YouTube Data API
# (127.0.0.1:5001). Waits until both answer, runs the given command (with none, waits), then stops
# both by pid. Usage: bash stubs/run.sh [command...]
stubs=$(dirname "$0")
[ -d "$stubs/node_modules" ] || (cd "$stubs" && npm ci --no-audit --no-fund) || exit 1
"$stubs/node_modules/.bin/firebase-server" -a 127.0.0.1 -p 5000 -n localhost:5000 -e -f "$stubs/firebase.json" &
firebase=$!
node "$stubs/youtube.js" &
youtube=$!
trap 'kill $firebase $youtube 2>/dev/null; wait' EXIT
for try in $(seq 50); do
  kill -0 $firebase $youtube || { echo "run.sh: a stand-in did not start" >&2; exit 1; }
  curl -sf http://127.0.0.1:5000/.json >/dev/null && curl -s http://127.0.0.1:5001/ >/dev/null && break
  [ $try = 50 ] && { echo "run.sh: the stand-ins do not answer" >&2; exit 1; }
  sleep 0.2
done
"${@:-wait}"
