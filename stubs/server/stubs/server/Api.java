/*
 * Answers the REST calls of a thermostat cloud service from an in-memory JSON tree held in db.
 * handle wraps route and turns failures into error envelopes. route handles account calls itself,
 * resolves the session to r.uid, then passes house paths to routeHouse and the rest to routeOther.
 * The permission helpers house, dev and cal throw unless the caller is a member of the house
 * involved. Ids come from the shared "seq" counter. changed(d) passes device ids to the callback.
 * handle, reset and the readers mailTo, faqFile and image are synchronized on this object, so they
 * run one at a time.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.LongConsumer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the stand-in for the cloud server (which commands real thermostats and cannot be had here):
 * the REST API under /service/, every call of com.torrito.dekaservice.service.Service, answered
 * from the in-memory state with the envelope {result, error, data|datas}. E-mails the real server
 * would send (reset, validation and invitation links) are kept per address in "mail".
 */
class Api extends Sim {
    /**
     * Parsed once and never written to, so reset can always rebuild db from it.
     */
    private final ObjectNode seed;
    /**
     * Receives one device id per call to changed(d); houseChanged sends one for each thermostat of
     * a house.
     */
    private final LongConsumer changed;

    /** A failed call: answered with error code (and result 400). */
    static class Fail extends RuntimeException {
        /**
         * Goes into the envelope's "error" field, while handle always sets the result to 400.
         */
        final int code;

        Fail(int code) {
            this.code = code;
        }
    }

    /** One REST call: method, path segments below /service/, decoded query, the multipart image. */
    static class R {
        final String method;
        final String[] seg;
        final Map<String, String> q;
        final byte[] image;
        /**
         * Filled by each is() call that gets past the method and length check, so it only holds
         * the right values after a successful match.
         */
        final List<String> a = new ArrayList<>();
        /**
         * Stays 0 until route has resolved the session; calls answered before that run without a
         * user.
         */
        long uid;

        R(String method, String[] seg, Map<String, String> q, byte[] image) {
            this.method = method;
            this.seg = seg;
            this.q = q;
            this.image = image;
        }

        /** Matches e.g. "GET house/* /devices"; each * segment is captured in a. */
        boolean is(String pattern) {
            String[] p = pattern.split("[ /]");
            if (!p[0].equals(method) || p.length - 1 != seg.length) return false;
            a.clear();
            for (int i = 1; i < p.length; i++) {
                if (p[i].equals("*")) a.add(seg[i - 1]);
                else if (!p[i].equals(seg[i - 1])) return false;
            }
            return true;
        }

        /** A query value; the literal "null" some callers send counts as absent. */
        String s(String k) {
            String v = q.get(k);
            // Turning "null" into null lets l(), must() and the "!= null" checks treat it as
            // missing.
            return "null".equals(v) ? null : v;
        }

        Long l(String k) {
            // A non-numeric value throws NumberFormatException, which handle answers with result
            // 500 and error -2.
            return s(k) == null ? null : Long.valueOf(s(k));
        }

        long id(int i) {
            // Parses the i-th wildcard capture; it fails in the same way as l() on non-numeric
            // text.
            return Long.parseLong(a.get(i));
        }
    }

    Api(File seedFile, LongConsumer changed) throws IOException {
        // The cast requires the seed file's top level to be a JSON object.
        seed = (ObjectNode) M.readTree(seedFile);
        this.changed = changed;
        // db must exist before the first call, so the constructor starts from a fresh copy.
        reset();
    }

    synchronized void reset() {
        // A deep copy keeps every mutation in db away from seed, so calling reset at any time
        // restores the initial data.
        db = seed.deepCopy();
    }

    synchronized ObjectNode handle(R r) {
        try {
            return route(r);
        } catch (Fail f) {
            // Deliberate refusals carry their own code with result 400.
            return env(400, f.code);
        } catch (RuntimeException e) {
            // Any other runtime failure, such as bad number text, a null row or a failed cast, is
            // printed and answered with result 500 and error -2.
            e.printStackTrace();
            return env(500, -2);
        }
    }

    static ObjectNode env(int result, int error) {
        return M.createObjectNode().put("result", result).put("error", error);
    }

    static ObjectNode ok(JsonNode data) {
        ObjectNode o = env(200, 0);
        // With null data the "data" key is left out, giving just {result: 200, error: 0}.
        return data == null ? o : (ObjectNode) o.set("data", data);
    }

    static ObjectNode list(Iterable<? extends JsonNode> l) {
        ObjectNode o = env(200, 0);
        // List answers use the key "datas", not "data".
        ArrayNode a = o.putArray("datas");
        for (JsonNode n : l) a.add(n);
        return o;
    }

    static <T> T must(T v) {
        // Turns a missing value into a refused call with error -2.
        if (v == null) throw new Fail(-2);
        return v;
    }

    /** Copies query values into o: "from:to" renames, a leading # stores the value as a number. */
    static void put(R r, ObjectNode o, String... keys) {
        for (String k : keys) {
            // "#presenceMinutes:presenceMinute" gives kk [presenceMinutes, presenceMinute]: the
            // query key is read and the value is stored as a number under the last name.
            // "password:_password" stores text under _password.
            String[] kk = k.replace("#", "").split(":");
            String v = r.s(kk[0]), to = kk[kk.length - 1];
            // Absent keys leave the existing field as it is, so PUT calls change only what was
            // sent.
            if (v == null) continue;
            // Text such as "-12" is stored as a long and "20.5" as a double; any other text makes
            // parseDouble throw, which handle answers with 500.
            if (!k.startsWith("#")) o.put(to, v);
            else if (v.matches("-?\\d+")) o.put(to, Long.parseLong(v));
            else o.put(to, Double.parseDouble(v));
        }
    }

