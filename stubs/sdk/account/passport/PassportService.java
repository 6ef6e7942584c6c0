package sdk.account.passport;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stands in for the account/passport SDK's mobile sign-in (the SMS-code service and the password
 * check), which can't be had here. It keeps in memory the last code sent to each number and the
 * password set for each number; a sign-in gives a passport session token. A sent code is "delivered" to {@link #inbox}, the phone's SMS box.
 * Errors carry the SDK's kind of error code and message.
 */
public final class PassportService {
    public static final int ERROR_WRONG_CODE = 1202;
    public static final int ERROR_CODE_EXPIRED = 1203;
    public static final int ERROR_WRONG_PASSWORD = 1009;
    public static final int ERROR_BAD_MOBILE = 1001;
    public static final int ERROR_QR_EXPIRED = 2046;
    public static final int ERROR_NO_SIM = 1800;
    public static final int ERROR_UPLOAD_FAILED = 1900;

    private static final PassportService INSTANCE = new PassportService();

    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> inbox = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Random random = new Random();
    private final Map<String, String> tickets = new HashMap<>();   // ticket -> number
    private final Map<String, String[]> qrLogins = new HashMap<>();   // scan id -> token, csrf token, csrf ts
    private final Map<String, java.io.File> avatars = new HashMap<>();   // avatar id -> uploaded image file
    private final Map<String, Map<String, String>> userInfo = new HashMap<>();   // number -> profile fields (name, avatar)
    private String simNumber = "";   // this device's SIM number as the carrier reports it (country code + mobile)
    private String session = "";
    private String sessionKey = "";
    private long sessionStart;   // when the session began, in seconds

    public static PassportService get() {
        return INSTANCE;
    }

    /** Sends a fresh 4-digit code to the number; an earlier code for it stops working. */
    public synchronized void sendSmsCode(String countryCode, String mobile, int type) {
        String key = key(countryCode, mobile);
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        codes.put(key, code);
        inbox.put(key, code);
    }

    /** The last code the phone received (what the user reads off the SMS). */
    public synchronized String inbox(String countryCode, String mobile) {
        return inbox.get(key(countryCode, mobile));
    }

    /** Signs the number in with the last code sent to it; returns the passport session token. */
    public synchronized String loginBySmsCode(String countryCode, String mobile, String code) throws PassportException {
        checkSmsCode(countryCode, mobile, code);
        return newSession(key(countryCode, mobile));
    }

    /** Signs the number in with its password; returns the passport session token. */
    public synchronized String loginByPassword(String countryCode, String mobile, String password) throws PassportException {
        checkPassword(countryCode, mobile, password);
        return newSession(key(countryCode, mobile));
    }

    /** The session token of the last sign-in, "" when signed out. */
    public synchronized String getSessionToken() {
        return session;
    }

    /**
     * The platforms bound to the signed-in account, platform name -> nickname: the signed-in
     * number (country code and number) under "mobile"; empty when signed out.
     */
    public synchronized Map<String, String> getBindings() {
        Map<String, String> bindings = new HashMap<>();
        if (!sessionKey.isEmpty()) bindings.put("mobile", sessionKey);
        return bindings;
    }

    /**
     * The two tickets account cancellation needs, for the signed-in account: [value ticket,
     * cancel ticket]. Signed out, the request is refused.
     */
    public synchronized String[] requestCancelTickets() throws PassportException {
        if (sessionKey.isEmpty()) throw new PassportException(ERROR_BAD_MOBILE, "未登录");
        cancelTickets = new String[]{"value-" + UUID.randomUUID(), "cancel-" + UUID.randomUUID()};
        return cancelTickets.clone();
    }

    /**
     * Cancels the signed-in account with the last tickets requestCancelTickets gave: its password
     * and codes are forgotten, so signing in again starts a new account. The session stays until
     * logout (the app ends it through AuthDelete right after).
     */
    public synchronized void cancelAccount(String valueTicket, String cancelTicket) throws PassportException {
        if (sessionKey.isEmpty()) throw new PassportException(ERROR_BAD_MOBILE, "未登录");
        String[] issued = cancelTickets;
        if (issued == null || !issued[0].equals(valueTicket) || !issued[1].equals(cancelTicket)) {
            throw new PassportException(ERROR_CODE_EXPIRED, "凭证已失效，请重新验证");
        }
        cancelTickets = null;
        passwords.remove(sessionKey);
        userInfo.remove(sessionKey);
        codes.remove(sessionKey);
    }

    private String[] cancelTickets;

    public synchronized void logout() {
        session = "";
        sessionKey = "";
    }

    /** Checks a code without signing in; returns a ticket that lets the number set its password. */
    public synchronized String verifySmsCode(String countryCode, String mobile, String code) throws PassportException {
        checkSmsCode(countryCode, mobile, code);
        String ticket = UUID.randomUUID().toString().replace("-", "");
        tickets.put(ticket, key(countryCode, mobile));
        return ticket;
    }

    /** Sets the password of the number a ticket was given for; a ticket works once. */
    public synchronized void setPasswordByTicket(String ticket, String password) throws PassportException {
        String key = tickets.remove(ticket);
        if (key == null) throw new PassportException(ERROR_CODE_EXPIRED, "凭证已失效，请重新验证");
        passwords.put(key, password);
    }

    /** Sets the signed-in number's password with the last code sent to it. */
    public synchronized void resetPassword(String code, String password) throws PassportException {
        if (sessionKey.isEmpty()) throw new PassportException(ERROR_BAD_MOBILE, "未登录");
        String sent = codes.get(sessionKey);
        if (sent == null || !sent.equals(code)) throw new PassportException(ERROR_WRONG_CODE, "验证码错误");
        codes.remove(sessionKey);
        passwords.put(sessionKey, password);
    }

    private String newSession(String key) {
        session = UUID.randomUUID().toString().replace("-", "");
        sessionKey = key;
        sessionStart = System.currentTimeMillis() / 1000;
        return session;
    }

    /** The signed-in account's sessions, each [session token, start in seconds]: this device's one; none when signed out. */
    public synchronized java.util.List<String[]> getSessions() {
        return session.isEmpty() ? java.util.List.of() : java.util.List.<String[]>of(new String[]{session, String.valueOf(sessionStart)});
    }

    /** Sets profile fields (name, avatar) of the signed-in account. */
    public synchronized void updateUserInfo(Map<String, String> fields) throws PassportException {
        if (sessionKey.isEmpty()) throw new PassportException(ERROR_BAD_MOBILE, "未登录");
        userInfo.computeIfAbsent(sessionKey, k -> new HashMap<>()).putAll(fields);
    }

    /** The profile fields set for the signed-in account, with its number under "mobile"; empty when signed out. */
    public synchronized Map<String, String> getUserInfo() {
        Map<String, String> info = new HashMap<>(userInfo.getOrDefault(sessionKey, Map.of()));
        if (!sessionKey.isEmpty()) info.put("mobile", sessionKey);
        return info;
    }

    /** Accepts the last code sent to the number once; a wrong code is refused. */
    public synchronized void checkSmsCode(String countryCode, String mobile, String code) throws PassportException {
        String key = key(countryCode, mobile);
        String sent = codes.get(key);
        if (sent == null) throw new PassportException(ERROR_CODE_EXPIRED, "验证码已过期，请重新获取");
        if (!sent.equals(code)) throw new PassportException(ERROR_WRONG_CODE, "验证码错误");
        codes.remove(key);
    }

    /** Accepts the number's password; a number with no password or another password is refused. */
    public synchronized void checkPassword(String countryCode, String mobile, String password) throws PassportException {
        String set = passwords.get(key(countryCode, mobile));
        if (set == null || !set.equals(password)) throw new PassportException(ERROR_WRONG_PASSWORD, "账号或密码错误");
    }

    private static String key(String countryCode, String mobile) throws IllegalArgumentException {
        if (mobile == null || mobile.isEmpty()) throw new IllegalArgumentException("mobile is empty");
        return (countryCode == null ? "" : countryCode) + mobile;
    }

    /** Binds a number to the signed-in account with the last code sent to it; the session moves to it. */
    public synchronized void bindMobile(String countryCode, String mobile, String code) throws PassportException {
        if (sessionKey.isEmpty()) throw new PassportException(ERROR_BAD_MOBILE, "未登录");
        checkSmsCode(countryCode, mobile, code);
        sessionKey = key(countryCode, mobile);
    }

    /**
     * Moves the signed-in account (its password too) to a new number: the ticket shows the old
     * number was checked, the code is the last one sent to the new number.
     */
    public synchronized void changeMobile(String ticket, String countryCode, String mobile, String code) throws PassportException {
        if (sessionKey.isEmpty()) throw new PassportException(ERROR_BAD_MOBILE, "未登录");
        if (!sessionKey.equals(tickets.get(ticket))) throw new PassportException(ERROR_CODE_EXPIRED, "凭证已失效，请重新验证");
        checkSmsCode(countryCode, mobile, code);
        tickets.remove(ticket);
        String newKey = key(countryCode, mobile);
        String password = passwords.remove(sessionKey);
        if (password != null) passwords.put(newKey, password);
        Map<String, String> info = userInfo.remove(sessionKey);
        if (info != null) userInfo.put(newKey, info);
        sessionKey = newKey;
    }

    /** The number (country code + mobile) a live session token belongs to, null for any other token. */
    public synchronized String numberOfSession(String token) {
        return token != null && !session.isEmpty() && session.equals(token) ? sessionKey : null;
    }

    /** The SIM in this device, as the carrier's one-tap service sees it; "" mobile for none. */
    public synchronized void setSimNumber(String countryCode, String mobile) {
        simNumber = mobile == null || mobile.isEmpty() ? "" : key(countryCode, mobile);
    }

    /** The SIM's number (country code + mobile), "" when the device has none. */
    public synchronized String simNumber() {
        return simNumber;
    }

    /** The carrier's one-tap sign-in of the SIM's number; returns the passport session token. */
    public synchronized String loginByCarrier() throws PassportException {
        if (simNumber.isEmpty()) throw new PassportException(ERROR_NO_SIM, "未检测到本机号码");
        return newSession(simNumber);
    }

    /** Starts a QR sign-in; returns the scan id the code carries. */
    public synchronized String createQrLogin() {
        String scanId = UUID.randomUUID().toString().replace("-", "");
        qrLogins.put(scanId, new String[]{UUID.randomUUID().toString().replace("-", ""),
                UUID.randomUUID().toString().replace("-", ""), String.valueOf(System.currentTimeMillis() / 1000)});
        return scanId;
    }

    /** A signed-in phone scanned a QR code: the token, CSRF token and CSRF time to confirm it with. */
    public synchronized String[] scanQrLogin(String scanId) throws PassportException {
        if (session.isEmpty()) throw new PassportException(ERROR_BAD_MOBILE, "未登录");
        String[] login = qrLogins.get(scanId);
        if (login == null) throw new PassportException(ERROR_QR_EXPIRED, "二维码已失效");
        return login.clone();
    }

    /** The signed-in phone confirms ("0") or declines the sign-in it scanned; a code is used once. */
    public synchronized void confirmQrLogin(String decision, String token, String csrfToken, String csrfTs) throws PassportException {
        if (session.isEmpty()) throw new PassportException(ERROR_BAD_MOBILE, "未登录");
        String scanId = null;
        for (Map.Entry<String, String[]> e : qrLogins.entrySet()) {
            String[] v = e.getValue();
            if (v[0].equals(token) && v[1].equals(csrfToken) && v[2].equals(csrfTs)) scanId = e.getKey();
        }
        if (scanId == null) throw new PassportException(ERROR_QR_EXPIRED, "二维码已失效");
        qrLogins.remove(scanId);
        if (!"0".equals(decision)) throw new PassportException(ERROR_QR_EXPIRED, "已取消登录");
    }

    /** Keeps the image file as the signed-in account's uploaded avatar; returns its id. */
    public synchronized String uploadAvatar(String path) throws PassportException {
        if (sessionKey.isEmpty()) throw new PassportException(ERROR_BAD_MOBILE, "未登录");
        java.io.File image = new java.io.File(path);
        if (!image.isFile()) throw new PassportException(ERROR_UPLOAD_FAILED, "头像上传失败");
        String id = UUID.randomUUID().toString().replace("-", "");
        avatars.put(id, image);
        return id;
    }

    /** A refusal from the passport service: its error code and message. */
    public static final class PassportException extends Exception {
        public final int code;

        public PassportException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
