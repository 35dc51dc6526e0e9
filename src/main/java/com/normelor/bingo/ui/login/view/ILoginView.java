/*
 * Callbacks a login-flow screen implements: dialog control, errors, and progress.
 */
package com.normelor.bingo.ui.login.view;

public interface ILoginView {

	void showLoadDialog();

	void dismissLoadDialog();

	void loginError(String msg);
	
	void loginFirst();
	
    void loginSuccess();

}
