/*
 * Holds a gif moment's id, type, size, time and asset ids. assets starts as an empty list, not
 * null.
 */
package cn.lorriren.repository.persistent;

import java.util.ArrayList;
import java.util.List;

public class DbGifMoment {
    public List<String> assets = new ArrayList<>();
    public long contentTime;
    public boolean hasCover;
    public int height;
    public String id;
    public int type;
    public int width;
}
