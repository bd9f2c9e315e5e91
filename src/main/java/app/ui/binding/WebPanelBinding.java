/*
 * Binds the panel_web layout. bind looks up sixteen required children of a LinearLayout root,
 * among them a WebView, several EditTexts, image views and frames, and keeps them in public final
 * fields. The lookups run one id at a time, and the first missing view ends them with a
 * NullPointerException naming that id. The constructor then stores each view in a field chosen by
 * parameter position, not by the local variable's name, and the inflate overloads create the root
 * and pass it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;

public final class WebPanelBinding implements ViewBinding {
    /**
     * Private and exposed through getRoot; it is the view passed to bind, which must be a
     * LinearLayout.
     */
    private final LinearLayout rootView;
    public final EditText realNameEdit;
    public final TextView submitButton;
    public final TextView statusText;
    public final FrameLayout backImageLayout;
    public final EditText idCardEdit;
    public final ScrollView contentLayout;
    public final TextView backHint;
    public final EditText countryEdit;
    public final ImageView frontImage;
    public final LinearLayout formLayout;
    public final FrameLayout frontImageLayout;
    public final EditText addressEdit;
    public final TextView frontHint;
    public final FrameLayout webContainer;
    public final ImageView backImage;
    public final WebView webView;

    public static WebPanelBinding bind(View view) {
        // The id of the last lookup is kept for the error message
        int id = R.id.captionEdit;
        // Lookups run from top to bottom and the chain stops at the first null, so if webView and
        // noteEdit are both missing, the message names webView.
        EditText captionEdit = ViewBindings.findChildViewById(view, id);
        if (captionEdit != null) {
            id = R.id.webBottomFrame;
            FrameLayout webBottomFrame = ViewBindings.findChildViewById(view, id);
            if (webBottomFrame != null) {
                id = R.id.webView;
                WebView webView = ViewBindings.findChildViewById(view, id);
                if (webView != null) {
                    id = R.id.inputFrame;
                    // The local variable inputEdit holds the FrameLayout found by R.id.inputFrame;
                    // the constructor stores it in backImageLayout.
                    FrameLayout inputEdit = ViewBindings.findChildViewById(view, id);
                    if (inputEdit != null) {
                        id = R.id.noteEdit;
                        EditText noteEdit = ViewBindings.findChildViewById(view, id);
                        if (noteEdit != null) {
                            id = R.id.replyFrame;
                            LinearLayout replyFrame = ViewBindings.findChildViewById(view, id);
                            if (replyFrame != null) {
                                id = R.id.replyIcon;
                                FrameLayout replyIcon = ViewBindings.findChildViewById(view, id);
                                if (replyIcon != null) {
                                    id = R.id.captionTitle;
                                    TextView captionTitle = ViewBindings.findChildViewById(view, id);
                                    if (captionTitle != null) {
                                        id = R.id.replyEdit;
                                        ImageView replyEdit = ViewBindings.findChildViewById(view, id);
                                        if (replyEdit != null) {
                                            id = R.id.noteTitle;
                                            EditText noteTitle = ViewBindings.findChildViewById(view, id);
                                            if (noteTitle != null) {
                                                id = R.id.replyTitle;
                                                TextView replyTitle = ViewBindings.findChildViewById(view, id);
                                                if (replyTitle != null) {
                                                    id = R.id.webTopFrame;
                                                    ImageView webTopFrame = ViewBindings.findChildViewById(view, id);
                                                    if (webTopFrame != null) {
                                                        id = R.id.noteIcon;
                                                        // findChildViewById is generic, so the assignment
                                                        // casts the result. If R.id.noteIcon resolves to
                                                        // something other than a ScrollView, a
                                                        // ClassCastException is thrown here instead of the
                                                        // missing-view exception; the view found ends up in
                                                        // contentLayout.
                                                        ScrollView noteIcon = ViewBindings.findChildViewById(view, id);
                                                        if (noteIcon != null) {
                                                            id = R.id.replyLayout;
                                                            EditText replyLayout = ViewBindings.findChildViewById(view, id);
                                                            if (replyLayout != null) {
                                                                id = R.id.noteScroll;
                                                                TextView noteScroll = ViewBindings.findChildViewById(view, id);
                                                                if (noteScroll != null) {
                                                                    id = R.id.captionSubtitle;
                                                                    TextView captionSubtitle = ViewBindings.findChildViewById(view, id);
                                                                    if (captionSubtitle != null) {
                                                                        // The arguments follow the constructor's parameter
                                                                        // order. Types alone do not guard that order, since
                                                                        // several neighbouring arguments share the EditText,
                                                                        // TextView, FrameLayout or ImageView type.
                                                                        return new WebPanelBinding((LinearLayout) view, captionEdit,
                                                                                webBottomFrame, webView, inputEdit, noteEdit, replyFrame,
                                                                                replyIcon, captionTitle, replyEdit, noteTitle, replyTitle,
                                                                                webTopFrame, noteIcon, replyLayout, noteScroll, captionSubtitle);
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
        // getResourceName turns the failed lookup's id into a package:type/entry string for the
        // message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static WebPanelBinding inflate(LayoutInflater inflater) {
        // Same as inflating with no parent and no attachment, so the root's layout attributes have
        // no parent to be applied against.
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always called with attachToRoot false so it returns the layout root itself;
     * parent only supplies layout parameters. When attachToParent is true, parent must be non-null,
     * because addView is called on it.
     */
    public static WebPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.panel_web, parent, false);
        if (attachToParent) {
            // Attachment happens before bind. If a required view is missing, the exception is
            // thrown with the root already added to parent.
            parent.addView(root);
        }
        // bind receives the inflated root, not parent, so the lookups search only within this
        // panel.
        return bind(root);
    }

    @Override
    public LinearLayout getRoot() {
        // Returns the same view that was passed to bind.
        return this.rootView;
    }

    /**
     * Fields receive parameters by position: captionEdit becomes realNameEdit, webBottomFrame
     * becomes webContainer, captionTitle becomes statusText, captionSubtitle becomes submitButton,
     * and so on. To trace a field back to its lookup id, follow the assignments below rather than
     * the parameter names.
     */
    private WebPanelBinding(LinearLayout rootView, EditText captionEdit, FrameLayout webBottomFrame, WebView webView, FrameLayout inputEdit, EditText noteEdit, LinearLayout replyFrame, FrameLayout replyIcon, TextView captionTitle, ImageView replyEdit, EditText noteTitle, TextView replyTitle, ImageView webTopFrame, ScrollView noteIcon, EditText replyLayout, TextView noteScroll, TextView captionSubtitle) {
        this.rootView = rootView;
        this.realNameEdit = captionEdit;
        this.webContainer = webBottomFrame;
        this.webView = webView;
        this.backImageLayout = inputEdit;
        this.idCardEdit = noteEdit;
        this.formLayout = replyFrame;
        this.frontImageLayout = replyIcon;
        this.statusText = captionTitle;
        this.frontImage = replyEdit;
        this.countryEdit = noteTitle;
        this.frontHint = replyTitle;
        this.backImage = webTopFrame;
        this.contentLayout = noteIcon;
        this.addressEdit = replyLayout;
        this.backHint = noteScroll;
        this.submitButton = captionSubtitle;
    }
}
