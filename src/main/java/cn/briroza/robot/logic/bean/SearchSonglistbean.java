package cn.briroza.robot.logic.bean;

import java.util.List;

/**
 * One page of song search results and the count of all matches.
 */
public class SearchSonglistbean {
    private List<SearchSongbean> list;
    /**
     * Counts the matches across all pages, so it can exceed list.size(): for example, 45 matches
     * shown 20 per page.
     */
    private int totalCount;

    public List<SearchSongbean> getList() {
        return list;
    }

    public void setList(List<SearchSongbean> list) {
        this.list = list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
