/*
 * Message codes spaced 100 apart above a base of 100000, so MSG_SQUARE_GET_DATA is 100100 and
 * COMMON_MODEL is 101200.
 */
package com.cysaro.host.utils.mode;

public final class ModelConstants {

    /**
     * Unlike the HttpType ids, these are compile-time constants and can be used as switch case
     * labels.
     */
    private static final int MSG_WHAT_BASE = 100000;

    public static final int MSG_SQUARE_GET_DATA = MSG_WHAT_BASE + 100;

    public static final int MSG_LOGIN = MSG_WHAT_BASE + 200;

    public static final int MSG_MEET_LOGIN = MSG_WHAT_BASE + 300;

    public static final int MSG_GET_STATE = MSG_WHAT_BASE + 400;

    public static final int SEARCH_ANCHORS = MSG_WHAT_BASE + 500;

    public static final int ContributionList = MSG_WHAT_BASE + 600;

    public static final int AllContributionList = MSG_WHAT_BASE + 700;

    public static final int GetUserInfo = MSG_WHAT_BASE + 800;

    public static final int GIFTS = MSG_WHAT_BASE + 900;

    public static final int PAY = MSG_WHAT_BASE + 1000;

    public static final int USER_INFO = MSG_WHAT_BASE + 1100 ;

    public static final int COMMON_MODEL = MSG_WHAT_BASE + 1200 ;


    /**
     * The private constructor keeps the class from being instantiated.
     */
    private ModelConstants() {

    }
}
