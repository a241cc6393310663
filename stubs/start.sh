#!/usr/bin/env bash
# Start command: runs the app as a phone would. Starts the directory server replacement on
# 127.0.0.1:443 unless one answers there, then launches SplashScreen under Robolectric
# (stubs/phone/phone/PhoneLauncher.java) and prints what the screen shows.
set -e
cd "$(dirname "$0")/.."
if ! (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then
    python3 stubs/server/directory_server.py > /tmp/directory_server.log 2>&1 &
    server=$!
    trap 'kill $server' EXIT
    for i in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && break; sleep 0.1; done
fi
mvn -q test -Dtest=PhoneLauncher -Dsurefire.failIfNoSpecifiedTests=false
