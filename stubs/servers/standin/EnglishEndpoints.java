/*
 * Stand-in for the backend's English-lesson endpoints (api/app/students, teachers, studentCourse,
 * coursePackage, courseOrder, bulletins of device type 2). Teachers, their free times, packages and
 * bulletins come from english.json beside this file; students, bookings and orders live in memory.
 * An order is only paid when the payment provider reports it (paid(), called from test code):
 * nothing the app sends can pay an order.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Answers the English-lesson calls from english.json and memory, and its courseOrder/pay answer
 * does less than Alipay takes: an alipay.trade.app.pay order string also needs app_id, sign_type
 * and timestamp beside the URL-encoded biz_content, charset, method and version built here, so
 * Alipay would reject it.
 */
public final class EnglishEndpoints {

    private static final String A = "/api/app/";
    private static EnglishEndpoints instance;

    private final JSONObject data;
    /** Free times by courseId: {courseId, teacherId, dateMd, week, connectSeTime, takenBy (stCourseId or 0)}. */
    private final Map<Integer, JSONObject> slots = new LinkedHashMap<>();
    /** Per userId: {remainingCourses, courseValidity, studentFlg}. */
    private final Map<String, JSONObject> students = new LinkedHashMap<>();
    /** Booked lessons: {stCourseId, userId, courseId, status (1 to come, 2 done, 3 cancelled), remark}. */
    private final List<JSONObject> courses = new ArrayList<>();
    /** Orders by outTradeNo: {outTradeNo, userId, packageId, paid, createTime}. */
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private int nextCourse = 1;
    private int nextOrder = 1;

    private EnglishEndpoints(JSONObject data) throws Exception {
        this.data = data;
        int courseId = 100;
        for (JSONObject t : list(data.getJSONArray("teachers"))) {
            for (JSONObject day : list(data.getJSONArray("days"))) {
                JSONArray times = data.getJSONArray("times");
                for (int i = 0; i < times.length(); i++) {
                    JSONObject s = new JSONObject().put("courseId", ++courseId).put("teacherId", t.getString("id"))
                            .put("dateMd", day.getString("dateMd")).put("week", day.getString("week"))
                            .put("connectSeTime", times.getString(i)).put("takenBy", 0);
                    slots.put(courseId, s);
                }
            }
        }
    }

