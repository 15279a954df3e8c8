/*
 * Backs a ViewPager with fragments that are added in order through addFragment. Each page keeps a
 * title in a parallel list, so position i indexes both lists. The pager reads pages through
 * getCount, getItem and getPageTitle. On each update pass, startUpdate raises the pager's
 * off-screen limit to the page count, so no created page is torn down.
 */
package com.hjq.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/** ViewPager adapter over a list of fragments, each with an optional title. */
public class FragmentAdapter<F extends Fragment> extends FragmentPagerAdapter {

    /**
     * Kept parallel to mTitles: addFragment always appends to both, so the two lists always have
     * the same size.
     */
    private final List<F> mFragments = new ArrayList<>();
    private final List<CharSequence> mTitles = new ArrayList<>();

    public FragmentAdapter(FragmentActivity activity) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, off-screen pages stop at STARTED and only
        // the current page reaches RESUMED.
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        super.startUpdate(container);
        // every page stays created, so that a screen can reach any page (its status bar, say) before it shows
        if (container instanceof ViewPager && ((ViewPager) container).getOffscreenPageLimit() < getCount()) {
            // Deferred to the container's message queue so the change lands after the current
            // update pass; with 3 pages and a limit of 1, the limit becomes 3.
            container.post(() -> ((ViewPager) container).setOffscreenPageLimit(getCount()));
        }
    }

    @Override
    public F getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Null for pages added without a title; like getItem, a position past the end throws
        // IndexOutOfBoundsException.
        return mTitles.get(position);
    }

    public void addFragment(F fragment) {
        addFragment(fragment, null);
    }

    public void addFragment(F fragment, CharSequence title) {
        mFragments.add(fragment);
        mTitles.add(title);
    }

    /** Index of the first fragment of this class, or -1 (also for no class). */
    public int getFragmentIndex(Class<? extends Fragment> clazz) {
        for (int i = 0; i < mFragments.size(); i++) {
            // Exact class match, so an instance of a subclass does not count; getClass() is never
            // null, so a null clazz matches nothing.
            if (mFragments.get(i).getClass() == clazz) {
                return i;
            }
        }
        return -1;
    }
}
