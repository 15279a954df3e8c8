/*
 * Sends feedback on an article to the server, using a type and an article id that are passed in
 * through start. start packs both values into the launch intent. onClick handles the submit
 * button: it checks the text and the login state, then posts the type, the id and the text
 * together. A response code of 1 shows thanks and finishes the screen; any other code shows the
 * server's message.
 */
package com.talretix.control.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.UserSession;
import com.hjq.demo.aop.ClickCheck;
import com.hjq.demo.aop.SingleClick;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import com.talretix.control.http.api.ArticleFeedbackApi;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.model.HttpData;

import okhttp3.Call;

public final class ArticleFeedbackActivity extends AppActivity {
   private final static String TYPE_KEY="type";
   private final static String AID_KEY="aid";
   public  EditText feedbackInput;
   public TextView lengthText;
   @SingleClick
   public static void start(Context context,String type,String aid){
       Intent intent = new Intent(context, ArticleFeedbackActivity.class);
       intent.putExtra(TYPE_KEY,type);
       intent.putExtra(AID_KEY,aid);
       // A context that is not an Activity has no task of its own, so NEW_TASK is needed to start
       // an activity from it.
       if (!(context instanceof Activity)) {
           intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       }
       context.startActivity(intent);
   }
    @Override
    public int getLayoutId() {
        return R.layout.fc_act_article_feedback;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        lengthText=findViewById(R.id.tv_text_length);
        feedbackInput = findViewById(R.id.et_reason);
        // Registers this activity as the button's listener, so taps arrive at onClick below.
        setOnClickListener(R.id.btn_submit);
        feedbackInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the length over a fixed 400, for example "57/400"; it limits nothing.
                lengthText.setText(String.format("%s/400",s.length()));
            }
        });
    }
    @ClickCheck
    @Override
    public void onClick(View view) {
        // Only the submit button is registered, but the id check stops any other view routed here
        // from sending a request.
        if(view.getId()==R.id.btn_submit){
            String feedback=feedbackInput.getText().toString();
            // Empty text returns before the login check and before the dialog is shown.
            if (TextUtils.isEmpty(feedback)){
                toast("请输入您的建议！");
                return;
            }
            if (UserSession.getInstance().getUserInfo()==null){
                toast("请先登录！");
                return;
            }
            showDialog();
            EasyHttp.post(this)
                    .api(new ArticleFeedbackApi().setType(getString(TYPE_KEY))
                            .setAid(getString(AID_KEY))
                            .setDescription(feedback))
                    .request(new HttpCallback<HttpData<String>>(this) {
                        @Override
                        public void onSucceed(HttpData<String> data) {
                            // A null body returns without a message; onEnd still hides the dialog.
                            if(data==null){
                                return;
                            }
                            // Only code 1 counts as success and finishes the screen; other codes
                            // keep the typed text so the user can resend.
                            if (data.getCode()==1){
                                toast("感谢您的建议！");
                                finish();
                            }else{
                                toast(data.getMessage());
                            }
                        }

                        @Override
                        public void onEnd(Call call) {
                            // Called after success or failure, so the dialog never stays up.
                            super.onEnd(call);
                            hideDialog();
                        }
                    });
        }
    }

}