    long next() {
        // A single counter serves users, houses, zones, calendars, periods, rates, invitations and
        // image names, so the ids it hands out never repeat across those tables.
        long id = db.get("seq").asLong();
        db.put("seq", id + 1);
        return id;
    }

    static String token() {
        // Gives 32 hex characters, used for every login, session, reset, validation and invitation
        // token.
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String when() {
        // Current UTC time as abbreviated English month, day, year and 12-hour time with AM or PM.
        return ZonedDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("MMM d, yyyy h:mm:ss a", Locale.ENGLISH));
    }

    /** Parses the first 19 characters of a client date ("yyyy-MM-dd'T'HH:mm:ss" plus a zone name). */
    static LocalDateTime date(String v, LocalDateTime otherwise) {
        // Values shorter than 19 characters or not in ISO local form throw, and handle answers
        // them with 500.
        return v == null ? otherwise : LocalDateTime.parse(v.substring(0, 19));
    }

    /** Keeps the "e-mail" sent to an address: the query keys of the link in it. */
    void mail(String email, String... kv) {
        // putObject replaces any earlier mail to that address, so only the latest one is kept.
        // Lowercasing lets mailTo find it whatever case was used.
        ObjectNode m = db.with("mail").putObject(email.toLowerCase());
        for (int i = 0; i < kv.length; i += 2) {
            // Pairs with a null value, such as an absent reset token, are left out. kv must have
            // an even length or the index runs past its end.
            if (kv[i + 1] != null) m.put(kv[i], kv[i + 1]);
        }
    }

    synchronized JsonNode mailTo(String email) {
        // Gives null when nothing has been sent to the address.
        return db.with("mail").get(email.toLowerCase());
    }

    synchronized ObjectNode faqFile(String lang) {
        JsonNode l = db.with("faqs").get(lang);
        // A language with no FAQ entry gives null, which the GET faqs route turns into error -2
        // through must.
        return l == null ? null : list(l);
    }

    synchronized byte[] image(String name) {
        JsonNode n = db.with("images").get(name);
        try {
            // Missing names give null, and an IOException while reading the bytes also gives null.
            return n == null ? null : n.binaryValue();
        } catch (IOException e) {
            return null;
        }
    }

    ObjectNode byEmail(String email) {
        // Linear scan, ignoring case; the first user whose email matches is returned.
        for (JsonNode u : db.with("users")) {
            if (u.path("email").asText().equalsIgnoreCase(email)) return (ObjectNode) u;
        }
        return null;
    }

    ObjectNode newUser(String email, String name) {
        long id = next();
        // Users are keyed by their id as text and start with fixed preferences. Country and
        // currency default to the first entries of the seed lists.
        ObjectNode u = db.with("users").putObject(String.valueOf(id)).put("id", id).put("email", email).put("name", name)
                .put("language", "en").put("temperature", "ºC").put("distance", "km").put("firstDayWeek", "1");
        u.set("country", db.get("countries").get(0));
        u.set("currency", db.get("currencies").get(0));
        return u;
    }

    void setImage(ObjectNode u, byte[] image) {
        // A null or empty upload leaves the current image in place.
        if (image == null || image.length == 0) return;
        // Each upload gets a fresh counter value, so a name looks like u12_40.jpg and older images
        // stay stored under their own names.
        String name = "u" + u.path("id").asLong() + "_" + next() + ".jpg";
        db.with("images").put(name, image);
        u.put("image", name);
    }

    static JsonNode byId(JsonNode list, Long id) {
        for (JsonNode n : list) {
            // A null id never matches, so the result is null.
            if (id != null && n.path("id").asLong() == id) return n;
        }
        return null;
    }

    ObjectNode userOut(ObjectNode u, String session) {
        return out(u).put("sessionToken", session);
    }

    List<Long> members(ObjectNode h) {
        List<Long> l = new ArrayList<>();
        // The creator is added first at registration, and answer only appends, so index 0 is the
        // house owner.
        for (JsonNode m : h.path("_members")) l.add(m.asLong());
        return l;
    }

    ObjectNode houseOut(ObjectNode h, long uid) {
        // Every member except the first is shown as invited. An empty member list would make
        // get(0) throw.
        return out(h).put("invited", members(h).get(0) != uid);
    }

    ObjectNode devOut(ObjectNode d, long uid) {
        // The device is output with its house embedded under installationId.
        return (ObjectNode) live(d).set("installationId", houseOut(house(d), uid));
    }

    ObjectNode periodOut(ObjectNode p, long uid) {
        return (ObjectNode) out(p).set("device", devOut(row("devices", p.path("device").asLong()), uid));
    }

    ObjectNode calOut(ObjectNode c, long uid) {
        ObjectNode o = out(c);
        ArrayNode devs = o.putArray("devices"), ps = o.putArray("periods");
        // A calendar lists every device of its house, not only those that have periods in it.
        for (ObjectNode d : rows("devices", "installationId", c.path("houseId").asLong())) devs.add(devOut(d, uid));
        for (ObjectNode p : rows("periods", "_calendar", c.path("id").asLong())) ps.add(periodOut(p, uid));
        return o;
    }

