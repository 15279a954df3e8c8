/*
 * Pages a list of articles from one of two endpoints: newest when type is 0, hottest otherwise.
 * BaseListFragment provides the list, paging and refresh machinery. newInstance stores the type
 * argument, and onViewCreated reads it back. requestData then builds the request from the
 * pageIndex and pageSize fields shared with the base class, feeds results to showListData, and
 * ends the refresh state through resetRefreshState. An item child click fetches that article's
 * detail and opens its redirect URL in the web activity, with a progress dialog shown during the
 * request.
 */
package app.ui.article;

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
import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.http.api.ArticleDetailApi;
import com.talretix.control.http.api.ArticleHotApi;
import com.talretix.control.http.api.ArticleNewApi;
import com.hjq.demo.R;
import com.hjq.demo.http.model.HttpData;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import okhttp3.Call;

public class ArticleListFragment extends BaseListFragment {

    /**
     * Stays 0 until onViewCreated reads the argument, so a request made before then uses the newest-articles
     * endpoint.
     */
    private int type=0;
    /**
     * Binds ArticleBean rows to the fc_item_blogs layout. As a non-static inner class it needs a
     * fragment instance, which createAdapter supplies.
     */
    public class ArticleAdapter extends AppAdapter<ArticleBean> {

        public ArticleAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ArticleViewHolder();
        }

        public final class ArticleViewHolder extends BaseAdapter<?>.ViewHolder {

            private final TextView titleView=findViewById(R.id.tv_title);
            private final RoundedImageView picView=findViewById(R.id.iv_pic);
            private final TextView userNameView=findViewById(R.id.tv_user_name);
            private final TextView timeView=findViewById(R.id.tv_time);
            private final RoundedImageView avatarView=findViewById(R.id.iv_avatar);

            public ArticleViewHolder() {
                super(R.layout.fc_item_blogs);
            }

            @Override
            public void onBindView(int position) {
                ArticleBean articleBean=ArticleAdapter.this.getItem(position);
                // TextUtils.isEmpty covers both null and "", so a row without a picture hides the
                // image view entirely instead of leaving an empty slot.
                if(!TextUtils.isEmpty(articleBean.getLitpic())) {
                    picView.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(picView,articleBean.getLitpic());
                }else {
                    picView.setVisibility(View.GONE);
                }
                // Avatar, title, writer and date are set on every bind, so a recycled holder never
                // keeps an earlier row's values.
                ImageLoader.loadAvatar(avatarView,articleBean.getFace());
                titleView.setText(articleBean.getTitle());
                userNameView.setText(articleBean.getWriter());
                timeView.setText(articleBean.getPublishDateStr());
            }
        }
    }

    /**
     * Stores type under "type". onViewCreated reads it back with 0 as the default.
     */
    public static ArticleListFragment newInstance(int type){
        ArticleListFragment f=new ArticleListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        f.setArguments(bundle);
        return f;
    }
    @Override
    public void requestData() {
        // Both endpoints get the same type id "38" and the same paging values; only the request
        // class differs.
        com.hjq.http.config.IRequestApi request=null;
        // Type 0 picks ArticleNewApi; every other value, including 1, picks ArticleHotApi.
        if(type==0) {
            request = new ArticleNewApi()
                    .setTypeid("38")
                    .setPage(pageIndex)
                    .setPagesize(pageSize);
        }else {
            request = new ArticleHotApi()
                    .setTypeid("38")
                    .setPage(pageIndex)
                    .setPagesize(pageSize);
        }
        EasyHttp.get(this).api(request).request(new HttpCallback<HttpData<ArrayList<ArticleBean>>>(this) {
            @Override
            public void onSucceed(HttpData<ArrayList<ArticleBean>> data) {
                super.onSucceed(data);
                // A null response or null result skips showListData, but resetRefreshState in
                // onEnd still runs.
                if (data!=null && data.getResult()!=null){
                    ArrayList<ArticleBean> articles=data.getResult();
                    showListData(articles);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // Undoes one step of pageIndex when a page after the first fails, keeping it at 1
                // or above.
                if (pageIndex > 1) pageIndex--;
            }

            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
                resetRefreshState();
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        type=getArguments().getInt("type",0);
    }

    @Override
    public void onItemChildClicked(RecyclerView recyclerView, AppAdapter adapter, View view, int position) {
        // The item is cast to ArticleBean to match ArticleAdapter, and it is opened with detail
        // type "b", the same value UserArticleListFragment sends.
        ArticleBean item=(ArticleBean) adapter.getItem(position);
        openArticleDetail(item.getId(),"b");
    }

    /**
     * Fetches the detail and opens the first entry's redirect URL; a null response, null data or
     * empty list opens nothing. The type parameter shadows the field, and the parameter is what
     * gets sent to the API.
     */
    private void openArticleDetail(String id, String type){
        showDialog();
        EasyHttp.get(this).api(new ArticleDetailApi()
                        .setId(id)
                        .setType(type))
                .request(new HttpCallback<HttpData<ArticleDetailApi.DataBean>>(this){
                    @Override
                    public void onSucceed(HttpData<ArticleDetailApi.DataBean> listDataBean) {
                        super.onSucceed(listDataBean);
                        if (listDataBean==null ||listDataBean.getData()==null || listDataBean.getData().getList().isEmpty()){
                            return;
                        }
                        ArticleDetailBean bean=listDataBean.getData().getList().get(0);
                        CommonWebActivity.start(getContext(),bean.getRedirecturl());
                    }
                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // This call is in onEnd so it follows the showDialog() at the start of this method
                        // even when onSucceed returns early.
                        hideDialog();
                    }
                });
    }
    @Override
    public AppAdapter createAdapter() {
        return new ArticleAdapter(getContext());
    }

    @Override
    public String getListTitle() {
        // Follows the same rule as requestData: 0 labels the newest list, and any other value
        // labels the hottest.
        return type==0?"最新":"最热";
    }
}
