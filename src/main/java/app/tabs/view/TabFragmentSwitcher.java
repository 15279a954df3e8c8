/*
 * Switches which fragment is visible inside one container view. The constructor adds every
 * fragment to the container hidden, then shows index 0. setCurrentTab commits one show-or-hide
 * transaction per fragment and records the index, which getCurrentTab and getCurrentFragment read.
 * The fragment list is shared with the caller and indexed by tab position.
 */
package app.tabs.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class TabFragmentSwitcher {

    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;
    private int containerId;
    private int currentTab;


    public TabFragmentSwitcher(FragmentManager fragmentManager, int containerViewId, ArrayList<Fragment> fragments){
        this.fragmentManager = fragmentManager;
        this.containerId = containerViewId;
        this.fragments = fragments;
        initFragments();
    }

    private void initFragments() {
        // One add-and-hide transaction per fragment places all of them in the container up front,
        // so switching tabs only toggles visibility.
        for (Fragment fragment : fragments) {
            fragmentManager.beginTransaction()
                    .add(containerId, fragment)
                    .hide(fragment)
                    .commit();
        }
        // With an empty list nothing is shown, yet currentTab becomes 0, so getCurrentFragment
        // would then throw.
        setCurrentTab(0);
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentTab);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * An out-of-range index hides every fragment but is still stored, after which
     * getCurrentFragment throws IndexOutOfBoundsException.
     */
    public void setCurrentTab(int index) {
        for (int i = 0; i < fragments.size(); i++) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment fragment = fragments.get(i);
            if (i == index) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            ft.commit();
        }
        currentTab = index;
    }
}
