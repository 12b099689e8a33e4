// Replacement for the five-stars rating dialog library, which no registry here serves.
package angtrim.com.fivestarslibrary;

public interface NegativeReviewListener {
    void onNegativeReview(int stars);
}
