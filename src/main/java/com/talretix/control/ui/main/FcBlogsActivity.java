/*
 * Shows blog articles on two pages, 最新 and 热门, each an ArticleListFragment, with a tab list kept
 * in step with the ViewPager both ways. Submitting a keyword opens FcSearchActivity in the mode
 * picked by the search view's focus, and the publish button opens a web form for a logged-in user.
 */
package com.talretix.control.ui.main;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hjq.base.FragmentAdapter;
import com.hjq.demo.app.AppFragment;
import com.hjq.demo.other.DoubleClickHelper;
import com.hjq.demo.ui.adapter.TabAdapter;

import app.ui.article.ArticleListFragment;
import app.util.UserSession;

import com.talretix.control.common.CommonWebActivity;
import com.talretix.control.widget.CommonSearchView;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;

public final class FcBlogsActivity extends AppActivity
        implements ViewPager.OnPageChangeListener, TabAdapter.OnTabListener {

    private RecyclerView tabList;
    private ViewPager viewPager;
    private CommonSearchView searchView;
    private TabAdapter tabAdapter;
    private FragmentAdapter<AppFragment<?>> pagerAdapter;

    /**
     * Ignores a repeat submit within 500 ms and warns, without searching, when the keyword is
     * empty.
     */
    private void searchBlogs() {
        if (DoubleClickHelper.isOnDoubleClick(500)) {
            return;
        }
        String keyword = searchView.getSearchText();
        if (TextUtils.isEmpty(keyword)) {
            toast("请输入检索关键字！");
            return;
        }
        searchView.resetFocus();
        hideKeyboard(searchView);
        // Mode "1" when the primary input has focus, otherwise "2", passed on together with the
        // keyword.
        String searchType = searchView.isPrimaryFocus() ? "1" : "2";
        FcSearchActivity.start(this, "38", searchType, keyword);
    }

    @Override
    public void initData() {
        // Tabs are added in the same order as the pager's fragments, so tab position i always
        // matches page i.
        tabAdapter.addItem("最新");
        tabAdapter.addItem("热门");
        tabAdapter.setOnTabListener(this);
    }

    @Override
    public void initView() {
        tabList = findViewById(R.id.rv_tab);
        viewPager = findViewById(R.id.vp_pager);
        pagerAdapter = new FragmentAdapter<>(this);
        pagerAdapter.addFragment(ArticleListFragment.newInstance(0), "最新");
        pagerAdapter.addFragment(ArticleListFragment.newInstance(1), "热门");
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        tabAdapter = new TabAdapter(this);
        tabList.setAdapter(tabAdapter);
        searchView = findViewById(R.id.csv_search);
        searchView.setOnSubmitListener(new CommonSearchView.OnSearchSubmitListener() {
            @Override
            public void onSubmit(String s) {
                searchBlogs();
            }
        });
        setOnClickListener(R.id.tv_publish_article);
    }

    @Override
    @com.hjq.demo.aop.SingleClick
    public void onClick(View v) {
        // Publishing is only offered to a logged-in user
        if (UserSession.getInstance().isLoggedIn()) {
            String url = String.format("https://b.portal.example/member/app/add/?userid=%s", UserSession.getInstance().getUserInfo().getUserid());
            CommonWebActivity.start(getContext(), url, "pwd=" + UserSession.getInstance().getUserInfo().getPwd());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The page listener is registered before tabAdapter is built in initView, so a page
        // callback arriving in between must be ignored.
        if (tabAdapter == null) {
            return;
        }
        tabAdapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        // Moving the pager calls back into onPageSelected, which then highlights the same tab.
        viewPager.setCurrentItem(position);
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fc_act_blogs;
    }
}
