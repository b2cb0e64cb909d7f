// Stand-in for the app's API server: its state (in memory, seeded below) and the api.php?c=…&a=… actions.
package apistub;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Store {
    static final String HOST = "http://203.0.113.10";
    static final String VERSION = "1.1";
    /** Actions that need a valid mob + identify pair. */
    private static final Set<String> AUTH = new HashSet<>(Arrays.asList("user/getUserInfo", "user/signIn",
            "user/updateAvatar", "user/getTaskList", "user/getTaskInfo", "user/withdraw", "bill/getList",
            "task/getInfo", "task/apply", "task/postTask"));

    static class Task {
        int id, tid, num, times, duration;
        long price, endtime;
        String title, intro, imgsrc;
        List<Map<String, Object>> content = new ArrayList<>();
        List<Map<String, Object>> tfield = new ArrayList<>();
    }

    static class User {
        int id, points;
        String mobile, pass, device, code, identify, avatar = "", signDay = "";
    }

    static class Order {
        int id, uid, status;
        long addtime;
        Task task;
        String item = "", note;
    }

    static class Bill {
        int oid, uid;
        long addtime, coins;
        String ftype, status;
    }

    private int seq = 1000;
    private final List<Map<String, Object>> classes = new ArrayList<>();
    private final List<Map<String, Object>> slides = new ArrayList<>();
    private final List<Map<String, Object>> notices = new ArrayList<>();
    private final List<Map<String, Object>> online = new ArrayList<>();
    private final List<Map<String, Object>> feedbacks = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final List<User> users = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Bill> bills = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String[]> pages = new HashMap<>();
    private final String notice = "新手任务上线啦，完成任务即可获得现金奖励，满5元即可提现！";
    private final String phone = "400-800-8888";

    Store() {
        long now = now();
        String[] cls = {"下载体验", "关注分享", "问卷推广"};
        for (int i = 0; i < cls.length; i++) classes.add(map("id", i + 1, "title", cls[i]));
        for (int i = 1; i <= 3; i++) slides.add(map("imgsrc", "banner" + i + ".png"));
        notices.add(map("title", "138****1234", "url", "50.00"));
        notices.add(map("title", "159****8888", "url", "100.00"));
        notices.add(map("title", "186****0521", "url", "20.00"));
        // each entry ends its slot: 00:00-01:00 is "01:00", the last one "24:00" ends the day
        int[] nums = {35, 22, 15, 10, 8, 12, 40, 86, 120, 150, 168, 180, 176, 160, 155, 162, 170, 190, 230, 260,
                280, 240, 160, 80};
        for (int h = 0; h < 24; h++) online.add(map("time", String.format(Locale.ROOT, "%02d:00", h + 1), "num", nums[h]));
        pages.put("intro", new String[]{"软件介绍", "任务赚是一个做任务赚佣金的平台：领取任务，按步骤完成并提交，审核通过后奖励进入钱包，可随时提现。"});
        pages.put("hezuo", new String[]{"商务合作", "欢迎商家在平台发布推广任务，合作请联系客服 " + phone + "。"});

        // category 1: 23 tasks (a second page at 20 a page) asking a text and a picture
        for (int i = 1; i <= 23; i++) {
            Task t = task(1, "下载体验APP（第" + i + "期）", "下载并注册指定应用，截图上传注册成功页面。", 50 - i, 300 + i * 100, 0, 24, "icon1.png");
            step(t, "在应用商店搜索并下载应用", "step1.png");
            step(t, "用手机号注册，截图注册成功页面", "step2.png");
            field(t, "注册手机号", 1);
            field(t, "注册成功截图", 2);
        }
        Task follow = task(2, "关注微信公众号", "关注公众号并回复“任务”，每人限领一次。", 100, 500, 1, 2, "icon2.png");
        step(follow, "微信搜索公众号并关注", "step3.png");
        field(follow, "微信昵称", 1);
        Task share = task(2, "朋友圈转发文章", "把文章转发到朋友圈，保留两小时后截图。", 80, 800, 0, 12, "icon2.png");
        step(share, "打开文章链接，转发到朋友圈", "step1.png", "step3.png");
        field(share, "微信号", 1);
        field(share, "朋友圈截图", 2);
        Task full = task(2, "新用户认证", "完成实名认证，名额已领完。", 0, 1000, 1, 24, "icon2.png");
        step(full, "按提示完成实名认证");
        field(full, "认证姓名", 1);
        Task survey = task(3, "填写问卷调查", "如实填写一份购物习惯问卷。", 30, 200, 0, 6, "icon3.png");
        step(survey, "打开问卷并填写全部题目", "step2.png");
        field(survey, "姓名", 1);
        field(survey, "年龄", 1);
        Task invite = task(3, "邀请好友注册", "邀请一位好友注册并截图。", 60, 1500, 0, 48, "icon3.png");
        step(invite, "把邀请码发给好友", "step1.png");
        field(invite, "好友手机号", 1);
        field(invite, "注册截图", 2);

        // the demo user: an order in each state, bills and a balance of 21.00
        User demo = addUser("13800000000", "123456", "", "");
        order(demo, share, 1, now - 2 * 3600, "请在12小时内提交任务");
        order(demo, survey, 2, now - 86400, "已提交，等待审核");
        Order done1 = order(demo, follow, 3, now - 3 * 86400, "审核通过，奖励已到账");
        Order done2 = order(demo, tasks.get(22), 3, now - 5 * 86400, "审核通过，奖励已到账");
        order(demo, invite, 4, now - 7 * 86400, "截图不符合要求，任务失败");
        bill(demo, done2.id, done2.addtime + 3600, "apply", done2.task.price, "已到账");
        bill(demo, done1.id, done1.addtime + 3600, "apply", done1.task.price, "已到账");
        bill(demo, ++seq, now - 2 * 86400, "withdraw", 1000, "已提现");
    }

    synchronized Map<String, Object> api(String c, String a, Map<String, String> p, byte[] file) {
        expire();
        String ca = c + "/" + a;
        User u = auth(p);
        if (AUTH.contains(ca) && u == null) return fail(401, "登录已失效，请重新登录");
        try {
            return act(ca, p, file, u);
        } catch (RuntimeException e) {
            return fail(400, "参数错误");
        }
    }

    private Map<String, Object> act(String ca, Map<String, String> p, byte[] file, User u) {
        Task t;
        Map<String, Object> r;
        List<Map<String, Object>> list = new ArrayList<>();
        switch (ca) {
            case "user/reg":
                if (find(need(p, "mob")) != null) return fail(400, "该手机号已注册");
                return ok("注册成功", userVo(addUser(p.get("mob"), need(p, "pass"), p.get("device"), p.get("code"))));
            case "user/login":
                u = find(need(p, "mob"));
                if (u == null) return fail(400, "该手机号未注册");
                if (!u.pass.equals(p.get("pass"))) return fail(400, "密码错误");
                return ok("登录成功", userVo(u));
            case "user/resetPassword":
                u = find(need(p, "mob"));
                if (u == null) return fail(400, "该手机号未注册");
                u.pass = need(p, "pass");
                u.device = p.get("device");
                return ok("密码修改成功", userVo(u));
            case "user/getUserInfo":
                return ok("获取成功", map("coins", money(sum(u, "apply") - sum(u, "withdraw")),
                        "allCoins", money(sum(u, "apply")), "points", u.points));
            case "user/signIn":
                String today = LocalDate.now().toString();
                if (today.equals(u.signDay)) return fail(400, "今天已经签到过了");
                u.signDay = today;
                u.points += 2;
                return ok("签到成功，积分+2", null);
            case "user/updateAvatar":
                if (file(need(p, "avatar")) == null) return fail(400, "头像图片不存在");
                u.avatar = p.get("avatar");
                return ok("头像修改成功", null);
            case "user/getTaskList":
                int status = Integer.parseInt(p.containsKey("status") ? p.get("status") : "0");
                for (int i = orders.size() - 1; i >= 0; i--) {
                    Order o = orders.get(i);
                    if (o.uid == u.id && (status == 0 || o.status == status)) list.add(orderVo(o));
                }
                // newest first
                Collections.sort(list, (x, y) -> Long.compare((Long) y.get("addtime"), (Long) x.get("addtime")));
                return ok("获取成功", page(list, p));
            case "user/getTaskInfo":
                int oid = Integer.parseInt(need(p, "id"));
                for (Order o : orders) {
                    if (o.id == oid && o.uid == u.id) return ok("获取成功", orderVo(o));
                }
                return fail(400, "订单不存在");
            case "user/withdraw":
                long coins = new BigDecimal(need(p, "coins")).movePointRight(2).longValueExact();
                if (coins <= 0) return fail(400, "提现金额不正确");
                need(p, "account");
                need(p, "name");
                if (coins > sum(u, "apply") - sum(u, "withdraw")) return fail(400, "余额不足");
                String masked = u.mobile.substring(0, 3) + "****" + u.mobile.substring(u.mobile.length() - 4);
                bill(u, ++seq, now(), "withdraw", coins, "审核中");
                notices.add(0, map("title", masked, "url", money(coins)));
                return ok("提现申请已提交", userVo(u));
            case "bill/getList":
                for (int i = bills.size() - 1; i >= 0; i--) {
                    Bill b = bills.get(i);
                    if (b.uid == u.id) list.add(map("oid", b.oid, "addtime", b.addtime, "ftype", b.ftype,
                            "coins", money(b.coins), "status", b.status));
                }
                Collections.sort(list, (x, y) -> Long.compare((Long) y.get("addtime"), (Long) x.get("addtime")));
                return ok("获取成功", page(list, p));
            case "class/getList":
                return ok("获取成功", classes);
            case "task/getList":
                int tid = Integer.parseInt(need(p, "tid"));
                for (Task k : tasks) {
                    if (k.tid == tid) list.add(taskVo(k));
                }
                return ok("获取成功", page(list, p));
            case "task/getInfo":
                t = task(need(p, "id"));
                if (t == null) return fail(400, "任务不存在");
                Order last = null;
                for (Order o : orders) {
                    if (o.uid == u.id && o.task == t) last = o;
                }
                r = taskVo(t);
                r.put("intro", t.intro);
                r.put("endtime", t.endtime);
                r.put("times", t.times);
                r.put("duration", t.duration);
                r.put("status", last == null || last.status == 4 ? 0 : last.status);
                r.put("stime", last != null && last.status == 1 ? last.addtime : 0L);
                r.put("ntime", now());
                r.put("content", t.content);
                r.put("tfield", t.tfield);
                return ok("获取成功", r);
            case "task/apply":
                t = task(need(p, "tid"));
                if (t == null) return fail(400, "任务不存在");
                for (Order o : orders) {
                    if (o.uid != u.id || o.task != t) continue;
                    if (o.status == 1) return fail(400, "你已领取该任务，请在规定时间内提交");
                    if (t.times == 1 && o.status != 4) return fail(400, "你已领取过该任务");
                }
                if (t.num <= 0) return fail(400, "任务名额已领完");
                t.num--;
                order(u, t, 1, now(), "请在" + t.duration + "小时内提交任务");
                return ok("领取成功", null);
            case "task/postTask":
                t = task(need(p, "tid"));
                for (Order o : orders) {
                    if (o.uid == u.id && o.task == t && o.status == 1) {
                        o.item = need(p, "item");
                        o.status = 2;
                        o.note = "已提交，等待审核";
                        return ok("提交成功，等待审核", null);
                    }
                }
                return fail(400, "没有进行中的任务，请先领取");
            case "online/getList":
                return ok("获取成功", online);
            case "system/getIntro":
            case "system/getHezuo":
                r = ok("获取成功", null);
                r.put("url", HOST + "/page/" + (ca.endsWith("Intro") ? "intro" : "hezuo"));
                return r;
            case "system/getServices":
                r = ok("获取成功", null);
                r.put("value", phone);
                return r;
            case "feedback/postInfo":
                feedbacks.add(map("uid", p.get("uid"), "email", p.get("email"), "content", need(p, "content")));
                return ok("感谢您的反馈", null);
            case "version/getNew":
                if (p.get("version") != null && compare(p.get("version"), VERSION) >= 0) {
                    return fail(400, "已经是最新版本");
                }
                return ok("发现新版本", map("version", VERSION, "downurl", HOST + "/Uploads/zibotask.apk",
                        "intro", "1. 任务列表加载更快\n2. 修复已知问题"));
            case "public/upload":
                if (file == null) return fail(400, "请选择要上传的图片");
                String n = p.containsKey("name") ? p.get("name").toLowerCase() : "";
                String ext = n.matches(".*\\.[a-z0-9]{1,5}") ? n.substring(n.lastIndexOf('.')) : ".jpg";
                String stored = "up" + (++seq) + ext;
                uploads.put(stored, file);
                return ok("上传成功", stored);
            case "index/getInfo":
                // recommended: the newest tasks that still have places
                for (int i = tasks.size() - 1; i >= 0 && list.size() < 6; i--) {
                    if (tasks.get(i).num > 0) list.add(taskVo(tasks.get(i)));
                }
                return ok("获取成功", map("slide", slides, "withdraw", new ArrayList<>(notices.subList(0, Math.min(10, notices.size()))),
                        "notice", map("value", notice), "task", list));
            default:
                return fail(400, "接口不存在");
        }
    }

    /** A seeded placeholder (resource /uploads/NAME) or an uploaded file; null if none. */
    synchronized byte[] file(String name) {
        if (uploads.containsKey(name)) return uploads.get(name);
        InputStream in = Store.class.getResourceAsStream("/uploads/" + name);
        try {
            return in == null ? null : ApiServer.readAll(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The intro and business pages that system/getIntro and getHezuo name. */
    String page(String name) {
        String[] pg = pages.get(name);
        return pg == null ? null : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + pg[0]
                + "</title></head><body><h2>" + pg[0] + "</h2><p>" + pg[1] + "</p></body></html>";
    }

    /** A running order past its time to submit fails and gives its place back. */
    private void expire() {
        for (Order o : orders) {
            if (o.status == 1 && now() > o.addtime + o.task.duration * 3600L) {
                o.status = 4;
                o.note = "超时未提交，任务失败";
                o.task.num++;
            }
        }
    }

    private User auth(Map<String, String> p) {
        User u = find(p.get("mob"));
        return u != null && u.identify.equals(p.get("identify")) ? u : null;
    }

    private User find(String mobile) {
        for (User u : users) {
            if (u.mobile.equals(mobile)) return u;
        }
        return null;
    }

    private Task task(String id) {
        for (Task t : tasks) {
            if (t.id == Integer.parseInt(id)) return t;
        }
        return null;
    }

    private long sum(User u, String ftype) {
        long s = 0;
        for (Bill b : bills) {
            if (b.uid == u.id && b.ftype.equals(ftype)) s += b.coins;
        }
        return s;
    }

    private User addUser(String mobile, String pass, String device, String code) {
        User u = new User();
        u.id = users.size() + 1;
        u.mobile = mobile;
        u.pass = pass;
        u.device = device;
        u.code = code;
        u.identify = UUID.randomUUID().toString().replace("-", "");
        users.add(u);
        return u;
    }

    private Task task(int tid, String title, String intro, int num, long price, int times, int duration, String icon) {
        Task t = new Task();
        t.id = tasks.size() + 1;
        t.tid = tid;
        t.title = title;
        t.intro = intro;
        t.num = num;
        t.price = price;
        t.times = times;
        t.duration = duration;
        t.imgsrc = icon;
        t.endtime = now() + 30 * 86400L;
        tasks.add(t);
        return t;
    }

    private void step(Task t, String intro, String... imgs) {
        t.content.add(map("intro", intro, "imgsrc", Arrays.asList(imgs)));
    }

    private void field(Task t, String name, int ftype) {
        t.tfield.add(map("id", ++seq, "name", name, "ftype", ftype));
    }

    private Order order(User u, Task t, int status, long addtime, String note) {
        Order o = new Order();
        o.id = ++seq;
        o.uid = u.id;
        o.task = t;
        o.status = status;
        o.addtime = addtime;
        o.note = note;
        orders.add(o);
        return o;
    }

    private void bill(User u, int oid, long addtime, String ftype, long coins, String status) {
        Bill b = new Bill();
        b.uid = u.id;
        b.oid = oid;
        b.addtime = addtime;
        b.ftype = ftype;
        b.coins = coins;
        b.status = status;
        bills.add(b);
    }

    private static Map<String, Object> userVo(User u) {
        return map("id", u.id, "mobile", u.mobile, "identify", u.identify, "avatar", u.avatar);
    }

    private static Map<String, Object> taskVo(Task t) {
        return map("id", t.id, "title", t.title, "num", t.num, "price", money(t.price), "imgsrc", t.imgsrc);
    }

    private static Map<String, Object> orderVo(Order o) {
        return map("id", o.id, "title", o.task.title, "addtime", o.addtime, "endtime", o.task.endtime,
                "price", money(o.task.price), "status", o.status, "times", o.task.times, "intro", o.note);
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> list, Map<String, String> p) {
        int per = Integer.parseInt(p.containsKey("perpage") ? p.get("perpage") : "20");
        int from = (Integer.parseInt(p.containsKey("nowpage") ? p.get("nowpage") : "1") - 1) * per;
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + per, list.size())));
    }

    private static int compare(String v1, String v2) {
        String[] a = v1.split("\\."), b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x < y ? -1 : 1;
        }
        return 0;
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) throw new IllegalArgumentException(key);
        return v;
    }

    private static String money(long cents) {
        return String.format(Locale.ROOT, "%d.%02d", cents / 100, cents % 100);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static Map<String, Object> ok(String message, Object datas) {
        Map<String, Object> r = map("code", 200, "message", message);
        if (datas != null) r.put("datas", datas);
        return r;
    }

    private static Map<String, Object> fail(int code, String message) {
        return map("code", code, "message", message);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
