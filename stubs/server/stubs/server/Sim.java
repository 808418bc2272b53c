/*
 * Turns the stored JSON state in db into the readings and replies the client gets. target and
 * period pick the setpoint in force from the mode and the active calendars. room, humidity,
 * heating and usage build on that setpoint. outdoor, sky and humidityOut depend only on the house
 * and the clock. live, weather, forecast, weatherStats, consumption and budget assemble replies
 * from these and strip underscore keys through out. Only cost writes to db, adding default
 * settings on first use.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Part of the stand-in for the cloud server (which commands real thermostats and cannot be had here):
 * the stored state as Jackson trees, and the values only hardware would measure (room and outdoor
 * temperature, humidity, heating time, energy, weather, costs), derived from that state (mode,
 * setpoint, active calendar periods, calibration, house latitude, rate) and the clock.
 * Keys starting with "_" are the stand-in's own and never sent.
 */
abstract class Sim {
    static final ObjectMapper M = new ObjectMapper();
    static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Boiler power drawn while a thermostat heats, kW. */
    static final double KW = 1.5;
    ObjectNode db;

    ObjectNode row(String table, Object id) {
        return (ObjectNode) db.with(table).get(String.valueOf(id));
    }

    List<ObjectNode> rows(String table, String key, long value) {
        List<ObjectNode> l = new ArrayList<>();
        for (JsonNode n : db.with(table)) {
            if (n.path(key).asLong() == value) l.add((ObjectNode) n);
        }
        return l;
    }

    static ObjectNode out(JsonNode n) {
        ObjectNode o = n.deepCopy();
        for (Iterator<String> i = o.fieldNames(); i.hasNext(); ) {
            if (i.next().startsWith("_")) i.remove();
        }
        return o;
    }

    static double r1(double v) {
        // Rounds half up to one decimal, e.g. 21.46 gives 214.6, then 215, then 21.5.
        return Math.round(v * 10) / 10.0;
    }

    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Daily sine, its phase shifted by phase radians. */
    static double wave(LocalDateTime t, double phase) {
        return Math.sin(2 * Math.PI * (t.getHour() * 60 + t.getMinute()) / 1440.0 + phase);
    }

    ObjectNode house(ObjectNode d) {
        return row("houses", d.path("installationId").asLong());
    }

    List<ObjectNode> thermostats(ObjectNode h) {
        List<ObjectNode> l = rows("devices", "installationId", h.path("id").asLong());
        l.removeIf(d -> d.path("type").asInt() != 2);
        return l;
    }

    /** The setpoint in force at t: the manual one, the running period's in calendar mode, else null (off). */
    Double target(ObjectNode d, LocalDateTime t) {
        int mode = d.path("mode").asInt();
        ObjectNode p = mode == 2 ? period(d, t, false) : null;
        // Any mode other than 1 or 2 gives null, and so does calendar mode when no period is
        // running.
        return mode == 1 ? Double.valueOf(d.path("setpoint").asDouble()) : p == null ? null : p.path("temperature").asDouble();
    }

    /**
     * The period of d's active calendars running at t, or (next) a copy of the first one starting
     * after t within a week, with its start in "_at".
     */
    ObjectNode period(ObjectNode d, LocalDateTime t, boolean next) {
        ObjectNode best = null;
        LocalDateTime bestAt = null;
        for (ObjectNode c : rows("calendars", "houseId", d.path("installationId").asLong())) {
            if (c.path("active").asInt() != 1) continue;
            for (ObjectNode p : rows("periods", "_calendar", c.path("id").asLong())) {
                if (p.path("device").asLong() != d.path("id").asLong()) continue;
                // With next, k runs 0 to 7, so later periods today and the same weekday a week on
                // are both checked.
                for (int k = 0; k < (next ? 8 : 1); k++) {
                    LocalDate day = t.toLocalDate().plusDays(k);
                    if (!p.path(DAYS[day.getDayOfWeek().ordinal()]).asBoolean()) continue;
                    LocalDateTime start = day.atTime(p.path("startHour").asInt(), p.path("startMin").asInt());
                    LocalDateTime stop = day.atTime(p.path("stopHour").asInt(), p.path("stopMin").asInt());
                    if (!next && !start.isAfter(t) && stop.isAfter(t)) return p;
                    if (next && start.isAfter(t) && (bestAt == null || start.isBefore(bestAt))) {
                        best = p;
                        bestAt = start;
                    }
                }
            }
        }
        return best == null ? null : best.deepCopy().put("_at", bestAt.format(STAMP));
    }