    ObjectNode invOut(ObjectNode i) {
        ObjectNode o = out(i), u = row("users", i.path("_invited").asLong());
        // asText(null) leaves a missing name or image as JSON null.
        o.putObject("userInvited").put("name", u.path("name").asText(null)).put("email", u.path("email").asText())
                .put("image", u.path("image").asText(null));
        return o;
    }

    /** The house, if user r.uid may use it. */
    ObjectNode house(R r, Long id) {
        ObjectNode h = row("houses", id);
        // A missing house and a house the caller does not belong to both give -2.
        if (h == null || !members(h).contains(r.uid)) throw new Fail(-2);
        return h;
    }

    ObjectNode dev(R r, Long id) {
        ObjectNode d = must(row("devices", id));
        // Checked only for its exception: the device's house must include the caller.
        house(r, d.path("installationId").asLong());
        return d;
    }

    ObjectNode cal(R r, Long id) {
        ObjectNode c = must(row("calendars", id));
        house(r, c.path("houseId").asLong());
        return c;
    }

    void changed(ObjectNode d) {
        changed.accept(d.path("id").asLong());
    }

    void houseChanged(long house) {
        // Notifies each thermostat of the house, so a house-wide change reaches every device the
        // callback watches.
        for (ObjectNode d : thermostats(row("houses", house))) changed(d);
    }

    /** A free numeric serial for a new device, or null when none is given. */
    Long serial(String s) {
        if (s == null) return null;
        // The serial must be 1 to 15 digits, which always fits in a long, and must not already be
        // a device id.
        if (!s.matches("\\d{1,15}") || row("devices", s) != null) throw new Fail(-2);
        return Long.valueOf(s);
    }

    /** New devices get their serial as id, so a poll by serial finds them; they come online at once. */
    ObjectNode newDevice(long house, Long serial, int type, int subtype) {
        // Lets house registration skip any device whose serial was not sent.
        if (serial == null) return null;
        // Type 1 is named Gateway, 2 Thermostat and anything else Extension kit. groupId starts as
        // the device's own serial, which makes it a group of one.
        ObjectNode d = db.with("devices").putObject(String.valueOf(serial)).put("id", serial).put("serialNumber", serial)
                .put("type", type).put("subtype", subtype).put("name", type == 1 ? "Gateway" : type == 2 ? "Thermostat" : "Extension kit")
                .put("installationId", house).put("mode", 0).put("setpoint", 20.0).put("connected", true).put("calibration", 0.0)
                .put("hysteresis", 0.5).put("brightness", 50).put("groupId", serial).put("registered", true)
                .put("registerDate", LocalDateTime.now().format(STAMP));
        changed(d);
        return d;
    }

    void removeDevice(long id) {
        // The device is removed first, so the following regroup only touches the other devices
        // that pointed at it.
        db.with("devices").remove(String.valueOf(id));
        // Devices grouped under the removed one are set back to their own id as group.
        for (ObjectNode d : rows("devices", "groupId", id)) d.put("groupId", d.path("id").asLong());
        // Periods scheduled for the removed device go with it.
        for (ObjectNode p : rows("periods", "device", id)) db.with("periods").remove(p.path("id").asText());
    }

    void removeCalendar(ObjectNode c) {
        db.with("calendars").remove(c.path("id").asText());
        // Periods are linked to their calendar through _calendar and are removed along with it.
        for (ObjectNode p : rows("periods", "_calendar", c.path("id").asLong())) db.with("periods").remove(p.path("id").asText());
    }

