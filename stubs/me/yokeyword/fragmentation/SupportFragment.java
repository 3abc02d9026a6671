/*
 * Stand-in for Fragmentation's SupportFragment: a Fragment that keeps its host activity in
 * _mActivity and reports when it becomes visible to the user (resumed, not hidden, and the current
 * page of a pager that sets the user-visible hint) through onSupportVisible, and when it stops
 * being visible through onSupportInvisible.
 */
package me.yokeyword.fragmentation;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class SupportFragment extends Fragment {

    public FragmentActivity _mActivity;

    private boolean supportVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = requireActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && getUserVisibleHint()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed() && getUserVisibleHint()) {
            dispatchSupportVisible(!hidden);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed() && !isHidden()) {
            dispatchSupportVisible(isVisibleToUser);
        }
    }

    /**
     * Only this fragment's own resumed, hidden and hint state count in this stub, whereas
     * Fragmentation's visibility dispatch also holds back onSupportVisible while a parent fragment
     * is invisible.
     */
    private void dispatchSupportVisible(boolean visible) {
        if (visible == supportVisible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
    }

    public void onSupportVisible() {
    }

    /** Called when the fragment stops being visible to the user. */
    public void onSupportInvisible() {
    }
}