    double outdoor(ObjectNode h, LocalDateTime t) {
        double lat = h.path("latitude").asDouble();
        double season = -8 * Math.cos(2 * Math.PI * (t.getDayOfYear() - 20) / 365.0) * (lat < 0 ? -1 : 1);
        return r1(27 - 0.35 * Math.abs(lat) + season + 4 * wave(t, -0.75 * Math.PI) - sky(h, t.toLocalDate()));
    }

    int humidityOut(ObjectNode h, LocalDateTime t) {
        return (int) Math.round(70 - 15 * wave(t, -0.75 * Math.PI) + h.path("id").asLong() % 5);
    }

    /** Room reading: near the setpoint in force, else drifting with the outdoor one; plus calibration. */
    double room(ObjectNode d, LocalDateTime t) {
        Double tg = target(d, t);
        double w = wave(t, d.path("id").asLong());
        double v = tg != null ? tg - 0.2 + 0.4 * w : 14 + 0.3 * outdoor(house(d), t) + 0.5 * w;
        return r1(v + d.path("calibration").asDouble());
    }

    int humidity(ObjectNode d, LocalDateTime t) {
        return (int) Math.round(45 + d.path("id").asLong() % 7 + 4 * wave(t, 1) - (target(d, t) != null ? 5 : 0));
    }

    /** Minutes of heating in the hour starting at t. */
    double heating(ObjectNode d, LocalDateTime t) {
        LocalDateTime mid = t.plusMinutes(30);
        Double tg = target(d, mid);
        // For example, setpoint 21 and outdoor 5 give (21 - 5) * 3 = 48 minutes. The result is
        // clamped to 0..60, so a room warmer outside than its setpoint heats for 0 minutes.
        return tg == null ? 0 : Math.max(0, Math.min(60, Math.round((tg - outdoor(house(d), mid)) * 3)));
    }

    /** Heating minutes and kWh of d from from to to, in whole hours, none after now. */
    double[] usage(ObjectNode d, LocalDateTime from, LocalDateTime to) {
        double min = 0;
        LocalDateTime now = LocalDateTime.now();
        for (LocalDateTime t = from.truncatedTo(ChronoUnit.HOURS); t.isBefore(to) && t.isBefore(now); t = t.plusHours(1)) {
            min += heating(d, t);
        }
        // For example, 48 minutes is 0.8 h, and 0.8 h at 1.5 kW gives 1.2 kWh.
        return new double[] {min, r2(min / 60 * KW)};
    }

    /** Thermostat d as the client reads it: stored settings plus live readings. */
    ObjectNode live(ObjectNode d) {
        ObjectNode o = out(d);
        if (d.path("type").asInt() != 2) return o;
        LocalDateTime now = LocalDateTime.now();
        ObjectNode h = house(d);
        Double tg = target(d, now);
        double temp = room(d, now);
        o.put("temperature", temp).put("humidity", humidity(d, now)).put("relayStatus", tg != null && temp < tg)
                .put("battery", d.path("subtype").asInt() == 202 ? 100 - d.path("id").asLong() % 30 : 100)
                .put("functionMode", "on".equals(h.path("geolocation").asText()) ? 4 : "on".equals(h.path("presence").asText()) ? 3 : 0)
                .put("energyConsumption", usage(d, now.toLocalDate().atStartOfDay(), now)[1]);
        if (d.path("mode").asInt() == 2) {
            ObjectNode run = period(d, now, false), next = period(d, now, true);
            if (run != null) {
                o.put("setpoint", tg).put("stopCalendarHour", run.path("stopHour").asInt() + ":" + run.path("stopMin").asInt());
            }
            if (next != null) {
                o.put("nextCalendarTime", next.path("_at").asText()).put("nextCalendarTemperature", next.path("temperature").asDouble());
            }
        }
        return o;
    }

    /** 0 clear, 1 partly cloudy, 2 cloudy, 3 rain: fixed per house and day. */
    static int sky(ObjectNode h, LocalDate day) {
        // floorMod keeps the result within 0..3 even for a negative id.
        return (int) Math.floorMod(h.path("id").asLong() * 7 + day.getDayOfYear(), 4L);
    }

