/*
 * Collects a free-text reason for an expert application and posts it to the server. initView wires
 * the input's length counter and the submit button. submit checks that the text is non-empty and
 * that a user is logged in before sending. It shows a progress dialog for the request and closes
 * the screen only when the response code is 1.
 */
package com.talretix.control.ui.mine;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.UserSession;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import com.talretix.control.http.api.ApplyExpertApi;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.model.HttpData;

import okhttp3.Call;

public final class ApplyExpertActivity extends AppActivity {
    public TextView lengthText;
    public EditText reasonInput;

    @Override
    public int getLayoutId() {
        return R.layout.fc_act_apply_expert;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        lengthText=findViewById(R.id.tv_text_length);
        reasonInput = findViewById(R.id.et_reason);
        findViewById(R.id.btn_submit).setOnClickListener((v)->{
            onSubmitClicked(v);
        });
        reasonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current character count over a fixed 400, for example 12 characters
                // gives "12/400"; this line only displays the count and enforces no limit itself.
                lengthText.setText(String.format("%s/400",s.length()));
            }
        });
    }


    private void onSubmitClicked(View view) {
        submit();
    }

    public void submit(){
        String reason=reasonInput.getText().toString();
        // Empty text stops here before the login check, so a logged-out user who typed nothing
        // sees only the reason prompt.
        if (TextUtils.isEmpty(reason)){
            toast("请输入您的理由！");
            return;
        }
        if (UserSession.getInstance().getUserInfo()==null){
            toast("请先登录！");
            return;
        }
        // The dialog is shown only after both checks pass, so no early return leaves it open.
        showDialog();
        EasyHttp.post(this)
                .api(new ApplyExpertApi().setContent(reason))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // A null body returns silently; onEnd still closes the dialog.
                        if(data==null){
                            return;
                        }
                        // Code 1 is the only success value; any other code shows the server's
                        // message and keeps the screen open so the user can retry.
                        if (data.getCode()==1){
                            toast("感谢您的提交，请等待审核！");
                            finish();
                        }else{
                            toast(data.getMessage());
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        // onEnd runs after success and failure alike, so hiding the dialog here
                        // covers both paths.
                        super.onEnd(call);
                        hideDialog();
                    }
                });
    }

}
