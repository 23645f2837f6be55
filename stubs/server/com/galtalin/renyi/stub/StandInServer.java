// Stand-in for the app's back end, which can't be had. A small HTTP server on 127.0.0.1 that
// answers every endpoint the app calls through OkHttpUtils with the same JSON
// envelope {"code":"800","message":...,"data":...} and the field names the model beans read. Accounts, SMS codes, bindings, favourites, homework submissions,
// moments and message read-marks are real in-memory state; courses, assessments, banners, news,
// videos, messages and class news come from the seed file stubs/server/seed.json. Every answer is
// computed per request.
//
// Start: java -cp <classes>:<gson.jar> com.galtalin.renyi.stub.StandInServer [port]  (from the
// project folder, so that stubs/server/seed.json is found), or StandInServer.start(0) in a test.
package com.galtalin.renyi.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/** The stand-in server. Start it with {@link #start(int)}, stop it with {@link #stop()}. */
public final class StandInServer {

    private static final String OK = "800";
    private static final String REMOVED = "801"; // photoFav: the favourite was removed
    private static final String FAILED = "802";
    private static final String NO_ROUTE = "804";
    private static final int PAGE_SIZE = 6;
    private static final int PH_WIDTH = 320; // size of the generated placeholder pictures
    private static final int PH_HEIGHT = 240;
    private static final Pattern SAFE_NAME = Pattern.compile("^[\\w.-]+$");
    /** Fields whose seed values are picture/page/video references, turned into absolute URLs. */
    private static final Set<String> URL_KEYS = new HashSet<>(Arrays.asList(
            "pic", "typeid", "thumb", "img", "avatar", "headphoto", "course_pic", "imgsrc", "video_path"));

    // ---------------------------------------------------------------- plumbing types

    private interface Handler {
        Reply handle(Req q) throws Fail;
    }

    /** A refused request: answered with code 802 and the (Chinese) message. */
    private static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;

