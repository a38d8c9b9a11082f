/*
 * Stand-in for the app's web server (see AppServer): the user centre and account endpoints (log-in,
 * quick log-in, register, captcha, SMS codes, forgot password, account settings, avatar, points).
 * Users are seeded from stubs/server/seed/user.json; SMS codes and captchas it "sends" are written to its log.
 */
package appserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import appserver.AppServer.Endpoint;
import appserver.AppServer.Raw;
import appserver.AppServer.Refusal;

class UserModule implements AppServer.Module {
    private static final String TOCAPP = "/api/ni/tocapp/";
    private static final String CENTER = "/api/ni/usercenter/user/";
    /** Digits 0-9 on a 3x5 grid, for the captcha image. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    static class User {
        String userId;
        String phone;
        String password;
        String name;
        int score;
        transient byte[] photo;
    }

    static class Seed {
        List<User> users;
    }

    private final Sessions sessions;
    private final Map<String, User> usersByPhone = new ConcurrentHashMap<>();
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final AtomicInteger nextUserId = new AtomicInteger(20001);
    private final Random random = new Random();

    UserModule(Sessions sessions) {
        this.sessions = sessions;
        for (User user : AppServer.seed("user", Seed.class).users) {
            usersByPhone.put(user.phone, user);
        }
    }

    @Override
    public void register(Map<String, Endpoint> routes) {
        routes.put(TOCAPP + "login", this::login);
        routes.put(TOCAPP + "quickLogin", this::quickLogin);
        routes.put(TOCAPP + "register", this::register);
        routes.put(TOCAPP + "getUserInfo", call -> {
            User user = user(call);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("userId", user.userId);
            info.put("name", user.name);
            info.put("phone", user.phone);
            return info;
        });
        routes.put(TOCAPP + "modifyUserInfo", this::modifyUserInfo);
        routes.put(TOCAPP + "bindMobile", this::bindMobile);
        routes.put(CENTER + "sendSms", call -> sendSms(call.require("mobile")));
        routes.put(CENTER + "applyBindMobile", call -> {
            user(call);
            return sendSms(call.require("mobile"));
        });
        routes.put(CENTER + "checkMobile", this::checkMobile);
        routes.put(CENTER + "getCaptcha", this::getCaptcha);
        routes.put(CENTER + "checkCaptcha", call -> {
            checkCaptcha(call.require("identifier"), call.require("verifyCode"));
            return null;
        });
        routes.put(CENTER + "findPasswordBySms", this::findPasswordBySms);
        routes.put(CENTER + "validateFindPasswordSms", call -> {
            checkSms(call.require("mobile"), call.require("smsCode"));
            return null;
        });
        routes.put(CENTER + "resetPassword", this::resetPassword);
        routes.put(CENTER + "updatePassword", this::updatePassword);
        routes.put(CENTER + "uploadPic", this::uploadPic);
        routes.put(CENTER + "queryPic", this::queryPic);
        routes.put(CENTER + "queryPicById", this::queryPic);
        routes.put("/api/ni/accumulate/queryUnfinishScoreTaskNum",
                call -> Collections.singletonMap("scoreTotal", user(call).score));
    }

    private Object login(Call call) throws Refusal {
        String phone = call.require("loginName");
        String password = call.require("password");
        String captcha = call.param("captcha");
        if (captcha != null && !captcha.isEmpty()) {
            checkCaptcha(phone, captcha);
        }
        User user = usersByPhone.get(phone);
        if (user == null) {
            throw new Refusal(508, "用户不存在");
        }
        if (!password.equals(user.password)) {
            throw new Refusal(509, "用户名或密码错误");
        }
        return session(user);
    }

    private Object quickLogin(Call call) throws Refusal {
        String phone = call.require("mobile");
        useSms(phone, call.require("smsCode"));
        return session(usersByPhone.computeIfAbsent(phone, this::newUser));
    }

    private Object register(Call call) throws Refusal {
        String phone = call.require("phone");
        String password = call.require("password");
        String name = call.require("name");
        checkSms(phone, call.require("smsCode"));
        User user = usersByPhone.get(phone);
        if (user != null && user.password != null) {
            throw new Refusal(1006, "该手机号已注册");
        }
        smsCodes.remove(phone);
        user = usersByPhone.computeIfAbsent(phone, this::newUser);
        user.password = password;
        user.name = name;
        return session(user);
    }

    /** 200: not registered; 1006: registered; 1007: registered by quick log-in, no password yet. */
    private Object checkMobile(Call call) throws Refusal {
        User user = usersByPhone.get(call.require("mobile"));
        if (user == null) {
            return null;
        }
        if (user.password == null) {
            throw new Refusal(1007, "该手机号尚未设置密码，请使用手机快捷登录");
        }
        throw new Refusal(1006, "该手机号已注册");
    }

