/*
 * A plain mutable holder for the current page's name, category and start time, with no locking of
 * its own.
 */
package app.ums;

/**
 * The page on screen now: its name, category and when it was shown. A start time of 0 means no
 * page is tracked.
 */
class PageTracker {
  private String pageName = "";
  private String category = "";
  private long startTime = 0;

  String getPageName() {
    return pageName;
  }

  void setPageName(String pageName) {
    this.pageName = pageName;
  }

  String getCategory() {
    return category;
  }

  void setCategory(String category) {
    this.category = category;
  }

  long getStartTime() {
    return startTime;
  }

  void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  /**
   * Restores the initial values, so a start time of 0 again marks that nothing is tracked.
   */
  void reset() {
    pageName = "";
    category = "";
    startTime = 0;
  }
}
