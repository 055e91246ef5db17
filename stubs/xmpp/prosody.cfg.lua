-- Stand-in for the app's XMPP server: prosody 0.12 for the sandbox (domain 127.0.0.1, c2s on 127.0.0.1:5222).
-- Data, pid and log files go under $SANDBOX_XMPP_DIR (default /tmp/sandbox-xmpp); stubs/xmpp/start.sh starts it.
local base = ENV_SANDBOX_XMPP_DIR or "/tmp/sandbox-xmpp"

data_path = base .. "/data"
pidfile = base .. "/prosody.pid"
certificates = base .. "/certs"
log = {
	info = base .. "/prosody.log";
	error = base .. "/prosody.err";
}
-- prosody refuses root unless told; a sandbox run may be root
run_as_root = true
-- the modules of stubs/xmpp beside this file
plugin_paths = { CFG_CONFIGDIR or "." }

modules_enabled = {
	"roster";
	"saslauth";
	"disco";
	"ping";
	"mam";
	"mam0"; -- stubs/xmpp/mod_mam0.lua: the app's history queries (urn:xmpp:mam:0)
	"posix";
}
modules_disabled = { "s2s" }

c2s_interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
storage = "internal"
archive_expires_after = "never"

VirtualHost "127.0.0.1"

Component "conference.127.0.0.1" "muc"
	-- group chat rooms (<chat group id>@conference): the back end keeps them, so they open to members at once and stay
	muc_room_locking = false
	muc_room_default_persistent = true
