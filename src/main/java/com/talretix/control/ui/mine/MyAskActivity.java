package com.talretix.control.ui.mine;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.mine.home.UserArticleListFragment;
import app.util.UserSession;

import com.hjq.base.FragmentAdapter;
import com.hjq.demo.app.AppFragment;
import com.hjq.demo.ui.adapter.TabAdapter;

import com.talretix.control.http.model.UserInfo;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;

/**
 * The pager pages and the tab titles are added in the same order, so index 0 is "我的提问" and index 1
 * is "我的回答" in both. The index is passed straight between them when either side changes.
 */
public final class MyAskActivity extends AppActivity implements TabAdapter.OnTabListener, ViewPager.OnPageChangeListener {

    private RecyclerView tabRecycler;
    private ViewPager tabPager;

    private TabAdapter tabAdapter;
    private FragmentAdapter<AppFragment<?>> pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fc_act_my_ask;
    }

    @Override
    public void initView() {
        tabRecycler = findViewById(R.id.rv_tab);
        tabPager = findViewById(R.id.vp_pager);

        UserInfo currentUser = UserSession.getInstance().getUserInfo();//当前用户
        // The two fragments get a new UserInfo with only the id, nickname and face of the session
        // user. If getUserInfo() returns null, this line throws.
        UserInfo pageUser = new UserInfo(currentUser.getUserid(),currentUser.getNickname(),currentUser.getFace());
        // 给 ViewPager 设置适配器
        pagerAdapter = new FragmentAdapter<>(this);
        pagerAdapter.addFragment(UserArticleListFragment.newInstance(0,pageUser), "我的提问");
        pagerAdapter.addFragment(UserArticleListFragment.newInstance(1,pageUser), "我的回答");
        tabPager.setAdapter(pagerAdapter);
        tabPager.addOnPageChangeListener(this);

        // 给 RecyclerView 设置适配器
        tabAdapter = new TabAdapter(getContext());
        tabRecycler.setAdapter(tabAdapter);
    }

    @Override
    public void initData() {
        // 初始化标题集合
        tabAdapter.addItem("我的提问");
        // These titles must match the order of the pages added in initView. onPageSelected and
        // onTabSelected use the same position on both sides.
        tabAdapter.addItem("我的回答");
        tabAdapter.setOnTabListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This repeats the calls made in initView and initData, but with null or this, so the pager and tab
        // adapter keep no listener or adapter from this activity.
        tabPager.setAdapter(null);
        tabPager.removeOnPageChangeListener(this);
        tabAdapter.setOnTabListener(null);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // The page listener is registered in initView before tabAdapter is created, so a callback in
        // that gap would see null here.
        if (tabAdapter == null) {
            return;
        }
        tabAdapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    /**
     * {@link TabAdapter.OnTabListener}
     */

    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        tabPager.setCurrentItem(position);
        return true;
    }


}
