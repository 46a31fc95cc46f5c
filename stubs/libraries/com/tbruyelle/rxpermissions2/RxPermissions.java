/*
 * Stand-in for com.tbruyelle.rxpermissions2.RxPermissions, which no registry here serves: a small
 * working replacement with only the members the app calls. Permissions already granted answer at
 * once; the others are asked of the user through a headless fragment of the activity.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String FRAGMENT_TAG = "RxPermissions";

    private final FragmentActivity iActivity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        iActivity = activity;
    }

    /**
     * Emits true once when every permission is granted, false when the user refuses any of them.
     */
    @NonNull
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            boolean granted = true;
            for (String permission : permissions) {
                granted &= ContextCompat.checkSelfPermission(iActivity, permission) == PackageManager.PERMISSION_GRANTED;
            }
            return granted ? Observable.just(true) : getFragment().request(permissions);
        });
    }

    @NonNull
    private RequestFragment getFragment() {
        FragmentManager fragmentManager = iActivity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        }
        return fragment;
    }

    /**
     * Asks the system for the permissions and hands the user's answer on.
     */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 42;

        private final PublishSubject<Boolean> iAnswers = PublishSubject.create();

        Observable<Boolean> request(String[] permissions) {
            requestPermissions(permissions, REQUEST_CODE);
            return iAnswers.take(1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            iAnswers.onNext(granted);
        }
    }
}
