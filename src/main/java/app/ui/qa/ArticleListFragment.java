package app.ui.qa;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import b.b.k0;
import b.b.l0;

import app.config.BaseListFragment;
import app.util.ImageLoader;
import c.i.b.d_2;
import c.i.c.d.g_2;
import c.i.e.b_2;
import c.i.e.l.a_2;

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

    private int type = 0; //0最新,1热门,2待解决

    public String order = "new";

    /**
     *   加载文章详情并打开
     */
    private void loadArticleDetail(String id,String type) {
        showDialog();
        b_2.f(this)
                .a(new ArticleDetailApi()
                        .setId(id)
                        .setType(type))
                .s(new a_2<HttpData<ArticleDetailApi.DataBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ArticleDetailApi.DataBean> data) {
                        super.onSucceed(data);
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

    public static ArticleListFragment newInstance(int type) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.g3(bundle);
        return fragment;
    }

    @Override
    public void requestData() {
        ArticleListApi api = new ArticleListApi()
                .setType("b")
                .setId("19")
                .setorder(order)
                .setPage(pageIndex);
        b_2.f(this)
                .a(api)
                .s(new a_2<HttpData<ArticleRootBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ArticleRootBean> data) {
                        super.onSucceed(data);
                        if(data != null
                                && data.getData() != null
                                && data.getData().getList() != null){
                            List<ArticleBean> list = data.getData().getList();

                            showListData(list);
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        resetRefreshState();
                    }
                });
    }


    @Override
    public void onViewCreated(@k0 View view, @l0 Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        type = B0().getInt("type",0);

        if(type == 0){ //0 最新,1 热门,2 待解决
            order = "new";
        }else if(type == 1){
            order = "hot";
        }else if(type == 2){
            order = "undo";
        }

    }

    @Override
    public void onListItemClick(RecyclerView recyclerView, g_2 adapter, View view, int position) {
        ArticleBean articleBean = (ArticleBean) adapter.e0(position);

        loadArticleDetail(articleBean.getId(),"b");
    }

    @Override
    public g_2 createAdapter() {
        return new ArticleAdapter(getContext());
    }

    @Override
    public String getRequestUrl() {
        if(type == 0){ //最新
            return "最新";
        }else if(type == 1){ //热门
            return "热门";
        }
        return "待解决";
    }

    public class ArticleAdapter extends g_2<ArticleBean> {

        public ArticleAdapter(Context context) {
            super(context);
        }

        @k0
        @Override
        public ArticleAdapter.ArticleViewHolder onCreateViewHolder(@k0 ViewGroup parent, int viewType) {
            return new ArticleViewHolder();
        }

        public final class ArticleViewHolder extends d_2<d_2<?>.e_2>.e_2 {

            private final TextView titleView = (TextView) findViewById(R.id.tv_title);
            private final TextView descView = (TextView) findViewById(R.id.tv_des);
            private final TextView userNameView = (TextView) findViewById(R.id.tv_user_name);
            private final TextView timeView = (TextView) findViewById(R.id.tv_time);
            private final TextView askNumView = (TextView) findViewById(R.id.tv_ask_num);
            private final RoundedImageView avatarView = (RoundedImageView) findViewById(R.id.iv_avatar);

            private ArticleViewHolder() {
                super(R.layout.fc_item_fqas);
            }

            @Override
            public void T(int position) {
                ArticleBean bean = e0(position);
                ImageLoader.load(avatarView, bean.getFace());

                titleView.setText(bean.getTitle());
                if(TextUtils.isEmpty(bean.getDescription())){
                    descView.setVisibility(View.GONE);
                }else{
                    descView.setVisibility(View.VISIBLE);
                    descView.setText(bean.getDescription());
                }
                userNameView.setText(bean.getWriter());
                timeView.setText(bean.getPublishDateStr());
                askNumView.setText("回答（" + bean.getReplys() +"）");
            }
        }
    }
}