    static void install(Backend b) {
        try {
            File file = new File("stubs/servers/standin/english.json");
            instance = new EnglishEndpoints(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        final EnglishEndpoints e = instance;
        b.on("GET", A + "bulletins/deviceTypes/2", new Backend.Route() {
            @Override
            public JSONObject answer(Backend.Call call) throws Exception {
                return ok(e.data.getJSONArray("bulletins"));
            }
        });
        b.onUser("GET", A + "students", new Backend.UserRoute() {
            @Override
            public JSONObject answer(Backend.Call call, JSONObject user) throws Exception {
                return ok(e.student(user.getString("userId")));
            }
        });
        b.onUser("POST", A + "students", new Backend.UserRoute() {
            @Override
            public JSONObject answer(Backend.Call call, JSONObject user) throws Exception {
                return e.book(user, new JSONArray(call.body));
            }
        });
        b.onUser("GET", A + "teachers/allEgTeachers", new Backend.UserRoute() {
            @Override
            public JSONObject answer(Backend.Call call, JSONObject user) throws Exception {
                return ok(e.teachers(null));
            }
        });
        b.onUser("GET", A + "teachers/myselfTeachers", new Backend.UserRoute() {
            @Override
            public JSONObject answer(Backend.Call call, JSONObject user) throws Exception {
                return ok(e.teachers(user.getString("userId")));
            }
        });
        b.onUser("GET", A + "teachers/teacherInfo/*", new Backend.UserRoute() {
            @Override
            public JSONObject answer(Backend.Call call, JSONObject user) throws Exception {
                JSONObject t = e.teacher(last(call.path));
                return t == null ? Backend.envelope(1, "老师不存在", null) : ok(new JSONObject()
                        .put("id", t.getString("id")).put("name", t.getString("name"))
                        .put("introduction", t.getString("introduction"))
                        .put("introductionImgUrl", t.getString("introductionImgUrl"))
                        .put("teacherCourseCount", new JSONObject().put("toBeReservedTimes", e.free(t.getString("id")))));
            }
        });
        b.onUser("GET", A + "teachers/reservations/*", new Backend.UserRoute() {
            @Override
            public JSONObject answer(Backend.Call call, JSONObject user) throws Exception {
                return e.reservations(last(call.path));
            }
        });
        b.onUser("GET", A + "studentCourse", new Backend.UserRoute() {
            @Override
            public JSONObject answer(Backend.Call call, JSONObject user) throws Exception {
                return ok(e.studentCourses(user.getString("userId"), Integer.parseInt(Backend.query(call, "status")),
                        Integer.parseInt(Backend.query(call, "pageSize")), Integer.parseInt(Backend.query(call, "pageNum"))));
            }
        });
        b.onUser("GET", A + "studentCourse/total", new Backend.UserRoute() {
            @Override
            public JSONObject answer(Backend.Call call, JSONObject user) throws Exception {
                String id = user.getString("userId");
                return ok(new JSONObject().put("noClassedCount", e.count(id, 1)).put("classedCount", e.count(id, 2))
                        .put("canceledCount", e.count(id, 3)));
            }
        });
        b.onUser("PUT", A + "studentCourse/cancel/*", new Backend.UserRoute() {
            @Override
            public JSONObject answer(Backend.Call call, JSONObject user) throws Exception {
                return e.cancel(user, Integer.parseInt(last(call.path)));
            }
        });
        b.onUser("GET", A + "coursePackage", new Backend.UserRoute() {
            @Override
            public JSONObject answer(Backend.Call call, JSONObject user) throws Exception {
                return ok(e.data.getJSONArray("packages"));
            }
        });
        b.onUser("POST", A + "courseOrder", new Backend.UserRoute() {
            @Override
            public JSONObject answer(Backend.Call call, JSONObject user) throws Exception {
                return e.order(user, Backend.body(call));
            }
        });
        b.onUser("POST", A + "courseOrder/pay", new Backend.UserRoute() {
            @Override
            public JSONObject answer(Backend.Call call, JSONObject user) throws Exception {
                return e.payContent(user, Backend.body(call));
            }
        });
        b.onUser("GET", A + "courseOrder", new Backend.UserRoute() {
            @Override
            public JSONObject answer(Backend.Call call, JSONObject user) throws Exception {
                return ok(e.records(user.getString("userId")));
            }
        });
    }

    /**
     * The payment provider's notice that an order was paid (in the real system it calls the
     * backend back). Only test code calls this; the app has no way to reach it.
     */
    public static void paid(String outTradeNo) throws Exception {
        instance.credit(outTradeNo);
    }

    /** Back to the catalogue alone: no students, bookings or orders (each test starts from here). */
    public static synchronized void reset() {
        synchronized (instance) {
            instance.students.clear();
            instance.courses.clear();
            instance.orders.clear();
            for (JSONObject s : instance.slots.values()) {
                try {
                    s.put("takenBy", 0);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** A package the student bought and paid for before (test set-up): it adds lessons as a payment does. */
    public static void purchased(String userId, int packageId) throws Exception {
        paid(instance.newOrder(userId, packageId));
    }

    private synchronized void credit(String outTradeNo) throws Exception {
        JSONObject o = orders.get(outTradeNo);
        if (o == null || o.getBoolean("paid")) {
            return;
        }
        o.put("paid", true);
        JSONObject p = pkg(o.getInt("packageId"));
        JSONObject s = student(o.getString("userId"));
        s.put("remainingCourses", s.getInt("remainingCourses") + p.getInt("packageTimes") + p.getInt("presentTimes"));
        s.put("studentFlg", true);
        long until = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(p.getInt("validityPeriod"));
        s.put("courseValidity", new SimpleDateFormat("yyyy-MM-dd").format(new Date(until)));
    }

    private synchronized JSONObject student(String id) throws Exception {
        JSONObject s = students.get(id);
        if (s == null) {
            s = new JSONObject().put("remainingCourses", 0).put("courseValidity", "").put("studentFlg", false);
            students.put(id, s);
        }
        return s;
    }

    private synchronized JSONObject book(JSONObject user, JSONArray ids) throws Exception {
        JSONObject s = student(user.getString("userId"));
        List<JSONObject> chosen = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject slot = slots.get(ids.getInt(i));
            if (slot == null) {
                return Backend.envelope(1, "预约时间不存在", null);
            }
            if (slot.getInt("takenBy") != 0 || chosen.contains(slot)) {
                return Backend.envelope(1, slot.getString("dateMd") + " " + slot.getString("connectSeTime") + " 已被预约", null);
            }
            chosen.add(slot);
        }
        if (chosen.size() > s.getInt("remainingCourses")) {
            return Backend.envelope(1, "剩余课时不足，请先购买课程", null);
        }
        for (JSONObject slot : chosen) {
            int st = nextCourse++;
            courses.add(new JSONObject().put("stCourseId", st).put("userId", user.getString("userId"))
                    .put("courseId", slot.getInt("courseId")).put("status", 1).put("remark", ""));
            slot.put("takenBy", st);
        }
        s.put("remainingCourses", s.getInt("remainingCourses") - chosen.size());
        return ok(null);
    }

    private synchronized JSONObject cancel(JSONObject user, int stCourseId) throws Exception {
        for (JSONObject c : courses) {
            if (c.getInt("stCourseId") == stCourseId && c.getString("userId").equals(user.getString("userId"))) {
                if (c.getInt("status") != 1) {
                    return Backend.envelope(1, "该课程不能取消", null);
                }
                c.put("status", 3);
                slots.get(c.getInt("courseId")).put("takenBy", 0);
                JSONObject s = student(user.getString("userId"));
                s.put("remainingCourses", s.getInt("remainingCourses") + 1);
                return ok(null);
            }
        }
        return Backend.envelope(1, "课程不存在", null);
    }

    /** All teachers, or (userId given) those the student has lessons with, as the lists show them. */
    private synchronized JSONArray teachers(String userId) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject t : list(data.getJSONArray("teachers"))) {
            String id = t.getString("id");
            if (userId == null) {
                out.put(new JSONObject().put("id", id).put("name", t.getString("name"))
                        .put("headImgUrl", t.getString("headImgUrl")).put("toBeReservedTimes", free(id)));
                continue;
            }
            String last = null;
            for (JSONObject c : courses) {
                JSONObject slot = slots.get(c.getInt("courseId"));
                if (c.getString("userId").equals(userId) && c.getInt("status") != 3 && slot.getString("teacherId").equals(id)) {
                    last = slot.getString("dateMd") + " " + slot.getString("connectSeTime");
                }
            }
            if (last != null) {
                out.put(new JSONObject().put("teacherId", id).put("name", t.getString("name"))
                        .put("headImgUrl", t.getString("headImgUrl")).put("lastClassTime", last)
                        .put("toBeReservedTimes", free(id)));
            }
        }
        return out;
    }

    private synchronized JSONObject reservations(String teacherId) throws Exception {
        JSONObject t = teacher(teacherId);
        if (t == null) {
            return Backend.envelope(1, "老师不存在", null);
        }
        JSONArray days = new JSONArray();
        for (JSONObject day : list(data.getJSONArray("days"))) {
            JSONArray times = new JSONArray();
            for (JSONObject s : slots.values()) {
                if (s.getString("teacherId").equals(teacherId) && s.getString("dateMd").equals(day.getString("dateMd"))) {
                    times.put(new JSONObject().put("id", s.getInt("courseId")).put("courseId", s.getInt("courseId"))
                            .put("connectSeTime", s.getString("connectSeTime"))
                            .put("startTime", s.getString("connectSeTime").split("-")[0])
                            .put("endTime", s.getString("connectSeTime").split("-")[1])
                            .put("rveservationFlg", s.getInt("takenBy") != 0));
                }
            }
            days.put(new JSONObject().put("dateMd", day.getString("dateMd")).put("week", day.getString("week"))
                    .put("timeSlots", times));
        }
        return ok(new JSONObject().put("name", t.getString("name")).put("headImgUrl", t.getString("headImgUrl"))
                .put("toBeReservedTimes", free(teacherId)).put("reservations", days));
    }

    private synchronized JSONObject studentCourses(String userId, int status, int pageSize, int pageNum) throws Exception {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject c : courses) {
            if (c.getString("userId").equals(userId) && c.getInt("status") == status) {
                JSONObject slot = slots.get(c.getInt("courseId"));
                JSONObject t = teacher(slot.getString("teacherId"));
                mine.add(new JSONObject().put("stCourseId", c.getInt("stCourseId")).put("status", status)
                        .put("teacherId", t.getString("id")).put("teacherName", t.getString("name"))
                        .put("headImgUrl", t.getString("headImgUrl")).put("classingDate", slot.getString("dateMd"))
                        .put("classingTime", slot.getString("connectSeTime")).put("week", slot.getString("week"))
                        .put("remark", c.getString("remark")));
            }
        }
        JSONArray page = new JSONArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(mine.size(), pageNum * pageSize); i++) {
            page.put(mine.get(i));
        }
        return new JSONObject().put("list", page).put("pages", (mine.size() + pageSize - 1) / pageSize);
    }

    private synchronized int count(String userId, int status) throws Exception {
        int n = 0;
        for (JSONObject c : courses) {
            if (c.getString("userId").equals(userId) && c.getInt("status") == status) {
                n++;
            }
        }
        return n;
    }

    private synchronized JSONObject order(JSONObject user, JSONObject body) throws Exception {
        if (pkg(body.optInt("packageId")) == null) {
            return Backend.envelope(1, "套餐不存在", null);
        }
        return ok(new JSONObject().put("outTradeNo", newOrder(user.getString("userId"), body.getInt("packageId"))));
    }

    private synchronized String newOrder(String userId, int packageId) throws Exception {
        String no = "E" + System.currentTimeMillis() + "-" + nextOrder++;
        orders.put(no, new JSONObject().put("outTradeNo", no).put("userId", userId).put("packageId", packageId)
                .put("paid", false).put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
        return no;
    }

    /** The order string for the payment app; it carries no signature and no merchant key. */
    private synchronized JSONObject payContent(JSONObject user, JSONObject body) throws Exception {
        JSONObject o = orders.get(body.optString("outTradeNo"));
        if (o == null || !o.getString("userId").equals(user.getString("userId"))) {
            return Backend.envelope(1, "订单不存在", null);
        }
        if (o.getBoolean("paid")) {
            return Backend.envelope(1, "订单已支付", null);
        }
        JSONObject p = pkg(o.getInt("packageId"));
        String biz = new JSONObject().put("out_trade_no", o.getString("outTradeNo"))
                .put("total_amount", String.valueOf(p.getInt("totalPrice"))).put("subject", p.getString("packageName"))
                .put("product_code", "QUICK_MSECURITY_PAY").toString();
        return ok(new JSONObject().put("bizContent", "biz_content=" + URLEncoder.encode(biz, "UTF-8")
                + "&charset=utf-8&method=alipay.trade.app.pay&version=1.0"));
    }

    private synchronized JSONArray records(String userId) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject o : orders.values()) {
            if (o.getString("userId").equals(userId) && o.getBoolean("paid")) {
                out.put(new JSONObject().put("coursePackage", pkg(o.getInt("packageId")))
                        .put("createTime", o.getString("createTime")));
            }
        }
        return out;
    }

    private int free(String teacherId) throws Exception {
        int n = 0;
        for (JSONObject s : slots.values()) {
            if (s.getString("teacherId").equals(teacherId) && s.getInt("takenBy") == 0) {
                n++;
            }
        }
        return n;
    }

    private JSONObject teacher(String id) throws Exception {
        for (JSONObject t : list(data.getJSONArray("teachers"))) {
            if (t.getString("id").equals(id)) {
                return t;
            }
        }
        return null;
    }

    private JSONObject pkg(int packageId) throws Exception {
        for (JSONObject p : list(data.getJSONArray("packages"))) {
            if (p.getInt("packageId") == packageId) {
                return p;
            }
        }
        return null;
    }

    private static List<JSONObject> list(JSONArray a) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }

    private static String last(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static JSONObject ok(Object data) {
        return Backend.envelope(0, "成功", data);
    }
}
