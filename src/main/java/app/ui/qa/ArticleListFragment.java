/*
 * Shows one tab of a paged article list and opens a tapped article in a web page. newInstance
 * stores the tab number in the arguments, and onViewCreated turns it into the order string.
 * requestData sends that order with the fixed type "b", id "19" and the current pageIndex, and
 * hands each page to showListData. Tapping an item child fetches that article's detail and starts
 * CommonWebActivity with the first result's redirect URL. The loading dialog and the list's
 * refresh state are cleared in onEnd callbacks, so they end whether the request succeeds or fails.
 */
package app.ui.qa;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.BaseListFragment;
import app.util.ImageLoader;
import com.hjq.base.BaseAdapter;
import com.hjq.demo.app.AppAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import com.talretix.control.bean.ArticleBean;
import com.talretix.control.bean.ArticleDetailBean;
import com.talretix.control.bean.ArticleRootBean;
import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.http.api.ArticleDetailApi;
import com.talretix.control.http.api.ArticleListApi;
import com.hjq.demo.R;
import com.hjq.demo.http.model.HttpData;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import okhttp3.Call;

/**
 *    desc   : 文章列表
 */
public class ArticleListFragment extends BaseListFragment {

    /**
     * Tab number read from the arguments. 0, 1 and 2 choose the order and the title; any other
     * value gets the third title and leaves order at "new".
     */
    private int type = 0; //0最新,1热门,2待解决

    /**
     * Order string sent with every list request. It stays "new" until onViewCreated maps the tab,
     * so a request made before that sends "new".
     */
    public String order = "new";

    /**
     *   加载文章详情并打开
     */
    private void loadArticleDetail(String id,String type) {
        // The dialog shown here is hidden only in onEnd, which runs after both success and
        // failure.
        showDialog();
        EasyHttp.get(this)
                .api(new ArticleDetailApi()
                        .setId(id)
                        .setType(type))
                .request(new HttpCallback<HttpData<ArticleDetailApi.DataBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ArticleDetailApi.DataBean> data) {
                        super.onSucceed(data);
                        // Only a non-empty detail list opens a page; an empty one leaves the user
                        // on the list with the dialog closed.
                        if(data != null
                                && data.getData() != null
                                && !data.getData().getList().isEmpty()){

                            ArticleDetailBean articleBean = data.getData().getList().get(0);
                            CommonWebActivity.start(getContext(),articleBean.getRedirecturl());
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
     * Builds the fragment with its tab number in the arguments, where onViewCreated reads it back;
     * a fragment made without this method has no arguments to read.
     */
    public static ArticleListFragment newInstance(int type) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void requestData() {
        // The page number comes from pageIndex, which the base list fragment owns; only order
        // differs between tabs.
        ArticleListApi api = new ArticleListApi()
                .setType("b")
                .setId("19")
                .setorder(order)
                .setPage(pageIndex);
        EasyHttp.get(this)
                .api(api)
                .request(new HttpCallback<HttpData<ArticleRootBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ArticleRootBean> data) {
                        super.onSucceed(data);
                        // A null list is skipped without calling showListData, so the items
                        // already shown stay as they are.
                        if(data != null
                                && data.getData() != null
                                && data.getData().getList() != null){
                            List<ArticleBean> list = data.getData().getList();

                            showListData(list);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Undoes one step of pageIndex after a failure, never going below 1; for
                        // example, a failed request for page 3 leaves pageIndex at 2.
                        if (pageIndex > 1) pageIndex--;
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // Runs after both success and failure, so the refresh state is reset
                        // either way.
                        resetRefreshState();
                    }
                });
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requires arguments as set by newInstance; a missing "type" key gives 0.
        type = getArguments().getInt("type",0);

        // For example, type 1 sets order to "hot", which requestData then sends.
        if(type == 0){ //0 最新,1 热门,2 待解决
            order = "new";
        }else if(type == 1){
            order = "hot";
        }else if(type == 2){
            order = "undo";
        }

    }

    @Override
    public void onItemChildClicked(RecyclerView recyclerView, AppAdapter adapter, View view, int position) {
        // The item is taken from the adapter by position and cast to ArticleBean, which matches
        // ArticleAdapter's item type.
        ArticleBean articleBean = (ArticleBean) adapter.getItem(position);

        // Detail type "b" is the same type used for the list request.
        loadArticleDetail(articleBean.getId(),"b");
    }

    @Override
    public AppAdapter createAdapter() {
        return new ArticleAdapter(getContext());
    }

    @Override
    public String getListTitle() {
        // Any type other than 0 or 1 falls through to the last title.
        if(type == 0){ //最新
            return "最新";
        }else if(type == 1){ //热门
            return "热门";
        }
        return "待解决";
    }

    /**
     * Holds ArticleBean items and creates a single view holder type for all rows.
     */
    public class ArticleAdapter extends AppAdapter<ArticleBean> {

        public ArticleAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ArticleAdapter.ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ArticleViewHolder();
        }

        public final class ArticleViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            private final TextView titleView = findViewById(R.id.tv_title);
            private final TextView descView = findViewById(R.id.tv_des);
            private final TextView userNameView = findViewById(R.id.tv_user_name);
            private final TextView timeView = findViewById(R.id.tv_time);
            private final TextView askNumView = findViewById(R.id.tv_ask_num);
            private final RoundedImageView avatarView = findViewById(R.id.iv_avatar);

            private ArticleViewHolder() {
                super(R.layout.fc_item_fqas);
            }

            @Override
            public void onBindView(int position) {
                ArticleBean bean = getItem(position);
                ImageLoader.load(avatarView, bean.getFace());

                titleView.setText(bean.getTitle());
                // Both branches set visibility because holders are reused; without the VISIBLE
                // branch, a row that once hid its description would stay hidden.
                if(TextUtils.isEmpty(bean.getDescription())){
                    descView.setVisibility(View.GONE);
                }else{
                    descView.setVisibility(View.VISIBLE);
                    descView.setText(bean.getDescription());
                }
                userNameView.setText(bean.getWriter());
                timeView.setText(bean.getPublishDateStr());
                // The reply count is shown inside full-width parentheses after the label; for
                // example, 5 replies gives 回答（5）.
                askNumView.setText("回答（" + bean.getReplys() +"）");
            }
        }
    }
}
