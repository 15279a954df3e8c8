package app.tabs.model;

/**
 * tab选中回调接口
 */
public interface OnTabSelectListener {

    /**
     * 选中
     */
    void onTabSelect(int position);

    /**
     * tab再次选中
     */
    void onTabReselect(int position);
}