    ObjectNode route(R r) {
        // The currency and country lists need no session.
        if (r.is("GET user/currencies")) return list(db.get("currencies"));
        if (r.is("GET user/countries")) return list(db.get("countries"));
        if (r.is("POST user/password")) {
            ObjectNode u = byEmail(r.s("email"));
            // Unknown emails are refused with -106.
            if (u == null) throw new Fail(-106);
            String t = token();
            db.with("resetTokens").put(t, u.path("id").asLong());
            // The mail holds the reset token under user_resetToken; the token maps to the user id
            // in resetTokens.
            mail(u.path("email").asText(), "user_resetToken", t);
            return ok(null);
        }
        if (r.is("POST user")) {
            String email = r.s("email");
            // Missing email or password, or an email without "@", gives -105; a registered email
            // gives -100.
            if (email == null || !email.contains("@") || r.s("password") == null) throw new Fail(-105);
            if (byEmail(email) != null) throw new Fail(-100);
            ObjectNode u = newUser(email, r.s("name")).put("validated", false);
            // The password is stored exactly as sent, under _password.
            put(r, u, "password:_password", "language", "numberFormat", "dateFormat", "hourFormat", "firstDayWeek");
            // A country is taken only when its id is in the seed list; otherwise the default from
            // newUser stays.
            if (byId(db.get("countries"), r.l("country")) != null) u.set("country", byId(db.get("countries"), r.l("country")));
            setImage(u, r.image);
            String t = token();
            db.with("validateTokens").put(t, u.path("id").asLong());
            // The user stays unvalidated until the mailed token is sent to PUT user/validate.
            mail(email, "token", t);
            return ok(null);
        }
        if (r.is("PUT user/validate")) {
            // remove consumes the token, so it works once; an unknown or absent token fails
            // through must with -2.
            JsonNode u = must(db.with("validateTokens").remove(String.valueOf(r.s("token"))));
            row("users", u.asLong()).put("validated", true);
            return ok(null);
        }
        if (r.is("POST user/connect")) {
            ObjectNode u = byEmail(r.s("email"));
            if (u == null) throw new Fail(-101);
            // asBoolean(true) counts users without a "validated" field, such as seeded ones, as
            // validated; sign-ups stay blocked with -112 until validation.
            if (!u.path("validated").asBoolean(true)) throw new Fail(-112);
            String t = token();
            // The login token is single use and maps to the user id.
            db.with("loginTokens").put(t, u.path("id").asLong());
            return ok(M.createObjectNode().put("loginToken", t));
        }
        if (r.is("POST user/login/token")) {
            // The token is consumed even if the check below fails, so each attempt needs a new
            // connect.
            JsonNode id = db.with("loginTokens").remove(String.valueOf(r.s("loginToken")));
            ObjectNode u = id == null ? null : row("users", id.asLong());
            // The client must send the lowercase hex HMAC-SHA256 of the stored password keyed by
            // the login token. An unknown token, a user without _password or any mismatch gives
            // -1.
            if (u == null || !u.has("_password") || !hmac(u.path("_password").asText(), r.s("loginToken")).equals(r.s("password"))) {
                throw new Fail(-1);
            }
            String session = token();
            // Sessions map to user ids, and a user may hold several at once.
            db.with("sessions").put(session, u.path("id").asLong());
            return ok(userOut(u, session));
        }
        // Only the reset form with a "reset" token runs without a session; a call without one
        // falls through to the signed-in password change below.
        if (r.is("PUT user/password/reset") && r.s("reset") != null) {
            JsonNode id = db.with("resetTokens").remove(r.s("reset"));
            // The token is already consumed here, so a call missing its password needs a new reset
            // mail.
            if (id == null || r.s("password") == null) throw new Fail(-106);
            row("users", id.asLong()).put("_password", r.s("password"));
            return ok(null);
        }
        ObjectNode inv = r.is("PUT invited/*") ? row("invitations", r.a.get(0)) : null;
        // The invitation token sent as "session" answers without a login: state "1" accepts,
        // anything else declines.
        if (inv != null && inv.path("_token").asText().equals(r.s("session"))) return answer(inv, "1".equals(r.s("state")) ? 1 : 2);
        // Paths like user/abc123/logout carry the session as second segment; user/password paths
        // and all other paths read the "session" query value.
        String session = r.seg[0].equals("user") && r.seg.length > 1 && !r.seg[1].equals("password") ? r.seg[1] : r.s("session");
        JsonNode uid = session == null ? null : db.with("sessions").get(session);
        // No session or an unknown one gives 401, with -107 for invitation answers and -108
        // otherwise.
        if (uid == null) return env(401, r.is("PUT invited/*") ? -107 : -108);
        r.uid = uid.asLong();
        ObjectNode me = row("users", r.uid);
        if (r.is("PUT user/password/reset")) {
            // The current password must match as stored and a new one must be given, else 401 with
            // -1.
            if (!me.path("_password").asText().equals(r.s("password")) || r.s("newPassword") == null) return env(401, -1);
            me.put("_password", r.s("newPassword"));
            return ok(null);
        }
        if (r.is("GET user/*")) return ok(userOut(me, session));
        if (r.is("POST user/*/logout")) {
            // Removes only this session; other sessions of the user stay valid.
            db.with("sessions").remove(session);
            return ok(null);
        }
        if (r.is("PUT user/*")) {
            put(r, me, "name", "surnames", "email", "language", "numberFormat", "dateFormat", "hourFormat", "firstDayWeek",
                    "distance", "temperature", "dateOfBirth");
            // Country and currency ids must exist in the seed lists, otherwise must refuses the
            // call with -2.
            if (r.s("country") != null) me.set("country", must(byId(db.get("countries"), r.l("country"))));
            if (r.s("currency") != null) me.set("currency", must(byId(db.get("currencies"), r.l("currency"))));
            return ok(null);
        }
        if (r.is("PUT user/*/image")) {
            // The image is required; an empty upload passes must, but setImage then leaves the old
            // image.
            setImage(me, must(r.image));
            return ok(null);
        }
        if (r.is("PUT user/*/location")) {
            // Coordinates are stored as numbers and the time under _locationTime.
            put(r, me, "#latitude", "#longitude", "time:_locationTime");
            for (JsonNode h : db.with("houses")) {
                // Every house the user belongs to reports its thermostats changed.
                if (members((ObjectNode) h).contains(r.uid)) houseChanged(h.path("id").asLong());
            }
            return ok(null);
        }
        if (r.is("GET user/*/houses")) {
            List<ObjectNode> l = new ArrayList<>();
            for (JsonNode h : db.with("houses")) {
                if (members((ObjectNode) h).contains(r.uid)) l.add(houseOut((ObjectNode) h, r.uid));
            }
            return list(l);
        }
        // FAQs follow the language stored on the user.
        if (r.is("GET faqs")) return must(faqFile(me.path("language").asText()));
        // Any path not handled above goes to routeHouse when it starts with "house", else to
        // routeOther.
        return r.seg[0].equals("house") ? routeHouse(r) : routeOther(r);
    }

