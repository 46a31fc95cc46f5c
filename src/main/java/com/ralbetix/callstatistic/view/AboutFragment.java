/*
 * Shows a static about screen: onCreateView inflates the layout, onViewCreated binds the view
 * fields through ButterKnife and then fills in the texts, and onDestroyView releases those
 * bindings. The version line comes from a fixed literal, and the logo image is bound but never
 * changed here.
 */
package com.ralbetix.callstatistic.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralbetix.callstatistic.R;

public class AboutFragment extends Fragment {

    /**
     * Handle returned by ButterKnife.bind in onViewCreated. It must be unbound in onDestroyView so
     * the fields stop pointing at views of a destroyed layout.
     */
    private Unbinder iUnbinder;
    @BindView(R.id.image_logo)
    ImageView iLogoImage;
    @BindView(R.id.application_name)
    TextView iApplicationNameText;
    @BindView(R.id.version_name)
    TextView iVersionText;
    @BindView(R.id.application_link)
    TextView iLinkText;
    @BindView(R.id.company_name_text)
    TextView iDescriptionText;

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.about_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to happen before setupView, because setupView writes to the bound text
        // fields.
        iUnbinder = ButterKnife.bind(this, view);

        setupView();
    }

    @Override
    public void onDestroyView() {
        iUnbinder.unbind();
        super.onDestroyView();
    }

    private void setupView() {
        // The version is a literal, so this label does not follow the installed package version;
        // the result reads as "v. " followed by that literal.
        final String versionText = String.format("v. %s", "1.03.017");
        iApplicationNameText.setText(R.string.about_application_name);
        iDescriptionText.setText(R.string.about_application_company_name);
        iLinkText.setText(R.string.about_application_link);
        iVersionText.setText(versionText);
    }
}
