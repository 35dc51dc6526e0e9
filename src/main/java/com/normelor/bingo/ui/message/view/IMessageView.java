/*
 * Callbacks for a view that receives an AccidBean result or a network failure.
 */
package com.normelor.bingo.ui.message.view;

import com.normelor.bingo.ui.message.bean.AccidBean;

public interface IMessageView {
    void loadListData(AccidBean accidBean);
    void netError();
}