        Fail(String message) {
            super(message);
        }
    }

    private static final class Reply {
        final String code;
        final String message;
        final Object data;

        private Reply(String code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }

        static Reply ok(String message, Object data) {
            return new Reply(OK, message, data);
        }

        static Reply ok(Object data) {
            return ok("成功", data);
        }

        static Reply of(String code, String message, Object data) {
            return new Reply(code, message, data);
        }
    }

    /** One request: its parameters (query and form merged) and the base URL it was sent to. */
    private static final class Req {
        final FormData form;
        final String base;

        Req(FormData form, String base) {
            this.form = form;
            this.base = base;
        }

        /** A required parameter, trimmed. */
        String p(String name) throws Fail {
            String v = opt(name);
            if (v.isEmpty()) {
                throw new Fail("缺少参数：" + name);
            }
            return v;
        }

        String opt(String name) {
            String v = form.fields.get(name);
            return v == null ? "" : v.trim();
        }

        int page() {
            try {
                return Math.max(1, Integer.parseInt(opt("page")));
            } catch (NumberFormatException e) {
                return 1;
            }
        }

        /** "ph:NAME" is a generated placeholder picture, "/..." a path on this server. */
        String url(String v) {
            if (v.startsWith("ph:")) {
                return base + "/files/ph/" + enc(v.substring(3)) + ".png";
            }
            return v.startsWith("/") ? base + v : v;
        }
    }

    // ---------------------------------------------------------------- state

    private static final class Account {
        String uid;
        String telnum;
        String password;
        String name = "";
        String sex = "0";
        String birthday = "";
        final List<Student> students = new ArrayList<>();

        /** The child shown in the app: the most recently bound one. */
        Student current() {
            return students.isEmpty() ? null : students.get(students.size() - 1);
        }
    }

    private static final class Student {
        String id;
        String name;
        String uid;
        String schoolId;
        String gradeId;
        String classId;
    }

    private static final class Photo {
        final String src; // "ph:NAME" or "/files/up/NAME"
        final int width;
        final int height;

        Photo(String src, int width, int height) {
            this.src = src;
            this.width = width;
            this.height = height;
        }
    }

    private static final class Moment {
        String id;
        String uid;
        String content;
        String createtime;
        final List<Photo> photos = new ArrayList<>();
    }

    private static final class Submission {
        String tlsid;
        String studentId;
        final List<String> files = new ArrayList<>(); // "/files/up/NAME"
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Handler> routes = new HashMap<>();
    private final JsonObject seed;
    private final Path uploadDir;
    private final Map<String, byte[]> placeholders = new HashMap<>();

    private final Map<String, Account> accounts = new LinkedHashMap<>(); // by uid
    private final Map<String, Student> students = new LinkedHashMap<>(); // by student_id
    // telnum -> last code sent; only kept (the app compares the code it was given itself)
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, LinkedHashSet<String>> favourites = new HashMap<>(); // student -> ids
    private final List<Submission> submissions = new ArrayList<>();
    private final List<Moment> moments = new ArrayList<>(); // newest first
    private final List<JsonObject> messages = new ArrayList<>(); // newest first
    private final Set<String> readMessages = new HashSet<>();
    private int nextId = 10000; // ids for everything created at run time
    private int nextUpload = 1;

    private HttpServer http;
    private ExecutorService executor;

    // ---------------------------------------------------------------- life cycle

    /** Starts a stand-in on 127.0.0.1:port (0 = a free port), seeded from the seed file. */
    public static StandInServer start(int port) {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        try {
            StandInServer s = new StandInServer(loadSeed());
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            s.http.createContext("/", s::serve);
            s.executor = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stand-in-http");
                t.setDaemon(true);
                return t;
            });
            s.http.setExecutor(s.executor);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Base address, e.g. http://127.0.0.1:8080 (no trailing slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        deleteTree(uploadDir.toFile());
    }

    /** The last SMS code sent to a phone, as its owner reads it; null when none was sent. */
    public synchronized String smsCode(String tel) {
        return smsCodes.get(tel);
    }

    /** Runs a stand-in until the process is ended. Argument: port (default 8080). */
    public static void main(String[] args) throws InterruptedException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop)); // removes the upload folder
        System.out.println("Stand-in back end running at " + s.baseUrl());
        Thread.currentThread().join(); // until the process is ended
    }

    private static JsonObject loadSeed() throws IOException {
        Path path = Paths.get("stubs/server/seed.json");
        if (!Files.isRegularFile(path)) {
            throw new IOException("seed file not found: " + path.toAbsolutePath()
                    + " (run from the project folder)");
        }
        String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private StandInServer(JsonObject seed) throws IOException {
        this.seed = seed;
        this.uploadDir = Files.createTempDirectory("renyi-stand-in");
        for (JsonObject a : list(seed, "accounts")) {
            Account acc = new Account();
            acc.uid = s(a, "uid");
            acc.telnum = s(a, "telnum");
            acc.password = s(a, "password");
            acc.name = s(a, "name");
            acc.sex = s(a, "sex");
            acc.birthday = s(a, "birthday");
            for (JsonObject st : list(a, "students")) {
                Student stu = new Student();
                stu.id = s(st, "student_id");
                stu.name = s(st, "name");
                stu.uid = acc.uid;
                stu.schoolId = s(st, "school_id");
                stu.gradeId = s(st, "grade_id");
                stu.classId = s(st, "class_id");
                acc.students.add(stu);
                students.put(stu.id, stu);
            }
            accounts.put(acc.uid, acc);
        }
        JsonObject favs = seed.getAsJsonObject("favourites");
        for (Map.Entry<String, JsonElement> e : favs.entrySet()) {
            LinkedHashSet<String> set = new LinkedHashSet<>();
            for (JsonElement id : e.getValue().getAsJsonArray()) {
                set.add(id.getAsString());
            }
            favourites.put(e.getKey(), set);
        }
        for (JsonObject m : list(seed, "moments")) {
            Moment mo = new Moment();
            mo.id = s(m, "id");
            mo.uid = s(m, "uid");
            mo.content = s(m, "content");
            mo.createtime = s(m, "createtime");
            for (JsonElement ph : m.getAsJsonArray("photos")) {
                mo.photos.add(new Photo(ph.getAsString(), PH_WIDTH, PH_HEIGHT));
            }
            moments.add(mo);
        }
        messages.addAll(list(seed, "messages"));
        for (JsonElement id : seed.getAsJsonArray("readMessages")) {
            readMessages.add(id.getAsString());
        }
        routes();
    }

    // ---------------------------------------------------------------- dispatch table

    private void routes() {
        on("Login/login", this::login);
        on("Login/regist", this::regist);
        on("Login/getRegTelCode", this::getRegTelCode);
        on("Login/updatePwd", this::updatePwd);
        on("Login/sign", this::sign);
        on("Login/bland", this::bland);
        on("Command/banner", this::banner);
        on("School/courseList", this::courseList);
        on("School/classify", this::classify);
        on("School/assessList", this::assessList);
        on("School/stageInfo", this::stageInfo);
        on("School/classDetail", this::classDetail);
        on("School/lessonPhoto", this::lessonPhoto);
        on("School/photoFav", this::photoFav);
        on("School/albumFav", this::albumFav);
        on("School/deleteFav", this::deleteFav);
        on("School/homeworkList", this::homeworkList);
        on("School/homeworkDesc", this::homeworkDesc);
        on("School/homeworkAlbum", this::homeworkAlbum);
        on("School/homeworkAdd", this::homeworkAdd);
        on("Class/classNews", this::classNews);
        on("Circle/classDynamicDetail", this::classDynamicDetail); // asked with s=teacherApp
        on("Vedio/newsIndex", this::newsIndex);
        on("Vedio/newsList", this::newsList);
        on("Vedio/newsDesc", this::newsDesc);
        on("Vedio/vedioList", this::vedioList);
        on("Vedio/vedioDes", this::vedioDes);
        on("user/message", this::message);
        on("user/message_sys", q -> messageList(q, "sys"));
        on("user/message_school", q -> messageList(q, "school"));
        on("user/message_teacher", q -> messageList(q, "teacher"));
        on("user/message_detail", this::messageDetail);
        on("User/dirayList", this::dirayList);
        on("User/dirayDesc", this::dirayDesc);
        on("User/delDiray", this::delDiray);
        on("User/addDiray", this::addDiray);
        on("User/updateInfo", this::updateInfo);
    }

    /** Controller and action names are matched without regard to case ("user" = "User"). */
    private void on(String route, Handler h) {
        routes.put(route.toLowerCase(Locale.ROOT), h);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null || host.isEmpty()
                    ? "127.0.0.1:" + http.getAddress().getPort() : host);
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
            } else if (path.startsWith("/pages/")) {
                JsonObject p = seed.getAsJsonObject("pages").getAsJsonObject(path.substring(7));
                if (p == null) {
                    send(ex, 404, "text/plain; charset=utf-8", bytes("not found"));
                } else {
                    send(ex, 200, "text/html; charset=utf-8", bytes(html(s(p, "title"), s(p, "body"))));
                }
            } else if (path.equals("/index.php")) {
                api(ex, base);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", bytes("not found"));
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            try {
                send(ex, 500, "application/json; charset=utf-8",
                        bytes(gson.toJson(envelope(FAILED, "服务器错误", null))));
            } catch (IOException | RuntimeException ignored) {
                // the reply had already begun
            }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String base) throws IOException {
        FormData form = new FormData();
        form.addQuery(ex.getRequestURI().getRawQuery());
        String route = (form.fields.getOrDefault("c", "") + "/" + form.fields.getOrDefault("a", ""))
                .toLowerCase(Locale.ROOT);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            form.addBody(ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
        }
        Handler h = routes.get(route);
        Reply r;
        if (h == null) {
            r = Reply.of(NO_ROUTE, "接口不存在：" + route, null);
        } else {
            synchronized (this) {
                try {
                    r = h.handle(new Req(form, base));
                } catch (Fail f) {
                    r = Reply.of(FAILED, f.getMessage(), null);
                }
            }
        }
        System.out.println(ex.getRequestMethod() + " " + route + " -> " + r.code
                + (r.code.equals(OK) ? "" : " " + r.message));
        send(ex, h == null ? 404 : 200, "application/json; charset=utf-8",
                bytes(gson.toJson(envelope(r.code, r.message, r.data))));
    }

    private static Map<String, Object> envelope(String code, String message, Object data) {
        return obj("code", code, "message", message, "data", data);
    }

    // ---------------------------------------------------------------- accounts

    private Reply login(Req q) throws Fail {
        Account a = accountByTel(q.p("telnum"));
        if (a == null) {
            throw new Fail("该手机号未注册");
        }
        if (!a.password.equals(q.p("password"))) {
            throw new Fail("密码错误");
        }
        return Reply.ok("登录成功", loginData(a, q));
    }

    private Map<String, Object> loginData(Account a, Req q) {
        Student s = a.current();
        return obj("uid", a.uid, "telnum", a.telnum, "isauth", s == null ? "0" : "1",
                "student_id", s == null ? "" : s.id, "school_id", s == null ? "" : s.schoolId,
                "name", displayName(a), "avatar", q.url("ph:avatar-" + a.uid),
                "birthday", a.birthday, "sex", a.sex,
                "school_name", s == null ? "" : s(school(s.schoolId), "name"),
                "class_name", s == null ? "" : gradeClassName(s.classId));
    }

    private Reply regist(Req q) throws Fail {
        String tel = q.p("telnum");
        String pwd = q.p("password");
        if (accountByTel(tel) != null) {
            throw new Fail("该手机号已注册");
        }
        Account a = new Account();
        a.uid = newId();
        a.telnum = tel;
        a.password = pwd;
        accounts.put(a.uid, a);
        return Reply.ok("注册成功", null);
    }

    private Reply getRegTelCode(Req q) throws Fail {
        String tel = q.p("telnum");
        String type = q.opt("type").isEmpty() ? "1" : q.opt("type");
        boolean exists = accountByTel(tel) != null;
        if (type.equals("1") && exists) {
            throw new Fail("该手机号已注册");
        }
        if (!type.equals("1") && !exists) {
            throw new Fail("该手机号未注册");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(tel, code);
        System.out.println("SMS code for " + tel + ": " + code);
        return Reply.ok("验证码已发送", obj("code", code));
    }

    private Reply updatePwd(Req q) throws Fail {
        Account a = accountByTel(q.p("telnum"));
        if (a == null) {
            throw new Fail("该手机号未注册");
        }
        a.password = q.p("pwd");
        return Reply.ok("修改密码成功", null);
    }

    private Reply sign(Req q) throws Fail {
        if (accountByTel(q.p("telnum")) == null) {
            throw new Fail("该手机号未注册");
        }
        JsonObject school = find(list(seed, "schools"), "code", q.p("code"));
        if (school == null) {
            throw new Fail("学校代码不存在");
        }
        List<Object> grades = new ArrayList<>();
        for (JsonObject g : list(school, "grades")) {
            List<Object> classes = new ArrayList<>();
            for (JsonObject c : list(g, "classes")) {
                classes.add(obj("id", s(c, "id"), "name", s(c, "name")));
            }
            grades.add(obj("id", s(g, "id"), "name", s(g, "name"), "classinfo", classes));
        }
        return Reply.ok(obj("school_id", s(school, "id"), "grade", grades));
    }

    private Reply bland(Req q) throws Fail {
        Account a = account(q.p("uid"));
        JsonObject school = find(list(seed, "schools"), "code", q.p("code"));
        if (school == null || !s(school, "id").equals(q.p("school_id"))) {
            throw new Fail("学校代码不存在");
        }
        JsonObject grade = find(list(school, "grades"), "id", q.p("glass"));
        if (grade == null) {
            throw new Fail("年级不存在");
        }
        JsonObject clazz = find(list(grade, "classes"), "id", q.p("class"));
        if (clazz == null) {
            throw new Fail("班级不存在");
        }
        Student s = new Student();
        s.id = newId();
        s.name = q.p("name");
        s.uid = a.uid;
        s.schoolId = s(school, "id");
        s.gradeId = s(grade, "id");
        s.classId = s(clazz, "id");
        a.students.add(s);
        students.put(s.id, s);
        return Reply.ok("绑定成功", s.id);
    }

    private Reply updateInfo(Req q) throws Fail {
        Account a = account(q.p("uid"));
        String name = q.p("name");
        String sex = q.opt("sex");
        String birthday = q.opt("birthday");
        a.name = name;
        if (!sex.isEmpty()) {
            a.sex = sex;
        }
        if (!birthday.isEmpty()) {
            a.birthday = birthday;
        }
        return Reply.ok("修改成功", null);
    }

    // ---------------------------------------------------------------- school

    private Reply banner(Req q) {
        String type = q.opt("type").isEmpty() ? "1" : q.opt("type");
        List<Object> out = new ArrayList<>();
        for (JsonObject b : list(seed, "banners")) {
            if (s(b, "type").equals(type)) {
                out.add(pick(b, q, "pic", "menutype", "typeid"));
            }
        }
        return Reply.ok(out);
    }

    private Reply courseList(Req q) throws Fail {
        Student st = student(q.p("student_id"));
        String type = q.opt("type");
        List<Object> out = new ArrayList<>();
        for (JsonObject c : list(seed, "courses")) {
            if (s(c, "school_id").equals(st.schoolId)
                    && (type.isEmpty() || type.equals("全部") || s(c, "catename").equals(type))) {
                Map<String, Object> row = pick(c, q, "lid", "name", "description", "catename", "thumb");
                row.put("num", String.valueOf(studiedCount(c)));
                row.put("status", studied(c, st) ? "9" : "0");
                out.add(row);
            }
        }
        return Reply.ok(out);
    }

    private Reply classify(Req q) throws Fail {
        Student st = student(q.p("student_id"));
        Set<String> names = new LinkedHashSet<>();
        names.add("全部");
        for (JsonObject c : list(seed, "courses")) {
            if (s(c, "school_id").equals(st.schoolId)) {
                names.add(s(c, "catename"));
            }
        }
        List<Object> out = new ArrayList<>();
        for (String n : names) {
            out.add(obj("catename", n));
        }
        return Reply.ok(out);
    }

    private Reply assessList(Req q) throws Fail {
        String schoolId = student(q.p("student_id")).schoolId;
        List<Object> out = new ArrayList<>();
        for (JsonObject a : list(seed, "assessments")) {
            if (s(a, "school_id").equals(schoolId)) {
                out.add(pick(a, q, "stage_id", "name", "datetime", "thumb", "status"));
            }
        }
        return Reply.ok(out);
    }

    private Reply stageInfo(Req q) throws Fail {
        Student st = boundStudent(account(q.p("userid")));
        JsonObject a = assessment(q.p("stageid"));
        List<Object> videos = new ArrayList<>();
        for (JsonElement id : a.getAsJsonArray("videos")) {
            JsonObject v = find(list(seed, "videos"), "id", id.getAsString());
            if (v != null) {
                videos.add(pick(v, q, "id", "course_pic", "course_name", "course_description", "type"));
            }
        }
        return Reply.ok(obj("sname", st.name, "tname", s(a, "teacher"), "datetime", s(a, "datetime"),
                "selectVideo", videos));
    }

    private Reply classDetail(Req q) throws Fail {
        JsonObject c = course(q.p("kid"));
        Student st = q.opt("student_id").isEmpty() ? null : student(q.opt("student_id"));
        JsonObject hw = find(list(seed, "homework"), "kid", s(c, "lid"));
        Map<String, Object> d = pick(c, q, "name", "catename", "updatetime",
                "description=content", "video_path", "thumb");
        d.put("tlsid", hw == null ? "" : s(hw, "tlsid"));
        d.put("status", st != null && studied(c, st) ? "9" : "0");
        d.put("isHomeWork", hw == null ? "0" : "1");
        return Reply.ok(d);
    }

    private Reply lessonPhoto(Req q) throws Fail {
        Student st = student(q.p("student_id"));
        String kid = s(course(q.p("kid")), "lid");
        Set<String> fav = favs(st.id);
        List<Object> rows = new ArrayList<>();
        for (JsonObject p : list(seed, "lessonPhotos")) {
            if (s(p, "kid").equals(kid)) {
                Map<String, Object> row = pick(p, q, "id", "imgsrc");
                row.put("is_love", fav.contains(s(p, "id")) ? "1" : "0");
                rows.add(row);
            }
        }
        return Reply.ok(paged(rows, q.page(), "list"));
    }

    private Reply photoFav(Req q) throws Fail {
        Student st = student(q.p("student_id"));
        String id = q.p("picture_id");
        if (find(list(seed, "lessonPhotos"), "id", id) == null) {
            throw new Fail("照片不存在");
        }
        Set<String> fav = favs(st.id);
        if (fav.remove(id)) {
            return Reply.of(REMOVED, "已取消收藏", null);
        }
        fav.add(id);
        return Reply.ok("收藏成功", null);
    }

    private Reply albumFav(Req q) throws Fail {
        Student st = student(q.p("student_id"));
        List<Object> rows = new ArrayList<>();
        for (String id : favs(st.id)) {
            JsonObject p = find(list(seed, "lessonPhotos"), "id", id);
            rows.add(obj("picture_id", id, "imgsrc", q.url(s(p, "imgsrc"))));
        }
        Collections.reverse(rows); // newest favourite first
        return Reply.ok(paged(rows, q.page(), "list"));
    }

    private Reply deleteFav(Req q) throws Fail {
        Student st = student(q.p("student_id"));
        int removed = 0;
        for (String id : q.p("picture_id").split(",")) { // "id1,id2," (trailing comma)
            if (!id.trim().isEmpty() && favs(st.id).remove(id.trim())) {
                removed++;
            }
        }
        return Reply.ok("已删除" + removed + "张", null);
    }

    /** Homework of the courses the child's class has studied. */
    private Reply homeworkList(Req q) throws Fail {
        Student st = student(q.p("student_id"));
        List<Object> out = new ArrayList<>();
        for (JsonObject hw : list(seed, "homework")) {
            JsonObject c = find(list(seed, "courses"), "lid", s(hw, "kid"));
            if (c != null && studied(c, st)) {
                Map<String, Object> row = homeworkRow(hw, st);
                row.put("tlsid", s(hw, "tlsid"));
                out.add(row);
            }
        }
        return Reply.ok(out);
    }

    private Reply homeworkDesc(Req q) throws Fail {
        Student st = student(q.p("student_id"));
        JsonObject hw = homework(q.p("tlsid"));
        Map<String, Object> d = homeworkRow(hw, st);
        d.put("lsid", s(hw, "tlsid") + "-" + st.id);
        d.put("content", s(hw, "content"));
        return Reply.ok(d);
    }

    /**
     * The app sends only "lsid" with the upload. So each child gets its own lsid for a homework,
     * "TLSID-STUDENTID", given out by homeworkDesc.
     */
    private Map<String, Object> homeworkRow(JsonObject hw, Student st) {
        String tlsid = s(hw, "tlsid");
        int mine = 0;
        Set<String> who = new HashSet<>();
        for (Submission sub : submissions) {
            if (sub.tlsid.equals(tlsid)) {
                who.add(sub.studentId);
                if (sub.studentId.equals(st.id)) {
                    mine++;
                }
            }
        }
        return obj("title", s(hw, "title"),
                "num", String.valueOf(who.size()), "status_num", String.valueOf(mine),
                "status", mine == 0 ? "未提交" : "已提交", "updatetime", s(hw, "updatetime"));
    }

    private Reply homeworkAlbum(Req q) throws Fail {
        Student st = student(q.p("student_id"));
        String tlsid = s(homework(q.p("lsid").split("-")[0]), "tlsid");
        List<Object> out = new ArrayList<>();
        for (Submission sub : submissions) {
            if (sub.tlsid.equals(tlsid) && sub.studentId.equals(st.id)) {
                for (String f : sub.files) {
                    out.add(obj("imgsrc", q.url(f)));
                }
            }
        }
        return Reply.ok(out);
    }

    private Reply homeworkAdd(Req q) throws Fail {
        String[] lsid = q.p("lsid").split("-");
        JsonObject hw = homework(lsid[0]);
        Student st = student(lsid.length > 1 ? lsid[1] : "");
        if (q.form.files.isEmpty()) {
            throw new Fail("必须选择照片");
        }
        for (int i = 0; i < q.form.files.size(); i++) {
            if (imageSize(q.form.files.get(i).bytes) == null) {
                throw new Fail("第" + (i + 1) + "张图片无法识别");
            }
        }
        Submission sub = new Submission();
        sub.tlsid = s(hw, "tlsid");
        sub.studentId = st.id;
        for (FormData.Part part : q.form.files) {
            sub.files.add(store(part));
        }
        submissions.add(sub);
        return Reply.ok("提交成功", null);
    }

    // ---------------------------------------------------------------- class news, news, videos

    private Reply classNews(Req q) throws Fail {
        Student st = student(q.p("student_id"));
        List<Object> rows = new ArrayList<>();
        for (JsonObject n : list(seed, "classNews")) {
            if (s(n, "class_id").equals(st.classId)) {
                Map<String, Object> row = pick(n, q, "news_id", "img", "content", "teacher_name",
                        "avatar", "addtime");
                row.put("week", week(s(n, "addtime")));
                rows.add(row);
            }
        }
        return Reply.ok(paged(rows, q.page(), "list"));
    }

    private Reply classDynamicDetail(Req q) throws Fail {
        JsonObject n = need(find(list(seed, "classNews"), "news_id", q.p("id")), "动态");
        String content = "<p>" + esc(s(n, "content")) + "</p><p><img src=\"" + q.url(s(n, "img"))
                + "\" style=\"max-width:100%\"/></p>";
        return Reply.ok(obj("title", s(n, "title"), "gradeclass", gradeClassName(s(n, "class_id")),
                "addtime", s(n, "addtime"), "content", content));
    }

    private Reply newsIndex(Req q) {
        List<Object> out = new ArrayList<>();
        for (JsonObject n : list(seed, "news")) {
            if (out.size() < 3) {
                out.add(newsRow(n, q));
            }
        }
        return Reply.ok(out);
    }

    private Reply newsList(Req q) {
        List<Object> rows = new ArrayList<>();
        for (JsonObject n : list(seed, "news")) {
            rows.add(newsRow(n, q));
        }
        return Reply.ok(paged(rows, q.page(), "list"));
    }

    /** A list row shows the content as plain text. */
    private Map<String, Object> newsRow(JsonObject n, Req q) {
        Map<String, Object> row = pick(n, q, "id", "thumb", "title", "inputtime");
        row.put("content", s(n, "content").replaceAll("<[^>]*>", ""));
        return row;
    }

    private Reply newsDesc(Req q) throws Fail {
        JsonObject n = need(find(list(seed, "news"), "id", q.p("id")), "资讯");
        return Reply.ok(pick(n, q, "title", "inputtime", "content"));
    }

    private Reply vedioList(Req q) {
        String type = q.opt("type");
        List<Object> rows = new ArrayList<>();
        for (JsonObject v : list(seed, "videos")) {
            if (type.isEmpty() || s(v, "cat").equals(type)) {
                rows.add(pick(v, q, "id", "course_pic", "course_name", "course_description", "type"));
            }
        }
        return Reply.ok(paged(rows, q.page(), "selectVideo"));
    }

    private Reply vedioDes(Req q) throws Fail {
        JsonObject v = need(find(list(seed, "videos"), "id", q.p("id")), "课程");
        List<Object> sections = new ArrayList<>();
        for (JsonObject sec : list(v, "sections")) {
            sections.add(pick(sec, q, "video_path", "sec_title", "description"));
        }
        Map<String, Object> d = pick(v, q, "course_name", "course_description", "course_pic");
        d.put("course_section", sections);
        return Reply.ok(d);
    }

    // ---------------------------------------------------------------- messages

    private Reply message(Req q) throws Fail {
        Account a = account(q.p("user_id"));
        Map<String, Object> counts = obj("sys", "0", "school", "0", "teacher", "0");
        for (JsonObject m : messages) {
            if (s(m, "user_id").equals(a.uid) && !readMessages.contains(s(m, "id"))) {
                String kind = s(m, "kind");
                counts.put(kind, String.valueOf(Integer.parseInt((String) counts.get(kind)) + 1));
            }
        }
        return Reply.ok(counts);
    }

    private Reply messageList(Req q, String kind) throws Fail {
        Account a = account(q.p("user_id"));
        List<Object> rows = new ArrayList<>();
        for (JsonObject m : messages) {
            if (s(m, "user_id").equals(a.uid) && s(m, "kind").equals(kind)) {
                rows.add(pick(m, q, "id", "headphoto", "title", "name", "createtime"));
            }
        }
        return Reply.ok(paged(rows, q.page(), "list"));
    }

    /** Reading a message marks it read, so the unread counts (user/message) drop. */
    private Reply messageDetail(Req q) throws Fail {
        JsonObject m = need(find(messages, "id", q.p("id")), "消息");
        readMessages.add(s(m, "id"));
        return Reply.ok(pick(m, q, "title", "createtime", "content"));
    }

    // ---------------------------------------------------------------- moments

    /** The class circle: moments of the families whose current child is in the user's class. */
    private Reply dirayList(Req q) throws Fail {
        Account me = account(q.p("userid"));
        Student mine = me.current();
        List<Object> rows = new ArrayList<>();
        for (Moment m : moments) {
            Account author = accounts.get(m.uid);
            Student theirs = author == null ? null : author.current();
            boolean visible = m.uid.equals(me.uid)
                    || (mine != null && theirs != null && theirs.classId.equals(mine.classId));
            if (visible) {
                List<Object> photos = new ArrayList<>();
                for (Photo p : m.photos) {
                    photos.add(obj("imgsrc", q.url(p.src)));
                }
                rows.add(obj("id", m.id, "content", m.content, "name", displayName(author),
                        "avatar", q.url("ph:avatar-" + m.uid), "createtime", m.createtime,
                        "week", week(m.createtime), "photo", photos));
            }
        }
        // the class circle reads no pageInfo
        return Reply.ok(obj("list", paged(rows, q.page(), "list").get("list")));
    }

    private Reply dirayDesc(Req q) throws Fail {
        account(q.p("userid"));
        Moment m = moment(q.p("id"));
        List<Object> photos = new ArrayList<>();
        for (Photo p : m.photos) {
            photos.add(obj("imgsrc", q.url(p.src), "width", String.valueOf(p.width),
                    "height", String.valueOf(p.height)));
        }
        return Reply.ok(obj("content", m.content, "photo", photos));
    }

    private Reply delDiray(Req q) throws Fail {
        Account a = account(q.p("userid"));
        Moment m = moment(q.p("id"));
        if (!m.uid.equals(a.uid)) {
            throw new Fail("只能删除自己的动态");
        }
        moments.remove(m);
        return Reply.ok("删除成功", null);
    }

    private Reply addDiray(Req q) throws Fail {
        Account a = account(q.p("userid"));
        String content = q.opt("content");
        if (content.isEmpty() && q.form.files.isEmpty()) {
            throw new Fail("必须选择照片或说点什么");
        }
        List<int[]> sizes = new ArrayList<>();
        for (FormData.Part part : q.form.files) {
            int[] size = imageSize(part.bytes);
            if (size == null) {
                throw new Fail("第" + (sizes.size() + 1) + "张图片无法识别");
            }
            sizes.add(size);
        }
        Moment m = new Moment();
        m.id = newId();
        m.uid = a.uid;
        m.content = content;
        m.createtime = LocalDate.now().toString();
        for (int i = 0; i < sizes.size(); i++) {
            m.photos.add(new Photo(store(q.form.files.get(i)), sizes.get(i)[0], sizes.get(i)[1]));
        }
        moments.add(0, m);
        return Reply.ok("发布成功", null);
    }

    // ---------------------------------------------------------------- HTML pages (/pages/...)

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px;"
                + "color:#333}table{border-collapse:collapse;width:100%}td,th{border:1px solid #ccc;"
                + "padding:6px}</style></head><body><h3>" + esc(title) + "</h3>" + body
                + "</body></html>";
    }

    // ---------------------------------------------------------------- files

    private void serveFile(HttpExchange ex, String name) throws IOException {
        if (name.startsWith("ph/") && name.endsWith(".png")) {
            send(ex, 200, "image/png", placeholder(name.substring(3, name.length() - 4)));
            return;
        }
        // Uploads come from the temp folder. The seed names videos ("video/NAME.mp4"), but the
        // stand-in has none: they are answered 404.
        Path dir = name.startsWith("up/") ? uploadDir : null;
        String file = name.substring(name.indexOf('/') + 1);
        if (dir != null && SAFE_NAME.matcher(file).matches() && Files.isRegularFile(dir.resolve(file))) {
            String type = Files.probeContentType(dir.resolve(file));
            send(ex, 200, type == null ? "application/octet-stream" : type,
                    Files.readAllBytes(dir.resolve(file)));
            return;
        }
        send(ex, 404, "text/plain; charset=utf-8", bytes("not found"));
    }

    /** Keeps an uploaded part in the temp folder; returns its path on this server. */
    private String store(FormData.Part part) {
        String ext = ".jpg";
        int dot = part.filename.lastIndexOf('.');
        if (dot >= 0 && part.filename.substring(dot).matches("\\.[A-Za-z0-9]{1,5}")) {
            ext = part.filename.substring(dot).toLowerCase(Locale.ROOT);
        }
        String name = "up" + (nextUpload++) + ext;
        try {
            Files.write(uploadDir.resolve(name), part.bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return "/files/up/" + name;
    }

    /** One solid-colour PNG per name (the colour follows the name), made on first use. */
    private synchronized byte[] placeholder(String name) {
        byte[] png = placeholders.get(name);
        if (png == null) {
            BufferedImage img = new BufferedImage(PH_WIDTH, PH_HEIGHT, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.35f, 0.9f));
            g.fillRect(0, 0, PH_WIDTH, PH_HEIGHT);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            png = out.toByteArray();
            placeholders.put(name, png);
        }
        return png;
    }

    /** Width and height from the image header (PNG, JPEG, GIF, BMP); null if not an image. */
    private static int[] imageSize(byte[] bytes) {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes))) {
            Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
            if (readers == null || !readers.hasNext()) {
                return null;
            }
            ImageReader r = readers.next();
            try {
                r.setInput(in);
                int w = r.getWidth(0);
                int h = r.getHeight(0);
                return w > 0 && h > 0 ? new int[] {w, h} : null;
            } finally {
                r.dispose();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- look-ups

    private Account accountByTel(String tel) {
        for (Account a : accounts.values()) {
            if (a.telnum.equals(tel)) {
                return a;
            }
        }
        return null;
    }

    private Account account(String uid) throws Fail {
        return need(accounts.get(uid), "用户");
    }

    private Student student(String id) throws Fail {
        return need(students.get(id), "学生");
    }

    private static Student boundStudent(Account a) throws Fail {
        if (a.current() == null) {
            throw new Fail("请先绑定学生");
        }
        return a.current();
    }

    private JsonObject course(String lid) throws Fail {
        return need(find(list(seed, "courses"), "lid", lid), "课程");
    }

    private JsonObject homework(String tlsid) throws Fail {
        return need(find(list(seed, "homework"), "tlsid", tlsid), "作业");
    }

    private JsonObject assessment(String stageId) throws Fail {
        return need(find(list(seed, "assessments"), "stage_id", stageId), "评估");
    }

    private Moment moment(String id) throws Fail {
        for (Moment m : moments) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        throw new Fail("动态不存在");
    }

    private JsonObject school(String id) {
        return find(list(seed, "schools"), "id", id);
    }

    /** "一年级一班" for a class id. */
    private String gradeClassName(String classId) {
        for (JsonObject school : list(seed, "schools")) {
            for (JsonObject g : list(school, "grades")) {
                JsonObject c = find(list(g, "classes"), "id", classId);
                if (c != null) {
                    return s(g, "name") + s(c, "name");
                }
            }
        }
        return "";
    }

    /** The name shown for an account: its own, else its child's, else the phone's last digits. */
    private static String displayName(Account a) {
        if (a == null) {
            return "";
        }
        if (!a.name.isEmpty()) {
            return a.name;
        }
        return a.current() != null ? a.current().name : "用户" + a.telnum.substring(7);
    }

    private boolean studied(JsonObject course, Student st) {
        for (JsonElement c : course.getAsJsonArray("studied_classes")) {
            if (c.getAsString().equals(st.classId)) {
                return true;
            }
        }
        return false;
    }

    /** How many children (of all accounts) are in a class that has studied the course. */
    private int studiedCount(JsonObject course) {
        int n = 0;
        for (Student st : students.values()) {
            if (studied(course, st)) {
                n++;
            }
        }
        return n;
    }

    private LinkedHashSet<String> favs(String studentId) {
        LinkedHashSet<String> set = favourites.get(studentId);
        if (set == null) {
            set = new LinkedHashSet<>();
            favourites.put(studentId, set);
        }
        return set;
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private static <T> T need(T found, String what) throws Fail {
        if (found == null) {
            throw new Fail(what + "不存在");
        }
        return found;
    }

    // ---------------------------------------------------------------- small helpers

    /** One page of rows: {listKey: [...], pageInfo: {pageCount}}. */
    private static Map<String, Object> paged(List<Object> rows, int page, String listKey) {
        int count = (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        int from = Math.min((page - 1) * PAGE_SIZE, rows.size());
        int to = Math.min(from + PAGE_SIZE, rows.size());
        return obj(listKey, new ArrayList<>(rows.subList(from, to)),
                "pageInfo", obj("pageCount", String.valueOf(count)));
    }

    /** Copies string fields of a seed object; "out=in" renames; URL fields become absolute. */
    private static Map<String, Object> pick(JsonObject o, Req q, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) {
            int eq = k.indexOf('=');
            String out = eq < 0 ? k : k.substring(0, eq);
            String in = eq < 0 ? k : k.substring(eq + 1);
            String v = s(o, in);
            m.put(out, URL_KEYS.contains(out) ? q.url(v) : v);
        }
        return m;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (o.has(key)) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (s(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** "星期三" for "2017-06-14". */
    private static String week(String ymd) {
        try {
            return "星期" + "一二三四五六日".charAt(LocalDate.parse(ymd).getDayOfWeek().getValue() - 1);
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body)
            throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }
}
