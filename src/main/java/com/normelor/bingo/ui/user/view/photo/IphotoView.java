/*
 * Callbacks a presenter uses to toggle loading and deliver a photo list or an error message.
 */
package com.normelor.bingo.ui.user.view.photo;

import com.normelor.bingo.ui.user.bean.PicBean;

import java.util.List;

public interface IphotoView {
    void showLoadDialog();

    void dismissLoadDialog();

    void loginSuccess(List<PicBean> list);

    void loginError(String msg);
}
