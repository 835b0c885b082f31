/*
 * Public-field holder for a video entry, plus a static helper that returns a fixed list of file
 * names. The three-argument constructor leaves des null.
 */
package screens.recordings.edit.entity;

import java.util.ArrayList;
import java.util.List;

public class VideoModel {
    public String cover;
    public String name;
    public String des;
    public String rawId;

    public VideoModel(String cover, String name, String rawId) {
        this.cover = cover;
        this.name = name;
        this.rawId = rawId;
    }

    public VideoModel(String cover, String name, String des, String rawId) {
        this.cover = cover;
        this.name = name;
        this.des = des;
        this.rawId = rawId;
    }

    /**
     * Builds a new list on every call, so callers can change it without affecting other callers;
     * it holds 13 names, yp1.mp3 to yp13.mp3, in numeric order.
     */
    public static List<String> getVideos() {
        List<String> items = new ArrayList<>();
        items.add("yp1.mp3");
        items.add("yp2.mp3");
        items.add("yp3.mp3");
        items.add("yp4.mp3");
        items.add("yp5.mp3");
        items.add("yp6.mp3");
        items.add("yp7.mp3");
        items.add("yp8.mp3");
        items.add("yp9.mp3");
        items.add("yp10.mp3");
        items.add("yp11.mp3");
        items.add("yp12.mp3");
        items.add("yp13.mp3");
        return items;
    }
}
