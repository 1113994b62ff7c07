/*
 * Builds an alert that cannot be cancelled and records agreement in the "privacy" preferences. Its
 * message carries two clickable spans that open PrivacyActivity, one for each document. Agreeing
 * stores the flag before calling onYesClick, while disagreeing only calls onNoClick, so the dialog
 * returns on the next call.
 */
package com.torvavel.call.show.view;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.torvavel.call.show.activity.PrivacyActivity;
import com.torvavel.call.show.util.PrefsHelper;

import ksjiooe.xin.skjew.R;

/**
 * Asks, on the first start, for consent to the privacy policy and user agreement; both open from
 * the dialog. Consent is kept, so later starts skip the dialog.
 */
public final class PrivacyDialog {
    private static final String PREFS = "privacy";
    private static final String AGREED = "agreed";

    private PrivacyDialog() {
    }

    public interface OnClickBottomListener {
        void onYesClick();

        void onNoClick();
    }

    /** Shows the dialog unless consent was given before; returns whether it was shown. */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        PrefsHelper prefs = new PrefsHelper(activity, PREFS);
        // Once the flag is stored, no dialog is built and neither listener method runs, so the
        // caller must act on the false return itself.
        if (prefs.getBoolean(AGREED, false)) {
            return false;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(activity.getString(R.string.privacy_dialog_text));
        // Type 0 goes with the privacy policy label and type 1 with the user agreement label; both
        // are passed unchanged to PrivacyActivity.start.
        link(activity, text, activity.getString(R.string.privacy_policy), 0);
        link(activity, text, activity.getString(R.string.user_agreement), 1);
        // The dialog cannot be cancelled, so back or a tap outside it cannot close it without an
        // answer.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_dialog_title)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(R.string.agree, (d, which) -> {
                    prefs.putBoolean(AGREED, true);
                    listener.onYesClick();
                })
                .setNegativeButton(R.string.disagree, (d, which) -> listener.onNoClick())
                .show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        return true;
    }

    /**
     * Only the first occurrence of label becomes clickable. The label must appear in the text:
     * otherwise indexOf gives -1 and setSpan throws for that range.
     */
    private static void link(Activity activity, SpannableStringBuilder text, String label, int type) {
        int start = text.toString().indexOf(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.start(activity, type);
            }
        }, start, start + label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
