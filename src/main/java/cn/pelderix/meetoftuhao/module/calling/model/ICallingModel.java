/*
 * Declares the calling model's operations: loading hall and online pages, reading their lists and
 * paging flag, and teardown.
 */
package cn.pelderix.meetoftuhao.module.calling.model;

import cn.pelderix.meetoftuhao.module.calling.data.CallingData;

import java.util.ArrayList;

public interface ICallingModel {
    void destoryModel();

    ArrayList<CallingData> getDataList();

    ArrayList<CallingData> getHallData();

    void getHallList(int paramInt1, String paramString, int paramInt2, long paramLong);

    Boolean getIsMore();


    void getOnlineList(int paramInt, String paramString);
}
