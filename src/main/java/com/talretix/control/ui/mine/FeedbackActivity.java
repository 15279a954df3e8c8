/*
 * Collects user feedback: the user picks a category from a bottom wheel picker built with a
 * FeedbackItemListener, then types a reason while a counter shows its length. onClassifySelected
 * writes the chosen item into mQuestionView, which handlerSubmit later reads. On submit the
 * category and reason are checked, joined into one description, and posted only when a user is
 * logged in; a code-1 reply closes the screen.
 */
package com.talretix.control.ui.mine;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.dialog.WheelPickerDialog;
import app.mine.home.FeedbackItemListener;
import app.util.UserSession;
import com.hjq.demo.aop.ClickCheck;

import com.talretix.control.http.api.ArticleFeedbackApi;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.model.HttpData;

import okhttp3.Call;

/**
 * desc   : 意见反馈
 */
public final class FeedbackActivity extends AppActivity{

    /**
     * Holds the chosen category text; empty means no category was picked yet, which blocks
     * submission.
     */
    public TextView mQuestionView;
    /**
     * Shows the current length against 400, updated by the text watcher in initView.
     */
    public TextView mLengthView;
    public EditText mReasonView;
    //类别对话框
    public WheelPickerDialog.Builder mClassifyDialog;

    /**
     * Dispatches the two click ids registered in initView.
     */
    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.tv_select_question){
            //选择问题
            showClassifyDialog();
        } else if (view.getId()==R.id.btn_submit) {
            //提交建议
            handlerSubmit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fc_act_feedback;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mQuestionView=findViewById(R.id.tv_select_question);
        setOnClickListener(R.id.tv_select_question,R.id.btn_submit);
        mLengthView=findViewById(R.id.tv_text_length);
        mReasonView=findViewById(R.id.et_reason);

        mReasonView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The 400 here is only display text; this watcher does not cap the input length.
            @Override
            public void afterTextChanged(Editable s) {
                // 当前字数/总字数
                mLengthView.setText(String.format("%s/400", s.length()));

            }
        });
    }
    /**
     * 选择问题类别
     */
    @ClickCheck
    public void showClassifyDialog() {
        // The builder is made once and kept, so later taps reopen the same picker.
        if (mClassifyDialog == null) {
            mClassifyDialog=new WheelPickerDialog.Builder(getContext())
                .setItems("界面问题", "功能问题", "内容问题", "订单问题", "产品建议", "其他问题")
                .setOnResultListener(new FeedbackItemListener(this))
                .setGravity(Gravity.BOTTOM)
                    .setAnimStyle(com.hjq.base.action.AnimAction.ANIM_BOTTOM);

        }
        mClassifyDialog.show();
    }
    /**
     * 选择了问题类别
     */
    public void onClassifySelected(com.hjq.base.BaseDialog dialog, int position, String item) {

        // Only the item text is used; position and dialog are passed through unused by
        // setQuestionText.
        setQuestionText(dialog, position, item);
    }
    /**
     * 设置问题类别
     */
    private void setQuestionText(com.hjq.base.BaseDialog dialog, int position, String item) {

        mQuestionView.setText(item);
    }
    /**
     * 提交
     */
    private void handlerSubmit(){
        // Validation runs in order: category, then reason, then login, so input errors are
        // reported before the login prompt.
        String question=mQuestionView.getText().toString();
        if(TextUtils.isEmpty(question)){
            toast("请选择反馈的问题类型！");
            return;
        }
        String reason=mReasonView.getText().toString();
        if(TextUtils.isEmpty(reason)){
            toast("请输入您的建议！");
            return;
        }

        // Prefixes the category in brackets, e.g. category "功能问题" and reason "abc" become
        // "[功能问题]abc".
        reason=String.format("[%s]%s",question,reason);


        //就发送用户反馈请求
        // 当前用户未登录，提示先登录
        if(UserSession.getInstance().getUserInfo()==null){
            // A logged-out user gets a toast and no request is sent.
            toast("请先登录！");
            return;
        }
        showDialog();
        // Type and aid are sent as the fixed strings "0"; only the description varies.
        com.hjq.http.EasyHttp.post(FeedbackActivity.this).api(new ArticleFeedbackApi()
        .setType("0")
        .setAid("0")
        .setDescription(reason)

        ).request(new com.hjq.http.listener.HttpCallback<HttpData<String>>(this){
            @Override
            public void onSucceed(HttpData<String> result) {
                // A null result ends silently; onEnd still hides the loading dialog.
                if(result==null){
                    return;
                }
                // Code 1 means accepted: thank the user and close the screen; any other code shows
                // the server's message.
                if(result.getCode()==1){
                    FeedbackActivity.this.toast("感谢您的建议！");
                    FeedbackActivity.this.finish();
                    return;
                }
                FeedbackActivity.this.toast(result.getMessage());
            }

            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
                FeedbackActivity.this.hideDialog();
            }
        });
    }
}
