/*
 * Loading, error, success and hide-loading callbacks for a profile screen, plus a nested callback
 * for submitting edited fields and a selected date.
 */
package com.garnetro.mizhi.view.user.callback;

public interface ProfileView
{
    void showLoading();

    void showError(String message);

    void showSuccess(String msg);

    void hideLoading();

    /**
     * 资料编辑界面的接口
     */
    interface ProfileEditCallback
    {
        void submit(String alias,String sex,String birdsay , String birthday , String skill);

        /**
         * 生日选择调用
         */
        void select(String date);
    }
}