    static String icon(int sky, double temp, boolean day) {
        if (sky == 3) return temp < 2 ? "snow" : "rain";
        return sky == 2 ? "cloudy" : (sky == 1 ? "partly-cloudy-" : "clear-") + (day ? "day" : "night");
    }

    ObjectNode weather(ObjectNode h) {
        LocalDateTime now = LocalDateTime.now();
        LocalDate today = now.toLocalDate();
        int sky = sky(h, today);
        double temp = outdoor(h, now);
        return M.createObjectNode().put("temperature", temp).put("temperaturaMax", outdoor(h, today.atTime(15, 0)))
                .put("temperaturaMin", outdoor(h, today.atTime(3, 0))).put("humidity", humidityOut(h, now))
                .put("presionAtmosferica", 1016 - 4 * sky).put("windSpeed", r1(6 + 3 * sky + 2 * wave(now, 0)))
                .put("windDir", (int) (h.path("id").asLong() * 37 % 360)).put("time", now.format(DateTimeFormatter.ofPattern("HH:mm")))
                .put("city", h.path("city").asText(null)).put("iconId", icon(sky, temp, now.getHour() >= 7 && now.getHour() < 20));
    }

    /** Seven days from the given one, the first being the header. */
    ArrayNode forecast(ObjectNode h, LocalDate from) {
        ArrayNode a = M.createArrayNode();
        for (int i = 0; i < 7; i++) {
            LocalDate day = from.plusDays(i);
            int sky = sky(h, day);
            double max = outdoor(h, day.atTime(15, 0));
            a.addObject().put("time", day + "T12:00:00UTC").put("maxTemperature", max).put("minTemperature", outdoor(h, day.atTime(3, 0)))
                    .put("rain", new int[] {5, 20, 45, 80}[sky] + h.path("id").asLong() % 5).put("iconId", icon(sky, max, true))
                    .put("city", h.path("city").asText(null));
        }
        return a;
    }

    /** Slot starts (hours or days) from from to to, none in the future. */
    static List<LocalDateTime> slots(LocalDateTime from, LocalDateTime to, boolean hourly) {
        List<LocalDateTime> l = new ArrayList<>();
        LocalDateTime now = LocalDateTime.now();
        for (LocalDateTime t = from.truncatedTo(hourly ? ChronoUnit.HOURS : ChronoUnit.DAYS); !t.isAfter(to) && t.isBefore(now);
             t = hourly ? t.plusHours(1) : t.plusDays(1)) {
            l.add(t);
        }
        return l;
    }

    ArrayNode weatherStats(ObjectNode h, LocalDateTime from, LocalDateTime to, boolean hourly) {
        ArrayNode a = M.createArrayNode();
        LocalDateTime now = LocalDateTime.now();
        // A range with no readings yet has no totals at all.
        if (slots(from, to, hourly).isEmpty()) return a;
        for (ObjectNode d : thermostats(h)) {
            ArrayNode s = a.addObject().put("id", d.path("id").asLong()).put("name", d.path("name").asText()).putArray("weatherStats");
            for (LocalDateTime t : slots(from, to, hourly)) {
                LocalDateTime at = hourly ? t.plusMinutes(30) : t.plusHours(12).isAfter(now) ? now : t.plusHours(12);
                s.addObject().put("time", t.format(STAMP)).put("temperature", room(d, at)).put("temperatureOutdoor", outdoor(h, at))
                        .put("humidity", humidity(d, at)).put("humidityOutdoor", humidityOut(h, at));
            }
        }
        return a;
    }

    ObjectNode consumption(ObjectNode h, LocalDateTime from, LocalDateTime to, boolean hourly) {
        ObjectNode o = M.createObjectNode();
        ArrayNode devs = o.putArray("deviceStats");
        double time = 0, energy = 0;
        for (ObjectNode d : slots(from, to, hourly).isEmpty() ? new ArrayList<ObjectNode>() : thermostats(h)) {
            ObjectNode ds = devs.addObject().put("id", d.path("id").asLong()).put("name", d.path("name").asText());
            ArrayNode cs = ds.putArray("consumptionStats");
            double dt = 0, de = 0;
            for (LocalDateTime t : slots(from, to, hourly)) {
                double[] u = usage(d, t, hourly ? t.plusHours(1) : t.plusDays(1));
                cs.addObject().put("startTime", t.format(STAMP)).put("timeConsumption", u[0]).put("energyConsumption", u[1]);
                dt += u[0];
                de += u[1];
            }
            ds.put("timeConsumption", dt).put("energyConsumption", r2(de));
            time += dt;
            energy += de;
        }
        return o.put("timeConsumption", time).put("energyConsumption", r2(energy));
    }

