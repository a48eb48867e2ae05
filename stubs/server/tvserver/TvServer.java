// Replacement for the app's TV backend (the real one can't be had here): a JDK HttpServer on 127.0.0.1
// answering the app's /TV/hs/... calls from data.json (next to this class) and in-memory state, fresh per
// instance; it also serves icons (/img/*, generated PNGs), playlists (/hls/<id>.m3u8) and programme
// pages (/prog/<id>.html). JSON is sent as text/plain (most callers lack ignoreContentType), errors as a
// non-200 status with a readable message; mails the real backend would send are logged instead.
// Use: TvServer s = TvServer.start(0); ApiConfig.baseUrl = s.url(); ... s.stop();
package tvserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

public final class TvServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Comment times are stored in this zero-padded fixed-width form, so plain string comparison
     * orders them by time, which comments() relies on for its date cursor.
     */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String TEXT = "text/plain; charset=utf-8";

    // The data file's shapes. User and Program keep the app's JSON keys (chekedEmail, subscibe).
    static class Option { String id, name, icon; boolean offline; }
    /**
     * rate is the starting rating, used until someone votes; noProgramme empties the programma
     * link and makes the programme page answer 404.
     */
    static class Chan { String id, name, type, country, status, description; int rate; boolean noProgramme; }
    static class Program { String id, icon, name, description, date; int position; }
    static class Settings { int playerQuality, playerScreenSize; }
    static class User { String id, email, password, name; boolean chekedEmail, blacklist, pro; Program subscibe; Settings settings; }
    static class Comment { String channel, user, time, text; }
    static class Creds { String email, password; }
    /**
     * Parsed once per server; users and comments are appended in place, so a registration or
     * comment lives only as long as this instance.
     */
    static class Data {
        JsonObject support;
        Program freeSubscription;
        List<Option> types, countries, statuses;
        List<User> users;
        List<Comment> comments;
        List<Chan> channels;
        List<String> programme;
    }

    /**
     * An empty body is sent with length -1, that is, with no body at all.
     */
    record Reply(int status, String type, byte[] body) {}

    /** A refusal: the status and the message the app shows. */
    @SuppressWarnings("serial")
    static class Fail extends RuntimeException {
        final int status;
        Fail(int status, String message) { super(message); this.status = status; }
    }

    private final HttpServer http;
    private final Data d;
    /**
     * Once a channel has any vote, the average of these votes replaces its rate from the data.
     */
    private final Map<String, Map<String, Integer>> rates = new HashMap<>(); // channel -> user -> 1..5
    /**
     * One open code per user: a new PUT USER/CHECK replaces it, and a correct POST removes it, so
     * a code works only once.
     */
    private final Map<String, String> codes = new HashMap<>();               // user -> e-mail check code
    /**
     * Generated icons cached by request path, so a repeated request gets the same bytes without
     * redrawing.
     */
    private final Map<String, byte[]> images = new HashMap<>();
    private final Random random = new Random();
    /** Error reports and feedback received, for tests to look at. */
    public final List<String> reports = new ArrayList<>(), feedback = new ArrayList<>();

    /**
     * Port 0 lets the system pick a free port, which url() then reports; the bind failure is
     * rethrown unchecked so callers need no try.
     */
    public static TvServer start(int port) {
        try { return new TvServer(port); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    private TvServer(int port) throws IOException {
        d = GSON.fromJson(readData(), Data.class);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    /**
     * A delay of 0 closes at once, without waiting for open exchanges to finish.
     */
    public void stop() { http.stop(0); }

    /** The last e-mail check code made for a user (null if none), as the logged mail tells it. */
    public synchronized String checkCode(String userId) { return codes.get(userId); }

    /**
     * The classpath copy next to the class is preferred; the source path is a fallback for runs
     * from the project root. A missing resource gives a null stream, which try-with-resources
     * skips.
     */
    private static String readData() throws IOException {
        try (InputStream in = TvServer.class.getResourceAsStream("data.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return Files.readString(Path.of("stubs/server/tvserver/data.json"));
    }

    /**
     * Synchronized, so requests touch the shared maps and lists one at a time; checkCode takes the
     * same lock. Refusals keep their status, malformed JSON or numbers become 400, and any other
     * runtime error is printed and becomes 500.
     */
    private synchronized void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            r = route(ex);
        } catch (Fail f) {
            r = text(f.status, f.getMessage());
        } catch (JsonParseException | NumberFormatException e) {
            r = text(400, "Неверный запрос");
        } catch (RuntimeException e) {
            e.printStackTrace();
            r = text(500, "Ошибка сервера");
        }
        ex.getResponseHeaders().set("Content-Type", r.type());
        // -1 tells HttpServer that no body follows; 0 would announce a body of unknown length
        // instead.
        ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
        ex.getResponseBody().write(r.body());
        ex.close();
    }

    /**
     * The generated icons, playlists and programme pages are matched before the API. API calls are
     * keyed by method plus the path after the 7-character /TV/hs/ prefix, trailing slashes
     * removed, e.g. GET /TV/hs/CHANNELS/LIST/ becomes "GET CHANNELS/LIST". The match is
     * case-sensitive.
     */
    private Reply route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/img/")) return new Reply(200, "image/png", png(path));
        if (path.startsWith("/hls/")) return playlist(channel(path, "/hls/", ".m3u8"));
        if (path.startsWith("/prog/")) return programmePage(channel(path, "/prog/", ".html"));
        if (!path.startsWith("/TV/hs/")) throw new Fail(404, "Not found");
        String call = ex.getRequestMethod() + " " + path.substring(7).replaceAll("/+$", "");
        return switch (call) {
            // abs rewrites the tree in place, so it works on a copy; otherwise the stored support
            // data would keep the first URLs and be prefixed again on later calls.
            case "GET SUPPORT/INFO" -> json(abs(d.support.deepCopy()));
            case "GET TYPE/TYPES" -> json(options(d.types));
            case "GET COUNTRY/TYPES" -> json(options(d.countries));
            case "GET STATUS/TYPES" -> json(options(d.statuses));
            // Each filter header that is missing or empty lets every channel through; the last
            // header pages the result.
            case "GET CHANNELS/LIST" -> json(page(d.channels.stream().filter(c -> is(ex, "filter_type", c.type)
                    && is(ex, "filter_country", c.country) && is(ex, "filter_status", c.status)).toList(), h(ex, "last")));
            case "POST CHANNELS/SEARCH" -> {
                String q = body(ex).trim().toLowerCase(Locale.ROOT);
                // An empty body is contained in every name, so it returns the first page of all
                // channels.
                yield json(page(d.channels.stream().filter(c -> c.name.toLowerCase(Locale.ROOT).contains(q)).toList(), h(ex, "last")));
            }
            case "GET CHANNELS/OBJECT" -> json(channel(find(h(ex, "id"))));
            case "GET CHANNELS/NEXT" -> json(channel(step(h(ex, "id"), 1)));
            case "GET CHANNELS/PREV" -> json(channel(step(h(ex, "id"), -1)));
            case "GET CHANNELS/COMMENT" -> json(comments(find(h(ex, "id")), h(ex, "date")));
            case "POST CHANNELS/COMMENT" -> addComment(user(ex), find(h(ex, "id")), body(ex).trim());
            // A body that is not a whole number throws NumberFormatException, which handle answers
            // with 400.
            case "POST CHANNELS/RATE" -> rate(user(ex), find(h(ex, "id")), Integer.parseInt(body(ex).trim()));
            // No sign-in is needed; the user header is optional and only names the sender in the
            // report.
            case "POST CHANNELS/ERROR" -> errorReport(find(h(ex, "id")), h(ex, "user"), body(ex).trim());
            case "POST USER/REGISTR" -> register(GSON.fromJson(body(ex), Creds.class));
            case "POST USER/LOGIN" -> {
                Creds c = GSON.fromJson(body(ex), Creds.class);
                // The e-mail is matched case-insensitively and the password exactly; a missing
                // body or an unknown user gives the same 401 as a wrong password.
                User u = c == null ? null : byEmail(c.email);
                if (u == null || !u.password.equals(c.password)) throw new Fail(401, "Неверный e-mail или пароль");
                yield json(profile(u));
            }
            case "PUT USER/LOGIN" -> {
                User u = byId(h(ex, "user"));
                // Resumes a session: the user id and e-mail headers must name the same account. A
                // missing e-mail header becomes the text "null" and fails the check.
                if (u == null || !u.email.equalsIgnoreCase(String.valueOf(h(ex, "email"))))
                    throw new Fail(401, "Сессия устарела, войдите снова");
                yield json(profile(u));
            }
            case "POST USER/RESTORE" -> restore(body(ex));
            case "PUT USER/CHECK" -> sendCode(user(ex));
            case "POST USER/CHECK" -> {
                User u = user(ex);
                // The entry is trimmed and upper-cased, so a lower-case code is accepted. With no
                // code on record the comparison is against null and always fails.
                if (!body(ex).trim().toUpperCase(Locale.ROOT).equals(codes.get(u.id)))
                    throw new Fail(400, "Неверный код подтверждения");
                codes.remove(u.id);
                u.chekedEmail = true;
                yield json(profile(u));
            }
            case "GET USER/SETTINGS" -> json(settings(user(ex)));
            case "POST USER/SETTINGS" -> {
                User u = user(ex);
                // The body replaces the settings whole; a field left out of it reads as 0.
                Settings s = GSON.fromJson(body(ex), Settings.class);
                if (s == null) throw new Fail(400, "Нет настроек");
                u.settings = s;
                yield json(s);
            }
            case "POST SUPPORT/BACKCONTACT" -> feedback(h(ex, "theme"), h(ex, "user"), body(ex).trim());
            default -> throw new Fail(404, "Неизвестный запрос: " + call);
        };
    }

    // ---- channels

    private Chan find(String id) {
        // A linear scan; an unknown id becomes a 404 that the app shows as its message.
        for (Chan c : d.channels) if (c.id.equals(id)) return c;
        throw new Fail(404, "Канал не найден");
    }

    /** The channel named by a served file's path, e.g. /hls/7.m3u8. */
    private Chan channel(String path, String prefix, String suffix) {
        // For "/hls/7.m3u8" the 5-character prefix and 6-character suffix are cut, leaving "7"; a
        // path without the suffix is a 404.
        if (!path.endsWith(suffix)) throw new Fail(404, "Not found");
        return find(path.substring(prefix.length(), path.length() - suffix.length()));
    }

    /** The channel after (1) or before (-1) the given one, wrapping around at the ends. */
    private Chan step(String id, int step) {
        int n = d.channels.size();
        // Adding n keeps the sum non-negative: with 5 channels, PREV from index 0 gives (0 - 1 +
        // 5) % 5 = 4, the last one. An unknown id fails in find before n is used.
        return d.channels.get((d.channels.indexOf(find(id)) + step + n) % n);
    }

    /** Up to 20 of the list's channels that come after the channel {@code last} (from the start without it). */
    private JsonArray page(List<Chan> list, String last) {
        // The cursor is the channel's position in the full list, not in the filtered one, so it
        // also pages search and filter results. For example, if last is at index 3, only channels
        // at index 4 or higher qualify. An unknown last id is a 404.
        int after = last == null || last.isEmpty() ? -1 : d.channels.indexOf(find(last));
        JsonArray a = new JsonArray();
        for (Chan c : list) if (a.size() < 20 && d.channels.indexOf(c) > after) a.add(channel(c));
        return a;
    }

    /** A ChannelData (a ChannelItem reads its first seven keys). */
    private JsonObject channel(Chan c) {
        return obj("id", c.id, "name", c.name, "icon", abs("/img/channel-" + c.id + ".png"),
                "country", named(d.countries, c.country), "category", named(d.types, c.type), "rate", rateOf(c),
                "status", named(d.statuses, c.status), "url", abs("/hls/" + c.id + ".m3u8"), "description", c.description,
                "favorite", false, "programma", c.noProgramme ? "" : abs("/prog/" + c.id + ".html"));
    }

    private static Option option(List<Option> list, String id) {
        for (Option o : list) if (o.id.equals(id)) return o;
        throw new IllegalStateException("data.json: no option " + id);
    }

    /** A NamedValue: the option's name, and its icon URL as the value. */
    private JsonObject named(List<Option> list, String id) {
        Option o = option(list, id);
        // The option's icon becomes the absolute URL carried in value.
        return obj("name", o.name, "value", abs(o.icon));
    }

    /** FilterOptions. */
    private JsonArray options(List<Option> list) {
        JsonArray a = new JsonArray();
        for (Option o : list) a.add(obj("id", o.id, "name", o.name, "icon", abs(o.icon)));
        return a;
    }

    private int rateOf(Chan c) {
        Map<String, Integer> r = rates.get(c.id);
        // The mean is rounded half up: votes 3 and 4 give 3.5, so 4; votes 4 and 5 give 4.5, so 5.
        return r == null ? c.rate : (int) Math.round(r.values().stream().mapToInt(i -> i).average().orElse(0));
    }

    private Reply rate(User u, Chan c, int value) {
        if (value < 1 || value > 5) throw new Fail(400, "Оценка должна быть от 1 до 5");
        // One vote per user and channel; voting again overwrites the earlier vote instead of
        // adding to it.
        rates.computeIfAbsent(c.id, k -> new HashMap<>()).put(u.id, value);
        return text(200, "Спасибо за оценку!");
    }

    private Reply errorReport(Chan c, String userId, String text) {
        if (text.isEmpty()) throw new Fail(400, "Опишите ошибку");
        User u = byId(userId);
        // A sender that is not a known user is reported as guest.
        String report = "channel " + c.id + " «" + c.name + "» from " + (u == null ? "guest" : u.email) + ": " + text;
        reports.add(report);
        log("error report on " + report);
        return text(200, "Спасибо! Сообщение об ошибке отправлено");
    }

    // ---- comments: pages of 10, newest first, older than the date given

    private JsonArray comments(Chan c, String date) {
        JsonArray a = new JsonArray();
        // Only comments strictly older than the cursor pass. The time strings compare in date
        // order, so the oldest time of one page fetches the next 10. A missing or empty date
        // starts from the newest.
        d.comments.stream()
                .filter(m -> m.channel.equals(c.id) && (date == null || date.isEmpty() || m.time.compareTo(date) < 0))
                .sorted(Comparator.comparing((Comment m) -> m.time).reversed())
                .limit(10)
                .forEach(m -> {
                    // An author who is not a known user is shown as Гость, with an empty
                    // subscription.
                    User u = byId(m.user);
                    a.add(obj("time", m.time, "comment", m.text, "user", obj("id", m.user,
                            "name", u == null ? "Гость" : u.name, "subscribe", u == null ? "" : u.subscibe.name)));
                });
        return a;
    }

    private Reply addComment(User u, Chan c, String text) {
        // The blacklist is checked first, so a blacklisted user gets 403 even for an empty
        // comment.
        if (u.blacklist) throw new Fail(403, "Вы в чёрном списке и не можете оставлять комментарии");
        if (text.isEmpty()) throw new Fail(400, "Пустой комментарий");
        Comment m = new Comment();
        m.channel = c.id;
        m.user = u.id;
        // Uses the same format as the stored times, so new comments sort and page with the rest.
        m.time = LocalDateTime.now().format(TIME);
        m.text = text;
        d.comments.add(m);
        return text(200, "Комментарий добавлен");
    }

    // ---- users

    private User byId(String id) {
        for (User u : d.users) if (u.id.equals(id)) return u;
        return null;
    }

    private User byEmail(String email) {
        // The lookup trims and ignores case; a null e-mail becomes the text "null" instead of
        // throwing.
        for (User u : d.users) if (u.email.equalsIgnoreCase(String.valueOf(email).trim())) return u;
        return null;
    }

    /** The signed-in user named by the {@code user} header, or a 401. */
    private User user(HttpExchange ex) {
        User u = byId(h(ex, "user"));
        if (u == null) throw new Fail(401, "Войдите в аккаунт");
        return u;
    }

    /** The UserProfile JSON: the stored user without password, name and settings. */
    private JsonObject profile(User u) {
        // The tree is built fresh from the user, so abs can rewrite the subscription's icon in
        // place without touching stored data; the JSON keys follow the User fields.
        JsonObject o = GSON.toJsonTree(u).getAsJsonObject();
        o.remove("password");
        o.remove("name");
        o.remove("settings");
        return abs(o).getAsJsonObject();
    }

    private Settings settings(User u) {
        // Created on first read with every field 0 and kept on the user, so later reads get the
        // same object.
        if (u.settings == null) u.settings = new Settings();
        return u.settings;
    }

    private Reply register(Creds c) {
        String email = c == null || c.email == null ? "" : c.email.trim().toLowerCase(Locale.ROOT);
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, "Некорректный e-mail");
        if (c.password == null || c.password.isEmpty()) throw new Fail(400, "Укажите пароль");
        if (byEmail(email) != null) throw new Fail(409, "Этот e-mail уже зарегистрирован");
        User u = new User();
        // The new id is the largest numeric id plus one, or 1001 with no users; a non-numeric
        // stored id throws NumberFormatException, answered as 400.
        u.id = String.valueOf(d.users.stream().mapToInt(x -> Integer.parseInt(x.id)).max().orElse(1000) + 1);
        u.email = email;
        u.password = c.password;
        // The display name is the part before the @.
        u.name = email.substring(0, email.indexOf('@'));
        // The JSON round trip copies the free plan, so setting today's date below leaves the
        // shared template unchanged.
        u.subscibe = GSON.fromJson(GSON.toJson(d.freeSubscription), Program.class);
        u.subscibe.date = LocalDate.now().toString();
        d.users.add(u);
        log("registered user " + u.id + " " + email);
        return json(profile(u));
    }

    private Reply restore(String body) {
        // The body is the e-mail; the new 8-character password replaces the old one at once and is
        // only logged.
        User u = byEmail(body);
        if (u == null) throw new Fail(404, "Пользователь с таким e-mail не найден");
        u.password = randomText("abcdefghijkmnpqrstuvwxyz23456789", 8);
        log("mail to " + u.email + ": your new password is " + u.password);
        return text(200, "Новый пароль отправлен на " + u.email);
    }

    private Reply sendCode(User u) {
        // Six characters; a new code replaces any earlier one.
        String code = randomText("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 6);
        codes.put(u.id, code);
        log("mail to " + u.email + ": your e-mail check code is " + code);
        return text(200, "Код подтверждения отправлен на " + u.email);
    }

    private Reply feedback(String theme, String userId, String text) {
        if (text.isEmpty()) throw new Fail(400, "Напишите сообщение");
        User u = byId(userId);
        // An unknown or missing sender is shown by its raw id, which may be null.
        String f = "from " + (u == null ? userId : u.email) + ", theme «" + theme + "»: " + text;
        feedback.add(f);
        log("feedback " + f);
        return text(200, "Спасибо! Ваше сообщение отправлено");
    }

    private String randomText(String alphabet, int length) {
        StringBuilder s = new StringBuilder();
        // Each character is drawn uniformly from the alphabet with an unseeded Random, so runs
        // differ.
        for (int i = 0; i < length; i++) s.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return s.toString();
    }

    // ---- served files

    private Reply playlist(Chan c) {
        // A channel whose status option is offline gets a 404. Otherwise the playlist has three
        // 6-second segments, 7-0.ts to 7-2.ts for channel 7, named relative to /hls/, where route
        // answers 404 because they do not end in .m3u8.
        if (option(d.statuses, c.status).offline) throw new Fail(404, "Трансляция недоступна");
        StringBuilder s = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:6\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (int i = 0; i < 3; i++) s.append("#EXTINF:6.0,\n").append(c.id).append("-").append(i).append(".ts\n");
        return text(200, s.toString());
    }

    private Reply programmePage(Chan c) {
        if (c.noProgramme) throw new Fail(404, "Программа не найдена");
        StringBuilder s = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(c.name).append("</title></head><body><h3>").append(c.name).append(", ")
                .append(LocalDate.now()).append("</h3><table>");
        // The id must be numeric; otherwise parseInt throws and handle gives 400. The nine rows
        // run 06:00, 08:00 through 22:00, taking programme titles in turn from position id mod n:
        // with id 7 and 5 titles they start at index 2, then 3, 4, 0, 1.
        int n = d.programme.size(), first = Integer.parseInt(c.id);
        for (int i = 0; i < 9; i++)
            s.append(String.format("<tr><td>%02d:00</td><td>%s</td></tr>", 6 + 2 * i, d.programme.get((first + i) % n)));
        return new Reply(200, "text/html; charset=utf-8", s.append("</table></body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A small solid PNG, its colour taken from the path, so icons differ. */
    private byte[] png(String path) throws IOException {
        byte[] b = images.get(path);
        if (b == null) {
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            // The hue is the low 8 bits of the path's hash over 255, so there are at most 256
            // different colours, always at the same saturation and brightness.
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
            for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            images.put(path, b = out.toByteArray());
        }
        return b;
    }

    // ---- helpers

    /** Paths in the data (icon/url/value strings starting with "/") made into this server's URLs. */
    private JsonElement abs(JsonElement e) {
        // Walks arrays and objects recursively and rewrites in place any primitive under an icon,
        // url or value key at any depth, so callers must pass a copy of stored data.
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) abs(x);
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
            JsonElement v = m.getValue();
            if (v.isJsonPrimitive() && List.of("icon", "url", "value").contains(m.getKey())) m.setValue(new JsonPrimitive(abs(v.getAsString())));
            else abs(v);
        }
        return e;
    }

    /** A JSON object from key, value pairs. */
    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        // Arguments alternate key and value; each value goes through Gson, so a null value becomes
        // JSON null and nested JsonObjects stay as they are.
        for (int i = 0; i < keysAndValues.length; i += 2) o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        return o;
    }

    private String abs(String path) { return path != null && path.startsWith("/") ? url() + path : path; }

    /** A header; a value sent as UTF-8 bytes (read here as ISO-8859-1) is decoded back. */
    private static String h(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        // HttpServer reads header bytes as ISO-8859-1, one char per byte. Pure ASCII needs no
        // repair, and a char above 255 cannot have come from that reading, so both are returned as
        // they are.
        if (v == null || v.chars().allMatch(ch -> ch < 128) || v.chars().anyMatch(ch -> ch > 255)) return v;
        try {
            // Turning the chars back into their bytes and decoding as UTF-8 restores, for example,
            // a Cyrillic theme sent as UTF-8; bytes that are not valid UTF-8 keep the raw value.
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(v.getBytes(StandardCharsets.ISO_8859_1))).toString();
        } catch (CharacterCodingException e) {
            return v;
        }
    }

    private static boolean is(HttpExchange ex, String header, String value) {
        String v = h(ex, header);
        // A missing or empty header counts as a match, so it filters nothing.
        return v == null || v.isEmpty() || v.equals(value);
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * JsonElements are written as the tree; other objects go through Gson's field mapping. Both go
     * out with status 200 as text/plain.
     */
    private static Reply json(Object o) { return text(200, o instanceof JsonElement e ? GSON.toJson(e) : GSON.toJson(o)); }

    private static Reply text(int status, String s) { return new Reply(status, TEXT, s.getBytes(StandardCharsets.UTF_8)); }

    /**
     * Stands in for the mails and reports the real backend would send; it goes only to standard
     * output.
     */
    private static void log(String s) { System.out.println("[TvServer] " + s); }
}
