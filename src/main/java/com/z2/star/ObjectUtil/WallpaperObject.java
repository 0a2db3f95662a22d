/*
 * Serves two roles. A page from Management.parse has nextPage and a filled wallpaperList, and each
 * wallpaper in that list uses only the wallpaper fields. Setters return this so parse can build
 * each object in one expression.
 */
package com.z2.star.ObjectUtil;

import java.util.ArrayList;

/**
 * One page of the server's answer (next page and wallpapers), or one wallpaper of it.
 */
public class WallpaperObject {

    //Page
    private String nextPage;
    /**
     * Created eagerly so parse can add to it without a null check; the getter returns this live
     * list, not a copy.
     */
    private ArrayList<WallpaperObject> wallpaperList = new ArrayList<>();

    //Wallpaper
    private String thumbnail;
    private String url;
    /**
     * False unless the answer's item has "video": true.
     */
    private boolean isVideo;
    /**
     * parse leaves this false; TrendingAdapter shows the lock icon from it and passes it to
     * selectWallpaper.
     */
    private boolean isLocked;

    public String getNextPage() {
        return nextPage;
    }

    public WallpaperObject setNextPage(String nextPage) {
        this.nextPage = nextPage;
        return this;
    }

    public ArrayList<WallpaperObject> getWallpaperList() {
        return wallpaperList;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public WallpaperObject setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public WallpaperObject setUrl(String url) {
        this.url = url;
        return this;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public WallpaperObject setVideo(boolean video) {
        isVideo = video;
        return this;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public WallpaperObject setLocked(boolean locked) {
        isLocked = locked;
        return this;
    }
}
