#!/usr/bin/env bash
# Installs what is missing and starts the services the app talks to (run as root on Debian 12, Node >= 20.19):
# PostgreSQL + parse-server 9.10.0 at http://localhost:1337/parse (appId app, clientKey key, masterKey master)
# and the TMDB stand-in (stubs/tmdb/server.js), an HTTP proxy on 127.0.0.1:8089.   Usage: ./services.sh [start|stop]
set -euo pipefail
ROOT=$(cd "$(dirname "$0")" && pwd)
PV=9.10.0; BASE=/tmp/parse-server; URL=http://localhost:1337/parse
export TMDB_PORT=${TMDB_PORT:-8089}
PPF=$BASE/parse-server.pid; PLOG=$BASE/parse-server.log; TPF=/tmp/tmdb-stub.pid; TLOG=/tmp/tmdb-stub.log

say() { echo "[services] $*"; }
die() { echo "[services] ERROR: $*" >&2; exit 1; }
root() { [ "$(id -u)" = 0 ] || die "run as root (apt-get, postgres)"; }
running() { [ -f "$1" ] && kill -0 "$(cat "$1")" 2>/dev/null; }
parse_up() { curl -sf -m 2 "$URL/health" 2>/dev/null | grep -q '"ok"'; }
tmdb_up() { curl -sf -m 2 -x "http://127.0.0.1:$TMDB_PORT" 'http://api.themoviedb.org/3/movie/popular?api_key=k' 2>/dev/null | grep -q '"results"'; }
stop() { if running "$1"; then kill "$(cat "$1")"; for i in $(seq 20); do running "$1" || break; sleep 0.5; done; say "stopped $2"; fi; rm -f "$1"; }
await() { # check pidfile log name
  for i in $(seq 120); do
    $1 && { say "UP: $4"; return 0; }
    running "$2" || break; sleep 0.5
  done
  tail -30 "$3" >&2; die "$4 did not come up (log $3)"
}

case "${1:-start}" in
  stop) stop "$PPF" parse-server; stop "$TPF" "TMDB stand-in"; exit 0 ;;
  start) ;;
  *) die "usage: $0 [start|stop]" ;;
esac

missing=()
for p in postgresql postgresql-15-postgis-3 curl aapt android-framework-res; do
  dpkg-query -W -f='${Status}' "$p" 2>/dev/null | grep -q "install ok installed" || missing+=("$p")
done
if [ ${#missing[@]} -gt 0 ]; then
  root; say "apt-get install ${missing[*]}"
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq
  apt-get install -y -qq --no-install-recommends "${missing[@]}" >/dev/null
fi

if parse_up; then say "parse-server already running at $URL"; else
  root
  node -e 'const [a,b]=process.versions.node.split(".").map(Number);process.exit(a>20||(a===20&&b>=19)?0:1)' \
    || die "parse-server $PV needs node >= 20.19, have $(node -v 2>/dev/null)"
  PGVER=$(ls /usr/lib/postgresql | sort -V | tail -1)
  pg_lsclusters -h | awk '{print $2}' | grep -qx main || pg_createcluster "$PGVER" main
  pg_lsclusters -h | awk '$2=="main"{print $4}' | grep -q online || pg_ctlcluster "$PGVER" main start
  PGPORT=$(pg_lsclusters -h | awk '$2=="main"{print $3}')
  for i in $(seq 30); do pg_isready -q -h 127.0.0.1 -p "$PGPORT" && break; sleep 1; done
  pg_isready -q -h 127.0.0.1 -p "$PGPORT" || die "postgres not ready (see /var/log/postgresql/)"
  psql_su() { (cd /tmp && PGOPTIONS="-c client_min_messages=warning" runuser -u postgres -- psql -p "$PGPORT" -v ON_ERROR_STOP=1 -qtA "$@"); }
  [ "$(psql_su -c "SELECT 1 FROM pg_roles WHERE rolname='parse'")" = 1 ] || psql_su -c "CREATE ROLE parse LOGIN PASSWORD 'parse'"
  [ "$(psql_su -c "SELECT 1 FROM pg_database WHERE datname='parse'")" = 1 ] || psql_su -c "CREATE DATABASE parse OWNER parse"
  psql_su -d parse -c "CREATE EXTENSION IF NOT EXISTS postgis"
  say "postgres $PGVER on port $PGPORT"

  mkdir -p "$BASE/logs"; cd "$BASE"
  if [ "$(node -p "try{require('./node_modules/parse-server/package.json').version}catch(e){''}")" != "$PV" ]; then
    say "npm install parse-server@$PV"
    [ -f package.json ] || echo '{"name":"local-parse","private":true}' > package.json
    npm install --save-exact --omit=dev --no-audit --no-fund --ignore-scripts --loglevel=error "parse-server@$PV"
  fi
  cat > config.json <<EOF
{"appId": "app", "clientKey": "key", "masterKey": "master", "maintenanceKey": "maintenance",
 "databaseURI": "postgres://parse:parse@127.0.0.1:$PGPORT/parse", "serverURL": "$URL", "port": 1337,
 "mountPath": "/parse", "allowClientClassCreation": true, "enableAnonymousUsers": true, "logsFolder": "$BASE/logs"}
EOF
  stop "$PPF" "stale parse-server"
  setsid nohup node node_modules/parse-server/bin/parse-server config.json >> "$PLOG" 2>&1 &
  echo $! > "$PPF"
  await parse_up "$PPF" "$PLOG" "parse-server $URL"
fi

if tmdb_up; then say "TMDB stand-in already running on 127.0.0.1:$TMDB_PORT"; else
  stop "$TPF" "stale TMDB stand-in"
  setsid nohup node "$ROOT/stubs/tmdb/server.js" >> "$TLOG" 2>&1 &
  echo $! > "$TPF"
  await tmdb_up "$TPF" "$TLOG" "TMDB stand-in on 127.0.0.1:$TMDB_PORT"
fi
