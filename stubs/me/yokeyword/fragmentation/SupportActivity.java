/*
 * Stand-in for Fragmentation's SupportActivity: an AppCompatActivity whose back key goes through
 * onBackPressedSupport, and which loads its root fragments tagged with their class name so that
 * findFragment can look them up again (also after the activity is recreated).
 */
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class SupportActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /** Pops the fragment back stack, or finishes the activity when it is empty. */
    public void onBackPressedSupport() {
        // Goes straight to the framework's back handling; Fragmentation's SupportActivity first
        // offers the back press to the top fragment's onBackPressedSupport.
        super.onBackPressed();
    }

    public <T extends Fragment> T findFragment(Class<T> fragmentClass) {
        return fragmentClass.cast(getSupportFragmentManager().findFragmentByTag(fragmentClass.getName()));
    }

    public void loadRootFragment(int containerId, Fragment fragment) {
        loadMultipleRootFragment(containerId, 0, fragment);
    }

    /** Adds all fragments to the container and hides every one but the one at showPosition. */
    public void loadMultipleRootFragment(int containerId, int showPosition, Fragment... fragments) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            transaction.add(containerId, fragments[i], fragments[i].getClass().getName());
            if (i != showPosition) {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
    }
}
