package app.ui.qa;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.k0;
import b.b.l0;
import b.i.c.c_2;

import app.config.BaseListFragment;
import app.util.ImageLoader;
import c.i.b.d_2;
import c.i.c.d.g_2;
import c.i.e.b_2;
import c.i.e.l.a_2;

import com.talretix.control.bean.UserBean;
import com.talretix.control.http.api.QaRankApi;
import com.talretix.control.http.model.UserInfo;
import com.talretix.control.ui.faqs.QaPersonalDetailActivity;
import com.hjq.demo.R;
import com.hjq.demo.http.model.HttpData;
import com.makeramen.roundedimageview.RoundedImageView;

import okhttp3.Call;

/**
 *    desc   : 问答排行榜
 */
public class QaRankFragment extends BaseListFragment {
    private int type = 0;
    private int sortIndex = 0;
    public QaRankApi.DataBean data;

    public static QaRankFragment newInstance(int type) {
        QaRankFragment fragment = new QaRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.g3(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        super.initView();

        RecyclerView recyclerView = new RecyclerView(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        recyclerView.setLayoutParams(layoutParams);

        TabAdapter tabAdapter = new TabAdapter(getContext());
        tabAdapter.X("周榜");
        tabAdapter.X("月榜");
        tabAdapter.X("总榜");
        tabAdapter.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public boolean onTabSelected(int index) {
                sortIndex = index;
                updateSortedList();
                return true;
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),3,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(tabAdapter);
        addStatusView(recyclerView);
    }

    @Override
    public void onViewCreated(@k0 View view, @l0 Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        type = B0().getInt("type",0);
        pageSize = 100;
    }

    @Override
    public void onListItemClick(RecyclerView recyclerView, g_2 adapter, View view, int position) {

        UserBean userBean = (UserBean) adapter.e0(position);

        UserInfo userInfo = new UserInfo(userBean.getUserid(),
                userBean.getNickname(),
                userBean.getFace());
        QaPersonalDetailActivity.start(getAttachActivity(), userInfo);
    }

    @Override
    public g_2 createAdapter() {
        return new QaRankFragment.RankAdapter(getContext());
    }

    @Override
    public String getRequestUrl() {
        return "排行榜";
    }

    @Override
    public void requestData() {
        b_2.f(this)
                .a(new QaRankApi())
                .s(new a_2<HttpData<QaRankApi.DataBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<QaRankApi.DataBean> result) {
                        super.onSucceed(result);
                        if (result == null || result.getData() == null) {
                            return;
                        }

                        data = result.getData();
                        updateSortedList();
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        resetRefreshState();
                    }
                });

    }

    private void updateSortedList(){
        if(data != null){
            if(sortIndex == 0){

                showListData(data.getList1());

            }else if(sortIndex == 1){

                showListData(data.getList2());

            }else if(sortIndex == 2){

                showListData(data.getList3());

            }
        }else{
            requestData();
        }
    }

    public interface OnTabSelectListener{
        boolean onTabSelected(int index);
    }

    public class TabAdapter extends g_2<String> implements d_2.c_2{

        private int selectedIndex = 0;

        @l0
        private OnTabSelectListener listener;

        public TabAdapter(Context context){
            super(context);
            T(this);
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            selectedIndex = position;
            j();
            listener.onTabSelected(position);
        }

        public void setOnTabSelectListener(@l0 OnTabSelectListener listener){
            this.listener = listener;
        }

        @k0
        @Override
        public TabViewHolder onCreateViewHolder(@k0 ViewGroup parent, int viewType) {
            return new TabAdapter.TabViewHolder();
        }

        public final class TabViewHolder extends d_2<d_2<?>.e_2>.e_2  {

            private final TextView titleView = (TextView)findViewById(R.id.tv_title);

            private TabViewHolder() {
                super(R.layout.fc_item_tab);
            }

            @Override
            public void T(int position){
                titleView.setText(e0(position));

                if(selectedIndex == position){
                    titleView.setTextColor(c_2.e(getContext(), R.color.text_color_yellow));
                }else{
                    titleView.setTextColor(c_2.e(getContext(), R.color.text_color_999));
                }
            }
        }
    }

    public class RankAdapter extends g_2<UserBean> {

        public RankAdapter(Context context){
            super(context);
        }

        @k0
        @Override
        public RankViewHolder onCreateViewHolder(@k0 ViewGroup parent, int viewType) {
            return new RankViewHolder();
        }

        public final class RankViewHolder extends d_2<d_2<?>.e_2>.e_2 {

            private final TextView rankView = (TextView)findViewById(R.id.tv_sort);

            private final TextView nameView = (TextView)findViewById(R.id.tv_user_name);

            private final TextView askNumView = (TextView)findViewById(R.id.tv_ask_num);

            private final RoundedImageView avatarView = (RoundedImageView) findViewById(R.id.iv_avatar);

            private RankViewHolder(){
                super(R.layout.fc_item_rank);
            }

            @Override
            public void T(int position) {
                UserBean bean = e0(position);

                ImageLoader.load(avatarView, bean.getFace());
                nameView.setText(bean.getNickname());

                askNumView.setText(bean.getCount() + "");

                rankView.setText((position+1) + "");
                if(position == 0){
                    rankView.setText("");
                    rankView.setBackgroundResource(R.drawable.ic_rank1);
                }else if(position == 1){
                    rankView.setTextColor(c_2.e(getContext(), com.hjq.base.R.color.white));
                    rankView.setBackgroundResource(R.drawable.ic_rank2);
                }else if(position == 2){
                    rankView.setTextColor(c_2.e(getContext(), com.hjq.base.R.color.white));
                    rankView.setBackgroundResource(R.drawable.ic_rank3);
                }else{
                    rankView.setTextColor(c_2.e(getContext(), R.color.text_color_333));
                    rankView.setBackground(null);
                }
            }

        }

    }
}
