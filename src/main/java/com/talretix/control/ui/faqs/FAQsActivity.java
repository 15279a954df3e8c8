/*
 * Q&A hub with a swipeable pager of four pages and a tab strip kept in step with it. A tab tap
 * moves the pager, and a page change moves the tab highlight. The search bar sends its keyword and
 * input choice to QaSearchActivity. The ask button opens a web page only for a logged-in user.
 */
package com.talretix.control.ui.faqs;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talretix.control.common.CommonWebActivity;
import app.util.UserSession;
import app.ui.qa.ArticleListFragment;
import app.ui.qa.QaRankFragment;
import com.talretix.control.widget.CommonSearchView;
import com.hjq.base.BaseActivity;
import com.hjq.base.FragmentAdapter;
import com.hjq.demo.R;
import com.hjq.demo.aop.SingleClick;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.app.AppFragment;
import com.hjq.demo.ui.adapter.TabAdapter;
import com.hjq.demo.util.ClickUtils;

public final class FAQsActivity extends AppActivity
        implements TabAdapter.OnTabListener, ViewPager.OnPageChangeListener {

    @SingleClick
    public static void start(BaseActivity activity) {
        final Intent intent = new Intent(activity, FAQsActivity.class);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    private RecyclerView tabRecyclerView;
    private ViewPager viewPager;
    private CommonSearchView searchView;
    private TabAdapter tabAdapter;
    private FragmentAdapter<AppFragment<?>> pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fc_faqs_activity;
    }

    @Override
    public void initView() {
        tabRecyclerView = findViewById(R.id.rv_tab);
        viewPager = findViewById(R.id.vp_pager);

        // The pages are three ArticleListFragment instances with arguments 0, 1 and 2, then a
        // QaRankFragment. Their order must match the tab titles added in initData, because tab and
        // page positions are used interchangeably.
        pagerAdapter = new FragmentAdapter<>(this);
        pagerAdapter.addFragment(ArticleListFragment.newInstance(0), "最新");
        pagerAdapter.addFragment(ArticleListFragment.newInstance(1), "热门");
        pagerAdapter.addFragment(ArticleListFragment.newInstance(2), "待解决");
        pagerAdapter.addFragment(QaRankFragment.newInstance(0), "排行榜");
        viewPager.setAdapter(pagerAdapter);
        // The page listener is registered before tabAdapter is created, which is why
        // onPageSelected checks it for null.
        viewPager.addOnPageChangeListener(this);

        tabAdapter = new TabAdapter(this);
        tabRecyclerView.setAdapter(tabAdapter);

        searchView = findViewById(R.id.csv_search);
        searchView.setOnSubmitListener(new CommonSearchView.OnSearchSubmitListener() {
            @Override
            public void onSubmit(String kw) {
                performSearch();
            }
        });

        setOnClickListener(R.id.tv_ask);
    }

    @Override
    public void initData() {
        // The tab listener is set after all four items are added.
        tabAdapter.addItem("最新");
        tabAdapter.addItem("热门");
        tabAdapter.addItem("待解决");
        tabAdapter.addItem("排行榜");
        tabAdapter.setOnTabListener(this);
    }

    @NonNull
    @Override
    public com.gyf.immersionbar.ImmersionBar getStatusBarConfig() {
        return super.getStatusBarConfig().fitsSystemWindows(true).navigationBarDarkIcon(true);
    }

    @Override
    public boolean isStatusBarEnabled() {
        // The result is the opposite of the superclass's choice.
        return !super.isStatusBarEnabled();
    }

    /**
     * {@link TabAdapter.OnTabListener}
     *
     * @param parent      RecyclerView对象
     * @param currentTabPosition 被选中的条目位置
     */
    @Override
    public boolean onTabSelected(RecyclerView parent, int currentTabPosition) {
        // Tab position N selects pager page N, relying on the matching order of tabs and pages.
        viewPager.setCurrentItem(currentTabPosition);
        return true;
    }

    /**
     * {@link ViewPager.OnPageChangeListener}
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * {@link ViewPager.OnPageChangeListener}
     */
    @Override
    public void onPageSelected(int position) {
        // 切换当前 RecyclerView 中的条目位置
        if (tabAdapter == null) {
            return;
        }
        tabAdapter.setSelectedPosition(position);
    }

    /**
     * {@link ViewPager.OnPageChangeListener}
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * {@link View.OnClickListener}
     *
     * @param view 被点击的View对象
     */
    @Override
    public void onClick(View view) {
        // A logged-out tap does nothing. For a logged-in user, the URL carries the session user's
        // id and a second argument built from the same session user.
        if (view.getId() == R.id.tv_ask) {
            // 消防提问
            if (UserSession.getInstance().isLoggedIn()) {
                final String askUrl = String.format(
                        "https://app.service.example/member/app/ask/?userid=%s",
                        UserSession.getInstance().getUserInfo().getUserid());
                CommonWebActivity.start(getContext(), askUrl, "pwd=" + UserSession.getInstance().getUserInfo().getPwd());
            }
        }
    }

    /**
     * The method ignores a repeat within 500 ms (per ClickUtils.isFastClick) and warns on an empty
     * keyword. Search type "1" goes with the primary input and "2" with the other; focus is read
     * after resetFocus.
     */
    private void performSearch() {
        if (ClickUtils.isFastClick(500)) {
            return;
        }
        final String keyword = searchView.getSearchText();
        if (TextUtils.isEmpty(keyword)) {
            toast("请输入检索关键字！");
            return;
        }

        searchView.resetFocus();
        hideKeyboard(searchView);

        String searchType = (searchView.isPrimaryFocus() ? "1" : "2");
        QaSearchActivity.start(this, searchType, keyword);
    }
}
