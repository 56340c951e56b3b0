package com.jd.mrd.jingming.fragment;

import com.jd.mrd.jingming.app.BaseFragment;

/**
 * A fragment that loads its data only when it is shown to the user: isVisible follows the
 * user-visible hint and lazyLoad runs each time it becomes visible.
 */
public abstract class LazyFragment extends BaseFragment {
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = getUserVisibleHint();
        if (isVisible) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
