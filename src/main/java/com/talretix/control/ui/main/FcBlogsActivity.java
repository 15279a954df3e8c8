package com.talretix.control.ui.main;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import c.i.b.i_2;
import c.i.c.d.h_2;
import c.i.c.h.f_2;
import c.i.c.i.b.g_2;

import app.ui.article.ArticleListFragment;
import app.util.UserSession;

import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.widget.CommonSearchView;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;

public final class FcBlogsActivity extends AppActivity
        implements ViewPager.OnPageChangeListener, g_2.c_2 {

    private RecyclerView tabList;
    private ViewPager viewPager;
    private CommonSearchView searchView;
    private g_2 blogAdapter;
    private i_2<h_2<?>> tabAdapter;

    private void searchBlogs() {
        if (f_2.b(500)) {
            return;
        }
        String keyword = searchView.getKeyword();
        if (TextUtils.isEmpty(keyword)) {
            C("请输入检索关键字！");
            return;
        }
        searchView.prepareInput();
        i(searchView);
        String searchType = searchView.isFirstMode() ? "1" : "2";
        FcSearchActivity.start(this, "38", searchType, keyword);
    }

    @Override
    public void D0() {
        blogAdapter.X("最新");
        blogAdapter.X("热门");
        blogAdapter.u0(this);
    }

    @Override
    public void G0() {
        tabList = findViewById(R.id.rv_tab);
        viewPager = findViewById(R.id.vp_pager);
        tabAdapter = new i_2<>(this);
        tabAdapter.e(ArticleListFragment.newInstance(0), "最新");
        tabAdapter.e(ArticleListFragment.newInstance(1), "热门");
        viewPager.j0(tabAdapter);
        viewPager.i(this);
        blogAdapter = new g_2(this);
        tabList.T1(blogAdapter);
        searchView = findViewById(R.id.csv_search);
        searchView.setOnSearchSubmitListener(new CommonSearchView.OnSearchSubmitListener() {
            @Override
            public void onSubmit(String s) {
                searchBlogs();
            }
        });
        c0(R.id.tv_publish_article);
    }

    @Override
    @c.i.c.c.d_2
    public void onClick(View v) {
        // Publishing is only offered to a logged-in user
        if (UserSession.getInstance().isLoggedIn()) {
            String url = String.format("https://b.portal.example/member/app/add/?userid=%s&pwd=%s", UserSession.getInstance().getUserInfo().getUserid(), UserSession.getInstance().getUserInfo().getPwd());
            CommonWebActivity.start(getContext(), url, false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (blogAdapter == null) {
            return;
        }
        blogAdapter.v0(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        viewPager.k0(position);
        return true;
    }

    @Override
    public int B0() {
        return R.layout.fc_act_blogs;
    }
}