    /** The house's budget settings, made on first use. */
    ObjectNode cost(long house) {
        ObjectNode c = (ObjectNode) db.with("costs").get(String.valueOf(house));
        return c != null ? c : db.with("costs").putObject(String.valueOf(house)).put("invoiceDay", 1).put("goalCost", 50.0)
                .put("temperatureVariation", 0.0).put("budgetPaused", false);
    }

    /**
     * Budget of house h from yesterday's use, the rate and the invoice period. infoCost: -509 no
     * calendar, -510 none active, 25 no invoice settings, 50 no rate, 85 schedule changed in the
     * last day, 100 ready.
     */
    ObjectNode budget(ObjectNode h) {
        long id = h.path("id").asLong();
        ObjectNode c = cost(id), o = out(c).put("id", id);
        List<ObjectNode> cals = rows("calendars", "houseId", id);
        cals.removeIf(k -> k.path("active").asInt() != 1);
        int info = rows("calendars", "houseId", id).isEmpty() ? -509 : cals.isEmpty() ? -510
                : !c.has("invoiceType") ? 25 : !c.has("_rate") ? 50
                : System.currentTimeMillis() - c.path("_schedule").asLong() < 86400000L ? 85 : 100;
        o.put("infoCost", info);
        ObjectNode rate = c.has("_rate") ? row("rates", c.get("_rate").asLong()) : null;
        double price = 0.15, w = 0, sum = 0;
        if (rate != null) {
            o.putObject("rate").put("id", rate.path("id").asLong());
            for (JsonNode p : rate.path("periods")) {
                double m = p.path("stopHour").asInt() * 60 + p.path("stopMinute").asInt() - p.path("startHour").asInt() * 60 - p.path("startMinute").asInt();
                w += m;
                sum += m * p.path("cost").asDouble();
            }
            // This is a minute-weighted mean, e.g. 480 minutes at 0.10 and 960 at 0.20 give (48 +
            // 192) / 1440 ≈ 0.167. With no periods the price stays 0.15.
            price = w > 0 ? sum / w : price;
        }
        LocalDateTime now = LocalDateTime.now();
        LocalDate today = now.toLocalDate(), start;
        int day = Math.max(1, c.path("invoiceDay").asInt(1));
        boolean weekly = "1".equals(c.path("invoiceType").asText());
        if (weekly) {
            // invoiceDay 1 maps to Sunday and 2 to Monday, up to 7 (Saturday); larger days are
            // capped at 7.
            start = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY.plus(Math.min(day, 7) - 1)));
        } else {
            start = today.withDayOfMonth(Math.min(day, today.lengthOfMonth()));
            if (start.isAfter(today)) start = today.minusMonths(1).withDayOfMonth(Math.min(day, today.minusMonths(1).lengthOfMonth()));
        }
        long days = ChronoUnit.DAYS.between(start, weekly ? start.plusDays(7) : start.plusMonths(1));
        double perDay = 0;
        for (ObjectNode d : thermostats(h)) {
            perDay += usage(d, today.minusDays(1).atStartOfDay(), today.atStartOfDay())[1] * price;
        }
        double base = perDay * days, expected = r2(base * (1 + 0.07 * c.path("temperatureVariation").asDouble()));
        o.put("currentCost", r2(perDay * Duration.between(start.atStartOfDay(), now).toMinutes() / 1440.0)).put("expectedCost", expected);
        ArrayNode sims = o.putArray("simulations");
        for (int v = -2; v <= 2; v++) {
            sims.addObject().put("moneyCost", r2(base * (1 + 0.07 * v))).put("temperatureVariation", (double) v);
        }
        return o.put("message", info < 100 || c.path("budgetPaused").asBoolean() ? 0 : expected > c.path("goalCost").asDouble() ? 2 : 1);
    }
}
