package cn.briroza.robot.logic.bean;

/**
 * The paging part of a list answer.
 */
public class PageBean {
    private int currentPage;
    /**
     * The page to ask for next, as the answer gives it. This bean does not compute it.
     */
    private int nextPage;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }
}
