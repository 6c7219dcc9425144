/*
 * Draws one page of a welcome sequence entirely from its arguments bundle. POSITION picks one of
 * four images and decides whether the terms label shows. TITLE and TEXT1 either fill or hide the
 * two text views. newInstance sets no arguments, so setArguments with POSITION, TITLE and TEXT1
 * must be called before the view is created; otherwise getArguments is null and onCreateView
 * throws. Fonts are loaded from FontLoader each time the view is created.
 */
package com.tormeria.whozcallinggdirectory.ui.reg;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

public final class WelcomeFragment extends SherlockFragment {
    Bundle arguments;
    private ImageView imageView;
    String position, title, text1, text2;
    private TextView termsLabel, titleView, text1View;
    private Typeface titleFont, boldFont, textFont;
    /**
     * Overwritten from IMAGEID in every onCreateView. Bundle.getInt returns 0 for a missing key,
     * so the -1 default does not survive that call.
     */
    int imageId = -1;

    public static WelcomeFragment newInstance() {
        return new WelcomeFragment();
    }

    @Override
    public final View getView() {
        return super.getView();
    }

    @Override
    public final void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
    }

    @Override
    public final View onCreateView(LayoutInflater paramLayoutInflater,
            ViewGroup paramViewGroup, Bundle paramBundle) {
        View localView = paramLayoutInflater.inflate(R.layout.startup_fragment,
                paramViewGroup, false);
        this.titleFont = FontLoader.getLightFont(this.getActivity());
        this.boldFont = FontLoader.getSemiboldFont(this.getActivity());
        this.textFont = FontLoader.getRegularFont(this.getActivity());
        this.imageView = ((ImageView) localView.findViewById(R.id.ptr_layout));
        this.termsLabel = ((TextView) localView.findViewById(R.id.labelTerms));
        this.titleView = ((TextView) localView.findViewById(R.id.welcomeTitle));
        this.text1View = ((TextView) localView.findViewById(R.id.welcometext1));

        // Default text, replaced below when TEXT1 is non-empty; when TEXT1 is empty the view is
        // hidden instead.
        this.text1View.setText(this.getResources().getString(
                R.string.welcome1));
        // Hidden first; the TITLE check below sets the final visibility.
        this.titleView.setVisibility(View.GONE);
        this.titleView.setTypeface(this.boldFont);
        this.text1View.setTypeface(this.textFont);

        // The label stays invisible, and so receives no clicks, except on page 2.
        this.termsLabel.setOnClickListener(new EditNumberClickListener(this));
        this.termsLabel.setVisibility(View.INVISIBLE);

        this.arguments = this.getArguments();
        this.position = arguments.getString("POSITION");
        // These are separate ifs, but at most one matches because the values differ. A position
        // outside 1 to 4 keeps the layout's own image. A missing POSITION gives null and throws
        // here.
        if (this.position.equals("1")) {
            this.imageView.setImageResource(R.drawable.welcome01);
        }
        if (this.position.equals("2")) {
            this.termsLabel.setVisibility(View.VISIBLE);
            this.imageView.setImageResource(R.drawable.welcome02);
        }
        if (this.position.equals("3")) {
            this.imageView.setImageResource(R.drawable.welcome03);
        }
        if (this.position.equals("4")) {
            this.imageView.setImageResource(R.drawable.welcome04);
        }

        this.title = this.arguments.getString("TITLE");
        this.text1 = this.arguments.getString("TEXT1");
        this.text2 = this.arguments.getString("TEXT2");
        this.imageId = this.arguments.getInt("IMAGEID");

        // An empty string hides the title. A missing TITLE or TEXT1 gives null, and equals then
        // throws.
        if (this.title.equals("")) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setText(this.title);
            this.titleView.setVisibility(View.VISIBLE);
        }
        if (this.text1.equals("")) {
            this.text1View.setVisibility(View.GONE);
        } else {
            this.text1View.setText(this.text1);
            this.text1View.setVisibility(View.VISIBLE);
        }
        return localView;
    }
}
