/*
 * A stand-in for the golf league's server (app.example, api.example, golf.example, server.example),
 * which can't be had here; not the league's code. It loads a league data file (teams, members, matches
 * with games, pairs and hole scores) and answers each endpoint the app calls, chosen by the last part of
 * the path, from that data and the request (form POST body or GET query). Saved pairings and
 * waiting notes live in memory. Pages are small HTML from the data; *.png/*.jpg get a solid-colour PNG.
 * Run from the repo root: java stubs/LeagueServer.java [port=80] [datafile=stubs/league.json]
 * (listens on 127.0.0.1; the app's host names reach it through stubs/hosts, -Djdk.net.hosts.file).
 * Logins come over HTTPS, so it answers on port 443 too, with a key pair that keytool makes once in
 * target/standin.p12 (password "standin"); the tests trust it through -Djavax.net.ssl.trustStore.
 */
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.*;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.security.KeyStore;
import java.util.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;

@SuppressWarnings("unchecked")
public class LeagueServer {
    /** A JSON object of the data file or of an answer; keeps its key order. */
    static class M extends LinkedHashMap<String, Object> {}

    static M data;
    static String base, dataFile;
    static final List<M> waiting = new ArrayList<>();
    static int devices, savedPairings;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        start(port, args.length > 1 ? args[1] : "stubs/league.json");
        System.out.println("League server stand-in listening on http://127.0.0.1:" + port + "/");
    }

    /** Loads the data file and starts serving; stop it with stop(0). */
    public static HttpServer start(int port, String file) throws Exception {
        dataFile = file;
        load();
        startHttps();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", LeagueServer::handle);
        server.start();
        return server;
    }

    static void startHttps() throws Exception {
        File keys = new File("target/standin.p12");
        char[] password = "standin".toCharArray();
        if (!keys.exists()) {
            keys.getParentFile().mkdirs();
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", keys.getPath(), "-storetype", "PKCS12",
                    "-storepass", "standin", "-alias", "standin", "-keyalg", "RSA", "-validity", "3650", "-dname", "CN=app.example",
                    "-ext", "san=dns:app.example,dns:api.example,dns:golf.example,dns:server.example").inheritIO().start().waitFor();
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) { store.load(in, password); }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(store, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(managers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", LeagueServer::handle);
        server.start();
    }

    static void load() throws IOException {
        data = (M) parse(new String(Files.readAllBytes(Paths.get(dataFile)), UTF_8));
        base = str(data, "base_url");
        waiting.clear();
    }

    static void handle(HttpExchange x) throws IOException {
        String type = "application/json", name = "";
        byte[] body;
        int code = 200;
        try {
            Map<String, String> p = new HashMap<>();
            form(x.getRequestURI().getRawQuery(), p);
            form(new String(x.getRequestBody().readAllBytes(), UTF_8), p);
            for (String s : x.getRequestURI().getPath().split("/")) if (!s.isEmpty()) name = s;
            Object out = answer(name.toLowerCase(Locale.ROOT), p);
            if (out == null) { code = 404; out = no("process_sts", "No such endpoint: " + name); }
            if (out instanceof String) type = ((String) out).startsWith("<") ? "text/html" : "text/plain";
            body = out instanceof byte[] ? (byte[]) out : (out instanceof String ? (String) out : json(out)).getBytes(UTF_8);
            if (out instanceof byte[]) type = "image/png";
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = json(no("process_sts", "Server error: " + e)).getBytes(UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : "; charset=utf-8"));
        x.sendResponseHeaders(code, body.length);
        x.getResponseBody().write(body);
        x.close();
    }

    static Object answer(String name, Map<String, String> p) throws IOException {
        if (p.containsKey("reload")) load();
        M m = find("matches", p.getOrDefault("match_id", p.get("the_result_id")));
        switch (name) {
            case "show_app_version.php": {
                M v = (M) data.get("app_version");
                return obj("process_status", "YES", "process_message", "Current app version", "current_app_version", str(v, "current"), "mandatory", str(v, "mandatory"));
            }
            case "sql_tracking_log.php":
                return ok("process_msg", "Device noted (" + ++devices + " visits)", "banner_image", url(str(data, "banner_image")));
            case "ws_live_score_status_v2.php": {
                M who = member(p.get("username"));
                List<Object> rows = new ArrayList<>();
                for (M t : sorted()) if (day(t) == 0) rows.add(row(t));
                return obj("process_status", "YES", "process_message", rows.size() + " live matches", "leaderboard_image", url(str(data, "leaderboard_image")),
                        "app_live_score_view", str(data, "live_score_view"), "app_webview_url", base + "live_score.php",
                        "username_exist_status", who == null ? "" : "Welcome " + str(who, "name"), "live_score_status", rows.isEmpty() ? "NO" : "YES", "show_current_match_details", rows);
            }
            case "ws_main_login_v2.php": return login(p);
            case "show_player_games.php": return ok("game_details", games(p.getOrDefault("member_id", "")));
            case "show_results_details_new.php":
            case "show_schedule_details_new.php": {
                M groups = new M();
                for (M t : sorted()) if (day(t) < 0 || name.contains("schedule")) ((List<Object>) groups.computeIfAbsent(group(t), k -> new ArrayList<>())).add(row(t));
                return ok("schedule_and_results_details", groups);
            }
            case "sql_data_version_update.php": { // read as comma-separated text; field 7 is the result version
                int results = 0;
                for (M t : list(data, "matches")) if (day(t) < 0) results += num(t, "version");
                return str((M) data.get("app_version"), "current") + "," + list(data, "teams").size() + "," + list(data, "members").size() + ","
                        + list(data, "matches").size() + "," + savedPairings + "," + list(data, "notifications").size() + "," + results;
            }
            case "sync_the_result2.php":
                if (m == null) return no("process_sts", "No such result", "show_current_match_details", List.of());
                return ok("process_msg", "Result version " + num(m, "version"), "show_current_match_details", List.of(row(m)));
            case "bump_result_version.php": // for tests: a new version of a stored result
                if (m == null) return no("process_sts", "No such result");
                m.put("version", (double) num(m, "version") + 1);
                return ok("process_msg", "Result " + str(m, "id") + " is now version " + num(m, "version"));
            case "set_league_data.php": // for tests: reload=1 loads the data file again; "a.b=v" sets a field, "[...]" as a list
                for (Map.Entry<String, String> e : p.entrySet()) {
                    String[] k = e.getKey().split("\\.");
                    if (!k[0].equals("reload")) (k.length > 1 ? (M) data.get(k[0]) : data).put(k[k.length - 1], e.getValue().startsWith("[") ? parse(e.getValue()) : e.getValue());
                }
                return ok("process_msg", "Data set");
            case "sql_team_member_and_schedule.php": return team(p);
            case "update_perticipant_for_game_v3.php": return savePairs(p);
            case "ws_get_points_list_against_hole_for_non_score_v2.php": return points(m, p);
            case "ws_i_am_waiting_api.php": {
                M g = m == null ? null : game(m, p.get("game")), who = find("members", p.get("logged_in_participant_id"));
                if (g == null) return no("process_status", "No such game");
                String hole = p.getOrDefault("hole", "?"), whoName = who == null ? "A player" : str(who, "name");
                waiting.add(obj("match", str(m, "id"), "game", str(g, "id"), "text", LocalTime.now().withNano(0) + " " + whoName + " is waiting at hole " + hole));
                return obj("process_status", "YES", "process_msg", "Noted: " + whoName + " is waiting at hole " + hole + " of " + str(g, "title") + " (" + notes(m, g).size() + " waiting notes in this game)");
            }
            case "show_team_details_new.php": return teams();
            case "show_committee_list.php": return ok("committee_details", people("committee"));
            case "show_sponsor_list.php": return ok("sponsor_details", people("sponsors"));
            case "show_notification_list.php": return ok("notification_details", people("notifications"));
            default:
                if (name.matches(".*\\.(png|jpe?g|gif)")) return png(name);
                return name.isEmpty() || name.endsWith(".php") ? page(name, m, p) : null;
        }
    }

    // ---- league logic ----------------------------------------------------------------------

    static Object login(Map<String, String> p) {
        String phone = p.getOrDefault("username", "");
        M m = member(phone);
        if (m == null) return obj("process_status", "NO", "process_message", "The mobile number " + phone + " is not registered with the league.");
        M team = find("teams", str(m, "team")), match = null, game = null;
        String type = str(m, "type"), admin = str(m, "admin"), id = str(m, "id"), tid = str(team, "id");
        for (M t : sorted()) if (day(t) == 0 && side(t, tid) >= 0) {
            match = t;
            for (M g : list(t, "games")) if (plays(g, id) >= 0) game = g;
        }
        boolean captain = (type.equals("O") || type.equals("M")) && admin.equals("Y");
        M who = obj("todays_match", match != null ? "YES" : "NO", "member_name", str(m, "name"), "member_id", id, "game_id", str(game, "id"),
                "match_id", str(match, "id"), "team_id", tid, "team_name", str(team, "name"), "team_image", url(str(team, "image")));
        M r = obj("process_status", "YES", "process_message", "Welcome " + str(m, "name"), "member_type", type, "admin_status", admin,
                "playing_today", game != null ? "YES" : "NO", "score_update_weblink", game != null ? cardLink(match, game) : "",
                "accessible_message", captain || type.equals("O") ? "Welcome to the captain room of " + str(team, "name") : "The captain room is open to team owners and admins only.",
                "both_team_participant_set", match != null && paired(match) ? "YES" : "NO",
                "team_id", tid, "team_image", url(str(team, "image")), captain ? "captain_data" : "participant_data", who);
        if ("YES".equalsIgnoreCase(p.get("first_time_login"))) r.put("OTP", "" + (1000 + new Random().nextInt(9000))); // a fresh OTP each time
        return r;
    }

    static List<Object> games(String id) { // a member's games, rows as MatchListFragment reads them
        List<Object> out = new ArrayList<>();
        for (M t : sorted()) for (M g : list(t, "games")) {
            int s = plays(g, id);
            if (s < 0) continue;
            List<String> mine = new ArrayList<>(strs(g, "team" + (s + 1) + "_players"));
            mine.remove(id);
            out.add(obj("date", date(day(t)), "with", names(mine), "against", names(strs(g, "team" + (2 - s) + "_players")),
                    "gm_status", new Play(t, g).text(), "game_id", str(g, "id"), "match_id", str(t, "id"), "teams", teamsText(t)));
        }
        return out;
    }

    static Object team(Map<String, String> p) {
        M team = find("teams", p.get("team_id"));
        for (M t : list(data, "teams")) if (team == null && str(t, "name").equalsIgnoreCase(p.getOrDefault("team_name", "-"))) team = t;
        List<Object> members = new ArrayList<>(), schedule = new ArrayList<>(), results = new ArrayList<>(), pairs = new ArrayList<>(), players = new ArrayList<>();
        if (team == null) return no("process_sts", "No such team", "member_data", members, "schedule_data", schedule, "final_result_data", results, "pairing_data", pairs);
        String tid = str(team, "id");
        for (M m : list(data, "members")) {
            if (!str(m, "team").equals(tid)) continue;
            int played = 0;
            for (M t : list(data, "matches")) for (M g : list(t, "games")) if (plays(g, str(m, "id")) >= 0 && new Play(t, g).done > 0) played++;
            String type = str(m, "type"), label = type.equals("O") ? "Owner" : str(m, "admin").equals("Y") ? "Captain" : type.equals("M") ? "Member" : "Player";
            members.add(obj("member_id", str(m, "id"), "member_name", str(m, "name"), "handicap", str(m, "handicap"), "total_played", "" + played,
                    "player_type", label, "colour_code", type.equals("O") ? "#FF0000" : label.equals("Captain") ? "#FFFF00" : "#FFFFFF", "team_name", str(team, "name")));
            if (!type.equals("O")) players.add(obj("player_id", str(m, "id"), "player_name", str(m, "name")));
        }
        Map<Integer, List<M>> rounds = new TreeMap<>();
        for (M m : sorted()) {
            if (side(m, tid) < 0) continue;
            schedule.add(row(m));
            if (day(m) < 0) results.add(row(m));
            rounds.computeIfAbsent(num(m, "round"), k -> new ArrayList<>()).add(m);
        }
        for (List<M> r : rounds.values()) { // a round is the team's fixture over two days: one pairing screen
            if (r.size() < 2) continue;
            M row = obj("round", str(r.get(0), "round"), "team_id", tid, "participants_list", json(players), "editableFieldStatus", day(r.get(0)) > 0 ? "Enable" : "Disable");
            for (int d = 1; d <= 2; d++) {
                M m = r.get(d - 1);
                row.put("day" + d + "_match_id", str(m, "id"));
                row.put("day" + d + "_match_team_text", teamsText(m));
                row.put("day" + d + "_match_date_text", LocalDate.now().plusDays(day(m)).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)) + " " + str(m, "time"));
                for (int g = 1; g <= 3; g++) {
                    M game = game(m, "game" + g);
                    row.put(d == 1 ? "game_" + g + "_title_day_1" : "day_two_game_" + g + "_title", "Game " + g + (game == null ? "" : " (" + str(game, "tee_time") + ")"));
                    row.put("game_" + g + "_participents_day_" + d, String.join(";", strs(game, "team" + (side(m, tid) + 1) + "_players")));
                }
            }
            pairs.add(row);
        }
        return ok("process_msg", str(team, "name"), "member_data", members, "schedule_data", schedule, "final_result_data", results, "pairing_data", pairs);
    }

    static Object savePairs(Map<String, String> p) {
        String tid = p.getOrDefault("team_id", "");
        M team = find("teams", tid);
        if (team == null) return no("process_sts", "Unknown team " + tid);
        for (int d = 1; d <= 2; d++) {
            M m = find("matches", p.get("day" + d + "_match_id"));
            if (m == null || side(m, tid) < 0) return no("process_sts", "The match of day " + d + " is not a match of " + str(team, "name"));
            if (day(m) <= 0) return no("process_sts", "Pairings of " + date(day(m)) + " are locked: that match day has begun.");
            Set<String> seen = new HashSet<>();
            for (int g = 1; g <= 3; g++) for (int k = 1; k <= 2; k++) {
                String id = p.getOrDefault("day" + d + "_game_" + g + "_player_" + k + "_id", "").trim();
                M who = find("members", id);
                if (id.isEmpty()) return no("process_sts", "Please choose player " + k + " of Game " + g + " of day " + d);
                if (who == null || !str(who, "team").equals(tid) || str(who, "type").equals("O")) return no("process_sts", (who == null ? id : str(who, "name")) + " is not a player of " + str(team, "name"));
                if (!seen.add(id)) return no("process_sts", str(who, "name") + " is chosen twice on " + date(day(m)));
            }
        }
        for (int d = 1; d <= 2; d++) {
            M m = find("matches", p.get("day" + d + "_match_id"));
            m.putIfAbsent("games", new ArrayList<>());
            for (int g = 1; g <= 3; g++) {
                M game = game(m, "game" + g);
                if (game == null) list(m, "games").add(game = obj("id", "game" + g, "title", "Game " + g, "tee_time", str(m, "time")));
                game.put("team" + (side(m, tid) + 1) + "_players", List.of(p.get("day" + d + "_game_" + g + "_player_1_id").trim(), p.get("day" + d + "_game_" + g + "_player_2_id").trim()));
            }
        }
        savedPairings++;
        return ok("process_msg", "Pairings of " + str(team, "name") + " saved for matches " + p.get("day1_match_id") + " and " + p.get("day2_match_id"));
    }

    static Object points(M m, Map<String, String> p) {
        M g = m == null ? null : game(m, p.get("game_id"));
        if (g == null) return no("process_status", "No such game");
        Play play = new Play(m, g);
        if (!play.paired) return no("process_status", "The pairs of this game are not set yet");
        int me = Math.max(0, side(m, p.getOrDefault("my_team_id", ""))), op = 1 - me, last = Math.max(0, play.done - 1);
        M mine = new M(), theirs = new M(), status = new M(), pace = new M();
        for (int pl = 0; pl < 4; pl++) {
            M holes = new M();
            for (int h = 0; h < 18; h++)
                holes.put("" + (h + 1), obj("hole", "" + (h + 1), "points", play.points[pl][h], "net_score", h < play.done ? "" + play.net[pl][h] : "", "stroke_hole", "" + play.strokes[pl][h]));
            (pl / 2 == me ? mine : theirs).put("" + (pl % 2 + 1), obj("participant_id", play.id(pl), "participant_name", names(List.of(play.id(pl))),
                    pl / 2 == me ? "my_points_against_hole" : "oponent_points_against_hole", holes));
        }
        List<Object> log = new ArrayList<>();
        for (int h = 0; h < 18; h++) {
            status.put("" + (h + 1), obj("my_team_wining_status_result", play.status(h, me), "opponent_team_wining_status_result", play.status(h, op)));
            String state = h < play.done ? "Completed" : play.finished >= 0 ? "Not needed" : h == play.done ? "In play" : "To play";
            pace.put("" + (h + 1), obj("pace_of_play_text", state, "par", "" + course("par", h), "stroke", "" + course("stroke_index", h)));
            if (h < play.done) log.add("Hole " + (h + 1) + " (net): " + play.team[0] + " " + play.net[0][h] + "/" + play.net[1][h] + ", " + play.team[1] + " " + play.net[2][h] + "/" + play.net[3][h]);
        }
        log.addAll(notes(m, g));
        return obj("process_status", "YES", "process_msg", play.text(), "round_value", str(m, "round"),
                "my_team_name", play.team[me], "my_team_id", str(m, "team" + (me + 1)), "oponent_team_name", play.team[op], "oponent_team_id", str(m, "team" + (op + 1)),
                "my_current_hole_no", "" + Math.min(18, play.done + 1), "my_team_winning_status", play.status(last, me), "opponent_team_winning_status", play.status(last, op),
                "final_game_result_text1", play.text(), "final_game_result_text2", play.team[me] + ": " + names(play.ids[me]), "final_game_result_text3", play.team[op] + ": " + names(play.ids[op]),
                "last_update_final_text", play.done > 0 ? "Last update: hole " + play.done : "", "score_update_final_log", log,
                "my_team_points_data", mine, "oponent_team_points_data", theirs, "hole_wise_winning_status", status, "pace_of_play_data_arr", pace);
    }

    static Object teams() {
        M groups = new M();
        List<M> table = new ArrayList<>();
        for (M t : list(data, "teams")) {
            String id = str(t, "id");
            int played = 0, won = 0, lost = 0;
            double net = 0;
            for (M m : list(data, "matches")) {
                int s = side(m, id);
                if (s < 0 || day(m) >= 0) continue;
                double[] pts = matchPoints(m);
                played++;
                net += pts[s] - pts[1 - s];
                if (pts[s] != pts[1 - s]) { if (pts[s] > pts[1 - s]) won++; else lost++; }
            }
            List<String> owners = new ArrayList<>();
            for (M m : list(data, "members")) if (str(m, "team").equals(id) && str(m, "type").equals("O")) owners.add(str(m, "name"));
            ((List<Object>) groups.computeIfAbsent(str(t, "group"), k -> new ArrayList<>())).add(obj("id", id, "team", str(t, "name"), "handicap", str(t, "handicap"),
                    "the_image_link", url(str(t, "image")), "owners", String.join(", ", owners), "total_played_by_the_team", "" + played, "the_team_popup_image_link", url(str(t, "popup_image"))));
            table.add(obj("points", "" + (2 * won + played - won - lost), "team", str(t, "name"), "played", "" + played, "won", "" + won, "lost", "" + lost,
                    "noresult", "" + (played - won - lost), "group", str(t, "group"), "net_difference", pts(net), "team_image", url(str(t, "image"))));
        }
        table.sort(Comparator.comparingDouble((M r) -> -num(r, "points") * 1000 - Double.parseDouble(str(r, "net_difference"))));
        return ok("team_details", groups, "points_table", table,
                "leaderboard_image", url(str(data, "leaderboard_image")), "leaderboard_link", data.containsKey("leaderboard_link") ? str(data, "leaderboard_link") : base + "leaderboard/web_lb.php");
    }

    /** One match as every list of the app reads it (live cards, schedule, results, team lists). */
    static M row(M m) {
        int d = day(m), finished = 0;
        double[] pts = matchPoints(m);
        M t1 = tm(m, 0), t2 = tm(m, 1), sheet = new M();
        String n1 = str(t1, "name"), n2 = str(t2, "name"), winner = pts[0] > pts[1] ? n1 : pts[1] > pts[0] ? n2 : "", score = pts(pts[0]) + " - " + pts(pts[1]);
        List<String> live = new ArrayList<>(), images = new ArrayList<>();
        for (M g : list(m, "games")) {
            Play play = new Play(m, g);
            if (play.finished >= 0) finished++;
            live.add(str(g, "title") + ": " + play.text());
            if (d > 0) continue;
            M s = obj("title", str(g, "title"), "team_1_score", "" + play.won[0], "team_2_score", "" + play.won[1], "history_web_link", cardLink(m, g));
            for (int pl = 0; pl < 4; pl++) {
                String key = "team_" + (pl / 2 + 1) + "_participent_" + (pl % 2 + 1);
                s.put(key, names(List.of(play.id(pl))));
                s.put(key + "_rank", play.rank(pl));
            }
            sheet.put(str(g, "id"), s);
        }
        for (String i : strs(m, "images")) images.add(url(i));
        if (images.isEmpty()) images = List.of(url(str(t1, "image")), url(str(t2, "image")));
        return obj("id", str(m, "id"), "teams", teamsText(m), "date", date(d), "time", str(m, "time"), "score_board", d > 0 ? "" : score,
                "winner_name", d < 0 ? winner : "", "results", d > 0 ? "Upcoming Match" : d == 0 ? "Live: " + n1 + " " + score + " " + n2 : winner.isEmpty() ? "Match halved " + score : winner + " won " + score,
                "image_name", String.join(";", images), "team1", n1, "team2", n2, "team1_id", str(t1, "id"), "team2_id", str(t2, "id"), "text1", str(t1, "colour"), "text2", str(t2, "colour"),
                "team1_image_url", url(str(t1, "image")), "team2_image_url", url(str(t2, "image")), "group", group(m),
                "button_status", d < 0 ? "Result" : d == 0 ? "Live" : "Upcoming", "result_data", sheet, "show_participants_name", d <= 0 ? "Yes" : "No",
                "result_weblink", base + "scorecard/score_card.php?match_id=" + str(m, "id"), "live_score_text", String.join("\n", live),
                "match_status_text", d > 0 ? "Upcoming" : d < 0 ? "Finished" : "Live: " + finished + " of " + live.size() + " games finished", "version", str(m, "version"));
    }

    /** Four-ball match play of one game: net = gross less handicap strokes; the better net of a pair wins the hole. */
    static class Play {
        List<String>[] ids = new List[2];
        String[] team = new String[2];
        int[][] net = new int[4][18], strokes = new int[4][18];
        String[][] points = new String[4][18];
        int[] won = new int[2], diff = new int[18];
        int done, finished = -1; // holes completed; index of the hole that ended the game, -1 while it goes on
        boolean paired;

        Play(M m, M g) {
            for (int s = 0; s < 2; s++) { ids[s] = strs(g, "team" + (s + 1) + "_players"); team[s] = str(tm(m, s), "name"); }
            paired = ids[0].size() == 2 && ids[1].size() == 2;
            M scores = g.containsKey("scores") ? (M) g.get("scores") : new M();
            int[][] gross = new int[4][18];
            for (int pl = 0; pl < 4; pl++) {
                Arrays.fill(points[pl], "");
                int hc = num(find("members", id(pl)), "handicap");
                List<Object> sc = (List<Object>) scores.getOrDefault(id(pl), List.of());
                for (int h = 0; h < 18; h++) {
                    strokes[pl][h] = hc / 18 + (course("stroke_index", h) <= hc % 18 ? 1 : 0);
                    gross[pl][h] = h < sc.size() ? ((Number) sc.get(h)).intValue() : 0;
                    net[pl][h] = gross[pl][h] - strokes[pl][h];
                }
            }
            for (int h = 0, lead = 0; h < 18 && finished < 0 && paired && gross[0][h] > 0 && gross[1][h] > 0 && gross[2][h] > 0 && gross[3][h] > 0; h++) {
                int[] best = {Math.min(net[0][h], net[1][h]), Math.min(net[2][h], net[3][h])};
                for (int pl = 0; pl < 4; pl++) points[pl][h] = net[pl][h] < best[1 - pl / 2] ? "1" : net[pl][h] == best[1 - pl / 2] ? "0.5" : "0";
                if (best[0] != best[1]) { won[best[0] < best[1] ? 0 : 1]++; lead += best[0] < best[1] ? 1 : -1; }
                diff[h] = lead;
                done = h + 1;
                if (Math.abs(lead) > 17 - h || h == 17) finished = h;
            }
        }

        String id(int pl) { return ids[pl / 2].size() > pl % 2 ? ids[pl / 2].get(pl % 2) : ""; }

        String status(int h, int s) {
            int d = s == 0 ? diff[h] : -diff[h];
            return h >= done ? "" : d == 0 ? "AS" : Math.abs(d) + (d > 0 ? " UP" : " DN");
        }

        String text() {
            if (done == 0) return paired ? "Not started" : "Pairs to be set";
            int d = Math.abs(diff[done - 1]);
            String w = team[diff[done - 1] > 0 ? 0 : 1];
            if (finished < 0) return d == 0 ? "All square thru " + done : w + " " + d + " UP thru " + done;
            return d == 0 ? "Halved" : w + " won " + (finished < 17 ? d + "&" + (17 - finished) : d + " UP");
        }

        /** "B" marks the best total net of the four players, the others get their place; "0" (shown blank) before any hole. */
        String rank(int pl) {
            int[] tot = new int[4];
            for (int i = 0; i < 4; i++) for (int h = 0; h < done; h++) tot[i] += net[i][h];
            int place = 1;
            for (int i = 0; i < 4; i++) if (tot[i] < tot[pl]) place++;
            return done == 0 ? "0" : place == 1 ? "B" : "" + place;
        }
    }

    /** Game points of both teams: a finished game gives 1 to its winner, 0.5 each when halved. */
    static double[] matchPoints(M m) {
        double[] pts = new double[2];
        for (M g : list(m, "games")) {
            Play play = new Play(m, g);
            if (play.finished < 0) continue;
            int d = play.diff[play.finished];
            pts[0] += d > 0 ? 1 : d == 0 ? 0.5 : 0;
            pts[1] += d < 0 ? 1 : d == 0 ? 0.5 : 0;
        }
        return pts;
    }

    // ---- web pages and images ---------------------------------------------------------------

    static String page(String name, M match, Map<String, String> p) {
        M league = (M) data.getOrDefault("league", new M());
        String title = str(league, "name"), text = str(league, "about");
        List<List<Object>> t = new ArrayList<>();
        switch (name) {
            case "about.php":
                title = "About";
                text += " Venue: " + str(league, "venue") + ".";
                M who = member(p.get("username"));
                if (who != null) text += " Signed in as " + str(who, "name") + " of " + str(find("teams", str(who, "team")), "name") + ".";
                break;
            case "statistic.php": {
                title = "Stars";
                text = "Hole points: 1 for a hole won by the player's net score, 0.5 halved.";
                Map<String, Double> won = new HashMap<>();
                for (M m : list(data, "matches")) for (M g : list(m, "games")) {
                    Play play = new Play(m, g);
                    for (int pl = 0; pl < 4; pl++) for (int h = 0; h < play.done; h++) won.merge(names(List.of(play.id(pl))), Double.parseDouble(play.points[pl][h]), Double::sum);
                }
                t.add(List.of("Player", "Hole points"));
                won.entrySet().stream().sorted((a, b) -> Double.compare(b.getValue(), a.getValue())).forEach(e -> t.add(List.of(e.getKey(), pts(e.getValue()))));
                break;
            }
            case "copd_new.php":
                title = "Conditions of Play";
                text = "";
                for (Object c : (List<Object>) data.getOrDefault("conditions", List.of())) t.add(List.of(t.size() + 1, c));
                break;
            case "web_lb.php":
                title = "Leader Board";
                text = "Win 2 points, halved match 1 point.";
                t.add(List.of("Team", "Group", "Played", "Won", "Lost", "Halved", "Net", "Points"));
                for (M r : (List<M>) ((M) teams()).get("points_table")) t.add(List.of(str(r, "team"), str(r, "group"), str(r, "played"), str(r, "won"), str(r, "lost"), str(r, "noresult"), str(r, "net_difference"), str(r, "points")));
                break;
            case "play_along.php":
            case "live_score.php": {
                title = name.startsWith("live") ? "Live Score" : "Play Along";
                text = "";
                StringBuilder b = new StringBuilder("<ul>");
                for (M m : sorted()) for (M g : list(m, "games"))
                    if (name.startsWith("live") ? day(m) == 0 : plays(g, p.getOrDefault("member_id", "")) >= 0)
                        b.append("<li><a href=\"").append(esc(cardLink(m, g))).append("\">").append(esc(date(day(m)) + " " + teamsText(m) + ", " + str(g, "title") + ": " + new Play(m, g).text())).append("</a></li>");
                return html(title, b + "</ul>");
            }
            case "score_card.php": {
                if (match == null) return html("Score card", "No such match");
                title = "Score card: " + teamsText(match) + ", " + date(day(match));
                text = "";
                for (M g : list(match, "games")) {
                    if (p.containsKey("game_id") && !str(g, "id").equals(p.get("game_id"))) continue;
                    Play play = new Play(match, g);
                    List<Object> head = new ArrayList<>(List.of(str(g, "title") + ": " + play.text()));
                    for (int h = 0; h < 18; h++) head.add(h + 1);
                    t.add(head);
                    for (int pl = 0; pl <= 4; pl++) {
                        List<Object> r = new ArrayList<>(List.of(pl < 4 ? names(List.of(play.id(pl))) + " (net)" : "Status"));
                        for (int h = 0; h < 18; h++) r.add(pl == 4 ? play.status(h, 0) : h < play.done ? play.net[pl][h] : "");
                        t.add(r);
                    }
                }
                break;
            }
            case "pin_statement.php":
                title = "Pin Position";
                text = "";
                t.add(List.of("Hole", "Par", "Stroke index", "Pin"));
                for (int h = 0; h < 18; h++) t.add(List.of(h + 1, course("par", h), course("stroke_index", h), ((List<Object>) ((M) data.get("course")).get("pin")).get(h)));
        }
        StringBuilder b = new StringBuilder("<p>" + esc(text) + "</p><table>");
        for (List<Object> r : t) {
            b.append("<tr>");
            for (Object c : r) b.append("<td>").append(esc(text(c))).append("</td>");
            b.append("</tr>");
        }
        return html(title, b + "</table>");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
                + "</title><style>td{border:1px solid #999}</style></head><body><h2>"
                + esc(title) + "</h2>" + body + "</body></html>";
    }

    static byte[] png(String name) throws IOException {
        boolean wide = name.contains("banner") || name.contains("leaderboard");
        BufferedImage img = new BufferedImage(wide ? 480 : 120, wide ? 160 : 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65535f, 0.55f, 0.75f);
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- data helpers ---------------------------------------------------------------------------

    static int course(String key, int hole) { return ((Number) ((List<Object>) ((M) data.get("course")).get(key)).get(hole)).intValue(); }

    static M find(String kind, String id) {
        for (M x : list(data, kind)) if (str(x, "id").equals(id)) return x;
        return null;
    }

    static M member(String phone) {
        for (M x : list(data, "members")) if (str(x, "phone").equals(phone)) return x;
        return null;
    }

    static M game(M m, String id) {
        for (M g : list(m, "games")) if (str(g, "id").equalsIgnoreCase(id)) return g;
        return null;
    }

    static int plays(M g, String id) { return strs(g, "team1_players").contains(id) ? 0 : strs(g, "team2_players").contains(id) ? 1 : -1; }
    static int side(M m, String team) { return str(m, "team1").equals(team) ? 0 : str(m, "team2").equals(team) ? 1 : -1; }

    static boolean paired(M m) {
        for (M g : list(m, "games")) if (!new Play(m, g).paired) return false;
        return !list(m, "games").isEmpty();
    }

    static List<Object> notes(M m, M g) {
        List<Object> out = new ArrayList<>();
        for (M w : waiting) if (str(w, "match").equals(str(m, "id")) && str(w, "game").equals(str(g, "id"))) out.add(str(w, "text"));
        return out;
    }

    static List<M> sorted() {
        List<M> out = new ArrayList<>(list(data, "matches"));
        out.sort(Comparator.comparingInt(LeagueServer::day));
        return out;
    }

    static List<Object> people(String kind) { // committee, sponsors, notifications: images made absolute, day offsets made dates
        List<Object> out = new ArrayList<>();
        for (M x : list(data, kind)) {
            M r = new M();
            x.forEach((k, v) -> r.put(k.equals("day") ? "date" : k, k.equals("day") ? date(num(x, k)) : k.equals("image") ? url(text(v)) : v));
            out.add(r);
        }
        return out;
    }

    static int day(M m) { return num(m, "day"); }
    static String date(int day) { return LocalDate.now().plusDays(day).toString(); }
    static M tm(M m, int side) { return find("teams", str(m, "team" + (side + 1))); }
    static String group(M m) { return str(tm(m, 0), "group"); }
    static String teamsText(M m) { return str(tm(m, 0), "name") + " vs " + str(tm(m, 1), "name"); }
    static String cardLink(M m, M g) { return "http://golf.example/CGPL2024/scorecard/score_card.php?match_id=" + str(m, "id") + "&game_id=" + str(g, "id"); }
    static String url(String path) { return path.isEmpty() || path.startsWith("http") ? path : base + path; }
    static String pts(double v) { return v == Math.floor(v) ? "" + (long) v : "" + v; }

    static String names(List<String> ids) {
        List<String> out = new ArrayList<>();
        for (String id : ids) out.add(find("members", id) == null ? id : str(find("members", id), "name"));
        return String.join(" & ", out);
    }

    static M obj(Object... kv) {
        M m = new M();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static M ok(Object... kv) {
        M m = obj("process_sts", "YES");
        m.putAll(obj(kv));
        return m;
    }

    static M no(String status, Object msg, Object... more) {
        M m = obj(status, "NO", "process_msg", msg);
        m.putAll(obj(more));
        return m;
    }

    static List<M> list(M m, String k) { return m != null && m.get(k) instanceof List ? (List<M>) m.get(k) : new ArrayList<>(); }
    static List<String> strs(M m, String k) { List<String> out = new ArrayList<>(); for (Object o : (List<Object>) (Object) list(m, k)) out.add(text(o)); return out; }
    static String str(M m, String k) { return m == null ? "" : text(m.get(k)); }
    static int num(M m, String k) { try { return (int) Double.parseDouble(str(m, k)); } catch (Exception e) { return 0; } }
    static String text(Object o) { return o == null ? "" : o instanceof Double && (Double) o == Math.floor((Double) o) ? "" + ((Double) o).longValue() : o.toString(); }
    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    static void form(String s, Map<String, String> p) {
        for (String kv : s == null ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    // ---- a small JSON reader and writer ---------------------------------------------------------

    static String src;
    static int pos;

    static Object parse(String s) { src = s; pos = 0; return value(); }

    static Object value() {
        skip();
        char c = src.charAt(pos++);
        if (c == '{' || c == '[') {
            M m = new M();
            List<Object> l = new ArrayList<>();
            for (skip(); src.charAt(pos) != (c == '{' ? '}' : ']'); skip()) {
                if (c == '[') l.add(value());
                else { String k = (String) value(); skip(); pos++; m.put(k, value()); }
                skip();
                if (src.charAt(pos) == ',') pos++;
            }
            pos++;
            return c == '{' ? m : l;
        }
        if (c == '"') {
            StringBuilder b = new StringBuilder();
            while ((c = src.charAt(pos++)) != '"') {
                if (c == '\\') {
                    c = src.charAt(pos++);
                    if (c == 'u') { c = (char) Integer.parseInt(src.substring(pos, pos + 4), 16); pos += 4; }
                    else if ("nrtbf".indexOf(c) >= 0) c = "\n\r\t\b\f".charAt("nrtbf".indexOf(c));
                }
                b.append(c);
            }
            return b.toString();
        }
        int start = pos - 1;
        while (pos < src.length() && ",]} \t\r\n".indexOf(src.charAt(pos)) < 0) pos++;
        String w = src.substring(start, pos);
        return w.equals("true") ? Boolean.TRUE : w.equals("false") ? Boolean.FALSE : w.equals("null") ? null : (Object) Double.valueOf(w);
    }

    static void skip() { while (pos < src.length() && Character.isWhitespace(src.charAt(pos))) pos++; }

    /** Writes every scalar as a JSON string, the way the app's parsers (optString/getString) read them. */
    static String json(Object o) {
        StringJoiner j = new StringJoiner(",", o instanceof Map ? "{" : "[", o instanceof Map ? "}" : "]");
        if (o instanceof Map) for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) j.add(json("" + e.getKey()) + ":" + json(e.getValue()));
        else if (o instanceof List) for (Object x : (List<?>) o) j.add(json(x));
        else {
            StringBuilder b = new StringBuilder("\"");
            for (char c : text(o).toCharArray()) b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 || c > 0x7e ? String.format("\\u%04x", (int) c) : "" + c);
            return b.append('"').toString();
        }
        return j.toString();
    }
}
