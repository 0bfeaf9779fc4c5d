/*
 * Holds typed references to every view of the activity_wallet_dpaper_send layout that the screen
 * code reads or changes: address row and text, the blur and search-dialog layouts, the
 * RecyclerView list, error and description texts, the paste, QR, search, send and cancel controls,
 * and the nested app bar. The inflate overloads inflate the layout and pass its root to bind. bind
 * looks up 22 views in one fixed order, each nested inside the previous null check. Only when all
 * are present does it call the private constructor, so a returned binding has every field set.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

/**
 * Created only through bind; the root of the bound tree must be a RelativeLayout.
 */
public final class ActivityWalletDpaperSendBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout addressLayout;
    /**
     * Typed as TextView, not EditText, despite its ID adressEdit. Code that needs EditText-only
     * methods on it would need another cast.
     */
    @NonNull
    public final TextView adressEdit;
    @NonNull
    public final ImageView arrow;
    @NonNull
    public final RelativeLayout bluerLayout;
    /**
     * bottomBtn, pasteBtn and qrBtn are layouts rather than Button widgets, so click handling
     * attaches to the container view.
     */
    @NonNull
    public final LinearLayout bottomBtn;
    @NonNull
    public final View buttonDivider;
    @NonNull
    public final Button cancel;
    /**
     * Found under the ID certi_list, spelled with an underscore unlike the field.
     */
    @NonNull
    public final RecyclerView certiList;
    @NonNull
    public final RelativeLayout dialogMiddleLayout;
    @NonNull
    public final RelativeLayout dialogTopLayout;
    @NonNull
    public final ImageView dot1;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final TextView listTitle;
    @NonNull
    public final TextView location;
    @NonNull
    public final LinearLayout pasteBtn;
    @NonNull
    public final RelativeLayout qrBtn;
    @NonNull
    public final Button searchBtn;
    /**
     * A RelativeLayout inside this layout, not a Dialog object; it appears or hides only through
     * its own view state.
     */
    @NonNull
    public final RelativeLayout searchDialog;
    @NonNull
    public final TextView searchText;
    @NonNull
    public final Button send;
    /**
     * Declared between send and textDesc, but taken first by the constructor. getRoot returns it
     * as RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final TextView textDesc;
    /**
     * Nested binding for the app bar, built from the view found under the toolbar ID.
     */
    @NonNull
    public final LayoutAppbarBinding toolbar;

    /**
     * The parameter order, after rootView, follows the lookup order in bind. Adding a view means
     * updating the field, this list and the call in bind together.
     */
    private ActivityWalletDpaperSendBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout addressLayout,
            @NonNull TextView adressEdit, @NonNull ImageView arrow, @NonNull RelativeLayout bluerLayout,
            @NonNull LinearLayout bottomBtn, @NonNull View buttonDivider, @NonNull Button cancel,
            @NonNull RecyclerView certiList, @NonNull RelativeLayout dialogMiddleLayout,
            @NonNull RelativeLayout dialogTopLayout, @NonNull ImageView dot1, @NonNull TextView errorText,
            @NonNull TextView listTitle, @NonNull TextView location, @NonNull LinearLayout pasteBtn,
            @NonNull RelativeLayout qrBtn, @NonNull Button searchBtn, @NonNull RelativeLayout searchDialog,
            @NonNull TextView searchText, @NonNull Button send, @NonNull TextView textDesc,
            @NonNull LayoutAppbarBinding toolbar) {
        this.rootView = rootView;
        this.addressLayout = addressLayout;
        this.adressEdit = adressEdit;
        this.arrow = arrow;
        this.bluerLayout = bluerLayout;
        this.bottomBtn = bottomBtn;
        this.buttonDivider = buttonDivider;
        this.cancel = cancel;
        this.certiList = certiList;
        this.dialogMiddleLayout = dialogMiddleLayout;
        this.dialogTopLayout = dialogTopLayout;
        this.dot1 = dot1;
        this.errorText = errorText;
        this.listTitle = listTitle;
        this.location = location;
        this.pasteBtn = pasteBtn;
        this.qrBtn = qrBtn;
        this.searchBtn = searchBtn;
        this.searchDialog = searchDialog;
        this.searchText = searchText;
        this.send = send;
        this.textDesc = textDesc;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityWalletDpaperSendBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument overload with no parent and no attachment; the caller places
        // getRoot() in a tree.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWalletDpaperSendBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout's own root, which bind expects to be
        // a RelativeLayout. Attaching happens separately, and it needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_wallet_dpaper_send, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWalletDpaperSendBinding bind(@NonNull View rootView) {
        // i always holds the next ID to check. Because it is set before each lookup, the exception
        // at the end reports the first of the 22 lookups that returned null.
        int i = R.id.addressLayout;
        RelativeLayout addressLayout = (RelativeLayout) rootView.findViewById(R.id.addressLayout);
        if (addressLayout != null) {
            i = R.id.adressEdit;
            TextView adressEdit = (TextView) rootView.findViewById(R.id.adressEdit);
            if (adressEdit != null) {
                i = R.id.arrow;
                ImageView arrow = (ImageView) rootView.findViewById(R.id.arrow);
                if (arrow != null) {
                    i = R.id.bluerLayout;
                    RelativeLayout bluerLayout = (RelativeLayout) rootView.findViewById(R.id.bluerLayout);
                    if (bluerLayout != null) {
                        i = R.id.bottomBtn;
                        LinearLayout bottomBtn = (LinearLayout) rootView.findViewById(R.id.bottomBtn);
                        if (bottomBtn != null) {
                            i = R.id.buttonDivider;
                            // Looked up as a plain View with no cast, so any view type under
                            // buttonDivider passes.
                            View buttonDivider = rootView.findViewById(R.id.buttonDivider);
                            if (buttonDivider != null) {
                                i = R.id.cancel;
                                Button cancel = (Button) rootView.findViewById(R.id.cancel);
                                if (cancel != null) {
                                    i = R.id.certi_list;
                                    // Cast to RecyclerView; a different view type under certi_list
                                    // fails with ClassCastException, not the missing-view
                                    // exception.
                                    RecyclerView certiList = (RecyclerView) rootView.findViewById(R.id.certi_list);
                                    if (certiList != null) {
                                        i = R.id.dialogMiddleLayout;
                                        RelativeLayout dialogMiddleLayout = (RelativeLayout) rootView.findViewById(R.id.dialogMiddleLayout);
                                        if (dialogMiddleLayout != null) {
                                            i = R.id.dialogTopLayout;
                                            RelativeLayout dialogTopLayout = (RelativeLayout) rootView.findViewById(R.id.dialogTopLayout);
                                            if (dialogTopLayout != null) {
                                                i = R.id.dot1;
                                                ImageView dot1 = (ImageView) rootView.findViewById(R.id.dot1);
                                                if (dot1 != null) {
                                                    i = R.id.errorText;
                                                    TextView errorText = (TextView) rootView.findViewById(R.id.errorText);
                                                    if (errorText != null) {
                                                        i = R.id.listTitle;
                                                        TextView listTitle = (TextView) rootView.findViewById(R.id.listTitle);
                                                        if (listTitle != null) {
                                                            i = R.id.location;
                                                            TextView location = (TextView) rootView.findViewById(R.id.location);
                                                            if (location != null) {
                                                                i = R.id.pasteBtn;
                                                                LinearLayout pasteBtn = (LinearLayout) rootView.findViewById(R.id.pasteBtn);
                                                                if (pasteBtn != null) {
                                                                    i = R.id.qrBtn;
                                                                    RelativeLayout qrBtn = (RelativeLayout) rootView.findViewById(R.id.qrBtn);
                                                                    if (qrBtn != null) {
                                                                        i = R.id.searchBtn;
                                                                        Button searchBtn = (Button) rootView.findViewById(R.id.searchBtn);
                                                                        if (searchBtn != null) {
                                                                            i = R.id.searchDialog;
                                                                            RelativeLayout searchDialog = (RelativeLayout) rootView.findViewById(R.id.searchDialog);
                                                                            if (searchDialog != null) {
                                                                                i = R.id.searchText;
                                                                                TextView searchText = (TextView) rootView.findViewById(R.id.searchText);
                                                                                if (searchText != null) {
                                                                                    i = R.id.send;
                                                                                    Button send = (Button) rootView.findViewById(R.id.send);
                                                                                    if (send != null) {
                                                                                        i = R.id.textDesc;
                                                                                        TextView textDesc = (TextView) rootView.findViewById(R.id.textDesc);
                                                                                        if (textDesc != null) {
                                                                                            i = R.id.toolbar;
                                                                                            // The last lookup; the toolbar is found as a plain
                                                                                            // View and only later wrapped by
                                                                                            // LayoutAppbarBinding.bind.
                                                                                            View toolbar = rootView.findViewById(R.id.toolbar);
                                                                                            if (toolbar != null) {
                                                                                                // The arguments must stay in the same order as the
                                                                                                // constructor parameters. Since many share a type,
                                                                                                // such as TextView, RelativeLayout or Button, a swap
                                                                                                // would still compile but bind the wrong views.
                                                                                                return new ActivityWalletDpaperSendBinding((RelativeLayout) rootView,
                                                                                                        addressLayout, adressEdit, arrow, bluerLayout, bottomBtn,
                                                                                                        buttonDivider, cancel, certiList, dialogMiddleLayout,
                                                                                                        dialogTopLayout, dot1, errorText, listTitle, location,
                                                                                                        pasteBtn, qrBtn, searchBtn, searchDialog, searchText,
                                                                                                        send, textDesc, LayoutAppbarBinding.bind(toolbar));
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null. For example, with qrBtn missing but the fifteen
        // views before it present, i equals R.id.qrBtn and the message names that ID through
        // getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
