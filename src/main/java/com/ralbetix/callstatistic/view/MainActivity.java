/*
 * Hosts three pages in a ViewPager and keeps them in step with a bottom navigation bar and the
 * toolbar title. At creation it asks for the call log and contacts permissions once. A grant is
 * pushed into a one-item replay subject; fragments wait on it through
 * requiredPermissionsGrantedCompletable, whether they subscribe before or after the answer. A
 * refusal shows a toast and closes the activity. It also serves the frequent users fragment's
 * requests to open phone details or the system contact screen.
 */
package com.ralbetix.callstatistic.view;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralbetix.callstatistic.R;
import com.ralbetix.callstatistic.model.CallLogEntry;
import com.ralbetix.callstatistic.model.Contact;
import com.ralbetix.callstatistic.utils.ContactUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

public class MainActivity extends AppCompatActivity
        implements FrequentUsersFragment.FrequentUsersFragmentListener, PermissionsRequestHost {

    @BindView(R.id.bottom_navigation)
    protected BottomNavigationView iNavigationView;

    @BindView(R.id.pager)
    protected ViewPager iViewPager;

    @BindView(R.id.toolbar)
    protected Toolbar iToolbar;

    /**
     * Replays the latest value to late subscribers, so a fragment that starts loading after the
     * grant still sees it at once. Only true is ever pushed, and the subject never completes or
     * errors.
     */
    private final Subject<Boolean> iPermissionsGrantedSubject =
            ReplaySubject.createWithSize(1);
    private Disposable iPermissionsRequestDisposable = Disposables.empty();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);
        setSupportActionBar(iToolbar);
        setupViews();

        // Runs after the views are set up. Pages that subscribe before the user answers simply
        // wait on the subject.
        requestPermissionsIfNeeded();
    }

    @Override
    protected void onDestroy() {
        // Stops the pending permission request so its callbacks cannot run after the activity is
        // destroyed.
        iPermissionsRequestDisposable.dispose();
        super.onDestroy();
    }

    private void requestPermissionsIfNeeded() {
        // Cancels any earlier request so at most one is active.
        iPermissionsRequestDisposable.dispose();

        // With several permissions, this request emits one combined boolean, true only when both
        // were granted.
        iPermissionsRequestDisposable = new RxPermissions(this)
                .request(android.Manifest.permission.READ_CALL_LOG, android.Manifest.permission.READ_CONTACTS)
                .flatMap(granted -> {
                    if (granted) {
                        return Observable.just(true);
                    } else {
                        // Turning a refusal into an error sends it to the error handler below
                        // instead of to the subject.
                        return Observable.<Boolean>error(new RuntimeException("Permissions are not granted"));
                    }
                })
                .subscribe(iPermissionsGrantedSubject::onNext,
                        e -> {
                            Toast.makeText(MainActivity.this,
                                    R.string.error_runtime_permissions_revoked,
                                    Toast.LENGTH_LONG)
                                    .show();
                            // Closing the activity is the only outcome of a refusal. Fragments
                            // waiting for the grant never receive it.
                            finish();
                        });
    }

    private void setupViews() {
        setTitle(R.string.frequent_users_fragment_title);
        iViewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        // A limit of COUNT - 1, which is 2, keeps all three pages alive, so switching tabs does
        // not destroy a page and reload its data.
        iViewPager.setOffscreenPageLimit(PagerAdapter.COUNT - 1);
        iViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Assumes menu item index i matches page i. Swiping updates the highlighted tab
                // and the title together.
                final MenuItem menuItem = iNavigationView.getMenu().getItem(position);
                iNavigationView.setSelectedItemId(menuItem.getItemId());
                switch (position) {
                    case 0:
                        setTitle(R.string.frequent_users_fragment_title);
                        break;
                    case 1:
                        setTitle(R.string.carrier_statistics_list_title);
                        break;
                    case 2:
                        setTitle(R.string.about_fragment_title);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        iNavigationView.setOnNavigationItemSelectedListener(item -> {
            // Uses the item's order as the page index, so the menu order values must be 0 to 2 in
            // page order.
            iViewPager.setCurrentItem(item.getOrder(), true);
            return true;
        });
    }

    @Override
    public void openPhoneDetails(@NonNull final Contact contact,
                                 @Nullable final CallLogEntry.Direction direction,
                                 @NonNull final StatisticsTimePeriod period) {
        startActivity(PhoneDetailsActivity.prepareIntent(this, contact,
                period, direction));
    }

    @Override
    public void openContactDetails(Contact contact) {
        // A contact without an associated entry has nothing to show, so the tap is ignored.
        if (contact.isAssociatedContact()) {
            startActivity(ContactUtils.intentToViewContact(contact));
        }
    }

    @Override
    @NonNull
    public Completable requiredPermissionsGrantedCompletable() {
        // Completes as soon as the first grant is available, including one replayed from earlier.
        // It never errors, and on a refusal it stays pending.
        return iPermissionsGrantedSubject
                .take(1)
                .ignoreElements();
    }

    /**
     * Builds the three pages and records the fragment instance and tag actually in use for each
     * page, saving and restoring the tags across state loss.
     */
    private final class PagerAdapter extends FragmentPagerAdapter {
        private static final int COUNT = 3;
        private static final String ARG_USERS_TAG = "users_tag";
        private static final String ARG_CARRIERS_TAG = "carriers_tag";
        private static final String ARG_ABOUT_TAG = "about_tag";

        private final FragmentManager iFragmentManager;

        private String iUsersFragmentTag;
        private String iCarriersFragmentTag;
        private String iAboutFragmentTag;

        private Fragment iUsersFragment;
        private Fragment iCarriersFragment;
        private Fragment iAboutFragment;

        private PagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            iFragmentManager = fragmentManager;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return FrequentUsersFragment.newInstance();
                case 1:
                    return CarrierStatisticsListFragment.newInstance();
                case 2:
                    return AboutFragment.newInstance();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return MainActivity.this.getString(R.string.frequent_users_fragment_title);
                case 1:
                    return MainActivity.this.getString(R.string.carrier_statistics_list_title);
                case 2:
                    return MainActivity.this.getString(R.string.about_fragment_title);
                default:
                    return null;
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // The parent either reuses a fragment already held by the manager or creates one
            // through getItem. Recording the result here, rather than in getItem, tracks the
            // instance that is actually shown, together with its tag.
            Object item = super.instantiateItem(container, position);
            switch (position) {
                case 0: {
                    iUsersFragment = (Fragment) item;
                    iUsersFragmentTag = iUsersFragment.getTag();
                    break;
                }
                case 1: {
                    iCarriersFragment = (Fragment) item;
                    iCarriersFragmentTag = iCarriersFragment.getTag();
                    break;
                }
                case 2: {
                    iAboutFragment = (Fragment) item;
                    iAboutFragmentTag = iAboutFragment.getTag();
                    break;
                }
            }
            return item;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            super.restoreState(state, loader);
            // Reads the bundle written by saveState, then looks the fragments up again in the
            // manager by their saved tags. A tag that was never set stays null and is skipped.
            Bundle bundle = (Bundle) state;
            if (bundle != null) {
                iUsersFragmentTag = bundle.getString(ARG_USERS_TAG);
                iCarriersFragmentTag = bundle.getString(ARG_CARRIERS_TAG);
                iAboutFragmentTag = bundle.getString(ARG_ABOUT_TAG);

                if (iUsersFragmentTag != null) {
                    iUsersFragment = iFragmentManager.findFragmentByTag(iUsersFragmentTag);
                }
                if (iCarriersFragmentTag != null) {
                    iCarriersFragment = iFragmentManager.findFragmentByTag(iCarriersFragmentTag);
                }
                if (iAboutFragmentTag != null) {
                    iAboutFragment = iFragmentManager.findFragmentByTag(iAboutFragmentTag);
                }
            }
        }

        @Override
        public Parcelable saveState() {
            // Stores only the three tags. The fragments themselves are kept and restored by the
            // fragment manager.
            Bundle bundle = new Bundle();
            bundle.putString(ARG_USERS_TAG, iUsersFragmentTag);
            bundle.putString(ARG_CARRIERS_TAG, iCarriersFragmentTag);
            bundle.putString(ARG_ABOUT_TAG, iAboutFragmentTag);

            return bundle;
        }
    }
}
