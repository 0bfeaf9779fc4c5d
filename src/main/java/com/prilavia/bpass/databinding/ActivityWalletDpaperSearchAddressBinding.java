/*
 * Holds typed references to the activity_wallet_dpaper_search_address layout: its search field,
 * the clear and search controls, the result text, the ListView and the nested app bar. Both
 * inflate overloads end in bind. bind checks each required view in a fixed order and passes them
 * to the private constructor, so a returned binding never carries a null view.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityWalletDpaperSearchAddressBinding implements ViewBinding {
    @NonNull
    public final ImageView clearBtn;
    /**
     * Found under the ID listVew; the field name matches that ID exactly, so a rename in the
     * layout must be matched here.
     */
    @NonNull
    public final ListView listVew;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView resultText;
    @NonNull
    public final Button searchBtn;
    @NonNull
    public final EditText searchEdit;
    /**
     * Nested binding made by LayoutAppbarBinding.bind from the view under the toolbar ID.
     */
    @NonNull
    public final LayoutAppbarBinding toolbar;

    private ActivityWalletDpaperSearchAddressBinding(@NonNull LinearLayout rootView, @NonNull ImageView clearBtn,
            @NonNull ListView listVew, @NonNull TextView resultText, @NonNull Button searchBtn,
            @NonNull EditText searchEdit, @NonNull LayoutAppbarBinding toolbar) {
        this.rootView = rootView;
        this.clearBtn = clearBtn;
        this.listVew = listVew;
        this.resultText = resultText;
        this.searchBtn = searchBtn;
        this.searchEdit = searchEdit;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityWalletDpaperSearchAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWalletDpaperSearchAddressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned root is the layout's LinearLayout even when a
        // parent is given. The parent supplies layout params, and a true attachToParent requires a
        // non-null parent for addView.
        View root = inflater.inflate(R.layout.activity_wallet_dpaper_search_address, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWalletDpaperSearchAddressBinding bind(@NonNull View rootView) {
        // i names the ID being looked up. The order is clearBtn, listVew, resultText, searchBtn,
        // searchEdit, toolbar, and the first null in that order decides the exception message.
        int i = R.id.clearBtn;
        ImageView clearBtn = (ImageView) rootView.findViewById(R.id.clearBtn);
        if (clearBtn != null) {
            i = R.id.listVew;
            ListView listVew = (ListView) rootView.findViewById(R.id.listVew);
            if (listVew != null) {
                i = R.id.resultText;
                TextView resultText = (TextView) rootView.findViewById(R.id.resultText);
                if (resultText != null) {
                    i = R.id.searchBtn;
                    Button searchBtn = (Button) rootView.findViewById(R.id.searchBtn);
                    if (searchBtn != null) {
                        i = R.id.searchEdit;
                        EditText searchEdit = (EditText) rootView.findViewById(R.id.searchEdit);
                        if (searchEdit != null) {
                            i = R.id.toolbar;
                            View toolbar = rootView.findViewById(R.id.toolbar);
                            if (toolbar != null) {
                                // The root must be a LinearLayout; any other root type throws
                                // ClassCastException at this cast.
                                return new ActivityWalletDpaperSearchAddressBinding((LinearLayout) rootView, clearBtn,
                                        listVew, resultText, searchBtn, searchEdit, LayoutAppbarBinding.bind(toolbar));
                            }
                        }
                    }
                }
            }
        }
        // For example, if searchEdit is absent while the four views before it exist, i holds
        // R.id.searchEdit and the message carries that ID's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
