/*
 * Shows a user ranking with three period tabs above the list and opens a user's page on tap. One
 * request to QaRankApi returns all three lists in a single DataBean, which is stored in data. The
 * tab row built in initView only changes sortIndex and calls updateSortedList, which shows the
 * matching list without another request. If no data has arrived yet, updateSortedList starts a
 * request instead, and the success callback calls it again once data is stored. RankAdapter binds
 * the rows and gives the first three places their own backgrounds.
 */
package app.ui.qa;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.config.BaseListFragment;
import app.util.ImageLoader;
import com.hjq.base.BaseAdapter;
import com.hjq.demo.app.AppAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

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
    /**
     * Tab number from the arguments, read in onViewCreated.
     */
    private int type = 0;
    /**
     * Index of the selected period tab: 0, 1 or 2 pick list1, list2 or list3, and any other value
     * shows nothing.
     */
    private int sortIndex = 0;
    /**
     * Last successful response, holding all three lists; null until the first request succeeds.
     */
    public QaRankApi.DataBean data;

    public static QaRankFragment newInstance(int type) {
        QaRankFragment fragment = new QaRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        super.initView();

        // The tab row is a separate RecyclerView built in code, matching the parent's width and
        // wrapping its items' height.
        RecyclerView recyclerView = new RecyclerView(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        recyclerView.setLayoutParams(layoutParams);

        TabAdapter tabAdapter = new TabAdapter(getContext());
        tabAdapter.addItem("周榜");
        tabAdapter.addItem("月榜");
        tabAdapter.addItem("总榜");
        // Selecting a tab only swaps which stored list is shown, so once data is loaded, switching
        // tabs makes no network call.
        tabAdapter.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public boolean onTabSelected(int index) {
                sortIndex = index;
                updateSortedList();
                return true;
            }
        });

        // Three columns place the three tabs side by side in one row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),3,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(tabAdapter);
        addStatusView(recyclerView);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires arguments as set by newInstance.
        type = getArguments().getInt("type",0);
        // Set after super.onViewCreated, so any use of pageSize inside that call still sees the
        // base value.
        pageSize = 100;
    }

    @Override
    public void onItemChildClicked(RecyclerView recyclerView, AppAdapter adapter, View view, int position) {

        // Rows are UserBean items from RankAdapter; the tapped user's id, nickname and avatar are
        // packed into a UserInfo for the detail screen.
        UserBean userBean = (UserBean) adapter.getItem(position);

        UserInfo userInfo = new UserInfo(userBean.getUserid(),
                userBean.getNickname(),
                userBean.getFace());
        QaPersonalDetailActivity.start(getAttachActivity(), userInfo);
    }

    @Override
    public AppAdapter createAdapter() {
        return new QaRankFragment.RankAdapter(getContext());
    }

    @Override
    public String getListTitle() {
        return "排行榜";
    }

    @Override
    public void requestData() {
        // The request carries no page or period; the response holds every period's list, so one
        // call serves all tabs.
        EasyHttp.get(this)
                .api(new QaRankApi())
                .request(new HttpCallback<HttpData<QaRankApi.DataBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<QaRankApi.DataBean> result) {
                        super.onSucceed(result);
                        // An empty response leaves data unchanged, so any ranking already shown
                        // stays on screen.
                        if (result == null || result.getData() == null) {
                            return;
                        }

                        data = result.getData();
                        // Shows the list for whichever tab is selected when the response arrives,
                        // not when the request was sent.
                        updateSortedList();
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        resetRefreshState();
                    }
                });

    }

    /**
     * Picks the stored list for sortIndex; for example, sortIndex 1 shows list2. While data is
     * null it calls requestData, whose success path calls this method again. If that request
     * fails, data stays null and nothing is shown until the next tab tap.
     */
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

    /**
     * Tab strip adapter that keeps the selected position itself and reports taps through
     * OnTabSelectListener; its constructor registers it as its own item click listener.
     */
    public class TabAdapter extends AppAdapter<String> implements BaseAdapter.OnItemClickListener{

        /**
         * Starts at 0 so the first tab is highlighted, matching sortIndex's starting value.
         */
        private int selectedIndex = 0;

        @Nullable
        private OnTabSelectListener listener;

        public TabAdapter(Context context){
            super(context);
            setOnItemClickListener(this);
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // Stores the new selection before rebinding, and rebinds every tab so the old one
            // loses its highlight. A listener must be set before the first tap, as initView does.
            selectedIndex = position;
            notifyDataSetChanged();
            listener.onTabSelected(position);
        }

        public void setOnTabSelectListener(@Nullable OnTabSelectListener listener){
            this.listener = listener;
        }

        @NonNull
        @Override
        public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TabAdapter.TabViewHolder();
        }

        public final class TabViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder  {

            private final TextView titleView = findViewById(R.id.tv_title);

            private TabViewHolder() {
                super(R.layout.fc_item_tab);
            }

            @Override
            public void onBindView(int position){
                titleView.setText(getItem(position));

                // The color is set in both branches because holders are reused across positions.
                if(selectedIndex == position){
                    titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_yellow));
                }else{
                    titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_999));
                }
            }
        }
    }

    /**
     * Ranking list adapter; the row's position, not a UserBean field, gives the displayed rank.
     */
    public class RankAdapter extends AppAdapter<UserBean> {

        public RankAdapter(Context context){
            super(context);
        }

        @NonNull
        @Override
        public RankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RankViewHolder();
        }

        public final class RankViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            private final TextView rankView = findViewById(R.id.tv_sort);

            private final TextView nameView = findViewById(R.id.tv_user_name);

            private final TextView askNumView = findViewById(R.id.tv_ask_num);

            private final RoundedImageView avatarView = findViewById(R.id.iv_avatar);

            private RankViewHolder(){
                super(R.layout.fc_item_rank);
            }

            @Override
            public void onBindView(int position) {
                UserBean bean = getItem(position);

                ImageLoader.load(avatarView, bean.getFace());
                nameView.setText(bean.getNickname());

                askNumView.setText(bean.getCount() + "");

                // The rank text is position plus one, so position 4 shows "5". First place then
                // clears this text so only its background shows.
                rankView.setText((position+1) + "");
                // Every branch sets the background; the reset in the last branch matters because a
                // recycled holder would otherwise keep a top-three background.
                if(position == 0){
                    rankView.setText("");
                    rankView.setBackgroundResource(R.drawable.ic_rank1);
                }else if(position == 1){
                    rankView.setTextColor(ContextCompat.getColor(getContext(), com.hjq.base.R.color.white));
                    rankView.setBackgroundResource(R.drawable.ic_rank2);
                }else if(position == 2){
                    rankView.setTextColor(ContextCompat.getColor(getContext(), com.hjq.base.R.color.white));
                    rankView.setBackgroundResource(R.drawable.ic_rank3);
                }else{
                    rankView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_333));
                    rankView.setBackground(null);
                }
            }

        }

    }
}
