/*
 * Maps a tab index on the find page to its fragment, passing the index and tab name through to
 * that fragment's newInstance.
 */
package com.garnetro.mizhi.view.find.fragment;

public class FindFragmentFactory {
    public static FindBaseFragment create(int position, String name) {
        FindBaseFragment fragment;
        // Indices 0, 1 and 2 pick fixed tabs. Every other value, including negatives and 3 or
        // more, falls through to the MIX square fragment.
        switch (position) {
            case 0://热门活动
                fragment = FindHotActiveFragment.newInstance(position, name);
                break;
            case 1://主题
                fragment = FindSubjectFragment.newInstance(position, name);
                break;
            case 2://作品
                fragment = FindWorksFragment.newInstance(position, name);
                break;
            default://MIX广场
                fragment = FindMixSquareFragment.newInstance(position, name);
                break;
        }
        return fragment;
    }
}
