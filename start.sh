#!/usr/bin/env bash
# Starts the API server stand-in on this machine, then the app under Robolectric as Android would
# (see StartApp), and prints what the first screen shows.
set -euo pipefail
cd "$(dirname "$0")"
java stubs/server/KxApiServer.java 8731 &
server=$!
trap 'kill $server' EXIT
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