    private Object findPasswordBySms(Call call) throws Refusal {
        String phone = call.require("mobile");
        if (!usersByPhone.containsKey(phone)) {
            throw new Refusal(508, "用户不存在");
        }
        checkCaptcha(phone, call.require("captcha"));
        return sendSms(phone);
    }

    private Object resetPassword(Call call) throws Refusal {
        String phone = call.require("identifier");
        User user = usersByPhone.get(phone);
        if (user == null) {
            throw new Refusal(508, "用户不存在");
        }
        String password = call.require("newPassword");
        useSms(phone, call.require("verifyCode"));
        user.password = password;
        sessions.closeAll(user.userId);
        return null;
    }

    private Object modifyUserInfo(Call call) throws Refusal {
        User user = user(call);
        user.name = call.require("name");
        String password = call.param("password");
        if (password != null && !password.isEmpty()) {
            user.password = password;
        }
        return null;
    }

    /** A new password ends the user's sessions and answers a new token. */
    private Object updatePassword(Call call) throws Refusal {
        User user = user(call);
        String newPassword = call.require("newPassword");
        if (!call.require("oldPassword").equals(user.password)) {
            throw new Refusal(509, "原密码错误");
        }
        user.password = newPassword;
        sessions.closeAll(user.userId);
        return Collections.singletonMap("token", sessions.open(user.userId));
    }

    private Object bindMobile(Call call) throws Refusal {
        User user = user(call);
        String oldPhone = call.require("oldMobile");
        String phone = call.require("mobile");
        if (!oldPhone.equals(user.phone)) {
            throw new Refusal(507, "原手机号不正确");
        }
        checkSms(oldPhone, call.require("oldSmsCode"));
        checkSms(phone, call.require("smsCode"));
        if (usersByPhone.containsKey(phone)) {
            throw new Refusal(1006, "该手机号已注册");
        }
        smsCodes.remove(oldPhone);
        smsCodes.remove(phone);
        usersByPhone.remove(oldPhone);
        user.phone = phone;
        usersByPhone.put(phone, user);
        return null;
    }

    private Object uploadPic(Call call) throws Refusal {
        User user = user(call);
        user.photo = call.requireFile("file");
        return null;
    }

    /** The avatar by token (own) or userId; 404 when there is none. */
    private Object queryPic(Call call) throws Refusal {
        User user = call.param("token") != null ? user(call) : byId(call.require("userId"));
        if (user == null || user.photo == null) {
            return new Raw(404, "text/plain", "no photo".getBytes());
        }
        return new Raw(200, "image/jpeg", user.photo);
    }

    /** Draws a new 4-digit code for the identifier as a PNG. */
    private Object getCaptcha(Call call) throws Refusal {
        String identifier = call.require("identifier");
        String code = digits(4);
        captchas.put(identifier, code);
        AppServer.log("captcha for " + identifier + ": " + code);
        BufferedImage image = new BufferedImage(80, 28, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 80 * 28; i++) {
            image.setRGB(i % 80, i / 80, 0xF0F0F0);
        }
        for (int d = 0; d < code.length(); d++) {
            String glyph = DIGITS[code.charAt(d) - '0'];
            for (int cell = 0; cell < 15; cell++) {
                if (glyph.charAt(cell) == '1') {
                    for (int p = 0; p < 16; p++) {
                        image.setRGB(8 + d * 18 + cell % 3 * 4 + p % 4, 4 + cell / 3 * 4 + p / 4, 0x1565C0);
                    }
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Raw(200, "image/png", png.toByteArray());
    }

    private Object sendSms(String phone) {
        String code = digits(6);
        smsCodes.put(phone, code);
        AppServer.log("SMS to " + phone + ": " + code);
        return null;
    }

    /** A wrong answer uses up the captcha: the app loads a new image. */
    private void checkCaptcha(String identifier, String code) throws Refusal {
        if (!code.equals(captchas.get(identifier))) {
            captchas.remove(identifier);
            throw new Refusal(507, "图形验证码错误");
        }
    }

    private void checkSms(String phone, String code) throws Refusal {
        if (!code.equals(smsCodes.get(phone))) {
            throw new Refusal(507, "短信验证码错误");
        }
    }

    private void useSms(String phone, String code) throws Refusal {
        checkSms(phone, code);
        smsCodes.remove(phone);
    }

    private User user(Call call) throws Refusal {
        return byId(sessions.userId(call));
    }

    User byId(String userId) {
        for (User user : usersByPhone.values()) {
            if (user.userId.equals(userId)) {
                return user;
            }
        }
        return null;
    }

    private User newUser(String phone) {
        User user = new User();
        user.userId = String.valueOf(nextUserId.getAndIncrement());
        user.phone = phone;
        return user;
    }

    private Map<String, Object> session(User user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userId", user.userId);
        info.put("token", sessions.open(user.userId));
        info.put("nickname", user.name);
        info.put("phone", user.phone);
        return info;
    }

    private String digits(int count) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < count; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }
}
