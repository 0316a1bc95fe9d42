/*
 * Part of the replacement for the app's backend (see BackendServer): the community "soups" (毒汤)
 * users write, the soup shown for a day, comments and replies, likes, shares, and the reply
 * messages (hfmsg) sent to the authors of the comments replied to.
 */
package server;

import server.BackendServer.Fail;
import server.BackendServer.Req;
import server.BackendServer.User;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static server.BackendServer.m;
import static server.BackendServer.now;
import static server.BackendServer.ok;

final class Soups {

    static final class Soup {
        String id, uid, comment;
        long ctime;        // seconds, as the app formats it
        LocalDate day;
        final Set<String> likes = new HashSet<>();
        int shares;
    }

    /** A comment on a soup (comid empty) or a reply under the comment comid to pid (a comment or reply). */
    static final class Com {
        String id, jtid, comid = "", pid = "", uid, comment, ctime;
        final Set<String> likes = new HashSet<>();
    }

    final BackendServer s;
    final Map<String, Soup> soups = new LinkedHashMap<>();
    final Map<String, Com> coms = new LinkedHashMap<>();

    Soups(BackendServer s) {
        this.s = s;
        s.route("write", this::write);
        s.route("souplist", this::souplist);
        s.route("usersouplist", this::usersouplist);
        s.route("click", this::click);
        s.route("unthumbs", this::unthumbs);
        s.route("commentlist", this::commentlist);
        s.route("addcomment", this::addcomment);
        s.route("replylist", this::replylist);
        s.route("delcomment", this::delcomment);
        s.route("share", this::share);
    }

    void removeUser(String uid) {
        soups.values().removeIf(p -> p.uid.equals(uid));
        coms.values().removeIf(c -> c.uid.equals(uid) || !soups.containsKey(c.jtid));
        coms.values().removeIf(c -> !c.comid.isEmpty() && !coms.containsKey(c.comid));
        soups.values().forEach(p -> p.likes.remove(uid));
        coms.values().forEach(c -> c.likes.remove(uid));
    }

    private Soup soup(String id) {
        Soup p = soups.get(id);
        if (p == null) throw new Fail("毒汤不存在");
        return p;
    }

    private Object write(Req r) {
        User u = r.user();
        String text = r.s("comment");
        if (text.isEmpty()) throw new Fail("请发表文字，留住灵感！");
        if (text.length() > 500) throw new Fail("内容不能超过500字");
        Soup p = new Soup();
        p.id = s.nid();
        p.uid = u.id;
        p.comment = text;
        p.ctime = System.currentTimeMillis() / 1000;
        p.day = LocalDate.now();
        soups.put(p.id, p);
        return ok("发布成功", m("id", p.id));
    }

    /** The soup of day: the most liked one written that day, else the latest one before it; its picture one of the catalogue's colours. */
    private Object souplist(Req r) {
        LocalDate d = BackendServer.day(r.s("day"));
        if (d == null) d = LocalDate.now();
        final LocalDate day = d;
        Soup pick = soups.values().stream().filter(p -> p.day.equals(day))
                .max(Comparator.comparingInt((Soup p) -> p.likes.size()).thenComparing(p -> -p.ctime)).orElse(null);
        if (pick == null) {
            pick = soups.values().stream().filter(p -> p.day.isBefore(day)).max(Comparator.comparingLong(p -> p.ctime)).orElse(null);
        }
        if (pick == null) {
            return ok("暂无毒汤", m("id", "", "comment", "", "nickname", "", "uhead", "", "ctime", "", "photourl", "",
                    "thnumber", "0", "comnumber", "0", "fornumber", "0"));
        }
        Soup p = pick;
        long comments = coms.values().stream().filter(c -> c.jtid.equals(p.id)).count();
        return ok("获取成功", m("id", p.id, "comment", p.comment, "uid", p.uid, "nickname", s.name(p.uid),
                "uhead", s.uhead(p.uid), "ctime", String.valueOf(p.ctime),
                "photourl", s.iconUrl(r, (int) (p.day.toEpochDay() % s.catalogue.getAsJsonArray("icons").size())),
                "thnumber", String.valueOf(p.likes.size()), "comnumber", String.valueOf(comments),
                "fornumber", String.valueOf(p.shares)));
    }

    private Object usersouplist(Req r) {
        User u = r.user();
        List<Object> list = new ArrayList<>();
        for (Soup p : soups.values()) {
            if (p.uid.equals(u.id)) list.add(0, m("id", p.id, "comment", p.comment, "ctime", String.valueOf(p.ctime), "state", "1"));
        }
        return ok("获取成功", list);
    }

