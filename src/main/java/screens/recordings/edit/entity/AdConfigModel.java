/*
 * Mutable holder for a server reply: a numeric code, a message, a string-to-string map and two int
 * flags. Each is reached through a plain getter and setter that stores any value, including null,
 * unchanged.
 */
package screens.recordings.edit.entity;

import java.util.Map;

public class AdConfigModel {

    private String msg;
    /**
     * Named values for code; nothing in this class compares against them.
     */
    public static final int SUCCESSCODE=200;
    public static final int ERRORCODE=0;
    public static final int USEREXISTCODE=1;
    private int code;
    private int vacation;
    private int closeAd;
    private Map<String,String> obj;

    public int getCloseAd() {
        return closeAd;
    }

    public void setCloseAd(int closeAd) {
        this.closeAd = closeAd;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
    public void setCode(int code) {
        this.code = code;
    }
    public void setObj(Map<String,String> obj) {
        this.obj = obj;
    }
    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public Map<String,String> getObj() {
        return obj;
    }

    public int getVacation() {
        return vacation;
    }

    public void setVacation(int vacation) {
        this.vacation = vacation;
    }
}
