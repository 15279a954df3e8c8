/*
 * Changes the logged-in user's password, given the old password and a new one. initView wires the
 * commit button, the keyboard's done action on the confirm field, and the binding between the
 * new-password fields and the button. onClick checks that the old password is not blank and that
 * both new entries match, then posts the old and new passwords. On success it stores the returned
 * UserInfo in UserSession, posts "change_user_info" on LiveEventBus, and shows a two-second tips
 * dialog; closing that dialog finishes the screen.
 */
package com.talretix.control.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.util.UserSession;
import com.hjq.base.BaseDialog;
import com.hjq.demo.aop.ClickCheck;
import com.hjq.demo.aop.SingleClick;
import com.hjq.demo.manager.InputBinder;
import app.lib.common.ui.dialog.TipsDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import com.talretix.control.http.api.UserPasswordResetApi;
import com.talretix.control.http.model.UserInfo;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;

import okhttp3.Call;

public final class FcPasswordResetActivity extends AppActivity implements TextView.OnEditorActionListener {

    private final static String PHONE_KEY="phone";
    private final static String CODE_KEY="code";

    @SingleClick
    public static void start(Context context,String phone,String code){
        Intent intent = new Intent(context, FcPasswordResetActivity.class);
        intent.putExtra(PHONE_KEY,phone);
        intent.putExtra(CODE_KEY,code);
        // A context that is not an Activity needs NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private EditText oldPasswordInput,newPasswordInput, confirmPasswordInput;
    private Button commitButton;
    private String phone,code;

    @Override
    public int getLayoutId() {
        return R.layout.fc_act_password_reset;
    }

    @Override
    public void initData() {
        // Reads the launch extras once, after initView has set up the fields.
        phone=getString(PHONE_KEY);
        code=getString(CODE_KEY);
    }

    @Override
    public void initView() {
        oldPasswordInput = findViewById(R.id.et_password_old);
        newPasswordInput = findViewById(R.id.et_password_reset_password1);
        confirmPasswordInput = findViewById(R.id.et_password_reset_password2);
        commitButton = findViewById(R.id.btn_password_reset_commit);

        setOnClickListener(commitButton);
        confirmPasswordInput.setOnEditorActionListener(this);

        // Link both new password inputs to the commit button
        InputBinder.with(this).addView(newPasswordInput)
                .addView(confirmPasswordInput)
                .setMain(commitButton)
                .build();
    }


    @ClickCheck
    @Override
    public void onClick(View v) {
        if (v == commitButton) {
            // Trimming means a whitespace-only old password is rejected, but the untrimmed text is
            // what gets sent.
            if (TextUtils.isEmpty(oldPasswordInput.getText().toString().trim())){
                toast("请输入旧密码");
                return;
            }
            // The comparison is exact, with no trimming. A mismatch shakes both fields and returns
            // before any dialog or request.
            if (!newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                newPasswordInput.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                confirmPasswordInput.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_password_input_unlike);
                return;
            }
            // Hides the keyboard before the progress dialog appears, including when the request
            // comes from the done action.
            hideKeyboard(getCurrentFocus());
            showDialog();
            EasyHttp.post(this)
                    .api(new UserPasswordResetApi().setPassword(oldPasswordInput.getText().toString()).setNewPwd(newPasswordInput.getText().toString()))
                    .request(new HttpCallback<UserInfo>(this) {
                        @Override
                        public void onSucceed(UserInfo userInfo) {
                            // A null response returns silently; onEnd still hides the progress
                            // dialog.
                            if (userInfo==null){
                                return;
                            }
                            // Code 1 is the only success; any other code shows the server's
                            // message and leaves the inputs for another try.
                            if (userInfo.getCode()==1){
                                toast("修改用户信息成功！");
                                // Replaces the session's user with the response. The event posted
                                // next tells subscribers of "change_user_info" to refresh their
                                // view of the user.
                                UserSession.getInstance().setUserInfo(userInfo);
                                LiveEventBus.get("change_user_info").post("change");
                                // Closing is left to the dialog's dismissal, which comes after
                                // 2000 ms, so the success message is seen before the screen goes.
                                new TipsDialog.Builder(getActivity())
                                        .setIcon(R.drawable.tips_finish_ic)
                                        .setMessage(R.string.password_reset_success)
                                        .setDuration(2000)
                                        .addOnDismissListener((dialog)->{
                                            onPasswordResetDismissed(dialog);
                                        }).show();
                            }else{
                                toast(userInfo.getMessage());
                            }
                        }

                        private void onPasswordResetDismissed(BaseDialog dialog) {
                            finish();
                        }

                        @Override
                        public void onEnd(Call call) {
                            // onEnd runs after success or failure, so the dialog shown before the
                            // request is always hidden.
                            super.onEnd(call);
                            hideDialog();
                        }
                    });
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The done key submits only while the commit button is enabled, so the keyboard passes the
        // same gate as a tap. Returning true consumes the action; false leaves it to default
        // keyboard handling.
        if (actionId == EditorInfo.IME_ACTION_DONE && commitButton.isEnabled()) {
            // Submit from the keyboard's done action
            onClick(commitButton);
            return true;
        }
        return false;
    }

}
