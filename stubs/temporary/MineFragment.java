/*
 * TEMPORARY stand-in for app.mine.home.MineFragment (src/main/java), which is still out of
 * the build while the web screens that name it are in: named by MainActivity.start(context, MineFragment.class).
 * It sits outside its package folder so that the pom's <exclude> of the real file does not drop it.
 * Delete this file when the real class comes into the build (javac then reports a duplicate class).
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
