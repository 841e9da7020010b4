/*
 * Process-wide singleton that remembers the current and previous page name and id. setCurrentPage
 * and setCurrentId move the old value into "previous" only when the new value differs, so
 * repeating the same value keeps the earlier previous entry.
 */
package com.garnetro.mizhi.view.common.analytics;

public class PageTracker {

    private static PageTracker instance;

    private PageTracker() {
    }

    /**
     * Creates the single instance on first call, with a second null check inside the lock so
     * concurrent first callers get the same object.
     */
    public static PageTracker getInstance() {
        if (instance == null) {
            synchronized (PageTracker.class) {
                if (instance == null)
                    instance = new PageTracker();
            }
        }
        return instance;
    }

    public String currentPage = "";
    public String previousPage = "";
    private String previousId = "";
    private String currentId = "";

    public void setCurrentPage(String currentPage) {
        // A null page throws NullPointerException here, whereas setCurrentId ignores null.
        if (!currentPage.equals(this.currentPage)) {
            this.previousPage = this.currentPage;
            this.currentPage = currentPage;
        }
    }

    public String getCurrentPage() {
        return this.currentPage;
    }

    public String getPreviousPage() {
        return this.previousPage;
    }


    /**
     * Overwrites the previous page directly and leaves currentPage unchanged.
     */
    public void setPreviousPage(String previousPage){
        this.previousPage = previousPage;
    }

    public void setCurrentId(String currentId) {
        if (currentId != null && !currentId.equals(this.currentId)) {
            this.previousId = this.currentId;
            this.currentId = currentId;
        }
    }

    public String getPreviousId() {
        return previousId;
    }
}
