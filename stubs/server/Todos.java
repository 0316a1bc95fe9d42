/*
 * Part of the replacement for the app's backend (see BackendServer): lists ("folders") with their
 * sidebar settings and invitations, to-dos with subtasks, attachments, reminders, labels, comments,
 * the trash, and a log line written for each change of a to-do.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.BackendServer.Fail;
import server.BackendServer.Req;
import server.BackendServer.User;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static server.BackendServer.day;
import static server.BackendServer.m;
import static server.BackendServer.now;
import static server.BackendServer.ok;

final class Todos {

    /** kind: "default" (the user's first list), "normal", "label" (sidebar entry 标签), "trash" (垃圾箱). */
    static final class Folder {
        String id, owner, title, photo, kind, invitecode = "000000";
        final Set<String> members = new LinkedHashSet<>();
        boolean removed;
    }

    /** A user's sidebar setting for one list: in the settings list, hidden, position. */
    static final class Pref {
        boolean listed = true;
        String hide = "0";
        int sort;
    }

    static final class Todo {
        String id, folderId, uid, upevent = "", remark = "", date = "", time = "", state = "0", priority = "0",
                finish = "0", unrepeat = "0", unclosure = "0", concre = "", fenid = "0";
        boolean deleted;
        final Set<String> labels = new LinkedHashSet<>();
        final List<Sub> zi = new ArrayList<>();
        final List<Att> atts = new ArrayList<>();
        final List<Map<String, Object>> comments = new ArrayList<>();
        final List<Map<String, Object>> logs = new ArrayList<>();
    }

    static final class Sub {
        String id, substance, complete;
    }

    /** An attachment: typelei "0" picture, "1" recording. */
    static final class Att {
        String id, conurl, typelei, size, duration, ctime;
    }

    static final class Label {
        String id, uid, title;
    }

    private static final String[] PRIORITY = {"无", "低", "中", "高"};

    final BackendServer s;
    final Map<String, Folder> folders = new LinkedHashMap<>();
    final Map<String, Map<String, Pref>> prefs = new HashMap<>();   // user id -> folder id -> setting
    final Map<String, Todo> todos = new LinkedHashMap<>();
    final Map<String, Label> labels = new LinkedHashMap<>();
    private int sortSeq = 10;

    Todos(BackendServer s) {
        this.s = s;
        s.route("sidebar", this::sidebar);
        s.route("folderlist", this::folderlist);
        s.route("qingdanadd", this::qingdanadd);
        s.route("foldershelist", r -> listed(r, true));
        s.route("qingdandel", r -> listed(r, false));
        s.route("folderhide", this::folderhide);
        s.route("foldersort", this::foldersort);
        s.route("folderadd", this::folderadd);
        s.route("folderxg", this::folderxg);
        s.route("folderdel", this::folderdel);
        s.route("yfolder", this::yfolder);
        s.route("folderxq", this::folderxq);
        s.route("iconlist", this::iconlist);
        s.route("incode", this::incode);
        s.route("userlist", this::userlist);
        s.route("userinfo", this::userinfo);
        s.route("addevent", this::addevent);
        s.route("eventxq", this::eventxq);
        s.route("eventup", this::eventup);
        s.route("unfinish", this::unfinish);
        s.route("delevent", r -> trash(r, true));
        s.route("fuifuevent", r -> trash(r, false));
        s.route("deleventchedi", this::deleventchedi);
        s.route("lotsize", this::lotsize);
        s.route("lotsizeyx", this::lotsizeyx);
        s.route("eventseach", this::eventseach);
        s.route("datelist", this::datelist);
        s.route("eventixingtime", this::eventixingtime);
        s.route("eventziadd", this::eventziadd);
        s.route("eventzfedt", this::eventzfedt);
        s.route("eventzfdel", this::eventzfdel);
        s.route("eventfuadd", this::eventfuadd);
        s.route("addcom", this::addcom);
        s.route("eventcomlist", this::eventcomlist);
        s.route("loglist", r -> ok("获取成功", todo(r.user(), r.s("id")).logs));
        s.route("slabels", this::slabels);
        s.route("labeladd", this::labeladd);
        s.route("labelup", this::labelup);
        s.route("labeldel", this::labeldel);
        s.route("labellist", this::labellist);
        s.route("eventaddlabel", this::eventaddlabel);
    }

    // ---------------------------------------------------------------- helpers

    /** A new user's built-in lists from the catalogue: the default list, the label entry and the trash. */
    void newUser(User u, Req r) {
        int i = 0;
        for (JsonElement e : s.catalogue.getAsJsonArray("folders")) {
            JsonObject c = e.getAsJsonObject();
            Folder f = folder(u.id, c.get("title").getAsString(), s.iconUrl(r, c.get("icon").getAsInt()), c.get("kind").getAsString());
            pref(u.id, f.id).sort = f.kind.equals("default") ? 0 : 1_000_000 + i++;
        }
    }

    private Folder folder(String owner, String title, String photo, String kind) {
        Folder f = new Folder();
        f.id = s.nid();
        f.owner = owner;
        f.title = title;
        f.photo = photo;
        f.kind = kind;
        if (kind.equals("normal")) {
            do f.invitecode = String.format("%06d", 1 + s.rnd.nextInt(999999));
            while (byCode(f.invitecode) != null);
        }
        folders.put(f.id, f);
        return f;
    }

    private Folder byCode(String code) {
        for (Folder f : folders.values()) if (!f.removed && f.kind.equals("normal") && f.invitecode.equals(code)) return f;
        return null;
    }

    private Pref pref(String uid, String folderId) {
        return prefs.computeIfAbsent(uid, k -> new HashMap<>()).computeIfAbsent(folderId, k -> {
            Pref p = new Pref();
            p.sort = ++sortSeq;
            return p;
        });
    }

    static boolean sees(String uid, Folder f) {
        return f != null && !f.removed && (f.owner.equals(uid) || f.members.contains(uid));
    }

    private Folder folderOf(User u, String id) {
        Folder f = folders.get(id);
        if (!sees(u.id, f)) throw new Fail("清单不存在");
        return f;
    }

    /** "0": the user may edit/delete the list (owner of a normal list); "1": not. */
    private static String nueditor(Folder f, String uid) {
        return f.kind.equals("normal") && f.owner.equals(uid) ? "0" : "1";
    }

    private List<Folder> ordered(String uid) {
        Map<String, Pref> mine = prefs.getOrDefault(uid, new HashMap<>());
        return folders.values().stream().filter(f -> sees(uid, f) && mine.containsKey(f.id))
                .sorted(Comparator.comparingInt(f -> mine.get(f.id).sort)).collect(Collectors.toList());
    }

    /** A to-do the user may see: its list is visible to the user, or the user created it. */
    private Todo todo(User u, String id) {
        Todo t = todos.get(id);
        if (t == null || !(sees(u.id, folders.get(t.folderId)) || t.uid.equals(u.id))) throw new Fail("待办不存在");
        return t;
    }

    private List<Todo> todoList(User u, String ids) {
        List<Todo> list = new ArrayList<>();
        for (String id : ids.split(",")) if (!id.trim().isEmpty()) list.add(todo(u, id.trim()));
        if (list.isEmpty()) throw new Fail("请选择待办");
        return list;
    }

    /** The user's live (not deleted) to-dos in visible lists, matching the filter. */
    private List<Map<String, Object>> mine(User u, Predicate<Todo> filter) {
        return todos.values().stream().filter(t -> !t.deleted && sees(u.id, folders.get(t.folderId)) && filter.test(t))
                .map(this::item).collect(Collectors.toList());
    }

    private void log(Todo t, User u, String text) {
        t.logs.add(m("ctime", now(), "comment", s.name(u.id) + " " + text));
    }

    private Sub sub(Todo t, String substance, String complete) {
        Sub z = new Sub();
        z.id = s.nid();
        z.substance = substance;
        z.complete = "1".equals(complete) ? "1" : "0";
        t.zi.add(z);
        return z;
    }

    private List<Object> subs(Todo t) {
        List<Object> list = new ArrayList<>();
        for (Sub z : t.zi) list.add(m("id", z.id, "substance", z.substance, "complete", z.complete));
        return list;
    }

    /** A to-do as the lists show it (folderxq, userinfo, eventseach, labellist). */
    private Map<String, Object> item(Todo t) {
        Folder f = folders.get(t.folderId);
        return m("id", t.id, "upevent", t.upevent, "remark", t.remark, "date", t.date, "time", t.time,
                "priority", t.priority, "fenid", t.fenid, "finish", t.finish, "state", t.state,
                "uhead", s.uhead(t.fenid), "unrepeat", t.unrepeat, "unclosure", t.unclosure, "concre", t.concre,
                "folderid", t.folderId, "folderTitle", f.title, "photo", f.photo, "zi", subs(t));
    }

    private static String priority(String p) {
        if (!p.matches("[0-3]")) throw new Fail("优先级不正确");
        return p;
    }

    /** A list the user's to-dos may be put in. */
    private Folder target(User u, String id) {
        Folder f = folderOf(u, id);
        if (!f.kind.equals("normal") && !f.kind.equals("default")) throw new Fail("不能放入该清单");
        return f;
    }

    private Folder defaultFolder(String uid) {
        for (Folder f : folders.values()) if (f.owner.equals(uid) && f.kind.equals("default")) return f;
        throw new Fail("清单不存在");
    }

    void removeUser(String uid) {
        for (Folder f : folders.values()) {
            f.members.remove(uid);
            if (f.owner.equals(uid)) f.removed = true;
        }
        todos.values().removeIf(t -> folders.get(t.folderId).owner.equals(uid));
        for (Todo t : todos.values()) if (t.fenid.equals(uid)) t.fenid = "0";
        labels.values().removeIf(l -> l.uid.equals(uid));
        prefs.remove(uid);
    }

    // ---------------------------------------------------------------- lists and the sidebar

    private Object sidebar(Req r) {
        User u = r.user();
        List<Object> list = new ArrayList<>();
        for (Folder f : ordered(u.id)) {
            Pref p = pref(u.id, f.id);
            if (p.listed && p.hide.equals("0")) {
                list.add(m("id", f.id, "title", f.title, "photo", f.photo, "nueditor", nueditor(f, u.id)));
            }
        }
        return ok("获取成功", list);
    }

    /** The sidebar settings list: the listed lists, hidden ones included (hide "1"). */
    private Object folderlist(Req r) {
        User u = r.user();
        List<Object> list = new ArrayList<>();
        for (Folder f : ordered(u.id)) {
            Pref p = pref(u.id, f.id);
            if (p.listed) list.add(m("id", f.id, "folderid", f.id, "title", f.title, "photo", f.photo,
                    "nueditor", nueditor(f, u.id), "hide", p.hide));
        }
        return ok("获取成功", list);
    }

    /** Every list the user has, with state "1" when it is in the settings list, "0" when not. */
    private Object qingdanadd(Req r) {
        User u = r.user();
        List<Object> list = new ArrayList<>();
        for (Folder f : ordered(u.id)) {
            list.add(m("id", f.id, "folderid", f.id, "title", f.title, "photo", f.photo,
                    "state", pref(u.id, f.id).listed ? "1" : "0"));
        }
        return ok("获取成功", list);
    }

    private Object listed(Req r, boolean listed) {
        User u = r.user();
        pref(u.id, folderOf(u, r.s("folderid")).id).listed = listed;
        return ok(listed ? "添加成功" : "移除成功");
    }

    private Object folderhide(Req r) {
        User u = r.user();
        Folder f = folderOf(u, r.s("folderid"));
        if (!r.s("hide").matches("[01]")) throw new Fail("参数错误");
        pref(u.id, f.id).hide = r.s("hide");
        return ok(r.s("hide").equals("1") ? "已隐藏" : "已显示");
    }

    /** folderid: the user's list ids in the wanted order, comma separated. */
    private Object foldersort(Req r) {
        User u = r.user();
        List<String> ids = Arrays.asList(r.s("folderid").split(","));
        for (int i = 0; i < ids.size(); i++) pref(u.id, folderOf(u, ids.get(i).trim()).id).sort = i + 1;
        return ok("排序成功");
    }

    private String title(Req r, User u, Folder self) {
        String title = r.s("title");
        if (title.isEmpty() || title.length() > 20) throw new Fail("清单名称为1~20个字符");
        for (Folder f : folders.values()) {
            if (f != self && !f.removed && f.owner.equals(u.id) && f.title.equals(title)) throw new Fail("清单名称已存在");
        }
        return title;
    }

    private Object folderadd(Req r) {
        User u = r.user();
        Folder f = folder(u.id, title(r, u, null), r.s("photo"), "normal");
        pref(u.id, f.id);
        return ok("创建成功", m("id", f.id, "invitecode", f.invitecode));
    }

    private Object folderxg(Req r) {
        User u = r.user();
        Folder f = folderOf(u, r.s("id"));
        if (nueditor(f, u.id).equals("1")) throw new Fail("无权修改该清单");
        f.title = title(r, u, f);
        if (!r.s("photo").isEmpty()) f.photo = r.s("photo");
        return ok("修改成功");
    }

    /** The owner deletes the list (its to-dos go to the trash); a member leaves it. */
    private Object folderdel(Req r) {
        User u = r.user();
        Folder f = folderOf(u, r.s("id"));
        if (!f.kind.equals("normal")) throw new Fail("该清单不能删除");
        if (!f.owner.equals(u.id)) {
            f.members.remove(u.id);
            prefs.get(u.id).remove(f.id);
            return ok("已退出清单");
        }
        f.removed = true;
        for (Todo t : todos.values()) {
            if (t.folderId.equals(f.id) && !t.deleted) {
                t.deleted = true;
                log(t, u, "删除了清单「" + f.title + "」，待办移入垃圾箱");
            }
        }
        return ok("删除成功");
    }

    /** The lists a to-do can be moved to. */
    private Object yfolder(Req r) {
        User u = r.user();
        List<Object> list = new ArrayList<>();
        for (Folder f : ordered(u.id)) {
            if (f.kind.equals("normal") || f.kind.equals("default")) list.add(m("folderid", f.id, "title", f.title, "photo", f.photo));
        }
        return ok("获取成功", list);
    }

    /** The to-dos of a list (the trash: the deleted ones; the label entry: the labelled ones), str "date" or "priority" order. */
    private Object folderxq(Req r) {
        User u = r.user();
        Folder f = folderOf(u, r.s("id"));
        List<Todo> list = todos.values().stream().filter(t -> {
            if (f.kind.equals("trash")) return t.deleted && (sees(u.id, folders.get(t.folderId)) || t.uid.equals(u.id));
            if (f.kind.equals("label")) return !t.deleted && !t.labels.isEmpty() && sees(u.id, folders.get(t.folderId));
            return !t.deleted && t.folderId.equals(f.id);
        }).collect(Collectors.toList());
        Comparator<Todo> byDate = Comparator.comparing((Todo t) -> t.date).thenComparing(t -> t.time);
        list.sort(r.s("str").equals("priority") ? Comparator.comparing((Todo t) -> t.priority).reversed().thenComparing(byDate) : byDate);
        return ok("获取成功", list.stream().map(this::item).collect(Collectors.toList()));
    }

    private Object iconlist(Req r) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < s.catalogue.getAsJsonArray("icons").size(); i++) list.add(s.iconUrl(r, i));
        return ok("获取成功", list);
    }

    private Object incode(Req r) {
        User u = r.user();
        Folder f = byCode(r.s("incode"));
        if (f == null) throw new Fail("邀请码不存在");
        if (f.owner.equals(u.id) || f.members.contains(u.id)) throw new Fail("你已在该清单中");
        f.members.add(u.id);
        pref(u.id, f.id);
        s.note(f.owner, "1", "新成员加入", s.name(u.id) + " 加入了清单「" + f.title + "」", "0", u.id);
        return ok("加入成功", m("id", f.id, "title", f.title));
    }

    /** The page the invitation link (index/foldergx?incode=...) opens. */
    String invitePage(Req r) {
        Folder f = byCode(r.s("incode"));
        String text = f == null ? "邀请码不存在" : s.name(f.owner) + " 邀请你加入清单「" + f.title + "」，在应用中输入邀请码 " + f.invitecode + " 即可加入";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>邀请</title></head><body><p>"
                + text.replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>";
    }

    private Object userlist(Req r) {
        User u = r.user();
        Folder f = folderOf(u, r.s("folderid"));
        List<Object> list = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        ids.add(f.owner);
        ids.addAll(f.members);
        for (String id : ids) list.add(m("uid", id, "nickname", s.name(id), "uhead", s.uhead(id)));
        return ok("获取成功", list);
    }

    // ---------------------------------------------------------------- to-dos

    /** No fields: the user's data; finish only: all to-dos in that state; date and finish: that day's. */
    private Object userinfo(Req r) {
        User u = r.user();
        if (!r.has("finish") && !r.has("date")) return ok("获取成功", s.userInfo(u));
        String finish = r.s("finish");
        LocalDate d = day(r.s("date"));
        if (r.has("date") && d == null) throw new Fail("日期格式不正确");
        return ok("获取成功", mine(u, t -> (finish.isEmpty() || t.finish.equals(finish)) && (d == null || d.equals(day(t.date)))));
    }

    private Object addevent(Req r) {
        User u = r.user();
        if (r.s("upevent").isEmpty()) throw new Fail("请输入待办内容");
        // No list, or "0" (the calendar tab's +): the user's default list.
        Folder f = r.s("folderid").isEmpty() || r.s("folderid").equals("0") ? defaultFolder(u.id) : target(u, r.s("folderid"));
        Todo t = new Todo();
        t.id = s.nid();
        t.folderId = f.id;
        t.uid = u.id;
        t.upevent = r.s("upevent");
        t.remark = r.s("remark");
        t.date = r.s("date");
        t.time = r.s("time");
        if (r.has("state")) t.state = r.s("state");
        if (r.has("priority")) t.priority = priority(r.s("priority"));
        if (r.has("unrepeat")) t.unrepeat = r.s("unrepeat");
        if (r.has("unclosure")) t.unclosure = r.s("unclosure");
        t.concre = r.s("concre");
        for (String z : r.s("substance").split("-@-")) if (!z.trim().isEmpty()) sub(t, z.trim(), "0");
        todos.put(t.id, t);
        log(t, u, "创建了待办");
        return ok("添加成功", m("id", t.id, "upevent", t.upevent, "date", t.date, "time", t.time));
    }

    private Object eventxq(Req r) {
        User u = r.user();
        Todo t = todo(u, r.s("id"));
        Folder f = folders.get(t.folderId);
        List<Object> la = new ArrayList<>(), photo = new ArrayList<>(), yinpin = new ArrayList<>();
        for (String id : t.labels) if (labels.containsKey(id)) la.add(m("id", id, "title", labels.get(id).title));
        for (Att a : t.atts) {
            if (a.typelei.equals("1")) {
                yinpin.add(m("id", a.id, "conurl", a.conurl, "ctime", a.ctime, "size", a.size, "duration", a.duration));
            } else {
                photo.add(m("id", a.id, "conurl", a.conurl, "ctime", a.ctime));
            }
        }
        boolean assigned = !t.fenid.equals("0");
        return ok("获取成功", m("id", t.id, "folderid", f.id, "title", f.title, "upevent", t.upevent, "remark", t.remark,
                "date", t.date, "time", t.time, "priority", t.priority, "finish", t.finish, "unrepeat", t.unrepeat,
                "unclosure", t.unclosure, "concre", t.concre, "state", t.state, "invitecode", f.invitecode,
                "fenid", t.fenid, "nickname", assigned ? s.name(t.fenid) : "", "uhead", assigned ? s.uhead(t.fenid) : "",
                "zi", subs(t), "la", la, "photo", photo, "yinpin", yinpin));
    }

    /** Changes one field (type: upevent, remark, priority, folderid, fenid) to conmm. */
    private Object eventup(Req r) {
        User u = r.user();
        Todo t = todo(u, r.s("id"));
        String v = r.s("conmm");
        switch (r.s("type")) {
            case "upevent":
                if (v.isEmpty()) throw new Fail("请输入待办内容");
                if (v.equals(t.upevent)) return ok("修改成功");
                t.upevent = v;
                log(t, u, "修改标题为「" + v + "」");
                break;
            case "remark":
                if (v.equals(t.remark)) return ok("修改成功");
                t.remark = v;
                log(t, u, "修改了备注");
                break;
            case "priority":
                t.priority = priority(v);
                log(t, u, "修改优先级为" + PRIORITY[Integer.parseInt(v)]);
                break;
            case "folderid":
                Folder f = target(u, v);
                t.folderId = f.id;
                if (!t.fenid.equals("0") && !t.fenid.equals(f.owner) && !f.members.contains(t.fenid)) t.fenid = "0";
                log(t, u, "移动到清单「" + f.title + "」");
                break;
            case "fenid":
                assign(t, u, v);
                break;
            default:
                throw new Fail("不支持的字段");
        }
        return ok("修改成功");
    }

    /** Assigns the to-do to a member of its list ("0": nobody) and tells the assignee. */
    private void assign(Todo t, User u, String uid) {
        Folder f = folders.get(t.folderId);
        if (uid.isEmpty() || uid.equals("0")) {
            t.fenid = "0";
            log(t, u, "取消了指派");
            return;
        }
        if (!uid.equals(f.owner) && !f.members.contains(uid)) throw new Fail("该用户不是清单成员");
        t.fenid = uid;
        log(t, u, "把待办指派给 " + s.name(uid));
        if (!uid.equals(u.id)) s.note(uid, "1", "新的指派", s.name(u.id) + " 给你指派了待办「" + t.upevent + "」", "0", u.id);
    }

    private Object unfinish(Req r) {
        User u = r.user();
        Todo t = todo(u, r.s("id"));
        String finish = r.s("finish");
        if (!finish.matches("[01]")) throw new Fail("参数错误");
        if (!finish.equals(t.finish)) log(t, u, finish.equals("1") ? "完成了待办" : "将待办标记为未完成");
        t.finish = finish;
        return ok(finish.equals("1") ? "已完成" : "已标记为未完成");
    }

    /** delevent moves to-dos (ids comma separated) to the trash; fuifuevent restores them. */
    private Object trash(Req r, boolean delete) {
        User u = r.user();
        for (Todo t : todoList(u, r.s("id"))) {
            if (t.deleted == delete) continue;
            t.deleted = delete;
            if (!delete && folders.get(t.folderId).removed) t.folderId = defaultFolder(t.uid).id;
            log(t, u, delete ? "删除了待办" : "恢复了待办");
        }
        return ok(delete ? "删除成功" : "恢复成功");
    }

    private Object deleventchedi(Req r) {
        User u = r.user();
        List<Todo> list = todoList(u, r.s("id"));
        for (Todo t : list) if (!t.deleted) throw new Fail("只能彻底删除垃圾箱中的待办");
        for (Todo t : list) todos.remove(t.id);
        return ok("已彻底删除");
    }

    /** Moves the to-dos in id (comma separated) to the list folderid. */
    private Object lotsize(Req r) {
        User u = r.user();
        Folder f = target(u, r.s("folderid"));
        for (Todo t : todoList(u, r.s("id"))) {
            t.folderId = f.id;
            if (!t.fenid.equals("0") && !t.fenid.equals(f.owner) && !f.members.contains(t.fenid)) t.fenid = "0";
            log(t, u, "移动到清单「" + f.title + "」");
        }
        return ok("移动成功");
    }

    private Object lotsizeyx(Req r) {
        User u = r.user();
        String p = priority(r.s("priority"));
        for (Todo t : todoList(u, r.s("id"))) {
            t.priority = p;
            log(t, u, "修改优先级为" + PRIORITY[Integer.parseInt(p)]);
        }
        return ok("修改成功");
    }

    private Object eventseach(Req r) {
        User u = r.user();
        String key = r.s("upevent");
        if (key.isEmpty()) throw new Fail("请输入搜索内容");
        return ok("获取成功", mine(u, t -> t.upevent.contains(key) || t.remark.contains(key)));
    }

    /** The days (yyyy.MM.dd) from syue to tyue that have to-dos. */
    private Object datelist(Req r) {
        User u = r.user();
        LocalDate from = day(r.s("syue")), to = day(r.s("tyue"));
        if (from == null || to == null) throw new Fail("日期格式不正确");
        Set<LocalDate> days = new java.util.TreeSet<>();
        for (Todo t : todos.values()) {
            LocalDate d = day(t.date);
            if (!t.deleted && d != null && !d.isBefore(from) && !d.isAfter(to) && sees(u.id, folders.get(t.folderId))) days.add(d);
        }
        return ok("获取成功", days.stream().map(d -> String.format("%d.%02d.%02d", d.getYear(), d.getMonthValue(), d.getDayOfMonth()))
                .collect(Collectors.toList()));
    }

    private Object eventixingtime(Req r) {
        User u = r.user();
        Todo t = todo(u, r.s("id"));
        t.date = r.s("date");
        t.time = r.s("time");
        if (r.has("state")) t.state = r.s("state");
        if (r.has("unrepeat")) t.unrepeat = r.s("unrepeat");
        if (r.has("unclosure")) t.unclosure = r.s("unclosure");
        t.concre = r.s("concre");
        log(t, u, "修改提醒时间为 " + t.date + " " + t.time);
        return ok("修改成功");
    }

    /** Adds a subtask to the to-do id. */
    private Object eventziadd(Req r) {
        User u = r.user();
        Todo t = todo(u, r.s("id"));
        Sub z = sub(t, r.s("substance"), r.s("complete"));
        log(t, u, "添加了子任务" + (z.substance.isEmpty() ? "" : "「" + z.substance + "」"));
        return ok("添加成功", m("id", z.id));
    }

    private Object[] subtask(User u, String id) {
        for (Todo t : todos.values()) {
            for (Sub z : t.zi) if (z.id.equals(id)) return new Object[]{todo(u, t.id), z};
        }
        throw new Fail("子任务不存在");
    }

    /** Edits the subtask id (its text and completion). */
    private Object eventzfedt(Req r) {
        User u = r.user();
        Object[] found = subtask(u, r.s("id"));
        Todo t = (Todo) found[0];
        Sub z = (Sub) found[1];
        String complete = "1".equals(r.s("complete")) ? "1" : "0";
        if (!r.s("substance").equals(z.substance)) log(t, u, "修改子任务为「" + r.s("substance") + "」");
        if (!complete.equals(z.complete)) log(t, u, (complete.equals("1") ? "完成了子任务「" : "将子任务标记为未完成「") + r.s("substance") + "」");
        z.substance = r.s("substance");
        z.complete = complete;
        return ok("修改成功");
    }

    /** Deletes an attachment (fen "0") or a subtask (fen "1"). */
    private Object eventzfdel(Req r) {
        User u = r.user();
        String id = r.s("id");
        if (r.s("fen").equals("1")) {
            Object[] found = subtask(u, id);
            ((Todo) found[0]).zi.remove(found[1]);
            log((Todo) found[0], u, "删除了子任务「" + ((Sub) found[1]).substance + "」");
            return ok("删除成功");
        }
        for (Todo t : todos.values()) {
            for (Att a : t.atts) {
                if (a.id.equals(id)) {
                    todo(u, t.id).atts.remove(a);
                    log(t, u, a.typelei.equals("1") ? "删除了录音" : "删除了图片");
                    return ok("删除成功");
                }
            }
        }
        throw new Fail("附件不存在");
    }

    private Object eventfuadd(Req r) {
        User u = r.user();
        Todo t = todo(u, r.s("id"));
        if (r.s("conurl").isEmpty()) throw new Fail("附件地址不能为空");
        Att a = new Att();
        a.id = s.nid();
        a.conurl = r.s("conurl");
        a.typelei = r.s("typelei").equals("1") ? "1" : "0";
        a.size = r.s("size");
        a.duration = r.s("duration");
        a.ctime = now();
        t.atts.add(a);
        log(t, u, a.typelei.equals("1") ? "添加了录音" : "添加了图片");
        return ok("添加成功", m("id", a.id));
    }

    private Object addcom(Req r) {
        User u = r.user();
        Todo t = todo(u, r.s("eventid"));
        if (r.s("content").isEmpty()) throw new Fail("请输入您的评论");
        t.comments.add(m("uid", u.id, "content", r.s("content"), "ctime", now()));
        return ok("评论成功");
    }

    private Object eventcomlist(Req r) {
        User u = r.user();
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : todo(u, r.s("eventid")).comments) {
            String uid = (String) c.get("uid");
            list.add(m("uid", uid, "nickname", s.name(uid), "uhead", s.uhead(uid), "uvip", "0",
                    "content", c.get("content"), "ctime", c.get("ctime")));
        }
        return ok("获取成功", list);
    }

    // ---------------------------------------------------------------- labels

    private Label label(User u, String id) {
        Label l = labels.get(id);
        if (l == null || !l.uid.equals(u.id)) throw new Fail("标签不存在");
        return l;
    }

    private String labelTitle(Req r, User u) {
        String title = r.s("title");
        if (title.isEmpty() || title.length() > 20) throw new Fail("标签名称为1~20个字符");
        for (Label l : labels.values()) if (l.uid.equals(u.id) && l.title.equals(title)) throw new Fail("标签已存在");
        return title;
    }

    private Object slabels(Req r) {
        User u = r.user();
        List<Object> list = new ArrayList<>();
        for (Label l : labels.values()) if (l.uid.equals(u.id)) list.add(m("id", l.id, "title", l.title));
        return ok("获取成功", list);
    }

    private Object labeladd(Req r) {
        User u = r.user();
        Label l = new Label();
        l.title = labelTitle(r, u);
        l.id = s.nid();
        l.uid = u.id;
        labels.put(l.id, l);
        return ok("添加成功", m("id", l.id));
    }

    private Object labelup(Req r) {
        User u = r.user();
        Label l = label(u, r.s("id"));
        l.title = labelTitle(r, u);
        return ok("修改成功");
    }

    private Object labeldel(Req r) {
        User u = r.user();
        Label l = label(u, r.s("id"));
        labels.remove(l.id);
        for (Todo t : todos.values()) t.labels.remove(l.id);
        return ok("删除成功");
    }

    /** The to-dos carrying the label, one entry each: {title: list title, con: [to-do]}. */
    private Object labellist(Req r) {
        User u = r.user();
        Label l = label(u, r.s("id"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> item : mine(u, t -> t.labels.contains(l.id))) {
            list.add(m("title", item.get("folderTitle"), "con", List.of(item)));
        }
        return ok("获取成功", list);
    }

    /** Sets the labels of to-do eventid to labelid (label ids comma separated, empty: none). */
    private Object eventaddlabel(Req r) {
        User u = r.user();
        Todo t = todo(u, r.s("eventid"));
        List<Label> chosen = new ArrayList<>();
        for (String id : r.s("labelid").split(",")) if (!id.trim().isEmpty()) chosen.add(label(u, id.trim()));
        t.labels.clear();
        chosen.forEach(l -> t.labels.add(l.id));
        log(t, u, chosen.isEmpty() ? "清除了标签" : "设置标签：" + chosen.stream().map(l -> l.title).collect(Collectors.joining("、")));
        return ok("设置成功");
    }
}
