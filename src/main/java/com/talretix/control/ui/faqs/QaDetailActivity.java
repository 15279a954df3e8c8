/*
 * Shows one question with its replies and lets the user post a reply. Either start method opens
 * it, with a serialized article bean or with only an id. If a bean is present, initData binds its
 * fields at once, then always requests the detail, whose title and body overwrite the header and
 * whose reply list fills the adapter. Pull-to-refresh and load-more both send that same detail
 * request after 100 ms, and only refresh clears the adapter first. Each request's onEnd hides the
 * dialog and stops the refresh layout's animations.
 */
package com.talretix.control.ui.faqs;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import androidx.annotation.NonNull;

import app.fire.control.ui.personal.adapter.ReplyListAdapter;
import app.util.ImageLoader;
import app.util.StringUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.talretix.control.bean.ArticleBean;
import com.talretix.control.bean.ArticleDetailBean;
import com.talretix.control.http.api.ArticleDetailApi;
import com.talretix.control.http.api.ArticleReplyApi;
import com.hjq.base.BaseActivity;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.model.HttpData;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import okhttp3.Call;

public final class QaDetailActivity extends AppActivity
        implements OnRefreshLoadMoreListener, com.hjq.base.BaseAdapter.OnItemClickListener {

    /**
     * Extra key for the serialized ArticleBean, which initData reads back with getSerializable.
     */
    private static final String ARTICLE_BEAN_KEY = "ArticleBean";

    /**
     * Extra key for an id-only launch, read by loadDetail and submitReply only when article is
     * null.
     */
    private static final String ARTICLE_ID_KEY = "ArticleId";

    private ImageView writerAvatar;
    private TextView questionerName;
    private TextView questionText;
    private TextView topBadge;
    private TextView answerCount;
    private TextView goodPostCount;
    private TextView publishTime;
    private TextView questionLine;
    private TextView questionBody;
    private ImageView packUpIcon;
    private TextView packUpText;
    private EditText replyEdit;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView contentList;
    private ReplyListAdapter replyAdapter;
    /**
     * Stays null when the activity is opened by id, so bindArticle never runs and the header is
     * filled only by the detail response.
     */
    public ArticleBean article;
    /**
     * True means questionBody is shown and questionLine hidden, as onClick sets them; each pack-up
     * click flips it.
     */
    public boolean expanded = true;

    @com.hjq.demo.aop.Log
    public static void start(BaseActivity baseActivity, ArticleBean article){
        Intent intent = new Intent(baseActivity, QaDetailActivity.class);
        intent.putExtra(ARTICLE_BEAN_KEY, article);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(baseActivity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        baseActivity.startActivity(intent);
    }

    @com.hjq.demo.aop.Log
    public static void start(BaseActivity baseActivity, String id){
        Intent intent = new Intent(baseActivity, QaDetailActivity.class);
        intent.putExtra(ARTICLE_ID_KEY, id);
        if (!(baseActivity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        baseActivity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fc_act_qa_detail;
    }


    @Override
    public void initView() {
        writerAvatar = findViewById(R.id.iv_writer);
        questionerName = findViewById(R.id.tv_q_name);
        questionText = findViewById(R.id.tv_q);
        topBadge = findViewById(R.id.tv_istop);
        answerCount = findViewById(R.id.tv_answer_count);
        goodPostCount = findViewById(R.id.tv_good_post);
        publishTime = findViewById(R.id.tv_time);
        questionLine = findViewById(R.id.tv_question_line);
        questionBody = findViewById(R.id.tv_question);
        packUpIcon = findViewById(R.id.ic_pack_up);
        packUpText = findViewById(R.id.tv_pack_up);
        replyEdit = findViewById(R.id.et_reply);

        // Clicks on these four views are routed to onClick.
        setOnClickListener(R.id.iv_close, R.id.ic_pack_up, R.id.tv_pack_up, R.id.tv_reply);

        refreshLayout = findViewById(R.id.rl_content_refresh);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        contentList = findViewById(R.id.rv_content_list);
        replyAdapter = new ReplyListAdapter(this);
        replyAdapter.setOnItemClickListener(this);
        // Replies inserted by setData fade in.
        contentList.setItemAnimator(new jp.wasabeef.recyclerview.animators.FadeInAnimator());
        contentList.setAdapter(replyAdapter);
    }

    @Override
    public void initData() {
        // Null when the intent carried only an id.
        article = getSerializable(ARTICLE_BEAN_KEY);
        if (article != null) {
            bindArticle();
        }
        // Runs even when the bean is present, so the header first shows the bean's description and
        // then the detail's body once it arrives.
        loadDetail(true);
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        // Lets the layout adjust for the soft keyboard so the reply field stays reachable.
        return super.createStatusBarConfig()
                .keyboardEnable(true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The 100 ms delay lets the refresh gesture settle before the request starts.
        postDelayed(this::refresh, 100);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        postDelayed(this::loadMore,100);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

    }

    private void loadMore() {
        loadDetail(false);
    }

    private void refresh() {
        loadDetail(true);
    }

    /**
     * The flag only decides whether the adapter is cleared. No page value is sent, so load-more
     * requests the same detail as refresh, with the same type "b".
     */
    private void loadDetail(boolean refresh) {
        // Without an article bean, the id passed in the intent is used
        String articleId = article == null ? getString(ARTICLE_ID_KEY) : article.getId();
        if (refresh) {
            // The list stays empty until the response arrives, and it stays empty if the request
            // fails.
            replyAdapter.clearData();
        }
        requestDetail(articleId, "b");
    }

    private void requestDetail(String id, String type) {
        // hideDialog in onEnd closes this dialog whether the call succeeds or fails.
        showDialog();
        EasyHttp.get(this)
                .api(new ArticleDetailApi().setId(id).setType(type))
                .request(new HttpCallback<HttpData<ArticleDetailApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleDetailApi.DataBean> data) {
                        super.onSucceed(data);
                        // Only the first detail is used. A null payload or an empty list leaves
                        // the views as bindArticle set them and skips finishLoading.
                        if(data != null && data.getData() != null && !data.getData().getList().isEmpty()){
                            List<ArticleDetailBean> detailBeans = data.getData().getList();
                            ArticleDetailBean detailBean = detailBeans.get(0);
                            questionText.setText(StringUtils.fromHtml(detailBean.getTitle()));
                            CharSequence bodyStr = StringUtils.fromHtml(detailBean.getBody());
                            questionLine.setText(bodyStr);
                            questionBody.setText(bodyStr);
                            // setData replaces the old replies, and the count comes from the
                            // adapter afterwards, so three replies show as "共3个".
                            replyAdapter.setData(data.getData().getReply());
                            answerCount.setText(String.format("共%s个", replyAdapter.getItemCount()));
                            // Marks the list as having no more data, so the load-more footer stops
                            // after the first successful response.
                            finishLoading();
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        hideDialog();
                        // Called on every outcome, so a failed request still stops the refresh
                        // spinner.
                        finishRefreshState();
                    }
                });
    }

    private void submitReply() {
        // Resolves the id the same way as loadDetail.
        String id = article == null ? getString(ARTICLE_ID_KEY) : article.getId();
        String reply = replyEdit.getText().toString().trim();
        // The trimmed text must have at least two characters; for example " a " trims to "a",
        // length 1, and is rejected with a toast.
        if("".equals(reply) || reply.length() < 2){
            toast("请输入有效回答！");
            return;
        }
        showDialog();
        EasyHttp.post(this)
                .api(new ArticleReplyApi().setAid(id).setContent(reply))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        super.onSucceed(result);
                        // Only code 1 clears the input. Any other code keeps the text so it can be
                        // sent again, and the reply list is not reloaded in either case.
                        if (result.getCode() == 1) {
                            toast("回答成功！");
                            replyEdit.setText("");
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        hideDialog();
                    }
                });
    }

    /**
     * Requires a non-null article; initData calls it only after that check.
     */
    private void bindArticle(){
        // An empty face URL skips the load, leaving whatever image the layout provides.
        if (!TextUtils.isEmpty(article.getFace())) {
            ImageLoader.load(writerAvatar, article.getFace());
        }
        questionerName.setText(article.getWriter());
        questionText.setText(StringUtils.fromHtml(article.getTitle()));
        CharSequence questionStr = StringUtils.fromHtml(article.getDescription());
        questionLine.setText(questionStr);
        questionBody.setText(questionStr);
        // The badge shows only when istop equals 1; any other value hides it.
        topBadge.setVisibility(article.getIstop() == 1 ? View.VISIBLE : View.GONE);
        goodPostCount.setText(String.valueOf(article.getGoodpost()));
        publishTime.setText(article.getPublishDateStr());
    }

    /**
     * Returns early if initView has not yet assigned the refresh layout.
     */
    public void finishRefreshState() {
        if (refreshLayout == null) {
            return;
        }
        // The argument is the delay before the refresh and load-more animations end.
        refreshLayout.finishRefresh(1);
        refreshLayout.finishLoadMore(1);
    }

    /**
     * Unlike finishRefreshState, this has no null check and relies on initView having run.
     */
    public void finishLoading() {
        refreshLayout.setNoMoreData(true);
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @com.hjq.demo.aop.SingleClick
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            finish();
        } else if (v.getId() == R.id.ic_pack_up || v.getId() == R.id.tv_pack_up) {
            // Switch between the one-line and the full question text
            if(expanded){
                // Collapsing shows the one-line view, hides the full body, and switches the icon
                // and label to the expand action.
                expanded = false;
                packUpIcon.setImageResource(R.drawable.fc_ic_open);
                packUpText.setText("展开");
                questionLine.setVisibility(View.VISIBLE);
                questionBody.setVisibility(View.GONE);
            }else {
                // Expanding reverses each of those four steps.
                expanded = true;
                packUpIcon.setImageResource(R.drawable.fc_ic_put_away);
                packUpText.setText("收起");
                questionLine.setVisibility(View.GONE);
                questionBody.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.tv_reply) {
            // Input checks and the request happen in submitReply.
            submitReply();
        }
    }


}
