// Stand-in for AndroidProject's com.hjq.base.FragmentPagerAdapter: the real name of e.k.b.j_2.
package com.hjq.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import e.k.b.j_2;

public class FragmentPagerAdapter<F extends Fragment> extends j_2<F> {

    public FragmentPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    public FragmentPagerAdapter(Fragment fragment) {
        super(fragment);
    }
}
