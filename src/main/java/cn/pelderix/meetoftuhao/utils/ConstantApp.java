/*
 * Request codes for runtime permission prompts, offset from BASE_VALUE_PERMISSION so the codes run
 * 2 through 7, each distinct, letting a result handler tell which request answered.
 */
package cn.pelderix.meetoftuhao.utils;

public class ConstantApp {
    public static final int BASE_VALUE_PERMISSION = 0X0001;
    public static final int PERMISSION_REQ_ID_RECORD_AUDIO = BASE_VALUE_PERMISSION + 1;
    public static final int PERMISSION_REQ_ID_CAMERA = BASE_VALUE_PERMISSION + 2;
    public static final int PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE = BASE_VALUE_PERMISSION + 3;
    public static final int REQUEST_READ_PHONE_STATE = BASE_VALUE_PERMISSION + 4;
    public static final int PERMISSION_REQ_ID_LOCATION = BASE_VALUE_PERMISSION + 5;
    public static final int PERMISSION_REQ_ID_RECORD_WRITE = BASE_VALUE_PERMISSION + 6;


}
