/*
 * Callbacks through which the presenter delivers home data, section lists or network failure.
 */
package com.normelor.bingo.ui.guoYuan.view;

import com.normelor.bingo.ui.guoYuan.bean.HomeBean;

import java.util.List;

public interface GuoYuanFragmentView {
    void netError();

    void initData(HomeBean homeBean);
    void updataData(String moudle,List bean);
}
