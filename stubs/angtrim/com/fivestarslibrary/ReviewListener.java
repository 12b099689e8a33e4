// Replacement for the five-stars rating dialog library, which no registry here serves.
package angtrim.com.fivestarslibrary;

public interface ReviewListener {
    void onReview(int stars);
}
