#!/usr/bin/env bash
# The start: runs the welfare server stand-in on this machine (port 8360, as the app's http_url
# setting says), then launches MainNewActivity under Robolectric and prints what it shows.
set -euo pipefail
cd "$(dirname "$0")"
python3 stubs/welfare-server/server.py --port 8360 &
server=$!
trap 'kill $server' EXIT
mvn -B test -Dtest=StartRunner -Dsurefire.failIfNoSpecifiedTests=false
