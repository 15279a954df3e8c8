package com.talretix.control.ui.mine;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.mine.home.UserArticleListFragment;
import app.util.UserSession;

import c.i.b.i_2;
import c.i.c.d.h_2;
import c.i.c.i.b.g_2;

import com.talretix.control.http.model.UserInfo;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;

/**
 * The pager pages and the tab titles are added in the same order, so index 0 is "我的提问" and index 1
 * is "我的回答" in both. The index is passed straight between them when either side changes.
 */
public final class MyAskActivity extends AppActivity implements g_2.c_2, ViewPager.OnPageChangeListener {

    private RecyclerView tabRecycler;
    private ViewPager tabPager;

    private g_2 tabAdapter;
    private i_2<h_2<?>> pagerAdapter;

    @Override
    public int B0() {
        return R.layout.fc_act_my_ask;
    }

    @Override
    public void G0() {
        tabRecycler = findViewById(R.id.rv_tab);
        tabPager = findViewById(R.id.vp_pager);

        UserInfo userInfo1 = UserSession.getInstance().getUserInfo();//当前用户
        // The two fragments get a new UserInfo with only the id, nickname and face of the session
        // user. If getUserInfo() returns null, this line throws.
        UserInfo userInfo2 = new UserInfo(userInfo1.getUserid(),userInfo1.getNickname(),userInfo1.getFace());
        // 给 ViewPager 设置适配器
        pagerAdapter = new i_2<>(this);
        pagerAdapter.e(UserArticleListFragment.newInstance(0,userInfo2), "我的提问");
        pagerAdapter.e(UserArticleListFragment.newInstance(1,userInfo2), "我的回答");
        tabPager.j0(pagerAdapter);
        tabPager.i(this);

        // 给 RecyclerView 设置适配器
        tabAdapter = new g_2(getContext());
        tabRecycler.T1(tabAdapter);
    }

    @Override
    public void D0() {
        // 初始化标题集合
        tabAdapter.X("我的提问");
        // These titles must match the order of the pages added in G0. onPageSelected and
        // onTabSelected use the same position on both sides.
        tabAdapter.X("我的回答");
        tabAdapter.u0(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This repeats the calls made in G0 and D0, but with null or this, so the pager and tab
        // adapter keep no listener or adapter from this activity.
        tabPager.j0(null);
        tabPager.f0(this);
        tabAdapter.u0(null);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // The page listener is registered in G0 before tabAdapter is created, so a callback in
        // that gap would see null here.
        if (tabAdapter == null) {
            return;
        }
        tabAdapter.v0(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    /**
     * {@link g_2.c_2}
     */

    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        tabPager.k0(position);
        return true;
    }


}
