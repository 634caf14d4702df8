package com.calvinia.ott_android.contractor;

/*
 * Presenter Interface for the Remove From Watch List
 */
public interface RemoveFromWatchListPresenterContractor {

    interface Presenter{
        /**
         * movieId and managerId are both Long and adjacent, so swapping them compiles, and either
         * may be null.
         */
        void removeFromWatchList(Long movieId, Long managerId, String loginType);
    }

    interface View{
        /**
         * This callback takes no arguments, so the view gets neither the response nor a tag from
         * it.
         */
        void notifyRemoveUi();
    }
}
