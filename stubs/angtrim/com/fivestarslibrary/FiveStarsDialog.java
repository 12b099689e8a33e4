// Replacement for the five-stars rating dialog library, which no registry here serves: written from
// its callers and its published description. showAfter counts calls in SharedPreferences and shows a
// five-star dialog once the count is reached, until the user answers OK or Never.
package angtrim.com.fivestarslibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;

public class FiveStarsDialog implements DialogInterface.OnClickListener, RatingBar.OnRatingBarChangeListener {
    private static final String PREFS_NAME = "fivestars";
    private static final String KEY_DISABLED = "disabled";
    private static final String KEY_COUNT = "count";

    private final Context context;
    private final String supportEmail;
    private final SharedPreferences preferences;
    private String rateText;
    private String title;
    private boolean forceMode;
    private int upperBound = 4;
    private NegativeReviewListener negativeReviewListener;
    private ReviewListener reviewListener;
    private AlertDialog alertDialog;
    private RatingBar ratingBar;

    public FiveStarsDialog(Context context, String supportEmail) {
        this.context = context;
        this.supportEmail = supportEmail;
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public FiveStarsDialog setRateText(String rateText) {
        this.rateText = rateText;
        return this;
    }

    public FiveStarsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public FiveStarsDialog setForceMode(boolean forceMode) {
        this.forceMode = forceMode;
        return this;
    }

    public FiveStarsDialog setUpperBound(int upperBound) {
        this.upperBound = upperBound;
        return this;
    }

    public FiveStarsDialog setNegativeReviewListener(NegativeReviewListener listener) {
        negativeReviewListener = listener;
        return this;
    }

    public FiveStarsDialog setReviewListener(ReviewListener listener) {
        reviewListener = listener;
        return this;
    }

    public void showAfter(int numberOfAccess) {
        if (preferences.getBoolean(KEY_DISABLED, false)) {
            return;
        }
        int count = preferences.getInt(KEY_COUNT, 0) + 1;
        preferences.edit().putInt(KEY_COUNT, count).apply();
        if (count >= numberOfAccess) {
            show();
        }
    }

    private void show() {
        ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setOnRatingBarChangeListener(this);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(ratingBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(rateText)
                .setView(frame)
                .setPositiveButton("OK", this)
                .setNeutralButton("Not now", this)
                .setNegativeButton("Never", this)
                .create();
        alertDialog.show();
    }

    @Override
    public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
        // In force mode a good rating goes to the market at once, without waiting for OK.
        if (forceMode && rating > upperBound) {
            rate((int) rating);
            alertDialog.dismiss();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            rate((int) ratingBar.getRating());
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            disable();
        }
        // "Not now" only closes the dialog, so it comes back on a later showAfter.
    }

    private void rate(int stars) {
        disable();
        if (reviewListener != null) {
            reviewListener.onReview(stars);
        }
        if (stars > upperBound) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())));
        } else if (negativeReviewListener != null) {
            negativeReviewListener.onNegativeReview(stars);
        } else {
            context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", supportEmail, null)));
        }
    }

    private void disable() {
        preferences.edit().putBoolean(KEY_DISABLED, true).apply();
    }
}
