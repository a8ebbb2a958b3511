/*
 * Performs a fragment switch that CoolerFragment.showFragment deferred because fragment state was
 * saved; CoolerFragment.onResume runs it. It repeats that method's pop, replace, back-stack and
 * title steps against the owner's current activity.
 */
package app.battery.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.battery.battery.BatteryActivity;
import com.welrovan.os14.launcher.R;

class FragmentShowTask implements Runnable {
    final Fragment fragment;
    final CoolerFragment owner;

    FragmentShowTask(CoolerFragment coolerFragment, Fragment fragment) {
        this.owner = coolerFragment;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        //открываем фрагмент
        FragmentActivity activity = this.owner.getActivity();
        // A null activity means the owner is no longer attached, so the switch is dropped.
        if (activity != null) {
            activity.getSupportFragmentManager().popBackStack();
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(com.welrovan.os14.launcher.R.anim.slide_in_right, com.welrovan.os14.launcher.R.anim.slide_left_completely);
            ft.replace(R.id.fragment_container, this.fragment, "card_fragment");
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
            // Resources come from the owner's activity field, set in onCreateView, while the
            // transaction uses getActivity.
            BatteryActivity.currentTitle = this.owner.activity.getResources().getString(R.string.cool_done_title);
            if (this.owner.listener != null) {
                this.owner.listener.onTitleChanged(this.owner.activity.getResources().getString(R.string.cool_done_title));
            }
        }
    }
}
