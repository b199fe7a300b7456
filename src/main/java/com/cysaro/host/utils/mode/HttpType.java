/*
 * Gives each request type a distinct int id by drawing from one counter during static
 * initialisation, in declaration order. GET_HOT_ANCHORS is 0, LOGIN is 3, and CALLING_PUSH, the
 * last of thirty, is 29.
 */
package com.cysaro.host.utils.mode;

import java.util.concurrent.atomic.AtomicInteger;

public class HttpType {

    /**
     * Holds 30 once the class is initialised; later changes to it do not alter the ids already
     * assigned.
     */
    public static AtomicInteger base = new AtomicInteger(0);

    /**
     * Each value depends on its position, so inserting or reordering a name shifts every id after
     * it. Because the values are computed rather than constant expressions, they cannot serve as
     * switch case labels.
     */
    public static final int
            GET_HOT_ANCHORS = base.getAndIncrement(),
            GET_FOLLOW_ANCHORS = base.getAndIncrement(),
            GET_NEWEST_ANCHORS = base.getAndIncrement(),
            LOGIN = base.getAndIncrement(),
            MEET_LOGIN = base.getAndIncrement(),
            GET_FOLLOW_STATUS = base.getAndIncrement(),
            DO_FOLLOW = base.getAndIncrement(),
            SEARCH_ANCHORS = base.getAndIncrement(),
            GetListByContribution = base.getAndIncrement(),
            GetAllOfContribution = base.getAndIncrement(),
            GetUserInfo = base.getAndIncrement(),
            GetGiftList = base.getAndIncrement(),
            SEND_GIFT = base.getAndIncrement(),
            GET_PAY_OPTION = base.getAndIncrement(),
            CREATE_ORDER = base.getAndIncrement(),
            GET_USER_INFO = base.getAndIncrement(),
            UPDATE_USER_INFO = base.getAndIncrement(),
            UPLOAD_THUMB = base.getAndIncrement(),
            MODIFY_ALBUM = base.getAndIncrement(),
            DELETE_ALBUM = base.getAndIncrement(),
            FOLLOW_OR_NOT = base.getAndIncrement(),
            GET_LIVE_OUT_OR_BAN = base.getAndIncrement(),
            LIVE_HEART_BEAT = base.getAndIncrement(),
            GET_NEWEST_ANCHOR = base.getAndIncrement(),
            GET_LATEST_DIAMONDS = base.getAndIncrement(),
            CHECK_UPDATE = base.getAndIncrement(),
            GET_ANCHOR_STATE = base.getAndIncrement(),
            SEND_CONNECT = base.getAndIncrement(),
            CLOSE_CONNECT = base.getAndIncrement(),
            CALLING_PUSH = base.getAndIncrement();

}
