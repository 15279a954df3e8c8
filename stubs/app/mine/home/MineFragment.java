/*
 * TEMPORARY stand-in for app.mine.home.MineFragment (src/main/java), still out of the build while the
 * web screens that name it (MainActivity.start(context, MineFragment.class)) are in. Delete this file
 * when the real MineFragment comes into the build.
 */
package app.mine.home;

import com.hjq.demo.app.AppActivity;
import com.hjq.demo.app.AppFragment;

public final class MineFragment extends AppFragment<AppActivity> {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {}

    @Override
    protected void initData() {}
}