    /** type "0": the soup gatherid, "1": the comment or reply gatherid. */
    private Set<String> likes(Req r) {
        String id = r.s("gatherid");
        switch (r.s("type")) {
            case "0":
                return soup(id).likes;
            case "1":
                Com c = coms.get(id);
                if (c == null) throw new Fail("评论不存在");
                return c.likes;
            default:
                throw new Fail("参数错误");
        }
    }

    /** Toggles the user's like; state 0: now liked, 1: like taken back. */
    private Object click(Req r) {
        User u = r.user();
        Set<String> likes = likes(r);
        boolean liked = likes.add(u.id);
        if (!liked) likes.remove(u.id);
        return m("code", 0, "state", liked ? 0 : 1, "msg", liked ? "点赞成功" : "取消点赞成功");
    }

    /** Whether the user likes it: isthumbs 1 or 0 (0 when not logged in). */
    private Object unthumbs(Req r) {
        User u = r.userOrNull();
        return ok("获取成功", m("isthumbs", u != null && likes(r).contains(u.id) ? 1 : 0));
    }

    private Map<String, Object> com(Com c, User viewer) {
        Com to = coms.get(c.pid);
        return m("id", c.id, "jtid", c.jtid, "comid", c.comid, "pid", c.pid, "uid", c.uid,
                "nickname", s.name(c.uid), "uhead", s.uhead(c.uid), "comment", c.comment, "ctime", c.ctime,
                "tonickname", to == null ? "" : s.name(to.uid),
                "comnumber", String.valueOf(c.likes.size()), "isthumbs", viewer != null && c.likes.contains(viewer.id) ? "1" : "0",
                "tnumber", (int) coms.values().stream().filter(x -> x.comid.equals(c.id)).count());
    }

    /** The soup's comments, newest first, 10 a page (tnumber: replies, comnumber: likes). */
    private Object commentlist(Req r) {
        Soup p = soup(r.s("jtid"));
        User viewer = r.userOrNull();
        List<Com> all = coms.values().stream().filter(c -> c.jtid.equals(p.id) && c.comid.isEmpty()).collect(Collectors.toList());
        java.util.Collections.reverse(all);
        return ok("获取成功", BackendServer.page(all, BackendServer.page(r), 10).stream().map(c -> com(c, viewer)).collect(Collectors.toList()));
    }

    /** A comment on the soup jtid, or with comid (and pid, the comment or reply answered) a reply. */
    private Object addcomment(Req r) {
        User u = r.user();
        Soup p = soup(r.s("jtid"));
        if (r.s("comment").isEmpty()) throw new Fail("内容不能为空！");
        Com c = new Com();
        c.jtid = p.id;
        c.uid = u.id;
        c.comment = r.s("comment");
        c.ctime = now();
        if (!r.s("comid").isEmpty()) {
            Com top = coms.get(r.s("comid"));
            if (top == null || !top.jtid.equals(p.id) || !top.comid.isEmpty()) throw new Fail("评论不存在");
            Com to = coms.get(r.s("pid").isEmpty() ? top.id : r.s("pid"));
            if (to == null || !(to == top || to.comid.equals(top.id))) throw new Fail("评论不存在");
            c.comid = top.id;
            c.pid = to.id;
            if (!to.uid.equals(u.id)) s.note(to.uid, "reply", "", c.comment, "", u.id);
        }
        c.id = s.nid();
        coms.put(c.id, c);
        return ok(c.comid.isEmpty() ? "评论成功" : "回复成功", m("id", c.id));
    }

    /** The replies under the comment comid, oldest first, 10 a page. */
    private Object replylist(Req r) {
        Com top = coms.get(r.s("comid"));
        if (top == null) throw new Fail("评论不存在");
        User viewer = r.userOrNull();
        List<Com> all = coms.values().stream().filter(c -> c.comid.equals(top.id)).collect(Collectors.toList());
        return ok("获取成功", BackendServer.page(all, BackendServer.page(r), 10).stream().map(c -> com(c, viewer)).collect(Collectors.toList()));
    }

    /** Deletes the user's own comment (with its replies) or reply. */
    private Object delcomment(Req r) {
        User u = r.user();
        Com c = coms.get(r.s("id"));
        if (c == null) throw new Fail("评论不存在");
        if (!c.uid.equals(u.id)) throw new Fail("只能删除自己的评论");
        coms.remove(c.id);
        coms.values().removeIf(x -> x.comid.equals(c.id));
        return ok("删除成功");
    }

    private Object share(Req r) {
        soup(r.s("jtid")).shares++;
        return ok("分享成功");
    }
}
