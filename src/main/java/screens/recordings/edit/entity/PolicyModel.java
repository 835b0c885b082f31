/*
 * Public-field reply holder with named code values, a message, and a nested Obj carrying one
 * privContent string.
 */
package screens.recordings.edit.entity;

public class PolicyModel {

    public static final int SUCCESSCODE = 200;
    public static final int ERRORCODE = 0;
    public static final int USEREXISTCODE = 1;

    public int code;
    public String msg;
    public Obj obj;

    public static class Obj {
        public String privContent;
    }
}
