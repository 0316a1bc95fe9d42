/*
 * Part of the replacement for the app's backend (see BackendServer): daily check-ins (打卡) with
 * presets from the catalogue, sign-ins per day, streaks, month details and the history of ended ones.
 * A day counts as done when its sign-ins reach the check-in's frequency (times per day).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.BackendServer.Fail;
import server.BackendServer.Req;
import server.BackendServer.User;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static server.BackendServer.m;
import static server.BackendServer.ok;

final class Checkins {

    /** rate "1" every day, "0" on the weekdays in week ("1,2,...,6,0", 0 = Sunday); state "0" running, "1" paused. */
    static final class Check {
        String id, uid, title, urge = "", photo, rate = "1", week = "1,2,3,4,5,6,0", remindtime = "", unremind = "0",
                frequency = "1", state = "0", etime = "";
        LocalDate ctime, end;
        final TreeMap<LocalDate, Integer> signs = new TreeMap<>();
    }

    final BackendServer s;
    final Map<String, Check> checks = new LinkedHashMap<>();

    Checkins(BackendServer s) {
        this.s = s;
        s.route("fixedlist", this::fixedlist);
        s.route("compileadd", this::compileadd);
        s.route("upcompile", this::upcompile);
        s.route("suspend", this::suspend);
        s.route("compilend", this::compilend);
        s.route("compilelist", this::compilelist);
        s.route("signin", this::signin);
        s.route("details", this::details);
        s.route("history", this::history);
        s.route("delhistory", this::delhistory);
    }

    void removeUser(String uid) {
        checks.values().removeIf(c -> c.uid.equals(uid));
    }

    private Check check(User u, String id) {
        Check c = checks.get(id);
        if (c == null || !c.uid.equals(u.id)) throw new Fail("打卡不存在");
        return c;
    }

    private static int times(Check c) {
        return Integer.parseInt(c.frequency);
    }

    private static boolean scheduled(Check c, LocalDate d) {
        if (d.isBefore(c.ctime) || (c.end != null && d.isAfter(c.end))) return false;
        return !c.rate.equals("0") || Arrays.asList(c.week.split(",")).contains(String.valueOf(d.getDayOfWeek().getValue() % 7));
    }

    private static boolean done(Check c, LocalDate d) {
        return c.signs.getOrDefault(d, 0) >= times(c);
    }

    private static LocalDate last(Check c) {
        return c.end != null ? c.end : LocalDate.now();
    }

    /** Done scheduled days in a row up to the last day (a last day still open does not break it). */
    static int series(Check c) {
        LocalDate d = last(c);
        if (scheduled(c, d) && !done(c, d)) d = d.minusDays(1);
        int n = 0;
        for (; !d.isBefore(c.ctime); d = d.minusDays(1)) {
            if (!scheduled(c, d)) continue;
            if (!done(c, d)) break;
            n++;
        }
        return n;
    }

    static int longest(Check c) {
        int best = 0, run = 0;
        for (LocalDate d = c.ctime; !d.isAfter(last(c)); d = d.plusDays(1)) {
            if (!scheduled(c, d)) continue;
            run = done(c, d) ? run + 1 : (d.equals(LocalDate.now()) ? run : 0);
            best = Math.max(best, run);
        }
        return best;
    }

    static int total(Check c) {
        return (int) c.signs.keySet().stream().filter(d -> done(c, d)).count();
    }

    private String presetPhoto(Req r, String title) {
        for (JsonElement e : s.catalogue.getAsJsonArray("checkins")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("title").getAsString().equals(title)) return s.iconUrl(r, p.get("icon").getAsInt());
        }
        return s.iconUrl(r, s.catalogue.get("checkinIcon").getAsInt());
    }

    private Object fixedlist(Req r) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : s.catalogue.getAsJsonArray("checkins")) {
            JsonObject p = e.getAsJsonObject();
            list.add(m("title", p.get("title").getAsString(), "urge", p.get("urge").getAsString(), "photo", s.iconUrl(r, p.get("icon").getAsInt())));
        }
        return ok("获取成功", list);
    }

    /** Applies the fields present in the request (title, rate, week, remindtime, unremind, frequency, state, urge). */
    private void fill(Check c, Req r) {
        if (r.has("title")) {
            String title = r.s("title");
            if (title.isEmpty() || title.length() > 20) throw new Fail("打卡名称为1~20个字符");
            for (Check o : checks.values()) {
                if (o != c && o.uid.equals(c.uid) && o.end == null && o.title.equals(title)) throw new Fail("已有同名的打卡");
            }
            c.title = title;
        }
        if (r.has("rate")) {
            if (!r.s("rate").matches("[01]")) throw new Fail("参数错误");
            c.rate = r.s("rate");
        }
        if (r.has("week")) c.week = r.s("week");
        if (c.rate.equals("0") && !c.week.matches("[0-6](,[0-6])*")) throw new Fail("请选择打卡的日子");
        if (r.has("frequency")) {
            if (!r.s("frequency").matches("[1-9]\\d{0,2}")) throw new Fail("打卡次数不正确");
            c.frequency = r.s("frequency");
        }
        if (r.has("remindtime")) c.remindtime = r.s("remindtime").matches("\\d{1,2}:\\d{2}") ? r.s("remindtime") : ""; // else no reminder
        if (r.has("unremind")) c.unremind = r.s("unremind").equals("1") ? "1" : "0";
        if (r.has("state")) c.state = r.s("state").equals("1") ? "1" : "0";
        if (r.has("urge")) c.urge = r.s("urge");
    }

    private Object compileadd(Req r) {
        User u = r.user();
        if (r.s("title").isEmpty()) throw new Fail("请输入打卡名称");
        Check c = new Check();
        c.uid = u.id;
        fill(c, r);
        c.id = s.nid();
        c.photo = presetPhoto(r, c.title);
        c.ctime = LocalDate.now();
        checks.put(c.id, c);
        return ok("添加打卡成功", m("id", c.id));
    }

    private Object upcompile(Req r) {
        User u = r.user();
        Check c = check(u, r.s("id"));
        if (c.end != null) throw new Fail("该打卡已结束");
        fill(c, r);
        return ok("修改成功");
    }

    private Object suspend(Req r) {
        User u = r.user();
        Check c = check(u, r.s("id"));
        if (c.end != null) throw new Fail("该打卡已结束");
        c.state = r.s("state").equals("1") ? "1" : "0";
        return ok(c.state.equals("1") ? "已暂停打卡" : "已恢复打卡");
    }

    /** Ends the check-in: it leaves the daily list and goes to the history. */
    private Object compilend(Req r) {
        User u = r.user();
        Check c = check(u, r.s("id"));
        if (c.end != null) throw new Fail("该打卡已结束");
        c.end = LocalDate.now();
        c.etime = LocalDateTime.now().format(BackendServer.MINUTE);
        return ok("已结束打卡");
    }

    private Map<String, Object> item(Check c, LocalDate d) {
        int n = c.signs.getOrDefault(d, 0);
        return m("id", c.id, "title", c.title, "urge", c.urge, "photo", c.photo, "rate", c.rate, "week", c.week,
                "remindtime", c.remindtime.isEmpty() ? null : c.remindtime, "unremind", c.unremind, "frequency", c.frequency, "state", c.state,
                "ctime", c.ctime.toString(), "dayci", n, "cecc", n >= times(c) ? "1" : "0");
    }

    /** The check-ins planned for day (yyyy-MM-dd) with that day's sign-in count (dayci) and cecc "1" when done. */
    private Object compilelist(Req r) {
        User u = r.user();
        LocalDate d = BackendServer.day(r.s("day"));
        if (d == null) throw new Fail("日期格式不正确");
        List<Object> list = new ArrayList<>();
        for (Check c : checks.values()) if (c.uid.equals(u.id) && c.end == null && scheduled(c, d)) list.add(item(c, d));
        return ok("获取成功", list);
    }

    /** Signs in today; the answer always carries the streak (series), done days (colicknumber) and title. */
    private Object signin(Req r) {
        User u = r.user();
        Check c = check(u, r.s("id"));
        LocalDate today = LocalDate.now();
        String refused = c.end != null ? "该打卡已结束" : c.state.equals("1") ? "该打卡已暂停"
                : !scheduled(c, today) ? "今天不需要打卡" : done(c, today) ? "今天的打卡已完成" : null;
        if (refused == null) c.signs.merge(today, 1, Integer::sum);
        Map<String, Object> result = m("id", c.id, "title", c.title, "series", String.valueOf(series(c)),
                "colicknumber", String.valueOf(total(c)), "dayci", c.signs.getOrDefault(today, 0), "frequency", c.frequency);
        return refused == null ? ok("打卡成功", result) : m("code", 1, "msg", refused, "result", result);
    }

    /** month "yyyy-MM": planned and done days of the month, completion rate, current and longest streak. */
    private Object details(Req r) {
        User u = r.user();
        Check c = check(u, r.s("id"));
        YearMonth ym;
        try {
            ym = YearMonth.parse(r.s("month"));
        } catch (DateTimeParseException e) {
            throw new Fail("月份格式不正确");
        }
        int plan = 0, doneDays = 0;
        List<Object> days = new ArrayList<>();
        for (LocalDate d = ym.atDay(1); !d.isAfter(ym.atEndOfMonth()) && !d.isAfter(last(c)); d = d.plusDays(1)) {
            if (scheduled(c, d)) plan++;
            if (done(c, d)) {
                doneDays++;
                days.add(m("day", d.toString()));
            }
        }
        String rate = plan == 0 ? "0" : String.valueOf(Math.round(doneDays * 1000.0 / plan) / 10.0).replaceAll("\\.0$", "");
        return ok("获取成功", m("info", m("plan", plan, "colicknumber", doneDays, "rate", rate,
                "series", String.valueOf(series(c)), "changnumber", String.valueOf(longest(c))), "day", days));
    }

    /** Ended check-ins, newest first, 20 a page. */
    private Object history(Req r) {
        User u = r.user();
        List<Map<String, Object>> all = new ArrayList<>();
        for (Check c : checks.values()) {
            if (!c.uid.equals(u.id) || c.end == null) continue;
            Map<String, Object> item = item(c, c.end);
            item.put("etime", c.etime);
            item.put("colicknumber", String.valueOf(total(c)));
            item.put("changnumber", String.valueOf(longest(c)));
            all.add(item);
        }
        all.sort((a, b) -> ((String) b.get("etime")).compareTo((String) a.get("etime")));
        return ok("获取成功", m("data", BackendServer.page(all, BackendServer.page(r), 20)));
    }

    private Object delhistory(Req r) {
        User u = r.user();
        Check c = check(u, r.s("id"));
        if (c.end == null) throw new Fail("只能删除已结束的打卡");
        checks.remove(c.id);
        return ok("删除成功");
    }
}
