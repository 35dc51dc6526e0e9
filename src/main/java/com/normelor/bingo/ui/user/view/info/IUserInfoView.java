/*
 * Contract for a view that shows and hides a loading dialog and receives either login data or an
 * error message.
 */
package com.normelor.bingo.ui.user.view.info;

import com.normelor.bingo.bean.LoginInfo2;

public interface IUserInfoView {
    public void showLoadDialog();
    public void dismissLoadDialog();
    public void loginSuccess(LoginInfo2 userBean);
    
    public void loginError(String errorMsg);
}
