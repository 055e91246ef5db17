#!/bin/bash
# Stand-in for the app's XMPP server: starts prosody in the background with stubs/xmpp/prosody.cfg.lua
# and waits until 127.0.0.1:5222 answers. Usage: stubs/xmpp/start.sh [state dir, default /tmp/sandbox-xmpp]
# Stop it with: kill "$(cat <state dir>/prosody.pid)". Each start is fresh: the prosody that an earlier start left
# running in the state dir is stopped and its data (accounts, rosters, pending subscriptions, rooms) forgotten.
set -e
here=$(cd "$(dirname "$0")" && pwd)
SANDBOX_XMPP_DIR=${1:-${SANDBOX_XMPP_DIR:-/tmp/sandbox-xmpp}}
export SANDBOX_XMPP_DIR
if [ -f "$SANDBOX_XMPP_DIR/prosody.pid" ] && kill "$(cat "$SANDBOX_XMPP_DIR/prosody.pid")" 2>/dev/null; then
	while (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; do sleep 0.1; done
fi
rm -rf "$SANDBOX_XMPP_DIR/data"
mkdir -p "$SANDBOX_XMPP_DIR/data" "$SANDBOX_XMPP_DIR/certs"
prosody --config "$here/prosody.cfg.lua" >> "$SANDBOX_XMPP_DIR/prosody.out" 2>&1 &
i=0
while ! (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; do
	i=$((i + 1))
	if [ $i -ge 100 ]; then
		echo "prosody did not open 127.0.0.1:5222; see $SANDBOX_XMPP_DIR/prosody.out and prosody.err" >&2
		exit 1
	fi
	sleep 0.1
done
echo "prosody up on 127.0.0.1:5222 (state in $SANDBOX_XMPP_DIR)"
