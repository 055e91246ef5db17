-- Stand-in for the app's XMPP server: answers the history queries in urn:xmpp:mam:0 (RetrieveHistoryIQ) from prosody's own archive (mod_mam).
-- The app pages with its own message ids (<set><field var="before|after"><value>id</value></field><max/></set>); they name
-- archived stanzas by their id. Results go out as mam:0 result messages, then a fin message with the queryid, then the IQ result.
local st = require "util.stanza";
local datetime = require "util.datetime";
local jid_bare = require "util.jid".bare;

local xmlns_mam0 = "urn:xmpp:mam:0";
local xmlns_rsm = "http://jabber.org/protocol/rsm";
local archive = module:open_store("archive", "archive");

-- a form field's value: <field var=name><value>v</value></field>
local function field(el, name)
	if not el then return nil; end
	for f in el:childtags("field") do
		if f.attr.var == name then return f:get_child_text("value"); end
	end
end

-- the archive key of the stanza that the app knows by its message id (or the key itself)
local function archive_key(username, with, id)
	if not id then return nil; end
	for key, item in archive:find(username, { with = with }) do
		if key == id or (item.attr and item.attr.id == id) then return key; end
	end
	return id;
end

module:hook("iq-set/self/"..xmlns_mam0..":query", function(event)
	local origin, stanza = event.origin, event.stanza;
	local query = stanza.tags[1];
	local qid = query.attr.queryid;
	local form = query:get_child("x", "jabber:x:data");
	local with = field(form, "with");
	with = with and jid_bare(with);
	local qstart, qend = field(form, "start"), field(form, "end");
	local set = query:get_child("set", xmlns_rsm);
	local max = math.min(set and tonumber(set:get_child_text("max")) or 20, 50);
	local after = archive_key(origin.username, with, set and (set:get_child_text("after") or field(set, "after")));
	local before = archive_key(origin.username, with, set and (set:get_child_text("before") or field(set, "before")));
	-- without "after" the newest page is meant: read backwards, send oldest first
	local reverse = not after;
	local data, err = archive:find(origin.username, {
		with = with; start = qstart and datetime.parse(qstart); ["end"] = qend and datetime.parse(qend);
		before = before; after = after; reverse = reverse; limit = max + 1;
	});
	if not data then
		origin.send(st.error_reply(stanza, "cancel", err == "item-not-found" and "item-not-found" or "internal-server-error"));
		return true;
	end
	local results, complete = {}, "true";
	for key, item, when in data do
		if #results == max then complete = "false"; break; end
		if not st.is_stanza(item) then item = st.deserialize(item); end
		item.attr.xmlns = "jabber:client";
		local fwd = st.message({ to = stanza.attr.from })
			:tag("result", { xmlns = xmlns_mam0, queryid = qid, id = key })
				:tag("forwarded", { xmlns = "urn:xmpp:forward:0" })
					:tag("delay", { xmlns = "urn:xmpp:delay", stamp = datetime.datetime(when) }):up()
					:add_child(item);
		table.insert(results, reverse and 1 or #results + 1, { key = key, stanza = fwd });
	end
	for _, r in ipairs(results) do origin.send(r.stanza); end
	local fin = st.message({ to = stanza.attr.from })
		:tag("fin", { xmlns = xmlns_mam0, queryid = qid, complete = complete })
			:tag("set", { xmlns = xmlns_rsm });
	if #results > 0 then
		fin:text_tag("first", results[1].key):text_tag("last", results[#results].key);
	end
	origin.send(fin);
	origin.send(st.reply(stanza));
	return true;
end);

