/*
 * Lets the user write a question to the user passed in at launch and post it under a chosen
 * category. At startup the category list is fetched into the categories field. The first tap on
 * the category field builds a bottom wheel picker from that list, and picking an entry stores it
 * in selectedCategory. The publish button checks the title, the content and the selected category
 * in that order, then posts them with the target user id. The screen closes only when the server
 * answers code 1.
 */
package com.talretix.control.ui.faqs;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talretix.control.bean.ArticleCategoryBean;
import com.talretix.control.bean.ArticleCategoryRootBean;
import app.dialog.WheelPickerDialog;
import com.talretix.control.http.api.ArticleEditApi;
import com.talretix.control.http.api.PublishArticleCategoryApi;
import com.talretix.control.http.model.CommonData;
import com.talretix.control.http.model.UserInfo;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.demo.R;
import com.hjq.demo.aop.ClickCheck;
import com.hjq.demo.aop.SingleClick;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.List;

public final class AskQuestionActivity extends AppActivity {

    @SingleClick
    public static void start(BaseActivity activity, UserInfo userInfo) {
        // 提问
        final Intent intent = new Intent(activity, AskQuestionActivity.class);
        // The cast requires UserInfo to be Serializable, otherwise it throws ClassCastException
        // when the screen is started.
        intent.putExtra(EXTRA_USER_INFO, (java.io.Serializable) userInfo);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    /**
     * Key shared by start and initData. When it is absent, userInfo stays null: the title keeps
     * its default and no target id is sent.
     */
    private static final String EXTRA_USER_INFO = "UserInfo";

    public EditText titleEditText;
    public EditText contentEditText;
    public TextView categoryTextView;
    public UserInfo userInfo;
    public WheelPickerDialog.Builder categoryDialog;
    public List<ArticleCategoryBean> categories;
    public ArticleCategoryBean selectedCategory;

    @Override
    public int getLayoutId() {
        return R.layout.fc_act_ask_question;
    }

    @Override
    public void initView() {
        titleEditText = findViewById(R.id.et_title);
        contentEditText = findViewById(R.id.et_question);
        categoryTextView = findViewById(R.id.tv_select);
        setOnClickListener(R.id.btn_publish, R.id.tv_select);
    }

    @Override
    public void initData() {
        userInfo = getSerializable(EXTRA_USER_INFO);
        if (userInfo != null) {
            setTitle(String.format("向 %s 提问", userInfo.getNickname()));
        }
        // 加载问答分类数据
        loadCategories("19");
    }

    /**
     * {@link View.OnClickListener}
     *
     * @param v 被点击的View对象
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_publish) {
            submitQuestion();
        } else if (v.getId() == R.id.tv_select) {
            showClassifyDialog();
        }
    }

    /**
     * Called with type "19" from initData. If the data is null or the list is empty, categories
     * stays null, so the picker never opens.
     */
    private void loadCategories(String articleType) {
        EasyHttp.get(this)
                .api(new PublishArticleCategoryApi().setType(articleType))
                .request(new HttpCallback<HttpData<ArticleCategoryRootBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleCategoryRootBean> result) {
                        super.onSucceed(result);
                        if (result == null || result.getData() == null
                                || result.getData().getList().isEmpty()) {
                            return;
                        }
                        // 保存分类数据
                        categories = result.getData().getList();
                    }
                });
    }

    /**
     * 显示分类列表弹窗
     */
    @ClickCheck
    public void showClassifyDialog() {
        // The picker is built from the categories, so it stays closed until they have loaded.
        if (categories == null) {
            return;
        }
        // The picker is built on the first tap and reused afterwards, so it holds the categories
        // that had loaded by then.
        if (categoryDialog == null) {
            categoryDialog = new WheelPickerDialog.Builder(getContext())
                    .setItems(categories)
                    .setOnResultListener(this::onCategoryPicked)
                    .setGravity(Gravity.BOTTOM)
                    .setAnimStyle(BaseDialog.ANIM_BOTTOM);
        }
        categoryDialog.show();
    }

    /**
     * 选中某个分类后回调
     */
    public void onCategoryPicked(BaseDialog dialog, int position, ArticleCategoryBean item) {
        // The stored category is what submitQuestion checks and whose id it sends as the type id.
        selectedCategory = item;
        categoryTextView.setText(item.getTitle());
    }

    /**
     * 提交提问
     */
    private void submitQuestion() {
        // Each check shows a toast and stops at the first failure. A title must be non-empty, and
        // content of 4 characters is rejected while 5 passes.
        final String title = titleEditText.getText().toString();
        if (TextUtils.isEmpty(title)) {
            toast("请输入标题！");
            return;
        }
        final String questionStr = contentEditText.getText().toString();
        if (questionStr.length() < 5) {
            toast("内容长度必须大于5个字！");
            return;
        }
        if (selectedCategory == null) {
            toast("请选择分类！");
            return;
        }
        final ArticleEditApi api = new ArticleEditApi()
                .setTypeId(String.valueOf(selectedCategory.getId()))
                .setTitle(title).setContent(questionStr);
        // The target user id is attached only when a UserInfo came with the intent.
        if (userInfo != null) {
            api.setToid(String.valueOf(userInfo.getUserid()));
        }
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<CommonData<String>>(this) {
                    @Override
                    public void onSucceed(CommonData<String> result) {
                        super.onSucceed(result);
                        if (result == null) {
                            return;
                        }
                        // Only code 1 counts as success. For any other code this method shows
                        // nothing and the screen stays open.
                        if (result.getCode() == 1) {
                            // 上传成功
                            toast("提交成功！");
                            // The screen closes 360 ms after the toast is shown.
                            postDelayed(this::finishActivity, 360);
                        }
                    }

                    // Inside the anonymous callback, this::finishActivity binds to the callback
                    // object, so this helper forwards to the enclosing activity's finish().
                    private void finishActivity() {
                        finish();
                    }
                });
    }
}