    static String hmac(String password, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // The login token is the key and the password the message, both as UTF-8.
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder s = new StringBuilder();
            // Two lowercase hex digits per byte give 64 characters.
            for (byte b : mac.doFinal(password.getBytes(StandardCharsets.UTF_8))) s.append(String.format("%02x", b));
            return s.toString();
        } catch (Exception e) {
            // Wrapped as a runtime exception, which handle answers with 500.
            throw new IllegalStateException(e);
        }
    }

    /** Invitation state change: 1 accepted (the invitee joins the house), 2 declined, 3 deleted. */
    ObjectNode answer(ObjectNode inv, int state) {
        ObjectNode h = must(row("houses", inv.path("house").asLong()));
        long who = inv.path("_invited").asLong();
        List<Long> m = members(h);
        // Removing before adding keeps a member from appearing twice: accepting appends the
        // invitee at the end, so the owner stays first, while declining or deleting drops them.
        // Members [1, 5] with user 5 declining become [1].
        m.remove(Long.valueOf(who));
        if (state == 1) m.add(who);
        ArrayNode a = h.putArray("_members");
        for (Long id : m) a.add(id);
        // State 1 sets aceptationDate, 2 cancelationDate, and any other value deleteDate.
        inv.put("state", state).put(state == 1 ? "aceptationDate" : state == 2 ? "cancelationDate" : "deleteDate", when());
        houseChanged(h.path("id").asLong());
        return ok(null);
    }

    ObjectNode routeHouse(R r) {
        if (r.is("POST house/register")) {
            // All three serials are checked before anything is written, so a bad or taken serial
            // refuses the call before the house exists.
            Long gateway = serial(r.s("gatewaySerial")), thermostat = serial(r.s("thermostatSerial")), kit = serial(r.s("extensionKitSerial"));
            long id = next();
            ObjectNode h = db.with("houses").putObject(String.valueOf(id)).put("id", id).put("smart", "off").put("presence", "off")
                    .put("geolocation", "off").put("radioGeolocation", 1.0).put("presenceHour", 0).put("presenceMinute", 30)
                    .put("manualHourLimit", 2).put("manualMinuteLimit", 0);
            // Query names prefixed with "house" are stored without the prefix, with longitude and
            // latitude as numbers.
            put(r, h, "houseName:name", "houseCountry:country", "houseCity:city", "housePostalCode:postalCode", "houseAddress:address",
                    "#houseLongitude:longitude", "#houseLatitude:latitude", "houseTimeZone:timeZone");
            // The creator is the first member and therefore the owner.
            h.putArray("_members").add(r.uid);
            long zone = next();
            // Each house gets one zone named after it and linked through _house.
            db.with("zones").putObject(String.valueOf(zone)).put("id", zone).put("name", h.path("name").asText()).put("state", 1)
                    .put("_house", id).put("smart", false).put("geolocation", false).put("presence", false).put("holidays", false)
                    .put("calendar", false).put("radioGeolocation", 1.0).put("presenceHour", 0).put("presenceMinutes", 30)
                    .put("manualHourLimit", 2).put("manualMinutesLimit", 0);
            newDevice(id, gateway, 1, 0);
            // Thermostats get subtype 201 and extension kits 202.
            newDevice(id, thermostat, 2, 201);
            newDevice(id, kit, 3, 202);
            return ok(null);
        }
        if (r.is("POST house/calendar")) {
            long id = next();
            ObjectNode c = db.with("calendars").putObject(String.valueOf(id)).put("id", id).put("name", r.s("name"))
                    .put("active", "true".equals(r.s("active")) ? 1 : 0).put("houseId", house(r, r.l("house")).path("id").asLong());
            return ok(calOut(c, r.uid));
        }
        if (r.is("GET house/calendar/*")) return ok(calOut(cal(r, r.id(0)), r.uid));
        if (r.is("PUT house/calendar/*")) {
            ObjectNode c = cal(r, r.id(0));
            put(r, c, "name");
            // Without an "active" value the calendar becomes inactive, because anything but "true"
            // gives 0.
            c.put("active", "true".equals(r.s("active")) ? 1 : 0);
            // A calendar edit restarts learning for the house budget.
            relearn(c.path("houseId").asLong());
            return ok(null);
        }
        if (r.is("DELETE house/calendar/*")) {
            ObjectNode c = cal(r, r.id(0));
            removeCalendar(c);
            houseChanged(c.path("houseId").asLong());
            return ok(null);
        }
        // New periods go into the calendar named by the "calendar" value, which cal checks.
        if (r.is("POST house/calendar/period")) return periods(r, cal(r, r.l("calendar")), null);
        if (r.is("GET house/calendar/period/*") || r.is("PUT house/calendar/period/*") || r.is("DELETE house/calendar/period/*")) {
            ObjectNode p = must(row("periods", r.id(0))), c = cal(r, p.path("_calendar").asLong());
            if (r.method.equals("GET")) return ok(periodOut(p, r.uid));
            // A PUT moves the period to the calendar given, or keeps its current one.
            if (r.method.equals("PUT")) return periods(r, r.l("calendar") == null ? c : cal(r, r.l("calendar")), p);
            db.with("periods").remove(p.path("id").asText());
            houseChanged(c.path("houseId").asLong());
            return ok(null);
        }
        if (r.is("POST house/rate") || r.is("PUT house/rate/*")) {
            // The "installation" house is checked for the caller even on PUT, and the rate's own
            // house is checked as well.
            ObjectNode h = house(r, r.l("installation")), rate;
            if (r.method.equals("PUT")) {
                rate = must(row("rates", r.id(0)));
                house(r, rate.path("_house").asLong());
            } else {
                long id = next();
                rate = db.with("rates").putObject(String.valueOf(id)).put("id", id).put("_house", h.path("id").asLong());
                // The house cost record points at the rate created most recently.
                cost(h.path("id").asLong()).put("_rate", id);
            }
            // PUT replaces the whole period list.
            ArrayNode ps = rate.putArray("periods");
            String[][] v = new String[5][];
            String[] keys = {"cost", "startHour", "startMinute", "stopHour", "stopMinute"};
            // Each value is a dash-separated list: cost "0.12-0.08" with startHour "0-8" and
            // periods "2" yields two entries. A list shorter than "periods" throws and handle
            // answers with 500.
            for (int k = 0; k < 5; k++) v[k] = must(r.s(keys[k])).split("-");
            for (int i = 0; i < Integer.parseInt(r.s("periods")); i++) {
                ps.addObject().put("cost", Double.parseDouble(v[0][i])).put("startHour", Integer.parseInt(v[1][i]))
                        .put("startMinute", Integer.parseInt(v[2][i])).put("stopHour", Integer.parseInt(v[3][i]))
                        .put("stopMinute", Integer.parseInt(v[4][i]));
            }
            return ok(null);
        }
        if (r.is("GET house/rate/*")) {
            ObjectNode rate = must(row("rates", r.id(0)));
            house(r, rate.path("_house").asLong());
            return ok(out(rate));
        }
        // The remaining house paths carry a numeric house id in their second segment, and the
        // caller must be a member.
        ObjectNode h = house(r, Long.valueOf(r.seg[1]));
        long id = h.path("id").asLong();
        // Midnight today is the default start for the stats ranges below.
        LocalDateTime today = LocalDate.now().atStartOfDay();
        if (r.is("GET house/*")) return ok(houseOut(h, r.uid));
        if (r.is("PUT house/*")) {
            // The query keys presenceMinutes and manualMinutesLimit are stored as presenceMinute
            // and manualMinuteLimit.
            put(r, h, "name", "smart", "country", "city", "postalCode", "address", "#longitude", "#latitude", "presence", "#presenceHour",
                    "#presenceMinutes:presenceMinute", "geolocation", "#manualHourLimit", "#manualMinutesLimit:manualMinuteLimit", "#radioGeolocation");
            houseChanged(id);
            return ok(null);
        }
        if (r.is("DELETE house/*")) {
            // A member other than the owner only leaves the house; the house itself stays.
            if (members(h).get(0) != r.uid) {
                List<Long> m = members(h);
                m.remove(Long.valueOf(r.uid));
                h.set("_members", M.valueToTree(m));
                return ok(null);
            }
            // The owner deletes the house with its cost record, devices, calendars, zones, rates
            // and invitations.
            db.with("houses").remove(String.valueOf(id));
            db.with("costs").remove(String.valueOf(id));
            for (ObjectNode d : rows("devices", "installationId", id)) removeDevice(d.path("id").asLong());
            for (ObjectNode c : rows("calendars", "houseId", id)) removeCalendar(c);
            for (String t : new String[] {"zones", "rates"}) {
                for (ObjectNode z : rows(t, "_house", id)) db.with(t).remove(z.path("id").asText());
            }
            for (ObjectNode i : rows("invitations", "house", id)) db.with("invitations").remove(i.path("id").asText());
            return ok(null);
        }
        if (r.is("GET house/*/devices")) {
            List<ObjectNode> l = new ArrayList<>();
            for (ObjectNode d : rows("devices", "installationId", id)) l.add(devOut(d, r.uid));
            return list(l);
        }
        if (r.is("DELETE house/*/device")) {
            ObjectNode d = dev(r, r.l("device"));
            // The device must belong to this very house, not just to one the caller can use.
            if (d.path("installationId").asLong() != id) throw new Fail(-2);
            removeDevice(d.path("id").asLong());
            return ok(null);
        }
        if (r.is("GET house/*/state")) {
            ObjectNode o = M.createObjectNode();
            ArrayNode locs = o.putArray("locations");
            for (long m : members(h)) {
                ObjectNode u = row("users", m);
                // Only members whose location has been stored appear, with their distance from the
                // house passed through r2.
                if (u.has("latitude")) {
                    locs.addObject().put("name", u.path("name").asText(null)).put("surnames", u.path("surnames").asText(null))
                            .put("image", u.path("image").asText(null)).put("distance", r2(km(h, u)));
                }
            }
            List<ObjectNode> ts = thermostats(h);
            if (!ts.isEmpty()) {
                // Only the first thermostat of the house is reported, with type fixed at 2.
                ObjectNode d = live(ts.get(0));
                LocalDateTime now = LocalDateTime.now();
                double[] u = usage(ts.get(0), today, now);
                o.put("deviceId", d.path("id").asLong()).put("name", d.path("name").asText()).put("type", 2)
                        .put("mode", d.path("mode").asInt()).put("connected", d.path("connected").asBoolean())
                        .put("temperatureValue", d.path("temperature").asDouble()).put("temperatureOutValue", outdoor(h, now))
                        .put("humidityValue", d.path("humidity").asDouble()).put("humidityOutValue", humidityOut(h, now))
                        .put("timeConsumption", u[0]).put("energyConsumption", u[1]);
            }
            return ok(o);
        }
        if (r.is("GET house/*/calendars")) {
            List<ObjectNode> l = new ArrayList<>();
            for (ObjectNode c : rows("calendars", "houseId", id)) l.add(calOut(c, r.uid));
            return list(l);
        }
        if (r.is("GET house/*/weather")) return ok(weather(h));
        if (r.is("GET house/*/weather/forecast")) return list(forecast(h, date(r.s("startDate"), today).toLocalDate()));
        if (r.is("GET house/*/weatherstats")) {
            LocalDateTime from = date(r.s("startDate"), today);
            // Without endDate the range ends one second before the next day, so a start of 00:00
            // gives 23:59:59 the same day.
            return list(weatherStats(h, from, date(r.s("endDate"), from.plusDays(1).minusSeconds(1)), "hourly".equals(r.s("groupBy"))));
        }
        if (r.is("GET house/*/consumptionstats")) {
            LocalDateTime from = date(r.s("startDate"), today);
            return ok(consumption(h, from, date(r.s("endDate"), from.plusDays(1).minusSeconds(1)), "hourly".equals(r.s("groupBy"))));
        }
        if (r.is("GET house/*/cost")) {
            ObjectNode b = budget(h);
            int info = b.path("infoCost").asInt();
            // A negative infoCost is sent as both result and error.
            return info < 0 ? env(info, info) : ok(b);
        }
        // This and the other update branches below fall through to the shared success answer at
        // the end.
        if (r.is("PUT house/*/cost")) put(r, cost(id), "#goalCost", "#temperatureVariation");
        else if (r.is("PUT house/*/costConfig")) {
            ObjectNode c = cost(id);
            if (r.s("invoiceType") != null) {
                // "weekly" stores "1"; any other invoice type stores "2".
                c.put("invoiceType", r.s("invoiceType").equals("weekly") ? "1" : "2");
                put(r, c, "#invoiceDay");
            }
            // "with-discrimination" stores "1"; any other rate type stores "2".
            if (r.s("rateType") != null) c.put("rateType", r.s("rateType").equals("with-discrimination") ? "1" : "2");
            put(r, c, "#power");
        } else if (r.is("PUT house/*/budgetPaused")) {
            cost(id).put("budgetPaused", "true".equals(r.s("budgetPaused")));
        } else if (r.is("GET house/*/budgetMessage")) {
            return ok(M.createObjectNode().put("message", budget(h).path("message").asInt()));
        } else if (r.is("GET house/*/invited")) {
            List<ObjectNode> l = new ArrayList<>();
            for (ObjectNode i : rows("invitations", "house", id)) {
                // Deleted invitations (state 3) are hidden.
                if (i.path("state").asInt() != 3) l.add(invOut(i));
            }
            return list(l);
        } else if (r.is("POST house/*/invited")) {
            String email = must(r.s("email"));
            ObjectNode u = byEmail(email);
            String reset = null;
            if (u == null) {
                // An unknown invitee gets an already validated account plus a reset token, so the
                // mail lets them set a password.
                u = newUser(email, r.s("name")).put("validated", true);
                db.with("resetTokens").put(reset = token(), u.path("id").asLong());
            }
            long who = u.path("id").asLong();
            for (ObjectNode i : rows("invitations", "_invited", who)) {
                // A pending (0) or accepted (1) invitation to the same house gives -400; declined
                // or deleted ones can be sent again.
                if (i.path("house").asLong() == id && i.path("state").asInt() < 2) throw new Fail(-400);
            }
            if (members(h).contains(who)) throw new Fail(-400);
            long iid = next();
            String t = token();
            // _token lets the invitee answer without a login, through the token branch in route.
            db.with("invitations").putObject(String.valueOf(iid)).put("id", iid).put("house", id).put("state", 0)
                    .put("_invited", who).put("_user", r.uid).put("_token", t).put("invitationDate", when());
            // The reset token is null for existing users and is then left out of the mail.
            mail(email, "invitation", String.valueOf(iid), "invitationToken", t, "resetToken", reset);
        } else {
            // An unknown house path is refused with -2.
            throw new Fail(-2);
        }
        return ok(null);
    }

    static double km(ObjectNode h, ObjectNode u) {
        double la1 = Math.toRadians(h.path("latitude").asDouble()), la2 = Math.toRadians(u.path("latitude").asDouble());
        double dl = Math.toRadians(u.path("longitude").asDouble() - h.path("longitude").asDouble());
        // Spherical law of cosines with a 6371 km radius. min(1, …) stops rounding from pushing
        // the argument above 1, so the same point gives 0 instead of NaN.
        return 6371 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dl)));
    }

    /** Stores one period per selected day and device, replacing old and those the new ones overlap. */
    ObjectNode periods(R r, ObjectNode c, ObjectNode old) {
        List<Long> devs = new ArrayList<>();
        // Ids joined by dashes, with or without a trailing one; anything else (e.g. "11-12--") is malformed.
        String ids = String.valueOf(r.s("devices"));
        // "11-12-" yields devices 11 and 12, each checked by dev for the caller's access.
        for (String s : ids.matches("(\\d+-)*\\d+-?") ? ids.split("-") : new String[0]) devs.add(dev(r, Long.valueOf(s)).path("id").asLong());
        // Times become minutes of the day: 8:30 gives 510.
        int start = Integer.parseInt(r.s("startHour")) * 60 + Integer.parseInt(r.s("startMin"));
        int stop = Integer.parseInt(r.s("stopHour")) * 60 + Integer.parseInt(r.s("stopMin"));
        // At least one device, a start before the stop and at least one day set to "on" are
        // required, else -2.
        if (devs.isEmpty() || start >= stop || java.util.Arrays.stream(DAYS).noneMatch(k -> "on".equals(r.s(k)))) throw new Fail(-2);
        Long keepId = old == null ? null : old.path("id").asLong();
        // The edited period is removed first and its id reused for the first new period, so a PUT
        // keeps the id.
        if (old != null) db.with("periods").remove(old.path("id").asText());
        for (String day : DAYS) {
            if (!"on".equals(r.s(day))) continue;
            for (long d : devs) {
                for (ObjectNode p : rows("periods", "_calendar", c.path("id").asLong())) {
                    int ps = p.path("startHour").asInt() * 60 + p.path("startMin").asInt(), pe = p.path("stopHour").asInt() * 60 + p.path("stopMin").asInt();
                    // Half-open overlap test: existing 480–600 (8:00–10:00) and new 540–660
                    // overlap, while 600–660 only touches it because 600 < 600 fails.
                    if (p.path("device").asLong() == d && p.path(day).asBoolean() && ps < stop && start < pe) {
                        // Each stored period is true for exactly one day, so removing it clears
                        // only that day.
                        db.with("periods").remove(p.path("id").asText());
                    }
                }
                long id = keepId != null ? keepId : next();
                // Only the first period created takes the old id; the rest get new ones.
                keepId = null;
                ObjectNode p = db.with("periods").putObject(String.valueOf(id)).put("id", id).put("_calendar", c.path("id").asLong()).put("device", d);
                put(r, p, "#temperature", "#startHour", "#startMin", "#stopHour", "#stopMin");
                // Only the current day is true, so each stored period covers one day.
                for (String k : DAYS) p.put(k, k.equals(day));
            }
        }
        // Any schedule change restarts learning for the house budget and notifies its thermostats.
        relearn(c.path("houseId").asLong());
        return ok(null);
    }

    /** The schedule changed: the budget learns it again for a day (infoCost 85). */
    void relearn(long house) {
        // The current time in milliseconds is stored under _schedule on the house's cost record.
        cost(house).put("_schedule", System.currentTimeMillis());
        houseChanged(house);
    }

    ObjectNode routeOther(R r) {
        if (r.is("PUT device/register")) {
            ObjectNode h = house(r, r.l("installation"));
            int type = Integer.parseInt(r.s("type"));
            // The serial is required here. Type 3 gets subtype 202 and any other type 201.
            return ok(devOut(newDevice(h.path("id").asLong(), must(serial(r.s("serialNumber"))), type, type == 3 ? 202 : 201), r.uid));
        }
        // Members of the house can answer or resend an invitation with their session, unlike the
        // token route in route.
        if (r.is("POST invited/*/forward") || r.is("PUT invited/*")) {
            ObjectNode i = row("invitations", r.a.get(0));
            if (i == null) throw new Fail(-107);
            house(r, i.path("house").asLong());
            // A PUT stores whatever integer state is sent; answer treats values other than 1 and 2
            // as deletion.
            if (r.method.equals("PUT")) return answer(i, Integer.parseInt(r.s("state")));
            i.put("invitationDate", when());
            // The resent mail carries the invitation id and token but no reset token.
            mail(row("users", i.path("_invited").asLong()).path("email").asText(), "invitation", i.path("id").asText(),
                    "invitationToken", i.path("_token").asText());
            return ok(null);
        }
        if (r.seg[0].equals("zone")) {
            // The zone's house must include the caller before any zone path is answered.
            ObjectNode z = must(row("zones", Long.valueOf(r.seg[1]))), h = house(r, z.path("_house").asLong());
            LocalDateTime from = date(r.s("startDate"), LocalDate.now().atStartOfDay());
            // Without endDate the range ends at 23:59:59 of the start day.
            LocalDateTime to = date(r.s("endDate"), from.plusDays(1).minusSeconds(1));
            boolean hourly = "hourly".equals(r.s("groupBy"));
            if (r.is("GET zone/*")) return ok(out(z));
            if (r.is("PUT zone/*")) {
                put(r, z, "#radioGeolocation", "#presenceHour", "#presenceMinutes", "#manualHourLimit", "#manualMinutesLimit");
                for (String k : new String[] {"smart", "geolocation", "presence"}) {
                    if (r.s(k) != null) z.put(k, "on".equals(r.s(k)));
                }
                return ok(null);
            }
            if (r.is("GET zone/*/weatherstats")) {
                ArrayNode totals = weatherStats(h, from, to, hourly);
                // "datas" holds the first total's weatherStats and "data" the total itself; empty
                // totals give an empty list and no data.
                ObjectNode o = list(totals.size() > 0 ? totals.get(0).get("weatherStats") : totals);
                return totals.size() > 0 ? (ObjectNode) o.set("data", totals.get(0)) : o;
            }
            if (r.is("GET zone/*/consumptionstats")) {
                JsonNode ds = consumption(h, from, to, hourly).path("deviceStats");
                // Only the first device's consumptionStats are listed.
                return list(ds.size() > 0 ? ds.get(0).get("consumptionStats") : ds);
            }
            // Unknown zone paths are refused with -2.
            throw new Fail(-2);
        }
        // The remaining paths name a device by its id, which dev checks against the caller's
        // houses.
        ObjectNode d = dev(r, Long.valueOf(r.seg[1]));
        if (r.is("GET device/*")) return ok(devOut(d, r.uid));
        if (r.is("PUT device/*/settings")) put(r, d, "name", "#calibration", "#hysteresis", "#brightness", "#subtype");
        else if (r.is("PUT device/*/setpoint")) put(r, d, "#setpoint");
        else if (r.is("PUT device/*/mode")) put(r, d, "#mode");
        else if (r.is("PUT device/*/group")) {
            if (r.l("slaveDeviceId") != null) {
                // The slave joins the master's group by copying its groupId and is notified
                // separately.
                ObjectNode s = dev(r, r.l("slaveDeviceId"));
                s.put("groupId", d.path("groupId").asLong());
                changed(s);
            }
        } else {
            // Unknown device paths are refused with -2.
            throw new Fail(-2);
        }
        // The addressed device is notified after every update, even a group call with no slave
        // given.
        changed(d);
        return ok(null);
    }
}
