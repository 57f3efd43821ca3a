// Account-server stand-in: the sign-in service behind the gateway. It answers every API name the
// account library's request classes use, from state it keeps: accounts by country code + phone,
// passwords as the client sends them, SMS/voice codes it issues (printed to the log, as the gateway
// would send them), picture captchas, used slide-captcha tickets, code-step sessions, login tokens,
// refresh tokens, cookies, login/device records, WeChat binding and sub-accounts. Answers are JSON
// text; errors are ServerError with the codes the client reacts to.
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class AccountServer {

    public static final int NOT_LOGGED_IN = 420020;
    public static final int CODE_LIMIT_DAY = 420004;
    public static final int CODE_WRONG = 420005;
    public static final int CODE_EXPIRED = 420006;
    public static final int ALREADY_REGISTERED = 420008;
    public static final int UNREGISTERED = 420009;
    public static final int CODE_LIMIT_MINUTE = 420012;
    public static final int WX_NOT_BOUND = 420017;
    public static final int WX_BOUND_ELSEWHERE = 91108;
    public static final int SESSION_INVALID = 420140;
    public static final int FACE_FAILED = 420117;
    public static final int FACE_EXPIRED = 420118;
    public static final int MUST_RESET_PWD = 44020;
    public static final int WRONG_PWD = 44011;
    public static final int WRONG_PWD_LOCKED = 91120;
    public static final int PIC_CAPTCHA_NEEDED = 430001;
    public static final int PIC_CAPTCHA_WRONG = 430002;
    public static final int SLIDE_CAPTCHA_NEEDED = 430003;
    public static final int SLIDE_CAPTCHA_WRONG = 430004;
    public static final int BAD_REQUEST = 400;

    /** The APIs that need a live login, whatever the client's auth flag says. */
    static final java.util.Set<String> LOGIN_APIS = new java.util.HashSet<>(java.util.Arrays.asList(
            "info.device.uploadinfo", "info.device.getlogininfo", "info.device.getloginrecord", "get.info",
            "login.switch", "logout", "modify.info", "bind.wechat", "get.applystatus", "get.wechatbind",
            "unbind.wechat"));

    static final long CODE_TTL = 5 * 60 * 1000L;
    static final int MAX_WRONG_PWD = 5;

    /** Cookie domain of the login cookies. */
    public String cookieDomain = "account.test";
    /** Codes sent to one phone within ten minutes before a picture captcha is asked for. */
    public int codesBeforeCaptcha = 3;
    /** Ask for the web slide captcha instead of the picture captcha. */
    public boolean slideCaptcha;
    /** Text of the login notice banner (get.loginstatus); null for none. */
    public String loginNotice;
    /** APIs held by risk control: api name -> the verification page the client must pass (code 50/1). */
    public final Map<String, String> riskPages = new HashMap<>();

    public static class Account {
        public String uid;
        public String sid;
        public String countryCode;
        public String phone;
        public String password; // as the client sends it (buyerPassword)
        public int userType = 1;
        public String nickname;
        public String wxOpenId;
        public String wxNickname;
        public String realName;
        public String idNumber;
        public boolean mustResetPassword;
        /** Logins ask the user whether the account's phone is still in use (confirmPhone in the answer). */
        public boolean confirmPhone;
        public int wrongPasswords;
        public Map<String, String> info = new HashMap<>();
        public List<Account> subAccounts = new ArrayList<>();
        public Account owner;
    }

    static class Code {
        String value;
        long issuedAt;
        String scene;
    }

    static class LoginSession {
        Account account;
        String token;
        String refreshToken;
        String device;
        long loginTime;
        long logoutTime;
        boolean online = true;
        String status = "online";
    }

    final Map<String, Account> accounts = new HashMap<>();
    final Map<String, Account> byUid = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, List<Long>> codeSends = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>(); // captcha session -> answer
    final Map<String, Boolean> captchaPassed = new HashMap<>(); // phone key -> passed
    final java.util.Set<String> usedSlideTickets = new java.util.HashSet<>(); // a slide ticket passes once
    final Map<String, Object[]> stepSessions = new HashMap<>(); // session -> {kind, value, time}
    final Map<String, LoginSession> tokens = new HashMap<>();
    final Map<String, LoginSession> refreshTokens = new HashMap<>();
    final List<LoginSession> records = new ArrayList<>();
    final Map<String, String[]> wxCodes = new HashMap<>(); // WeChat auth code -> {openId, nickname}
    final Map<String, String> qrCodes = new HashMap<>(); // QR code -> phone key
    private final Random random = new Random();
    private long nextId = 100001;
    private long lastLoginTime;

    // ---------------------------------------------------------------- seeding / reading (tests)

    public synchronized Account addAccount(String countryCode, String phone, String sentPassword) {
        Account a = new Account();
        a.uid = String.valueOf(nextId++);
        a.sid = String.valueOf(nextId++);
        a.countryCode = countryCode;
        a.phone = phone;
        a.password = sentPassword;
        a.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        accounts.put(key(countryCode, phone), a);
        byUid.put(a.uid, a);
        return a;
    }

    public synchronized Account account(String countryCode, String phone) {
        return accounts.get(key(countryCode, phone));
    }

    public synchronized Account addSubAccount(Account owner, String sentPassword) {
        Account s = new Account();
        s.uid = String.valueOf(nextId++);
        s.sid = owner.sid;
        s.countryCode = owner.countryCode;
        s.phone = owner.phone;
        s.password = sentPassword;
        s.userType = 5;
        s.owner = owner;
        s.nickname = owner.nickname + "-子账号" + (owner.subAccounts.size() + 1);
        owner.subAccounts.add(s);
        byUid.put(s.uid, s);
        return s;
    }

    /** The sub-accounts of a live login's main account (the sub-account module's list); none without one. */
    public synchronized List<Account> subAccounts(String token) {
        LoginSession s = liveSession(token);
        return s == null ? Collections.<Account>emptyList() : new ArrayList<>(main(s.account).subAccounts);
    }

    /** The last SMS/voice code issued to a phone, or null. */
    public synchronized String lastCode(String countryCode, String phone) {
        return lastCodes.get(key(countryCode, phone));
    }

    /** The answer of the picture captcha issued last (the one the open dialog shows). */
    public synchronized String captchaAnswer() {
        return captchas.get(lastCaptchaSession);
    }

    private String lastCaptchaSession;

    /** A WeChat authorization code for a WeChat user, as the WeChat app would return it. */
    public synchronized String issueWxCode(String openId, String nickname) {
        String code = "wx" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        wxCodes.put(code, new String[]{openId, nickname});
        return code;
    }

    /** A login QR code shown for an account, scanned with login.qrcode. */
    public synchronized String issueQrCode(String countryCode, String phone) {
        String code = "qr" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        qrCodes.put(code, key(countryCode, phone));
        return code;
    }

    /** A login token's lifetime ends; its refresh token still gives a new one. */
    public synchronized void expireToken(String token) {
        tokens.remove(token);
    }

    /** A login ends on the server (as when signed out elsewhere): neither of its tokens works. */
    public synchronized void endLogin(String token) {
        LoginSession s = tokens.get(token);
        if (s != null) {
            endSession(s);
        }
    }

    // ---------------------------------------------------------------- dispatch

    public synchronized String handle(String scope, String apiName, String version, Map<String, String> p,
                                      boolean auth, String token, String device) throws ServerError {
        LoginSession session = liveSession(token);
        if ((auth && !"refresh.token".equals(apiName) || LOGIN_APIS.contains(apiName)) && session == null) {
            throw new ServerError(NOT_LOGGED_IN, "not login", "登录已失效，请重新登录");
        }
        System.out.println("[account-server] " + scope + "/" + apiName + " " + version + " " + p.keySet());
        if (riskPages.containsKey(apiName)) {
            throw new ServerError(50, 1, "risk control", "请先完成安全验证", obj("redirect", riskPages.get(apiName)));
        }
        switch (apiName) {
            case "get.countrycodes": return countryCodes();
            case "get.configuration": return configuration();
            case "get.loginstatus": return loginStatus();
            case "get.registration": return obj("isRegisted", accounts.containsKey(phoneKey(p)));
            case "get.vcode": return sendCode(p, "短信");
            case "get.voice": return sendCode(p, "语音");
            case "get.piccaptcha": return picCaptcha(p);
            case "login.mobile": return passwordLogin(p, device);
            case "login.vcode": return codeLogin(p, device);
            case "reg.person": return register(p, device);
            case "set.password": return setPassword(p, device);
            case "modify.passwd": return modifyPassword(p, device);
            case "login.subaccount": return subLogin(p, device);
            case "login.switch": return switchLogin(session, p, device);
            case "login.oneclick": return oneClickLogin(p, device);
            case "login.qrcode": return qrLogin(p, device);
            case "login.wechat": return wxLogin(p, device);
            case "bind.telephone": return wxBindPhone(p, device);
            case "bind.wechat": return bindWechat(session, p);
            case "get.wechatbind": return wxState(session.account);
            case "unbind.wechat": session.account.wxOpenId = null; session.account.wxNickname = null;
                return wxState(session.account);
            case "refresh.token": return refresh(p);
            case "logout": return logout(session);
            case "get.info": return userInfo(session.account);
            case "modify.info": return modifyInfo(session.account, p);
            case "get.applystatus": return applyStatus(session.account, p);
            case "info.device.uploadinfo": session.status = p.get("status"); return "{}";
            case "info.device.getlogininfo": return devices(session.account, p, true);
            case "info.device.getloginrecord": return devices(session.account, p, false);
            case "modifyPassword.checkAuthStatus": return authStatus(p);
            case "modifyPassword.checkAuthInfo": return authInfo(p);
            case "modifyPassword.checkFace": return p.containsKey("orderNo") ? faceVerify(p) : faceStart(p);
            default: throw new ServerError(404, "unknown api " + apiName, "接口不存在");
        }
    }

    // ---------------------------------------------------------------- codes and captchas

    private String sendCode(Map<String, String> p, String channel) throws ServerError {
        String k = phoneKey(p);
        Account account = accounts.get(k);
        String scene = p.get("scene");
        if (account == null && "APPRecoverPassWord".equals(scene)) {
            throw new ServerError(UNREGISTERED, "unregistered", "该手机号未注册");
        }
        long now = System.currentTimeMillis();
        List<Long> sends = codeSends.get(k);
        if (sends == null) {
            sends = new ArrayList<>();
            codeSends.put(k, sends);
        }
        int lastMinute = 0, lastTen = 0, today = 0;
        for (Long t : sends) {
            if (now - t < 60_000) lastMinute++;
            if (now - t < 600_000) lastTen++;
            if (now - t < 86_400_000) today++;
        }
        if (today >= 20) {
            throw new ServerError(CODE_LIMIT_DAY, "limit", "今日验证码发送次数已达上限");
        }
        if (lastMinute >= 5) {
            throw new ServerError(CODE_LIMIT_MINUTE, "limit", "验证码发送过于频繁，请稍后再试");
        }
        if (lastTen >= codesBeforeCaptcha && !Boolean.TRUE.equals(captchaPassed.get(k))) {
            checkCaptcha(k, p);
        }
        captchaPassed.remove(k);
        Code code = new Code();
        code.value = String.format("%06d", random.nextInt(1_000_000));
        code.issuedAt = now;
        code.scene = scene;
        codes.put(k, code);
        lastCodes.put(k, code.value);
        sends.add(now);
        System.out.println("[account-server] " + channel + "验证码 +" + p.get("countryCode") + " " + p.get("phone")
                + ": " + code.value);
        return "{}";
    }

    private void checkCaptcha(String k, Map<String, String> p) throws ServerError {
        if (slideCaptcha) {
            String ticket = p.get("slideTicket");
            if (ticket == null && p.get("slideRandStr") == null) {
                throw new ServerError(SLIDE_CAPTCHA_NEEDED, 0, "slide captcha", "请完成滑块验证",
                        "account-server"); // data: the captcha app id the web captcha page is opened with
            }
            if (ticket == null || ticket.isEmpty() || p.get("slideRandStr") == null || !usedSlideTickets.add(ticket)) {
                throw new ServerError(SLIDE_CAPTCHA_WRONG, 0, "slide captcha wrong", "滑块验证失败，请重新验证",
                        "account-server");
            }
            return;
        }
        String session = p.get("captchaSession");
        String answer = p.get("captchaAnswer");
        if (session == null) {
            throw new ServerError(PIC_CAPTCHA_NEEDED, newCaptcha(), "请输入图片验证码");
        }
        String expected = captchas.remove(session);
        if (expected == null || !expected.equalsIgnoreCase(answer)) {
            throw new ServerError(PIC_CAPTCHA_WRONG, newCaptcha(), "图片验证码错误");
        }
    }

    private String newCaptcha() {
        String session = "cap" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder answer = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            answer.append(chars.charAt(random.nextInt(chars.length())));
        }
        captchas.put(session, answer.toString());
        lastCaptchaSession = session;
        System.out.println("[account-server] 图片验证码 " + session + ": " + answer);
        return session;
    }

    private String picCaptcha(Map<String, String> p) throws ServerError {
        String session = p.get("sessionId");
        if (session == null || !captchas.containsKey(session)) {
            session = newCaptcha();
        }
        JSONObject o = new JSONObject();
        o.put("session", session);
        o.put("image", CaptchaImage.pngBase64(captchas.get(session)));
        return o.toJSONString();
    }

    private void checkCode(Map<String, String> p, String codeParam) throws ServerError {
        String k = phoneKey(p);
        Code code = codes.get(k);
        String sent = p.get(codeParam);
        if (code == null || sent == null || !code.value.equals(sent)) {
            throw new ServerError(CODE_WRONG, "code error", "验证码错误");
        }
        if (System.currentTimeMillis() - code.issuedAt > CODE_TTL) {
            codes.remove(k);
            throw new ServerError(CODE_EXPIRED, "code expired", "验证码已过期，请重新获取");
        }
        codes.remove(k);
    }

    // ---------------------------------------------------------------- logins

    private String passwordLogin(Map<String, String> p, String device) throws ServerError {
        Account a = accounts.get(phoneKey(p));
        if (a == null) {
            throw new ServerError(UNREGISTERED, "unregistered", "该手机号未注册，是否去注册？");
        }
        if (a.mustResetPassword) {
            throw new ServerError(MUST_RESET_PWD, "reset password", "为了账号安全，请重置密码");
        }
        return checkPasswordAndLogin(a, p, device);
    }

    private String checkPasswordAndLogin(Account a, Map<String, String> p, String device) throws ServerError {
        if (a.wrongPasswords >= MAX_WRONG_PWD) {
            throw new ServerError(WRONG_PWD_LOCKED, "locked", "密码错误次数过多，请找回密码或使用验证码登录");
        }
        if (a.password == null || !a.password.equals(p.get("buyerPassword"))) {
            a.wrongPasswords++;
            if (a.wrongPasswords >= MAX_WRONG_PWD) {
                throw new ServerError(WRONG_PWD_LOCKED, "locked", "密码错误次数过多，请找回密码或使用验证码登录");
            }
            throw new ServerError(WRONG_PWD, "wrong password", "密码错误，还可尝试" + (MAX_WRONG_PWD - a.wrongPasswords) + "次");
        }
        a.wrongPasswords = 0;
        return login(a, device, null);
    }

    private String codeLogin(Map<String, String> p, String device) throws ServerError {
        checkCode(p, "vcode");
        Account a = accounts.get(phoneKey(p));
        if (a != null) {
            a.wrongPasswords = 0;
            return login(a, device, null);
        }
        a = addAccount(p.get("countryCode"), p.get("phone"), null);
        JSONObject extra = new JSONObject();
        extra.put("registered", "true");
        extra.put("session", newStepSession("setpwd", a.uid));
        return login(a, device, extra);
    }

    private String register(Map<String, String> p, String device) throws ServerError {
        if (accounts.containsKey(phoneKey(p))) {
            throw new ServerError(ALREADY_REGISTERED, "registered", "该手机号已注册，请直接登录");
        }
        checkCode(p, "vcode");
        Account a = addAccount(p.get("countryCode"), p.get("phone"), p.get("buyerPassword"));
        JSONObject extra = new JSONObject();
        extra.put("registered", "true");
        return login(a, device, extra);
    }

    private String setPassword(Map<String, String> p, String device) throws ServerError {
        Account a = accounts.get(phoneKey(p));
        if (a == null) {
            throw new ServerError(UNREGISTERED, "unregistered", "该手机号未注册");
        }
        String session = p.get("session");
        if (p.get("vCode") != null) {
            Map<String, String> q = new HashMap<>(p);
            checkCode(q, "vCode");
        } else if (!a.uid.equals(stepValue(session, "setpwd"))) {
            throw new ServerError(SESSION_INVALID, "session invalid", "会话已失效，请输入验证码");
        }
        stepSessions.remove(session);
        a.password = p.get("password");
        a.mustResetPassword = false;
        a.wrongPasswords = 0;
        return login(a, device, null);
    }

    private String modifyPassword(Map<String, String> p, String device) throws ServerError {
        Account a = accounts.get(phoneKey(p));
        if (a == null) {
            throw new ServerError(UNREGISTERED, "unregistered", "该手机号未注册");
        }
        if (p.containsKey("vcode")) {
            checkCode(p, "vcode");
        } else if (!a.uid.equals(stepValue(p.get("faceToken") != null ? p.get("faceToken") : faceSessionOf(a), "face-ok"))) {
            throw new ServerError(CODE_WRONG, "code error", "验证码错误");
        }
        a.password = p.get("buyerPassword");
        a.mustResetPassword = false;
        a.wrongPasswords = 0;
        // every login of the account ends; "login" gives a fresh one
        for (LoginSession s : tokens.values()) {
            if (s.account == a && s.online) {
                endSession(s);
            }
        }
        return "login".equals(p.get("action")) ? login(a, device, null) : "{}";
    }

    private String subLogin(Map<String, String> p, String device) throws ServerError {
        Account owner = accounts.get(phoneKey(p));
        if (owner == null) {
            throw new ServerError(UNREGISTERED, "unregistered", "主账号手机号未注册");
        }
        for (Account s : owner.subAccounts) {
            if (s.uid.equals(p.get("subaccountId")) || s.nickname.equals(p.get("subaccountId"))) {
                return checkPasswordAndLogin(s, p, device);
            }
        }
        throw new ServerError(UNREGISTERED, "no sub account", "子账号不存在");
    }

    private String switchLogin(LoginSession session, Map<String, String> p, String device) throws ServerError {
        Account me = session.account;
        Account main = main(me);
        List<Account> mine = new ArrayList<>();
        mine.add(main);
        mine.addAll(main.subAccounts);
        for (Account a : mine) {
            if (a.uid.equals(p.get("targetShopId")) || (a.sid.equals(p.get("targetShopId")) && a != me)) {
                endSession(session);
                return login(a, device, null);
            }
        }
        throw new ServerError(BAD_REQUEST, "no such shop", "无权切换到该店铺");
    }

    private String oneClickLogin(Map<String, String> p, String device) throws ServerError {
        String token = p.get("loginToken");
        String k = null;
        if (token != null && token.startsWith("jv1.")) {
            // the operator's token of the one-click SDK stand-in: the SIM's number, base64url
            try {
                k = key("86", new String(java.util.Base64.getUrlDecoder().decode(token.substring(4)), "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                k = null;
            }
        }
        if (k == null) {
            throw new ServerError(420067, "token invalid", "一键登录失败，请使用其他方式登录");
        }
        Account a = accounts.get(k);
        if (a == null) {
            // a number the server does not keep: the client falls back to registering by SMS code
            throw new ServerError(420067, "unregistered", "该手机号未注册，请先注册");
        }
        return login(a, device, null);
    }

    private String qrLogin(Map<String, String> p, String device) throws ServerError {
        String k = qrCodes.remove(p.get("code"));
        Account a = k == null ? null : accounts.get(k);
        if (a == null) {
            throw new ServerError(420130, "qrcode invalid", "二维码已失效，请刷新后重试");
        }
        return login(a, device, null);
    }

    private String wxLogin(Map<String, String> p, String device) throws ServerError {
        String[] wx = wxUser(p.get("code"));
        for (Account a : accounts.values()) {
            if (wx[0].equals(a.wxOpenId)) {
                return login(a, device, null);
            }
        }
        // message carries the session the bind-phone page sends back
        throw new ServerError(WX_NOT_BOUND, newStepSession("wx", wx[0] + "\n" + wx[1]), "请绑定手机号");
    }

    private String wxBindPhone(Map<String, String> p, String device) throws ServerError {
        String changeBind = stepValue(p.get("changeBindSessionId"), "changebind");
        if (changeBind != null) {
            // second step of a change-bind: the user chose an option
            stepSessions.remove(p.get("changeBindSessionId"));
            String[] c = changeBind.split("\n", 3);
            Account a = accounts.get(c[0]);
            if (!"rebind".equals(p.get("changeBindOPType")) || a == null) {
                throw new ServerError(WX_BOUND_ELSEWHERE, "bound", "该手机号已绑定其他微信");
            }
            a.wxOpenId = c[1];
            a.wxNickname = c[2];
            stepSessions.remove(p.get("session"));
            return login(a, device, null);
        }
        String wx = stepValue(p.get("session"), "wx");
        if (wx == null) {
            throw new ServerError(SESSION_INVALID, "session invalid", "微信授权已失效，请重新登录");
        }
        checkCode(p, "vcode");
        String[] w = wx.split("\n", 2);
        Account a = accounts.get(phoneKey(p));
        JSONObject extra = new JSONObject();
        if (a == null) {
            a = addAccount(p.get("countryCode"), p.get("phone"), null);
            extra.put("registered", "true");
            extra.put("session", newStepSession("setpwd", a.uid));
        } else if (a.wxOpenId != null && !a.wxOpenId.equals(w[0])) {
            if (!Boolean.parseBoolean(p.get("triggerChangeBind"))) {
                throw new ServerError(WX_BOUND_ELSEWHERE, "bound", "该手机号已绑定其他微信");
            }
            JSONObject show = new JSONObject();
            show.put("desc", "该手机号已绑定微信“" + a.wxNickname + "”，是否改为绑定当前微信？");
            JSONArray options = new JSONArray();
            options.add(option("rebind", "解绑原微信并绑定当前微信", 0, "#FF4A4A"));
            options.add(option("cancel", "取消", 1, "#999999"));
            show.put("optionModels", options);
            show.put("triggerChangBind", true);
            JSONObject model = new JSONObject();
            model.put("sessionId", newStepSession("changebind", phoneKey(p) + "\n" + wx));
            model.put("showModel", show);
            return obj("changeBindModel", model);
        }
        stepSessions.remove(p.get("session"));
        a.wxOpenId = w[0];
        a.wxNickname = w[1];
        return login(a, device, extra);
    }

    private static JSONObject option(String type, String desc, int index, String color) {
        JSONObject o = new JSONObject();
        o.put("type", type);
        o.put("desc", desc);
        o.put("index", index);
        o.put("color", color);
        return o;
    }

    private String bindWechat(LoginSession session, Map<String, String> p) throws ServerError {
        String[] wx = wxUser(p.get("code"));
        boolean force = Boolean.parseBoolean(p.get("force"));
        for (Account a : accounts.values()) {
            if (wx[0].equals(a.wxOpenId) && a != session.account) {
                if (!force) {
                    throw new ServerError(WX_BOUND_ELSEWHERE, "bound", "该微信已绑定其他账号");
                }
                a.wxOpenId = null;
                a.wxNickname = null;
            }
        }
        session.account.wxOpenId = wx[0];
        session.account.wxNickname = wx[1];
        return wxState(session.account);
    }

    private String[] wxUser(String code) throws ServerError {
        String[] wx = code == null ? null : wxCodes.remove(code);
        if (wx == null) {
            throw new ServerError(BAD_REQUEST, "wx code invalid", "微信授权失败，请重试");
        }
        return wx;
    }

    private String wxState(Account a) {
        JSONObject o = new JSONObject();
        o.put("bind", a.wxOpenId != null);
        o.put("nickname", a.wxNickname);
        return o.toJSONString();
    }

    private String refresh(Map<String, String> p) throws ServerError {
        LoginSession s = refreshTokens.remove(p.get("refreshToken"));
        if (s == null || !s.online) {
            throw new ServerError(NOT_LOGGED_IN, "refresh token invalid", "登录已失效，请重新登录");
        }
        tokens.remove(s.token);
        s.token = newToken("tk");
        s.refreshToken = newToken("rt");
        tokens.put(s.token, s);
        refreshTokens.put(s.refreshToken, s);
        return loginAnswer(s, null);
    }

    private String logout(LoginSession session) {
        endSession(session);
        return "{}";
    }

    private void endSession(LoginSession s) {
        s.online = false;
        s.status = "offline";
        s.logoutTime = System.currentTimeMillis();
        refreshTokens.remove(s.refreshToken);
    }

    private String login(Account a, String device, JSONObject extra) {
        LoginSession s = new LoginSession();
        s.account = a;
        s.token = newToken("tk");
        s.refreshToken = newToken("rt");
        s.device = device;
        // login times are distinct, since the device pages continue from the last one shown
        s.loginTime = lastLoginTime = Math.max(System.currentTimeMillis(), lastLoginTime + 1);
        tokens.put(s.token, s);
        refreshTokens.put(s.refreshToken, s);
        records.add(s);
        if (a.confirmPhone) {
            extra = extra != null ? extra : new JSONObject();
            extra.put("confirmPhone", new JSONObject().fluentPut("phoneNum", a.phone));
        }
        return loginAnswer(s, extra);
    }

    private String loginAnswer(LoginSession s, JSONObject extra) {
        Account a = s.account;
        JSONObject o = new JSONObject();
        o.put("uid", a.uid);
        o.put("sid", a.sid);
        o.put("duid", main(a).uid);
        o.put("loginToken", s.token);
        o.put("refreshToken", s.refreshToken);
        o.put("countryCode", a.countryCode);
        o.put("phone", a.phone);
        o.put("userType", a.userType);
        o.put("nickname", a.nickname);
        JSONArray cookies = new JSONArray();
        cookies.add(cookie("uss", s.token));
        cookies.add(cookie("uid", a.uid));
        o.put("cookie", cookies);
        if (extra != null) {
            o.putAll(extra);
        }
        return o.toJSONString();
    }

    private JSONObject cookie(String name, String value) {
        JSONObject c = new JSONObject();
        c.put("name", name);
        c.put("value", value);
        c.put("domain", "." + cookieDomain);
        c.put("path", "/");
        c.put("maxAge", 30 * 24 * 3600);
        c.put("httpOnly", true);
        c.put("secure", true);
        return c;
    }

    // ---------------------------------------------------------------- user info, records, status

    private String userInfo(Account a) {
        JSONObject o = new JSONObject();
        o.put("nickname", a.nickname);
        for (String k : new String[]{"headurl", "gender", "birthday", "introduction", "background"}) {
            o.put(k, a.info.get(k));
        }
        Map<String, String> infoMap = new HashMap<>(a.info);
        infoMap.keySet().removeAll(java.util.Arrays.asList("headurl", "gender", "birthday", "introduction", "background"));
        o.put("infoMap", infoMap);
        return o.toJSONString();
    }

    private String modifyInfo(Account a, Map<String, String> p) {
        for (Map.Entry<String, String> e : p.entrySet()) {
            if ("nickname".equals(e.getKey())) {
                a.nickname = e.getValue();
            } else {
                a.info.put(e.getKey(), e.getValue());
            }
        }
        return "{}";
    }

    private String applyStatus(Account a, Map<String, String> p) {
        JSONObject o = new JSONObject();
        o.put("type", p.get("type"));
        // the phone a change or a logoff applies to, as the settings cells show it
        o.put("showCopy", mask(a.phone));
        return o.toJSONString();
    }

    private String devices(Account a, Map<String, String> p, boolean onlineOnly) {
        long maxTime = parseLong(p.get("maxTime"), -1);
        int pageSize = (int) parseLong(p.get("pageSize"), 20);
        List<LoginSession> list = new ArrayList<>();
        for (LoginSession s : records) {
            if (s.account != a || (onlineOnly && !s.online)) continue;
            if (maxTime > 0 && s.loginTime >= maxTime) continue;
            list.add(s);
        }
        Collections.reverse(list);
        JSONArray items = new JSONArray();
        for (LoginSession s : list.subList(0, Math.min(pageSize, list.size()))) {
            JSONObject d = new JSONObject();
            String[] dev = s.device == null ? new String[]{"", ""} : s.device.split(" ", 2);
            d.put("brand", dev[0]);
            d.put("deviceName", dev.length > 1 ? dev[1] : s.device);
            d.put("machineName", s.device);
            d.put("appTag", p.get("appTag"));
            d.put("platform", "android");
            d.put("loginTime", String.valueOf(s.loginTime));
            d.put("logoutTime", s.logoutTime == 0 ? "" : String.valueOf(s.logoutTime));
            d.put("status", s.online ? s.status : "offline");
            items.add(d);
        }
        return obj("deviceInfo", items);
    }

    // ---------------------------------------------------------------- identity and face check

    private String authStatus(Map<String, String> p) throws ServerError {
        Account a = accounts.get(phoneKey(p));
        if (a == null) {
            throw new ServerError(UNREGISTERED, "unregistered", "该手机号未注册");
        }
        return obj("result", a.idNumber != null);
    }

    private String authInfo(Map<String, String> p) throws ServerError {
        Account a = accounts.get(phoneKey(p));
        if (a == null) {
            throw new ServerError(UNREGISTERED, "unregistered", "该手机号未注册");
        }
        boolean ok = a.realName != null && a.realName.equals(p.get("name"))
                && a.idNumber != null && a.idNumber.equalsIgnoreCase(p.get("identityNumber"));
        return obj("result", ok);
    }

    private String faceStart(Map<String, String> p) throws ServerError {
        Account a = accounts.get(phoneKey(p));
        if (a == null || a.idNumber == null) {
            throw new ServerError(FACE_FAILED, "no identity", "该账号未实名认证");
        }
        JSONObject o = new JSONObject();
        String orderNo = newStepSession("face", a.uid);
        o.put("orderNo", orderNo);
        o.put("token", newToken("face"));
        faceTokens.put(orderNo, o.getString("token"));
        o.put("scope", "modifyPassword");
        o.put("scene", p.get("action"));
        return o.toJSONString();
    }

    private String faceVerify(Map<String, String> p) throws ServerError {
        Object[] step = stepSessions.get(p.get("orderNo"));
        if (step == null || !"face".equals(step[0])) {
            throw new ServerError(FACE_FAILED, "order invalid", "人脸认证失败");
        }
        if (System.currentTimeMillis() - (Long) step[2] > 10 * 60 * 1000L) {
            stepSessions.remove(p.get("orderNo"));
            throw new ServerError(FACE_EXPIRED, "expired", "活体认证已过期，请重试");
        }
        // the liveness result must be a pass made for this order's token
        JSONObject face = null;
        try {
            face = JSON.parseObject(p.get("faceData"));
        } catch (RuntimeException e) {
            // not a liveness result
        }
        String issued = faceTokens.get(p.get("orderNo"));
        if (face == null || !"PASS".equals(face.getString("liveness")) || issued == null
                || !issued.equals(p.get("token")) || !issued.equals(face.getString("biz_token"))) {
            throw new ServerError(FACE_FAILED, "face failed", "人脸认证失败");
        }
        faceTokens.remove(p.get("orderNo"));
        stepSessions.remove(p.get("orderNo"));
        Account a = byUid.get(step[1]);
        faceSessions.put(a.uid, newStepSession("face-ok", a.uid));
        return obj("verifyResult", true);
    }

    final Map<String, String> faceSessions = new HashMap<>();
    final Map<String, String> faceTokens = new HashMap<>(); // face order -> the biz token issued for it

    private String faceSessionOf(Account a) {
        return faceSessions.remove(a.uid);
    }

    // ---------------------------------------------------------------- configuration

    private String configuration() {
        JSONObject pwd = new JSONObject();
        pwd.put("passwordRegex", "%5E%28%3F%21%5B0-9%5D%2B%24%29%28%3F%21%5Ba-zA-Z%5D%2B%24%29%28%3F%21%5B%5EA-Za-z0-9%5D%2B%24%29.%7B6%2C16%7D%24");
        pwd.put("passwordTitle", "6-16位组合密码");
        pwd.put("passwordErrorCopy", "密码6-16位，数字、字母、字符至少包含两种");
        JSONObject o = new JSONObject();
        o.put("pwdConfig", pwd);
        o.put("passwordConf", jsonObject("buttonLoginRegisterTitle", "登录/注册"));
        o.put("loginProblemUrl", "https://" + cookieDomain + "/help/login-problem.html");
        o.put("cancelPhoneNumUrl", "https://" + cookieDomain + "/account/logoff.html");
        return o.toJSONString();
    }

    private String loginStatus() {
        JSONObject o = new JSONObject();
        o.put("loginStatus", jsonObject("login_phone", loginNotice == null).toJSONString());
        o.put("showCopy", loginNotice);
        return o.toJSONString();
    }

    private String countryCodes() {
        // "i" is the index letter of the name (the list's side bar and section headers), rows in
        // its order; "s" "T" marks the hot countries shown on top
        String[][] rows = {
                {"61", "A", "澳大利亚", "F"}, {"49", "D", "德国", "F"}, {"82", "H", "韩国", "F"},
                {"60", "M", "马来西亚", "F"}, {"1", "M", "美国", "F"}, {"81", "R", "日本", "F"},
                {"65", "X", "新加坡", "F"}, {"44", "Y", "英国", "F"}, {"86", "Z", "中国大陆", "T"},
                {"852", "Z", "中国香港", "T"}, {"853", "Z", "中国澳门", "T"}, {"886", "Z", "中国台湾", "T"}};
        JSONArray a = new JSONArray();
        for (String[] r : rows) {
            JSONObject o = new JSONObject();
            o.put("c", Integer.parseInt(r[0]));
            o.put("i", r[1]);
            o.put("n", r[2]);
            o.put("s", r[3]);
            a.add(o);
        }
        return a.toJSONString();
    }

    // ---------------------------------------------------------------- helpers

    private String newStepSession(String kind, String value) {
        String id = kind.replace(":", "") + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        stepSessions.put(id, new Object[]{kind, value, System.currentTimeMillis()});
        return id;
    }

    private String stepValue(String session, String kind) {
        Object[] step = session == null ? null : stepSessions.get(session);
        if (step == null || !kind.equals(step[0]) || System.currentTimeMillis() - (Long) step[2] > 30 * 60 * 1000L) {
            return null;
        }
        return (String) step[1];
    }

    private String newToken(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "");
    }

    /** The login a token belongs to while it is online, or null. */
    private LoginSession liveSession(String token) {
        LoginSession s = token == null ? null : tokens.get(token);
        return s != null && s.online ? s : null;
    }

    /** The main account of a sub-account, or the account itself. */
    private static Account main(Account a) {
        return a.owner != null ? a.owner : a;
    }

    private static String key(String countryCode, String phone) {
        return (countryCode == null ? "86" : countryCode) + ":" + phone;
    }

    private static String phoneKey(Map<String, String> p) throws ServerError {
        if (p.get("phone") == null || p.get("phone").isEmpty()) {
            throw new ServerError(BAD_REQUEST, "phone missing", "请输入手机号");
        }
        return key(p.get("countryCode"), p.get("phone"));
    }

    private static String mask(String phone) {
        return phone == null || phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    private static long parseLong(String s, long def) {
        try {
            return s == null ? def : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String obj(String k, Object v) {
        return jsonObject(k, v).toJSONString();
    }

    private static JSONObject jsonObject(String k, Object v) {
        JSONObject o = new JSONObject();
        o.put(k, v);
        return o;
    }
}
