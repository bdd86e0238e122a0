// Replaces Android-PullToRefresh (com.handmark.pulltorefresh.library, a customised fork), not served here: the label setters of the header and footer.
package com.handmark.pulltorefresh.library;

/**
 * The texts a loading layout shows. getLoadingLayoutProxy() hands out one of these that sets the
 * header and the footer together.
 */
public interface ILoadingLayout {

    /** Sets the second line, shown under the state text (usually the time of the last update). */
    void setLastUpdatedLabel(CharSequence label);

    /** Text shown while the user pulls but has not pulled far enough to refresh. */
    void setPullLabel(CharSequence pullLabel);

    /** Text shown while the refresh runs. */
    void setRefreshingLabel(CharSequence refreshingLabel);

    /** Text shown once the pull is far enough that letting go refreshes. */
    void setReleaseLabel(CharSequence releaseLabel);
}
