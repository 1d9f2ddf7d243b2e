#!/usr/bin/env bash
# Starts the stand-in hosts (stubs/standin) and the program in MicroEmulator's window,
# under Xvfb when there is no display. Ports: HTTP 18080, game server 18081 (or HTTP_PORT / GAME_PORT).
set -euo pipefail
cd "$(dirname "$0")"
HTTP_PORT=${HTTP_PORT:-18080}
GAME_PORT=${GAME_PORT:-18081}
mvn -q -B -DskipTests compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="target/classes:$(cat target/classpath.txt)"
java -cp "$CP" standin.StandInServer "$HTTP_PORT" "$GAME_PORT" &
PIDS=$!
trap 'kill $PIDS 2>/dev/null' EXIT
if [ -z "${DISPLAY:-}" ]; then
    Xvfb :99 -screen 0 1024x768x24 &
    PIDS="$PIDS $!"
    export DISPLAY=:99
    sleep 1
fi
java -Dnorvefen.config.url="http://127.0.0.1:$HTTP_PORT/config" \
     -Dnorvefen.servers.url="http://127.0.0.1:$HTTP_PORT/servers" \
     -cp "$CP" org.microemu.app.Main --appclassloader system NorveFen.GameMidlet
