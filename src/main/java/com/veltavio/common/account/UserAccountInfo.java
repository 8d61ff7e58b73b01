/*
 * Extends the base account state with profile fields (intro, mobile, bound flag, birth, address,
 * host status) mirrored in the account SharedPreferences from SpHelper. init() loads them after
 * the base class has loaded its own state. Each setter writes through to storage, and
 * clearAccount() empties both and logs out through BaseAccountHelper. Height and weight live only
 * in memory.
 */
package com.veltavio.common.account;

import com.zenraren.base.util.SpHelper;
import com.veltavio.base.helper.BaseAccountHelper;

/**
 * 用户账号相关信息
 */
public class UserAccountInfo extends BaseAccountHelper {
    public static final String BIRTH_KEY = "COMMON_USER_BIRTH";
    public static final String ADDRESS_KEY = "COMMON_USER_ADDRESS";
    public static final String IS_HOST_KEY = "COMMON_USER_IS_HOST";
    private static final String INTRO_KEY = "COMMON_INTRO";
    private static final String MOBILE_KEY = "COMMON_USER_MOBILE";
    private static final String PUSH_ON_KEY = "COMMON_USER_PUSH_ON";
    private static final String IS_BINDED_KEY = "COMMON_USER_IS_BINDED";
    /**
     * volatile so that threads skipping the lock see the instance only once it is published.
     */
    private static volatile UserAccountInfo instance;
    String intro;//自我介绍
    private String mobile;//已绑定的手机号
    private int heightCm;
    private int weightKg;
    private boolean binded = false;
    private String birth;   //生日
    private String address; //地址
    /**
     * "1" means host and "-1" means not set; any other value makes both isHost() and isHostUnset()
     * return false.
     */
    private String hostStatus = "-1";   //host 身份，1:是，-1:未设置

    protected UserAccountInfo() {
    }

    /**
     * The null check is repeated inside the lock, so only one instance is created.
     */
    public static UserAccountInfo getInstance() {
        if (instance == null) {
            synchronized (UserAccountInfo.class) {
                if (instance == null) {
                    instance = new UserAccountInfo();
                }
            }
        }
        return instance;
    }

    public boolean isBinded() {
        return binded;
    }

    @Override
    public void init() {
        super.init();
        // Defaults apply only to keys never stored; after clearAccount() wipes the storage, the
        // next init() returns to them.
        intro = SpHelper.getAccountSp().getString(INTRO_KEY, "");
        mobile = SpHelper.getAccountSp().getString(MOBILE_KEY, "");
        binded = SpHelper.getAccountSp().getBoolean(IS_BINDED_KEY, false);
        birth = SpHelper.getAccountSp().getString(BIRTH_KEY, "");
        address = SpHelper.getAccountSp().getString(ADDRESS_KEY, "");
        hostStatus = SpHelper.getAccountSp().getString(IS_HOST_KEY, "-1");
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        // Null or unchanged input is ignored and nothing is written.
        if (!(intro == null || intro.equals(this.intro))) {
            this.intro = intro;
            SpHelper.getAccountSp().put(INTRO_KEY, intro);
        }
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        if (!(mobile == null || mobile.equals(this.mobile))) {
            this.mobile = mobile;
            SpHelper.getAccountSp().put(MOBILE_KEY, mobile);
        }
        // Runs whatever the input, so even a null or unchanged number marks the account as bound
        // and writes that flag.
        setBinded(true);
    }

    public void setBinded(boolean binded) {
        this.binded = binded;
        SpHelper.getAccountSp().put(IS_BINDED_KEY, this.binded);
    }

    /**
     * Height and weight are not persisted, so they are 0 after each process start until set again.
     */
    public void setHeightCm(int heightCm) {
        this.heightCm = heightCm;
    }

    public void setWeightKg(int weightKg) {
        this.weightKg = weightKg;
    }

    public int getWeightKg() {
        return weightKg;
    }

    public boolean hasBodyMetrics() {
        // Example: weight 60 with height 0 gives false; both values must be positive.
        return weightKg > 0 && heightCm > 0;
    }

    public String getBirth() {
        return birth;
    }

    /**
     * Unlike intro and mobile, birth, address and host status are written even when null or
     * unchanged.
     */
    public void setBirth(String birth) {
        this.birth = birth;
        SpHelper.getAccountSp().put(BIRTH_KEY, birth);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
        SpHelper.getAccountSp().put(ADDRESS_KEY, address);
    }

    public void setHostStatus(String hostStatus) {
        this.hostStatus = hostStatus;
        SpHelper.getAccountSp().put(IS_HOST_KEY, hostStatus);
    }

    /**
     * 是否未设置 host 身份
     */
    public boolean isHostUnset() {
        return "-1".equals(hostStatus);
    }

    public boolean isHost() {
        return "1".equals(hostStatus);
    }


    /**
     * The setters run before clear(), so the in-memory fields end up empty while the storage is
     * wiped anyway; bound is reset after setMobile(""), which sets it to true.
     */
    public void clearAccount(){
        setHostStatus("");
        setAddress("");
        setBirth("");
        setIntro("");
        setMobile("");
        setBinded(false);
        SpHelper.getAccountSp().clear();
        BaseAccountHelper.logout();
    }
}
