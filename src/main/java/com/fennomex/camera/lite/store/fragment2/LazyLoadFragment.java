package com.fennomex.camera.lite.store.fragment2;

/**
 * Base fragment that loads its data once the view exists and the user can see it
 */
public abstract class LazyLoadFragment extends StoreBaseFragment {

    public boolean viewCreated = false;
    public boolean loaded = false;

    @Override
    protected final void initViews() {
        viewCreated = true;
        tryLoadData();
    }

    /**
     * onLazyLoad runs at most once per view. It runs only when the view exists and the
     * user-visible hint is true, whichever of the two comes last.
     */
    private void tryLoadData() {
        if (viewCreated && getUserVisibleHint() && !loaded) {
            onLazyLoad();
            // Set after the call, so an exception in onLazyLoad leaves it false and a later
            // trigger tries again.
            loaded = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLoadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so that a recreated view loads its data again.
        viewCreated = false;
        loaded = false;
    }

    /**
     * Called when the fragment becomes visible for lazy loading
     */
    public abstract void onLazyLoad();

    /**
     * Called when the fragment resumes
     */
    public abstract void onFragmentResume();
}
