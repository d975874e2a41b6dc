#!/usr/bin/env bash
# Starts a local blob store (Azurite, from the npm registry) on 127.0.0.1:10000 for the upload jobs,
# installing it once under ~/.cache/ltw-azurite. Telemetry off: it talks to nothing but the app.
set -euo pipefail
DIR="$HOME/.cache/ltw-azurite"
if [ ! -x "$DIR/node_modules/.bin/azurite-blob" ]; then
  mkdir -p "$DIR"
  (cd "$DIR" && npm install --no-save --no-audit --no-fund --loglevel=error azurite@3.35.0 >/dev/null)
fi
if ! (exec 3<>/dev/tcp/127.0.0.1/10000) 2>/dev/null; then
  mkdir -p "$DIR/data"
  nohup "$DIR/node_modules/.bin/azurite-blob" --blobHost 127.0.0.1 --blobPort 10000 --location "$DIR/data" \
    --skipApiVersionCheck --loose --silent --disableTelemetry >"$DIR/azurite.log" 2>&1 &
  for _ in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/10000) 2>/dev/null && break; sleep 0.2; done
fi
