/*
 * Declares the user-profile operations a model provides, plus its teardown.
 */
package com.cysaro.host.utils;

import com.cysaro.host.utils.mode.CommonParams;

public interface IUpdateInfoModel {
    void getUserInfo(String accountId);

    void updateUserInfo(CommonParams commonParams);

    void updateThumb(String filePath);

    void destroyModel();

    void getLatestDiamonds();
}
