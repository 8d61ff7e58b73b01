package standin.state;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The server's account state, in memory: accounts by phone, verification codes, login tickets
 * (one per account: a new login replaces the old ticket, which then answers ticket_expire) and
 * guest tickets (one per device token). Every part reads the logged-in account through it.
 */
public final class Accounts {

    /** How long a sent code can be used. */
    public static final long CODE_TTL_MS = 5 * 60 * 1000L;
    /** How long a phone whose code was checked may still be registered without a new code. */
    public static final long VERIFIED_TTL_MS = 10 * 60 * 1000L;

    public static final class Account {
        public final String uuid;
        public volatile String mobile;
        public final long createdAt = System.currentTimeMillis();
        /** The password as the app sends it (the app hashes it first); null until one is set. */
        public volatile String password;
        public volatile String nickname;
        public volatile String avatar;
        /** "1" man, "2" woman, "0" not chosen yet. */
        public volatile String sexType;
        /** Free room for other parts' per-account values (balance, intro, host status, ...). */
        public final Map<String, Object> extra = new java.util.concurrent.ConcurrentHashMap<>();

        Account(String uuid, String mobile) {
            this.uuid = uuid;
            this.mobile = mobile;
        }

        /** The account fields the login answers carry (the app's AccountInfo reads these names). */
        public Map<String, Object> info() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("account_uuid", uuid);
            m.put("nickname", nickname == null ? "" : nickname);
            m.put("avatar", avatar == null ? "" : avatar);
            m.put("sex_type", sexType == null ? "0" : sexType);
            m.put("mobile", mobile);
            m.put("is_check_mobile", mobile == null ? "0" : "1");
            m.put("is_bind_mobile", mobile == null ? "0" : "1");
            m.put("zhima_certification", String.valueOf(extra.getOrDefault("zhima_certification", "0")));  // set by the certifier's answer
            m.put("zenraren_level", String.valueOf(extra.getOrDefault("zenraren_level", "1")));  // kept by the backend; a new account's is 1
            return m;
        }
    }

    private static final class Code {
        final String code;
        final String sendType;
        final long expiresAt;

        Code(String code, String sendType, long expiresAt) {
            this.code = code;
            this.sendType = sendType;
            this.expiresAt = expiresAt;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> byMobile = new HashMap<>();
    private final Map<String, Account> byUuid = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Long> verifiedMobiles = new HashMap<>();
    private final Map<String, String> ticketToUuid = new HashMap<>();
    private final Map<String, String> uuidToTicket = new HashMap<>();
    private final Map<String, String> guestTickets = new HashMap<>();
    private final Map<String, String> deviceGuestTicket = new HashMap<>();
    private final List<TicketDropListener> ticketDropListeners = new CopyOnWriteArrayList<>();

    /** Told of a login ticket that ended; byItsHolder: the app holding it logged out (its own /Account/logout). */
    public interface TicketDropListener {
        void dropped(String ticket, String uuid, boolean byItsHolder);
    }

    /** Called with (ticket, account uuid, by its holder) when a login ticket ends: logout, newer login, forced expiry. */
    public void onTicketDropped(TicketDropListener listener) {
        ticketDropListeners.add(listener);
    }

    private String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** A mainland mobile number as the login screen takes it: 11 digits starting with 1. */
    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    // ---- verification codes ----

    /** Makes and keeps a new 6-digit code for the phone (replacing an older one) and returns it. */
    public synchronized String sendCode(String mobile, String sendType) {
        String code = randomDigits(6);
        codes.put(mobile, new Code(code, sendType, System.currentTimeMillis() + CODE_TTL_MS));
        return code;
    }

    /** The code last sent to the phone and still usable, or null (read back by tests via the debug path). */
    public synchronized String lastCode(String mobile) {
        Code c = codes.get(mobile);
        return c == null || c.expiresAt < System.currentTimeMillis() ? null : c.code;
    }

    /**
     * Checks a code; a right one is used up and marks the phone verified for a while (so that an
     * unknown phone can then be registered).
     */
    public synchronized boolean useCode(String mobile, String code) {
        Code c = codes.get(mobile);
        if (c == null || code == null || c.expiresAt < System.currentTimeMillis() || !c.code.equals(code.trim())) {
            return false;
        }
        codes.remove(mobile);
        verifiedMobiles.put(mobile, System.currentTimeMillis() + VERIFIED_TTL_MS);
        return true;
    }

    /** Whether the phone passed a code check recently; takes the mark away when consume is set. */
    public synchronized boolean wasVerified(String mobile, boolean consume) {
        Long until = verifiedMobiles.get(mobile);
        boolean ok = until != null && until >= System.currentTimeMillis();
        if (consume) {
            verifiedMobiles.remove(mobile);
        }
        return ok;
    }

    // ---- accounts ----

    public synchronized Account byMobile(String mobile) {
        return mobile == null ? null : byMobile.get(mobile);
    }

    public synchronized Account byUuid(String uuid) {
        return uuid == null ? null : byUuid.get(uuid);
    }

    public synchronized List<Account> all() {
        return new ArrayList<>(byUuid.values());
    }

    /** A new account for the phone (null when the phone already has one). */
    public synchronized Account create(String mobile, String password, String nickname, String sexType, String avatar) {
        if (mobile != null && byMobile.containsKey(mobile)) {
            return null;
        }
        String uuid;
        do {
            uuid = randomHex(6);
        } while (byUuid.containsKey(uuid));
        Account a = new Account(uuid, mobile);
        a.password = password == null || password.isEmpty() ? null : password;
        a.nickname = nickname;
        a.sexType = sexType;
        a.avatar = avatar;
        byUuid.put(uuid, a);
        if (mobile != null) {
            byMobile.put(mobile, a);
        }
        return a;
    }

    /** Moves the account to another phone; the old one no longer finds it. */
    public synchronized void changeMobile(Account account, String mobile) {
        byMobile.remove(account.mobile);
        account.mobile = mobile;
        byMobile.put(mobile, account);
    }

    // ---- tickets ----

    /** Issues the account's login ticket; the ticket it had before stops working. */
    public String login(Account account) {
        String ticket;
        String old;
        synchronized (this) {
            do {
                ticket = randomHex(16);
            } while (ticketToUuid.containsKey(ticket) || guestTickets.containsKey(ticket));
            old = uuidToTicket.put(account.uuid, ticket);
            if (old != null) {
                ticketToUuid.remove(old);
            }
            ticketToUuid.put(ticket, account.uuid);
        }
        account.extra.put("login_at", String.valueOf(System.currentTimeMillis() / 1000));  // when he came online
        if (old != null) {
            fireDropped(old, account.uuid, false);
        }
        return ticket;
    }

    /** Ends a login ticket (from outside its app: a forced expiry); false when it was no login ticket. */
    public boolean logout(String ticket) {
        return logout(ticket, false);
    }

    /** Ends a login ticket, byItsHolder when its app logged out; false when it was no login ticket. */
    public boolean logout(String ticket, boolean byItsHolder) {
        String uuid;
        synchronized (this) {
            uuid = ticket == null ? null : ticketToUuid.remove(ticket);
            if (uuid != null) {
                uuidToTicket.remove(uuid);
            }
        }
        if (uuid != null) {
            fireDropped(ticket, uuid, byItsHolder);
        }
        return uuid != null;
    }

    private void fireDropped(String ticket, String uuid, boolean byItsHolder) {
        for (TicketDropListener l : ticketDropListeners) {
            try {
                l.dropped(ticket, uuid, byItsHolder);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /** The device's guest ticket, made on its first registration (a device without token gets a new one each time). */
    public synchronized String guestTicket(String deviceToken) {
        String t = deviceToken == null ? null : deviceGuestTicket.get(deviceToken);
        if (t == null || !guestTickets.containsKey(t)) {
            t = "g" + randomHex(15);
            guestTickets.put(t, deviceToken == null ? "" : deviceToken);
            if (deviceToken != null) {
                deviceGuestTicket.put(deviceToken, t);
            }
        }
        return t;
    }

    /** Ends a guest ticket (the device's next registration gets a new one); false when it was none. */
    public synchronized boolean expireGuestTicket(String ticket) {
        String device = ticket == null ? null : guestTickets.remove(ticket);
        if (device != null) {
            deviceGuestTicket.remove(device, ticket);
        }
        return device != null;
    }

    public synchronized boolean isGuestTicket(String ticket) {
        return ticket != null && guestTickets.containsKey(ticket);
    }

    /** The account a login ticket belongs to, or null. */
    public synchronized Account accountOfTicket(String ticket) {
        String uuid = ticket == null ? null : ticketToUuid.get(ticket);
        return uuid == null ? null : byUuid.get(uuid);
    }

    public synchronized String ticketOf(Account account) {
        return uuidToTicket.get(account.uuid);
    }
}
