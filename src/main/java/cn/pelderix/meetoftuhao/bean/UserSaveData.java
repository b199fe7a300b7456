/*
 * Groups a User and its UserDataConfig in one serializable object through public fields.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UserSaveData implements Serializable {

    private static final long serialVersionUID = 2915377396172233590L;
    public User user;
    public UserDataConfig dataConfig;
}
